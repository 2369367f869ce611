/*
 * Shows the guide layout. When gui_start is tapped, it opens HomeActivity through
 * BaseActivity.intent and then closes itself.
 */
package com.evrelin.client.welcome;

import android.os.Bundle;
import android.view.View;

import com.example.kumi.R;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.home.HomeActivity;

/**
 * 首次启动的引导页
 */
public class GuiPagerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gui_pager);
		findViewById(R.id.gui_start).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent(HomeActivity.class);
				// Finishing removes the guide from the back stack, so Back on the home screen does
				// not return here.
				finish();
			}
		});
	}
}
