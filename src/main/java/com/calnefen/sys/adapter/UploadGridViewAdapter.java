/*
 * Builds the grid cells for one group of upload images, using keys in each map to pick one of
 * three cell kinds. "isDemo" gives a sample picture, "isCommand" gives an add button, and any
 * other map is an uploaded image with a re-upload button and tap-to-enlarge. The context must be
 * the activity type that flag selects, because clicks are cast to it and handed on. The cached
 * "creditData" map's "isDocumentLocked" value of "1", together with a tag of "tag", hides the
 * sample and re-upload controls.
 */
package com.calnefen.sys.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnefen.sys.activitys.CreditReportActivity;
import com.calnefen.sys.activitys.ImagePagerActivity;
import com.calnefen.sys.activitys.UploadActivity;
import com.calnefen.sys.activitys.UploadFile1Activity;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class UploadGridViewAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	public List<Map<String, Object>> listData;
	/**
	 * 0 means the context is an UploadFile1Activity and 1 means an UploadActivity; on the add path
	 * any other value means a CreditReportActivity, while the re-upload path handles only 2.
	 */
	private int flag;
	/**
	 * Only the exact value "tag" lets the locked state change this grid, and it must be non-null
	 * because equals is called on it.
	 */
	public String tag;
	public String ckId;
	/**
	 * Copied into the static UploadFile1Activity.listName, but only when flag is 0.
	 */
	private String listName="";
	
	
	public UploadGridViewAdapter(List<Map<String, Object>> listData, Context context, int flag,String tag) {
		this.listData = listData;
		this.context = context;
		this.flag = flag;
		this.tag = tag;
		inflater = LayoutInflater.from(context);
		// 文档已锁定时，去掉列表开头的示例项
		if("1".equals(MyApplication.getApplication().getLocalCache().getMap("creditData").get("isDocumentLocked"))&&tag.equals("tag")&&listData.size()!=0&&listData.get(0).get("demo")!=null){
			// Removes the item from the caller's own list, so the list's owner also sees one item
			// fewer.
			listData.remove(0);
		}
	}
	
	public String getListName() {
		return listName;
	}

	public void setListName(String listName) {
		this.listName = listName;
	} 

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 final Map<String, Object> curData = listData.get(position);
		 // A new holder is made on every call and never stored as the view's tag, so the views are
		 // looked up again whether or not convertView was recycled.
		 MyGridViewHolder  holder=new MyGridViewHolder();
			if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_type_layout,parent, false);
			
			holder.imageView = (ImageView) convertView.findViewById(R.id.image1);
			// 重传的按钮
			holder.ib = (ImageButton) convertView.findViewById(R.id.text2);
			holder.text = (TextView) convertView.findViewById(R.id.text1);
		}else{
			holder.imageView = (ImageView) convertView.findViewById(R.id.image1);
			// 重传的按钮
			holder.ib = (ImageButton) convertView.findViewById(R.id.text2);
			holder.text = (TextView) convertView.findViewById(R.id.text1);
		}
			if (curData.get("isDemo") != null&&holder.imageView!=null) {
				holder.text.setText("示例图片");
				Utiltools.loadPic(context, curData.get("url").toString(),
						holder.imageView, 0, 0);
				// The empty listener replaces any listener a recycled view still carries, so
				// tapping a sample picture does nothing.
				holder.imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			} else if (curData.get("isCommand") != null) {
				holder.ib.setVisibility(View.GONE);
				holder.text.setVisibility(View.GONE);
				holder.imageView.setImageResource(R.drawable.add);
				holder.imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The add cell's position is the number of items before it, so with 21 or
						// more earlier items a toast is shown instead of passing on the tap.
						if (position >= 21 ) {
							MessageBox.ToastShow("不能大于20张",context);
						} else {
							// The activity's onClick reads the cell's map from the tapped view's
							// tag, so the tag must be set first.
							v.setTag(curData);
							if (flag == 0) {
								((UploadFile1Activity) context).onClick(v);
								// This is set only after the activity's onClick has returned.
								UploadFile1Activity.listName = listName;
							} else if (flag == 1) {
								((UploadActivity) context).onClick(v);
							} else {
								((CreditReportActivity) context).onClick(v);
							}
						}
					}
				});
			} else {
				if (holder.imageView !=null) {
					holder.text.setVisibility(View.GONE);
					Utiltools.printE(curData+"==curData===");
					// An empty "url" loads nothing. The thumbnail is used only when "fileName" is
					// present and "thumbnail" is non-empty, and in that case "thumbnail" must be
					// non-null.
					if(!curData.get("url").toString().equals("")){//判断显示缩略图或者真实图片
						if(curData.get("fileName")!=null&&!curData.get("thumbnail").toString().equals("")){
							Utiltools.loadPic(context, curData.get("thumbnail").toString(),holder.imageView, 0, 0);
						}else{
							Utiltools.loadPic(context, curData.get("url").toString(),holder.imageView, 0, 0);
						}
					}
					if("1".equals(MyApplication.getApplication().getLocalCache().getMap("creditData").get("isDocumentLocked"))&&tag.equals("tag")){
						holder.ib.setVisibility(View.GONE);
					}else{
						holder.ib.setVisibility(View.VISIBLE);
					}
					// The first cell always loses its re-upload button. It is labelled as a sample
					// unless the document is locked under tag "tag".
					if(position==0){
						holder.ib.setVisibility(View.GONE);
						if("1".equals(MyApplication.getApplication().getLocalCache().getMap("creditData").get("isDocumentLocked"))&&tag.equals("tag")){
							holder.text.setVisibility(View.GONE);
						}else{
							holder.text.setVisibility(View.VISIBLE);
							holder.text.setText("示例图片");
						}	
					}
					holder.ib.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							// The activity's ckId and curIndex are set before the message is sent,
							// so the handler sees them when it handles 1100. The activity's
							// curIndex is the outer row from "index", while resultMap's "curIndex"
							// is this cell's grid position. For example, cell 2 of row 5 gives 5
							// and 2.
							CustomHandler ch = null;
							if (flag == 0) {
								Utiltools.printE("===dj318==0=="+curData.get("checklistId"));
								((UploadFile1Activity) context).ckId = curData.get("checklistId").toString();
								((UploadFile1Activity) context).curIndex = Integer.parseInt(curData.get("index").toString());
								UploadFile1Activity.listName = listName;
								ch=((UploadFile1Activity) context).handler;
							} else if (flag == 1) {
								Utiltools.printE("===dj318==1=="+curData.get("checklistId"));
								((UploadActivity) context).ckId = curData.get("checklistId").toString();
								((UploadActivity) context).curIndex = Integer.parseInt(curData.get("index").toString());
								ch=((UploadActivity) context).handler;
							} else if(flag == 2) {
								((CreditReportActivity) context).ckId = curData.get("checklistId").toString();
								((CreditReportActivity) context).curIndex = Integer.parseInt(curData.get("index").toString());
								ch=((CreditReportActivity) context).handler;
							}
							// 通过resultMap传递参数
							ch.resultMap.put("curIndex", position);
							ch.resultMap.put("fileObjectId", curData.get("fileId").toString());
							// Only the message code is sent; the handler takes its values from
							// resultMap, which must already be filled.
							ch.sendEmptyMessage(1100);
						}
					});
					/**
					 * 为图片添加 查看大图 来显示
					 */
					holder.imageView.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							// Passes every non-add URL in list order, with this cell's grid
							// position as the starting index.
							Intent intent = new Intent(context,ImagePagerActivity.class);
							//将图片地址列表传到图片详情显示
							String[] url=getUrlList();
							intent.putExtra("image_urls",url);
							intent.putExtra("image_index", position);
			                context.startActivity(intent);
						}
						
					});
				}
			}
		
		return convertView;
	}
	@SuppressLint("NewApi")
	private String[] getUrlList() {
		// Collects "url" from each map without "isCommand" into an array sized for the whole list,
		// then trims off the unused tail. For example, five maps with one add cell give four URLs.
		int i=0;
		String[] urls=new String[listData.size()];
		int commands=0;
		for (Map<String, Object> tempdata : listData) {
			if(tempdata.get("isCommand")==null){
				urls[i]=tempdata.get("url").toString();
				i++;
			}else{
				commands++;
			}
		}
		return Arrays.copyOf(urls, listData.size()-commands);
	}

	/**
	 * Holds the three views of one cell for the current getView call.
	 */
	private static class MyGridViewHolder {
		public ImageView imageView;
		public ImageButton ib;
		public TextView text;
	}
	

}
