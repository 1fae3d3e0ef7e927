/*
 * Static helpers for toasts, progress dialogs, a cash-out form and an image captcha dialog. The
 * cash-out form sends its request on a worker thread and reports back on the thread that clicked.
 * The captcha dialog talks to its page only through handler messages 1 and 2 and the handler's
 * resultMap. The static flag and the static image view are shared by all captcha dialogs, so
 * setVerifyCode changes the one opened last.
 */
package com.calnefen.sys.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.calnefen.sys.activitys.BaseFragmentActivity;
import com.calnefen.sys.newnetwork.BusinessNao;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.NetworkException;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 提示框工具
 */
public class MessageBox {
	/** 图片验证码对话框是否正在显示 */
	public static boolean isRefrensh = false;

	public static void ToastShow(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The back key can cancel this dialog; show1 differs only in that it cannot.
	 */
	public static void show(ProgressDialog dialog, String title, String message) {
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * 不可取消的进度框
	 */
	public static void show1(ProgressDialog dialog, String title, String message) {
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 现金券提现对话框：填写持卡人姓名和银行卡号后提交（UpdateCoupons），成功后关闭
	 */
	public static Dialog EditAlert2(final Context context, final String couponId, final ProgressDialog dialog) {
		final Dialog dlg = new Dialog(context);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(R.layout.money_dialog);
		final EditText name = (EditText) dlg.findViewById(R.id.ed_name);
		final EditText card = (EditText) dlg.findViewById(R.id.ed_card);
		dlg.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		dlg.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String ownerName = name.getText().toString().trim();
				final String cardNo = card.getText().toString().trim();
				// Only empty fields are rejected; no format check is done on the card number.
				if (ownerName.equals("") || cardNo.equals("")) {
					ToastShow("请填写持卡人姓名和银行卡号", context);
					return;
				}
				show(dialog, "提现", "正在提交，请稍等...");
				// Built on the click thread, so the posted result runs there, where dialogs and
				// toasts may be touched.
				final Handler main = new Handler();
				// Read before the thread starts; a missing objectId makes toString throw.
				final String userId = MyApplication.getApplication().getLocalCache().getMap("userInfo")
						.get("objectId").toString();
				new Thread() {
					public void run() {
						String msg = null;
						try {
							// The network call runs off the UI thread; on success msg stays null.
							new BusinessNao(context, null).UpdateCoupons(userId, ownerName, cardNo, couponId);
						} catch (NetworkException e) {
							// The exception message is parsed as JSON, and its error field becomes
							// the toast text.
							msg = new Gson().fromJson(e.getMessage(), Map.class).get("error").toString();
						}
						final String error = msg;
						main.post(new Runnable() {
							public void run() {
								dialog.cancel();
								// On failure the form stays open, so the user can correct it and
								// send again.
								if (error == null)
									dlg.dismiss();
								ToastShow(error == null ? "提现成功" : error, context);
							}
						});
					}
				}.start();
			}
		});
		dlg.show();
		return dlg;
	}

	/** 图片验证码对话框里的图片 */
	private static ImageView regImage;

	/**
	 * 图片验证码对话框，消息发给页面的handler字段
	 */
	public static void EditAlertReg(Context context, String imgUrl, ProgressDialog dialog, String mobile) {
		// The context must be a BaseFragmentActivity; its handler field receives the messages.
		EditAlertReg(context, imgUrl, dialog, mobile, ((BaseFragmentActivity) context).handler);
	}

	/**
	 * 图片验证码对话框：点图片发消息1(换一张)，确定时把输入放进resultMap的imageCode并发消息2
	 */
	public static void EditAlertReg(Context context, String imgUrl, ProgressDialog dialog, String mobile,
			final CustomHandler handler) {
		View view = LayoutInflater.from(context).inflate(R.layout.normal_reg, null);
		final EditText code = (EditText) view.findViewById(R.id.authentication_code);
		final Dialog dlg = new Dialog(context);
		dlg.setTitle("请输入图片验证码");
		dlg.setContentView(view);
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// Clears the flag on any close, whether by cancel, confirm or the back key, since
				// cancel also dismisses.
				isRefrensh = false;
			}
		});
		regImage = (ImageView) view.findViewById(R.id.img);
		regImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(1);
			}
		});
		view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh map on each confirm, so the handler sees only this entry.
				handler.resultMap = new HashMap<String, Object>();
				handler.resultMap.put("imageCode", code.getText().toString().trim());
				dlg.dismiss();
				handler.sendEmptyMessage(2);
			}
		});
		isRefrensh = true;
		// Must come after regImage is assigned above, because the image loads into that shared
		// view.
		setVerifyCode(context, imgUrl);
		dlg.show();
	}

	/**
	 * 换掉对话框里的验证码图片
	 */
	public static void setVerifyCode(Context context, String imgUrl) {
		// Resource 0 means no placeholder and no error image; before any captcha dialog is built,
		// regImage is null.
		Utiltools.loadPic(context, imgUrl, regImage, 0, 0);
	}
}
