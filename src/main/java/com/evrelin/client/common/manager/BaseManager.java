/*
 * Base of the request managers. A subclass's onExecute, on its own thread as NearManager does,
 * calls getResultWeb with the map ActionController set, then calls sendDataSuccess or
 * sendDataFailure. Each listener call is posted to the main looper, and nothing is posted when the
 * listener is null. getResultLocal and setResultLocal read and write saved replies under
 * AppData.filePath, using url as the file name.
 */
package com.evrelin.client.common.manager;

import android.os.Handler;
import android.os.Looper;

import com.evrelin.base.CBaseResult;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.uitl.UtilFileManage;
import com.evrelin.client.uitl.UtilGsonTransform;
import com.evrelin.client.uitl.UtilHttp;
import com.evrelin.client.uitl.UtilKumi;

import java.util.Map;

/**
 * 接口请求的基类：子类在自己的线程里调用 getResultWeb，结果都回到主线程交给 listener
 */
public abstract class BaseManager {

	public static final String API_BASE = "http://api.example/app/";

	protected Map<String, String> map;

	public void setMap(Map<String, String> map) {
		this.map = map;
	}

	public abstract void onExecute(IResultListener resultListener);

	/** 请求网络，传输层的错误（code 2 服务器、code 3 连接）直接通知 listener，返回 null */
	protected <T extends CBaseResult> T getResultWeb(String url, Class<T> cls,
			final IResultListener resultListener) {
		if (!UtilKumi.hasInternet()) {
			post(resultListener, new Runnable() {
				public void run() {
					resultListener.onNetError();
				}
			});
			return null;
		}
		final String json = UtilHttp.postData(API_BASE + url, map);
		T result = UtilGsonTransform.fromJson(json, cls);
		// A null parse result or code 2 goes to onServerError with the raw text. json is final so
		// that the posted Runnable can read it.
		if (result == null || result.getCode() == 2) {
			post(resultListener, new Runnable() {
				public void run() {
					resultListener.onServerError(json);
				}
			});
			return null;
		}
		// Code 3 maps to onConnectionError. Every other code, 0 included, is returned for the
		// subclass to judge.
		if (result.getCode() == 3) {
			post(resultListener, new Runnable() {
				public void run() {
					resultListener.onConnectionError();
				}
			});
			return null;
		}
		return result;
	}

	/** 本地保存的上一次结果 */
	protected <T> T getResultLocal(String url, Class<T> cls) {
		return UtilGsonTransform.fromJson(UtilFileManage.readSDData(AppData.filePath, url), cls);
	}

	protected void setResultLocal(String url, String json) {
		UtilFileManage.writeSDData(AppData.filePath, url, json);
	}

	protected void sendDataSuccess(final Object result, final IResultListener resultListener) {
		post(resultListener, new Runnable() {
			public void run() {
				resultListener.onSuccess(result);
			}
		});
	}

	protected void sendDataFailure(final CBaseResult result, final IResultListener resultListener) {
		post(resultListener, new Runnable() {
			public void run() {
				resultListener.onFailure(result.getMsg());
			}
		});
	}

	/**
	 * Posting to the main looper lets callbacks touch views even when getResultWeb runs on a
	 * worker thread.
	 */
	private void post(IResultListener resultListener, Runnable runnable) {
		if (resultListener != null) {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}
}
