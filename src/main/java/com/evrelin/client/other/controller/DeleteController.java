/*
 * Sends a request through ActionController.postData with Collect_Manager and the caller's map, and
 * shows its progress on the CollectActivity. The inner listener shows a load dialog when the
 * request starts. It removes the dialog on success and on each of the five failure callbacks. On
 * success it also calls successDeal on the adapter, if one was supplied. The activity and adapter
 * come from the constructor and are read by the listener.
 */
package com.evrelin.client.other.controller;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.CollectActivity;
import com.evrelin.client.other.adapter.CollectAcAdapter;
import com.evrelin.client.other.manager.Collect_Manager;

import java.util.Map;

public class DeleteController {
	
	private CollectActivity activity;
	
	private CollectAcAdapter adapter;
	
	public DeleteController(CollectActivity activity, CollectAcAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	/**
	 * 开始获取数据
	 * @param map
	 */
	public void getData(Map<String, String> map) {
		ActionController.postData(activity, Collect_Manager.class, map,
				new DataListener(activity));
	}
	
	
	private class DataListener extends BaseResultListener {
		
		public DataListener(BaseActivity act) {
			super(act);
		}
		
		@Override
		public void onSuccess(Object result) {
			super.onSuccess(result);
			activity.removeLoadDialog();
			// The adapter may be null; then a success only closes the load dialog.
			if(adapter != null){
				adapter.successDeal();
			}
			
		}
		
		@Override
		public void onStart() {
			super.onStart();
			activity.showLoadDialog();
		}
		
		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			activity.removeLoadDialog();
		}
		
		@Override
		public void onServerError(String result) {
			super.onServerError(result);
			activity.removeLoadDialog();
		}
		
		@Override
		public void onNetError() {
			super.onNetError();
			activity.removeLoadDialog();
		}
		
		@Override
		public void onUrlError() {
			super.onUrlError();
			activity.removeLoadDialog();
		}
		
		@Override
		public void onConnectionError() {
			super.onConnectionError();
			activity.removeLoadDialog();
		}
		
	}

}
