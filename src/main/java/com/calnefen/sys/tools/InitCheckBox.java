/*
 * Binds a named MCheckBox field of the context object, found by reflection, into the validation
 * framework. The constructor sets the box's text to the title and sets its value, and reflection
 * errors are only printed. getValue reports "true" when the box is checked and an empty string
 * otherwise, so EmptyRuleImp passes only for a checked box.
 */
package com.calnefen.sys.tools;

import android.content.Context;

import com.calnefen.sys.view.MCheckBox;

import java.lang.reflect.Field;

public class InitCheckBox extends AbsControlProperties {

	public MCheckBox checkBox;
	private String title;

	public InitCheckBox(String varName, Context context, Object value, String title) {
		super(varName, context, value);
		try {
			Field field = context.getClass().getDeclaredField(varName);
			field.setAccessible(true);
			checkBox = (MCheckBox) field.get(context);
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
		return checkBox.isChecked() ? "true" : "";
	}

	@Override
	public void setValue(Object value) {
		checkBox.setText(this.title);
		checkBox.setValue(value.toString());
	}

	public void setValue(String text, String value) {
		checkBox.setText(text);
		checkBox.setValue(value);
	}

	public void setValue(Object text, Object value) {
		checkBox.setText(text.toString());
		checkBox.setValue(value);
	}

}
