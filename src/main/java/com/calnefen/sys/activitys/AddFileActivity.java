/*
 * Lists the current user's pending supplementary files and lets the user submit them or start
 * phone verification. onCreate requests the list with message id 1038. getFileListSuccess flattens
 * the returned groups into one list, where each group adds a title row followed by its items, and
 * hands it to UploadPendingAdapter. Submitting sends NET_MSG_SUBMITPENDINGFILE, and its callback
 * closes the dialog and switches the parent's page. Both verification views open
 * JXLVerityActivity.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calnefen.sys.adapter.UploadPendingAdapter;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFileActivity extends BaseActivity implements View.OnClickListener{
    private	TextView phoneVerification;
    private TextView phoneVerification1;
    public Button submit1;
    private View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfile_view);
		// This view is inflated detached from the screen; its verification link appears only if it
		// is later added to the list as a footer.
		view=getLayoutInflater().inflate(R.layout.certification_phone, null);
		phoneVerification = (TextView) view.findViewById(R.id.tv_phone_verification);
		phoneVerification1 = (TextView) findViewById(R.id.tv_phone_verification1);
        submit1= (Button) findViewById(R.id.submit1);
        phoneVerification.setOnClickListener(this);
        phoneVerification1.setOnClickListener(this);
        submit1.setOnClickListener(this);
		
		handler=new CustomHandler(this);
		// The dialog here and the page switch in IpAddress both use getParent(), so this activity
		// relies on being embedded in a parent activity.
		dialog=new ProgressDialog(getParent());
		businessService.setValue(this, handler, 1038);
		businessService.getOtherFile(cache.getMap("userInfo").get("objectId").toString(),null);
	}
	
	@FCallHandler(id=1038)
	public void getFileListSuccess(){
		List<Map<String,Object>> listdata=new ArrayList();
		Utiltools.print(handler.resultList+"****补件");
		Utiltools.print(handler.resultMap+"****补件");
		// Example: groups [{title:A, items:[x,y]}, {title:B, items:[z]}] become the rows A(title),
		// x, y, B(title), z; a group whose items is null would fail in addAll.
		for(Map<String,Object> group:handler.resultList){
			Map<String,Object> titleRow=new HashMap();
			titleRow.put("title", group.get("title"));
			// Tags the row so it can be told apart from file item rows.
			titleRow.put("isTitle", "true");
			listdata.add(titleRow);
			List<Map<String,Object>> items=(List) group.get("items");
			listdata.addAll(items);
		}
		UploadPendingAdapter ua=new UploadPendingAdapter(listdata,this);
		ListView lv=(ListView) findViewById(R.id.listView1);
		lv.setVisibility(View.VISIBLE);
		// With no files, the list is hidden and the ly_phone verification layout is shown instead.
		if((listdata.size()==0)){
			findViewById(R.id.ly_phone).setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		  }else{
		    // The verification footer is added only when isJxlValid is "2"; any other value leaves
		    // the list without it.
		    if(cache.getMap("userInfo").get("isJxlValid").toString().equals("2")){
		   	  lv.addFooterView(view);
		   	  lv.setVisibility(View.VISIBLE);
		     }
		  }
		lv.setAdapter(ua);
	}

	@Override
	public void onClick(View v) {
		 Intent intent = null;
		switch (v.getId()) {
		case R.id.submit1:
			MessageBox.show(dialog,"提交补件","提交中...");
			businessService.setValue(this, handler, CMessage.NET_MSG_SUBMITPENDINGFILE);
			businessService.submitPendingFile(cache.getMap("userInfo").get("applicationId","0").toString());
			break;
		case R.id.tv_phone_verification:
		case R.id.tv_phone_verification1:
			  // JXLVerityActivity reports the check (1050) to the application handler.
			  MyApplication.getApplication().setHandler(handler);
			  intent =new Intent(this,JXLVerityActivity.class);
			  startActivity(intent);
			break;
		}
		
	}
	
	@FCallHandler(id=CMessage.NET_MSG_SUBMITPENDINGFILE)
	public void IpAddress(){
		Utiltools.print("13=====+提交补件的返回");
		dialog.cancel();
		// After submitting, the parent is switched to page index 2.
		Utiltools.selectIPage(getParent(), 2);
	}
}
