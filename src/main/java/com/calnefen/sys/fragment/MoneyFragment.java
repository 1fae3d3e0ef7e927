/*
 * Shows the current user's unused type "0" coupons as a list that reacts to clicks only with a
 * hint. It issues the same coupon query as the cash coupon screen, through businessService with a
 * CustomHandler and NET_MSG_GETQUERYCOUPONCODE. The callback tagged with that id filters the
 * handler's result list and builds a CouponCashAdapter over the entries that match.
 */
package com.calnefen.sys.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calnefen.sys.adapter.CouponCashAdapter;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoneyFragment extends BaseFragment{
	
	public ListView mListView;
	public CouponCashAdapter mCouponCashAdapter;
	public List<Map<String, Object>> param=null;
	public ProgressDialog dialog=null;
	
	public View initView(LayoutInflater inflater, ViewGroup container){
		view = inflater.inflate(R.layout.coupon_listview, container,false);
		return view;
	}
	
	public void initData(Bundle savedInstanceState){
		
		mListView = (ListView)view.findViewById(R.id.message);
		handler=new CustomHandler(this);
		dialog=new ProgressDialog(getActivity());
		
		// The handler and message id are registered before queryCoupons runs, so the result is
		// routed to getInviteHistoryCode.
		businessService.setValue(getActivity(), handler, CMessage.NET_MSG_GETQUERYCOUPONCODE);
		
		businessService.queryCoupons(cache.getMap("userInfo").get("objectId").toString());
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,final int position, long arg3) {
				// Every row shows the same toast, telling the user to use the coupon when
				// submitting an application.
				Map<String,Object> item = (Map<String,Object>) mListView.getAdapter().getItem(position);
				
				MessageBox.ToastShow("请在提交申请的时候使用", getActivity());
			}
		});
		
		
	}
	@FCallHandler(id = CMessage.NET_MSG_GETQUERYCOUPONCODE)
	public void getInviteHistoryCode(){
		handler.tempList = handler.resultList;
		Utiltools.print("*****************", handler.tempList+"");
		List<Map<String,Object>> temp=new ArrayList<Map<String,Object>>();
		for (Map<String, Object> tp : handler.tempList) {
			// Both checks compare raw values with Strings: type "0" with status "0" is kept, while
			// type "0" with status "1", or type "1" with status "0", is dropped.
			if(tp.get("type").equals("0") && tp.get("status").equals("0"))
				temp.add(tp);
		}
		// If nothing matches, the list is hidden and the img_none placeholder is shown.
		if(temp.size()==0){
			view.findViewById(R.id.img_none).setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.img_none).setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
		// A new adapter is built on every callback and replaces any earlier one.
		mCouponCashAdapter = new CouponCashAdapter(temp,getActivity());
		mListView.setDivider(null);
		mListView.setAdapter(mCouponCashAdapter);
	}
}
