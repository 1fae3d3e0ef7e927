/*
 * Main rule that turns validation and posting back on for a set of controls when a named control
 * holds a given value. Its parameters are the target name, the expected value and a String array
 * of names to restore. ruleCheck always returns null, so it never fails the check itself.
 */
package com.calnefen.sys.tools;

import com.calnefen.sys.newnetwork.Utiltools;

import java.util.List;

/**
 * 如果指定名称的控件存在，指定控件的值是指定值再执行恢复注册操作
 * 
 * @param str
 *            目标控件名称
 * @param str
 *            目标控件值
 * @param str
 *            需要恢复注册的名字
 */
public class ControlExistRuleImp extends MainAbsRule {

	public ControlExistRuleImp( Object... param) {
		super(param);
	}

	@Override
	public AbsControlProperties ruleCheck(List<AbsControlProperties> controls) {
		String property = (String) param[0];
		String value = (String) param[1];
		String[] remove = (String[]) param[2];
		int findProperty = controls.indexOf(new DefaultControlProperties(property));
		if (findProperty != -1) {
			AbsControlProperties temp = controls.get(findProperty);
			// 如果控件存在同时值为指定值
			if (temp.getValue().equals(value)) {
				// 重置控件属性
				for(String vn:remove){
					int index=controls.indexOf(new DefaultControlProperties(vn));
					if(index==-1){
						Utiltools.print("未找到需移除的控件:"+vn);
					}else{
						AbsControlProperties tp=controls.get(index);
						// The value is left as it is, unlike in the rule that switches controls
						// off.
						tp.setCheckRule(true);
						tp.setPost(true);
					}
				}	
			}
		}
		return null;
	}

	@Override
	public void dataCheck(List<AbsControlProperties> controls) {
		return;
	}

}
