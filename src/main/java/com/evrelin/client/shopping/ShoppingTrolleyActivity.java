/*
 * Adds nothing to BaseActivity; the class body is empty.
 */
package com.evrelin.client.shopping;

import com.evrelin.client.common.activity.BaseActivity;

public class ShoppingTrolleyActivity extends BaseActivity {
}
