/*
 * Posts an empty parameter map with CityManager and passes the CityResult to the activity's
 * success method. Failures get only BaseResultListener's default handling.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.city.CityResult;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.CityActivity;
import com.evrelin.client.other.manager.CityManager;

import java.util.HashMap;

public class CityController {

	private CityActivity activity;

	public CityController(CityActivity activity) {
		this.activity = activity;
	}

	public void getData() {
		// Each call sends a new empty map, so no parameters are added here.
		ActionController.postData(activity, CityManager.class, new HashMap<String, String>(),
				new BaseResultListener(activity) {
					@Override
					public void onSuccess(Object result) {
						CityController.this.activity.success((CityResult) result);
					}
				});
	}
}
