/*
 * Builds a loading indicator in code: a spinning ProgressBar followed by a text label.
 */
package com.evrelin.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的提示：转圈和一行字
 */
public class LProgressBar extends LinearLayout {

	public LProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout keeps LinearLayout's default horizontal orientation, so the label sits right
		// of the spinner and both are centred.
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中...");
		addView(text);
	}
}
