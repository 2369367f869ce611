/*
 * Binds a phone number to the current user in two steps: request an SMS code, then submit number
 * and code. The send button posts act 11 and starts a 60-second countdown thread whose ticks the
 * handler turns into button text; the bind button posts act 13. Both requests share one parameter
 * map and a lazily created BindingPhoneController, and sendError, bindingSuccess and bindingError
 * are the outcome hooks. On success the number is written into the cached user info, saved to a
 * file, and a points request is posted. The "type" extra decides where back navigation goes.
 */
package com.evrelin.client.other;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.GETJFData;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.other.controller.BindingPhoneController;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.TextUtils;
import com.evrelin.client.uitl.UtilFileManage;
import com.evrelin.client.uitl.UtilGsonTransform;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;
import com.evrelin.manager.GETJFManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机
 */

public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private TextView tv_send;
    private EditText et_phone;
    private EditText et_code;
    private Button btn_binding;
    private ImageView iv_back;

    private BindingPhoneController controller;
    /**
     * Counter shared by the countdown thread and the UI handler; volatile so values set by
     * onDestroy or sendError are seen by the thread. Any value above 60 ends the loop, and 99 is
     * used as the stop value.
     */
    private volatile int second = 1;
    private Map<String, String> map = new HashMap<>();

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        // The launching intent must carry extras; getExtras returns null otherwise and this line
        // throws. A missing "type" leaves null, which fails later at type.equals.
        type=getIntent().getExtras().getString("type");
        context = this;
        init();
    }

    private void init() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_send = (TextView) findViewById(R.id.tv_send);
        btn_binding = (Button) findViewById(R.id.btn_binding);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_send.setOnClickListener(this);
        btn_binding.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    /**
     * Kept in a field so bindingSuccess stores exactly the number that was submitted.
     */
    private String phone;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_binding:
                phone = et_phone.getText().toString();
                String code = et_code.getText().toString();
                if (StrUtil.isEmpty(phone)) {
                    showToast("请输入手机号码");
                    break;
                }
                if (StrUtil.isEmpty(code)) {
                    showToast("请输入验证码");
                    break;
                }
                // Disabled to block double submits; bindingError turns it back on, while success
                // finishes the activity.
                btn_binding.setEnabled(false);
                String _t_ = System.currentTimeMillis() / 1000 + "";
                // The signature covers path, timestamp, a fixed suffix and the user id, so it
                // differs per user.
                String _s_ = "/users.php" + ":" + _t_ + ":" + "kumi" + AppData.uid;
                map.put("_t_", _t_);
                map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
                map.put("act", "13");
                map.put("tel", phone);
                map.put("code", code);
                if (controller == null) {
                    controller = new BindingPhoneController(this);
                }
                controller.binding(map);
                break;
            case R.id.iv_back:
                // type "1" means this screen was opened from ReplacePhoneActivity, which is
                // reopened on back; otherwise the screen just closes with an animation.
                if (type.equals("1")){
                    intent(ReplacePhoneActivity.class, R.anim.push_left_in, R.anim.push_right_out);
                    this.finish();
                }else {
                    finishAnim(this);
                }
                break;
            case R.id.tv_send:
                String phone = et_phone.getText().toString();
                if (StrUtil.isEmpty(phone)) {
                    showToast("请输入手机号");
                    break;
                }
                String time = System.currentTimeMillis() / 1000 + "";
                String s = "/users.php" + ":" + time + ":" + "kumi" + AppData.uid;
                map.put("_t_", time);
                map.put("_s_", UtilMD5Encryption.getMd5Value(s));
                map.put("act", "11");
                map.put("tel", phone);
                // uid is only put here, but because map is shared it stays in place for a later
                // bind request too.
                map.put("uid", AppData.uid);
                if (controller == null) {
                    controller = new BindingPhoneController(this);
                }
                controller.sendCode(map);
                // The countdown starts right away, before the server replies; sendError cuts it
                // short if the request fails.
                changeTxt();
                tv_send.setEnabled(false);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // 结束倒计时线程
        second = 99;
        super.onDestroy();
    }


    @Override
    public void finish() {
        // Hiding the keyboard here covers every exit path, since all of them end in finish.
        hideSoftInput();
        super.finish();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private void changeTxt() {
        // Reset to 1 so a resend restarts the count. Each loop posts a message, sleeps one second
        // and increments, so the thread sends messages for second 1 to 60 and then exits.
        second = 1;
        new Thread() {
            @Override
            public void run() {
                while (second <= 60) {
                    Log.d("test1", " second = " + second);
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    second++;
                }

            }
        }.start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler reads second when it runs; for example at second 15 it shows 45 seconds
            // remaining, and from 60 on (including 99) it shows the resend text and re-enables the
            // button.
            if (second < 60) {
                tv_send.setText(60 - second + "秒后重新发送");
                tv_send.setTextColor(0xffacacac);
            } else {
                tv_send.setText("重新发送");
                tv_send.setEnabled(true);
                tv_send.setTextColor(0xff0fc4cb);
            }
        }
    };

    public void sendError() {
        second = 99;
        // Setting 99 ends the thread and the posted message immediately restores the resend
        // button.
        handler.sendEmptyMessage(0);
    }

    public void bindingSuccess() {
        AppData.getUserInfoVO().setTel(phone);
        // The updated user info is saved as JSON under a file name built from "users.php" and the
        // uid.
        UtilFileManage.writeSDData(AppData.filePath, "users.php" + AppData.uid, UtilGsonTransform.toJson(AppData.getUserInfoVO()));
        onBindSucess();
        finishAnim(this);
    }

    public void bindingError() {
        btn_binding.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (type.equals("1")){
            intent(ReplacePhoneActivity.class, R.anim.push_left_in, R.anim.push_right_out);
            this.finish();
        }else {
            finishAnim(this);
        }
    }

    private void onBindSucess() {
        HashMap<String, String> map = new HashMap<String, String>();
        // This request takes the uid from shared preferences, whereas the bind and code requests
        // use AppData.uid.
        String uid = UtilSPutil.getInstance(this).getString("uid");
        String _t_ = (int) (System.currentTimeMillis() / 1000) + "";
        String _s_ = "/points.php" + ":" + _t_ + ":" + "kumi" + uid;
        map.clear();
        map.put("act", "7");
        map.put("uid", uid);
        map.put("_t_", _t_);
        map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
        // Only a GETJFData success result is used, to toast its message when non-empty; all error
        // callbacks do nothing.
        ActionController.postData(this, GETJFManager.class, map, new IResultListener() {

            @Override
            public void onUrlError() {

            }

            @Override
            public void onSuccess(Object result) {
                if (result instanceof GETJFData) {
                    final GETJFData data = (GETJFData) result;
                    if (!TextUtils.isNull(data.success)) {
                        showToast(data.success);
                    }
                }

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
}
