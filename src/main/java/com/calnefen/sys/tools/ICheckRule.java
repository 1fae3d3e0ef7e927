package com.calnefen.sys.tools;

/**
 * Custom check callback. It gets the calling rule and returns true when the check passes.
 */
public interface ICheckRule {

	/**
	 * 
	 * @param rule
	 * @return 检查是否通过
	 */
	public abstract boolean startRotine(AbsRule rule);
}
