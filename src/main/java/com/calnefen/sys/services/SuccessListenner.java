/*
 * Volley string-response listener that passes each response body to an Android Handler as a
 * Message whose Bundle holds the raw text under "result". The constructor takes the target Handler
 * and the what-code used on success; checkingResult then sorts the body into success (that code),
 * error-flag match (10002) or "Exception" text (10003).
 */
package com.calnefen.sys.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.calnefen.sys.common.Config;
import com.calnefen.sys.tools.Utiltools;

public class SuccessListenner implements Response.Listener<String>{
	private Handler handler;
	private int code;

	private static final int REQUEST_RESULT_OK = 0;
	private static final int REQUEST_RESULT_ERROR = 1;
	private static final int REQUEST_RESULT_EXCEPTION = 2;
	@Override
	public void onResponse(String response) {
		Utiltools.print("返回的数据是："+response);  		
		Message msg = new Message();
		Bundle bd = new Bundle();

		switch (checkingResult(response)) {
			case REQUEST_RESULT_OK:
				msg.what = code;
				bd.putString("result", response);
				msg.setData(bd);
				break;
			case REQUEST_RESULT_ERROR:
				msg.what = 10002;
				bd.putString("result", response);
				msg.setData(bd);
				break;
			case REQUEST_RESULT_EXCEPTION:
				msg.what = 10003;
				bd.putString("result", response);
				msg.setData(bd); 	
				break;
			default:
				break;
		}
		// Handler.sendMessage queues the message onto the handler's Looper thread, so the caller's
		// handleMessage runs there and not on Volley's callback path.
		handler.sendMessage(msg);
	}

	public SuccessListenner(Handler handler,int code) {
	     this.handler = handler;
	     this.code = code;
	}

	/**
	 * 检查返回信息
	 * @param msg 需要检查的信息
	 */
	private int checkingResult(String msg) {
		String[] errorFlags = Config.errorFlags;
		int result = REQUEST_RESULT_OK;

		// Flags are checked in order, and "Exception" is tested in the same pass: if the first
		// flag is absent but "Exception" is present, the result is EXCEPTION even when a later
		// flag would match. An empty flag array always gives OK.
		for (String temp : errorFlags) {
			if(msg.indexOf(temp) >= 0) {
				result = REQUEST_RESULT_ERROR;
				break;
			} else if(msg.indexOf("Exception") >= 0) {						//结果中包含"Exception"，说明异常了
				result = REQUEST_RESULT_EXCEPTION;
				break;
			}
		}
		return result;
	}
}
