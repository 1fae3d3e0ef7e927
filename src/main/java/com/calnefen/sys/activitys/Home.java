/*
 * Runs the main screen: a TabHost whose three tabs each host an activity through a
 * LocalActivityManager, a sliding side menu showing merchant and credit status, and a first-run
 * guide overlay. Labels, icons and activity classes sit in parallel arrays indexed by tab
 * position, and the label is also the tab tag. Login state and cached maps decide what the menu
 * shows and whether a tab switch refreshes the first tab and its business data. Several static
 * fields expose this instance, its tab host and its menu to other screens, so they point at the
 * most recently created Home.
 */
package com.calnefen.sys.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.calnefen.sys.widget.IosDailog;
import com.dratavex.sys.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.List;
import java.util.Map;

@SuppressLint({ "NewApi", "InflateParams" })
public class Home extends BaseActivity implements View.OnClickListener {
	// Static so other screens can reach the tabs; each onCreate replaces it.
	public static TabHost tabHost;
	private LocalActivityManager mLocalActivityManager;
	public String[] title = { "融资", "账户", "更多" };
	// Indicator views built in onCreate, one per entry of title, so its length must match title.
	public View[] tabs = new View[3];
	public int[] drawableId = { R.drawable.tab1_icon_style,
			R.drawable.tab2_icon_style, R.drawable.tab3_icon_style };
	// Tab i hosts activities[i], so the order here must match title and drawableId.
	private Class[] activities = { HomePageActivity.class, HomeMyAccountActivity.class, MoreActivity.class};
	/** 客户电话 */
	public RelativeLayout customer;
	/** 留言反馈 */
	public RelativeLayout	leave;
	/** 菜单界面 */
	private static SlidingMenu menu;

