package com.calnefen.sys.common;

/**
 * 字符串校验，null视为不合格
 */
public class DCStrUtil {

	/** 全部为汉字 */
	public static boolean isChinese(String str) {
		return str != null && str.matches("[\\u4e00-\\u9fa5]+");
	}

	/** 身份证号：15位，或18位且末位校验码正确 */
	public static boolean isAuthCard(String card) {
		if (card == null || !card.matches(Regx.Card))
			return false;
		if (card.length() == 15)
			return true;
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (card.charAt(i) - '0') * w[i];
		return "10X98765432".charAt(sum % 11) == card.charAt(17);
	}
}
