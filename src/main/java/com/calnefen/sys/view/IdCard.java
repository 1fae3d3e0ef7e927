/*
 * Checks the format and birth date of an ID number, and for 18-digit numbers also the check
 * character.
 */
package com.calnefen.sys.view;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验
 */
public class IdCard {

	/**
	 * 15位或18位，出生日期有效且不晚于今天，18位的末位校验码正确(X不分大小写)
	 */
	public static boolean IDCardValidate(String card) {
		if (card == null || !card.matches("\\d{15}|\\d{17}[\\dXx]"))
			return false;
		// A 15-digit number gets "19" put in front of its six-digit date.
		String birth = card.length() == 15 ? "19" + card.substring(6, 12) : card.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects impossible dates, such as month 13, instead of rolling them over.
		format.setLenient(false);
		try {
			if (format.parse(birth).after(new Date()))
				return false;
		} catch (ParseException e) {
			return false;
		}
		if (card.length() == 15)
			return true;
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (card.charAt(i) - '0') * w[i];
		// The weighted sum of the first 17 digits, taken mod 11, picks the expected character from
		// this string.
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(card.charAt(17));
	}
}
