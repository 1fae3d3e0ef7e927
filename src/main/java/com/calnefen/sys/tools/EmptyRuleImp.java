/*
 * Rule that passes only when the value is non-null and, after trimming, is neither empty nor the
 * placeholder 请选择.
 */
package com.calnefen.sys.tools;

/**
 * 控件非空验证规则<br>
 * 不需要参数,不能为null或""或"请选择",否则返回失败
 */
public class EmptyRuleImp extends AbsRule {

	/**
	 * 控件非空验证规则<br>
	 * 不需要参数,不能为null或""或"请选择",否则返回失败
	 */
	public EmptyRuleImp(String msg, Object[] param) {
		super(msg, param);
	}

	@Override
	public boolean check(AbsControlProperties ap) {
		if (ap.getValue() != null && ap.getValue().toString().trim().length() != 0
				&& !ap.getValue().toString().trim().equals("请选择")) {
			return true;
		}
		return false;
	}
}
