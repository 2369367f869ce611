/*
 * Sends message requests for MessageActivity through ActionController.postData. getData uses
 * MessageManager for type 0 and MessageManager_NET otherwise. Its results go to the inner
 * listener, which passes a non-null MessageResult payload to initScreen and calls errorDeal on
 * each failure kind. The read-all and delete calls both post to MessageManagerDel and pass the
 * caller's own listener straight through, so this class does nothing with their results.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.MessageResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.MessageActivity;
import com.evrelin.client.other.manager.MessageManager;
import com.evrelin.client.other.manager.MessageManagerDel;
import com.evrelin.client.other.manager.MessageManager_NET;

import java.util.Map;

public class MessageController {
	
	private MessageActivity activity;
	
	public MessageController(MessageActivity activity) {
		this.activity = activity;
	}
	
	
	/**
	 * For example, type 0 uses MessageManager, while type 1 or 2 uses MessageManager_NET; both
	 * feed the same DataListener.
	 */
	public void getData(int type, Map<String, String> map) {
		if(type == 0){
			ActionController.postData(activity, MessageManager.class, map,
					new DataListener(activity));
		}else{
			ActionController.postData(activity, MessageManager_NET.class, map,
					new DataListener(activity));
		}
		
	}
	
	/**
	 * Posts to the same manager as getDataDel; the two differ only in the map the caller passes.
	 * The caller's listener receives the result, not DataListener.
	 */
	public void getDatadoallRead(Map<String, String> map, IResultListener resultListener) {
		ActionController.postData(activity, MessageManagerDel.class, map,
				resultListener);
	}
	
	public void getDataDel(Map<String, String> map, IResultListener resultListener) {
		ActionController.postData(activity, MessageManagerDel.class, map,
				resultListener);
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
			// The instanceof check drops a result of any other type, or a null result, without a
			// callback. Success also skips the base handler.
			if(result instanceof MessageResult){
				MessageResult ls = (MessageResult) result;
				if (ls.getSuccess() != null) {
					activity.initScreen(ls.getSuccess());
				}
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
