/*
 * Calls the v1.3 message endpoint on a background thread and parses the reply only as a
 * CBaseResult. Code 0 reports success and stores that result as JSON under the same message url
 * key that MessageManager reads locally. Any other code reports failure.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.CBaseResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

/*
 * 消息接口
 */
public class MessageManagerDel extends BaseManager {
	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "v1.3/message.php";
			CBaseResult result = null;

			public void run() {
				try {
					result = getResultWeb(url, CBaseResult.class, resultListener);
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
