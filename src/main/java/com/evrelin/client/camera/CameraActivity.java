/*
 * Adds nothing to BaseActivity; it inherits navigation, toasts and the loading dialog.
 */
package com.evrelin.client.camera;

import com.evrelin.client.common.activity.BaseActivity;

public class CameraActivity extends BaseActivity {
}
