/*
 * Fetches recommend.php on a new thread, parses the reply as MinePicResult and reports it through
 * sendDataSuccess when the code is 0, otherwise through sendDataFailure.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.MinePicResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/*
 * 推荐信息接口
 */
public class MinePicManager extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "recommend.php";
			MinePicResult result = null;
			public void run() {
				try {
					result = getResultWeb(url, MinePicResult.class, resultListener);
					// When the result is null the thread ends with no callback from here.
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
