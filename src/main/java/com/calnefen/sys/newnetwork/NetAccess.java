/*
 * Sends HTTP requests through the application's shared Volley queue and blocks the calling thread
 * until the reply arrives. The string start returns the raw reply text. The JSON start first adds
 * the merchant id and access token from the cached login info to the header map. It then parses
 * the reply as JSON, wrapping text that is not a JSON object, and throws when the reply contains a
 * configured error flag. Both turn an interrupted wait into NetworkError and a failed request into
 * ServerError.
 */
package com.calnefen.sys.newnetwork;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.calnefen.sys.common.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * network访问。
 * 
 */
public class NetAccess {

	/**
	 * Request body bytes. The string start assigns it when a param is passed; a caller may set it
	 * before the JSON start, which sends it with that one request and clears it.
	 */
	public byte[] body = null;
	/**
	 * Taken from the application object when this instance is built; both start methods add their
	 * requests to it.
	 */
	private RequestQueue requestQueue = MyApplication.getApplication()
			.getRequestQueue();

	public NetAccess(Context ctx) {
	}

	/**
	 * Returns the reply body decoded as text. A non-null param replaces the body field with its
	 * JSON text in the platform default charset. With a null param the field's current bytes are
	 * sent, or an empty body when the field is null.
	 */
	public String start(String url, final Map<String, String> header,
			JSONObject param, int httpMethod, String code,
			int operationTimeout) throws NetworkException {
		Utiltools.print("==============================================");
		Utiltools.print("接收到请求");
		Utiltools.print("功能=====>" + code);
		Utiltools.print("请求URL=====>" + url);
		Utiltools.print("头部=====>" + header.toString());
		Utiltools.print("参数=====>"
				+ (param == null ? "没传入参数" : param.toString()));
		try {
			if (param != null) {
				body = param.toString().getBytes();
			}
			// The future is both success and error listener, so get() below returns the decoded
			// text or throws ExecutionException wrapping the Volley error.
			RequestFuture<String> future = RequestFuture.newFuture();
			NormalRequest nrequest = new NormalRequest(httpMethod, url, future,
					future) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return header;
				}

				@Override
				public byte[] getBody() {

					return body != null ? body : "".getBytes();
				}

				@Override
				public RetryPolicy getRetryPolicy() {
					// One retry with multiplier 1.0 doubles the timeout on the retry: with a
					// timeOut of 10000 ms the first try waits 10000 ms and the retry 20000 ms.
					return new DefaultRetryPolicy(
							Config.timeOut, 1, 1.0f);
				}
			};

