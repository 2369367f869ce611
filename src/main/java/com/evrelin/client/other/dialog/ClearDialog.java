/*
 * Shows a confirmation dialog at full screen width and wrapped height that closes when touched
 * outside. OK first runs the listener passed at construction and then dismisses; cancel only
 * dismisses. When the three-argument constructor gets a non-empty content string, that string
 * replaces the label text. Otherwise the layout's own text stays.
 */
package com.evrelin.client.other.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.kumi.R;

/**
 * 清楚缓存提示框
 */
public class ClearDialog extends Dialog {

	private Button btn_ok;

	private Button btn_cancle;

	// 确定按钮回调
	private View.OnClickListener listener;

	// 标签内容
	private TextView tv_content;

	private String content;

	public ClearDialog(Context context, View.OnClickListener listener) {
		super(context, R.style.CustomDialog);
		this.listener = listener;
	}

	public ClearDialog(Context context, View.OnClickListener listener,
			String content) {
		super(context, R.style.CustomDialog);
		this.listener = listener;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clear_dialog);
		setCanceledOnTouchOutside(true);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// init must follow setContentView, because findViewById only finds the buttons and label
		// after the layout is set.
		init();

	}

	private void init() {
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		tv_content = (TextView) findViewById(R.id.tv_content);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The caller's listener runs before dismiss, so it executes while the dialog is
				// still showing.
				listener.onClick(v);
				dismiss();
			}
		});

		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		if (!TextUtils.isEmpty(content)) {
			tv_content.setText(content);
		}
	}
}
