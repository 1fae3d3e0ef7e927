/*
 * Rule that passes when the control's value, as a string, equals any parameter; non-string
 * parameters never match, and with no parameters it always fails.
 */
package com.calnefen.sys.tools;

/**
 * 值等于规则
 */
public class EqualsRuleImp extends AbsRule {
	/**
	 * 比对规则<br>
	 * @param msg
	 * @param param
	 *            全部参数为可接受的值,控件值等于其中任一参数时通过;
	 */
	public EqualsRuleImp(String msg, Object[] param) {
		super(msg, param);
	}

	@Override
	public boolean check(AbsControlProperties ap) {
		boolean matched=false;
		//循环全部参数
		for (Object va : param) {
			if (va.equals(ap.getValue().toString())) {
				matched=true;
				break;
			}
		}
		return matched;
	}
}
