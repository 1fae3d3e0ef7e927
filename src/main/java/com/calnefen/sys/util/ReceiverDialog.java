/*
 * Forwards every broadcast it receives to the CustomHandler it was built with, as an empty message
 * with code 12345, so that handler does the work.
 */
package com.calnefen.sys.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calnefen.sys.newnetwork.CustomHandler;

public class ReceiverDialog extends BroadcastReceiver {

	private CustomHandler handler;

	public ReceiverDialog() {
	}

	public ReceiverDialog(CustomHandler handler) {
		super();
		this.handler = handler;
	}

	@Override public void onReceive(Context context, Intent intent) {
		handler.sendEmptyMessage(12345);
	}
}
