/*
 * Robolectric tests of app start and of the request transport. The first test launches the app
 * twice: the first run lands on the guide screen while the check.php answer and the device fix are
 * stored, and the second goes straight to HomeActivity. The second test sends three postData
 * requests through ActionController with VersionManager as handler. Its listener logs which
 * callback fired, and the backend is changed between calls.
 */
package com.evrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evrelin.base.vo.VersionResult;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.manager.VersionManager;
import com.evrelin.client.uitl.UtilGsonTransform;
import com.evrelin.client.uitl.UtilKumi;
import com.evrelin.client.welcome.GuiPagerActivity;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.Backend;

public class MainActivityTest extends AppTest {

	@Test
	public void startShowsGuideOnFirstRunThenHome() {
		// A fixed location, so AppData.mLatLng can be compared afterwards.
		setLocation(31.23, 121.47);

		Activity first = launchApp();
		System.out.println("Screen reached: " + first.getClass().getSimpleName());
		assertTrue(first instanceof GuiPagerActivity);
		// Waits for both background results, the saved version check and the location fix.
		waitFor(() -> !UtilKumi.getPreference("VersionResult").isEmpty() && AppData.mLatLng != null);
		assertEquals("1.0", backend.requests("check.php").get(0).get("version"));
		VersionResult saved = UtilGsonTransform.fromJson(UtilKumi.getPreference("VersionResult"), VersionResult.class);
		assertEquals("http://api.example/app/apk/latest.apk", saved.getSuccess().getNew_version_file_url());
		assertEquals(31.23, AppData.mLatLng.latitude, 1e-9);

		first.findViewById(R.id.gui_start).performClick();
		// The guide's start button leads to HomeActivity.
		assertTrue(next(first) instanceof HomeActivity);

		// Once the guide has been passed, a new launch goes directly to home.
		Activity later = launchApp();
		System.out.println("Screen reached: " + later.getClass().getSimpleName());
		assertTrue(later instanceof HomeActivity);
	}

	/** The transport's failures reach the right callback: refusal, server error, no connection. */
	@Test
	public void managerReportsRefusalServerErrorAndConnectionError() {
		final List<String> calls = new ArrayList<String>();
		IResultListener listener = new IResultListener() {
			public void onStart() {
			}

			public void onSuccess(Object result) {
				calls.add("success");
			}

			public void onFailure(String result) {
				calls.add("failure " + result);
			}

			public void onServerError(String result) {
				calls.add("server");
			}

			public void onNetError() {
				calls.add("net");
			}

			public void onUrlError() {
				calls.add("url");
			}

			public void onConnectionError() {
				calls.add("connection");
			}
		};
		// A refusal carries a code and a message, and only the message reaches onFailure.
		backend.register("check.php", form -> Backend.refusal(5, "签名错误"));
		ActionController.postData(RuntimeEnvironment.getApplication(), VersionManager.class, new HashMap<String, String>(), listener);
		// Each wait holds until that call's callback has fired, so the log stays in request order.
		waitFor(() -> calls.size() == 1);
		backend.register("check.php", form -> null);
		ActionController.postData(RuntimeEnvironment.getApplication(), VersionManager.class, new HashMap<String, String>(), listener);
		waitFor(() -> calls.size() == 2);
		// With the proxy port set to 1 the next request can't connect, and the failure must reach
		// onConnectionError.
		System.setProperty("http.proxyPort", "1");
		ActionController.postData(RuntimeEnvironment.getApplication(), VersionManager.class, new HashMap<String, String>(), listener);
		waitFor(() -> calls.size() == 3);
		assertEquals("[failure 签名错误, server, connection]", calls.toString());
	}
}
