/*
 * Shows the "title" entry of a data map. The placeholder "请选择" is drawn in color c8c8ce, and any
 * other title in text_404040. With a null map, the view shows the placeholder.
 */
package com.calnefen.sys.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dratavex.sys.R;

import java.util.Map;

public class V1TextView extends TextView{
      private Map<String,Object> data;
	/**
	 * The two Object arguments are ignored.
	 */
	public V1TextView(Context context, Object o, Object o1) {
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
	 * Uses the placeholder color whatever the title is; data must be non-null and hold a title.
	 */
	public void setTitle(){
		setTextColor(getResources().getColor(R.color.c8c8ce));
		setText(data.get("title").toString());
	}
	public void setData(Map<String, Object> data) {
		this.data=data;
		show();
	}
	public Map<String,Object> getData(){
		return this.data;
	}
	private void show(){
		if(data != null) {
			// A non-null map must hold a non-null "title", since toString is called on it
			// directly.
			if (data.get("title").toString().equals("请选择")) {
				setTextColor(getResources().getColor(R.color.c8c8ce));
				setText(data.get("title").toString());
			}else{
				setTextColor(getResources().getColor(R.color.text_404040));
				setText(data.get("title").toString());
			}
		}else{
			setTextColor(getResources().getColor(R.color.c8c8ce));
			setText("请选择");
		}
	}

}
