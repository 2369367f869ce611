/*
 * Posts the map to near.php on its own thread. A NearResult with code 0 goes to onSuccess and any
 * other returned code goes to onFailure. A null from getResultWeb has already been reported, so
 * nothing more is sent.
 */
package com.evrelin.client.baiduMap.manager;

import com.evrelin.base.vo.NearResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/*
 * 附近的活动
 */
public class NearManager extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "near.php";
			NearResult result = null;

			public void run() {
				try {
					result = getResultWeb(url, NearResult.class, resultListener);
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
