/*
 * Builds and enqueues Volley POST requests for a merchant credit backend, one public method per
 * server action. Most methods fill a string map with the login access token, the user's mobile
 * phone, the app version name and a "method" key that picks the server action. Each method then
 * wraps that map in a RequestMethod with a success listener and a failure listener, both bound to
 * the handler and an integer code for that action. It sets a retry policy, adds the request to the
 * queue and returns, so results arrive only through the listeners. Many methods write into one
 * shared field map, while others build a fresh local map.
 */
package com.calnefen.sys.process;

import android.content.Context;
import android.os.Handler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.calnefen.sys.common.Config;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.common.VersionInfo;
import com.calnefen.sys.services.FailedListenner;
import com.calnefen.sys.services.RequestMethod;
import com.calnefen.sys.services.SuccessListenner;
import com.calnefen.sys.tools.Utiltools;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Every public method follows the same order: gather parameters, build the request with its
 * listeners, set the retry policy, then enqueue. None of them waits for the response.
 */
public class BusinessProcess {

	/**
	 * The queue comes from the caller, and each public method adds exactly one request to it.
	 * Volley sends the request on its own network threads, not on the caller's thread.
	 */
	private RequestQueue requestQueue;
	
	/**
	 * Holds only the request built most recently, because every method replaces it. It gives no
	 * handle on an earlier request that may still be in flight.
	 */
	private RequestMethod request=null;
	
	/**
	 * Every request gets this same handler in both listeners, so one handler receives the outcome
	 * of every action this instance sends. The integer code passed alongside it tells the results
	 * apart.
	 */
	private Handler handler=null;
	/**
	 * The constructor seeds this map, and each method without a local map of its own adds its keys
	 * here. A key set by one call, such as "mid", "creditId" or "type", is therefore still sent by
	 * a later call on the same instance unless that call overwrites it.
	 */
	private Map<String,String> param=new HashMap<String, String>();
	/**
	 * Used here only to look up the app's version name.
	 */
	private Context context;//安卓上下文内容
	
