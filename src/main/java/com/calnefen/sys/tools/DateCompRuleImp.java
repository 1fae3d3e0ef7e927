package com.calnefen.sys.tools;

import android.annotation.SuppressLint;

import com.calnefen.sys.newnetwork.Utiltools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 验证日期大小
 */
public class DateCompRuleImp extends AbsRule {
	/**
	 * 参数1:比对方式(eq=相等 lt=小于 gt=大于) <br>
	 * 参数2:比对日期,和当前配置的日期控件值进行对比
	 * 
	 * @param msg
	 * @param param
	 */
	public DateCompRuleImp(String msg, Object[] param) {
		super(msg, param);
	}

	@Override
	public boolean check(AbsControlProperties ap) {
		// param[0] must be "eq", "lt" or "gt". Any other operator makes the check fail.
		String opt = (String) param[0];
		String date = (String) param[1];
		if (opt.equals("eq")) {
			// The control's value comes first. With "lt", the check passes when the control's date
			// is earlier than param[1].
			if (this.compare_date((String) ap.getValue(), date) == 0) {
				return true;
			}
		} else if (opt.equals("lt")) {
			if (this.compare_date((String) ap.getValue(), date) < 0) {
				return true;
			}
		} else if (opt.equals("gt")) {
			if (this.compare_date((String) ap.getValue(), date) == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param d1
	 * @param d2
	 * @return 1:d1>d2 ,-1: d1<d2 , 0: d1=d2 , 2: 日期无效
	 */
	@SuppressLint("SimpleDateFormat")
	public static int compare_date(String d1, String d2) {

		// Parses day-precision dates in the default time zone, so times of day never affect the
		// result. A new formatter is created on every call.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Utiltools.printE("startdate=" + d1 + "    endDate=" + d2);
		try {
			long d11 = df.parse(d1).getTime();
			long d22 = df.parse(d2).getTime();
			// Only the sign of the millisecond difference is used, so the result is 1, -1 or 0; a
			// date that does not parse gives 2, which no comparison accepts.
			if (d11 - d22 > 0) {
				return 1;
			} else if (d11 - d22 < 0) {
				return -1;
			} else {
				return 0;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 2;
	}

	/**
	 * 返回当前系统日期 返回格式=yyyy-MM-dd
	 * 
	 * @return
	 */
	public static String getCurrentDateToString() {
		// Uses the same pattern as compare_date, so the result can be passed directly as a
		// comparison date.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		return df.format(new Date());
	}
}
