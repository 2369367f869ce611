package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class HeadResult extends CBaseResult {

	/** url of the stored avatar */
	private String success;

	public String getSuccess() {
		return success;
	}
}
