/*
 * Wraps one page of messages and their total, MessageVOs, in the standard reply.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class MessageResult extends CBaseResult {

	private MessageVOs success;

	public MessageVOs getSuccess() {
		return success;
	}
}
