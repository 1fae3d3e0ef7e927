package com.calnefen.sys.tools;

import java.util.List;

/**
 * 主规则<br>
 * 主规则在子规则之前执行<br>
 * 在{@link #dataCheck(List)}中可检查字段类型，向数据表中添加的数据等<br>
 * 在{@link #ruleCheck(List)}中进行规则验证，规则验证成功时可以返回null，验证失败时返回验证失败的控件属性
 */
public abstract class MainAbsRule {
	/**
	 * 失败原因
	 */
	protected String lastError;

	/**
	 * 参数
	 */
	protected Object[] param;

	/**
	 * 精确规则的参数<br>
	 * 
	 */
	public MainAbsRule(Object... param) {
		// Rule parameters are kept as given, and each subclass casts them by position.
		this.param = param;
	}

	/**
	 * 返回失败原因，在{@link #ruleCheck(List)}方法中赋值
	 * 
	 * @return
	 */
	public String getLastError() {
		return lastError;
	}

	/**
	 * 拿到控件数据后执行此法<br>
	 * 如 addControl或addDate
	 * 
	 * @param controls
	 */
	public abstract void dataCheck(List<AbsControlProperties> controls);

	/**
	 * 规则检测触发时调用<br>
	 * 方法验证若失败返回未符合限制的控件属性信息<br>
	 * <li>注意:
	 * <b><i>本类中给定的规矩注册列表会被完全执行,需要为控件实例化执行{@link AbsControlProperties#setCheckRule(boolean)}操作
	 * </i></b><br>
	 * <b><i>如不注册:本类验证时将不验证此控件的值</b></i>
	 * 
	 * @param controls
	 *            注册列表
	 * @return 成功返回null
	 */
	public abstract AbsControlProperties ruleCheck(List<AbsControlProperties> controls);
}
