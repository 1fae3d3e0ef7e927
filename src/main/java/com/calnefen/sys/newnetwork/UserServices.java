/*
 * Runs multi-step user flows and reports them to a CustomHandler. Each public method hands an
 * IExecutor to CallFunction.call. Inside it, a fresh UserNao or BusinessNao is created, each
 * request is labelled through tagName, and dependent requests are chained. Results land in the
 * handler's resultMap, resultList or resultString, or in the application's local cache under keys
 * such as loginInfo, userInfo, creditData, creditInfo, systemMessage, userMessage, coupons and
 * merchants. Each flow ends with sendEmptyMessage(code), except refrenshUser, which sends none.
 * setValue must run first, because startCall stays null until then.
 */
package com.calnefen.sys.newnetwork;

import android.content.Context;

import com.calnefen.sys.common.MyApplication;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UserServices {
	private UserNao user;
	private BusinessNao business;
	private CustomHandler handler;
	private Gson gson = new Gson();
	private Context context;
	/**
	 * The message id sent to the handler when a flow finishes.
	 */
	private int code;
	private static final int accessRate = 5000;
	/**
	 * Null until setValue runs, so calling any flow method earlier throws NullPointerException.
	 */
	private CallFunction startCall = null;
	private Lock lock = new ReentrantLock();

	public void setValue(Context context, CustomHandler handler, int code) {
		this.context = context;
		this.handler = handler;
		this.code = code;
		// CallFunction keeps the handler passed here; a later setHandler changes the handler the
		// executors write to, but not the one held by startCall.
		startCall = new CallFunction(handler);
	}

	public void setHandler(CustomHandler handler) {
		this.handler = handler;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setCode(int code) {
		this.code = code;
	}

	// 获取版本号
	public void getVersionInformation() {
		startCall.call(new IExecutor() {

			@Override
			public void execute() throws NetworkException {
				// Building a new UserNao inside execute makes it use whatever context and handler
				// the fields hold when the flow runs.
				user = new UserNao(context, handler);
				user.tagName = "获取版本号";
				// resultMap is filled before the message is sent, so the receiver can read it when
				// it handles code.
				handler.resultMap = Convert.convertMap(user.getVersionInformation());
				handler.sendEmptyMessage(code);
			}
		});
	}

	// 登陆
	public void login(final String username, final String password,
			final String pushId, final Map<String, Object> auth) {
		startCall.call(new IExecutor() {

			@Override
			public void execute() throws NetworkException {
				user = new UserNao(context, handler);
				business = new BusinessNao(context, handler);
				// When auth is supplied, the authorization request runs before login; its response
				// is not kept.
				if (auth != null) {
					user.tagName = "同意注册授权";
					// 同意注册授权
					user.createAuthorization(auth);
				}
				user.tagName = "用户登陆";
				Map<String, String> param = new HashMap<String, String>();
				param.put("mobilePhone", username);
				param.put("password", password);
				param.put("pushId", pushId);
				// The login response is cached, and its accessToken is then put into Config.header
				// under X-CRM-Access-Token before any of the later requests in this chain.
				Map<String, Object> loginInfo = Convert.convertMap(user.login(param));
				// 保存用户数据
				MyApplication.getApplication().getLocalCache()
						.putMap("loginInfo", loginInfo);
				// 设置口令
				Config.header.put("X-CRM-Access-Token",
						loginInfo.get("accessToken").toString());
				user.tagName = "获取用户信息";
				// objectId from the login response identifies the user here and in the coupon
				// query; applicationId from the user info then selects the latest credit
				// application.
				Map<String, Object> userInfo = Convert.convertMap(user.getUserInfo(loginInfo.get("objectId").toString()));
				// 保存用户状态
				MyApplication.getApplication().getLocalCache()
						.putMap("userInfo", userInfo);
				business.tagName = "获取最新申请";
				Map<String, Object> creditData = Convert.convertMap(business
						.getNewCredit(userInfo.get("applicationId").toString()));
				Map<String, Object> creditInfo = null;
				// The limit is fetched only for a non-null, non-blank creditId; for example, a
				// creditId of "  " skips it, and creditInfo is cached as null.
				if (creditData.get("creditId") != null
						&& !creditData.get("creditId").toString().trim()
								.equals("")) {
					business.tagName = "获取最新授信额度";
					creditInfo = Convert.convertMap(business.getCreditLimit(creditData
							.get("creditId").toString()));
				}
				// 保存业务状态
				MyApplication.getApplication().getLocalCache()
						.putMap("creditData", creditData);
				// 保存额度信息
				MyApplication.getApplication().getLocalCache()
						.putMap("creditInfo", creditInfo);
				business.tagName = "获取系统消息";
				// getMessage is called twice, differing only in its first argument (1, then 0);
				// the results are cached as systemMessage and userMessage.
				MyApplication
						.getApplication()
						.getLocalCache()
						.putList(
								"systemMessage",
								Convert.convertListObject(business.getMessage(1, 1, 0)));
				business.tagName = "正在获取用户消息";
				MyApplication
						.getApplication()
						.getLocalCache()
						.putList(
								"userMessage",
								Convert.convertListObject(business.getMessage(0, 1, 0)));
				business.tagName = "正在获取红包";
				// 查询红包
				handler.resultList = business.queryCoupons(userInfo.get("objectId").toString());

				// Only the first coupon is checked; it is cached when its status equals the string
				// "0", and otherwise an empty map is cached.
				if (handler.resultList.size() > 0
						&& handler.resultList.get(0).get("status").equals("0")) {
					// 保存红包信息
					MyApplication.getApplication().getLocalCache()
							.putMap("coupons", handler.resultList.get(0));
				} else {
					// 保存红包信息
					MyApplication.getApplication().getLocalCache()
							.putMap("coupons", new HashMap<String, Object>());
				}

				user.tagName = "获取商户列表";
				// 登陆。获取商户信息
				handler.resultList = Convert.convertListObject(user.getMerchants());
				// 保存商户列表
				MyApplication.getApplication().getLocalCache()
						.putList("merchants", handler.resultList);
				handler.sendEmptyMessage(code);
			}
		});

	}

	// 注册
	public void CreateUser(final Map<String, Object> param) {
		startCall.call(new IExecutor() {

			@Override
			public void execute() throws NetworkException {
				user = new UserNao(context, handler);
				// auth is read but stays in param, so it is also sent in the createUser request
				// body.
				Map<String, Object> auth = (Map<String, Object>) param
						.get("auth");
				if (auth != null) {
					user.tagName = "创建授权";
					// 同意注册授权
					user.createAuthorization(auth);
				}
				user.tagName = "注册用户";
				// 注册
				handler.resultMap = Convert.convertMap(user.createUser(param));
				handler.sendEmptyMessage(code);
			}
		});
	}

	// 获取验证码
	public void GetMobileVerityCode(final String mobilePhone,
			final String imageVerityCode) {
		startCall.call(new IExecutor() {

			@Override
			public void execute() throws NetworkException {
				user = new UserNao(context, handler);
				// The image code only chooses the label; both branches send the same mobile-code
				// request.
				if (imageVerityCode.equals("")) {
					user.tagName = "获取图片验证码";
				} else {
					user.tagName = "发送手机验证码";
				}
				handler.resultMap = Convert.convertMap(user.getMobileVerityCode(mobilePhone,
						imageVerityCode));
				handler.sendEmptyMessage(code);
			}
		});
	}

	// 修改密码
	public void ChangePassword(final String oldPassword,
			final String newPassword, final String userId) {
		startCall.call(new IExecutor() {

			@Override
			public void execute() throws NetworkException {
				user = new UserNao(context, handler);
				user.tagName = "修改密码";
				// resultMap holds the password-change response; the logout that follows uses the
				// same userId, and its response is discarded.
				handler.resultMap = Convert.convertMap(user.changePwd(oldPassword,
						newPassword, userId));
				user.tagName = "退出系统";
				user.logout(userId);
				handler.sendEmptyMessage(code);
			}
		});
	}

	// 退出系统
	public void logout(final String userId) {
		startCall.call(new IExecutor() {

			@Override
			public void execute() throws NetworkException {
				user = new UserNao(context, handler);
				user.tagName = "退出系统";
				handler.resultMap = Convert.convertMap(user.logout(userId));
				handler.sendEmptyMessage(code);
			}
		});
	}

	// 检查手机是否授权
	public void checkMobile(final String mobile) {
		startCall.call(new IExecutor() {

			@Override
			public void execute() throws NetworkException {
				user = new UserNao(context, handler);
				user.tagName = "检查手机是否授权";
				handler.resultMap = Convert.convertMap(user.checkMobile(mobile));
				handler.sendEmptyMessage(code);
			}
		});
	}

	// 获取IP地址
	public void getIPAddress() {
		startCall.call(new IExecutor() {

			@Override
			public void execute() throws NetworkException {
				user = new UserNao(context, handler);
				user.tagName = "获取IP地址";
				String temp = user.getIp();
				// Keeps the text between the first [ and the first ], so ab[cd]ef yields cd.
				handler.resultString = temp.substring(
						temp.indexOf("[") + 1, temp.indexOf("]"));
				handler.sendEmptyMessage(code);
			}
		});
	}

	// 初始化用户
	public void createUser() {
		startCall.call(new IExecutor() {

			@Override
			public void execute() throws NetworkException {
				user = new UserNao(context, handler);
				user.tagName = "创建商户";
				business = new BusinessNao(context, handler);
				// The account response is cached as loginInfo, the same key a normal login writes.
				Map<String, Object> loginInfo = Convert.convertMap(user.createUser());
				MyApplication.getApplication().getLocalCache()
						.putMap("loginInfo", loginInfo);
				handler.sendEmptyMessage(code);
			}
		});
	}

	// 切换用户
	public void switchUser() {
		startCall.call(new IExecutor() {

			@Override
			public void execute() throws NetworkException {
				user = new UserNao(context, handler);
				business = new BusinessNao(context, handler);
				// Reuses the cached loginInfo instead of logging in again; Config.resetHeader runs
				// before the token is put back into the header.
				Map<String, Object> loginInfo = MyApplication.getApplication()
						.getLocalCache().getMap("loginInfo");
				Config.resetHeader();
				// 设置口令
				Config.header.put("X-CRM-Access-Token",
						loginInfo.get("accessToken").toString());
				user.tagName = "获取用户信息";
				Map<String, Object> userInfo = Convert.convertMap(user.getUserInfo(loginInfo.get("objectId").toString()));
				// 保存用户状态
				MyApplication.getApplication().getLocalCache()
						.putMap("userInfo", userInfo);
				business.tagName = "获取最新申请";
				Map<String, Object> creditData = Convert.convertMap(business
						.getNewCredit(userInfo.get("applicationId").toString()));
				Map<String, Object> creditInfo = null;
				if (creditData.get("creditId") != null
						&& !creditData.get("creditId").toString().trim()
								.equals("")) {
					business.tagName = "获取最新授信额度";
					creditInfo = Convert.convertMap(business.getCreditLimit(creditData
							.get("creditId").toString()));
				}
				// 保存业务状态
				MyApplication.getApplication().getLocalCache()
						.putMap("creditData", creditData);
				// 保存额度信息
				MyApplication.getApplication().getLocalCache()
						.putMap("creditInfo", creditInfo);
				business.tagName = "获取系统消息";
				MyApplication
						.getApplication()
						.getLocalCache()
						.putList(
								"systemMessage",
								Convert.convertListObject(business.getMessage(1, 1, 0)));
				business.tagName = "正在获取用户消息";
				MyApplication
						.getApplication()
						.getLocalCache()
						.putList(
								"userMessage",
								Convert.convertListObject(business.getMessage(0, 1, 0)));
				business.tagName = "正在获取红包";
				// 查询红包
				handler.resultList = business.queryCoupons(userInfo.get("objectId").toString());
				// Unlike login, the first coupon is cached whatever its status.
				if (handler.resultList.size() > 0) {
					// 保存红包信息
					MyApplication.getApplication().getLocalCache()
							.putMap("coupons", handler.resultList.get(0));
				} else {
					// 保存红包信息
					MyApplication.getApplication().getLocalCache()
							.putMap("coupons", new HashMap<String, Object>());
				}

				user.tagName = "获取商户列表";
				// 获取商户信息
				handler.resultList = Convert.convertListObject(user.getMerchants());
				// 保存商户列表
				MyApplication.getApplication().getLocalCache()
						.putList("merchants", handler.resultList);
				handler.sendEmptyMessage(code);
			}
		});
	}

	// 更新用户信息
	public void updateUserInfo(final String userId,
			final Map<String, Object> param) {
		startCall.call(new IExecutor() {

			@Override
			public void execute() throws NetworkException {
				user = new UserNao(context, handler);
				user.tagName = "更新商户信息";
				business = new BusinessNao(context, handler);
				// The update response is ignored; userInfo is then replaced with a fresh GET,
				// stored without Convert.convertMap, unlike the login path.
				user.updateUserInfo(userId, param);
				user.tagName = "获取用户信息";
				MyApplication.getApplication().getLocalCache()
						.putMap("userInfo", user.getUserInfo(userId));
				handler.sendEmptyMessage(code);
			}
		});
	}

	// 抽取当前用户信息最新数据
	public void refrenshUser() {
		startCall.call(new IExecutor() {

			@Override
			public void execute() throws NetworkException {
				user = new UserNao(context, handler);
				// The id comes from the cached userInfo, and no message is sent afterwards, so the
				// handler is not told when the refresh ends.
				String userId = (String) MyApplication.getApplication()
						.getLocalCache().getMap("userInfo").get("objectId");
				user.tagName = "刷新用户信息";
				MyApplication.getApplication().getLocalCache()
						.putMap("userInfo", user.getUserInfo(userId));
			}
		});
	}
}
