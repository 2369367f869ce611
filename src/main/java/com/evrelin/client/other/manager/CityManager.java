/*
 * Fetches city.php on a background thread as a CityResult. Code 0 goes to sendDataSuccess and
 * other codes to sendDataFailure.
 */
package com.evrelin.client.other.manager;

import com.evrelin.base.vo.city.CityResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;

public class CityManager extends BaseManager {
	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "city.php";
			CityResult result = null;

			public void run() {
				try {
					result = getResultWeb(url, CityResult.class, resultListener);
					// Null results send nothing from this method. Exceptions are printed and
					// dropped.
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
