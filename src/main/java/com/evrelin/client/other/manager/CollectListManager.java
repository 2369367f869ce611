/*
 * Requests collectlist.php on a new thread and parses the reply into a CollectResult. Code 0 is
 * passed on as success and other codes as failure.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.CollectResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/*
 * 收藏列表接口
 */
public class CollectListManager extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "collectlist.php";
			CollectResult result = null;

			public void run() {
				try {
					result = getResultWeb(url, CollectResult.class, resultListener);
					// A null result skips both callbacks, and a thrown exception is only printed.
					if (result != null) {
						if (result.getCode() == 0) {
							sendDataSuccess(result, resultListener);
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
