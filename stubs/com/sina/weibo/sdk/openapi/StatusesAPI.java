// Stand-in for the Sina Weibo SDK: posting to Weibo. There is no Weibo service here, so every
// post fails with a WeiboException.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {

	public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
	}

	public void upload(String content, Bitmap bitmap, String lat, String lng, RequestListener listener) {
		listener.onWeiboException(new WeiboException("Weibo is not available"));
	}
}
