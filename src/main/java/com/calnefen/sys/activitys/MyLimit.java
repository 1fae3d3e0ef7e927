/*
 * Shows the limit-raising screen as a list built from the global limit items, where tapping an
 * item either toasts its message or opens the activity named by its "activity" entry. onCreate
 * also adds a full-screen image overlay to the window, and onDestroy removes it. The overlay shows
 * a guide picture only when the "rightTxt" flag in the "share" preferences is still set and the
 * first four items all read "未验证". Tapping the help icon shows the guide again, and tapping the
 * overlay hides it.
 */
package com.calnefen.sys.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.calnefen.sys.adapter.MylimitListAdapter;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.view.Constant;
import com.dratavex.sys.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

public class MyLimit extends BaseActivity {
	private ImageView iv, img;
	private WindowManager windowManager;
	WindowManager.LayoutParams params;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylimit_view);
		TCAgent.onPageStart(this, "提升额度");
		
		setHeaderFields(0, R.string.mylimit_title, 0, R.drawable.back, 0,R.drawable.help);
				
		ListView lv = (ListView)findViewById(R.id.mylimit_list);
		iv = (ImageView)findViewById(R.id.iv_right);
		MylimitListAdapter ma = new MylimitListAdapter(this);
		
		lv.setDivider(null);
		lv.setAdapter(ma);
		
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
					// The clicked position is used directly as an index into the global limit
					// list, so that list's order must match the rows shown.
					Map<String, Object> map = MyApplication.getGlobalVar().getMyLimit().get(position);
					// The value is unboxed in the test below, so each item needs a Boolean under
					// "isTip".
					Boolean isTip = (Boolean)map.get("isTip");
					Intent intent = null;
					if(isTip) {
						MessageBox.ToastShow(map.get("msg").toString(),MyLimit.this);
						
					}else{
						try {
							// The entry is a simple class name resolved inside
							// com.calnefen.sys.activitys; for example, "Foo" becomes
							// com.calnefen.sys.activitys.Foo.
							intent = new Intent(MyLimit.this,Class.forName("com.calnefen.sys.activitys."+map.get("activity").toString()));
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
						startActivity(intent);
					}
			}
		});
		
		ImageView imageView1 = (ImageView)findViewById(R.id.iv_left);//点击返回首页图标
		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyLimit.this, Home.class);
				// CLEAR_TOP reuses an existing Home in the task and drops the activities above it,
				// instead of stacking a new Home.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				MyLimit.this.finish();
			}
		});
		windowManager = getWindowManager();
		img = new ImageView(this);
		img.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		
		params = new WindowManager.LayoutParams();
		// TYPE_APPLICATION makes the overlay an ordinary application window, added through this
		// activity's window manager.
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
		// 设置悬浮窗口长宽数据
		params.width = Constant.displayWidth;
		params.height = Constant.displayHeight;
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img.setImageResource(R.drawable.a5);
				img.setVisibility(View.VISIBLE);
			}
		});

		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img.setVisibility(View.VISIBLE);
				img.setImageResource(R.drawable.a5);
			}
		});
		
		// The overlay covers the full display from the top-left corner and stays visible until it
		// is tapped; without the guide it is hidden below.
		windowManager.addView(img, params);
		SharedPreferences sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);  //实例化SharedPreferences对象  
        // A missing key defaults to true, so a fresh install counts as a first run.
        boolean rightTxt = sharedPreferences.getBoolean("rightTxt", true);  //获取值
        SharedPreferences.Editor editor = sharedPreferences.edit();//实例化SharedPreferences.Editor对象
        
        // Indexes 0 to 3 are read unconditionally, so the global list must hold at least four
        // items before this screen opens.
        Map<String, Object> map = MyApplication.getGlobalVar().getMyLimit().get(0);
        Map<String, Object> map1 = MyApplication.getGlobalVar().getMyLimit().get(1);
        Map<String, Object> map2 = MyApplication.getGlobalVar().getMyLimit().get(2);
        Map<String, Object> map3 = MyApplication.getGlobalVar().getMyLimit().get(3);
		// The flag is cleared as soon as the guide shows once, so later visits skip it even when
		// all four items are still unverified.
		if (rightTxt && "未验证".equals(map.get("rightTxt")) && "未验证".equals(map1.get("rightTxt")) && "未验证".equals(map2.get("rightTxt"))&& "未验证".equals(map3.get("rightTxt"))) {
			Log.e("debug", "第一次运行");
			editor.putBoolean("rightTxt", false);//给rightTxt赋值
			editor.commit();//提交内容
			
			img.setImageResource(R.drawable.a5);
		} else {
			// The overlay is only hidden, not removed, so the help icon can show it again and
			// onDestroy can still remove it.
			img.setVisibility(View.GONE);
		}
		
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				img.setVisibility(View.GONE);
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		// This pairs with the addView call in onCreate, so the overlay window does not outlive the
		// activity.
		windowManager.removeView(img);
		super.onDestroy();
	}
}