	/**
	 * Sends nothing. It stores the collaborators and pre-fills the shared map from MyApplication's
	 * global state, which must be available when the object is built.
	 */
	public BusinessProcess(RequestQueue requestQueue, 
			RequestMethod request,Handler handler,Context context){
	    this.requestQueue = requestQueue;
	    this.request = request;
	    this.handler=handler;
	    this.context=context;
	    // The token is seeded only when user info exists and holds an accessToken entry. The value
	    // itself is read from the login info, so the login info must also be set at that point.
	    if(MyApplication.getGlobalVar().getUserInfo()!=null){
	        if(MyApplication.getGlobalVar().getUserInfo().get("accessToken")!=null){
	            param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());

	        }
	    }
	    // The phone is seeded under the same null checks. When user info is absent, both entries
	    // are skipped instead of throwing.
	    if(MyApplication.getGlobalVar().getUserInfo()!=null){
            if(MyApplication.getGlobalVar().getUserInfo().get("mobilePhone")!=null){
                param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());

            }
        }
	    // The version name is seeded unconditionally, even before login.
	    param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
  	}
	/**
     * 获取全国省份
     */
	public void getProvince() {
	    // The base address comes from the system property calnefen.old.business, falling back to a
	    // built-in default when it is unset. Every method except UploadFile and getVerifyVideo
	    // builds its URL this way.
	    String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/UpdateCredit.do";
        param.put("method","province");
        // Unlike the constructor, these reads are unguarded. With no login info, no accessToken
        // entry or no user info, toString() throws NullPointerException before anything is queued.
        // The same holds for every such global read below.
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        // This code goes into both listeners with the handler, so whoever receives the result can
        // tell which action it came from.
        int retCode = 10015;
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        // Volley's DefaultRetryPolicy takes an initial timeout in milliseconds, a maximum retry
        // count and a backoff multiplier. With 0 retries, each request is tried once and fails
        // after Config.TimeOut.
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
	}
    /**
     * 获取全国市
     */
	public void getCities(String provinceId) {
	    String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/UpdateCredit.do";
	    // This local map hides the field, so only the keys put below are sent. Nothing left over
	    // from earlier calls is sent, and nothing from this call stays behind.
	    Map<String,String> param=new HashMap<String, String>();
	    param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
	    param.put("method","city");
	    param.put("provinceId", provinceId);
	    param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
	    param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        int retCode = 10016;
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
	/**
     * 获取二级行业
     */
	public void getSubindustry(String industryId) {
	    // Also uses a fresh local map. merchantId is the user info's objectId, and the industryId
	    // argument is sent as given.
	    Map<String,String> param=new HashMap<String, String>();
	    param.put("industryId", industryId);
	    param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
	    param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
	    param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
	    param.put("merchantId",MyApplication.getGlobalVar().getUserInfo().get("objectId").toString());
	    param.put("method","industry");
	    param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
	    String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/UpdateCredit.do";
        int retCode = 10018;
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
	}
	/**
     * 获取商户ID
     */
	public void getMid() {
	    String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/Mid.do";
	    param.put("method", "getMidList");
	    // Requires global credit data holding a creditId; otherwise NullPointerException. This
	    // method puts no "mid", so a mid left in the shared map by an earlier addMid or updateMid
	    // is sent along with it.
	    param.put("creditId", MyApplication.getGlobalVar().getCreditData().get("creditId").toString());
        int retCode = 10022;
	    param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
	    param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
	    param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
	/**
     * 添加商户ID
     */
	public void addMid(String mid) {
	    String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/Mid.do";
        param.put("method", "addMid");
        // The mid argument goes into the shared map and stays there for later calls on this
        // instance.
        param.put("mid", mid);
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        param.put("creditId", MyApplication.getGlobalVar().getCreditData().get("creditId").toString());
        int retCode = 10021;
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
	/**
     * 修改商户ID
     */
	public void updateMid(String mid,String flag) {
	    String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/Mid.do";
        param.put("method", "updateMid");
        // flag and mid are sent exactly as given. userId is the user info's objectId, and
        // applicationId is the user info's applicationId.
        param.put("flag", flag);
        param.put("mid", mid);
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        param.put("userId", MyApplication.getGlobalVar().getUserInfo().get("objectId").toString());//商户的ID
        param.put("creditId",MyApplication.getGlobalVar().getCreditData().get("creditId").toString());
        param.put("applicationId", MyApplication.getGlobalVar().getUserInfo().get("applicationId").toString());
        int retCode = 10024;
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
	/**
     * 询问修改商户Id  传递参数
     */
     public void getQuestion(String mid,String creditId) {
       String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/Mid.do";
        // Goes to the same Mid.do endpoint as the other mid actions. The method key is what
        // selects getQuestion on the server.
        int retCode = 10023;
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        param.put("method","getQuestion");
        param.put("mid",mid);
        param.put("creditId", MyApplication.getGlobalVar().getCreditData().get("creditId").toString());
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
    /**
     * 保存或者提交认证信息   0，保存，1，提交
     */
    public void UpdateCredit(Map<String,String> authParam) {
        String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/SubmitPendding.do";
        int retCode = 10034;
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        param.put("method","updateCredit");
        // Precondition: authParam must contain "type". A missing key makes get() return null, and
        // toString() then throws NullPointerException before the request is built.
        param.put("type", authParam.get("type").toString());
        param.put("userId", MyApplication.getGlobalVar().getUserInfo().get("applicationId").toString());
        param.put("merchantId",MyApplication.getGlobalVar().getUserInfo().get("objectId").toString());
        Utiltools.print(new Gson().toJson(authParam));

        // Gson serializes the whole map as one JSON object string, for example
        // {"type":"1","k":"v"}. That string is sent as the single form field authParam, next to
        // the top-level copy of type.
        param.put("authParam", new Gson().toJson(authParam));
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
	
	 /**
     * 保存或者提交认证信息   0，保存，1，提交
     */
    public void SubmitCredit(Map<String,String> authParam) {
        // Differs from UpdateCredit in its endpoint and code, and puts no top-level "type" itself.
        // A type left in the shared map by an earlier UpdateCredit on this instance is still sent.
        String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/UpDnV1_1_4.do";
        int retCode = 10058;
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        param.put("method","updateCredit");
        param.put("userId", MyApplication.getGlobalVar().getUserInfo().get("applicationId").toString());
        param.put("merchantId",MyApplication.getGlobalVar().getUserInfo().get("objectId").toString());
        Utiltools.print(new Gson().toJson(authParam));
        param.put("authParam", new Gson().toJson(authParam));
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
	 /**
     * 提交认证信息
     */
    public void UpdateFile() {
        String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/SubmitPendding.do";
        int retCode = 10051;
        // Uses a fresh local map with a fixed type "6". userId carries the user info's
        // applicationId, while applicationId and merchantId both carry its objectId.
        Map<String,String> param=new HashMap<String,String>();
        param.put("type", "6");
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("userId", MyApplication.getGlobalVar().getUserInfo().get("applicationId").toString());
        param.put("applicationId", MyApplication.getGlobalVar().getUserInfo().get("objectId").toString());
        param.put("merchantId",MyApplication.getGlobalVar().getUserInfo().get("objectId").toString());
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
    /**
     * 根据ID和图片名称，只获取图片信息，不获取具体图片
     */
    public void GetUploadFileLists(String userId,String name) {
        String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/UpDnV1_1_4.do";
        int retCode = 10028;
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        param.put("method","getUploadLists");
        param.put("userId",userId);
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        try {
            // URLEncoder produces application/x-www-form-urlencoded text. For example, "a b"
            // becomes "a+b", and non-ASCII characters become %XX escapes of their UTF-8 bytes.
            param.put("name",URLEncoder.encode(name,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
    /**
     * 通过用户id获取审核图片
     */
    public void GetCheckFileLists(String id) {
        String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/UpDnV1_1_4.do";
        int retCode = 10027;
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        // The userId sent is the caller's id, not one read from global state.
        param.put("userId",id);
        param.put("method","getCheckFileList");
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
    /**
     * 上传图片
     */
    public void UploadFile(Map<String,String> param) {
        // Headers are written into the static Config.requestHeader map, not into this request.
        // They stay set after this call for any later code that reads that map.
        Config.requestHeader
                .put("X-CRM-Application-Id", "android");
        Config.requestHeader.put("Content-Type", "text/base64");
        Config.requestHeader
                .put("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Win64; x64; Trident/5.0)"
                );
        Config.requestHeader.put("X-CRM-Access-Token",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        // The caller supplies the full target URL under "url" and the payload under "data". A
        // missing "data" makes the toString() call below throw NullPointerException.
        String url=param.get("url");
        Map<String,String> pm=new HashMap<String, String>();
        pm.put("data", param.get("data"));
        int retCode = 10031;
        // 请求体直接使用 data 内容
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),
                new FailedListenner(handler, retCode));
        // getBytes() with no argument uses the platform default charset, which is UTF-8 on
        // Android. Base64 text is ASCII, so each character becomes one byte.
        request.body=param.get("data").toString().getBytes();
        // Uses a fixed 100000 ms, which is 100 seconds, instead of Config.TimeOut. There are still
        // no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1.0f));
        requestQueue.add(request);
    }
    /**
     * Follows the same raw-body flow as UploadFile, but the payload key is "data-binary". The
     * version name is also written into the shared header map here. The caller must supply "url"
     * and "data-binary".
     */
    public void getVerifyVideo(Map<String,String> param) {
        Config.requestHeader.put("X-CRM-Application-Id", "android");
        Config.requestHeader.put("X-CRM-Access-Token",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        Config.requestHeader.put("Content-Type", "text/base64");
        Config.requestHeader.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        Config.requestHeader
                .put("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Win64; x64; Trident/5.0)"
                );
        String url=param.get("url");
        Map<String,String> pm=new HashMap<String, String>();
        int retCode = 10059;
        Utiltools.print(""+pm);
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),
                new FailedListenner(handler, retCode));
        // A missing "data-binary" entry throws NullPointerException here, before the request is
        // enqueued.
        request.body=param.get("data-binary").toString().getBytes();
        Utiltools.print(new String(request.body));
        request.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1.0f));
        requestQueue.add(request);
    }

    /**
     * 获取待认证信息
     */
    public void GetPendinngFile(String id) {
        String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/UpDnV1_1_4.do";
        int retCode = 10035;
        param.put("X-CRM-Version",  VersionInfo.getVersionInfo(context).versionName);
        param.put("userId",id);
        param.put("method","getPendingFile");
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        // Uses the same 100-second single attempt as the upload methods rather than
        // Config.TimeOut.
        request.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1.0f));
        requestQueue.add(request);
    }
    /**
     * 是否需眼前贷；
     */
    public void GetAffirmloans(String applicationId) {
        String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/UpDnV1_1_4.do";
        int retCode = 10036;
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        param.put("method","getAffirmloans");
        // The applicationId sent is the caller's argument, not the user info's value.
        param.put("applicationId",applicationId);
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
    /**
     * 确认认证信息
     */
    public void SubmitAffirm() {
        String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/SubmitPendding.do";
        int retCode = 10048;
        // Uses a fresh local map with a fixed type "7", posted to the same SubmitPendding.do
        // endpoint as UpdateCredit and UpdateFile. No "method" key is sent.
        Map<String,String> param=new HashMap<String,String>();
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        param.put("userId", MyApplication.getGlobalVar().getUserInfo().get("applicationId").toString());
        param.put("applicationId", MyApplication.getGlobalVar().getUserInfo().get("objectId").toString());
        param.put("type", "7");
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
    /**
     * 交易历史
     */
    public void QueryRefundDetail(String cvId,String page) {
        String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/UpDnV1_1_4.do";
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        param.put("cvId",cvId);
        // page is passed as a string and sent unchanged. QueryRefundDetail1 always asks for page
        // "1".
        param.put("page",page);
        param.put("method", "queryRefundDetail");
        int retCode = 10037;
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
    /**
     * A variant of QueryRefundDetail with its own map, a fixed page "1" and a caller-supplied
     * token in place of the login info token. It has a separate code, 10054, so its result arrives
     * under a different code. The phone is still read from global user info.
     */
    public void QueryRefundDetail1(String cvId,String accessToken) {
        String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/UpDnV1_1_4.do";
        Map<String,String> param=new HashMap<String, String>();
        param.put("cvId",cvId);
        param.put("page","1");
        param.put("method", "queryRefundDetail");
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("accessToken",accessToken);
        int retCode = 10054;
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
    /*
     * 上传数据
     */
    public void JXLSubmit(Map<String,String> jxlParam) {
        String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/UpDnV1_1_4.do";
        int retCode = 10042;
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        param.put("method","jxl2");
        // jxlParam is serialized by Gson into one JSON string under "param".
        param.put("param", new Gson().toJson(jxlParam));
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        // Both jxl actions use Config.JXLTimeOut instead of Config.TimeOut, still with no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(Config.JXLTimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
    /*
     * 获取验证码
     */
    public void JXLGetVerityCode(String paramValue) {
        String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/UpDnV1_1_4.do";
        // Uses the same code, 10042, as JXLSubmit, so results of both arrive at the handler under
        // one code. Only the "method" value, jxl1 or jxl2, differs on the wire.
        int retCode = 10042;
        param.put("method","jxl1");
        // paramValue is sent as the raw string it arrives as. Unlike JXLSubmit, nothing is
        // serialized here.
        param.put("param",paramValue);
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.JXLTimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
    /*
     * 查询认证（贴贴图）信息
     */
    public void getCreditStatus(String size,String isRenewable) {
        String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/Credit.do";
        int retCode = 10047;
        param.put("method","getCreditStatus");
        // size and isRenewable are sent as the given strings. applicationId and userId are read
        // from the user info.
        param.put("size",size);
        param.put("isRenewable",isRenewable);
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        param.put("applicationId",MyApplication.getGlobalVar().getUserInfo().get("applicationId").toString());
        param.put("userId",MyApplication.getGlobalVar().getUserInfo().get("objectId").toString());
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
    /*
     * 删除上传图片
     */
    public void DeleteUploadFile(String userId,String fileObjectId) {
        String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/UpDnV1_1_4.do";
        // Uses the same code, 10037, as QueryRefundDetail, so results of both reach the handler
        // under that one code.
        int retCode = 10037;
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        param.put("userId",userId);
        param.put("fileObjectId",fileObjectId);
        param.put("method", "deleteFile");
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
    /*
     * 更改报价金额
     */
    public void updateBaseLimit(Map<String,String> pm) {
        String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/UpdateCredit.do";
        int retCode = 10046;
        // Modifies the caller's map: userId is added to pm itself and is still there after return.
        // The whole map is then serialized into "updateUser", for example {"k":"v","userId":"…"}.
        pm.put("userId",MyApplication.getGlobalVar().getUserInfo().get("objectId").toString());
        param.put("accessToken", MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        param.put("method","update");
        param.put("updateUser", new Gson().toJson(pm));
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
    /**
     * 设置版本号
     */
    private void Version()  {
        // Private. It writes MyApplication's global version string into the shared map. Each
        // public method that sends the shared map puts the version name again afterward, which
        // replaces this value.
        param.put("X-CRM-Version", MyApplication.getGlobalVar().getVersion());

    }
    /**
     * 获取商户券列表
     */
    public void QueryCoupons() {
        String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/Coupons.do";
        // Uses a fresh local map. userId is the user info's objectId, so user info and login info
        // must both be set.
        Map<String,String> param=new HashMap<String,String>();
        param.put("method","QueryCoupons");
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        param.put("userId", MyApplication.getGlobalVar().getUserInfo().get("objectId").toString());//商户的ID
        int retCode = 10055;
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
    /**
     * 商户券折换
     */
    public void QueryConvertCoupons(String ownerName,String cardNo,String coupId) {
        String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/Coupons.do";
        Map<String,String> param=new HashMap<String,String>();
        // ownerName, cardNo and coupId are sent unchanged, together with the merchant's objectId
        // as userId, to the same Coupons.do endpoint as QueryCoupons.
        param.put("method","UpdateCoupons");
        param.put("ownerName",ownerName);
        param.put("cardNo",cardNo);
        param.put("coupId",coupId);
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        param.put("userId", MyApplication.getGlobalVar().getUserInfo().get("objectId").toString());//商户的ID
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        int retCode = 10056;
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
    /**
     * Fetches invite history from Coupons.do with method InviteHistory and code 10057. It builds a
     * fresh local map, so earlier calls' keys are not sent.
     */
    public void QueryInviteHistory(){
        String url=System.getProperty("calnefen.old.business", "http://203.0.113.10:9082") + "/CardvalueService/Coupons.do";
        Map<String,String> param=new HashMap<String,String>();
        param.put("method","InviteHistory");
        param.put("X-CRM-Version", VersionInfo.getVersionInfo(context).versionName);
        param.put("mobilePhone",MyApplication.getGlobalVar().getUserInfo().get("mobilePhone").toString());
        param.put("accessToken",MyApplication.getGlobalVar().getLoginInfo().get("accessToken").toString());
        param.put("userId", MyApplication.getGlobalVar().getUserInfo().get("objectId").toString());//商户的ID
        int retCode = 10057;
        request = new RequestMethod(Method.POST,url, new SuccessListenner(handler,retCode),new FailedListenner(handler, retCode),param);
        request.setRetryPolicy(new DefaultRetryPolicy(Config.TimeOut, 0, 1.0f));
        requestQueue.add(request);
    }
}
