/*
 * Gives screens that extend it shared helpers. These start another activity with the default or
 * given transition, finish one with the default close transition, show short toasts, and show and
 * hide one loading dialog.
 */
package com.evrelin.client.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.evrelin.client.uitl.UtilIntent;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseActivity extends FragmentActivity {

	public ImageLoader imageLoader = ImageLoader.getInstance();

	private ProgressDialog loadDialog;

	public void intent(Class<?> cls) {
		intent(cls, null);
	}

	public void intent(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		overridePendingTransition(UtilIntent.INTENT_DEFAULT_ENTER_ANIM, UtilIntent.INTENT_DEFAULT_EXIT_ANIM);
	}

	public void intent(Class<?> cls, int enterAnim, int exitAnim) {
		startActivity(new Intent(this, cls));
		overridePendingTransition(enterAnim, exitAnim);
	}

	/**
	 * Finishes the activity passed in, which need not be this one, and applies the close
	 * transition to that activity.
	 */
	public void finishAnim(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(UtilIntent.FINISH_DEFAULT_ENTER_ANIM, UtilIntent.FINISH_DEFAULT_EXIT_ANIM);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showLoadDialog() {
		// The dialog is created on first use and kept, so repeated calls reuse the same one.
		if (loadDialog == null) {
			loadDialog = new ProgressDialog(this);
			loadDialog.setMessage("加载中...");
		}
		loadDialog.show();
	}

	public void removeLoadDialog() {
		// Does nothing unless the dialog was created and is showing, so it can be called after any
		// outcome.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
}
