package com.calnefen.sys.tools;

import android.content.Context;

import com.calnefen.sys.newnetwork.Utiltools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 初始化控件数据
 */
public abstract class InitControlValue {

	/**
	 * 检查数据本类仅存放需要注册控件的值<br>
	 * 
	 * @return:检查成功后返回null,否则返回未符合规定的控件属性类
	 * @see #addControl(AbsControlProperties)
	 */
	public AbsControlProperties checkData() {
		// 执行主规则
		for (MainAbsRule mr : mainRule) {
			// Every main rule's dataCheck runs before any ruleCheck, so data added there is
			// visible to all rule checks.
			mr.dataCheck(this.controls);
		}
		for (MainAbsRule mr : mainRule) {
			// Main rules run in registration order. The first non-null control is returned, and
			// the per-control rules are then skipped.
			AbsControlProperties ap = mr.ruleCheck(this.controls);
			if (ap != null) {
				return ap;
			}
		}
		// Flags changed by the main rules above decide which controls are validated here. Null
		// means everything passed.
		for (AbsControlProperties ap : controls) {
			if (ap.ischeckRule()) {// 需要执行注册
				boolean flag = ap.checkRule();
				if (!flag) {
					return ap;
				}
			}
		}
		return null;
	}

	/**
	 * 增加自定义属性, 返回当前的数据控制类<br>
	 * <b>使用此方法后,{@link #checkData() }和{@link #getData()}会将此控件的值参与到交易</b>
	 * 
	 * @param property
	 *            控件属性
	 * 
	 */
	public void addControl(AbsControlProperties property) {
		// Duplicate names are not rejected. Every name lookup finds the first control added.
		controls.add(property);
	}

	/**
	 * 返回数据Map,Map的key为控件名称,value为控件值<br>
	 * 
	 * @return
	 * @see #addData(String, Object)
	 * @see #addControl(AbsControlProperties)
	 */
	public Map<String, Object> getData() {
		// Results build up in one map, so entries from addData remain; a control that no longer
		// posts is taken out. Controls with the same name overwrite each other.
		for (AbsControlProperties property : controls) {
			if (property.isPost()) {// 如果上传注册
				Utiltools.print("正在取控件" + property.getVarName() + " 的值为:" + property.getValue());
				data.put(property.getVarName(), property.getValue());
			} else {
				data.remove(property.getVarName());
			}
		}
		return data;
	}

	/**
	 * 按照变量名称返回控件值<br>
	 * 不会触发检测事件
	 * 
	 * @param name
	 *            控件变量
	 * @return 返回指定名称的控件值，不存在返回null
	 * @see #addData(String, Object)
	 */
	public Object getValueByName(String name) {
		int index = controls.indexOf(new DefaultControlProperties(name));
		if (index == -1) {
			Utiltools.print("指定的变量控件不存在，变量名是:" + name);
			return null;
		}
		return controls.get(index).getValue();
	}

	/**
	 * 检查指定控件的值是否合格
	 * 
	 * @param name
	 *            控件变量名称
	 * @return 失败返回控件属性信息
	 */
	public AbsControlProperties checkDataByName(String name) {
		// Ignores the check flag and the main rules. A null result means either the control passed
		// or no control has that name.
		int index = controls.indexOf(new DefaultControlProperties(name));
		if (index == -1) {
			Utiltools.print("指定的变量控件不存在，变量名是:" + name);
			return null;
		}
		AbsControlProperties ap = controls.get(index);
		boolean flag = ap.checkRule();
		if (!flag) {
			return ap;
		}
		return null;
	}

	/**
	 * 增加指定的数据
	 * 
	 * @param key
	 * @param value
	 */
	public void addData(String key, Object value) {
		data.put(key, value);
	}

	/**
	 * @param context
	 */
	public InitControlValue(Context context) {
		this.context = context;
		controls = new ArrayList<AbsControlProperties>();
		data = new HashMap<String, Object>();
		mainRule = new ArrayList<MainAbsRule>();
	}

	/**
	 * 设置变量控件的值或控件的隶属值<br>
	 * 
	 * @param varName
	 *            控件变量名
	 * @param value
	 */
	public void setValue(String varName, Object value) {
		int index = controls.indexOf(new DefaultControlProperties(varName));
		if (index == -1) {
			Utiltools.print("无效的控件名称" + varName);
		} else {
			// An unknown name is only logged, and no value is set.
			controls.get(index).setValue(value);
		}
	}

	/**
	 * 根据控件名称返回这个控件
	 * 
	 * @param varName
	 *            控件变量名
	 * @return
	 */
	public AbsControlProperties getControlByName(String varName) {
		int index = controls.indexOf(new DefaultControlProperties(varName));
		return index == -1 ? null : controls.get(index);
	}

	/**
	 * 自定义初始化数据方式
	 */
	public abstract void initData();

	protected Context context;
	public List<MainAbsRule> mainRule;

	protected List<AbsControlProperties> controls;
	private Map<String, Object> data;

	/**
	 * 增加主规则,本方法会在检查数据的时候执行,检查数据时调用MainAbsRule的dataCheck和ruleCheck方法<br>
	 * 
	 * @param rule
	 */
	public void addMainRule(MainAbsRule rule) {
		this.mainRule.add(rule);
	}

	/**
	 * 移除全部主规则
	 */
	public void removeAllMainRule() {
		this.mainRule.clear();
	}
}
