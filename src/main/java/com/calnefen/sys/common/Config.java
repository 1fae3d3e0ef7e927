/*
 * Holds app-wide constants: debug and logging switches, timeout values, an error marker and the
 * default HTTP header map, which the static block fills once when the class loads.
 */
package com.calnefen.sys.common;

import java.util.HashMap;
import java.util.Map;

public class Config {
	
	public static final boolean isDebug = false;
	public static final boolean isPrintLog = false;
	public static final boolean sendRealMsg = true;
	
	
	public static final int ReadTimeouts = 20000;
	public static final int ReadTimeout = 100000;
	
	public static final int ConnectionTimeout = 100000;
	public static final int ConnectionTimeouts = 20000;
	public static final int USER_MSG = 20000;
	public static final int TimeOut = 200000;
	
	public static final int JXLTimeOut = 60000;
	
    /**
     * Public and mutable, so a put from any caller changes the headers that every later reader
     * sees.
     */
    public static Map<String, String> requestHeader = new HashMap<String, String>();
    
    public static String [] errorFlags = {"error"};
    public static final String errorFlag = "error";
    static {
    	requestHeader.put("Content-Type", "application/json;charset=utf8");
    	requestHeader.put("X-CRM-Application-Id", "android");
    }
}
