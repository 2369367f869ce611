/*
 * Wraps a topic and one page of its activities, SpecialListVO, in the standard reply.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class SpecialListResult extends CBaseResult {

	private SpecialListVO success;

	public SpecialListVO getSuccess() {
		return success;
	}
}
