/*
 * A bound service whose binder gives callers the service instance, so they can call UploadFile.
 * UploadFile runs on a new thread and uses Commons HttpClient to post param "data" as the body to
 * param "url", with app id and access token headers. It reports back through the given Handler:
 * NET_MSG_UPLOADFILE with the response body under "result" on HTTP 200, or NET_MSG_ERROR with a
 * fixed JSON error text for any other status or any exception.
 */
package com.calnefen.sys.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.Config;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.tools.Utiltools;
import com.google.gson.Gson;

import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;

public class ProcessServices extends Service {

	/**
	 * Created in the constructor, so every bind returns this same binder.
	 */
	public android.os.Binder myBinder;
	private Gson gson;

	@Override
	public IBinder onBind(Intent intent) {

		return myBinder;
	}

	/**
	 * Clients cast the IBinder they receive on connection to this type and call getService to
	 * reach UploadFile.
	 */
	public class ProcessBinder extends Binder {
		public ProcessServices getService() {
			return ProcessServices.this;
		}
	}

	public ProcessServices() {
		myBinder = new ProcessBinder();
		gson = new Gson();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	public void UploadFile(final Map<String, String> param, final Handler handler) {

		new Thread() {
			public void run() {
				HttpClient httpClient = new HttpClient();
				httpClient.getHttpConnectionManager().getParams()
						.setConnectionTimeout(Config.ConnectionTimeout);
				httpClient.getHttpConnectionManager().getParams()
						.setSoTimeout(Config.ReadTimeout);
				String result = null;
				Bundle bd = new Bundle();
				Message message = new Message();
				int statusCode = 0;
				try {
					PostMethod postMethod = new PostMethod(param.get("url"));
					postMethod
							.addRequestHeader("Content-Type", "text/base64");
					postMethod
							.addRequestHeader("X-CRM-Application-Id", "android");
					postMethod
							.addRequestHeader(
									"X-CRM-Access-Token",
									MyApplication.getGlobalVar().getLoginInfo()
											.get("accessToken").toString());

					Utiltools.print("uploader",
							"post request url=" + param.get("url"));
					Utiltools.print("uploader<==", "param=" + gson.toJson(param));

					postMethod.setRequestBody(param.get("data"));

					statusCode = httpClient.executeMethod(postMethod);
					Log.i("uploader", "statusCode=" + statusCode);
					// A non-200 status is thrown into the catch branch, so the Handler sees a
					// status error and a network failure alike.
					if (statusCode == HttpStatus.SC_OK) {
						result = postMethod.getResponseBodyAsString();
						postMethod.releaseConnection();
					} else
						throw new Exception("");
					// 1 is only an internal success marker. It is replaced by
					// CMessage.NET_MSG_UPLOADFILE below, after the result is logged.
					message.what = 1;
					bd.putString("result", result);
				} catch (Exception e) {
					message.what = CMessage.NET_MSG_ERROR;
					bd.putString("result",
							"{\"error\":\"亲，您的网络很不给力哦\"}");
				}
				Log.i("uploader==>", bd.getString("result"));

				if (message.what == 1)
					message.what = CMessage.NET_MSG_UPLOADFILE;
				message.setData(bd);
				handler.sendMessage(message);
			}
		}.start();
	}

}
