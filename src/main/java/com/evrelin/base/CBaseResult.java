package com.evrelin.base;

/**
 * Every backend reply: code 0 on success, another code with msg on a refusal.
 */
public class CBaseResult {

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
