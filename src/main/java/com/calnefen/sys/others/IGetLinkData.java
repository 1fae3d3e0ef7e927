/*
 * Loader callback base; getListData only remembers the page to fill.
 */
package com.calnefen.sys.others;

/**
 * 联动下载回调
 * 接收参数进行下载数据
 * 
 * 可以使用网络或者自己添加静态参数进行使用
 */

public class IGetLinkData {
	protected LinkPage lp; 
	public void getListData(LinkPage page)
	{
		 this.lp=page;
		 
	}
	
}
