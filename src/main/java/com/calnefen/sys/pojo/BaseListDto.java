/*
 * Plain data holder for one list row, with string fields plus a tip flag and a message that start
 * as false and empty; all other strings start as null.
 */
package com.calnefen.sys.pojo;

/**
 * 显示数据ListView域对象
 */
public class BaseListDto {

	private String iconIndex;
	private String index;
	private String title;
	private String lastIconIndex;
	private String activity;
	private boolean isTip=false;
	private String msg="";
	
	

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	
	public boolean isTip() {
		return isTip;
	}

	public void setTip(boolean isTip) {
		this.isTip = isTip;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconIndex() {
		return iconIndex;
	}

	public void setIconIndex(String iconIndex) {
		this.iconIndex = iconIndex;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getLastIconIndex() {
		return lastIconIndex;
	}

	public void setLastIconIndex(String lastIconIndex) {
		this.lastIconIndex = lastIconIndex;
	}

	/**
	 * Lists only iconIndex, index, title and lastIconIndex; activity, isTip and msg are left out.
	 */
	@Override
	public String toString() {
		return "BaseListDto [iconIndex=" + iconIndex + ", index=" + index
				+ ", title=" + title + ", lastIconIndex=" + lastIconIndex + "]";
	}

	

}
