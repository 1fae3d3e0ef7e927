/*
 * Mutable bean for one list entry, holding a target activity name, a tip flag with its message, a
 * title, and current and last icon indices. Every field is a String except the flag, and the
 * fields declared below their accessors are ordinary instance fields.
 */
package com.calnefen.sys.view;

public class BaseListDto
{
    private String activity;

    /**
     * Defaults are false and the empty string, so getMsg is non-null unless setMsg(null) is
     * called.
     */
    private boolean isTip = false;
    private String msg = "";


     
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

public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    private String iconIndex;
    private String index;
    private String title;
	private String lastIconIndex;

    public String getIconIndex()
    {
        return iconIndex;
    }

    public void setIconIndex(String iconIndex)
    {
        this.iconIndex = iconIndex;
    }

    public String getIndex()
    {
        return index;
    }

    public void setIndex(String index)
    {
        this.index = index;
    }
    
	public String getLastIconIndex() {
		return lastIconIndex;
	}

	public void setLastIconIndex(String lastIconIndex) {
		this.lastIconIndex = lastIconIndex;
	}
	
	
/**
 * Lists only the icon, index and title fields; activity, isTip and msg are left out.
 */
public String toString(){
		
		return "BaseListDto [iconIndex=" + iconIndex + ", index=" + index
				+ ", title=" + title + ", lastIconIndex=" + lastIconIndex
				+ "]";
	}

}
