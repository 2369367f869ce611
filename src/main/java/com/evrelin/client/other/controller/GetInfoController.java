/*
 * Posts the given map with LoginManagerV13 and hands the LoginResult to HomeActivity.successDeal.
 * Errors get only the base listener's handling.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.LoginResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.manager.LoginManagerV13;

import java.util.Map;

/**
 * 获取个人信息
 */
public class GetInfoController {

	private HomeActivity activity;

	public GetInfoController(HomeActivity activity) {
		this.activity = activity;
	}

	public void getInfo(Map<String, String> map) {
		ActionController.postData(activity, LoginManagerV13.class, map,
				new DataListener(activity));
	}

	private class DataListener extends BaseResultListener {

		public DataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			// The cast expects the LoginResult type that the manager's success path delivers.
			activity.successDeal((LoginResult) result);
		}
	}

}
