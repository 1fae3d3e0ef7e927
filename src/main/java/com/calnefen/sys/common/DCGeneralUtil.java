/*
 * Passes phone checks to CheckingTools.isMobile, so both give the same answer.
 */
package com.calnefen.sys.common;

/**
 * 通用校验，null视为不合格
 */
public class DCGeneralUtil {

	public static boolean isMobilePhoneNo(String mobile) {
		return CheckingTools.isMobile(mobile);
	}
}
