/*
 * Shows a searchable list of entries fetched through businessService for the "type" intent extra,
 * and hands the tapped entry back through the application-wide handler. onCreate binds the
 * annotated views, creates the handler and dialog, then initData requests the full list and
 * initView wires search and taps. A non-empty search requests a filtered list under the same
 * message id, and getConfirmLists, tagged for that id, rebuilds the adapter from
 * handler.resultList. A tap stores the selected map in the application handler's resultMap and
 * finishes the activity.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.calnefen.sys.adapter.BankAdapter;
import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.annotation.FControl;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.CallBackCode;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfirmListActivity extends  BaseActivity {
	@FControl(id = R.id.banklist)
	public ListView mListView;
	@FControl(id = R.id.ed_search)
	public AutoCompleteTextView mEdSearch;
	private List<Map<String, Object>> ListAdapter = new ArrayList<Map<String, Object>>();
	private BankAdapter mAdapter;
	private int code;
	private String tagName;
	String type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank);
		EControl eControl = new EControl(this);
		eControl.InitControl();
		handler = new CustomHandler(ConfirmListActivity.this);
		dialog = new ProgressDialog(ConfirmListActivity.this);
		initData();
		initView();
		// These extras are only read by the tap listener, so reading them after initView is still
		// in time.
		code = getIntent().getIntExtra("msg", 0);
		tagName = getIntent().getStringExtra("tagName");
	}

	private void initView() {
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
				// Clearing the search box sends no request, so the list keeps its last results.
				if (s!=null&&s.length()!=0) {
					businessService.setValue(ConfirmListActivity.this, handler, CMessage.NET_MSG_GETBANKLIST);
					businessService.getBankLists(type, s.toString().trim());
					
					Utiltools.print("++++++++++++"+s.toString().trim());
				}
				// the adapter only exists once the first list has been loaded
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored before the code check, so resultMap is set on every tap even when no
				// message is sent.
				MyApplication.getApplication().getHandler().resultMap = (Map<String, Object>) mListView
						.getAdapter().getItem(position);
				// Example: with no "msg" extra, code is 0, so the tap only stores resultMap and
				// closes.
				if (code == CallBackCode.CALLBACK_MSG_GETBANK) {
					CustomHandler handler = MyApplication.getApplication()
							.getHandler();
					handler.resultMap.put("tagName", tagName);
					// This re-reads the same "msg" extra as code, so the sent message id is
					// CALLBACK_MSG_GETBANK.
					handler.sendEmptyMessage(getIntent().getIntExtra("msg", 0));
				}
				finish();
			}
		});
	}

	private void initData() {
		String title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");
		businessService.setValue(ConfirmListActivity.this, handler, CMessage.NET_MSG_GETBANKLIST);
		businessService.getBankLists(type);
		// The watcher is attached later in initView, so filling in the title does not trigger a
		// filtered request.
		mEdSearch.setText(title);
	}

	@FCallHandler(id = CMessage.NET_MSG_GETBANKLIST)
	public void getConfirmLists() {
		// tempList is pointed at the same list object as resultList, not given a copy.
		handler.tempList = handler.resultList;
		mAdapter = new BankAdapter(handler.tempList, ConfirmListActivity.this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	@FCallHandler(id = CMessage.NET_MSG_EXCEPTION)
	public void excepiton() {
		Utiltools.print("发 生了异常===================================>");
	}
}
