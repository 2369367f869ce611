package com.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token (token, uid, expiry time) in the SharedPreferences file "weibo_token".
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "weibo_token";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_UID = "uid";
	private static final String KEY_EXPIRES_TIME = "expires_time";

	/** Never null: without a saved token, the token read is empty and not valid. */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		return new Oauth2AccessToken(sp.getString(KEY_TOKEN, ""), sp.getString(KEY_UID, ""),
				sp.getLong(KEY_EXPIRES_TIME, 0));
	}

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_TOKEN, token.getToken())
				.putString(KEY_UID, token.getUid())
				.putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
				.apply();
	}
}
