/*
 * Starts a request: it builds the manager with its no-argument constructor, gives it the map,
 * calls onStart on the caller's thread, then calls onExecute. A manager that cannot be built
 * throws IllegalArgumentException naming the class.
 */
package com.evrelin.client.common.controller;

import android.content.Context;

import com.evrelin.client.common.manager.BaseManager;

import java.util.Map;

/**
 * 请求入口：创建对应的 manager，交给它执行
 */
public class ActionController {

	public static void postData(Context context, Class<? extends BaseManager> managerClass,
			Map<String, String> map, IResultListener resultListener) {
		BaseManager manager;
		try {
			manager = managerClass.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(managerClass.getName(), e);
		}
		manager.setMap(map);
		if (resultListener != null) {
			resultListener.onStart();
		}
		manager.onExecute(resultListener);
	}
}
