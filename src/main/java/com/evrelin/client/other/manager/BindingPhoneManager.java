/*
 * Posts to users.php on a new thread for both the code send and the bind, parsing the reply as a
 * plain CBaseResult. Code 0 is reported as success and any other code as failure.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.CBaseResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/*
 * 绑定手机：发送验证码（act 11）、绑定（act 13）
 */
public class BindingPhoneManager extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "users.php";
			CBaseResult result = null;
			public void run() {
				try {
					result = getResultWeb(url, CBaseResult.class, resultListener);
					// A null result sends no callback from here, and exceptions are only printed.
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
