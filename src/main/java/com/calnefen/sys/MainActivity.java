/*
 * Sets up a screen whose one button builds a single-page link picker and opens LinkActivity to
 * show it. The click handler creates a LinkBaseAdapter holding one LinkPage, and that page's data
 * callback loads plan fund terms through businessService. The handler then stores the adapter
 * under "adapter" in the handler's resultMap and registers this activity's CustomHandler with the
 * application. When message 123 arrives, callBack reads the same adapter back from resultMap to
 * get the selected items.
 */
package com.calnefen.sys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calnefen.sys.activitys.BaseActivity;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.others.IGetLinkData;
import com.calnefen.sys.others.LinkActivity;
import com.calnefen.sys.others.LinkBaseAdapter;
import com.calnefen.sys.others.LinkPage;
import com.dratavex.sys.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo);
		
		// The handler must exist before any click, because both the page callback and the
		// application registration use it.
		handler = new CustomHandler(this);
		
		setHeaderFields(0, R.string.user_bind_title,
				R.string.login_now, R.drawable.back, 0, 0);
		
		
		Button buMap = (Button) findViewById(R.id.button1);
		
		buMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 LinkBaseAdapter adapter=new LinkBaseAdapter(true);
				 final LinkPage lk=new LinkPage("请选择企业",0);
				 List<Map<String, Object>> listdata=new ArrayList();
				 Map<String, Object> map=new HashMap<String, Object>();
				 lk.setListData(new IGetLinkData(){
					
					 @Override
					public void getListData(LinkPage lp) {
						        // The terms list fills the page and sets its flag, which LinkActivity polls.
						        businessService.setValue(MainActivity.this, handler, 99);		
						        // setValue comes first so that this request is made with this
						        // activity, its handler and message id 99.
						        businessService.getPlanFundTerm(lp);
					}
				 });
				 adapter.addLinkPage(lk);
			     // callBack finds the adapter only through this "adapter" key, so the put must
			     // happen before startActivity.
			     handler.resultMap.put("adapter",adapter);
			     MyApplication.getApplication().setHandler(handler);
				 Intent intent =new Intent(MainActivity.this,LinkActivity.class);	
				 startActivity(intent);
			}
		});
		
		
	}
	
	@FCallHandler(id=123)
	public void callBack(){
	      // Requires a "set" entry in resultMap; a missing one fails when the Boolean is unboxed.
	      boolean set=(Boolean) handler.resultMap.get("set");
	      LinkBaseAdapter adapter=(LinkBaseAdapter) handler.resultMap.get("adapter");
	      adapter.getSelectedItems();
	}

}
