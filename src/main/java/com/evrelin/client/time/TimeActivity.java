/*
 * Declares no members, so it behaves exactly as BaseActivity does.
 */
package com.evrelin.client.time;

import com.evrelin.client.common.activity.BaseActivity;

public class TimeActivity extends BaseActivity {
}
