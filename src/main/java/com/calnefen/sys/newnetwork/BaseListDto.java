/*
 * Mutable holder for one list row: a title, an activity string, a tip flag with its message, and
 * three index strings, read and written through plain getters and setters. isTip starts false and
 * msg starts as an empty string, while the other fields start null. toString reports only
 * iconIndex, index, title and lastIconIndex, leaving out activity, isTip and msg.
 */
package com.calnefen.sys.newnetwork;

public class BaseListDto{
	private String activity;

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}
	private boolean isTip = false;
	private String msg = "";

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

	private String title;
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String iconIndex;
	private String index;
	private String lastIconIndex;
	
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
	@Override
	public String toString() {
		return "BaseListDto [iconIndex=" + iconIndex + ", index=" + index
				+ ", title=" + title + ", lastIconIndex=" + lastIconIndex
				+ "]";
	}
	
}
