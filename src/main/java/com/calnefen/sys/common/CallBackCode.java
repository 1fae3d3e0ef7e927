/*
 * Integer callback codes built as offsets from a public base of 100000. For example,
 * CALLBACK_MSG_GETBUSINESSADDRESS is 100001 and CALLBACK_MSG_GESTARTTIME is 100007.
 */
package com.calnefen.sys.common;

public class CallBackCode
{
	/**
	 * Public, unlike the base in CMessage, so other code can read it directly.
	 */
	public static final int CallBack = 100000;//返回码
	
	public static final int CALLBACK_MSG_GETBUSINESSADDRESS = CallBack + 1;
	public static final int CALLBACK_MSG_GETCONTENT = CallBack + 2;
	public static final int CALLBACK_MSG_GETMONEY = CallBack + 3;
	public static final int CALLBACK_MSG_GETIMG = CallBack + 4;
	public static final int CALLBACK_MSG_GETDEADLINE = CallBack + 5;
	public static final int CALLBACK_MSG_GETPUBLICLEND = CallBack + 6;
	public static final int CALLBACK_MSG_GETBANK = CallBack + 6;
	public static final int CALLBACK_MSG_GESTARTTIME = CallBack + 7;
}
