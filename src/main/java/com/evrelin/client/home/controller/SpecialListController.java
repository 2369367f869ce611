/*
 * Sends special-list and like requests for a SpecialListActivity and routes the replies back to
 * it. getData picks a manager class by type and attaches a DataListener that keeps the same type,
 * so the reply later decides whether the activity initializes, appends to or refreshes its screen.
 * like attaches a LikeCallBackListener that only reports success or error. Both listeners call the
 * base listener first on errors and then the activity's handler.
 */
package com.evrelin.client.home.controller;

import com.evrelin.base.vo.SpecialListResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.manager.SpecialListManager;
import com.evrelin.client.home.manager.SpecialListManager_NET;
import com.evrelin.client.other.SpecialListActivity;
import com.evrelin.client.other.manager.LikeManager;

import java.util.Map;

public class SpecialListController {
	
	private SpecialListActivity activity;
	
	public SpecialListController(SpecialListActivity activity) {
		
		this.activity = activity;
	}
	
	public void getData( Map<String,String> map , int type ){
		
		// Type 0 goes through SpecialListManager and every other value through
		// SpecialListManager_NET; the type is also stored in the listener, so 1 and 2 differ only
		// in which screen method handles the reply.
		if( type==0 ){
			ActionController.postData( activity , SpecialListManager.class , map , new DataListener( activity , type ));
		}else{
			ActionController.postData( activity , SpecialListManager_NET.class , map , new DataListener( activity , type ));
		}
	}
	
	public void like( Map<String,String> map ){
		ActionController.postData( activity , LikeManager.class , map , new LikeCallBackListener( activity ));
	}
	
	/**
	 * 获取专题列表回调
	 */
	private class DataListener extends BaseResultListener{

		private int type;

		public DataListener(BaseActivity act, int type) {
			super(act);
			this.type = type;
		}

		@Override
		public void onSuccess(Object result) {
			SpecialListResult specialListResult = (SpecialListResult)result;
			// A reply with no success payload calls no activity method, so the screen is left as
			// it was.
			if( specialListResult.getSuccess()!=null){
				
				// 0 calls initScreen, 1 loadScreen and 2 refreshScreen; any other type drops the
				// data.
				switch (type) {
				case 0:
					activity.initScreen( specialListResult.getSuccess() );
					break;
				case 1:
					activity.loadScreen( specialListResult.getSuccess() );
					break;
				case 2:
					activity.refreshScreen( specialListResult.getSuccess() );
					break;
				default:
					break;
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
			// A server error both runs the activity's general errorDeal and then notifies it
			// separately through onServerError.
			super.onServerError(result);
			activity.errorDeal();
			activity.onServerError();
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
	
	/**
	 * 喜欢回调
	 */
	private class LikeCallBackListener extends BaseResultListener{

		public LikeCallBackListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			// The result object is not read; any success counts as a completed like.
			activity.likeSuccess();
		}
		
		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			activity.likeError();
		}
		
		@Override
		public void onServerError(String result) {
			super.onServerError(result);
			activity.likeError();
		}
	}
	
}
