/*
 * Loads messages from the network only: on a background thread it fetches the v1.3 message
 * endpoint as a MessageResult, with no local read first. Code 0 is reported as success and then
 * cached as JSON under the url key. Other codes are reported as failure.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.MessageResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

public class MessageManager_NET extends BaseManager {
	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "v1.3/message.php";
			MessageResult result = null;

			public void run() {
				try {
					result = getResultWeb(url, MessageResult.class, resultListener);
					if (result != null) {
						if (result.getCode() == 0) {
							sendDataSuccess(result, resultListener);

							String json = UtilGsonTransform.toJson(result);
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
