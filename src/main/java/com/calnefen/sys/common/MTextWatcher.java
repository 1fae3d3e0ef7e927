/*
 * Base class for one listener that watches both the text and the focus of a field; subclasses
 * override only the callbacks they need, and the rest do nothing.
 */
package com.calnefen.sys.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框的文字变化和焦点监听，id为所监听控件的id
 */
public abstract class MTextWatcher implements TextWatcher, View.OnFocusChangeListener {
	/**
	 * Set once in the constructor, so one subclass can tell which field fired.
	 */
	protected int id;

	public MTextWatcher(int id) {
		this.id = id;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
}
