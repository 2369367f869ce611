package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class GETJFData extends CBaseResult {

	/** the message to show */
	public String success;
}
