/*
 * Holds one topic from HomeData.rcData as read-only id, title and image text.
 */
package com.evrelin.base.vo;

/**
 * A topic (special list).
 */
public class RcBean {

	private String id;
	private String title;
	private String image;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}
}
