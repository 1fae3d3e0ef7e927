package com.calnefen.sys.tools;

/**
 * Control kinds: a text label, an input box, a selection box and a generic view.
 */
public enum ControlType {
	/**
	 * 文本控件
	 */
	TEXTVIEW,
	/**
	 * 输入框控件
	 */
	EDITTEXT,
	/**
	 * 选择框控件
	 */
	LISTVALUE,
	/**
	 * 视图控件
	 */
	VIEW
}
