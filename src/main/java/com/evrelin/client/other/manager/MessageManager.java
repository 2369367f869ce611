/*
 * Loads messages in two passes on one background thread: the locally stored copy first, then the
 * v1.3 web reply. The listener can therefore get two success callbacks. A web reply with code 0 is
 * then serialized to JSON and saved under the same url key, which the next local read picks up.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.MessageResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

public class MessageManager extends BaseManager {
	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "v1.3/message.php";
			MessageResult result = null;

			public void run() {
				try {
					// 首先加载本地的存储的状态
					result = getResultLocal(url, MessageResult.class);
					// A cached copy is delivered only when its success field is set, so an empty
					// or partial cache is skipped silently.
					if (result != null && result.getSuccess() != null) {
						sendDataSuccess(result, resultListener);
					}

					result = getResultWeb(url, MessageResult.class, resultListener);
					if (result != null) {
						if (result.getCode() == 0) {
							sendDataSuccess(result, resultListener);

							// 先转成json,再存入本地里面
							String json = UtilGsonTransform.toJson(result);
							// Saved only after the success callback, so a code other than 0 never
							// overwrites the cached copy.
							setResultLocal(url, json);

						} else {
							sendDataFailure(result, resultListener);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
