package com.evrelin.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** The city grid (activity_city gives it the screen's remaining height, so it scrolls as usual). */
public class LeftGridView extends GridView {

	public LeftGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
