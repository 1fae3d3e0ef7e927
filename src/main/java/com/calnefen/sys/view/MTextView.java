/*
 * TextView that holds a value apart from its text; setValue does not change what is shown, and the
 * four constructors pass straight to TextView.
 */
package com.calnefen.sys.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that carries a value object besides the text it shows.
 */
public class MTextView extends TextView {
	private Object value;

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * TextView has this four-argument constructor only from API level 21, so this constructor can
	 * only be used there.
	 */
	@SuppressLint("NewApi") public MTextView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

	}

	public MTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public MTextView(Context context) {
		super(context);
	}

}
