package com.evrelin.base.vo;

import java.util.List;

/**
 * The home screen of a city: ads, activities and topics.
 */
public class HomeData {

	private List<AdBean> adData;
	private List<AcBean> acData;
	private List<RcBean> rcData;

	public List<AdBean> getAdData() {
		return adData;
	}

	public List<AcBean> getAcData() {
		return acData;
	}

	public List<RcBean> getRcData() {
		return rcData;
	}
}
