/*
 * Home screen that shows a credit amount counting up beside a progress ring, a grid of entries
 * driven by the global homeStatus list, and one-time guide overlays. onCreate reads the login
 * state and the tsed map from MyApplication's global store, filling in logged-out defaults first,
 * then starts a ProgressRunable thread. That thread posts MSG_DRAW messages to cHandler on each
 * step and a final 500 message that starts the CustView animation from otherData's creditStatus
 * list. Grid taps, the amount button and the login prompt all branch on WelcomeActivity.isLogin,
 * and grid taps open activities named in homeStatus entries.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnefen.sys.adapter.HomeGridViewAdapter;
import com.calnefen.sys.common.CustomHandler;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.tools.Utiltools;
import com.calnefen.sys.view.Constant;
import com.calnefen.sys.widget.CustView;
import com.calnefen.sys.widget.TasksCompletedView;
import com.calnefen.sys.widget.iosDailog;
import com.calnefen.sys.zxing.twodimcode.CaptureActivity;
import com.dratavex.sys.R;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
	/** 给进度条绘画线程的消息 */
	private static final int MSG_DRAW = 100000;
	/**
	 * Progress ring that ProgressRunable advances one step at a time, up to mTotalProgress.
	 */
	private TasksCompletedView mTasksView;
	// 当前进度
	private int mCurrentProgress;
	// 最大进度
	private int mTotalProgress;
	/**
	 * Counting thread, created in onCreate with the target amount and started once after network
	 * setup.
	 */
	private ProgressRunable mythread;
	private TextView eData;
	private ImageView saomiao;
	/**
	 * Display settings read from the global store: title, showRed, picclickable and ed, the target
	 * amount as a string. initVariable supplies the logged-out defaults.
	 */
	private Map<String, Object> tsed1;
	private TextView tsed;
	private ScrollView mscrollView;
	private ImageView img;
	private CustView cv;
	private boolean flag = false;
	private WindowManager windowManager;
	private FrameLayout mFrameLayout;
	private GridView gv;
	private final int WM_LOGIN = 20001;
	private Map<String, Object> user;
	private Map<String, Object> creditData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_view);
		TCAgent.onPageStart(HomeActivity.this, "首页");
		cv = (CustView) findViewById(R.id.myid);
		// The logged-in home needs the older session data, marked by homeStatus, which only the older
		// replies carry (not tsed: initVariable stores a default one when logged out).
		WelcomeActivity.isLogin = MyApplication.getApplication().isLogin() && MyApplication.getGlobalVar().getHomeStatus() != null;
		// initVariable must run before tsed1 is read back from the global store below, because
		// when logged out it stores the default map that read returns.
		initVariable();
		viewInit();
		eData = (TextView) findViewById(R.id.edata);
		tsed1 = MyApplication.getGlobalVar().getTsed();
		mscrollView = (ScrollView) findViewById(R.id.mscrollView);

		// 新手
		windowManager = this.getWindowManager();
		// 全屏的引导图片
		img = new ImageView(this);
		img.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT));
		img.setScaleType(ImageView.ScaleType.FIT_XY);// 图片大小根据控件调整
		// The overlay is added to the window itself rather than to the layout, so it draws above
		// the whole activity and must be removed through the same WindowManager.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.RGBA_8888;// 背景透明
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.width = Constant.displayWidth;
		params.height = Constant.displayHeight;

		// The full-screen guide image stays until the user taps it; it is hidden below when no
		// guide is set.
		windowManager.addView(img, params);

		((ImageView) findViewById(R.id.push)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens InformationActivity with an empty "type" extra.
				Intent intent = new Intent(HomeActivity.this,
						InformationActivity.class);
				intent.putExtra("type", "");
				startActivity(intent);
			}
		});

		saomiao = (ImageView) findViewById(R.id.saomiao);
		saomiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(HomeActivity.this,
						CaptureActivity.class);
				startActivity(intent);

			}
		});

		mFrameLayout = (FrameLayout) findViewById(R.id.waaa);
		// The header frame takes 40% of the display height, cut to an int after adding .4. For
		// example, a 1920-pixel display gives (int)(768 + .4) = 768.
		LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (Constant.displayHeight * .4f + .4f));
		mFrameLayout.setLayoutParams(frameParams);

		// Handles three message codes: MSG_DRAW from the counting thread, 10026 carrying a JSON
		// reply, and 500 when counting ends.
		cHandler = new CustomHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case MSG_DRAW:
					eData.setText(msg.getData().getString("value"));
					break;
				// Replaces all five global session values with those from the reply, then offers
				// to open UploadFileMainActivity. Accepting also finishes this screen.
				case 10026:
					Map<String, Object> map = new Gson().fromJson(msg.getData()
							.getString("result"), Map.class);
					MyApplication.getGlobalVar().setMerchantInfo(
							(List<Map<String, Object>>) map.get("merchantInfo"));
					MyApplication.getGlobalVar().setUserInfo(
							(Map<String, Object>) map.get("userInfo"));
					MyApplication.getGlobalVar().setCreditData(
							(Map<String, Object>) map.get("creditData"));
					MyApplication.getGlobalVar().setHomeStatus(
							(List<Map<String, Object>>) map.get("homeStatus"));
					MyApplication.getGlobalVar().setOtherData(
							(Map<String, Object>) map.get("ext"));
					iosDailog.CustomAlert("温馨提示", "新的申请已经创建成功", HomeActivity.this,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											HomeActivity.this,
											UploadFileMainActivity.class);
									UploadFileMainActivity.tag = "";
									startActivity(intent);
									dialog.dismiss();
									finish();
								}
							}, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					break;
				// By this point otherData must hold a creditStatus list. When logged out, it is
				// the default list built below.
				case 500:
					List<Map<String, Object>> temp = (List<Map<String, Object>>) MyApplication
							.getGlobalVar().getOtherData().get("creditStatus");
					cv.speed = 1;
					cv.init(temp, cHandler);
					break;
				}
			}
		};

		user = MyApplication.getGlobalVar().getUserInfo();
		creditData = MyApplication.getGlobalVar().getCreditData();

		tsed = (TextView) findViewById(R.id.edataButton);

		if(!WelcomeActivity.isLogin){
		// Default five-step status list for logged-out users. Only the first step carries current
		// "-1".
		String str = "[{\"text\": \"提升额度\",\"current\": \"-1\"},{\"text\": \"提交申请\"}, {\"text\": \"审核中\"},{\"text\": \"提现确认\"},{\"text\": \"提现\"}]";
		List<Map<String, Object>> tp = new Gson().fromJson(
		str, List.class);
		
		// Replaces otherData entirely, so any earlier ext values are dropped while logged out.
		MyApplication.getGlobalVar().setOtherData(
				new HashMap<String, Object>());
		MyApplication.getGlobalVar().getOtherData()
				.put("creditStatus", tp);

		mythread = new ProgressRunable(eData,	0, cHandler);
		}else{
			// Stores the current time in milliseconds, as a string, under "exirdate".
			MyApplication.getGlobalVar().putString("exirdate",String.valueOf(new Date().getTime()));
			// A non-empty ed must parse as an int. For example, ed "3000" makes the thread count
			// up to 3000, while an empty ed counts to 0.
			if(!tsed1.get("ed").equals("")){
				mythread = new ProgressRunable(eData,
					Integer.parseInt(tsed1.get("ed").toString()), cHandler);
			}else{
				mythread = new ProgressRunable(eData,	0, cHandler);
			}
		}
		gv = (GridView) findViewById(R.id.pics);
		dialog = new ProgressDialog(this);
		gv.setSelector(new ColorDrawable(0));
		tsed.setOnClickListener(this);
		tsed.setText(tsed1.get("title").toString());
		// These flags are stored as strings, so only the exact text "true" enables them. When the
		// amount is not clickable, the button shows 查看额度 whatever the title says.
		if (tsed1.get("picclickable").equals("true")) {
			eData.setClickable(true);
			tsed.setVisibility(View.VISIBLE);
		} else {
			eData.setClickable(false);
			tsed.setText("查看额度");

		}

		if (tsed1.get("showRed").equals("true")) {
			findViewById(R.id.text3).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.text3).setVisibility(View.GONE);
		}

		refrensh();

		// Logged-out taps show the login prompt instead of opening an entry.
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(!WelcomeActivity.isLogin){
					showNotloginMsg();
				}else{
					setItemStatus(position);
				}
			}
		});

		initNetwork();
		mythread.start();
		// 判断是否是第一次运行
		SharedPreferences sharedPreferences = getSharedPreferences("share",
				MODE_PRIVATE);
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
		boolean apply = sharedPreferences.getBoolean("apply", true);
		boolean patch = sharedPreferences.getBoolean("patch", true);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		Map<String, Object> creditData = MyApplication.getGlobalVar()
				.getCreditData();
		// Guides apply only when homeStatus exists, and at most one is chosen per launch, in the
		// order first-run, apply, patch. The chosen flag is committed as false, so that guide is
		// not shown again.
		if(MyApplication.getGlobalVar().getHomeStatus() != null) {
		// Entry 1 of homeStatus decides the apply guide, so the list needs at least two entries
		// here.
		Map<String, Object> item = (Map<String, Object>) MyApplication.getGlobalVar()
				.getHomeStatus().get(1);
		if (isFirstRun && WelcomeActivity.isLogin
				&& tsed1.get("showRed").equals("true")) {// 第一次
			Log.e("debug", "isFirstRun第一次运行");
			editor.putBoolean("isFirstRun", false);
			editor.commit();
			img.setImageResource(R.drawable.a4);
		} else if (apply && ((Boolean) item.get("isTip"))
				&& WelcomeActivity.isLogin) {
			editor.putBoolean("apply", false);
			editor.commit();
			Log.e("debug", "apply第一次运行");
			img.setImageResource(R.drawable.apply);
		} else if (patch && WelcomeActivity.isLogin
				&& creditData.get("cashadvanceStatus").equals("待补件")) {
			editor.putBoolean("patch", false);
			editor.commit();
			Log.e("debug", "patch第一次运行");
			// Scrolls the page to the bottom before the patch guide is shown.
			Show();
			img.setImageResource(R.drawable.patch);
		}
		}
		// With no guide chosen, the overlay stays in the window but hidden, so onDestroy still
		// finds it attached.
		if (img.getDrawable() == null)
			img.setVisibility(View.GONE);

		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Once removed here, the view has no parent, which lets onDestroy skip a second
				// removal.
				windowManager.removeView(img);
			}
		});
	}

	/**
	 * Sets a fresh HomeGridViewAdapter only when the global homeStatus is non-null. Otherwise the
	 * grid keeps its current adapter, which is none on first creation.
	 */
	private void refrensh() {
		HomeGridViewAdapter hg = null;
		if(MyApplication.getGlobalVar().getHomeStatus() != null){
			hg = new HomeGridViewAdapter(this);
			gv.setAdapter(hg);
		}
	}

	/**
	 * position indexes the global homeStatus list directly, so the grid order must match that
	 * list.
	 */
	public void setItemStatus(final int position) {
		if(!WelcomeActivity.isLogin){
			showNotloginMsg();
		}else{
		
		
		final Map<String, Object> temp = (Map<String, Object>) MyApplication.getGlobalVar()
				.getHomeStatus().get(position);
		// Each entry's flags decide the tap: is2LvlMsgbox asks for confirmation first, isTip only
		// shows msg as a toast, and otherwise the entry opens directly.
		if (((Boolean) temp.get("is2LvlMsgbox"))) {
			iosDailog.CustomAlert("登录", temp.get("msg").toString(), HomeActivity.this,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								// The "activity" value is a simple class name in the
								// com.calnefen.sys.activitys package. An unknown name only prints
								// the stack trace, and the dialog then stays open.
								Intent intent = new Intent(
										HomeActivity.this,
										Class.forName("com.calnefen.sys.activitys."
												+ temp.get("activity")
														.toString()));
								startActivity(intent);
								dialog.cancel();
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
		} else if (((Boolean) temp.get("isTip"))) {
			MessageBox.ToastShow(temp.get("msg").toString(),
					getApplicationContext());
		} else {
			// Positions 0 to 3 also log an analytics event through TCAgent. Other positions only
			// open the activity.
			switch (position) {
			case 0:
				TCAgent.onEvent(this, "首页 - 我的申请按钮");
				break;
			case 1:
				TCAgent.onEvent(this, "首页 - 我的账单按钮");
				break;
			case 2:
				TCAgent.onEvent(this, "首页 - 上传资料按钮");
				break;
			case 3:
				TCAgent.onEvent(this, "首页 - 敬请期待按钮");
				break;
			}
			// 打开对应的界面
			try {
				Intent intent = new Intent(HomeActivity.this,
						Class.forName("com.calnefen.sys.activitys."
								+ temp.get("activity").toString()));
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		}
	}

	/**
	 * Offers to open LoginActivity while this screen stays beneath it.
	 */
	private void showNotloginMsg() {
		iosDailog.CustomAlert("登录", "您当前还未登录，是否进行登录?", HomeActivity.this,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(HomeActivity.this,
								LoginActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}

				});
	}

	/**
	 * Collects device and user details into a request of type "4" and passes it to
	 * userProcess.CreateAuthorizations. userInfo must hold objectId and mobilePhone, and the
	 * device map must hold imel, or toString throws.
	 */
	private void createAuth() {
		Map<String, String> map = Utiltools.getMap();
		Map<String, Object> ui = MyApplication.getGlobalVar().getUserInfo();
		Map<String, String> param = new HashMap<String, String>();
		param.put("type", "4");
		param.put("merchantId", ui.get("objectId").toString());
		param.put("mobilePhone", ui.get("mobilePhone").toString());
		// The time is sent as a locale-formatted string, not as milliseconds.
		param.put("time", new Date().toLocaleString());
		param.put("ip", "wifiIp=" + map.get("wiffip") + "deviceIp="
				+ map.get("ip"));
		param.put("deviceNumber", map.get("imel").toString());
		// gps is sent as the device map's ongitude and atitude values joined by a comma.
		param.put("gps", map.get("ongitude") + "," + map.get("atitude")
				+ "");
		userProcess.CreateAuthorizations(param);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edataButton:
			if(!WelcomeActivity.isLogin){
				showNotloginMsg();
			}else{
			Intent intent = new Intent();
			intent.setClass(HomeActivity.this, MyLimit.class);
			startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Resets the counter to 0 of 75 steps. When logged out, it also stores a default tsed with ed
	 * "0" and picclickable "true", so onCreate can read the same keys in both states.
	 */
	private void initVariable() {
		mTotalProgress = 75;
		mCurrentProgress = 0;
		if(!WelcomeActivity.isLogin){
		tsed1 = new HashMap<String, Object>();
		tsed1.put("title", "继续提升额度");
		tsed1.put("showRed", "false");
		tsed1.put("show", "true");
		tsed1.put("picclickable", "true");
		tsed1.put("ed", "0");
		MyApplication.getGlobalVar().setTsed(tsed1);
		}
	}

	private void viewInit() {
		mTasksView = (TasksCompletedView) findViewById(R.id.tasks_view);
	}

	/**
	 * 绘图线程
	 * 
	 */
	class ProgressRunable extends Thread {
		private Handler handler;
		private int data;
		private TextView tv;

		public ProgressRunable(TextView tv, int data, Handler handler) {
			this.data = data;
			this.tv = tv;
			this.handler = handler;
		}

		@Override
		public void run() {
			// mCurrentProgress is an activity field, so the thread counts on from wherever it
			// stands. At 20 ms per step, a full run of 75 steps takes about 1.5 seconds.
			while (mCurrentProgress < mTotalProgress) {
				mCurrentProgress += 1;
				int cur = 0;
				if (mCurrentProgress == mTotalProgress) {
					cur = data;
				} else {
					// The integer division happens first, so middle values lag and the last step
					// jumps to the exact target. For example, data 1000 gives 1000/75 = 13, so
					// step 10 shows 130 and step 75 shows 1000.
					cur = (data / mTotalProgress) * mCurrentProgress;
				}
				Message msg = new Message();
				Bundle bd = new Bundle();
				bd.putString("value", cur + "");
				msg.setData(bd);
				msg.what = MSG_DRAW;
				handler.sendMessage(msg);
				// On each step the ring's data is set to 0 and its progress to the step count.
				mTasksView.setData(0);
				mTasksView.setProgress(mCurrentProgress);
				try {
					Thread.sleep(20);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Log.i("information===========", mCurrentProgress + "     complated!!");
			// The 500 message is sent once, after the loop, through the activity's cHandler field
			// rather than the handler passed in.
			Message msg = new Message();
			msg.what = 500;
			cHandler.sendMessage(msg);
		}

	}

	/**
	 * Posts the scroll so that it runs after the ScrollView has been laid out.
	 */
	public void Show() {
		mscrollView.post(new Runnable() {
			@Override
			public void run() {
				mscrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	@Override
	protected void onStart() {
		if (WelcomeActivity.isLogin) {
			MyApplication.getGlobalVar().getMerchantInfo();

			MyApplication.getGlobalVar().getUserInfo();
			MyApplication.getGlobalVar().getCreditData();
			MyApplication.getGlobalVar().getHomeStatus();
			MyApplication.getGlobalVar().getOtherData();
		}
		// Rebuilds the grid adapter on every start, not only on creation.
		refrensh();
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// The overlay may already be gone after a tap, so it is removed only while still attached.
		if (img.getParent() != null)
			windowManager.removeView(img);
		super.onDestroy();
		TCAgent.onPageEnd(this, "首页");
	}
}
