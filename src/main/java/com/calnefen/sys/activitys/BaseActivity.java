package com.calnefen.sys.activitys;

import android.os.Bundle;
import android.os.Handler;

import com.calnefen.sys.common.CustomHandler;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.process.BusinessProcess;
import com.calnefen.sys.process.UserProcess;
import com.calnefen.sys.view.Constant;
import com.google.gson.Gson;

/**
 * Base class for the screens: the shared cache, the services, the handler, the dialog and the
 * default error callbacks come from BaseFragmentActivity. The older screens use cHandler and the
 * process classes that initNetwork() makes.
 */
public class BaseActivity extends BaseFragmentActivity {
	public CustomHandler cHandler;
	public BusinessProcess businessProcess;
	public UserProcess userProcess;
	public Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 旧版页面按屏幕大小排首页额度区和全屏引导图
		Constant.displayWidth = getResources().getDisplayMetrics().widthPixels;
		Constant.displayHeight = getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 旧版接口，回复发给cHandler
	 */
	public void initNetwork() {
		// cHandler is read at call time, so it has to be set before this is called.
		initNetwork(cHandler);
	}

	/**
	 * Both process classes share the application's request queue and get the same handler for
	 * their replies.
	 */
	public void initNetwork(Handler handler) {
		businessProcess = new BusinessProcess(MyApplication.getApplication().getRequestQueue(), null, handler, this);
		userProcess = new UserProcess(MyApplication.getApplication().getRequestQueue(), null, handler, this);
	}
}
