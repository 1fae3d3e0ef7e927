/*
 * Holds an ordered list of LinkPage objects and an index into it, and swaps each page's rows into
 * one shared list adapter. When getDataByStatic is true, entering a page asks it to load through
 * setDataByNetwork and starts the handler's polling; otherwise the page's rows are shown at once.
 * Page moves and end-of-list events go to the PageChangedListenner.
 */
package com.calnefen.sys.others;

import android.content.Context;
import android.widget.ListView;

import com.calnefen.sys.newnetwork.CustomHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 父类联动
 * 包含联动的页面
 */
public class LinkBaseAdapter{
	public boolean getDataByStatic=true;
	public int currentPage=0;
	protected List<LinkPage> pageList=new ArrayList<LinkPage>();
	protected DefaultLinkAdapter adapter;
	protected Context context;
	protected PageChangedListenner changedListenner;
	protected CustomHandler handler;
	protected ListView listView;

	public List<LinkPage> getPageList() {
		return pageList;
	}

	public LinkBaseAdapter()
	{
		
	}
	
	public void setHandelr(CustomHandler handelr)
	{
		this.handler=handelr;
	}

	public LinkBaseAdapter(boolean getDataByStatic)
	{
		this();
		this.getDataByStatic=getDataByStatic;
	}
	
	/**
	 * 增加联动页面
	 *
	 * @param linkPage
	 */
	public void addLinkPage(LinkPage linkPage) {
		pageList.add(linkPage);
	}

	/**
	 * Throws IndexOutOfBoundsException if no pages were added.
	 */
	public LinkPage getCurrentPage() {
		return pageList.get(currentPage);
	}

	public DefaultLinkAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(DefaultLinkAdapter adapter, ListView listView,
			Context context) {
		this.listView = listView;
		this.adapter = adapter;
		this.context = context;
		// Binds an empty list first so the view is blank until page data arrives; handler must
		// already be set when getDataByStatic is true.
		adapter.setAdapter(new ArrayList<Object>(), context);
		listView.setAdapter(this.adapter);
		initAdapter();
	}

	protected void initAdapter() {
		if(getDataByStatic)
		{
			getCurrentPage().setDataByNetwork();
			handler.sendEmptyMessageDelayed(LinkActivity.NORMAL_MSG_STARTCHECK, 100);
		}
		else
		{
			adapter.setAdapter(getCurrentPage().getData(), context);
			listView.setAdapter(this.adapter);	
		}
		
	}
	
	 
	public void nextPage() {
		// At the last index nothing moves and 1 is reported, e.g. three pages and currentPage 2
		// gives 3 == 3.
		if(currentPage+1==pageList.size())
		{
			//最后一页
			if(changedListenner!=null)
			{
				changedListenner.changed(1);
			}
		}
		else
		{
			currentPage++;
			
			if(getDataByStatic)
			{
				getCurrentPage().setDataByNetwork();
				handler.sendEmptyMessageDelayed(LinkActivity.NORMAL_MSG_STARTCHECK, 100);
				if(changedListenner!=null)
				{
					changedListenner.changed(0);
				}
			}
			else
			{
				adapter.setData(getCurrentPage().getData());
				adapter.notifyDataSetChanged();
				if(changedListenner!=null)
				{
					changedListenner.changed(0);
				}
			}
		}
	}

	public void PrePage() {

		if(currentPage-1<0)
		{
			//第一页
			if(changedListenner!=null)
			{
				changedListenner.changed(-1);
			}
		}
		else
		{
			// Going back reuses the rows the page already holds; no reload or polling is started.
			currentPage--;
			adapter.setData(getCurrentPage().getData());
			adapter.notifyDataSetChanged();
			if(changedListenner!=null)
			{
				changedListenner.changed(0);
			}
		}
		
	}
	
	public void setOnPageChangedListenner(PageChangedListenner changedListenner)
	{
		this.changedListenner=changedListenner;
	}
	
	
	public List<Object> getSelectedItems()
	{
		// One entry per page in page order, null for pages never selected.
		List<Object> temp=new ArrayList<Object>();
		for(int i=0;i<pageList.size();i++)
		{
			temp.add(pageList.get(i).getCurrentSelectItem());
		}
		return temp;
		
	}

	
	

}
