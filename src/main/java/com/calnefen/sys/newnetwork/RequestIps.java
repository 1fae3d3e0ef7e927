/*
 * Holds endpoint URLs as static constants. All but the first are built once, when the class is
 * first initialized, by joining a base address from Config with a path, so later changes to what
 * Config returns do not reach these fields. Segments in braces, such as {userId}, stay as literal
 * text and are not filled in here. Several names resolve to the same URL.
 */
package com.calnefen.sys.newnetwork;

/** 请求地址。使用这个类的时候进行地址的导入  */
public class RequestIps {

	/**
	 * A compile-time constant with no Config base, so its text is copied into each class that
	 * reads it.
	 */
	static public final String GetIPAddress = "http://1212.ip138.com/ic.asp";
	/**
	 * Base and path are joined as plain strings with no separator added; this path and the next
	 * begin with a slash while the later Weixin paths do not.
	 */
	static public final String GetCreditReport = Config.getWeixinIp() + "/public/getCreditReport";
	static public final String GetINVITECODE2 = Config.getWeixinIp() + "/public/inviteCode2";
	static public final String GetRule = Config.getWeixinIp() + "new/m/more/regular";
	/**
	 * Carries its own query string, fixing the type parameter to android for every reader.
	 */
	static public final String GetVersion = Config.getWeixinIp() + "new/m/clientVersion/query?type=android";
	static public final String GetWelcomeImage = Config.getWeixinIp() + "resources/newm/images/welcome/welcome640-1136.png";
	/**
	 * Same URL as GetZXPicCode.
	 */
	static public final String GetPictureVertifyCode = Config.getServerIp() + "verifyCode";
	static public final String GetMobileVertifyCode = Config.getServerIp() + "mobilePhoneVerifyCode";
	static public final String RegAndForget = Config.getServerIp() + "merchantsByMobilePhone";
	/**
	 * Ends with a slash, so text appended to it becomes the next path segment.
	 */
	static public final String GetUserInfo = Config.getServerIp() + "merchants/";
	static public final String Login = Config.getServerIp() + "login";
	static public final String ChangePwd = Config.getServerIp() + "merchants/{userId}/updatePassword";
	static public final String FeedBack = Config.getServerIp() + "feedback";
	static public final String Logout = Config.getServerIp() + "merchants/{userId}/logout";
	static public final String CreateAuthorization = Config.getServerIp() + "authorizations";
	static public final String GetRefundDetail = Config.getServerIp() + "applications/{applicationId}/cashList";
	static public final String GetCoupons = Config.getServerIp() + "merchants/{userId}/coupons";
	static public final String UpdateCoupons = Config.getServerIp() + "merchants/{userId}/coupons/{coupId}";
	static public final String GetCouponsInvidHistory = Config.getServerIp() + "merchants/{userId}/inviteHistory";
	/**
	 * Same URL as UpdateApplication and SubmitAffirloads; only the names differ.
	 */
	static public final String GetNewCredit = Config.getServerIp() + "applications/{applicationId}";
	static public final String GetMid = Config.getServerIp() + "credits/{creditId}/mids";
	static public final String GetProvince = Config.getServerIp() + "provincelist";
	static public final String GetCities = Config.getServerIp() + "proid/{proId}";
	/**
	 * Same URL as GetIndustrylists.
	 */
	static public final String GetIndustry = Config.getServerIp() + "industrylists";
	static public final String CreateCredit = Config.getServerIp() + "credits/{creditId}";
	/**
	 * Same path as CreateCredit without the {creditId} segment.
	 */
	static public final String CreateCredit1 = Config.getServerIp() + "credits";
	static public final String GetQuestion = Config.getServerIp() + "credits/{creditId}/mids/{mid}/verifyQuestion";
	static public final String GetQuestion1 = Config.getServerIp() + "credits/{creditId}/midVerification/{mid}";
	static public final String CreateApplication = Config.getServerIp() + "applications";
	static public final String CheckFileLists = Config.getServerIp() + "merchants/{userId}/checklists";
	/**
	 * Same URL as GetConfirmLists.
	 */
	static public final String GetConfirmlist = Config.getServerIp() + "applications/{applicationId}/confirmlists";
	static public final String JXL_1 = Config.getServerIp() + "applications/{applicationId}/jxlVerify";
	static public final String JXL_2 = Config.getServerIp() + "applications/{applicationId}/jxlSubmit";
	static public final String DeleteFile = Config.getServerIp() + "merchants/{userId}/files/{fileId}";
	static public final String UpdateApplication = Config.getServerIp() + "applications/{applicationId}";
	static public final String UploadVerifyVideo = Config.getServerIp() + "merchants/{userId}/verifyVideo";
	/**
	 * Holds three placeholders, {userId}, {ck} and {fn}.
	 */
	static public final String UploadFile = Config.getServerIp() + "merchants/{userId}/checklists/{ck}/files/{fn}";
	static public final String SubmitAffirloads = Config.getServerIp() + "applications/{applicationId}";
	static public final String GetUploadFilelists = Config.getServerIp() + "merchants/{userId}/newfilelists";
	static public final String GetZXPicCode = Config.getServerIp() + "verifyCode";
	static public final String CreditReport = Config.getServerIp() + "applications/{applicationId}/creditReport";
	/**
	 * The {address} placeholder sits in the query string, and this class does no URL encoding of
	 * whatever replaces it.
	 */
	static public final String GetAddress = Config.getWeixinIp() + "new/m/getMultiLngAndLat?address={address}";
	static public final String CheckMobile = Config.getServerIp() + "checkMobilePhoneRegisterAuth/{mobilePhone}";
	static public final String GetConfirmLists = Config.getServerIp() + "applications/{applicationId}/confirmlists";
	static public final String GetBankLists =  Config.getServerIp() + "banks";
	static public final String GetPlanFundTerm = Config.getServerIp() + "planFundTerm";
	static public final String GetIndustrylists =  Config.getServerIp() + "industrylists";
	static public final String GetEnterpriseInfo = Config.getServerIp() + "enterpriseInfo";
	/**
	 * Differs from GetUploadFilelists only by the path filelists versus newfilelists.
	 */
	static public final String GetListFileById = Config.getServerIp()+ "merchants/{userId}/filelists";
	static public final String GetMessages = Config.getServerIp() + "messages";
	static public final String GetMerchants = Config.getServerIp() + "merchants/shops";
	/**
	 * Differs from GetUserInfo only by that constant's trailing slash.
	 */
	static public final String CreateUser = Config.getServerIp() + "merchants";
	/**
	 * Same URL as CreateApplication.
	 */
	static public final String SubmitPendingFile = Config.getServerIp() + "applications";
	static public final String Tk4 = Config.getWeixinIp() + "wechat/new/m/clause/affirmLoansClause";
}
