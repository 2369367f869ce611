/*
 * Sends both the code request and the bind request through BindingPhoneManager. The listener's
 * binding flag tells the two apart. A bind success calls bindingSuccess. A code-send success calls
 * nothing on the activity. Every error calls bindingError for a bind and sendError for a code
 * send.
 */
package com.evrelin.client.other.controller;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.BindingPhoneActivity;
import com.evrelin.client.other.manager.BindingPhoneManager;

import java.util.Map;

/**
 * 绑定手机
 */
public class BindingPhoneController {

	private BindingPhoneActivity activity;

	public BindingPhoneController(BindingPhoneActivity activity) {
		this.activity = activity;
	}

	/**
	 * 发送验证码
	 */
	public void sendCode(Map<String, String> map) {
		// false marks this as the code-send request when the reply comes back.
		ActionController.postData(activity, BindingPhoneManager.class, map,
				new DataListener(activity, false));
	}

	/**
	 * 绑定
	 */
	public void binding(Map<String, String> map) {
		ActionController.postData(activity, BindingPhoneManager.class, map,
				new DataListener(activity, true));
	}

	private class DataListener extends BaseResultListener {

		/**
		 * True for a bind request, false for sending a code.
		 */
		private boolean binding;

		public DataListener(BaseActivity act, boolean binding) {
			super(act);
			this.binding = binding;
		}

		@Override
		public void onSuccess(Object result) {
			// Nothing is called when a code send succeeds.
			if (binding) {
				activity.bindingSuccess();
			}
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			error();
		}

		@Override
		public void onServerError(String result) {
			super.onServerError(result);
			error();
		}

		@Override
		public void onNetError() {
			super.onNetError();
			error();
		}

		@Override
		public void onUrlError() {
			super.onUrlError();
			error();
		}

		@Override
		public void onConnectionError() {
			super.onConnectionError();
			error();
		}

		/**
		 * The five error overrides all end here, after their base handling.
		 */
		private void error() {
			if (binding) {
				activity.bindingError();
			} else {
				activity.sendError();
			}
		}
	}

}
