/*
 * Builds the parameter map that describes this device: the given type, the Android ID, model, OS
 * release and app version name, all as strings. Appending "" turns a null Android ID into the text
 * "null".
 */
package com.evrelin.client.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.evrelin.client.uitl.SystemTool;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息，启动时上报
 */
public class DeviceInfo {

	public static Map<String, String> getDeviceInfo(Context context, int type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type + "");
		map.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "");
		map.put("model", Build.MODEL);
		map.put("os_version", Build.VERSION.RELEASE);
		map.put("version", SystemTool.getVersionName(context));
		return map;
	}
}
