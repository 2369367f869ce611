/*
 * Sends the collect request on a background thread and passes the parsed CBaseResult to the
 * listener: code 0 goes to sendDataSuccess and any other code goes to sendDataFailure.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.CBaseResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/*
 * 收藏添加、删除接口（act=add / act=del）
 */
public class Collect_Manager extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "collectinfo.php";
			CBaseResult result = null;

			public void run() {
				try {
					result = getResultWeb(url, CBaseResult.class, resultListener);
					// A null result ends the thread without either callback from here, and
					// exceptions are only printed.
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
