/*
 * Static entry point that passes every argument straight on to IosDailog.CustomAlert.
 */
package com.calnefen.sys.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 旧版的确定/取消对话框，同IosDailog
 */
public class iosDailog {

	public static void CustomAlert(String title, String msg, Context context,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		IosDailog.CustomAlert(title, msg, context, ok, cancel);
	}
}
