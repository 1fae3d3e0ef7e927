package com.calnefen.sys.util;

/**
 * 手势监听接口
 */
public interface OnGestureListener
{

	/**
	 * 拖动 onDrag 事件
	 * <p>
	 * 在事件触发后响应相应的拖动、级联事件
	 * </p>
	 * 
	 * @param dx
	 *            距离x轴
	 * @param dy
	 *            距离y轴
	 */
	void onDrag(final float dx, final float dy);

	/**
	 * 抛出 onFling 事件, 放手时会触发
	 * <p>
	 * 放手时触发响应的抛出滚动事件
	 * </p>
	 * 
	 * @param velocityX
	 *            x轴的速率
	 * @param velocityY
	 *            y轴的速率
	 */
	void onFling(final float startX, final float startY,
			final float velocityX, final float velocityY);

	/**
	 * 缩放 onScale 事件
	 * <p>
	 * 在事件触发后响应相应的缩放事件
	 * </p>
	 * 
	 * @param scaleFactor
	 *            缩放比例
	 * @param focusX
	 *            焦点坐标(x)
	 * @param focusY
	 *            焦点坐标(y)
	 */
	void onScale(final float scaleFactor, final float focusX,
			final float focusY);
}
