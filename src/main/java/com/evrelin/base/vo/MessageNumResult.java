/*
 * Standard reply whose public success field carries the unread count as text.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class MessageNumResult extends CBaseResult {

	public NumVO success;

	public static class NumVO {
		/** unread messages */
		public String num;
	}
}
