/*
 * Turns request outcomes posted as messages into UI feedback: 10002 carries a JSON error string
 * under "result", 10003 means the connection failed, and each branch cancels the dialog passed in.
 */
package com.calnefen.sys.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calnefen.sys.activitys.Home;
import com.google.gson.Gson;

import java.util.Map;

public class CustomHandler extends Handler {
	private ProgressDialog dialog;
	private Context context;
	
	public CustomHandler(Context context, ProgressDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10002:
			try {
				dialog.cancel();
				Map<String, Object> errObj = new Gson().fromJson(msg.getData().getString("result"), Map.class);
				String code = errObj.get("code").toString();
				// Compared as text, so code must arrive as the string "402" or "404"; a JSON
				// number would parse to a Double and print as 402.0.
				if (code.equals("402") || code.equals("404")) {
					MessageBox.ToastShow("您的账户在别处登录", context.getApplicationContext());
				} else {
					MessageBox.ToastShow(errObj.get("error").toString(), context.getApplicationContext());
				}
			} catch (Exception e) {
				// Reached on any failure above, such as a null result string or a missing code or
				// error key.
				dialog.cancel();
				MessageBox.ToastShow("您的网络不稳定，请检测网络", context);
				// Waits three seconds off the main thread, then returns to Home with activities
				// above it cleared; the cast below requires context to be an Activity.
				new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						Intent intent = new Intent(context, Home.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
						((Activity) context).finish();
					}
				}.start();
			}
			break;
		case 10003:
			//Connection Failed
			MessageBox.ToastShow("您的网络不稳定，请检查您的网络", context.getApplicationContext());
			dialog.cancel();
			break;
		}
	}
}
