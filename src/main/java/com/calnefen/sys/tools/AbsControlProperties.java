/*
 * Wraps one named form control for validation and submission. Subclasses supply getValue and
 * setValue. This base keeps the name, a list of rules, and two switches that say whether the rules
 * run and whether the value is posted. checkRule walks the rules in order and stops at the first
 * failure, keeping that rule's message in lastError. Because equality is by name alone, a list of
 * controls can be searched with a probe that carries only a name.
 */
package com.calnefen.sys.tools;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsControlProperties {

	protected String varName;

	protected Context context;
	/**
	 * Both switches start true, and their setters return this so calls can be chained.
	 */
	private boolean isPost = true;
	private boolean isCheckRule = true;
	private List<AbsRule> ruleList;
	private String lastError;

	public AbsControlProperties(String varName, Context context, Object value) {
		this.varName = varName;
		this.context = context;
		this.ruleList = new ArrayList<AbsRule>();
	}

	public AbsControlProperties(String varName) {
		this.varName = varName;
	}

	public boolean ischeckRule() {
		return isCheckRule;
	}

	/**
	 * 返回控件名称
	 * 
	 * @return
	 */
	public String getVarName() {
		return varName;
	}

	/**
	 * 设置属性,true注册, false不注册,默认注册
	 * 
	 * @param isCheckRule
	 *            true or false
	 */
	public AbsControlProperties setCheckRule(boolean isCheckRule) {
		this.isCheckRule = isCheckRule;
		return this;
	}

	public boolean isPost() {
		return isPost;
	}

	public AbsControlProperties setPost(boolean isPost) {
		this.isPost = isPost;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		AbsControlProperties ap = (AbsControlProperties) o;
		return ap.getVarName().equals(this.getVarName());
	}

	/**
	 * 增加规则
	 */
	public AbsControlProperties addRule(AbsRule rule) {
		this.ruleList.add(rule);
		return this;
	}

	public boolean checkRule() {
		for (AbsRule rule : ruleList) {
			if (!rule.check(this)) {
				this.lastError = rule.getLastError();
				return false;
			}
		}
		return true;
	}

	public String getLastError() {
		return lastError;
	}

	public abstract void setValue(Object value);

	public abstract Object getValue();

	@Override
	public String toString() {
		return "AbsControlProperties [varName=" + varName + "]";
	}
}
