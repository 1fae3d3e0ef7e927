/*
 * String key names for cached values. For example, CreditData is "creditData", the key that
 * CheckingForm reads through LocalCache.getMap.
 */
package com.calnefen.sys.common;

public class VarKeyNames
{
	public static final String Version = "version";
	public static final String UserInfo = "userInfo";
	public static final String VersionCode = "versionCode";
	public static final String MobilePhone = "mobilePhone";
	public static final String Password = "password";
	public static final String LoginInfo = "loginInfo";
	public static final String CreditInfo = "creditInfo";
	public static final String CreditData = "creditData";
	public static final String OtherInfo = "otherInfo";
	
	public static final String MoreInfo = "moreInfo";
}
