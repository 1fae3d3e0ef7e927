package com.calnefen.sys.listener;

/**
 * 监听图片缩放和拖动
 * 
 */
public interface OnGestureListener {
	/**
	 * 监听手指在被监听器上移动
	 * 
	 * @param dx
	 *            事件刷新时距上一次事件刷新时，横坐标的增量
	 * @param dy
	 *            事件刷新时距上一次事件刷新时，纵坐标的增量
	 */
	public void onDrag(float dx, float dy);

	/**
	 * 监听手指在被监听器上滑动
	 * 
	 * @param velocitXx
	 *            事件刷新时，横坐标的速率值
	 * @param velocitYy
	 *            事件刷新时，纵坐标的速率值
	 * @param p1x
	 *            第一个点的横坐标
	 * @param p1y
	 *            第一个点的纵坐标
	 */
	public void onFling(float p1x, float p1y, float velocitXx, float velocitYy);

	/**
	 * 监听两个手指在被监听器上移动
	 * 
	 * @param factor
	 *            事件刷新时距上次缩放的比例
	 * @param scaleX
	 *            监听器的中点横坐标
	 * @param scaleY
	 *            监听器的中点纵坐标
	 */
	public void onScale(float factor, float scaleX, float scaleY);

}
