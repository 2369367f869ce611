/*
 * Wraps the personal-page recommendation, MinePicVO, in the standard code-and-message reply.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class MinePicResult extends CBaseResult {

	private MinePicVO success;

	public MinePicVO getSuccess() {
		return success;
	}
}
