/*
 * Shows the "title" entry of a map as its text. setData stores the map and refreshes the text at
 * once, and a null map shows the placeholder prompt instead. getData returns the same map that was
 * stored.
 */
package com.calnefen.sys.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Map;

public class V1TextView extends TextView {
	private Map<String, Object> data;

	public V1TextView(Context context, Object first, Object second) {
		super(context);
	}

	public V1TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public V1TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public V1TextView(Context context) {
		super(context);
	}

	/**
	 * 设置title
	 */
	public void setTitle() {
		// Needs a non-null map holding a "title" entry, as stored by setData; otherwise the calls
		// here throw.
		this.setText(data.get("title").toString());
	}

	public void setData(Map<String, Object> dt) {
		data = dt;
		show();
	}

	public Map<String, Object> getData() {
		return data;
	}

	private void show() {
		if (data != null) {
			this.setText(data.get("title").toString());
		} else {
			this.setText("请选择");
		}
	}
}
