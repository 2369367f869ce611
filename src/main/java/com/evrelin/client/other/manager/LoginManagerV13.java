/*
 * Runs the v1.3 users request on a new background thread and parses the reply as a LoginResult. A
 * reply with code 0 goes to the listener as success and any other code as failure; exceptions are
 * only printed.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.LoginResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/*
 * 登录接口(v1.3)
 */
public class LoginManagerV13 extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "v1.3/users.php";
			LoginResult result = null;
			public void run() {
				try {
					result = getResultWeb(url, LoginResult.class, resultListener);
					// When no result is parsed, this method sends the listener nothing itself.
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
