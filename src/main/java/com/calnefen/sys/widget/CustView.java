/*
 * Shows a horizontal row of up to five labelled steps with a progress bar, and animates the bar
 * from the first step to a chosen current step. The constructor inflates the layout once. init()
 * must run before anything else: it collects each slot's icon and label, hides the leading slots
 * that three or four entries don't use, and fills the labels. It then posts a runnable on the
 * caller's Handler. The runnable reposts itself every speed milliseconds, advancing the bar and
 * highlighting each step it passes.
 */
package com.calnefen.sys.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratavex.sys.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustView extends LinearLayout{
	private View view;
	private int currentIndex;//current index
	private List<Map<String, Object>> componentList;
	private List<Map<String, Object>> data;
	private final int total = 5;
	private final int activeColor = -14383658 ;
	private final int unActiveColor = -5658199;
	/**
	 * Each row pairs the image id and label id of one slot, in left-to-right order; componentList
	 * keeps the same indexes.
	 */
	private int [][]items = new int[][]{{R.id.id_index_gallery_item_image,R.id.tv1},
			{R.id.id_index_gallery_item_image1,R.id.tv2},
			{R.id.id_index_gallery_item_image2,R.id.tv3},
			{R.id.id_index_gallery_item_image3,R.id.tv4},
			{R.id.id_index_gallery_item_image4,R.id.tv5}
			};
	/**
	 * Rows of view pairs hidden for unused leading slots, so fewer steps stay right-aligned.
	 */
	private int [][]layouts = new int[][]{{R.id.line1,R.id.tline1},
			{R.id.line2,R.id.tline2},
			{R.id.line3,R.id.tline3},
			{R.id.line4,R.id.tline4},
			{R.id.line5,R.id.tline5}};
	public int speed = 10;
	private ProgressBar pb = null;
	private int currentProcess = 0;

	public CustView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.view = LayoutInflater.from(context).inflate(R.layout.item, this, false);
		this.addView(view);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 
	 * @param data: [{text：0(current),"" },{text：1,"" },...]
	 */
	public void init(final List<Map<String, Object>> data,final Handler handler) {
		componentList = new ArrayList<Map<String,Object>>();
		for(int i=0;i<total;i++){
			Map<String, Object> temp = new HashMap<String, Object>();
			ImageView icon = (ImageView) view.findViewById(items[i][0]);
			TextView tv = (TextView) view.findViewById(items[i][1]);
			temp.put("icon", icon);
			temp.put("text", tv);
			componentList.add(temp);
		}
		int k = 0;
		this.data = data;
		// k becomes the first visible slot. For sizes other than three, four or five, nothing is
		// hidden and k stays 0.
		switch (data.size()) {
		case 3:
			view.findViewById(layouts[0][0]).setVisibility(GONE);
			view.findViewById(layouts[0][1]).setVisibility(GONE);
			view.findViewById(layouts[1][0]).setVisibility(GONE);
			view.findViewById(layouts[1][1]).setVisibility(GONE);
			k = 2;
			break;
		case 4:
			view.findViewById(layouts[0][0]).setVisibility(GONE);
			view.findViewById(layouts[0][1]).setVisibility(GONE);
			k = 1;
			break;
		case 5:
			k = 0;
			break;
		default:
			break;
		}
		// The loop stops on k, not i, so data entry i goes into slot k+i. Five slots minus k
		// entries are read.
		for(int i = 0;k<total;i++){
			TextView tv = (TextView) componentList.get(k).get("text");
			tv.setText(data.get(i).get("text").toString());
			k ++;
		}
		// Only the first entry's "current" value sets the target step.
		final int current = Integer.parseInt(this.data.get(0).get("current").toString());//current index
		pb = (ProgressBar) view.findViewById(R.id.loadProgressBar);
		pb.setProgress(0);//initial the process is 0
		// There are 100 progress units per gap between steps, so dt is 100. With four entries the
		// max is 300.
		pb.setMax(100*(data.size()-1));
		final int dt = pb.getMax()/(data.size()-1);
		currentIndex = 0;
		Runnable run = new Runnable() {
			public void run() {
				currentProcess = pb.getProgress();
				// cut shifts step indexes to slot indexes past the hidden leading slots.
				int cut = 0;
				if(CustView.this.data.size()==4){
					cut = 1;
				}else if(CustView.this.data.size()==3){
					cut = 2;
				}
				if (current==0) {
					//current is 0
					ImageView iv = (ImageView) componentList.get(currentIndex+cut).get("icon");
					iv.setImageResource(R.drawable.curr);
					TextView tv = (TextView) componentList.get(currentIndex+cut).get("text");
					tv.setTextColor(activeColor);
					handler.removeCallbacks(this);
				}else if (current > 0 && currentIndex==0) {
					ImageView iv = (ImageView) componentList.get(currentIndex+cut).get("icon");
					iv.setImageResource(R.drawable.progress_white_circle);
					TextView tv = (TextView) componentList.get(currentIndex+cut).get("text");
					tv.setTextColor(activeColor);
					currentIndex ++;
					handler.postDelayed(this, speed);
				}else if(current < (currentProcess/dt)){
					//finished
					handler.removeCallbacks(this);
				}else{
					// The bar moves 2 units per tick, so one step takes 50 ticks, about 500 ms at
					// speed 10.
					currentProcess = currentProcess + 2;
					pb.setProgress(currentProcess);
					/*update ui when the progress reaches the next step*/
					if(currentProcess%dt == 0){
						ImageView iv = (ImageView) componentList.get(currentIndex+cut).get("icon");
						TextView tv = (TextView) componentList.get(currentIndex+cut).get("text");
						iv.setImageResource(R.drawable.progress_white_circle);
						tv.setTextColor(activeColor);
						if (currentIndex == current) {
							//reached the current step
							iv.setImageResource(R.drawable.curr);
							handler.removeCallbacks(this);
							return;
						}else{
							currentIndex ++;
						}
					}
					handler.postDelayed(this, speed);
				}
			}
		};
		handler.postDelayed(run, speed);
	}

}
