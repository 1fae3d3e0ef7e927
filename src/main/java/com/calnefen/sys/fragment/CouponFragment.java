/*
 * Lists the current user's cash coupons and lets the user act on each one. initData registers a
 * CustomHandler with businessService under NET_MSG_GETQUERYCOUPONCODE, then starts the coupon
 * query with the user's objectId from the cache. getInviteHistoryCode carries the same message id,
 * so the query's result reaches it; it keeps only type "1" entries and binds them to the list. A
 * row click acts on that row's type and status, so clicks depend on the adapter that this callback
 * sets.
 */
package com.calnefen.sys.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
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
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CouponFragment extends BaseFragment{
	
	public ListView mListView;
	public CouponCashAdapter mCouponCashAdapter;
	/**
	 * Created once in initData and passed to MessageBox.EditAlert2 on each click of an unredeemed
	 * coupon.
	 */
	public ProgressDialog dialog=null;
	private Dialog dlg;
	
	//返回对应view
	public View initView(LayoutInflater inflater, ViewGroup container){
		view = inflater.inflate(R.layout.coupon_listview, container,false);
		
		return view;
	}
	
	public void initData(Bundle savedInstanceState){
		handler=new CustomHandler(this);
		dialog=new ProgressDialog(getActivity());
		mListView = (ListView)view.findViewById(R.id.message);
		
		// setValue runs before queryCoupons so the handler and message id are in place when the
		// query's result is delivered.
		businessService.setValue(getActivity(), handler, CMessage.NET_MSG_GETQUERYCOUPONCODE);
		// Throws if the cache has no "userInfo" map or it lacks "objectId", because toString is
		// called on the lookup.
		businessService.queryCoupons(cache.getMap("userInfo").get("objectId").toString());
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,final int position, long arg3) {
				Map<String,Object> item = (Map<String,Object>) mListView.getAdapter().getItem(position);
				Log.d("item",new Gson().toJson(item));
				// Only type "1" rows react: status "0" opens the edit alert for the row's id,
				// status "1" shows a toast, and any other status is ignored.
				if(item.get("type").toString().equals("1") && item.get("status").toString().equals("0")){//如果点击的现金券未提现，可以点击
						dlg=MessageBox.EditAlert2(getActivity(),item.get("id").toString(),dialog);
				}else if(item.get("type").toString().equals("1") && item.get("status").toString().equals("1")){
					MessageBox.ToastShow("您所点击的现金券已经提现", getActivity());
				}
				
			}
		});
		
	}
	
	@FCallHandler(id = CMessage.NET_MSG_GETQUERYCOUPONCODE)
	public void getInviteHistoryCode(){
		// tempList is overwritten with resultList on each callback, so it follows the latest
		// query.
		handler.tempList = handler.resultList;
		Utiltools.print("*****************", handler.tempList+"");
		List<Map<String,Object>> temp=new ArrayList<Map<String,Object>>();
		for (Map<String, Object> tp : handler.tempList) {
			// The raw value is compared with the String "1", so only String types match; for types
			// "1","0","1", temp holds two entries.
			if(tp.get("type").equals("1"))
				temp.add(tp);
		}
		// An empty filter result hides the list and shows the img_none placeholder instead.
		if(temp.size()==0){
			view.findViewById(R.id.img_none).setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.img_none).setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
		mCouponCashAdapter = new CouponCashAdapter(temp,getActivity());
		mListView.setDivider(null);
		mListView.setAdapter(mCouponCashAdapter);
	}
}
