package com.evrelin.base.vo;

import java.io.Serializable;

/**
 * The recommendation shown on the personal page.
 */
public class MinePicVO implements Serializable {

	private String title;
	private String image;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}
}
