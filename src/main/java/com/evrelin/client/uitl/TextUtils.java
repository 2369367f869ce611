/*
 * Unlike StrUtil.isEmpty, this check trims first, so "  " also returns true.
 */
package com.evrelin.client.uitl;

public class TextUtils {

	/** null、空串或只有空白 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0;
	}
}
