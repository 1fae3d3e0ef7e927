/*
 * Fixed two-way lookup between codes "1" to "7" and store-fund use labels.
 */
package com.calnefen.sys.tools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Dict {
	/**
	 * 门店使用字典常量
	 */
	private static Map<String,String> used;
	static{
		used = new HashMap<String, String>();
		used.put("1", "设立分店");
		used.put("2", "店铺装修");
		used.put("3", "购置设备");
		used.put("4", "购买库存");
		used.put("5", "工资账单");
		used.put("6", "广告宣传");
		used.put("7", "其他");
	}
	/**
	 * Does a linear reverse search; returns null when no label equals the value, including a null
	 * value.
	 */
	public static String getUsedKey(String value){
		String key=null;
		Iterator<String> it = used.keySet().iterator();
		while(it.hasNext()){
			String tempKey = it.next();
			if(used.get(tempKey).equals(value)){
				key=tempKey;
				break;
			}
				
		}
		return key;
	}
	public static String getUsedValue(String key){
		return used.get(key);
	}
}
