/*
 * Holds an error code and message and writes them out as a JSON object with the keys code and
 * error.
 */
package com.calnefen.sys.newnetwork;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 错误信息：code和error，toString为JSON
 */
public class ExceptionInfo {
	private String code = "";
	private String error = "";

	public ExceptionInfo() {
	}

	public ExceptionInfo(String code, String error) {
		this.code = code;
		this.error = error;
	}

	/**
	 * Copies both fields from info and returns this, so calls can chain.
	 */
	public ExceptionInfo addCodeAndError(ExceptionInfo info) {
		this.code = info.code;
		this.error = info.error;
		return this;
	}

	@Override
	public String toString() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("code", code);
		map.put("error", error);
		// Because a HashMap is used, the two keys may come out in either order.
		return new JSONObject(map).toString();
	}
}
