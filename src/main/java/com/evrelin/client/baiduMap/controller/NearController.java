/*
 * Sends a nearby-activities request for NearFragment and routes the reply back to it. getData
 * copies the fragment's parameter map and hands it to ActionController along with NearManager.
 * DataListener passes a non-null payload to initScreen. Each of DataListener's six result
 * callbacks, success or one of the five failure kinds, ends with fragment.callBack, and for a
 * failure the base listener's toast comes first.
 */
package com.evrelin.client.baiduMap.controller;

import com.evrelin.base.vo.NearResult;
import com.evrelin.client.baiduMap.manager.NearManager;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.fragment.NearFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 附近的活动：结果交给 NearFragment，每个回答都让定位按钮重新可用
 */
public class NearController {

	private NearFragment fragment;

	public NearController(NearFragment fragment) {
		this.fragment = fragment;
	}

	public void getData(Map<String, String> map) {
		// NearFragment keeps one map for all its requests, and the request thread adds fields to
		// the map it is given, so each request gets its own copy.
		BaseActivity activity = (BaseActivity) fragment.getActivity();
		ActionController.postData(activity, NearManager.class, new HashMap<String, String>(map),
				new DataListener(activity));
	}

	private class DataListener extends BaseResultListener {

		public DataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			NearResult nearResult = (NearResult) result;
			// A reply with code 0 but no success payload leaves the screen as it was, but callBack
			// below still runs.
			if (nearResult.getSuccess() != null) {
				fragment.initScreen(nearResult.getSuccess());
			}
			fragment.callBack();
		}

		@Override
		public void onFailure(String result) {
			// super shows the toast. callBack runs afterwards, so the fragment is notified
			// whatever went wrong.
			super.onFailure(result);
			fragment.callBack();
		}

		@Override
		public void onServerError(String result) {
			super.onServerError(result);
			fragment.callBack();
		}

		@Override
		public void onNetError() {
			super.onNetError();
			fragment.callBack();
		}

		@Override
		public void onUrlError() {
			super.onUrlError();
			fragment.callBack();
		}

		@Override
		public void onConnectionError() {
			super.onConnectionError();
			fragment.callBack();
		}
	}
}
