/*
 * Wraps one shared Gson instance for converting objects to JSON and back.
 */
package com.evrelin.client.uitl;

import com.google.gson.Gson;

public class UtilGsonTransform {

	/**
	 * Gson is thread-safe, so one static copy serves every caller.
	 */
	private static final Gson gson = new Gson();

	public static String toJson(Object object) {
		return gson.toJson(object);
	}

	/** 不是合法的 json 时返回 null */
	public static <T> T fromJson(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			return null;
		}
	}
}
