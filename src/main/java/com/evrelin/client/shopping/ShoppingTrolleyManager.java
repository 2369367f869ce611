/*
 * Fetches order.php on a background thread and parses the reply into ElectronicListResult, which
 * holds the coupon totals. It routes the result to sendDataSuccess on code 0 and to
 * sendDataFailure otherwise.
 */
package com.evrelin.client.shopping;

import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

/*
 * 电子券接口
 */
public class ShoppingTrolleyManager extends BaseManager {

	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "order.php";
			ElectronicListResult result = null;
			public void run() {
				try {
					result = getResultWeb(url, ElectronicListResult.class, resultListener);
					// A null result ends the thread without calling back from here.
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