			nrequest.setRetryPolicy(new DefaultRetryPolicy(Config.timeOut, 1,
					1.0f));
			nrequest.setTag("network");
			requestQueue.add(nrequest);
			// Waits with no limit of its own; the retry policy bounds the network time, and a
			// timeout surfaces as ExecutionException.
			String result = future.get();
			Utiltools.print("返回结果===============================>" + result);
			return result;
		} catch (InterruptedException e) {
			Utiltools.print("请求异常:" + e.getMessage());
			Utiltools.print("=====================================");
			throw new NetworkException(
					new ExceptionInfo().addCodeAndError(ERRORS.NetworkError)
							.toString());
		} catch (ExecutionException e) {
			// Every Volley failure lands here, including timeouts, lost connections and parse
			// errors, so all of them are reported as ServerError.
			Utiltools.print("请求异常:" + e.getMessage());
			Utiltools.print("=====================================");
			throw new NetworkException(
					new ExceptionInfo().addCodeAndError(ERRORS.ServerError)
							.toString());
		}

	}

	/**
	 * Serializes the whole reply and returns true on the first string from Config.errorFlags found
	 * anywhere in it, in keys or values alike. With no flags or no match it returns false.
	 */
	private boolean isErrorResult(JSONObject result) {
		boolean flag = false;
		String re = result.toString();
		for (String errorFlag : Config.errorFlags) {
			if (re.indexOf(errorFlag) >= 0) {
				flag = true;
				return flag;
			} else {
				flag = false;
			}
		}
		Utiltools.print("没有错误标志");
		return flag;
	}

	/**
	 * Sends the JSON param, or an empty object, and returns the parsed reply. It writes two
	 * headers into the caller's map, so that map must be mutable.
	 */
	public JSONObject start(String url, final Map<String,String> header,
				JSONObject param, int httpMethod, String code) throws NetworkException{
			
			Map<String, Object> userInfo = MyApplication
					.getApplication().getLocalCache().getMap("loginInfo");
			final String merchantId;
			// A non-empty login map must hold both objectId and accessToken, because a missing key
			// gives null and toString() then throws. A null or empty map sends empty strings.
			if (userInfo != null && userInfo.size() != 0) {
				merchantId = userInfo.get("objectId").toString();
			} else {
				merchantId = "";
			}
			final String token;
			if (userInfo != null && userInfo.size() != 0) {
				token = userInfo.get("accessToken").toString();
			} else {
				token = "";
			}
			
			Utiltools.print("=========================================");
			Utiltools.print("接收到请求");
			Utiltools.print("功能=====>" + code);
			Utiltools.print("请求URL=====>" + url);
			Utiltools.print("头部=====>" + header.toString());
			Utiltools.print("参数=====>"
					+ (param == null ? "没传入参数" : param.toString()));
			// Added after the header log line, so the logged headers do not show these two.
			header.put("X-CRM-Merchant-Id", merchantId);
			header.put("X-CRM-Access-Token", token);
			Config.token = token;
			// A body set before the call (the upload) goes with this request only.
			final byte[] sent = param != null ? param.toString().getBytes() : body;
			body = null;
			RequestFuture<JSONObject> future = RequestFuture.newFuture();
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(httpMethod, url,
					param == null? new JSONObject():param , future, future){
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return header;
					
				};
				
				@Override
				public byte[] getBody() {
					return sent != null ? sent : super.getBody();
				}
				
				@Override
				public RetryPolicy getRetryPolicy() {
					return new DefaultRetryPolicy(Config.timeOut, 1,1.0f);
				}
				@Override
				protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
					JSONObject parseResult;
					String result = "";
					try {
						result = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
						parseResult = new JSONObject(result);
					} catch (UnsupportedEncodingException e) {
						return Response.error(new ParseError(e));
					} catch (JSONException je) {
						// 不是JSON对象时，把原始文本放进result字段并加上exception标记
						Utiltools.print("发生json转换异常，改为list进行处理");
						Map<String,String> data = new HashMap<String, String>();
						data.put("exception", "123");
						data.put("result", result);
						try {
							// Example: a reply of [1,2] is not a JSON object and becomes
							// {"exception":"123","result":"[1,2]"}.
							parseResult = new JSONObject(new JSONObject(data).toString());
							return Response.success(parseResult,HttpHeaderParser.parseCacheHeaders(response));
						} catch (JSONException e) {
							return Response.error(new ParseError(je));
						}
					}
					return Response.success(parseResult, HttpHeaderParser.parseCacheHeaders(response));
				}
			};
			
			jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(Config.timeOut, 1, 1.0f));
			jsonObjRequest.setTag("network");
			requestQueue.add(jsonObjRequest);
			JSONObject result = null;
			boolean isList = false;
			try {
				result = future.get();
				Map<String,String> resultMap = new HashMap<String, String>();
				try {
					// getString throws when the key is absent, and the empty catch leaves isList
					// false. Any reply object with an exception key takes this branch, not only
					// wrapped ones. It returns just the result field and skips the error-flag
					// check.
					isList = result.getString("exception") != null;
					if(isList) {
						resultMap.put("result", result.getString("result"));
						Utiltools.print("返回结果=====>"+resultMap.toString());
						Utiltools.print("请求结束");
						Utiltools.print("============================================");
						return new JSONObject(resultMap);
					}
				} catch(JSONException je) {}
				Utiltools.print("返回结果=====>" + ((isList ? resultMap.get("result"):result.toString())));
				Utiltools.print("请求结束");
				Utiltools.print("=========================================");
				// A match throws with the full reply text as the message.
				if (isErrorResult(result)) {
					throw new NetworkException(result.toString());
				} else {
					return result;
				}
			} catch (InterruptedException e) {
				Utiltools.print("请求异常:" + e.getMessage());
				Utiltools.print("=========================================");
				throw new NetworkException(
						new ExceptionInfo().addCodeAndError(ERRORS.NetworkError)
								.toString());
			} catch (ExecutionException e) {
				Utiltools.print("请求异常:" + e.getMessage());
				Utiltools.print("=========================================");
				throw new NetworkException(
						new ExceptionInfo().addCodeAndError(ERRORS.ServerError)
								.toString());
			}
		}
}
