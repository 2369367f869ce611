/*
 * Checks for null or zero length only, so a string of spaces is not empty.
 */
package com.evrelin.client.uitl;

public class StrUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
