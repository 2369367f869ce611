/*
 * Robolectric tests of LoginActivity. One test logs in from the user tab and checks that the uid
 * and the cached user record are stored and that the tab updates on return. The other checks two
 * refused cases, an empty password and a wrong one. login() fills both fields and taps the button,
 * and the fake backend's users.php answers.
 */
package com.evrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.LoginActivity;
import com.evrelin.client.uitl.UtilFileManage;
import com.evrelin.client.uitl.UtilSPutil;
import com.example.kumi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class LoginActivityTest extends AppTest {

	@Test
	public void loginFromUserTab() {
		HomeActivity home = home();
		home.findViewById(R.id.activity_main_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.activity_user_login_layout).performClick();
		LoginActivity login = next(home);
		// The password holds & and +, so the login only succeeds if the form sends these
		// characters intact.
		login(login, "13800000001", "week&end+01");
		waitFor(login::isFinishing);
		assertEquals("1001", AppData.uid);
		assertEquals("1001", UtilSPutil.getInstance(login).getString("uid"));
		assertTrue(UtilFileManage.readSDData(AppData.filePath, "users.php1001").contains("13800000001"));
		// back on the home screen
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		// Resumes home through Activity's hidden performResume(boolean, String) so the user tab
		// reacts to the new login as it would after the login screen closes.
		ReflectionHelpers.callInstanceMethod(Activity.class, home, "performResume",
				ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "login closed"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.activity_user_login_yes).getVisibility());
		assertEquals("周末达人", ((TextView) home.findViewById(R.id.activity_user_name)).getText().toString());
	}

	@Test
	public void emptyFieldAndWrongPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login(login, "13800000001", "");
		assertEquals("请输入密码", toast());
		// The empty password is caught before any request is sent.
		assertTrue(backend.requests("users.php").isEmpty());
		login(login, "13800000001", "weekend02");
		View button = login.findViewById(R.id.login_btn);
		// The button is disabled while the request runs and enabled again when the answer arrives,
		// so waiting on it waits for the reply.
		assertFalse(button.isEnabled());
		waitFor(button::isEnabled);
		assertEquals("手机号或密码错误", toast());
		assertFalse(login.isFinishing());
		// A refused login leaves uid empty.
		assertEquals("", AppData.uid);
	}

	private static void login(LoginActivity login, String tel, String password) {
		((EditText) login.findViewById(R.id.login_tel)).setText(tel);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
	}
}
