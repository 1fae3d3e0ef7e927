/*
 * Rule that parses the trimmed value as an int and passes when it is at most param[0]; for
 * example, "7" with limit 10 passes.
 */
package com.calnefen.sys.tools;

/**
 * 最大值比对类
 */
public class MaxRuleImp extends AbsRule  {

	/**
	 * 最大值比对规则<br>
	 * @param msg
	 * @param param
	 *            第一个参数为规则1,表示数字;
	 */
	public MaxRuleImp(String msg, Object[] param) {
		super(msg, param);
	}

	@Override
	public boolean check(AbsControlProperties ap) {
		int value=Integer.parseInt(ap.getValue().toString().trim());
		int limit=(Integer) param[0];
		return value<=limit;
	}
}
