/*
 * Property with no view behind it; the value lives in its own field, so getValue and setValue work
 * without any widget.
 */
package com.calnefen.sys.tools;

import android.content.Context;

/**
 * 没有控件的属性：只保存一个值，参与验证和提交
 */
public class InitEmptyView extends AbsControlProperties {
	private Object value;

	public InitEmptyView(String varName, Context context, Object value) {
		super(varName, context, value);
		this.value = value;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue(Object value) {
		this.value = value;
	}
}
