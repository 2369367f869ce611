/*
 * Fetches home.php on a new thread and parses the reply as a HomeResult. Code 0 goes to
 * sendDataSuccess and any other code goes to sendDataFailure.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.HomeResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

public class HomeManager extends BaseManager {
	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "home.php";
			HomeResult result = null;

			public void run() {
				try {
					result = getResultWeb(url, HomeResult.class, resultListener);
					// With a null result this method sends neither callback, and exceptions are
					// only printed.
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
