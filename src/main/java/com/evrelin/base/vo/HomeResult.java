/*
 * Wraps a city's home screen data, HomeData, in the standard code-and-message reply.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class HomeResult extends CBaseResult {

	private HomeData success;

	public HomeData getSuccess() {
		return success;
	}
}
