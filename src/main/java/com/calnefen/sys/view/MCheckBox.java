/*
 * A CheckBox that can carry one arbitrary value, which a caller attaches and later reads back to
 * know what a box stands for.
 */
package com.calnefen.sys.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class MCheckBox extends CheckBox {
	private Object value;

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * The four-argument super constructor exists only on newer API levels, hence the lint
	 * suppression; the other constructors are the usual view ones.
	 */
	@SuppressLint("NewApi") public MCheckBox(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

	}

	public MCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	public MCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public MCheckBox(Context context) {
		super(context);
	}

}
