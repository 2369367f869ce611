/*
 * Runs one speciallist.php web request on a new thread. Code 0 is reported as success and any
 * other code as failure. Nothing is read from or written to local storage.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.SpecialListResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/** SpecialListManager without the stored copy: straight to the web, for refreshing and later pages. */
public class SpecialListManager_NET extends BaseManager {
	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "speciallist.php";
			SpecialListResult result = null;

			public void run() {
				try {
					result = getResultWeb(url, SpecialListResult.class, resultListener);
					// A null result sends no callback from here.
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
