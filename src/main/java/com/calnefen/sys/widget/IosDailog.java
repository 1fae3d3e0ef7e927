package com.calnefen.sys.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确定/取消两个按钮的对话框
 */
public class IosDailog {

	public static void CustomAlert(String title, String msg, Context context,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		// A page hosted in a tab (LocalActivityManager) has no window of its own: the dialog goes
		// to the top activity.
		while (context instanceof Activity && ((Activity) context).getParent() != null)
			context = ((Activity) context).getParent();
		// A null listener still closes the dialog when its button is pressed.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", ok).setNegativeButton("取消", cancel).show();
	}

	/** 是否有POS机 */
	public static void BasiListDialog(String title, String msg, Context context,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		// Same dialog as CustomAlert; only the callers' meaning differs.
		CustomAlert(title, msg, context, ok, cancel);
	}

	/** 变更POS结算账户 */
	public static void BasiListDialog1(String title, String msg, Context context,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		CustomAlert(title, msg, context, ok, cancel);
	}
}
