/*
 * Drives BindingPhoneActivity for user 1002 against the test backend. A code is sent, read back
 * from the backend's user record and typed in to bind. The refusals for empty fields, a malformed
 * number and a wrong code are also checked.
 */
package com.evrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.BindingPhoneActivity;
import com.evrelin.client.other.ReplacePhoneActivity;
import com.evrelin.client.uitl.UtilFileManage;
import com.example.kumi.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

public class BindingPhoneActivityTest extends AppTest {

	private BindingPhoneActivity bind;

	/** Ends the resend countdown as a failed send does, so that its thread stops posting before the next test. */
	@After
	public void endCountdown() {
		bind.sendError();
	}

	@Test
	public void bindPhone() {
		bind = start("0");
		TextView send = bind.findViewById(R.id.tv_send);
		((EditText) bind.findViewById(R.id.et_phone)).setText("13900000002");
		send.performClick();
		assertFalse(send.isEnabled());
		// Waits for the first countdown tick and for the backend to have stored the code on the
		// user.
		waitFor(() -> send.getText().toString().equals("59秒后重新发送") && user().has("code"));
		((EditText) bind.findViewById(R.id.et_code)).setText(Backend.str(user().get("code")));
		bind.findViewById(R.id.btn_binding).performClick();
		waitFor(() -> "绑定手机成功，获得50积分".equals(toast()));
		// Binding closes the screen and updates the backend record, the in-memory user and the
		// cached users.php1002 file.
		assertTrue(bind.isFinishing());
		assertEquals("13900000002", Backend.str(user().get("tel")));
		assertEquals("13900000002", AppData.getUserInfoVO().getTel());
		assertTrue(UtilFileManage.readSDData(AppData.filePath, "users.php1002").contains("13900000002"));
	}

	@Test
	public void emptyFieldsRefusedSendAndWrongCode() {
		bind = start("1");
		TextView send = bind.findViewById(R.id.tv_send);
		EditText phone = bind.findViewById(R.id.et_phone);
		View binding = bind.findViewById(R.id.btn_binding);
		send.performClick();
		assertEquals("请输入手机号", toast());
		binding.performClick();
		assertEquals("请输入手机号码", toast());
		// Seven digits pass the empty-phone check, so binding now complains about the missing code
		// instead.
		phone.setText("1390000");
		binding.performClick();
		assertEquals("请输入验证码", toast());
		send.performClick();
		// Sending to that number ends with the button re-enabled as 重新发送 and a format error.
		waitFor(() -> send.getText().toString().equals("重新发送") && send.isEnabled());
		assertEquals("手机号格式不正确", toast());
		phone.setText("13900000002");
		send.performClick();
		waitFor(() -> user().has("code"));
		int code = Integer.parseInt(Backend.str(user().get("code")));
		((EditText) bind.findViewById(R.id.et_code)).setText(String.format("%06d", (code + 1) % 1000000));
		binding.performClick();
		// The bind button stays disabled until the reply arrives.
		assertFalse(binding.isEnabled());
		waitFor(binding::isEnabled);
		assertEquals("验证码错误", toast());
		assertFalse(bind.isFinishing());
		bind.findViewById(R.id.iv_back).performClick();
		assertTrue(bind.isFinishing());
		// Back closes this screen and starts ReplacePhoneActivity.
		assertEquals(ReplacePhoneActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
	}

	/** Started as the app registers it, by an Intent with "type", for a user logged in without a phone. */
	private BindingPhoneActivity start(String type) {
		saveUid("1002");
		home();
		// Home must have loaded the user into AppData.vo before the binding screen starts.
		waitFor(() -> AppData.vo != null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingPhoneActivity.class).putExtra("type", type);
		return Robolectric.buildActivity(BindingPhoneActivity.class, intent).setup().get();
	}

	private JsonObject user() {
		// Element 1 of the backend's users array, which these tests treat as user 1002.
		return backend.data.getAsJsonArray("users").get(1).getAsJsonObject();
	}
}
