/*
 * Volley request that decodes the raw reply body as text and hands it to the success listener
 * given at construction, while failures go to the error listener passed to Request.
 */
package com.calnefen.sys.newnetwork;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class NormalRequest extends Request<String> {
	
	public Response.Listener<String> successListenner;
	public NormalRequest(int type,String url,Response.Listener<String> success,Response.ErrorListener listener) {
		super(type, url, listener);
		this.successListenner = success;
	}
	
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String result = "";
		try {
			result = new String(response.data,HttpHeaderParser.parseCharset(response.headers,"utf-8"));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name in the headers becomes a ParseError for the error listener.
			return Response.error(new ParseError(e));
		}
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	}
	
	@Override
	protected void deliverResponse(String response) {
		successListenner.onResponse(response);
	}

}
