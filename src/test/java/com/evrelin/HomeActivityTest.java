/*
 * Robolectric tests of HomeActivity: the tab bar that swaps fragments in activity_main_frame, the
 * startup report sent to counts.php, the press-back-twice-to-exit rule, a single visible fragment
 * after recreate, the refresh of a saved user, and the update dialog built from check.php's
 * answer. The tests reach the fake server through backend, which records each request's form
 * fields and whose data can be edited between launches. In the update test, updateDialog()
 * launches twice, so the stored version answer drives the second launch's dialog.
 * assertDownloaded() then follows the install intent to the downloaded file.
 */
package com.evrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evrelin.client.common.BaseApplication;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.home.fragment.AcFragment;
import com.evrelin.client.home.fragment.FoundFragment;
import com.evrelin.client.home.fragment.HomeFragment;
import com.evrelin.client.home.fragment.NearFragment;
import com.evrelin.client.home.fragment.RecommendFragment;
import com.evrelin.client.home.fragment.UserFragment;
import com.evrelin.client.uitl.UtilFileManage;
import com.evrelin.client.uitl.UtilKumi;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class HomeActivityTest extends AppTest {

	@Test
	public void tabsStartupReportAndDoubleBack() {
		HomeActivity home = home();
		// With no saved user the message dot starts visible; savedUserIsRefreshed expects it gone
		// once a uid is stored.
		assertEquals(View.VISIBLE, home.findViewById(R.id.msg_point).getVisibility());
		waitFor(() -> !backend.requests("counts.php").isEmpty());
		assertEquals(Build.MODEL, backend.requests("counts.php").get(0).get("model"));
		int[] tabs = { R.id.activity_main_ac, R.id.activity_main_recommend, R.id.activity_main_near,
				R.id.activity_main_found, R.id.activity_main_me, R.id.activity_main_home };
		int[] texts = { R.id.ac_txt, R.id.recommed_txt, R.id.near_txt, R.id.found_txt, R.id.me_txt, R.id.home_txt };
		Class<?>[] fragments = { AcFragment.class, RecommendFragment.class, NearFragment.class,
				FoundFragment.class, UserFragment.class, HomeFragment.class };
		// The selected tab's label colour; each click below must give this colour to the clicked
		// tab alone.
		int selected = home.getResources().getColor(R.color.menu_txt_color);
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			// Runs the fragment transaction posted by the click before the fragments are read.
			shadowOf(Looper.getMainLooper()).idle();
			Fragment shown = null;
			for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
				if (fragment.getId() == R.id.activity_main_frame && !fragment.isHidden()) {
					// Fails on a second visible fragment in the frame, so each tab shows exactly
					// one.
					assertEquals(null, shown);
					shown = fragment;
				}
			}
			assertEquals(fragments[i], shown.getClass());
			for (int j = 0; j < tabs.length; j++) {
				assertEquals(i == j, ((TextView) home.findViewById(texts[j])).getCurrentTextColor() == selected);
				// The selected tab becomes unclickable and every other tab stays clickable.
				assertEquals(i != j, home.findViewById(tabs[j]).isClickable());
			}
		}
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", toast());
		// 2100 ms of looper time passes the exit window, so the next press counts as a first press
		// again and only the press after it finishes the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		home.dispatchKeyEvent(back);
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(back);
		assertTrue(home.isFinishing());
	}

	@Test
	public void recreatedShowsOneHomeFragment() {
		// setup() runs create, start and resume; recreate() then rebuilds the activity from its
		// saved state, and the frame must still show one fragment, not one per creation.
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
		screen.recreate();
		int shown = 0;
		for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
			if (fragment.getId() == R.id.activity_main_frame && !fragment.isHidden()) {
				shown++;
			}
		}
		assertEquals(1, shown);
	}

	@Test
	public void savedUserIsRefreshed() {
		// A stored uid makes the launch fetch that user; the wait ends when the users.php answer
		// is cached under the endpoint name plus the uid.
		saveUid("1001");
		HomeActivity home = home();
		assertEquals(View.GONE, home.findViewById(R.id.msg_point).getVisibility());
		waitFor(() -> UtilFileManage.readSDData(AppData.filePath, "users.php1001") != null);
		assertEquals("14", backend.requests("v1.3/users.php").get(0).get("act"));
		assertEquals("13800000001", AppData.vo.getTel());
		assertEquals("1001", AppData.uid);
	}

	@Test
	public void optionalThenForcedUpdate() throws Exception {
		// The download is written to external storage, so storage is marked mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AlertDialog dialog = updateDialog();
		// The neutral button shows only for an optional update; once mustUpdate is set it is gone.
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertDownloaded();
		// Editing the backend data changes the next check.php answer into a forced update.
		backend.data.getAsJsonObject("version").addProperty("mustUpdate", "1");
		dialog = updateDialog();
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		// the forced dialog stays open: a second tap while the download runs
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("开始下载,请稍后。", toast());
		assertDownloaded();
	}

	/** The dialog of the launch after check.php's answer was saved. */
	private static AlertDialog updateDialog() {
		home();
		// The first launch stores check.php's answer in the VersionResult preference; waiting for
		// it means the second launch finds it and shows the dialog.
		waitFor(() -> !UtilKumi.getPreference("VersionResult").isEmpty());
		home();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void assertDownloaded() throws Exception {
		// The install intent starts only after the download, so its arrival marks completion.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(BaseApplication.DIRECTORY_PICTURES, "apkDownload/apkDownload.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		// Comparing the full content checks that the file was completely written, not just
		// created.
		assertEquals("APK 1.1", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}
}
