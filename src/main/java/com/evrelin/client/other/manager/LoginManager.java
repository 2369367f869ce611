/*
 * Requests users.php off the main thread and hands the LoginResult to the listener through
 * sendDataSuccess for code 0, or sendDataFailure for any other code.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.LoginResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/*
 * 登录接口
 */
public class LoginManager extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "users.php";
			LoginResult result = null;
			public void run() {
				try {
					result = getResultWeb(url, LoginResult.class, resultListener);
					// A null result means no callback is made from this method.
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
