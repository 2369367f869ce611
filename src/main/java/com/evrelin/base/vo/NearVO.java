/*
 * Payload of NearResult; NearController hands the whole object to NearFragment.initScreen.
 */
package com.evrelin.base.vo;

import java.util.List;

public class NearVO {

	/** nearest first */
	private List<AcBean> acData;

	public List<AcBean> getAcData() {
		return acData;
	}
}
