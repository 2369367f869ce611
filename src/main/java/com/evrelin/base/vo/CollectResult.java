/*
 * Wraps one page of favourites, CollectACVOs, in the standard code-and-message reply.
 */
package com.evrelin.base.vo;

import com.evrelin.base.CBaseResult;

public class CollectResult extends CBaseResult {

	private CollectACVOs success;

	public CollectACVOs getSuccess() {
		return success;
	}
}
