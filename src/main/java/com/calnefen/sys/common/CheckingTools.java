/*
 * Static format checks for form fields; each one returns false on null before it tests a pattern
 * or length.
 */
package com.calnefen.sys.common;

/**
 * 表单格式校验，null视为不合格
 */
public class CheckingTools {

	public static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches(Regx.Mobile);
	}

	/** 密码长度为6-16个字符 */
	public static boolean isPwd(String pwd) {
		// Both ends are inclusive: "12345" fails and "123456" passes.
		return pwd != null && pwd.length() >= 6 && pwd.length() <= 16;
	}

	public static boolean isBankCard(String card) {
		return card != null && card.matches(Regx.Bank);
	}

	public static boolean isEmail(String email) {
		return email != null && email.trim().matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
