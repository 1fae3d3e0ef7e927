/*
 * Base class for validation rules: subclasses read param in check, and getLastError returns the
 * fixed message.
 */
package com.calnefen.sys.tools;

/**
 * 控件验证规则<br>
 * msg为验证失败时的提示，param为规则参数
 */
public abstract class AbsRule {

	protected String msg;

	protected Object[] param;

	public AbsRule(String msg, Object[] param) {
		this.msg = msg;
		this.param = param;
	}

	/**
	 * 验证控件的值，通过返回true
	 */
	public abstract boolean check(AbsControlProperties ap);

	/**
	 * 验证失败时的提示
	 */
	public String getLastError() {
		// Returns msg whether or not check has run or failed.
		return msg;
	}
}
