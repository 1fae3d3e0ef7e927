/*
 * Binds a named EditText field of the context object by reflection, then reads and writes its
 * text. The value is trimmed when written but returned untrimmed when read. Reflection errors are
 * only printed. The name-only constructor does no lookup.
 */
package com.calnefen.sys.tools;

import android.content.Context;
import android.widget.EditText;

import java.lang.reflect.Field;

public class InitEditText  extends DefaultControlProperties{
	protected EditText editText;

	public InitEditText(String varName, Context context, Object value) {
		super(varName, context, value);
		try {
			Field field = context.getClass().getDeclaredField(varName);
			field.setAccessible(true);
			editText = (EditText) field.get(context);
			this.setValue(value);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	public InitEditText(String varName) {
		super(varName);
	}

	public Object getValue() {
		return editText.getText().toString();
	}

	@Override
	public void setValue(Object value) {
		editText.setText(value.toString().trim());

	}


}
