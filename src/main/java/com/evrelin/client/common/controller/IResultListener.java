/*
 * onStart comes from ActionController; BaseManager posts its other calls to the main thread.
 */
package com.evrelin.client.common.controller;

public interface IResultListener {

	void onStart();

	void onSuccess(Object result);

	void onFailure(String result);

	void onServerError(String result);

	void onNetError();

	void onUrlError();

	void onConnectionError();
}
