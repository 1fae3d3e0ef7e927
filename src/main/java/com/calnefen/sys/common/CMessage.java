/*
 * Integer message codes, each made by adding an offset to a private base of 1000, in three groups:
 * network requests, network error and exception results, and two non-network codes. The class
 * holds only static final int constants built from constant expressions, so Java inlines their
 * values into the code that uses them. Changing a value therefore takes effect only where the
 * referring code is recompiled.
 */
package com.calnefen.sys.common;

public class CMessage
{
	/**
	 * Base for every code below, so NET_MSG_LOGIN is 1000 + 1 = 1001 and NET_MSG_GETREFUNDDETAILS
	 * is 1000 + 56 = 1056.
	 */
	private static final int Custom = 1000;
	
	//=======================网络消息==================================
	/**图形验证码(4位)*/
	public static final int NET_MSG_GETPICTURECODE = Custom + 3;
	/**获取用户信息*/
	public static final int NET_MSG_GETUSERINFO = Custom + 4;
	/**创建用户*/
	public static final int NET_MSG_CREATEUSER = Custom + 9;
	/**登录*/
	public static final int NET_MSG_LOGIN = Custom + 1;
	/**获取自己的信用数据*/
	public static final int NET_MSG_GETCREDITDATA = Custom + 5;
	/**获取验证码(6位)*/
	public static final int NET_MSG_GETVERITYCODE = Custom + 2;
	/**获取自己的的信息*/
	public static final int NET_MSG_GETCREDITINFO = Custom + 6;
	/**提交信用*/
	public static final int NET_MSG_UPDATACREIDIT = Custom + 24;
	/**获取最新的版本号*/
	public static final int NET_MSG_GETNEWVERSION = Custom + 10;
	/**修改密码*/
	public static final int NET_MSG_CHANGEPWD = Custom + 11;
	/**登出*/
	public static final int NET_MSG_LOGOUT = Custom + 12;
	/**留言*/
	public static final int NET_MSG_FEEDBACK = Custom + 13;
	/**获取历史明细*/
	public static final int NET_MSG_GETHISTORYCODE = Custom + 14;
	/**修改历史充话费明细的状态*/
	public static final int NET_MSG_GETQUERYCOUPONCODE = Custom + 15;
	/**获取可以确认借款的列表*/
	public static final int NET_MSG_GETAFFIRMLOANS = Custom + 16;
	/**提交确认借款列表*/
	public static final int NET_MSG_SUBMITAFFIRM = Custom + 17;
	/**获取提现日期列表*/
	public static final int NET_MSG_GETREFUND = Custom + 18;
	/**获取文件列表*/
	public static final int NET_MSG_GETFILELIST = Custom + 19;
	/**获取征信图片校验码*/
	public static final int NET_MSG_GETZXPICCODE = Custom + 20;
	/**获取征信数据验证码*/
	public static final int NET_MSG_GETZXDATA = Custom + 21;
	/**获取手机短信验证码*/
	public static final int NET_MSG_GETMOBILEVERITYCODE = Custom + 22;
	/**获取手机第二次短信验证码*/
	public static final int NET_MSG_GETMOBILEVERITYTWOCODE = Custom + 23;
	/**获取手机用户信息*/
	public static final int NET_MSG_GEMOBILE = Custom + 29;
	/**获取移动经纬度*/
	public static final int NET_MSG_GETMULTILNGANDLAT = Custom + 28;
	/**获取IP地址*/
	public static final int NET_MSG_GETIPAdDDRESS = Custom + 30;
	/**获取是否移动*/
	public static final int NET_MSG_GETIPAdDDRESS1 = Custom + 32;
	/**获取通信地址信息*/
	public static final int NET_MSG_GETMID = Custom + 25;
	/**获取问题*/
	public static final int NET_MSG_GETQUESTION = Custom + 26;
	/**上传文件进待审核队列*/
	public static final int NET_MSG_SUBMITPENDINGFILE = Custom + 24;
	/**更新通讯地址信息*/
	public static final int NET_MSG_UPDATEMID = Custom + 27;
	/**获取方案*/
	public static final int NET_MSG_GETPLANFUNDTERM = Custom + 31;
	/**获取银行列表*/
	public static final int NET_MSG_GETBANKLIST = Custom + 32;
	/**提交身份证认证数据*/
	public static final int NET_MSG_SUBMITCREEDIT = Custom + 40;
	/**更新身份证认证数据*/
	public static final int NET_MSG_UPDATEAPPLICATION = Custom + 40;
	/**获取身份证认证数据*/
	public static final int NET_MSG_GETCONFIRMLIST = Custom + 33;
	/**获取企业信息认证数据*/
	public static final int NET_MSG_GETENTERPRISEINFO = Custom + 34;
	/**上传文件*/
	public static final int NET_MSG_UPLOADFILE = Custom + 35;
	/**删除待审核队列*/
	public static final int NET_MSG_DELETEUPLOADFILE = Custom + 36;
	/**上传其他文件*/
	public static final int NET_MSG_GETOTHERFILE = Custom + 37;
	/**获取附加照片列表*/
	public static final int NET_MSG_GETADDFILE = Custom + 38;
	/**
	 * Offset 24, so this code is 1024.
	 */
	public static final int NET_MSG_ADDMID = Custom + 24;
	/**获取系统消息*/
	public static final int NET_MSG_GETSYSTEMMSG = Custom + 39;
	/**获取站内信信息*/
	public static final int NET_MSG_GETUSERMSG = Custom + 40;
	/**获取授信额度*/
	public static final int NET_MSG_GETCREDITLIMIT = Custom + 42;
	/**修改用户信息*/
	public static final int NET_MSG_UPDATAUERINFO = Custom + 50;
	/**获取退款明细*/
	public static final int NET_MSG_GETREFUNDDETAILS = Custom + 56;
	
	//============================网络异常==================================
	
	public static final int NET_MSG_ERROR = Custom + 7;
	/**
	 * The failure codes sit at offsets 7 and 8, giving 1007 and 1008, inside the range used by the
	 * network request codes.
	 */
	public static final int NET_MSG_EXCEPTION = Custom + 8;//异常
	/**
	 * The two non-network codes use offsets 100 and 101, giving 1100 and 1101. These are above
	 * 1056, the highest network code here.
	 */
	public static final int NORMAL_MSG_SENDDELETE = Custom + 100;
	public static final int NORMAL_MSG_REFRENSH = Custom + 101;
}
