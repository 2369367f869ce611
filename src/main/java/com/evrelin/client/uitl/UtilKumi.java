/*
 * Static helpers for display, network and storage checks, pixel conversion, per-key call
 * throttling, and a lazily cached default SharedPreferences. The metrics and scale fields are read
 * from BaseApplication.getInstance() when the class loads, so the application instance must exist
 * before the first use of any member. The preference getters and setters all go through
 * genPreferences, so they share one store. isLogin instead reads "uid" through UtilSPutil.
 */
package com.evrelin.client.uitl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.evrelin.client.common.BaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class UtilKumi {

	/** 像素密度 自定义 */
	public static final DisplayMetrics metrics = BaseApplication.getInstance()
			.getResources().getDisplayMetrics();
	/** px(像素） 转换 dip(设备独立像素) 用 */
	private static final float scale = UtilKumi.metrics.density;
	/** px(像素） 转换 sp(文字大小) 用 */
	private static final float scaledDensity = UtilKumi.metrics.scaledDensity;
	/** Android系统属性标识 */
	public static final String LINE_SEPARATOR = System
			.getProperty("line.separator");

	/**
	 * 距离换算
	 */
	public static String distance(long distance) {
		String temp_distance;
		if (distance > 0) {
			if (distance > 1000) {
				temp_distance = distance / 1000.0 + "km";
			} else {
				temp_distance = distance + "m";
			}
		} else {
			temp_distance = "0m";
		}
		return temp_distance;
	}

	/**
	 * 
	 * 将double格式化为指定小数位的数据
	 * 
	 * @param price
	 * 
	 * @return
	 */

	public static String formatPrice(Double price) { //格式 0.00 
		// Always keeps two decimal places and at least one integer digit. For example, 5 gives
		// "5.00" and 0.5 gives "0.50".
		DecimalFormat df = new DecimalFormat("######0.00");
		return df.format(price);
	}
	
	/**
	 * Reads time as epoch milliseconds in decimal text. Returns true when that moment is before
	 * now. Text that is not a number makes Long.valueOf throw NumberFormatException.
	 */
	public static boolean between(String time) {
		Date Time1 = new Date(Long.valueOf(time));
		Date Time2 = new Date(System.currentTimeMillis());
		return Time1.before(Time2);
	}

	public static String convertStreamToString(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// A separator is appended after every line, including the last one, so non-empty
				// output always ends with LINE_SEPARATOR.
				sb.append(line).append(LINE_SEPARATOR);
			}
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return sb.toString();
	}

	/** 根据手机的分辨率从 dp(如12dip)的单位 转成为 px(像素) */
	public static int dip2px(float dpValue) {
		// Adding 0.5 before truncation rounds positive results to the nearest pixel. For example,
		// with density 2.75, 10 dp gives 27.5 + 0.5, which is 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 根据手机的分辨率从 dp(如12dip)的单位 转成为 px(像素),用于两个数据值的 */
	public static int value2px(float dpValue) {
		// Same as dip2px but on half the value. For example, with density 3, 10 gives 15 + 0.5,
		// which truncates to 15 px.
		return (int) (dpValue * scale / 2 + 0.5f);
	}

	/** 根据手机的分辨率从 px(像素)的单位 转成为 dp(如12dip) */
	public static int px2dip(float pxValue) {
		return (int) (pxValue / scale + 0.5f);
	}

	public static boolean isGoOn(String Key) {
		return isGoOn(Key, 1000);
	}

	/**
	 * Holds, for each throttle key, the time in milliseconds of its last accepted call, stored as
	 * decimal text.
	 */
	public static Map<String, String> TimeMap = new HashMap<String, String>();

	/**
	 * Throttles per key. The first call for a key returns true and records the time. Later calls
	 * return true only when more than time ms have passed since the last accepted call. A rejected
	 * call does not reset the timer, so with the default 1000 ms, calls at 0, 600 and 1200 ms
	 * return true, false, true.
	 */
	public static boolean isGoOn(String Key, long time) {
		if (TimeMap.containsKey(Key)) {
			long Time = System.currentTimeMillis() - Long.parseLong(TimeMap.get(Key));
			if (Time > time) {
				TimeMap.put(Key, System.currentTimeMillis() + "");
			} else {
				return false;
			}
		} else {
			TimeMap.put(Key, System.currentTimeMillis() + "");
		}
		return true;
	}

	public static boolean hasSDCard() { // 判断手机是够有SDCARD
		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state.
	 */
	public static boolean hasInternet() {// 判断网络是否可用
		ConnectivityManager m = (ConnectivityManager) BaseApplication.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (m != null) {
			NetworkInfo[] info = m.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;

	}

	/**********
	 * 
	 * 下面是关于Preference的操作
	 * 
	 */
	private static SharedPreferences mSharedPreferences;
	/**
	 * Creates the default SharedPreferences for BaseApplication.context on first use and returns
	 * the same instance afterwards.
	 */
	public static SharedPreferences genPreferences() {
		if (mSharedPreferences == null)
			mSharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(BaseApplication.context);
		return mSharedPreferences;
	} 
	/***
	 * 登陆
	 */
  
	public static boolean isLogin(Context context) {
		return !TextUtils.isNull(UtilSPutil.getInstance(context).getString("uid"));
	}

	public static void savePreference(String key, String value) {
		// Every setter uses commit(), which writes to disk synchronously on the calling thread
		// before returning.
		genPreferences().edit().putString(key, value).commit();
	}
	public static void savePreference(String key, Float value) {
		genPreferences().edit().putFloat(key, value).commit();
	}
	public static void savePreferenceString(String key, String value) {
		genPreferences().edit().putString(key, value).commit();
	}
 

	public static void savePreference(String key, int value) {
		genPreferences().edit().putInt(key, value).commit();
	}

	public static void savePreference(String key, Boolean value) {
		genPreferences().edit().putBoolean(key, value).commit();
	}

	public static boolean getPreferenceBoolean(String key) {
		return genPreferences().getBoolean(key, false);
	}
	public static float getPreferenceFloat(String key) {
		return genPreferences().getFloat(key, 0.0f);
	}

	public static String getPreference(String key) {
		// Getters without a default return "", 0, 0.0f or false when the key is absent.
		return genPreferences().getString(key, "");
	}

	public static String getPreference(String key, String def) {
		return genPreferences().getString(key, def);
	}

	public static int getPreferenceInt(String key) {
		return genPreferences().getInt(key, 0);
	}

	public static int getPreferenceInt(String key, int def) {
		return genPreferences().getInt(key, def);
	}

	public static long getPreferenceLong(String key) {
		return genPreferences().getLong(key, 0);
	}

	public static long getPreferenceLong(String key, long def) {
		return genPreferences().getLong(key, def);
	}

	public static void savePreference(String key, long value) {
		genPreferences().edit().putLong(key, value).commit();
	}

	public static boolean getPreferenceBoolean(String key, boolean def) {
		return genPreferences().getBoolean(key, def);
	}
}
