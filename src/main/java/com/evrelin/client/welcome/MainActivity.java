/*
 * Welcome screen that prepares app-wide state and then forwards to the next screen. onCreate sets
 * up the shared preferences, the city, the default transition animations and the stored uid. It
 * then starts a one-shot location request, whose result in AppData.mLatLng is later added by
 * UtilHttp.postData as lat/lng. It also posts a signed version check, whose result is saved under
 * "VersionResult". A delayed message fires two seconds later and routes to HomeActivity or
 * GuiPagerActivity, depending on the "isFirst" flag.
 */
package com.evrelin.client.welcome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.example.kumi.R;
import com.google.gson.Gson;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.manager.VersionManager;
import com.evrelin.client.uitl.SystemTool;
import com.evrelin.client.uitl.UtilIntent;
import com.evrelin.client.uitl.UtilKumi;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MainActivity extends BaseActivity {

	private LocationClient mLocationClient;
	private LocationClientOption option;

	private MyLocationListenner listenner = new MyLocationListenner();
	/**
	 * Stores the first location fix globally and stops the client, so only one fix is taken per
	 * launch.
	 */
	private class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			AppData.mLatLng = new LatLng(location.getLatitude(),location.getLongitude());
			mLocationClient.stop();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		UtilKumi.genPreferences();
		AppData.initCity();
		UtilIntent.INTENT_DEFAULT_ENTER_ANIM = R.anim.push_right_in;
		UtilIntent.INTENT_DEFAULT_EXIT_ANIM = R.anim.push_left_out;
		UtilIntent.FINISH_DEFAULT_ENTER_ANIM = R.anim.push_left_in;
		UtilIntent.FINISH_DEFAULT_EXIT_ANIM = R.anim.push_right_out;
		String uid = UtilSPutil.getInstance(MainActivity.this)
				.getString("uid", "");
		AppData.uid=uid;


		MobclickAgent.setDebugMode(true);

		locationCity();

		getData();
		// Navigation waits two seconds on the main thread's handler, which gives the location
		// request and version check time to run. onDestroy removes this message if the screen
		// closes first.
		handler.sendEmptyMessageDelayed(0, 2000);

	}

	private void getData() {
		String time = System.currentTimeMillis() / 1000 + "";
		// The signature is the MD5 of "/check.php:<t>:kumi", where t is the same
		// seconds-since-epoch value sent as "_t_". The time and the signature therefore have to be
		// computed together.
		String _s_ = "/check.php" + ":" + time + ":" + "kumi";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("version", SystemTool.getVersionName(MainActivity.this) + "");
		map.put("platform", "2");
		map.put("_t_", time);
		map.put("_s_", UtilMD5Encryption.getMd5Value(_s_) );
		ActionController.postData(this, VersionManager.class, map,
				new IResultListener() {

					@Override
					public void onUrlError() {

					}

					@Override
					public void onSuccess(Object result) {
						// Only a successful result is stored, serialized back to JSON. Every other
						// callback leaves the stored value unchanged.
						UtilKumi.savePreference("VersionResult", new Gson().toJson(result));
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onServerError(String result) {

					}

					@Override
					public void onNetError() {

					}

					@Override
					public void onFailure(String result) {

					}

					@Override
					public void onConnectionError() {

					}
				});
	}

	private void locationCity() {
		mLocationClient = new LocationClient(this.getApplicationContext());
		mLocationClient.registerLocationListener(listenner);

		option = new LocationClientOption();

		// The fix is requested in bd09ll coordinates, and that is the form in which it is saved to
		// AppData.mLatLng.
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式：低功耗
		option.setOpenGps(true);// 设置是否使用gps
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		// Removing message 0 stops the delayed navigation from starting an activity after this one
		// is destroyed.
		handler.removeMessages(0);
		super.onDestroy();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A true "isFirst" flag means the welcome flow has already run once. The flag defaults
			// to false, so the first launch shows the guide pages and sets the flag to true.
			boolean isFirst = UtilSPutil.getInstance(MainActivity.this)
					.getBoolean("isFirst", false);
			if (isFirst) {//已进入过，直接进入首页
				intent(HomeActivity.class);
				MainActivity.this.finish();
			} else {
				UtilSPutil.getInstance(MainActivity.this).setBoolean("isFirst",
						true);
				intent(GuiPagerActivity.class);
				MainActivity.this.finish();
			}
		};

	};

}
