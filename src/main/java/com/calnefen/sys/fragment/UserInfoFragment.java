/*
 * Shows user push messages kept in the local cache under "userMessage" and lets the user open or
 * delete them. It follows the same steps as the system message screen but uses type "0". initView
 * chooses between the list and the img_none placeholder from the size of the cached list. initData
 * binds a MessageAdapter built with "0" and marks and opens a clicked row in PushActivity. On a
 * confirmed long click it removes the row, saves the list back to the cache, and reports the
 * deletion to the host activity's handler through sendMessage.
 */
package com.calnefen.sys.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calnefen.sys.activitys.PushActivity;
import com.calnefen.sys.adapter.MessageAdapter;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.widget.IosDailog;
import com.dratavex.sys.R;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;

public class UserInfoFragment extends BaseFragment{
	
	/**
	 * This private field hides the inherited view field, so initView and initData here read and
	 * write this one.
	 */
	private View view;
	private ListView listView;
	
	public View initView(LayoutInflater inflater, ViewGroup container){
		view = inflater.inflate(R.layout.push_listview, container,false);
		// The list or the placeholder is made visible once, from the cache size at inflation;
		// later deletions do not revisit this choice.
		if(MyApplication.getApplication().getLocalCache().getList("userMessage").size()==0){
			view.findViewById(R.id.message).setVisibility(View.GONE);
			view.findViewById(R.id.img_none).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.message).setVisibility(View.VISIBLE);
			view.findViewById(R.id.img_none).setVisibility(View.GONE);
		}
		return view;
	}
	
	public void initData(Bundle savedInstanceState){
		listView = (ListView)view.findViewById(R.id.message);
		final MessageAdapter ma = new MessageAdapter(getActivity(),"0");
		listView.setDivider(null);
        listView.setAdapter(ma);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,final int position, long arg3) {
				Map<String,Object> item = (Map<String,Object>) listView.getAdapter().getItem(position);
		        Intent intent = new Intent(getActivity(),PushActivity.class);
		        // The JSON is built before readTime is added, so the opened PushActivity does not
		        // see the new read time.
		        intent.putExtra("data",new Gson().toJson(item));
		        intent.putExtra("type", "0");
		        // Setting readTime on the clicked map and then saving the list to "userMessage"
		        // keeps the read mark across cache reloads.
		        item.put("readTime", new Date().toLocaleString());
		        ma.notifyDataSetChanged();
		        // From here to the end of the method, this local reference hides the final ma
		        // captured above.
		        MessageAdapter ma = (MessageAdapter)listView.getAdapter();
		        MyApplication.getApplication().getLocalCache().putList("userMessage", ma.listData);
		        getActivity().startActivity(intent);
			}
		});
        
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        	@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
        		// position is fixed when the long press happens and is used later, inside the
        		// confirm callback.
        		IosDailog.CustomAlert("删除", "是否删除消息", getActivity(), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MessageAdapter ma = (MessageAdapter)listView.getAdapter();
						// Integer.parseInt runs before the removal, so a non-numeric id throws and
						// nothing is removed or saved.
						sendMessage(36, Integer.parseInt(ma.listData.get(position).get("id").toString()));
		        		// Removing by object drops the first map equal to the row at position.
		        		ma.listData.remove(ma.listData.get(position));
		        		MyApplication.getApplication().getLocalCache().putList("userMessage", ma.listData);
		        		// Here setAdapter alone refreshes the view, rebinding the list to the
		        		// shortened listData.
		        		listView.setAdapter(ma);
		        		dialog.cancel();
					}
				}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();						
					}
				});
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
	}
	
	// Posts the message to the host activity's public "handler" field
	public void sendMessage(int msg,int id){ 
		 try {
			// Only public fields are found, including inherited ones; a missing field is caught
			// and printed, and nothing is posted.
			Field field = getActivity().getClass().getField("handler");
			field.setAccessible(true);
			CustomHandler handler =(CustomHandler) field.get(getActivity());
			 handler.resultMap.put("id", id);
			 // Type "0" here, where the system fragment sends "1" through the same resultMap key.
			 handler.resultMap.put("type", "0");
		        handler.sendEmptyMessage(msg);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
       
    }
}
