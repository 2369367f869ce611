// Stand-in for the Sina Weibo SDK: a sign-in's access token (token, user id, expiry time).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private final String token;
	private final String uid;
	private final long expiresTime;

	/** expiresTime: when the token expires, in milliseconds since the epoch. */
	public Oauth2AccessToken(String token, String uid, long expiresTime) {
		this.token = token;
		this.uid = uid;
		this.expiresTime = expiresTime;
	}

	/** Reads the OAuth2 reply fields access_token, uid and expires_in (seconds from now). */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		long expiresIn = 0;
		try {
			expiresIn = Long.parseLong(values.getString("expires_in"));
		} catch (NumberFormatException e) {
			// no lifetime: the token counts as expired
		}
		return new Oauth2AccessToken(values.getString("access_token"), values.getString("uid"),
				System.currentTimeMillis() + expiresIn * 1000);
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}
}
