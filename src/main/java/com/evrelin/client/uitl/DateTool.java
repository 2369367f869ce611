/*
 * Turns a string of epoch milliseconds into text with a SimpleDateFormat pattern, in the default
 * time zone.
 */
package com.evrelin.client.uitl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTool {

	/** 毫秒时间按格式输出 */
	public static String format(String millis, String pattern) {
		// Long.parseLong throws NumberFormatException on null or non-numeric input.
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(millis)));
	}
}
