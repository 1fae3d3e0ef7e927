/*
 * Searches addresses as the user types and returns the chosen one to the screen that opened this
 * one. Each text change URL-encodes the trimmed query and calls businessService.getAddress. The
 * reply arrives as NET_MSG_GETMULTILNGANDLAT and fills the list through AddressAdapter. Tapping a
 * row puts that row's map into the application handler's resultMap, sends that handler the message
 * id from the "msg" extra, and closes this screen. So the caller has to register its handler with
 * MyApplication and pass "msg" before starting this activity.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnefen.sys.adapter.AddressAdapter;
import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.EventType;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.annotation.FControl;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class AddressActivity extends BaseActivity {

	@FControl(id=R.id.tv_right,eventType=EventType.ON_CLICK)
	public TextView mSearch;
	@FControl(id=R.id.ed_search)
	public EditText mEdSearch;
	@FControl(id=R.id.list)
	public ListView mListView;
	
	public AddressAdapter mAddressAdapter;
	
	private String EdSearch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		
		EControl e = new EControl(this);
		e.InitControl();
		
		handler = new CustomHandler(this);
		dialog = new ProgressDialog(this);
		// The reply id is bound once here, so every later getAddress call reports to
		// GetMultiLngAndLat.
		businessService.setValue(this, handler, CMessage.NET_MSG_GETMULTILNGANDLAT);
		initView();
		// initData runs after initView, so setting the "text" extra fires the watcher and starts a
		// first search; a missing or empty extra starts none.
		initData();
	}

	private void initView() {
		findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back sets Home.from to a different value from the one set when a row is
				// picked.
				Home.from = "sdfasd";
				finish();
			}
		});
		
		mEdSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text starts no search, so clearing the box leaves the previous results on
				// screen.
				if(s == null || s.length() == 0){
					return;
				}
				try {
					// Encoding as UTF-8 lets spaces and non-ASCII characters travel safely as
					// query text.
					businessService.getAddress(URLEncoder.encode(s.toString().trim(),  "utf8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Home.from = "xxx";
				MyApplication.getApplication().getHandler().resultMap = (Map<String, Object>) mListView.getAdapter().getItem(position);
				// If the "msg" extra is missing, message 0 is sent.
				MyApplication.getApplication().getHandler().sendEmptyMessage(getIntent().getIntExtra("msg", 0));
				finish();
			}
		});
	}
	private void initData() {
		String text = getIntent().getStringExtra("text");
		mEdSearch.setText(text);
	}
	
	@FCallHandler(id=CMessage.NET_MSG_GETMULTILNGANDLAT)
	public void GetMultiLngAndLat(){
		handler.tempMap=handler.resultMap;
		handler.tempList=(List<Map<String, Object>>) handler.resultMap.get("resultData");
		Utiltools.print("+++"+handler.tempMap);
		// Nothing happens when resultData is the empty string; only otherwise are resultCode and
		// resultMsg checked.
		if (!handler.tempMap.get("resultData").equals("")) {
			// A resultCode of "1" shows the list; any other code shows resultMsg as a toast.
			if (handler.tempMap.size() != 0 && handler.tempMap.get("resultCode").equals("1")) {
				mAddressAdapter = new AddressAdapter(handler.tempList, this);
				mListView.setAdapter(mAddressAdapter);
			}else{
				MessageBox.ToastShow(handler.tempMap.get("resultMsg").toString(), this);
			}
		}
	}
	
	/**
	 * Overrides the base handler for NET_MSG_EXCEPTION with one that only logs, so network errors
	 * show nothing to the user on this screen.
	 */
	@Override
	@FCallHandler(id=CMessage.NET_MSG_EXCEPTION)
	public void excepiton(){
		Utiltools.print("发 生了异常===================================>");
	}

}
