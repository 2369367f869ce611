/*
 * A FrameLayout with no behaviour beyond the constructor used for layout inflation.
 */
package com.evrelin.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 首页切换视图（HomeFragment 只声明了它的字段）
 */
public class SwitchingView3D extends FrameLayout {

	public SwitchingView3D(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
