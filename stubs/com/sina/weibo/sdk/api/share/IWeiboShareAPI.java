// Stand-in for the Sina Weibo SDK: the share client (only declared by the app, never used).
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
}
