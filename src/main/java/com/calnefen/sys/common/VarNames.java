/*
 * Five string key constants, each equal to its own name; loginInfo and userInfo match
 * GlobalParam's cache keys.
 */
package com.calnefen.sys.common;

public class VarNames {

	public final static String username = "username";
	public final static String password = "password";
	public final static String userInfo = "userInfo";
	public final static String loginInfo = "loginInfo";
	public final static String exirDate = "exirDate";
	
}
