/*
 * Sends collect list requests with CollectListManager and uploads with Collect_Manager. Each
 * request gets its own listener that calls back into CollectActivity. The list listener chooses
 * the activity method by type. The upload listener reports success through uploadSuccess and every
 * kind of error through uploadError.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.CollectACVOs;
import com.evrelin.base.vo.CollectResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.CollectActivity;
import com.evrelin.client.other.manager.CollectListManager;
import com.evrelin.client.other.manager.Collect_Manager;

import java.util.Map;

/**
 * 收藏：列表（0 初始、1 刷新、2 加载更多）和上传本地收藏
 */
public class CollectController {

	private CollectActivity activity;

	public CollectController(CollectActivity activity) {
		this.activity = activity;
	}

	public void getData(Map<String, String> map, int type) {
		ActionController.postData(activity, CollectListManager.class, map,
				new DataListener(activity, type));
	}

	public void uploadData(Map<String, String> map) {
		ActionController.postData(activity, Collect_Manager.class, map,
				new UploadListener(activity));
	}

	private class DataListener extends BaseResultListener {

		/**
		 * Kept with each listener, so replies to requests that overlap still reach the right
		 * method.
		 */
		private int type;

		public DataListener(BaseActivity act, int type) {
			super(act);
			this.type = type;
		}

		@Override
		public void onSuccess(Object result) {
			CollectACVOs vos = ((CollectResult) result).getSuccess();
			// A reply with no success body calls nothing. DataListener overrides no error
			// callback, so list failures get only the base handling.
			if (vos == null) {
				return;
			}
			if (type == 0) {
				activity.initData(vos);
			} else if (type == 1) {
				activity.refreshData(vos);
			} else {
				activity.loadData(vos);
			}
		}
	}

	private class UploadListener extends BaseResultListener {

		public UploadListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			activity.uploadSuccess();
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			// Each error override runs the base handling first and then uploadError.
			activity.uploadError();
		}

		@Override
		public void onServerError(String result) {
			super.onServerError(result);
			activity.uploadError();
		}

		@Override
		public void onNetError() {
			super.onNetError();
			activity.uploadError();
		}

		@Override
		public void onUrlError() {
			super.onUrlError();
			activity.uploadError();
		}

		@Override
		public void onConnectionError() {
			super.onConnectionError();
			activity.uploadError();
		}
	}
}
