// Stand-in for the Umeng update service: there is no such service, so no update is ever offered.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void update(Context context) {
	}
}
