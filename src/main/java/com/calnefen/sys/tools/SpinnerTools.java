/*
 * Static helpers that find or set Spinner positions, matching either an item's toString text or
 * fields of Map rows.
 */
package com.calnefen.sys.tools;

import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SpinnerTools {
	/**
	 * 当前选中项位置
	 */
	public static int getPosition(SpinnerAdapter spinnerAdapter,String name){
		// Returns 0 both for a match at position 0 and for no match; the scan also stops at the
		// first null item.
		if(spinnerAdapter!=null){
			for(int i=0;i<spinnerAdapter.getCount();i++){
				if(spinnerAdapter.getItem(i)!=null){
					if(spinnerAdapter.getItem(i).toString().equals(name)){
						return i;
					}
				}else{
					break;
				}
			}
		}
		return 0;
	}
	/**
	 * 获取spinner中的值
	 */
	public static String getSpinnerValue(Spinner spinner){
		return spinner.getSelectedItem()==null?"":spinner.getSelectedItem().toString();
	}
	
	/**
	 * 查询字典id
	 */
	public static String findDictId(List<Map<String, Object>> map,String key,String spinner){
		// Every row must hold a non-null "title". The first row whose title equals the spinner
		// text gives its key value as a string.
		if(map!=null){
			Iterator<Map<String, Object>> it = map.iterator();
			while(it.hasNext()){
				Map<String, Object> temp = it.next();
				if(temp.get("title").equals(spinner))
					return temp.get(key).toString();
			}
		}else
			return null;
		return null;
		
	}
	
	/**
	 * 设置Spinner里主字典当前默认值
	 */
	public static void setSpinnerSelection(Spinner spinner,String value){
		// There is no break, so the last item with matching text is selected; if nothing matches,
		// the selection is left unchanged.
		for(int i=0;i<spinner.getCount();i++){
			if(spinner.getItemAtPosition(i).toString().equals(value)){
				spinner.setSelection(i);
			}
		}
	}
	/**
	 * 设置Spinner里子字典当前默认值
	 */
	public static void setSpinnerSelectionEx(Spinner spinner,String value){
		Utiltools.print("===============================================================");
		for(int i=0;i<spinner.getCount();i++){
			Utiltools.print("spinner="+spinner.getItemAtPosition(i).toString()+"   value="+value);
			// Items must be Map rows with an "id"; equals fails when value and id differ in type,
			// such as String against Integer.
			if(((Map)spinner.getItemAtPosition(i)).get("id").equals(value)){
				spinner.setSelection(i);
				break;
			}
		}
		Utiltools.print("===============================================================");
	}
}
