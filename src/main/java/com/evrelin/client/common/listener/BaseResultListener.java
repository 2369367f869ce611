/*
 * onStart and onSuccess do nothing, and each failure shows a short toast on the given activity.
 * Subclasses that override a failure and call super keep that toast.
 */
package com.evrelin.client.common.listener;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.IResultListener;
import com.evrelin.client.uitl.StrUtil;

/**
 * 默认的结果处理：失败时提示用户
 */
public class BaseResultListener implements IResultListener {

	private BaseActivity activity;

	public BaseResultListener(BaseActivity act) {
		this.activity = act;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(Object result) {
	}

	@Override
	public void onFailure(String result) {
		// A refusal with a msg that StrUtil.isEmpty reports as empty shows no toast at all.
		if (!StrUtil.isEmpty(result)) {
			activity.showToast(result);
		}
	}

	@Override
	public void onServerError(String result) {
		// The raw reply passed in is not shown; the user sees a fixed message.
		activity.showToast("服务器异常，请稍后再试");
	}

	@Override
	public void onNetError() {
		activity.showToast("网络不可用，请检查网络");
	}

	@Override
	public void onUrlError() {
		activity.showToast("请求地址错误");
	}

	@Override
	public void onConnectionError() {
		activity.showToast("连接服务器失败，请稍后再试");
	}
}
