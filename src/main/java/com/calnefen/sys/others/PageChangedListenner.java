/*
 * Page-change callback: 1 past last, -1 before first, 0 moved.
 */
package com.calnefen.sys.others;

/**
 * 页面联动完成回调
 * @see com.calnefen.sys.others.LinkBaseAdapter
 */
public interface PageChangedListenner {
	public void changed(int change);
}
