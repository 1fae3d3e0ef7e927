/*
 * On each start, spawns a thread that opens a MINA TCP connection to a host and port read from
 * system properties. A logging filter and a UTF-8 text-line codec sit in front of MyHandler.
 * Binding is not supported.
 */
package com.calnefen.sys.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 用于处理网络请求
 * 
 */
public class NetworkService extends Service {

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		new Thread() {
			@Override
			public void run() {
				Log.i("information", "服务已经启动了!!");
				// Every onStart builds a new connector and connection. connect returns at once,
				// and the session then runs on MINA's own threads.
				NioSocketConnector connect = new NioSocketConnector();
				connect.getFilterChain().addLast("logger", new LoggingFilter());
				// Splits incoming bytes into one String per line for messageReceived, and adds a
				// line delimiter to each String written back.
				connect.getFilterChain().addLast(
						"codec",
						new ProtocolCodecFilter(new TextLineCodecFactory(
								Charset.forName("utf-8"))));
				connect.setHandler(new MyHandler(getApplicationContext()));
				connect.connect(new InetSocketAddress(System.getProperty("calnefen.socket.host", "192.168.6.66"),
						Integer.parseInt(System.getProperty("calnefen.socket.port", "9527"))));
			}
		}.start();
		super.onStart(intent, startId);
	}
}
