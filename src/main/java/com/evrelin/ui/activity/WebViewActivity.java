/*
 * Declares nothing, so it is a plain BaseActivity under its own name.
 */
package com.evrelin.ui.activity;

import com.evrelin.client.common.activity.BaseActivity;

public class WebViewActivity extends BaseActivity {
}
