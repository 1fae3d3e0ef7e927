/*
 * Shows a message with confirm and cancel buttons. Both taps go through the single onClick, which
 * hands each one to the listener registered for it.
 */
package com.calnefen.sys.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dratavex.sys.R;

/**
 * 新版本提示框：确认(下载)和取消两个回调
 */
public class WelcomeDialog extends Dialog implements View.OnClickListener {
	private String message;
	private onAttendOrNotListener attendListener;
	private onCancelListener cancelListener;

	public interface onAttendOrNotListener {
		void AttendOrNot();
	}

	public interface onCancelListener {
		void Cancel();
	}

	public WelcomeDialog(Context context, String message) {
		super(context);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog_welcome);
		// Only the buttons close it: the cancel callback decides whether the app goes on.
		setCancelable(false);
		((TextView) findViewById(R.id.diaolog_title_tv)).setText(message);
		findViewById(R.id.confirm_btn).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
	}

	/**
	 * Set both listeners before the dialog can be tapped, because onClick calls them without a
	 * null check.
	 */
	public void setOnAttendOrNotListener(onAttendOrNotListener listener) {
		attendListener = listener;
	}

	public void setCancelListener(onCancelListener listener) {
		cancelListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the confirm button counts as cancel. Confirm dismisses before
		// calling its listener. The cancel branch does not dismiss, so the dialog stays open
		// unless the cancel listener closes it or ends the screen.
		if (v.getId() == R.id.confirm_btn) {
			dismiss();
			attendListener.AttendOrNot();
		} else {
			cancelListener.Cancel();
		}
	}
}
