/*
 * Draws a ring gauge. A faint 270-degree track is drawn first, and a white arc over it sweeps in
 * step with progress. Each setter stores its value and asks for a redraw with postInvalidate.
 */
package com.calnefen.sys.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度（画在首页蓝底上）：半透明底环（270度）上用白色画出进度，100为满。金额由页面自己的文字显示，data只记下。可在工作线程里调用
 */
public class TasksCompletedView extends View {
	private int progress;
	private int data;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	public void setData(int data) {
		this.data = data;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a twelfth of the width, and the oval is inset by one stroke on every side,
		// so a 120-px view gets a 12-px stroke and an oval spanning 12 to 108.
		float stroke = getWidth() / 12f;
		RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.argb(0x55, 0xff, 0xff, 0xff));
		canvas.drawArc(oval, 135, 270, false, paint);
		paint.setColor(Color.WHITE);
		// Progress above 100 is capped, so the white arc never runs past the track; progress 40
		// sweeps 270*40/100 = 108 degrees from the 135-degree start.
		canvas.drawArc(oval, 135, 270 * Math.min(progress, 100) / 100f, false, paint);
	}
}
