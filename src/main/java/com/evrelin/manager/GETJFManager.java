/*
 * Calls points.php on a background thread, the same endpoint as JFManager, but parses the reply as
 * GETJFData. It reports code 0 through sendDataSuccess and any other code through sendDataFailure.
 */
package com.evrelin.manager;

import com.evrelin.base.vo.GETJFData;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/*
 * 绑定手机领取积分
 */
public class GETJFManager extends BaseManager {
	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "points.php";
			GETJFData result = null;

			public void run() {
				try {
					result = getResultWeb(url, GETJFData.class, resultListener);
					// Null means no callback is sent from this method.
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
