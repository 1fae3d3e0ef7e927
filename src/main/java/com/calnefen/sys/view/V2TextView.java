/*
 * Shows the titles of two maps as "first,second". Each setter re-renders at once, and a null map
 * counts as the placeholder "请选择".
 */
package com.calnefen.sys.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dratavex.sys.R;

import java.util.Map;

public class V2TextView extends TextView {
	private Map<String, Object> data1;
	private Map<String, Object> data2;

	/**
	 * The two Object arguments are ignored.
	 */
	public V2TextView(Context context, Object o, Object o1) {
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
	 * The second title alone decides the style. If it is the placeholder, only the first title
	 * shows, in grey: first "A" with second null gives grey "A". If both are set, first "A" and
	 * second "B" give dark "A,B".
	 */
	private void setTitle() {
		String title1 = "请选择";
		String title2 = "请选择";
		if(data1 != null) {
			title1=data1.get("title").toString();
		}
		if(data2 != null) {
			title2=data2.get("title").toString();
		}
		if(title2.equals("请选择") ) {
			setTextColor(getResources().getColor(R.color.c8c8ce));
			setText(title1);
		}else{
			setTextColor(getResources().getColor(R.color.text_404040));
			String title=title1+(title2.equals("请选择")?"":","+title2);
			setText(title);
		}
	}

	public void setData(Map<String, Object> data1, Map<String, Object> data2) {
		this.data1 = data1;
		this.data2 = data2;
		setTitle();

	}

	public Map<String, Object> getFirst() {
		return this.data1;
	}

	public Map<String, Object> getSecond() {
		return this.data2;
	}

	public void setFirst(Map<String, Object> data1) {
		this.data1 = data1;
		setTitle();
	}

	public void setSecond(Map<String, Object> data2) {
		this.data2 = data2;
		setTitle();
	}

}
