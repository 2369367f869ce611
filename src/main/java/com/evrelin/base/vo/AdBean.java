/*
 * Holds one home-screen advert listed in HomeData.adData, with read-only id, type, title and image
 * text.
 */
package com.evrelin.base.vo;

public class AdBean {

	private String id;
	private String type;
	private String title;
	private String image;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}
}
