/*
 * Control with no widget behind it: in this class getValue gives null and setValue does nothing,
 * so the name-only form serves as a key for lookups by name.
 */
package com.calnefen.sys.tools;

import android.content.Context;

public class DefaultControlProperties extends AbsControlProperties {

	public DefaultControlProperties(String varName, Context context, Object value) {
		super(varName, context, value);
	}

	/**
	 * 仅带控件名称,用于在控件列表中按名称查找
	 */
	public DefaultControlProperties(String varName) {
		super(varName);
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setValue(Object value) {

	}

}
