/*
 * Requests check.php on a background thread and parses the reply as a VersionResult. Code 0 is
 * delivered as success and then saved locally as JSON under the check.php key. Any other code is
 * delivered as failure, and exceptions are printed and dropped.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.VersionResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

public class VersionManager extends BaseManager {
	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "check.php";
			VersionResult result = null;

			public void run() {
				try {
					result = getResultWeb(url, VersionResult.class, resultListener);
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
