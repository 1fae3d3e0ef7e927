/*
 * Rule whose result comes entirely from the supplied ICheckRule, which is handed this rule rather
 * than the control being checked.
 */
package com.calnefen.sys.tools;

/**
 * 自定义规则,检查结果由ICheckRule决定，请谨慎使用
 */
public class FunctionRuleImp extends AbsRule {
	protected ICheckRule checkRule;

	/**
	 * 自定义规则,检查结果由ICheckRule决定，请谨慎使用
	 * 
	 * @param msg
	 * @param param
	 * @param checkRule
	 *            自定义规则
	 */
	public FunctionRuleImp(String msg, Object[] param, ICheckRule checkRule) {
		super(msg, param);
		this.checkRule = checkRule;
	}

	@Override
	public boolean check(AbsControlProperties ap) {
		return this.checkRule.startRotine(this);
	}
}
