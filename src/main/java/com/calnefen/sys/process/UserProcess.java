/*
 * Builds and queues POST requests for the user account endpoints through a Volley queue. The
 * constructor seeds a shared parameter map with the access token, phone number and app version
 * taken from global login and user state. Most methods add their own keys to that same map and
 * send it, so keys written by one call stay for every later call on the same instance. Each
 * request carries a SuccessListenner and a FailedListenner bound to the shared Handler and a
 * per-endpoint code, so results come back as Handler messages tagged with that code. The base
 * address comes from a system property, with a fallback.
 */
package com.calnefen.sys.process;

import android.content.Context;
import android.os.Handler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.calnefen.sys.common.Config;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.common.VersionInfo;
import com.calnefen.sys.services.FailedListenner;
import com.calnefen.sys.services.RequestMethod;
import com.calnefen.sys.services.SuccessListenner;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class UserProcess {
	private RequestQueue requestQueue = null;
	private RequestMethod request = null;
	private Handler handler = null;
	/**
	 * Shared by most calls and never cleared. For example, after getVerityCode puts "mobile", a
	 * later login on the same instance also sends "mobile".
	 */
	Map<String, String> param = new HashMap<String, String>();
	private Context context;

	public UserProcess(RequestQueue requestQueue, RequestMethod request,
			Handler handler, Context context) {
		this.requestQueue = requestQueue;
		this.request = request;
		this.handler = handler;
		this.context = context;
		// Each key is added only when both the global map and its entry are non-null, so with no
		// login state neither the token nor the phone is sent.
		if (MyApplication.getGlobalVar().getLoginInfo() != null)
			if (MyApplication.getGlobalVar().getLoginInfo().get("accessToken") != null)
				param.put("accessToken", MyApplication.getGlobalVar()
						.getLoginInfo().get("accessToken").toString());

		if (MyApplication.getGlobalVar().getUserInfo() != null)
			if (MyApplication.getGlobalVar().getUserInfo().get("mobilePhone") != null)
				param.put("mobilePhone", MyApplication.getGlobalVar()
						.getUserInfo().get("mobilePhone").toString());

		param.put("X-CRM-Version",
				VersionInfo.getVersionInfo(context).versionName);

	}

	public void getNewVersion() {
		// Sends an empty map instead of the shared parameters and sets no retry policy, so the
		// request's default policy applies.
		String url = System.getProperty("calnefen.old.user", "http://203.0.113.21:9082") + "/CardvalueService/GetVersion.do";
		// The code is handed to both listeners; FailedListenner reports it as message.what when
		// the error text carries no error flag.
		int retCode = 10041;
		request = new RequestMethod(Method.POST, url, new SuccessListenner(
				handler, retCode), new FailedListenner(handler, retCode),
				new HashMap<String, String>());
		requestQueue.add(request);
	}

	/**
	 * 用户登陆
	 * 
	 */
	public void login(String username, String password, String pushId) {
		String url = System.getProperty("calnefen.old.user", "http://203.0.113.21:9082") + "/CardvalueService/LoginV1_1_4.do";
		// Replaces any phone number put in by the constructor with the entered username.
		param.put("mobilePhone", username);
		param.put("password", password);
		param.put("pushId", pushId);
		param.put("X-CRM-Version",
				VersionInfo.getVersionInfo(context).versionName);
		int retCode = 10004;
		request = new RequestMethod(Method.POST, url, new SuccessListenner(
				handler, retCode), new FailedListenner(handler, retCode), param);
		// DefaultRetryPolicy with zero retries and a multiplier of 1.0 makes one attempt only,
		// with Config.TimeOut as its timeout.
		request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
		requestQueue.add(request);
	}

	/**
	 * 注销登陆
	 */
	public void Logout() {
		String url = System.getProperty("calnefen.old.user", "http://203.0.113.21:9082") + "/CardvalueService/Logout.do";
		// Needs global user info with an "objectId" entry. Without it, toString throws before
		// anything is queued.
		param.put("merchantId", MyApplication.getGlobalVar().getUserInfo()
				.get("objectId").toString());
		int retCode = 10053;
		request = new RequestMethod(Method.POST, url, new SuccessListenner(
				handler, retCode), new FailedListenner(handler, retCode), param);
		request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));

		requestQueue.add(request);
	}

	/**
	 * 重置密码获取验证码
	 * 
	 * @param mobile
	 */
	public void getVerityCode(String mobile) {
		String url = System.getProperty("calnefen.old.user", "http://203.0.113.21:9082") + "/CardvalueService/GetVerityCode.do";
		// The number is stored under both "mobile" and "mobilePhone"; the second replaces whatever
		// phone the constructor or login stored.
		param.put("mobile", mobile);
		param.put("mobilePhone", mobile);
		int retCode = 10039;
		request = new RequestMethod(Method.POST, url, new SuccessListenner(
				handler, retCode), new FailedListenner(handler, retCode), param);
		request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
		requestQueue.add(request);
	}

	/**
	 * 验证邮箱
	 * 
	 * @param email
	 * @param code
	 */
	public void getEmail(String email, String code) {
		String url = System.getProperty("calnefen.old.user", "http://203.0.113.21:9082") + "/CardvalueService/VerityEmail.do";
		param.put("userId", MyApplication.getGlobalVar().getUserInfo()
				.get("objectId").toString());
		param.put("ownEmail", email);
		param.put("verityCode", code);
		int retCode = 10049;
		request = new RequestMethod(Method.POST, url, new SuccessListenner(
				handler, retCode), new FailedListenner(handler, retCode), param);
		request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
		requestQueue.add(request);
	}

	/**
	 * 意见反馈
	 * 
	 * @param feekBack
	 * @param email
	 */
	public void getFeekBack(String feekBack, String email) {
		String url = System.getProperty("calnefen.old.user", "http://203.0.113.21:9082") + "/CardvalueService/Feedback.do";
		param.put("mobilePhone", email);
		param.put("content", feekBack);
		int retCode = 10050;
		request = new RequestMethod(Method.POST, url, new SuccessListenner(
				handler, retCode), new FailedListenner(handler, retCode), param);
		request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
		requestQueue.add(request);
	}

	/**
	 * 注册
	 * 
	 * @param param
	 */
	public void register(Map<String, String> param) {
		// Sends the caller's map rather than the shared one, so no constructor key goes along;
		// only the version is added here, and the caller's map is changed by that put.
		String url = System.getProperty("calnefen.old.user", "http://203.0.113.21:9082") + "/CardvalueService/RegOrForgetPwd.do";
		int retCode = 10011;
		param.put("X-CRM-Version",
				VersionInfo.getVersionInfo(context).versionName);
		request = new RequestMethod(Method.POST, url, new SuccessListenner(
				handler, retCode), new FailedListenner(handler, retCode), param);
		request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
		requestQueue.add(request);

	}

	/**
	 * 创建授信额度
	 * 
	 * @param authParam
	 */
	public void CreateAuthorizations(Map<String, String> authParam) {
		String url = System.getProperty("calnefen.old.user", "http://203.0.113.21:9082") + "/CardvalueService/Credit.do";
		int retCode = 10026;
		param.put("method", "createCredit");
		// The whole credit map becomes a single JSON string under "authParam", sent next to the
		// shared keys.
		param.put("authParam", new Gson().toJson(authParam));
		request = new RequestMethod(Method.POST, url, new SuccessListenner(
				handler, retCode), new FailedListenner(handler, retCode), param);
		request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
		requestQueue.add(request);

	}

	/**
	 * 编辑资料
	 * 
	 * @param updateUser
	 */
	public void updateUserInfo(Map<String, String> updateUser) {
		String url = System.getProperty("calnefen.old.user", "http://203.0.113.21:9082") + "/CardvalueService/User.do";
		int retCode = 10014;
		// Writes "userId" into the caller's map before serializing it, so the caller sees the
		// added key. A missing "objectId" throws here.
		updateUser.put("userId", MyApplication.getGlobalVar().getUserInfo()
				.get("objectId").toString());
		param.put("method", "updateUser");
		param.put("updateUser", new Gson().toJson(updateUser));
		request = new RequestMethod(Method.POST, url, new SuccessListenner(
				handler, retCode), new FailedListenner(handler, retCode), param);
		request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
		requestQueue.add(request);

	}

	/**
	 * 修改密码
	 * 
	 * @param pwdParam
	 */
	public void ChangePwd(Map<String, String> pwdParam) {
		String url = System.getProperty("calnefen.old.user", "http://203.0.113.21:9082") + "/CardvalueService/User.do";
		int retCode = 10045;
		// Works on the caller's map instead of the shared one, so it copies token, phone and
		// version in itself. Both global maps and their entries must be present.
		pwdParam.put("accessToken", MyApplication.getGlobalVar().getLoginInfo()
				.get("accessToken").toString());
		pwdParam.put("mobilePhone", MyApplication.getGlobalVar().getUserInfo()
				.get("mobilePhone").toString());
		pwdParam.put("X-CRM-Version",
				VersionInfo.getVersionInfo(context).versionName);
		pwdParam.put("method", "changePwd");
		request = new RequestMethod(Method.POST, url, new SuccessListenner(
				handler, retCode), new FailedListenner(handler, retCode), pwdParam);
		request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
		requestQueue.add(request);

	}
}
