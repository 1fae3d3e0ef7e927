/*
 * Mixes two kinds of storage: loginInfo, userInfo and creditData go through MyApplication's local
 * cache on every call, while the other fields live only in this object. Writes to the cached
 * entries skip the login check that reads apply, so a value stored while logged out is not
 * returned by the getters while isLogin is false.
 */
package com.calnefen.sys.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 旧版会话数据（MyApplication.getGlobalVar()）。登录信息、商户信息和申请信息就是本地缓存里的
 * loginInfo、userInfo、creditData，未登录时为null；其余是旧接口返回的首页、额度等数据
 */
public class GlobalParam {
	private List<Map<String, Object>> merchantInfo;
	private List<Map<String, Object>> homeStatus;
	private List<Map<String, Object>> myLimit;
	private List<Map<String, Object>> myAccount;
	private List<Map<String, Object>> moreInfo;
	/**
	 * Raw Map, so callers get unchecked keys and values.
	 */
	private Map otherData;
	private Map<String, Object> tsed;
	private Map<String, Object> status;
	private Map<String, String> strings = new HashMap<String, String>();

	private Map<String, Object> get(String key) {
		// The application is fetched on each call, so no reference to the cache is held here.
		MyApplication app = MyApplication.getApplication();
		return app.isLogin() ? app.getLocalCache().getMap(key) : null;
	}

	private void put(String key, Map<String, Object> value) {
		MyApplication.getApplication().getLocalCache().putMap(key, value);
	}

	public Map<String, Object> getLoginInfo() {
		return get("loginInfo");
	}

	public void setLoginInfo(Map<String, Object> loginInfo) {
		put("loginInfo", loginInfo);
	}

	public Map<String, Object> getUserInfo() {
		return get("userInfo");
	}

	public void setUserInfo(Map<String, Object> userInfo) {
		put("userInfo", userInfo);
	}

	public Map<String, Object> getCreditData() {
		return get("creditData");
	}

	public void setCreditData(Map<String, Object> creditData) {
		put("creditData", creditData);
	}

	public List<Map<String, Object>> getMerchantInfo() {
		return merchantInfo;
	}

	public void setMerchantInfo(List<Map<String, Object>> merchantInfo) {
		// Stored only in memory, so it bypasses both the cache and the login check.
		this.merchantInfo = merchantInfo;
	}

	public List<Map<String, Object>> getHomeStatus() {
		return homeStatus;
	}

	public void setHomeStatus(List<Map<String, Object>> homeStatus) {
		this.homeStatus = homeStatus;
	}

	public List<Map<String, Object>> getMyLimit() {
		return myLimit;
	}

	public void setMyLimit(List<Map<String, Object>> myLimit) {
		this.myLimit = myLimit;
	}

	public void setMyAccount(List<Map<String, Object>> myAccount) {
		this.myAccount = myAccount;
	}

	public void setMoreInfo(List<Map<String, Object>> moreInfo) {
		this.moreInfo = moreInfo;
	}

	public Map getOtherData() {
		return otherData;
	}

	public void setOtherData(Map otherData) {
		this.otherData = otherData;
	}

	public Map<String, Object> getTsed() {
		return tsed;
	}

	public void setTsed(Map<String, Object> tsed) {
		this.tsed = tsed;
	}

	public Map<String, Object> getStatus() {
		return status;
	}

	public void setStatus(Map<String, Object> status) {
		this.status = status;
	}

	public void putString(String key, String value) {
		// A repeated key replaces the earlier value.
		strings.put(key, value);
	}

	public String getVersion() {
		// Queried through VersionInfo on every call rather than kept in a field.
		return VersionInfo.getVersionInfo(MyApplication.getApplication()).versionName;
	}
}
