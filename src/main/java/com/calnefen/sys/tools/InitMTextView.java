/*
 * Binds a named MTextView field of the context by reflection; the widget shows a title as its text
 * and holds a separate value. The title given to the constructor is kept, so the one-argument
 * setValue rewrites that same title before the new value and logs both. getValue trims the string
 * form of the stored value. Reflection errors are only printed.
 */
package com.calnefen.sys.tools;

import android.content.Context;

import com.calnefen.sys.newnetwork.Utiltools;
import com.calnefen.sys.view.MTextView;

import java.lang.reflect.Field;

public class InitMTextView  extends AbsControlProperties{
	public MTextView mTextView;
	private String title;

	public InitMTextView(String varName, Context context, Object value, String title) {
		super(varName, context, value);
		try {
			Utiltools.print("正在初始化数据 varName=");
			Field field = context.getClass().getDeclaredField(varName);
			field.setAccessible(true);
			mTextView = (MTextView) field.get(context);
			this.title = title;
			this.setValue(title, value);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object getValue() {
		return mTextView.getValue().toString().trim();
	}

	@Override
	public void setValue(Object value) {
		mTextView.setText(this.title);
		mTextView.setValue(value.toString());
		Utiltools.print("正在初始化数据 varName="+mTextView.getText().toString()+"   value="+mTextView.getValue().toString());
	}

	public void setValue(String title, Object value) {
		mTextView.setText(title);
		mTextView.setValue(value);
	}
	
}
