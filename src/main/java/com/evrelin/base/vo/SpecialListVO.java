package com.evrelin.base.vo;

import java.util.List;

/**
 * A topic with one page of its activities.
 */
public class SpecialListVO {

	private String title;
	private String image;
	private String description;
	private String likes;
	/** activities in the whole topic */
	private int total;
	private List<AcBean> acData;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getDescription() {
		return description;
	}

	public String getLikes() {
		return likes;
	}

	public int getTotal() {
		return total;
	}

	public List<AcBean> getAcData() {
		return acData;
	}
}
