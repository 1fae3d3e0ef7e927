/*
 * Rule on the trimmed length of the value's string form. With one bound, or a second bound of 0,
 * it checks length <= first. Otherwise it checks first <= length <= second; for example, bounds 2
 * and 5 reject "a" but accept "abc".
 */
package com.calnefen.sys.tools;

/**
 * 长度验证<br>
 */
public class LengthRuleImp extends AbsRule {
	/**
	 * 
	 * @param msg
	 * @param param
	 *            第一个参数为规则1,表示首个数字;第二个参数为可选参数,表示最大值;
	 *            <B>例如:param[0]=1,不传param[1],表示验证只能 <=1</B> <B>
	 *            例如:param[0]=1,param[1]=10,表示验证只能 >=1 且 <=10</B>
	 */
	public LengthRuleImp(String msg, Object... param) {
		super(msg, param);
		this.param = param;
	}

	@Override
	public boolean check(AbsControlProperties ap) {
		int one = (Integer) param[0];
		int sec = 0;
		int len = ap.getValue().toString().trim().length();
		if (param.length == 2) {
			sec = (Integer) param[1];
		}
		if (sec == 0) {
			return len <= one;
		} else if (len >= one && len <= sec) {
			return true;
		}
		return false;
	}
}
