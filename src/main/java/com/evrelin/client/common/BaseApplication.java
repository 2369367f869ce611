/*
 * Sets up process-wide state when the app starts. It stores itself and its application context in
 * statics and points DIRECTORY_PICTURES and AppData.UserImageFile at the app's external pictures
 * directory. It also points AppData.filePath at internal files and starts the shared ImageLoader.
 * Anything that reads these statics relies on onCreate having run first.
 */
package com.evrelin.client.common;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.uitl.SystemTool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseApplication extends Application {

	private static BaseApplication instance;
	public static Context context;
	/** 渠道号 */
	public static String channelid = "1";
	/** 图片、下载文件的目录 */
	public static String DIRECTORY_PICTURES;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		context = getApplicationContext();
		DIRECTORY_PICTURES = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
		AppData.filePath = getFilesDir().getPath();
		AppData.UserImageFile = DIRECTORY_PICTURES;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public static String getUserAgent() {
		// Reads the static context, so it gives a usable version only after onCreate has set that
		// context.
		return "Android/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ") app/"
				+ SystemTool.getVersionName(context);
	}
}
