/*
 * Reads the app's own versionName from the PackageManager and returns an empty string if the
 * lookup throws.
 */
package com.evrelin.client.uitl;

import android.content.Context;

public class SystemTool {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
