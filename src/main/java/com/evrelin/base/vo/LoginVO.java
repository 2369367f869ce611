/*
 * Holds the signed-in user's uid, name, user_img and tel, and AppData.getUserInfoVO caches one of
 * these. Only user_img and tel have setters, so only they can change in place.
 */
package com.evrelin.base.vo;

/**
 * The signed-in user.
 */
public class LoginVO {

	private String uid;
	private String name;
	private String user_img;
	private String tel;

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
