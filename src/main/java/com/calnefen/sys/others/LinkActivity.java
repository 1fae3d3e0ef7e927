/*
 * Runs a multi-level pick screen over a LinkBaseAdapter taken from the shared handler's resultMap.
 * Row clicks record a choice and advance a page, the back icon steps back, and the title tracks
 * the current page. Leaving past either end stores the adapter, a set flag and tagName in
 * resultMap, closes the screen and sends the intent's message code.
 */
package com.calnefen.sys.others;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnefen.sys.LinkAdapter;
import com.calnefen.sys.activitys.BaseActivity;
import com.calnefen.sys.activitys.Home;
import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.annotation.FControl;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

import java.util.Date;

/**
 * 联动Activity,xml布局固定
 */
public class LinkActivity extends BaseActivity {
	
	@FControl(id = R.id.tv_center)
	public TextView center;
	@FControl(id = R.id.iv_left)
	public ImageView ret;
	@FControl(id = R.id.listView1)
	public ListView list;
	private LinkBaseAdapter linkAdapter;
	private  CustomHandler handlers;
	private int code=123;
	private String tagName="";
	/**
	 * Time of the last accepted row click in milliseconds, used to ignore clicks within one
	 * second.
	 */
	private long lasttime=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_link_view);
		setHeaderFields(0, R.string.reback_detail, 0, R.drawable.back, 0, 0);
		EControl control = new EControl(this);
		control.InitControl(); 
		handler = MyApplication.getApplication().getHandler();
		code=this.getIntent().getIntExtra("msg", 123);
		tagName=this.getIntent().getStringExtra("tagName");
		dialog = new ProgressDialog(this);
		handlers=new CustomHandler(this);
		linkAdapter=(LinkBaseAdapter) handler.resultMap.get("adapter");
		// Its handler is set before setAdapter because setAdapter may start polling through it.
		linkAdapter.setHandelr(handlers);
		linkAdapter.setAdapter(new LinkAdapter(), list, this);
		linkAdapter.setOnPageChangedListenner(new PageChangedListenner() {
			public void changed(int change) {
				Home.from="xxx";
				
				// 1 means the user picked on the last page, so the result is stored with set true.
				if(change==1)
				{
					handler.resultMap.put("adapter", linkAdapter);
					handler.resultMap.put("set", true);
					handler.resultMap.put("tagName", tagName);
					finish();
					handler.sendEmptyMessage(code);
					
				}
				else if(change==-1)
				{
					handler.resultMap.put("adapter", linkAdapter);
					handler.resultMap.put("set", false);
					handler.resultMap.put("tagName", tagName);
					finish();
					handler.sendEmptyMessage(code);
				}
				else if(change==0)
				{
					center.setText(linkAdapter.getCurrentPage().getTitle());
				}
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				long currentDate = new Date().getTime();
				// Clicks within 1000 ms of the last accepted one are dropped, e.g. lasttime 5000
				// and now 5800 gives 6000 > 5800; lasttime moves only when a click is accepted.
				if (lasttime + 1000 > currentDate) {

					Utiltools.print("点击频繁");
					return;
				}
				linkAdapter.getCurrentPage().setCurrentSelectItem(position);
				linkAdapter.nextPage();
				lasttime = currentDate;
			}
		});
		
		ret.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				linkAdapter.PrePage();
			}
		});
		center.setText(linkAdapter.getCurrentPage().getTitle());
	}
	public static final int NORMAL_MSG_CHECKDATA = 1;
	public static final int NORMAL_MSG_STARTCHECK = 2;
	@FCallHandler(id = NORMAL_MSG_CHECKDATA)
	public void checkedData()
	{
		// Polls the current page's flag; when set, binds its data, drops pending checks and clears
		// the flag.
		if(this.linkAdapter.getCurrentPage().flag)
		{
			this.linkAdapter.getAdapter().setData(linkAdapter.getCurrentPage().getData());
			list.setAdapter(linkAdapter.getAdapter());
			handlers.removeMessages(NORMAL_MSG_CHECKDATA);
			this.linkAdapter.getCurrentPage().flag=false;
		}
		else
		{
			// 数据尚未加载完成,继续轮询
			this.handlers.sendEmptyMessageDelayed(NORMAL_MSG_STARTCHECK, 100);
		}
	}
	
	/**
	 * Pairs with checkedData: each miss costs two 100 ms delays, so the flag is checked about
	 * every 200 ms.
	 */
	@FCallHandler(id=NORMAL_MSG_STARTCHECK)
	public void startCheck()
	{
		this.handlers.sendEmptyMessageDelayed(NORMAL_MSG_CHECKDATA, 100);
	}
	
	
	
}
