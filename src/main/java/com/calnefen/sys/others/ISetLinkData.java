/*
 * Contract for list adapters that receive page rows through setData or setAdapter.
 */
package com.calnefen.sys.others;

import android.content.Context;

import java.util.List;

/**
 * 显示数据回调
 * 将数据显示到ListView中
 */
public interface ISetLinkData {
	public void setData(List<Object> data);
	public void setAdapter(List<Object> data,Context context);
	
}
