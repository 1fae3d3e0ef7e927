/*
 * Wraps the user-account HTTP endpoints. Each method builds a URL from a RequestIps constant,
 * either by appending an id or by replacing a {placeholder}. It builds an optional JSONObject body
 * and sends it through NetAccess.start with the headers from Utiltools.getHeader and the current
 * tagName. The JSON response comes back as a Gson-parsed Map. Calls return only after start
 * returns its result, and they report failures as NetworkException. Callers such as UserServices
 * set tagName right before each call so that the request carries their label.
 */
package com.calnefen.sys.newnetwork;

import android.content.Context;

import com.android.volley.Request.Method;
import com.calnefen.sys.activitys.FeedBackActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNao {
	private CustomHandler handler;
	private Context context;
	private List<Map<String, Object>> resultList;
	private Map<String, Object> resultMap;
	/**
	 * Shared by every instance; Gson instances are thread-safe, so concurrent UserNao objects can
	 * use this one.
	 */
	private static final Gson gson = new Gson();
	/**
	 * Passed as the last argument of every network.start call, so it labels whichever request runs
	 * next; callers reassign it between requests.
	 */
	public String tagName = "";
	private NetAccess network;

	public UserNao(Context context, CustomHandler handler) {
		this.context = context;
		this.handler = handler;
		// Each UserNao owns its own NetAccess, built from the context given here.
		network = new NetAccess(context);
	}

	// 创建用户
	public Map<String, Object> createUser(Map<String, Object> param)
			throws NetworkException {
		JSONObject result = network.start(RequestIps.RegAndForget,
				Utiltools.getHeader(context), new JSONObject(param),
				Method.POST, tagName);
		// Parsing into raw Map.class makes Gson turn JSON numbers into Double and nested objects
		// into maps, which is why callers run the result through Convert.convertMap.
		return gson.fromJson(result.toString(), Map.class);
	}

	// 获取用户信息
	public Map<String, Object> getUserInfo(String userId)
			throws NetworkException {
		// The id is concatenated as is, with no URL encoding; the GET request sends no body.
		JSONObject result = network.start(RequestIps.GetUserInfo + userId,
				Utiltools.getHeader(context), null, Method.GET, tagName);
		return gson.fromJson(result.toString(), Map.class);
	}

	// 更新用户信息
	public Map<String, Object> updateUserInfo(String userId,
			Map<String, Object> update, String ip, String blackBox)
			throws NetworkException {
		String url = RequestIps.GetUserInfo + userId;
		// These puts change the caller's map and replace any ipAddress or blackBox entries already
		// in it.
		update.put("ipAddress", ip);
		update.put("blackBox", blackBox);
		JSONObject result = network.start(url, Utiltools.getHeader(context),
				new JSONObject(update), Method.PUT, tagName);
		return gson.fromJson(result.toString(), Map.class);
	}

	// 更新用户信息
	public Map<String, Object> updateUserInfo(String userId,
			Map<String, Object> update) throws NetworkException {
		// Same PUT as the overload above, but the map is sent without the ipAddress and blackBox
		// entries.
		String url = RequestIps.GetUserInfo + userId;
		JSONObject result = network.start(url, Utiltools.getHeader(context),
				new JSONObject(update), Method.PUT, tagName);
		return gson.fromJson(result.toString(), Map.class);
	}

	// 修改密码
	public Map<String, Object> changePwd(String oldPassword,
			String newPassword, String userId) throws NetworkException {
		// replace swaps every {userId} in the template; if the template has none, the URL is used
		// unchanged.
		String url = RequestIps.ChangePwd.replace("{userId}", userId);
		Map<String, String> mp = new HashMap<String, String>();
		mp.put("oldPassword", oldPassword);
		mp.put("newPassword", newPassword);
		JSONObject result = network.start(url, Utiltools.getHeader(context),
				new JSONObject(mp), Method.PUT, tagName);
		return gson.fromJson(result.toString(), Map.class);
	}

	// 退出系统
	public Map<String, Object> logout(String userId) throws NetworkException {
		String url = RequestIps.Logout.replace("{userId}", userId);
		JSONObject result = network.start(url, Utiltools.getHeader(context),
				null, Method.POST, tagName);
		return gson.fromJson(result.toString(), Map.class);
	}

	// 登陆
	public Map<String, Object> login(Map<String, String> param)
			throws NetworkException {
		JSONObject result = network.start(RequestIps.Login, Utiltools.getHeader(context),
				new JSONObject(param), Method.POST, tagName);
		return gson.fromJson(result.toString(), Map.class);
	}

	// 创建系统使用权限
	public Map<String, Object> createAuthorization(Map<String, Object> param)
			throws NetworkException {
		JSONObject result = network.start(RequestIps.CreateAuthorization,
				Utiltools.getHeader(context), new JSONObject(param),
				Method.POST, tagName);
		return gson.fromJson(result.toString(), Map.class);
	}

	// 获取版本号
	public Map<String, Object> getVersionInformation() throws NetworkException {
		JSONObject result = network.start(RequestIps.GetVersion,
				Utiltools.getHeader(context), null, Method.GET, tagName);
		return gson.fromJson(result.toString(), Map.class);
	}

	// 获取手机验证码
	public Map<String, Object> getMobileVerityCode(String mobile,
			String imageVertifyCode) throws NetworkException {
		// The body carries exactly two keys, mobilePhone and imageVerifyCode, whatever their
		// values.
		Map<String, String> param = new HashMap<String, String>();
		param.put("mobilePhone", mobile);
		param.put("imageVerifyCode", imageVertifyCode);
		JSONObject result = network.start(RequestIps.GetMobileVertifyCode,
				Utiltools.getHeader(context), new JSONObject(param),
				Method.POST, tagName);
		return gson.fromJson(result.toString(), Map.class);
	}

	// 获取图片验证码
	public Map<String, Object> getPictureVerityCode() throws NetworkException {
		String url = "";
		// The where value is URL-encoded, so {"type":"1"} becomes %7B%22type%22%3A%221%22%7D in
		// the query string.
		try {
			url = RequestIps.GetPictureVertifyCode + "?where="
					+ URLEncoder.encode("{\"type\":\"1\"}", "utf-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			e.printStackTrace();
		}
		JSONObject result = network.start(url, Utiltools.getHeader(context),
				null, Method.GET, tagName);
		return gson.fromJson(result.toString(), Map.class);
	}

	// 意见反馈
	public Map<String, Object> feedback(String mobilePhone, String content,
			List<String> imgpics) throws NetworkException {
		Map<String, Object> param = new HashMap<String, Object>();
		List<Map<String, Object>> img = new ArrayList<Map<String, Object>>();
		// A null list sends an empty img array; otherwise each path goes through
		// FeedBackActivity.fileBtmip, becomes a String, and is tagged as jpg, in list order.
		if (imgpics != null) {
			for (int i = 0; i < imgpics.size(); i++) {
				Map<String, Object> temp = new HashMap<String, Object>();
				temp.put("data", new String(FeedBackActivity.fileBtmip(imgpics
						.get(i))));
				temp.put("type", "jpg");
				img.add(temp);
			}
		}

		param.put("connection", mobilePhone);
		param.put("content", content);
		// img is serialized to a JSON string before being put in the body, so the server receives
		// a string holding the array (for example "[]" with no images), not a nested array.
		param.put("img", gson.toJson(img));
		JSONObject result = network.start(RequestIps.FeedBack,
				Utiltools.getHeader(context), new JSONObject(param),
				Method.POST, tagName);
		return gson.fromJson(result.toString(), Map.class);
	}

	// 检查手机是否在使用
	public Map<String, Object> checkMobile(String mobile) throws NetworkException{
			// The phone number replaces {mobilePhone} in the path; this GET passes an empty
			// JSONObject rather than null.
			String url = RequestIps.CheckMobile.replace("{mobilePhone}",mobile);
			JSONObject result = network.start(url,
					Utiltools.getHeader(context), new JSONObject(),
					Method.GET, tagName);
			return gson.fromJson(result.toString(), Map.class);
	}
	
	// 获取ip地址
	public String getIp() throws NetworkException {
		// A calnefen.ip system property, when set, overrides the default GetIPAddress URL.
		String url = System.getProperty("calnefen.ip", RequestIps.GetIPAddress);
		// The six-argument start with 1 returns the response as a String, not a JSONObject;
		// UserServices.getIPAddress cuts the address out of it.
		return network.start(url, Utiltools.getHeader(context),
				new JSONObject(), Method.GET, tagName, 1);

	}


	// 获取商户
	public List<Map<String, Object>> getMerchants() throws NetworkException {
		String url = RequestIps.GetMerchants;
		JSONObject result = network.start(url, Utiltools.getHeader(context),
				null, Method.GET, tagName);

		try {
			// The merchant list sits as a string under the result key; a missing key or a
			// malformed value is printed and falls through to an empty list.
			return gson.fromJson(result.getString("result"), List.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new ArrayList<Map<String, Object>>();
	}

	// 创建访客信息
	public Map<String, Object> createUser() throws NetworkException {
		// The no-argument createUser posts with no body to CreateUser, unlike createUser(Map),
		// which posts to RegAndForget.
		String url = RequestIps.CreateUser;
		JSONObject result = network.start(url, Utiltools.getHeader(context),
				null, Method.POST, tagName);
		return gson.fromJson(result.toString(), Map.class);
	}
}
