/*
 * Turns a Volley error into a Handler message. The response body is decoded as UTF-8 only to be
 * logged. The error's message text is then matched against Config.errorFlags to choose what to
 * send: the request's own code with the message text under "result", 10002 for a flagged error, or
 * 10003 when "Exception" appears or anything in the try block throws, for example when the error
 * has no network response.
 */
package com.calnefen.sys.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calnefen.sys.common.Config;
import com.calnefen.sys.tools.Utiltools;

/**
 * 请求失败回调函数
 * 
 */
public class FailedListenner implements Response.ErrorListener {
	private static final int REQUEST_RESULT_OK = 0;
	private static final int REQUEST_RESULT_ERROR = 1;
	private static final int REQUEST_RESULT_EXCEPTION = 2;
	private Handler handler;
	private int code;
	/**
	 * Once set, it stays true for the life of this listener, and checkingResult then always
	 * returns the exception result.
	 */
	private boolean exception = false;

	public FailedListenner(Handler handler, int code) {
		this.handler = handler;
		this.code = code;
	}

	@Override
	public void onErrorResponse(VolleyError result) {
		Log.e("result", "" + result);
		String data = "";
		// Stays at the exception result whenever decoding or checking throws, so those failures
		// are sent as 10003.
		int flag = REQUEST_RESULT_EXCEPTION;
		try {
			data = new String(result.networkResponse.data, "utf-8");
			Utiltools.print("Request 返回的数据是:" + data + "返回的消息是:" + result.getMessage());
			flag = checkingResult(result.getMessage());
		} catch (Exception e) {
			exception = true;
			Utiltools.print("发生了异常");
		}

		Message message = new Message();
		switch (flag) {
		case REQUEST_RESULT_OK:
			message.what = code;
			Bundle bd = new Bundle();
			bd.putString("result", result.getMessage());
			message.setData(bd);
			break;

		case REQUEST_RESULT_ERROR:
			message.what = 10002;

			break;
		case REQUEST_RESULT_EXCEPTION:
			message.what = 10003;
			break;

		default:
			break;
		}
		Utiltools.print("只想说快递反馈来付款链接到时空裂缝  :" + message.what);
		handler.sendMessage(message);
	}

	/**
	 * 请求返回的标示结果
	 * 
	 * @param msg
	 *            请求返回的消息字符串
	 * @return 返回标志，int 0:正常，1 :包含错误标志，2 : Exception
	 */
	private int checkingResult(String msg) {

		if (exception == false) {
			// Each pass tests the current flag first and "Exception" second. For flags ["a","b"]
			// and the message "x Exception", the first pass already returns the exception result.
			// With an empty flag list the loop never runs and the result is OK. A null message
			// throws here, and onErrorResponse reports that as 10003.
			for (String temp : Config.errorFlags) {
				if (msg.indexOf(temp) >= 0)
					return REQUEST_RESULT_ERROR;
				else if (msg.indexOf("Exception") != -1)
					return REQUEST_RESULT_EXCEPTION;
			}
			return REQUEST_RESULT_OK;
		}
		return REQUEST_RESULT_EXCEPTION;
	}

}
