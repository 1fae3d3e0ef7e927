/*
 * Thin string checks; the ID number check is left to IdCard.
 */
package com.calnefen.sys.common;

import com.calnefen.sys.view.IdCard;

/**
 * 字符串校验，null视为不合格
 */
public class DCStrUtil {

	/** 全部为汉字 */
	public static boolean isChinese(String str) {
		// The plus needs at least one character, so an empty string fails.
		return str != null && str.matches("[\\u4e00-\\u9fa5]+");
	}

	/** 身份证号 */
	public static boolean isAuthCard(String card) {
		return IdCard.IDCardValidate(card);
	}
}
