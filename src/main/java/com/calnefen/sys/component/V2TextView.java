/*
 * Shows two selections side by side as "first,second" text, each taken from the "title" entry of
 * its own map. Every setter stores its map or maps and then rebuilds the whole text, so the text
 * always reflects both current values. A null map shows the placeholder prompt in its slot.
 */
package com.calnefen.sys.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Map;

public class V2TextView extends TextView {
	private Map<String, Object> data1;
	private Map<String, Object> data2;

	public V2TextView(Context context, Object first, Object second) {
		super(context);
	}

	public V2TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public V2TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public V2TextView(Context context) {
		super(context);
	}

	/**
	 * 设置title
	 */
	private void setTitle() {
		String title1;
		if (data1 == null) {
			title1 = "请选择";
		} else {
			// A non-null map must hold a "title" entry, or toString on the missing value throws.
			title1 = data1.get("title").toString();
		}

		String title2;
		if (data2 == null) {
			title2 = "请选择";
		} else {
			title2 = data2.get("title").toString();
		}
		// For example, a first map titled "A" and a null second map give "A," followed by the
		// placeholder.
		String value = title1 + "," + title2;
		this.setText(value);
	}

	/**
	 * 获取第一项数据
	 * 
	 * @return map第一项数据
	 */
	public Map<String, Object> getFirst() {
		return data1;
	}

	/**
	 * 获取第二项现在的数据
	 * 
	 * @return map第二项数据
	 */
	public Map<String, Object> getSecond() {
		return data2;
	}

	/**
	 * 设置第一项数据
	 * 
	 * @param firstData
	 *            第一项数据
	 */
	public void setFirst(Map<String, Object> firstData) {
		data1 = firstData;
		setTitle();
	}

	/**
	 * 设置第二项数据
	 * 
	 * @param second
	 */
	public void setSecond(Map<String, Object> second) {
		data2 = second;
		setTitle();
	}

	/**
	 * 设置第一项和第二项数据
	 * 
	 * @param dt1
	 *            第一项数据
	 * @param dt2
	 *            第二项数据
	 */
	public void setData(Map<String, Object> dt1, Map<String, Object> dt2) {
		data1 = dt1;
		data2 = dt2;
		setTitle();
	}

}
