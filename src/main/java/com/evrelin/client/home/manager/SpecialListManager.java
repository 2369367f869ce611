/*
 * Loads a topic's list from speciallist.php on a background thread. A stored result is read first,
 * and the web request follows. The listener can therefore get two successes for one call, first
 * the stored one and then the fresh one.
 */
package com.evrelin.client.home.manager;

import com.evrelin.base.vo.SpecialListResult;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.manager.BaseManager;
import com.evrelin.client.uitl.UtilGsonTransform;

public class SpecialListManager extends BaseManager {
	@Override
	public void onExecute(final IResultListener resultListener) {
		new Thread() {
			String url = "speciallist.php";
			SpecialListResult result = null;

			public void run() {
				try {
					// The stored copy is kept per topic and delivered first, then the web result.
					String local = url + map.get("id");
					result = getResultLocal(local, SpecialListResult.class);
					// A stored copy with no success body is not sent.
					if (result != null && result.getSuccess() != null) {
						sendDataSuccess(result, resultListener);
					}

					result = getResultWeb(url, SpecialListResult.class, resultListener);
					if (result != null) {
						if (result.getCode() == 0) {
							sendDataSuccess(result, resultListener);
							// Only a code-0 web result overwrites the stored copy, and only after
							// it has been delivered. A failed request leaves the old copy in
							// place.
							setResultLocal(local, UtilGsonTransform.toJson(result));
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
