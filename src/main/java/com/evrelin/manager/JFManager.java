/*
 * Requests points.php on its own thread, parses the reply into JFData and passes it to
 * sendDataSuccess on code 0 or to sendDataFailure otherwise.
 */
package com.evrelin.manager;

import com.evrelin.base.vo.JFData;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/*
 * 积分接口
 */
public class JFManager extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "points.php";
			JFData result = null;
			public void run() {
				try {
					result = getResultWeb(url, JFData.class, resultListener);
					// A null result ends the thread with neither callback sent from here.
					if(result != null){
						if(result.getCode() == 0){
							sendDataSuccess(result, resultListener);
						}else{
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
