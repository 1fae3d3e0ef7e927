/*
 * Handles the text lines that arrive on a MINA socket session. Each line is parsed as a JSON
 * object and dispatched on its "method" value. "getUserInfo" writes the object back with fixed
 * coordinates, a device name and the peer address added. "showNotifycation" posts a system
 * notification that opens MainActivity1. "sendToApp" rebroadcasts the raw text inside this app.
 * Anything else is only logged.
 */
package com.calnefen.sys.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.calnefen.sys.activitys.MainActivity1;
import com.calnefen.sys.tools.Utiltools;
import com.dratavex.sys.R;
import com.google.gson.Gson;

import java.util.Map;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * 当有网络请求时处理类
 * 
 * 
 */
class MyHandler extends IoHandlerAdapter {
	private final String METHOD_GETUSERINFO = "getUserInfo";
	private final String METHOD_SYSNOTIFY = "showNotifycation";
	private final String METHOD_APPNOTIFY = "sendToApp";
	private Context context;

	public MyHandler(Context context) {
		this.context = context;
	}

	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		Log.i("information", "获取的数据:" + message.toString());
		// Each message must be a JSON object with a "method" entry; otherwise one of the equals
		// calls below throws.
		Map<String, String> param = new Gson().fromJson(message.toString(),
				Map.class);
		if (param.get("method").equals(METHOD_GETUSERINFO)) {
			param.put("x", "12378.213");
			param.put("y", "78910.315");
			param.put("deviceName", "MyName");
			param.put("ips", session.getRemoteAddress().toString());
			// The reply goes out as one line through the text-line codec that NetworkService puts
			// in the filter chain.
			session.write(new Gson().toJson(param));
		} else if (param.get("method").equals(METHOD_SYSNOTIFY)) {
			Bitmap btm = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.about);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context).setSmallIcon(R.drawable.about)
					.setContentTitle(param.get("title"))
					.setContentText(param.get("text"));
			mBuilder.setTicker(param.get("ticker"));
			// "count" must read as an integer, or parseInt throws; the value becomes the number
			// shown on the notification.
			mBuilder.setNumber(Integer.parseInt((param.get("count").toString())));
			mBuilder.setLargeIcon(btm);
			mBuilder.setAutoCancel(true);
			Intent resultIntent = new Intent(context, MainActivity1.class);
			// Creates the PendingIntent
			PendingIntent resultPendingIntent = PendingIntent.getActivity(
					context, 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// A fixed id of 0 makes each new notification replace the previous one instead of
			// stacking.
			mNotificationManager.notify(0, mBuilder.build());
		} else if (param.get("method").equals(METHOD_APPNOTIFY)) {
			Log.i("information", "收到广播消息");
			Intent intent = new Intent();
			// Receivers get the whole JSON text in "value" and parse it themselves.
			intent.putExtra("value", message.toString());
			intent.setAction("com.calnefen.sys");
			// Implicit broadcasts no longer reach manifest receivers (Android 8+): address our own.
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		} else {
			Utiltools.print(" 收到消息:" + message.toString());
		}
	}

}
