/*
 * Checks that the phone and password fields are not empty, then posts a signed login request
 * through LoginController. On success, successDeal stores the returned login data in AppData, the
 * uid in shared preferences and a JSON copy in a file, then uploads local collects and closes the
 * screen. On failure, errorDeal only enables the button again.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.kumi.R;
import com.evrelin.base.vo.LoginVO;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.controller.LoginController;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilFileManage;
import com.evrelin.client.uitl.UtilGsonTransform;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_tel;
	private EditText et_password;
	private Button btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		et_tel = (EditText) findViewById(R.id.login_tel);
		et_password = (EditText) findViewById(R.id.login_password);
		btn_login = (Button) findViewById(R.id.login_btn);
		btn_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String tel = et_tel.getText().toString();
		String password = et_password.getText().toString();
		if (StrUtil.isEmpty(tel)) {
			showToast("请输入手机号码");
			return;
		}
		if (StrUtil.isEmpty(password)) {
			showToast("请输入密码");
			return;
		}
		// Disabled so that a second tap cannot send a second request while one is running.
		// errorDeal turns it back on.
		btn_login.setEnabled(false);
		Map<String, String> map = new HashMap<String, String>();
		// Seconds since the epoch. _s_ is the MD5 of the path, this same time and a fixed suffix,
		// so both fields must use one time value.
		String time = System.currentTimeMillis() / 1000 + "";
		map.put("_t_", time);
		map.put("_s_", UtilMD5Encryption.getMd5Value("/users.php:" + time + ":kumi"));
		map.put("act", "login");
		map.put("tel", tel);
		map.put("password", password);
		new LoginController(this).getData(map);
	}

	public void successDeal(LoginVO vo) {
		AppData.vo = vo;
		AppData.uid = vo.getUid();
		UtilSPutil.getInstance(this).setString("uid", vo.getUid());
		// The file name is users.php followed by the uid: uid 42 gives users.php42.
		UtilFileManage.writeSDData(AppData.filePath, "users.php" + AppData.uid, UtilGsonTransform.toJson(vo));
		// Runs after AppData.uid and the stored uid have been set.
		CollectActivity.uploadCollect(this);
		finishAnim(this);
	}

	public void errorDeal() {
		btn_login.setEnabled(true);
	}
}
