/*
 * One level of the pick flow: a title, its rows, the chosen row, and a loader that fills it on
 * request.
 */
package com.calnefen.sys.others;

import java.util.List;

/**
 * 联动页面
 * 包含每一个页面的数据
 */
public class LinkPage {
	private String title;
	public boolean flag=false;
	private Object currentSelectItem;
	public int index;
	private List<Object> objectList;
	protected IGetLinkData lk; 
	
	public LinkPage(String title,int index) {
		this.title = title;
		this.index=index;
	}
	
	public void setListData(IGetLinkData link)
	{
		this.lk=link;
	}


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Object getCurrentSelectItem() {
		return currentSelectItem;
	}

	/**
	 * Stores the row object at that position, not the position; rows must be set first.
	 */
	public void setCurrentSelectItem(int currentIndex) {
		this.currentSelectItem = objectList.get(currentIndex);
	}

	public List<Object> getData() {
		return objectList;
	}

	public void setData(List<Object> objectList) {
		this.objectList = objectList;
	}
	
	/**
	 * setListData must be called first.
	 */
	public void setDataByNetwork()
	{
		lk.getListData(this);
	}
	

}
