/*
 * Binds a named TextView field of the context object by reflection, so its displayed text is the
 * control's value. The text is trimmed both when written and when read, and the constructor writes
 * the initial value. Reflection errors are only printed.
 */
package com.calnefen.sys.tools;

import android.content.Context;
import android.widget.TextView;

import java.lang.reflect.Field;

public class InitTextView  extends AbsControlProperties{
	private TextView textView;

	public InitTextView(String varName, Context context, Object value) {
		super(varName, context, value);
		try {
			Field field = context.getClass().getDeclaredField(varName);
			field.setAccessible(true);
			textView = (TextView) field.get(context);
			this.setValue(value);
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
		return textView.getText().toString().trim();
	}

	@Override
	public void setValue(Object value) {
		textView.setText(value.toString().trim());

	}

}