	// Points at the latest Home; HomeMyAccountActivity uses it to finish this screen when it
	// restarts Home.
	public static Activity main;
	// Read and then reset to "" in onStart; any other value skips one refresh of the first tab.
	public static String from = "";
	// Time of the last back press that showed the exit toast; 0 until the first press.
	private long exitTime = 0;
	public static CustomHandler cHandler;
	public static Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: the manager must get dispatchCreate before tabHost.setup, and setup
		// must run before addTab can host activity intents.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_view);
		tabHost = (TabHost) findViewById(R.id.tabhost1);
		main = this;
		mLocalActivityManager = new LocalActivityManager(this, false);
		mLocalActivityManager.dispatchCreate(savedInstanceState);
		tabHost.setup(mLocalActivityManager);
		// Each pass inflates a fresh indicator and binds title[i], drawableId[i] and
		// activities[i], using the label as the tab tag.
		for (int i = 0; i < title.length; i++) {
			tabs[i] = LayoutInflater.from(this).inflate(R.layout.main_layout,
					null);
			TextView tv = (TextView) tabs[i].findViewById(R.id.title);
			ImageView iv = (ImageView) tabs[i].findViewById(R.id.icon);
			iv.setImageDrawable(getResources().getDrawable(drawableId[i]));
			tv.setText(title[i]);
			Intent intent = new Intent();
			intent.setClass(this, activities[i]);
			tabHost.addTab(tabHost.newTabSpec(title[i]).setIndicator(tabs[i])
					.setContent(intent));
		}
		// 初始化菜单
		menu = new SlidingMenu(this);
		// Margin touch mode lets the menu be dragged open from the edge; the tab listener turns
		// this off on tabs other than the first.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.widths);
		menu.setBehindOffsetRes(R.dimen.widths1);
		menu.setFadeDegree(0.35f);
		menu.setBehindScrollScale(0.0f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.fragment_left);
		customer=(RelativeLayout)findViewById(R.id.tv_customer);
		leave=(RelativeLayout)findViewById(R.id.tv_leave);
		customer.setOnClickListener(this);
        leave.setOnClickListener(this);
		// Two handlers are built on this activity: the static one for outside callers and the
		// inherited one passed to businessService.
		cHandler = new CustomHandler(this);
		handler = new CustomHandler(this);
		initMenu();
		//显示遮罩
		if (MyApplication.getApplication().getLocalCache().getString("hasMask").equals("")) {
			final View view = findViewById(R.id.mask);
			view.setVisibility(View.VISIBLE);
			curPage = 0;
			imgs = new ImageView[7];
			for (int i = 0; i < imgs.length; i++) {
				// Indexes 0 to 4 are the step arrows and 5 and 6 hold the tip images, matching how
				// showItem uses them.
				imgs[i] = (ImageView) findViewById(arrow[i]);
			}
			showItem(curPage, view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utiltools.print(" 点击了 curpage=" + curPage);
					// Each tap advances one step: taps one to five give pages 1 to 5, and page 5
					// hides the overlay. Past that, the default branch prompts a logged-out user
					// to log in.
					curPage++;
					switch (curPage) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						showItem(curPage, view);
						break;
					default:
						if(!MyApplication.getApplication().isLogin())
			    		showNotloginMsg(Home.this);
						break;
					}
				}
				
			});
		}
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Only the first tab allows the menu to be dragged open.
				if(tabHost.getCurrentTab() != 0){
					menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				}else{
					menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				}
				// Logged-out users get no refresh on tab change.
				if(MyApplication.getApplication().isLogin()) {
					if (tabId.equals("融资")) {
						// The cast holds only because the "融资" tag maps to HomePageActivity in the
						// activities array.
						HomePageActivity activity = (HomePageActivity) mLocalActivityManager
								.getActivity(tabHost.getCurrentTabTag());
						activity.onStart();
						initMenu();
					}
					// 当这个界面在显示的时候,获取最新的更新
					businessService.setValue(Home.this, handler, 0);
					// The refresh runs only when creditData holds a non-empty creditId.
					if (cache.getMap("creditData").get("creditId") != null
							&& !cache.getMap("creditData").get("creditId")
									.toString().equals(""))
						businessService.refrenshData((String) cache
								.getMap("creditData").get("creditId"));
				}

			}
		});
		// Any non-null tagchang extra opens tab 1, the account tab, instead of the first tab.
		String tagchang = getIntent().getStringExtra("tagchang");
		if (tagchang != null)
			tabHost.setCurrentTab(1);
		ctx = this;
	}

	// The context must be an Activity, since both the login start and finish cast it; confirming
	// opens login and closes that activity, and cancelling only closes the dialog.
	public static void showNotloginMsg(final Context context) {
		IosDailog.CustomAlert("登录", "您当前还未登录，是否进行登录?", context,

		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				Intent intent = new Intent(context, LoginActivity.class);
				((Activity) context).startActivity(intent);
				dialog.dismiss();
				((Activity) context).finish();
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.cancel();
			}
		});
		return;
	}
	// Rebuilds the whole screen by starting a fresh Home and finishing this one, which also
	// reassigns the static fields.
	@FCallHandler(id=123)
	public void rfs() {
		Utiltools.print("正在执行刷新操作");
		startActivity(new Intent(this, Home.class));
		finish();
	};
	// 注册点击事件
	@Override
	public void onClick(View v) {
		// Only the two side-menu rows are registered with this listener, so other ids are ignored.
		switch (v.getId()) {
		case R.id.tv_customer:
			Intent intent=new Intent(this,CustomerServiceActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_leave:
			Intent intent2=new Intent(this,FeedBackActivity.class);
			startActivity(intent2);
			break;
		}
	}

//	遮罩部分
	private int[] arrow = { R.id.imageView1, R.id.imageView2, R.id.imageView3,
			R.id.imageView21, R.id.imageView31, R.id.imageView4,
			R.id.imageView41 };
	// Filled from arrow in onCreate only when the guide is shown; showItem relies on that.
	private ImageView[] imgs;
	// Guide step from 0 to 5, advanced by the overlay's click listener.
	private int curPage;
	private int[] tip = { R.drawable.step1, R.drawable.step2, R.drawable.step3,
			R.drawable.step4, R.drawable.step5 };

	// Page 0 to 4 shows arrow imgs[page] and hides the other arrows. Pages 0 to 2 draw tip[page]
	// into imgs[5], while pages 3 and 4 switch to imgs[6] and hide imgs[5]. For example, page 3
	// shows imgs[3] and imgs[6] with step4. Page 5 hides the overlay and records hasMask so it
	// never returns.
	private void showItem(int curPage, View view) {
		switch (curPage) {
		case 0:
			imgs[0].setVisibility(View.VISIBLE);
			imgs[1].setVisibility(View.INVISIBLE);
			imgs[2].setVisibility(View.INVISIBLE);
			imgs[3].setVisibility(View.INVISIBLE);
			imgs[4].setVisibility(View.INVISIBLE);
			imgs[5].setImageDrawable(getResources().getDrawable(tip[0]));
			imgs[6].setVisibility(View.INVISIBLE);
			break;
		case 1:
			imgs[1].setVisibility(View.VISIBLE);
			imgs[0].setVisibility(View.INVISIBLE);
			imgs[2].setVisibility(View.INVISIBLE);
			imgs[3].setVisibility(View.INVISIBLE);
			imgs[4].setVisibility(View.INVISIBLE);
			imgs[5].setImageDrawable(getResources().getDrawable(tip[1]));
			imgs[6].setVisibility(View.INVISIBLE);
			break;
		case 2:
			imgs[2].setVisibility(View.VISIBLE);
			imgs[1].setVisibility(View.INVISIBLE);
			imgs[0].setVisibility(View.INVISIBLE);
			imgs[3].setVisibility(View.INVISIBLE);
			imgs[4].setVisibility(View.INVISIBLE);
			imgs[5].setImageDrawable(getResources().getDrawable(tip[2]));
			imgs[6].setVisibility(View.INVISIBLE);
			break;
		case 3:
			imgs[3].setVisibility(View.VISIBLE);
			imgs[1].setVisibility(View.INVISIBLE);
			imgs[2].setVisibility(View.INVISIBLE);
			imgs[0].setVisibility(View.INVISIBLE);
			imgs[4].setVisibility(View.INVISIBLE);
			imgs[6].setVisibility(View.VISIBLE);
			imgs[6].setImageDrawable(getResources().getDrawable(tip[3]));
			imgs[5].setVisibility(View.INVISIBLE);
			break;
		case 4:
			imgs[4].setVisibility(View.VISIBLE);
			imgs[1].setVisibility(View.INVISIBLE);
			imgs[2].setVisibility(View.INVISIBLE);
			imgs[0].setVisibility(View.INVISIBLE);
			imgs[3].setVisibility(View.INVISIBLE);
			imgs[6].setVisibility(View.VISIBLE);
			imgs[6].setImageDrawable(getResources().getDrawable(tip[4]));
			imgs[5].setVisibility(View.INVISIBLE);
			break;

		case 5:
			view.setVisibility(View.GONE);
			MyApplication.getApplication().getLocalCache()
					.putString("hasMask", "true");
			break;
		}
	}

	// May return null before any Home has run onCreate.
	public static SlidingMenu getMenu() {
		return menu;
	}

	/** 检查更多菜单修改内容 */
	@FCallHandler(id = 1101)
	public void initMenu() {
		// Three views from the side menu layout: amount, status and merchant title.
		TextView tv = (TextView) findViewById(R.id.qian);
		TextView status = (TextView) findViewById(R.id.status);
		TextView title = (TextView) findViewById(R.id.title);
		// Logged out, the menu shows a zero amount, a generic title and a not-logged-in status.
		if (!MyApplication.getApplication().isLogin()) {
			tv.setText("0");
			title.setText("我的商户");
			status.setText("未登陆");
		} else {
			cache.getMap("userInfo");
			Map<String, Object> info = cache.getMap("creditInfo");
			Map<String, Object> data = cache.getMap("creditData");
			// Missing or empty creditInfo resets the amount to 0; creditData below can still
			// overwrite it.
			if (info == null || info.size() == 0) {
				tv.setText("0");
				title.setText(getBusinessName());
			}
			// Status and amount change only when creditData has non-empty values, so without them
			// the text stays as set before.
			if (data != null) {
				if (data.get("status") != null && !data.get("status").equals("")) 
					status.setText((String) data.get("status"));
				if(data.get("amountRequested") != null && !data.get("amountRequested").equals(""))
					tv.setText((String)data.get("amountRequested"));
				title.setText(getBusinessName());
			}
		}
	}

	@Override
	protected void onStart() {
		Utiltools.printE("====tracer----Home Onstart called........................");
		// Only when from is "" and the user is logged in does this re-run onStart on the current
		// tab's activity. Any exception is ignored, such as a ClassCastException when that tab is
		// not HomePageActivity.
		if (from.equals("")&&MyApplication.getApplication().isLogin()) {
			try {
				Utiltools.print("执行了onStart 方法");
				HomePageActivity activity =
						(HomePageActivity) mLocalActivityManager
								.getActivity(tabHost.getCurrentTabTag());
				activity.onStart();
			} catch (Exception e) {
				
			}
			
		}
		// Clearing from here makes any skip last only for this one start.
		from = "";
		super.onStart();
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child tab activities are destroyed along with this one, and are told whether this is a
		// final finish.
		mLocalActivityManager.dispatchDestroy(isFinishing());
	}

	/** 返回当前显示的商户名 */
	private String getBusinessName() {
		// Looks up the merchant whose merchantId equals the objectId in userInfo and returns its
		// corporateName, or "" when none match. userInfo must hold objectId and the merchants list
		// must exist.
		String mid = cache.getMap("userInfo").get("objectId").toString();
		List<Map<String, Object>> merchantList = cache.getList("merchants");
		for (Map<String, Object> m : merchantList) {
			if (m.get("merchantId").equals(mid))
				return m.get("corporateName").toString();
		}
		return "";
	}

	/*
	 * 点击空白处软件盘收起
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a down touch that no child view consumed reaches here; it hides the keyboard if a
		// focused window exists.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("down");
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	// 两秒内连按两次返回键退出
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Example: with exitTime 0, a press at 10000 ms gives a gap of 10000, over 2000, so
			// the toast shows and exitTime becomes 10000. A second press at 11500 gives a gap of
			// 1500, which closes all activities and ends the process.
			if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(Home.this, "再按一次返回键退出", Toast.LENGTH_SHORT)
							.show();
					exitTime = System.currentTimeMillis();
					return false;
				} else {
	                MyApplication application = (MyApplication) getApplication();
	                application.finishAllContext();
					System.exit(0);
				}
			}
			// Every back event other than the first toast press is consumed here, including key-up
			// and repeats.
			return true;
		} 
			return super.dispatchKeyEvent(event);
		}
	}
