package com.evrelin.client.other;

import com.evrelin.client.common.activity.BaseActivity;

public class RegisterActivity extends BaseActivity {
}
