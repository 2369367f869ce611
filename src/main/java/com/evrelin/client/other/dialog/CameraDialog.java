/*
 * A dialog shown at the bottom of the screen with three choices: taking a picture, picking one,
 * and cancel. All three clicks go to the listener given at construction, and the dialog does
 * nothing else with them.
 */
package com.evrelin.client.other.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.example.kumi.R;

/**
 * 头像：拍照、相册、取消，点击都交给 listener
 */
public class CameraDialog extends Dialog {

	private View.OnClickListener listener;

	public CameraDialog(Context context, View.OnClickListener listener) {
		super(context, R.style.CustomDialog);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_camera);
		setCanceledOnTouchOutside(true);
		// Gravity and layout are set after setContentView, which makes the dialog full width and
		// as tall as its content at the bottom.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// One listener serves all three views, so it must tell them apart by view id. These clicks
		// do not dismiss the dialog from here.
		findViewById(R.id.dialog_camera_taking_pic_layout).setOnClickListener(listener);
		findViewById(R.id.dialog_camera_select_pic_layout).setOnClickListener(listener);
		findViewById(R.id.dialog_camera_cancle).setOnClickListener(listener);
	}
}
