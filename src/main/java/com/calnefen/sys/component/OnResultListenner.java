package com.calnefen.sys.component;

import android.content.Intent;

/**
 * 监听activity onresult回调
 * 
 */
public interface OnResultListenner {
	/**
	 * 改回调类似系统的onActivityResult，参数一模一样
	 * 
	 * @param requestCode
	 *            requestCode
	 * @param resultCode
	 *            回调请求码
	 * @param data
	 *            回调返回的数据
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
