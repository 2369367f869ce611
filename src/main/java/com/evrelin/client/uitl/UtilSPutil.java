/*
 * Reads and writes strings and booleans in the private SharedPreferences file "user". Each
 * getInstance call builds a new wrapper over that same file, so all instances see the same values.
 */
package com.evrelin.client.uitl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户相关的本地保存（uid、是否首次启动等）
 */
public class UtilSPutil {

	private SharedPreferences sp;

	private UtilSPutil(Context context) {
		sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public static UtilSPutil getInstance(Context context) {
		return new UtilSPutil(context);
	}

	public String getString(String key) {
		// A missing key reads as an empty string rather than null.
		return getString(key, "");
	}

	public String getString(String key, String def) {
		return sp.getString(key, def);
	}

	public void setString(String key, String value) {
		// commit writes synchronously, so the value is stored by the time the call returns.
		sp.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean def) {
		return sp.getBoolean(key, def);
	}

	public void setBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}
}
