/*
 * A Volley StringRequest whose headers, parameters and body are supplied from outside. Every
 * request sends the shared Config.requestHeader map as its headers. Its body is the raw bytes in
 * the public body field, or, when that is null, the param map serialized to JSON. Each constructor
 * logs the method and URL.
 */
package com.calnefen.sys.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.calnefen.sys.common.Config;
import com.calnefen.sys.tools.Utiltools;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 提供一个带参数带消息头的post请求
 * 
 * 
 */
public class RequestMethod extends StringRequest {
	/**
	 * Set this before the queue sends the request to replace the JSON body with raw bytes.
	 */
	public byte[] body = null;
	public Map<String, String> param;

	/**
	 * Leaves param null, so getBody sends Gson's text for null, the four bytes "null", unless body
	 * is set.
	 */
	public RequestMethod(int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		showRequestMethod(method, url);
	}

	public RequestMethod(int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,
			Map<String, String> param) {
		super(method, url, listener, errorListener);
		this.param = param;
		showRequestMethod(method, url);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Utiltools.print("头部信息是:" + Config.requestHeader.toString());
		// Every request returns the same map object, so a change to Config.requestHeader affects
		// all requests.
		return Config.requestHeader;

	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// only the keys are logged, values may hold passwords or tokens
		Utiltools.print("参数是:" + param.keySet());
		// getBody is overridden below, so this map is not form-encoded into the POST body; it goes
		// out as JSON there instead.
		return param;
	}

	/**
	 * 简单显示请求类型和地址
	 * 
	 * @param url
	 *            the Request请求的Url
	 */
	private void showRequestMethod(int method, String url) {
		String str = "";
		switch (method) {
		case Method.GET:
			str = "请求类型:GET" + "url=" + url;
			break;
		case Method.POST:
			str = "请求类型:POST" + "url=" + url;
			break;
		case Method.PUT:
			str = "请求类型:PUT" + "url=" + url;
			break;
		case Method.DELETE:
			str = "请求类型:DELETE" + "url=" + url;
			break;

		// Any other method logs an empty string.
		default:
			break;
		}

		Utiltools.print(str);
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		if (body != null) {
			Utiltools.print("body:" + new String(body));
			return body;
		} else {
			String str = new Gson().toJson(param);
			// only the keys are logged, values may hold passwords or tokens
			Utiltools.print("参数是:" + (param == null ? null : param.keySet()));

			// String.getBytes uses the platform default charset, which is UTF-8 on Android.
			return str.getBytes();
		}
	}
}
