/*
 * Rule that passes when the value, cast directly to Integer rather than parsed, lies between
 * param[0] and param[1] inclusive; for example, 5 with bounds 1 and 10 passes.
 */
package com.calnefen.sys.tools;

/**
 * 范围比对类
 */
public class RangeRule extends AbsRule  {

	/**
	 * 范围比对规则<br>
	 * @param msg
	 * @param param
	 *            第一个参数为规则1,表示首个数字;第二个参数为规则2,表示第二个数字;
	 *           <B>例如:param[0]=1,param[1]=10,表示验证 <=10 且>=1</B>
	 */
	public RangeRule(String msg, Object[] param) {
		super(msg, param);
	}

	@Override
	public boolean check(AbsControlProperties ap) {
		int min=(Integer) param[0];
		int max=(Integer) param[1];
		int value=(Integer) ap.getValue();
		if(value<=max&&value>=min){
			return true;
		}
		return false;
	}
}
