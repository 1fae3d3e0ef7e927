/*
 * A dialog with year, month and day NumberPickers. Every wheel change recomputes the day wheel's
 * maximum from the chosen year and month. On confirm, the listener gets the chosen date with month
 * and day padded to two digits, plus the hour and minute stored from the constructor.
 */
package com.calnefen.sys.widget.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.dratavex.sys.R;

import java.util.Calendar;

/**
 * 滚轮选日期的对话框：年、月、日三个滚轮，确定时回调所选日期(月日两位)
 */
public class BirthDateDialog extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {

	public interface PriorityListener {
		void refreshPriorityUI(String year, String month, String day, String hours, String mins);
	}

	private PriorityListener listener;
	private NumberPicker year, month, day;
	private int hour, min;

	/**
	 * year为0(没有原值)时从今天开始
	 */
	public BirthDateDialog(Context context, PriorityListener listener, int year, int month, int day, int hour,
			int min, int sec, int screenWidth, int screenHeight, String title) {
		super(context);
		this.listener = listener;
		this.hour = hour;
		this.min = min;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.date_select_wheel);
		getWindow().setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
		Calendar now = Calendar.getInstance();
		// A year of 0 means there is no earlier value, so today's year, month and day replace all
		// three arguments.
		if (year == 0) {
			year = now.get(Calendar.YEAR);
			month = now.get(Calendar.MONTH) + 1;
			day = now.get(Calendar.DAY_OF_MONTH);
		}
		// The year wheel spans thirty years on either side of the current year.
		this.year = wheel(R.id.year, now.get(Calendar.YEAR) - 30, now.get(Calendar.YEAR) + 30, year);
		this.month = wheel(R.id.month, 1, 12, month);
		this.day = wheel(R.id.day, 1, 31, day);
		// Called once by hand, with no picker, so the day limit already fits the starting year and
		// month before the user turns any wheel.
		onValueChange(null, 0, 0);
		findViewById(R.id.confirm_btn).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
	}

	private NumberPicker wheel(int id, int min, int max, int value) {
		NumberPicker picker = (NumberPicker) findViewById(id);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setOnValueChangedListener(this);
		return picker;
	}

	/** 日的上限跟着年月变 */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, hence the minus one, and day 1 stops the date rolling
		// into the next month; month 2 gives a maximum of 28 or 29 depending on the year.
		c.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirm_btn) {
			// "%02d" turns 3 into "03", while the year is passed unpadded.
			listener.refreshPriorityUI(String.valueOf(year.getValue()), String.format("%02d", month.getValue()),
					String.format("%02d", day.getValue()), String.format("%02d", hour), String.format("%02d", min));
			dismiss();
		} else {
			cancel();
		}
	}
}
