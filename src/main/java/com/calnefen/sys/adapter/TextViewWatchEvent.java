/*
 * On each change, checks that an EditText holds a whole number from 0 to 100. A value outside that
 * range shows a toast and clears the field.
 */
package com.calnefen.sys.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.tools.Utiltools;

/**
 * @className:TextViewWatchEvent.java
 * @function:监听文本框输入的内容
 */
public class TextViewWatchEvent implements TextWatcher {
	private EditText et;
	private Context context;

	public TextViewWatchEvent(Context context,EditText et) {
		this.context = context;
		this.et = et;
	}
	
	/* (non-Javadoc)
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	/* (non-Javadoc)
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	/* (non-Javadoc)
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Clearing the field calls this method again with empty text, which this length check
		// skips. Text that is not a plain int, such as "5.5", makes parseInt throw
		// NumberFormatException.
		if (s.length()>0) {
			Utiltools.print("info", "charsequence="+s.toString());
			int num=Integer.parseInt(s.toString());  
			if (num>100|| num<0){
				MessageBox.ToastShow("股权百分比的范围在(1-100)", context);
				et.setText("");
			}
		}
	}

}
