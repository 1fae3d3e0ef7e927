/*
 * Holds the app's fixed server addresses, logging switches and mutable request settings in static
 * fields shared across the app, along with a header map. The header map is filled once when the
 * class loads, taking token and version as they are at that moment, so a later change to token
 * reaches the headers only through a put on the map.
 */
package com.calnefen.sys.newnetwork;

import java.util.HashMap;
import java.util.Map;

public class Config {
	
	public static final String ServerIp = "https://apitest.lender.example/rest/app/2.0/"; //测试服务器地址
	public static final String RealServerIp = "https://api.lender.example/rest/app/2.0/"; //正式服务器地址
	public static final String WeixinIp = "https://www.lender.example/webak/"; //调试环境
	public static final String RealWeixinIp = "https://www.lender.example/penguin/"; //发布环境
	public static final boolean isDebug = false; //是否为调试模式
	
	public static final boolean isPrintLog = false; //打印日志
	public static final String printTag = "日志打印"; //打印日志
	
	
	public static String token = ""; //token值
	public static int timeOut = 60000;
	
	public static String version = "2.0.1"; //版本号
	
	/**
	 * 服务器返回的错误标识
	 */
	public static String[] errorFlags = {"error"};
	
	public static Map<String,String> header = new HashMap<String,String>();
	
	
	static{
		header.put("X-CRM-Application-Id", "android");
		header.put("Content-Type", "application/json;");
		header.put("X-CRM-Access-Token", token);
		header.put("User-Agent", "Mozilla/5.0 (Linux; Android 4.3; Nexus 7 Build/JSS15Q) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/29.0.1547.72 Safari/537.36");
		header.put("X-CRM-Version", version);
	}
	
	/**
	 * This always returns the production address, whatever isDebug is set to, unless the system
	 * property calnefen.server names another one.
	 */
	public static String getServerIp() {
		return System.getProperty("calnefen.server", RealServerIp);
	}
	
	/**
	 * Same lookup as getServerIp, using the calnefen.web system property and falling back to the
	 * production web address.
	 */
	public static String getWeixinIp() {
		return System.getProperty("calnefen.web", RealWeixinIp);
	}
	
	/**
	 * Builds a new map rather than clearing the old one, so code that kept a reference to the
	 * previous map still sees its old entries; the access token entry is set empty here, not to
	 * token.
	 */
	public static void resetHeader() {
		header = new HashMap<String, String>();
		header.put("X-CRM-Version", version);
		header.put("X-CRM-Application-Id", "android");
		header.put("Content-Type", "application/json;");
		header.put("X-CRM-Access-Token", "");
		header.put("User-Agent", "Mozilla/5.0 (Linux; Android 4.3; Nexus 7 Build/JSS15Q) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/29.0.1547.72 Safari/537.36");
	}
}
