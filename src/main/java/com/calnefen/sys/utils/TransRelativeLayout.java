/*
 * RelativeLayout that sets its background alpha to 80 of 255; the XML must give a background.
 */
package com.calnefen.sys.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TransRelativeLayout extends RelativeLayout {
	public TransRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		getBackground().setAlpha(80); //设置透明度
	}
}
