package com.calnefen.sys.util;

import android.view.MotionEvent;

/**
 * 手势检测监听器接口
 * 
 */
public interface GestureDetector
{
	/**
	 * 监听触屏事件
	 * <p>
	 * 在事件触发后响应相应的拖动、级联事件
	 * </p>
	 */
	boolean onTouchEvent(MotionEvent event);

	/**
	 * 查询当前是否在进行缩放操作
	 * 
	 * @return true 若该类正在进行scale操作
	 */
	boolean isScaling();

	/**
	 * 设置手势监听器
	 * 
	 * @param gestureListener
	 */
	void setOnGestureListener(final OnGestureListener gestureListener);
}
