/*
 * Runs the start-up screen: it sets up push, registers a push alias, and asks the server for
 * version data. That response either shows an update dialog, whose download is installed when
 * DownloadManager reports completion, or goes straight to the welcome image. Five seconds after
 * the welcome image appears, the saved credentials are used to log in, or Home opens when there
 * are none; the button or the image can skip that wait. Steps pass through handler message ids
 * that map to @FCallHandler methods, so the handler must exist before any of them is sent.
 */
package com.calnefen.sys.activitys;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.EventType;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.annotation.FControl;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.MD5Util;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.BusinessServices;
import com.calnefen.sys.newnetwork.Config;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.UserServices;
import com.calnefen.sys.newnetwork.Utiltools;
import com.calnefen.sys.widget.WelcomeDialog;
import com.dratavex.sys.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class WelcomeActivity extends InstrumentedActivity {
	public static boolean isLogin; // 旧版页面的登录状态
	/** 图片1 */
	@FControl(id = R.id.imageView1)
	public ImageView bg1;
	/** 图片2 */
	@FControl(id = R.id.imageView2, eventType = EventType.ON_CLICK)
	public ImageView bg2;
	/** 进入主页面的按钮 */
	@FControl(id = R.id.btn, eventType = EventType.ON_CLICK)
	public Button button;
	/** 欢迎页面的布局（开始的隐藏，用于点击节目跳转） */
	@FControl(id = R.id.ry_wecome)
	public RelativeLayout wLayout;
	public CustomHandler handler;
	public ProgressDialog dialog;
	/** 欢迎页面的设置 */
	private Map<String, Object> active = null;
	private Map<String, Object> showIcon = null;
	/** 新版本下载任务的ID */
	private long updateDownloadId = -1;
	public UserServices userService = new UserServices();
	public BusinessServices businessService = new BusinessServices();
	/**
	 * Message ids that the handler routes to startProcess, login and setAlias; MSG_SET_ALIAS is
	 * also reused for alias retries.
	 */
	private static final int NORMAL_MSG_START = 1;
	public static final int NORMAL_MSG_LOGIN = 2;
	public static final int MSG_SET_ALIAS = 10001;

	@SuppressLint("NewApi")
	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome);
		/** 自动绑定 **/
		EControl control = new EControl(this);
		// The listener is set before InitControl, so fields bound with ON_CLICK send their clicks
		// to clickLinstenner.
		control.setOnClickLisenner(clickLinstenner);
		control.InitControl();

		handler = new CustomHandler(this);
		dialog = new ProgressDialog(this);
		// 极光的初始化
		JPushInterface.init(getApplicationContext());
		JPushInterface.getRegistrationID(this);
		Utiltools.printE("Jpush data=========>" + JPushInterface.getRegistrationID(this));
		// Delivers the alias "android" to setAlias through the handler.
		handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, "android"));

		userService.setValue(this, handler, CMessage.NET_MSG_GETNEWVERSION);
		// With no connected network only a toast appears and no version callback follows, so the
		// screen does not move on.
		if (hasNetworkAvailable()) {
			userService.getVersionInformation();
		} else {
			MessageBox.ToastShow("没有可用网络连接，请检查你的网络!", WelcomeActivity.this);
		}
	}

	/**
	 * 当判断版本信息和欢迎页面时，判断是否强制跟新
	 */
	@FCallHandler(id = CMessage.NET_MSG_GETNEWVERSION)
	@SuppressWarnings({ "unchecked", "unused", "deprecation" })
	public void getNewVersion() {
		// Expects resultData to hold versionCode, isForceUpdate, welecomeSet and url; a missing
		// key throws here or later.
		handler.tempMap = (Map<String, Object>) handler.resultMap.get("resultData");
		int clientCode = Utiltools.getAppVersionCode(this);
		int serverCode = Integer.parseInt(handler.tempMap.get("versionCode").toString());
		final String isForceUpdate = handler.tempMap.get("isForceUpdate").toString();
		// Kept in active for the image click handler, which reads forwardType and forwordUrl;
		// until this runs, active is null.
		active = (Map<String, Object>) handler.tempMap.get("welecomeSet");
		// For picName "a" and suffix "jpg" the path ends in
		// "resources/image/welcome/a640-1136.jpg".
		String imgUrl = Config.getWeixinIp() + "resources/image/welcome/" + (String) active.get("picName") + "640-1136." + (String) active.get("suffix");
		Utiltools.print("图片地址为:" + imgUrl);
		/** 对图片进行设置 */
		Utiltools.loadPic(this, imgUrl, bg2, R.drawable.welcome2, R.drawable.welcome2);
		String msg = "";
		// "0" picks the updateSystem text; any other value picks needUpdateSystem.
		if (isForceUpdate.equals("0")) {
			msg = Utiltools.getString(R.string.updateSystem);
		} else {
			msg = Utiltools.getString(R.string.needUpdateSystem);
		}
		final WelcomeDialog mwelComeDialog = new WelcomeDialog(this, msg);
		// 当版本号小于服务器版本号,确认升级
		if (serverCode > clientCode) {
			/** 确认回调方法 */
			WelcomeDialog.onAttendOrNotListener welCome = new WelcomeDialog.onAttendOrNotListener() {
				@SuppressLint("NewApi")
				@Override
				public void AttendOrNot() {
					MessageBox.show(dialog, "", "正在下载最新版本，请稍后...");
					String url = handler.tempMap.get("url").toString();
					DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
					// The APK is saved in the public Downloads folder, and the enqueue id is kept
					// so the receiver can tell this download apart from others.
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "cardvalue.apk");
					request.setVisibleInDownloadsUi(true);
					request.setTitle("示例应用");
					updateDownloadId = downloadManager.enqueue(request);
				}
			};
			/** 取消的回调方法 */
			WelcomeDialog.onCancelListener onCancel = new WelcomeDialog.onCancelListener() {
				@Override
				public void Cancel() {
					// When the update is forced ("1"), cancelling closes this screen; otherwise
					// the welcome flow goes on.
					if (isForceUpdate.equals("1")) {
						mwelComeDialog.cancel();
						finish();
					} else {
						/** 进入登录页面 */
						handler.sendEmptyMessage(NORMAL_MSG_START);
						mwelComeDialog.cancel();
					}
				}
			};
			mwelComeDialog.setOnAttendOrNotListener(welCome);
			mwelComeDialog.setCancelListener(onCancel);
			mwelComeDialog.show();
		} else {
			/** 进入登录页面 */
			handler.sendEmptyMessage(NORMAL_MSG_START);
		}
	}

	/**
	 * 显示欢迎页面，5秒后进入登录处理
	 */
	@FCallHandler(id = NORMAL_MSG_START)
	public void startProcess() {
		/** 从隐藏到显示 */
		bg1.setVisibility(View.GONE);
		wLayout.setVisibility(View.VISIBLE);
		bg2.setVisibility(View.VISIBLE);
		button.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(NORMAL_MSG_LOGIN, 5 * 1000);
	}

	/**
	 * 使用保存的账号自动登录
	 */
	@FCallHandler(id = NORMAL_MSG_LOGIN)
	public void login() {
		String username = MyApplication.getApplication().getLocalCache().getString("username");
		String password = MyApplication.getApplication().getLocalCache().getString("password");// 保存的是密码的 MD5
		/** 判断是否登录过 */
		if (username.equals("") || password.equals("")) {
			Intent intent = new Intent(WelcomeActivity.this, Home.class);
			startActivity(intent);
			finish();
		} else {
			/** 获取Jpush ID */
			final String pushId = JPushInterface.getRegistrationID(this);
			// Timestamp in seconds; pass1 is the MD5 of the stored password, a fixed string and
			// the timestamp, followed by "|" and the same timestamp, so for a timestamp t it reads
			// "hash|t".
			long timestamp = System.currentTimeMillis() / 1000;
			String pass1 = MD5Util.MD5(password + "SALT_PLACEHOLDER" + timestamp) + "|" + timestamp;
			try {
				userService.setValue(this, handler, CMessage.NET_MSG_LOGIN);
				// URL encoding turns "|" into "%7C"; since the encoding is "utf8", the exception
				// branch is not expected to run.
				userService.login(username, URLEncoder.encode(pass1, "utf8"), pushId, null);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 自动登录成功回调方法
	 * */
	@FCallHandler(id = CMessage.NET_MSG_LOGIN)
	public void loginSuccess() {
		dialog.cancel();
		/** 设置登录成功 */
		MyApplication.getApplication().setLogin(true);
		/** 设置当前时间为开始时间 */
		MyApplication.getApplication().getLocalCache().putString("exirDate", String.valueOf(new Date().getTime()));
		/** 实现页面的跳转 */
		Intent intent = new Intent(WelcomeActivity.this, Home.class);
		startActivity(intent);
		finish();
	}

	public View.OnClickListener clickLinstenner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn:
					// Drops the pending auto-login so login() cannot open Home again after this
					// screen finishes.
					handler.removeMessages(NORMAL_MSG_LOGIN);
					Intent intent1 = new Intent(WelcomeActivity.this, Home.class);
					startActivity(intent1);
					finish();
					break;
				case R.id.imageView2:
					/* 判断当前的进入类型，如果是链接，进入H5页面 */
					if (((String) active.get("forwardType")).equals("1")) {
						handler.removeMessages(NORMAL_MSG_LOGIN);
						Intent intent = new Intent(WelcomeActivity.this, LoadWebPage.class);
						intent.putExtra("welcome", "welcome");
						intent.putExtra("url", (String) active.get("forwordUrl"));
						startActivity(intent);
						finish();
					}
					break;
			}
		}
	};

	@Override
	protected void onResume() {
		/*注册广播*/
		registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		/*反注册*/
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}


	class DownloadCompleteReceiver extends BroadcastReceiver {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {//如果收到下载完成广播
				long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				// Ignores completions when no update was started and completions for other
				// downloads.
				if (updateDownloadId == -1 || completedId != updateDownloadId) {
					return;
				}
				DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(updateDownloadId);
				// Only a successful download matches, so a failed one gives an empty cursor and
				// nothing happens.
				query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);//过滤查询的条件：在队列中下载成功的
				Cursor c = downloadManager.query(query);//查询下载任务
				if (c.moveToFirst()) {
					String fileName = c.getString(c.getColumnIndex("local_uri"));    //文件的本地路径
					fileName = fileName.replace("file://", "");// 将 文件路径中的"file://"替换为""
					Utiltools.print("tester", "file = " + fileName);
					Intent intent2 = new Intent(Intent.ACTION_VIEW);
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// Installs from the DownloadManager content URI with read permission granted;
					// fileName is only logged.
					intent2.setDataAndType(downloadManager.getUriForDownloadedFile(updateDownloadId),
							"application/vnd.android.package-archive");
					startActivity(intent2);
					WelcomeActivity.this.finish();
				}
				c.close();
			}
		}
	}


	// 接收下载完成广播
	public DownloadCompleteReceiver receiver = new DownloadCompleteReceiver();


	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	// for receive customer msg from jpush server
	public static final String MESSAGE_RECEIVED_ACTION = "com.dratavex.sys.MESSAGE_RECEIVED_ACTION";


	public static boolean isConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo info = conn.getActiveNetworkInfo();

		// True only when there is an active network and it is connected.
		return info != null && info.isConnected();
	}

	//极光任务设置别名
	@FCallHandler(id = MSG_SET_ALIAS)
	public void setAlias() {
		Utiltools.print("极光调用了......................");
		/*调用JPush API设置Alias*/
		JPushInterface.setAliasAndTags(getApplicationContext(), (String) handler.msg.obj, null, mAliasCallback);
	}

	//极光中设置别名的回调
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 0:
					break;
				// Code 6002 schedules another attempt 60 seconds later, only while connected; 0
				// and every other code end here.
				case 6002:
					// 延迟 60 秒来调用 Handler 设置别名
					if (isConnected(getApplicationContext())) {
						handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
					}
					break;
			}
		}
	};

	/**
	 * 返回该应用的网络状态
	 * 没有已连接的网络时为false
	 * 其他为true
	 */
	private boolean hasNetworkAvailable() {
		// Returns true as soon as any network reports CONNECTED; no manager or no network list
		// gives false.
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
