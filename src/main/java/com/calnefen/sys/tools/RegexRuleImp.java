/*
 * Rule that passes when the trimmed value matches the whole pattern.
 */
package com.calnefen.sys.tools;

/**
 * 正则验证<br>
 * param[0]为正则表达式，控件的值须整体匹配
 */
public class RegexRuleImp extends AbsRule {

	public RegexRuleImp(String msg, Object[] param) {
		super(msg, param);
	}

	@Override
	public boolean check(AbsControlProperties ap) {
		// A null value fails; param[0] must be a String, or the cast throws.
		return ap.getValue() != null && ap.getValue().toString().trim().matches((String) param[0]);
	}
}
