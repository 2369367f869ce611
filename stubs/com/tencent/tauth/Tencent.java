// Stand-in for the Tencent QQ SDK: the QQ client, answering as a phone without QQ installed:
// every share ends in onError (on the calling thread, the main thread in the app).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

	/** UiError.errorCode of a share on a phone without QQ. */
	public static final int ERROR_NOT_INSTALLED = -1;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		notInstalled(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		notInstalled(listener);
	}

	private void notInstalled(IUiListener listener) {
		listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null));
	}
}
