/*
 * Posts login data through ActionController.postData and sends the outcome to LoginActivity. The
 * one-argument getData always uses LoginManager. The two-argument form uses LoginManager for type
 * 0 and LoginManagerV13 for any other value. The inner listener passes a non-null success payload
 * to successDeal. After the base handling of each failure kind it calls errorDeal.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.LoginResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.LoginActivity;
import com.evrelin.client.other.manager.LoginManager;
import com.evrelin.client.other.manager.LoginManagerV13;

import java.util.Map;

/**
 * 登陆
 */
public class LoginController {
	
	private LoginActivity activity;
	
	public LoginController(LoginActivity activity) {
		this.activity = activity;
	}

	public void getData(Map<String, String> map) {
		ActionController.postData(activity, LoginManager.class, map,
				new DataListener(activity));
	}
	
	/**
	 * For example, type 0 selects LoginManager, while type 1 or -1 both select LoginManagerV13.
	 */
	public void getData(Map<String, String> map, int type) {
		if (type == 0) {
			ActionController.postData(activity, LoginManager.class, map,
					new DataListener(activity));
		} else {
			ActionController.postData(activity, LoginManagerV13.class, map,
					new DataListener(activity));
		}
	}
	
	
	private class DataListener extends BaseResultListener {
		
		public DataListener(BaseActivity act) {
			super(act);
		}
		
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(Object result) {
			// Unlike the failure callbacks, success skips the base handler. When getSuccess() is
			// null, the activity gets neither successDeal nor errorDeal.
			LoginResult loginResult = (LoginResult) result;
			if (loginResult.getSuccess() != null) {
				activity.successDeal(loginResult.getSuccess());
			}
		}
		
		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			activity.errorDeal();
		}
		
		@Override
		public void onServerError(String result) {
			super.onServerError(result);
			activity.errorDeal();
		}
		
		@Override
		public void onNetError() {
			super.onNetError();
			activity.errorDeal();
		}
		
		@Override
		public void onUrlError() {
			super.onUrlError();
			activity.errorDeal();
		}
		
		@Override
		public void onConnectionError() {
			super.onConnectionError();
			activity.errorDeal();
		}
		
	}

}
