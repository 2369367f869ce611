package com.evrelin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.location.LocationClient;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.uitl.UtilKumi;
import com.evrelin.client.uitl.UtilSPutil;
import com.evrelin.client.welcome.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Shared setup: a fresh backend stand-in and fresh app state for each test, and the app's start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
		AppData.uid = "";
		AppData.vo = null;
		AppData.mLatLng = null;
		AppData.currCity = "";
		AppData.currCityID = "";
		AppData.isRefresh = false;
		Field preferences = UtilKumi.class.getDeclaredField("mSharedPreferences");
		preferences.setAccessible(true);
		preferences.set(null, null);
	}

	@After
	public void stopBackend() {
		settle();
		backend.stop();
	}

	/** Runs the main looper until the condition holds: the managers answer from their own threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets the app's own threads in flight (the managers', the screens', LocationClient's) finish and delivers what they posted. */
	protected static void settle() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			Class<?> owner = thread.getClass().getEnclosingClass();
			if (owner != null && (owner.getName().startsWith("com.evrelin.") || owner == LocationClient.class)) {
				try {
					thread.join(10000);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Saves a logged-in user as the app keeps one (the uid in UtilSPutil). */
	protected static void saveUid(String uid) {
		UtilSPutil.getInstance(RuntimeEnvironment.getApplication()).setString("uid", uid);
	}

	/** Launches MainActivity, lets the splash run its 2 s and returns the screen it opens. */
	protected static Activity launchApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return next(main);
	}

	/** The app from its start to the home screen (a later run: the guide was seen). */
	protected static HomeActivity home() {
		UtilSPutil.getInstance(RuntimeEnvironment.getApplication()).setBoolean("isFirst", true);
		return (HomeActivity) launchApp();
	}

	/** Starts the activity that `from` asked for last, with its intent. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The device's last known location (GPS), as the location stand-in reads it. */
	protected static void setLocation(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** A finger drag over a view: down, move by dy pixels, up (dy > 0 pulls down, dy < 0 pulls up). */
	protected static void pull(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		float y = dy > 0 ? 20 : view.getHeight() - 20;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
