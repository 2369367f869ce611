/*
 * Reply of near.php, parsed by NearManager, whose success holds the nearby activities.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class NearResult extends CBaseResult {

	private NearVO success;

	public NearVO getSuccess() {
		return success;
	}
}
