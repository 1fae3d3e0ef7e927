/*
 * Builds endpoint addresses as string constants from three bases: weixinIp, weixinIp1 and
 * ServerIp. Paths are joined by plain concatenation at compile time, so each constant is a fixed
 * string. Several end in a slash, "?" or "where=" and are prefixes that a caller completes with an
 * id or query, as the trailing notes say. For example, LOGIN is weixinIp +
 * ":9082/CardvalueService" + "/LoginV1_1_4.do".
 */
package com.calnefen.sys.common;

public class RequestIps {
    public static final String weixinIp = "http://203.0.113.21";
    public static final String weixinIp1 = "http://www.factoring.example/wechat";
    /**
     * Ends in a slash, so the paths appended below start without one.
     */
    public static final String ServerIp = "http://api.factoring.example/rest/1.2/";

    /**
     * Adds port 9082 to weixinIp, which has none; every SIP-based constant inherits it.
     */
    public static final String SIP = weixinIp + ":9082/CardvalueService";
    public static final String WELCOME = weixinIp1 + "/resources/newm/images/welcome/welcome1242-2208.png";
    public static final String GETVERSION = SIP + "/GetVersion.do";
    public static final String LOGIN = SIP + "/LoginV1_1_4.do";
    public static final String UPDN = SIP + "/UpDnV1_1_4.do";
    public static final String REGISTER = SIP + "/RegOrForgetPwd.do";
	public static final String USER = SIP + "/User.do";
	public static final String CREDIT = SIP + "/Credit.do";
	public static final String MID = SIP + "/Mid.do";
	public static final String COUPONS = SIP + "/Coupons.do";
	public static final String FILE = SIP + "/SubmitPendding.do";
	public static final String FEEDBACK = SIP + "/Feedback.do";
	public static final String UPDATECREDIT = SIP + "/UpdateCredit.do";
	public static final String LOGOUT = SIP + "/Logout.do";
	public static final String EMAIL = SIP + "/VerityEmail.do";
	public static final String GetVerityCode = SIP + "/GetVerityCode.do";//获取短信 修改密码使用
	/**
	 * Same text as GetVerityCode above.
	 */
	public static final String GETCODE = SIP + "/GetVerityCode.do";
	public static final String INVITECODE2 = weixinIp1 + "/public/inviteCode2";//邀请码提交
	public static final String MORE = weixinIp1 + "/new/m/more/regular";
	/**
	 * Ends in baoliId=, so the caller appends the id value.
	 */
	public static final String GetRefundDetail = weixinIp+"/webak/new/m/loadRefundDetail?baoliId=";//还款接口
	public static final String TK_1 = weixinIp+"/wechat/new/m/clause/register";//注册协议
	public static final String TK_1_1 = weixinIp+"/wechat/new/m/clause/privacy";
	public static final String TK_2 = weixinIp+"/wechat/new/m/clause/registerFinish";//完成注册协议
	public static final String TK_3 = weixinIp+"/wechat/new/m/clause/createApply";//生成额度协议
	public static final String TK_4 = weixinIp+"/wechat/new/m/clause/affirmLoansClause";//确认借款申请协议
	/**
	 * Differs from GETVERSION: different base, no port, and the type query is already included.
	 */
	public static final String GetVersion = weixinIp+"/wechat/new/m/clientVersion/query?type=android";//版本更新
	
	/**
	 * Full literals, not built from ServerIp, so changing ServerIp leaves JXL_1 and JXL_2 as they
	 * are.
	 */
	public static final String JXL_1 = "http://api.factoring.example/cmis/juxinli/weixin/getverifycode";//获取验证码
	public static final String JXL_2 = "http://api.factoring.example/cmis/juxinli/weixin/submit";//提交验证
	
	public static final String LoginRequestAddr = ServerIp+"login";//登录接口
	public static final String ForgetPwdRequestAddr = ServerIp+"merchantsByMobilePhone";
	
	/**
	 * GetUserInfoRequestAddr, ChangePwd and UpdateUserInfo are one identical string; only what the
	 * caller appends differs.
	 */
	public static final String GetUserInfoRequestAddr = ServerIp+"merchants/";//:id
	
	public static final String ChangePwd = ServerIp+"merchants/";
	
	public static final String UpdateUserInfo = ServerIp+"merchants/";//:id
	
	//产品信息
	public static final String GetAffirmloans = ServerIp+"applications/";//id?action=service
	/**
	 * Ends in where=, so the filter text is appended by the caller.
	 */
	public static final String GetCreditList = ServerIp+"applications?where=";
	public static final String GetCreditDataRequestAddr = ServerIp+"applications/";//:id
	public static final String CreateNewCredit = ServerIp+"applications";//Method: post
	public static final String UpdateCredit = ServerIp+"applications/";//:id , Method :post
	
	//额度信息
	public static final String GetCreditLimit = ServerIp+"credits/";//Method : get
	public static final String CreateCreditLimit = ServerIp+"credits";
	
	//mid信息
	
	public static final String GetMid = ServerIp+"credits/";//:id/:mid/:midNmber  ?merchantId=
	/**
	 * Same text as GetMid above, AddMid below and GetCreditLimit; the suffix from the trailing
	 * notes picks the resource.
	 */
	public static final String UpdateMid = ServerIp+"credits/";//:id/:mid//:midNmber ?merchantId=
	public static final String AddMid = ServerIp+"credits/";//:id? merchantId
	public static final String GetCities = ServerIp+"proid/";
	
	//授信
	public static final String CreateAuth = ServerIp+"authorizations";//method : post
	
	//上传文件
	public static final String CheckFileList = ServerIp+"merchants/";//:id/files ,Method: Get:
	/**
	 * Same prefix as CheckFileList; the files path and fileName query are added by the caller.
	 */
	public static final String DeleteUploadFile = ServerIp+"merchants/";//:id /files?fileName= Method:delete  :
	
	//code
	public static final String GetCode = weixinIp + "/wechat/new/m/getCheckCode";//获取6位短信
	/**
	 * Ends in ?, so query parameters follow directly without a leading separator.
	 */
	public static final String GetQuestion = weixinIp + "/wechat/new/m/verify/query?";//验证用 计算还款金额
	public static final String GetProvinceList = ServerIp+"provincelist";
	public static final String GetLndustryList = ServerIp+"industrylists";
	public static final String GetSubLndustry = ServerIp+"industrylists?where=";
	
}
