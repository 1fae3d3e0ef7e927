/*
 * Builds a fixed list of four home-grid entries. Each is a map with an "index" from 0 to 3, a
 * title, an "iconIndex", red-marker and clickable flags, a tip flag and the same login prompt
 * message.
 */
package com.calnefen.sys.adapter;

import com.dratavex.sys.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @className:ViewListData.java
 * @function:生成界面数据
 */
public class ViewListData {
	/**
	 * 获取数据
	 */
	 public static List<Map<String, Object>> getHomeGridViewData(){
			// The maps carry the keys that HomeGridViewAdapter.getView reads ("title",
			// "iconIndex", "isShowRed", "isClickable"). There, "iconIndex" picks from an
			// eight-entry drawable array, so the values 1 to 4 used here are in range.
			List<Map<String, Object>> data=new ArrayList<Map<String,Object>>();
			int[] iconIndex=new int[]{R.drawable.home_1,R.drawable.home_2,R.drawable.home_3,R.drawable.home_4,R.drawable.home_5};
			Map<String, Object> data1=new HashMap<String, Object>();
			data1.put("index", 0);
			data1.put("title", "我的申请");
			data1.put("iconIndex", 1);
			data1.put("isShowRed", false);
			data1.put("isClickable",true);
			data1.put("isTip",true);
			data1.put("msg","您当前还未登录，是否进行登录?");
			data.add(data1);
			Map<String, Object> data12=new HashMap<String, Object>();
			data12.put("index", 1);
			data12.put("title", "我的帐单");
			data12.put("iconIndex", 2);
			data12.put("isClickable",true);
			data12.put("isTip",true);
			data12.put("isShowRed", false);
			data12.put("msg", "您当前还未登录，是否进行登录?");
			data.add(data12);
			
			Map<String, Object> data13=new HashMap<String, Object>();
			data13.put("index", 2);
			data13.put("title", "上传资料");
			data13.put("iconIndex", 3);
			data13.put("isShowRed", false);
			data13.put("isClickable",true); 
			data13.put("isTip",true);
			data13.put("msg", "您当前还未登录，是否进行登录?");
			data.add(data13);
			
			Map<String, Object> data14=new HashMap<String, Object>();
			data14.put("index", 3);
			data14.put("title", "敬请期待");
			data14.put("iconIndex", 4);
			data14.put("isShowRed", false);
			// This fourth entry is the only one with "isClickable" false.
			data14.put("isClickable",false); 
			data14.put("isTip",true);
			data14.put("msg", "您当前还未登录，是否进行登录?");
			data.add(data14);
			
			
			// A new list is built on every call, so callers can change it without affecting later
			// calls.
			return data;
			
			
			
	}

}
