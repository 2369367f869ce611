/*
 * Wraps the signed-in user, LoginVO, in the standard code-and-message reply.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class LoginResult extends CBaseResult {

	private LoginVO success;

	public LoginVO getSuccess() {
		return success;
	}
}
