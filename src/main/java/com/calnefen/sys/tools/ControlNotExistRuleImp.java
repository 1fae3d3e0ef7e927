/*
 * Main rule that switches off a set of controls when a named control holds a given value. Each
 * listed control found by name stops being validated and posted, and its value is set to an empty
 * string. The parameters are the target name, the expected value and a String array of names, and
 * ruleCheck always returns null.
 */
package com.calnefen.sys.tools;

import com.calnefen.sys.newnetwork.Utiltools;

import java.util.List;

/**
 * 如果指定名称的控件存在，指定控件的值是指定值再执行注册移除操作
 * 
 * @param str
 *            目标控件名称
 * @param str
 *            目标控件值
 * @param str
 *            需要移除注册的名字
 */
public class ControlNotExistRuleImp extends MainAbsRule {

	public ControlNotExistRuleImp( Object... param) {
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
					// A name that is not found is only logged, and the loop goes on to the next
					// one.
					if(index==-1){
						Utiltools.print("未找到需移除的控件:"+vn);
					}else{
						AbsControlProperties tp=controls.get(index);
						tp.setCheckRule(false);
						tp.setPost(false);
						tp.setValue("");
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
