/*
 * Shows system push messages kept in the local cache under "systemMessage" and lets the user open
 * or delete them. initView picks between the list and the img_none placeholder from the size of
 * the cached list. initData binds a MessageAdapter built with "1" and opens PushActivity with a
 * row's JSON on click. On a confirmed long click it removes the row and writes the shorter list
 * back to the cache. sendMessage also reports each deletion to the host activity's handler field,
 * which it reaches by reflection.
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

public class SystemFragment extends BaseFragment{
	
	private ListView listView;
	
	public View initView(LayoutInflater inflater, ViewGroup container){
		view = inflater.inflate(R.layout.push_listview, container,false);
		// The placeholder is chosen once, at inflation, so it does not change when rows are later
		// deleted.
		if(MyApplication.getApplication().getLocalCache().getList("systemMessage").size()==0){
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
		// The adapter gets "1", the same value sent as the "type" extra and as the resultMap type
		// in sendMessage; UserInfoFragment uses "0" in all three places.
		final MessageAdapter ma = new MessageAdapter(getActivity(),"1");
		listView.setDivider(null);
        listView.setAdapter(ma);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,final int position, long arg3) {
				Map<String,Object> item = (Map<String,Object>) listView.getAdapter().getItem(position);
		        Intent intent = new Intent(getActivity(),PushActivity.class);
		        // The row is serialized before readTime is set, so PushActivity receives the row
		        // as it was before this click.
		        intent.putExtra("data",new Gson().toJson(item));
		        intent.putExtra("type", "1");
		        // The read time is written into the clicked row's map, and the list is then saved
		        // to the cache, so the mark survives a reload of "systemMessage".
		        item.put("readTime", new Date().toLocaleString());
		        ma.notifyDataSetChanged();
		        MessageAdapter ma = (MessageAdapter)listView.getAdapter();
		        MyApplication.getApplication().getLocalCache().putList("systemMessage", ma.listData);
		        getActivity().startActivity(intent);
			}
		});
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        	@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
        		// The first listener deletes on confirm; the second only closes the dialog.
        		IosDailog.CustomAlert("删除", "是否删除消息", getActivity(), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MessageAdapter ma = (MessageAdapter)listView.getAdapter();
						// The id is parsed before the removal, so a non-numeric id throws
						// NumberFormatException and the row stays; message 36 is posted together
						// with that id.
						sendMessage(36, Integer.parseInt(ma.listData.get(position).get("id").toString()));
		        		// remove(Object) drops the first map equal to the one at position, which
		        		// is that row unless an earlier row has equal contents.
		        		ma.listData.remove(ma.listData.get(position));
		        		MyApplication.getApplication().getLocalCache().putList("systemMessage", ma.listData);
		        		// Setting the adapter again and notifying rebinds the list to the
		        		// shortened data.
		        		listView.setAdapter(ma);
		        		ma.notifyDataSetChanged();
		        		dialog.cancel();
					}
				}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();						
					}
				});
				// Returning true consumes the long press, so the click listener does not also open
				// the message.
				return true;
			}
		});
	}
	
	// Posts the message to the host activity's public "handler" field
	public void sendMessage(int msg,int id){ 
		 try {
			// getField finds only public fields, searching superclasses too; if the activity has
			// none, NoSuchFieldException is caught and printed and no message is sent.
			Field field = getActivity().getClass().getField("handler");
			field.setAccessible(true);
			CustomHandler handler =(CustomHandler) field.get(getActivity());
			 // The empty message carries no data, so id and type are put into resultMap first to
			 // be in place when the handler processes msg.
			 handler.resultMap.put("id", id);
			 handler.resultMap.put("type", "1");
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
