/*
 * Sends one home request through ActionController with HomeManager. DataListener then routes every
 * outcome to the fragment. A result that carries a success body goes to updateScreen. Any other
 * result, and each of the five error callbacks, goes to errorDeal.
 */
package com.evrelin.client.home.controller;

import com.evrelin.base.vo.HomeResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.fragment.HomeFragment;
import com.evrelin.client.home.manager.HomeManager;

import java.util.Map;

/**
 * Loads the home data of AppData.currCityID (UtilHttp posts it as cityid) and hands it to the
 * HomeFragment given at construction.
 */
public class HomeController {

	private HomeFragment fragment;

	public HomeController(HomeFragment fragment) {
		this.fragment = fragment;
	}

	/** type 0 is the first load, 1 a refresh; both ask the web. */
	public void getData(Map<String, String> map, int type) {
		// The fragment must be attached when this runs, and its activity must be a BaseActivity,
		// or the cast fails.
		ActionController.postData(fragment.getActivity(), HomeManager.class, map,
				new DataListener((BaseActivity) fragment.getActivity()));
	}

	private class DataListener extends BaseResultListener {

		public DataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			// The cast expects the HomeResult that HomeManager delivers on code 0.
			HomeResult homeResult = (HomeResult) result;
			// A successful reply with no success body is still handled as an error.
			if (homeResult.getSuccess() != null) {
				fragment.updateScreen(homeResult.getSuccess());
			} else {
				fragment.errorDeal();
			}
		}

		@Override
		public void onFailure(String result) {
			// Each error override first runs the base handling and then errorDeal, so the fragment
			// hears of every kind of failure.
			super.onFailure(result);
			fragment.errorDeal();
		}

		@Override
		public void onServerError(String result) {
			super.onServerError(result);
			fragment.errorDeal();
		}

		@Override
		public void onNetError() {
			super.onNetError();
			fragment.errorDeal();
		}

		@Override
		public void onUrlError() {
			super.onUrlError();
			fragment.errorDeal();
		}

		@Override
		public void onConnectionError() {
			super.onConnectionError();
			fragment.errorDeal();
		}
	}
}
