/*
 * A RelativeLayout that sets its background's alpha to 50 of 255.
 */
package com.calnefen.sys.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TransRelativeLayout extends RelativeLayout
{
  public TransRelativeLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Needs a background set in the layout attributes.
    getBackground().setAlpha(50);
  }
}
