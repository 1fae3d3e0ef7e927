/*
 * Keeps the state of a multi-step flow: an ordered list of StepPojo steps, a current index that
 * starts at 0, and a map for other values. TabFragmentPagerAdapter reads this list to build its
 * pages, one page per step.
 */
package com.calnefen.sys.adapter;

import com.calnefen.sys.pojo.StepPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityStep {

	
	/**步奏封装*/
	private List<StepPojo> list=new ArrayList<StepPojo>();
	
	/**当前位置*/
	private int curIndex=0;
	
	/**存放其它数据*/
	private Map<String,Object> data=new HashMap<String, Object>();
	
	private List<String> title =new ArrayList<String>();
	

	public ActivityStep() {
		super();
	}

	public List<StepPojo> getList() {
		return list;
	}

	public void setList(List<StepPojo> list) {
		this.list = list;
	}

	public int getCurIndex() {
		return curIndex;
	}

	/**
	 * Stores any value without checking it against the list size.
	 */
	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ActivityStep [list=" + list + ", curIndex=" + curIndex
				+ ", data=" + data + "]";
	}
	
	
	
	/**
	 * Appends at the end, so steps keep insertion order; after setList, it writes into the list
	 * the caller passed in.
	 */
	public void addStep(StepPojo sp){
		
		list.add(sp);
		
	}
}
