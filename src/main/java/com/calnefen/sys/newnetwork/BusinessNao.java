/*
 * Wraps the backend REST calls the app makes. Each method takes a RequestIps constant, fills its
 * placeholders by string replace, and may append a URL-encoded JSON where filter or a paging
 * query. It then passes that URL, headers from Utiltools.getHeader, an optional JSON body and an
 * HTTP method to the NetAccess owned by this instance. One shared Gson turns the JSON reply into
 * untyped Maps or Lists. No method catches NetworkException, but several catch parse or encoding
 * errors and return an empty collection instead.
 */
package com.calnefen.sys.newnetwork;

import android.content.Context;

import com.android.volley.Request.Method;
import com.calnefen.sys.common.MyApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求方式：0 GET，1 POST，2 PUT，3 DELETE
 */
public class BusinessNao{

	/**
	 * Used only to fetch headers through Utiltools.getHeader and to build the NetAccess, and kept
	 * for the life of this object.
	 */
	private Context context;
	/**
	 * One NetAccess per instance carries every request, and uploadFile also writes its body field,
	 * so all calls on one instance share that state.
	 */
	private NetAccess network;
	/**
	 * Shared by all instances. fromJson with the raw List.class or Map.class gives Gson's untyped
	 * result, with nested objects as maps and JSON numbers as Double.
	 */
	private final static Gson gson = new Gson();
	/**
	 * Passed as the last argument of each start call, except in getListFileById, where a parameter
	 * of the same name hides this field; empty by default.
	 */
	public String tagName = "";

	/**
	 * Fixed page size, read only by getMessage to compute skip and limit.
	 */
	private int pageSize = 10;

	public BusinessNao(Context context,CustomHandler handler) {
		this.context = context;
		network = new NetAccess(context);
	}

	/**
	 * 获取退款数据
	 * @param cvId
	 * @return
	 * @throws NetworkException
	 */
	public List<Map<String,Object>> getRefundDetail(String cvId) throws NetworkException{
		// The applicationId comes from the userInfo map in the application's local cache, not from
		// a parameter, so that map must be cached before this call.
		String url = RequestIps.GetRefundDetail.replace("{applicationId}", MyApplication.getApplication().getLocalCache().getMap("userInfo").get("applicationId").toString());

		try {
			// Fixed window: the first 300 records, with no further paging.
			String exp = "skip=0&limit=300";
			url += "?"+exp;
			JSONObject obj = network.start(url,Utiltools.getHeader(context), new JSONObject(), Method.GET,tagName);
			// Reads the key results, as getMid does, while the other list calls that read a key
			// use result.
			return gson.fromJson(obj.getString("results"), List.class);
		
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Parse failures yield an empty list; only NetworkException reaches the caller.
		return new ArrayList<Map<String,Object>>();
	}

	/**
	 * 获取优惠券数据
	 * @param userId
	 * @return
	 * @throws NetworkException
	 */
	public List<Map<String,Object>> queryCoupons(String userId) throws NetworkException{
		String url = RequestIps.GetCoupons.replace("{userId}", userId);
		Map<String, Object> pm = new HashMap<String, Object>();
		// Sent as where={"type":"0","status":"0"}, UTF-8 URL-encoded, with key order following
		// HashMap iteration.
		pm.put("type", "0");
		pm.put("status", "0");
		try {
			url+="?where="+URLEncoder.encode(gson.toJson(pm), "utf-8");
			JSONObject obj = network.start(url,Utiltools.getHeader(context), null, Method.GET, tagName);
			return gson.fromJson(obj.get(
					"result").toString(), List.class);
		} catch (JsonSyntaxException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Parsing the literal [] gives an empty list, so a parse or encoding failure returns an
		// empty list rather than null.
		return gson.fromJson("[]", List.class);
	}
	
	/**
	 * 使用优惠券
	 * @param userId
	 * @param ownerName  持卡人姓名
	 * @param cardNo  银行卡号
	 * @param coupId  优惠券账号
	 * @return
	 * @throws NetworkException
	 */
	public Map<String,Object> UpdateCoupons(String userId,String ownerName,String cardNo,String coupId) throws NetworkException{
		// Both ids go into the path as given, with no URL encoding in this method.
		String url = RequestIps.UpdateCoupons.replace("{userId}", userId).replace("{coupId}", coupId);
		Map<String,String> param = new HashMap<String, String>();
		param.put("ownerName", ownerName);
		param.put("cardNo", cardNo);
		// The PUT body is {"ownerName":…,"cardNo":…}, and the whole reply object is returned as a
		// map.
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(param),Method.PUT, tagName);
		return gson.fromJson(obj.toString(), Map.class);
	}
	/**
	 *获取邀请历史数据
	 * @return
	 * @throws NetworkException 
	 */
	public Map<String,Object> GetInviteHistory(String userId) throws NetworkException{
		String url = RequestIps.GetCouponsInvidHistory.replace("{userId}", userId);
		JSONObject obj = network.start(url, Utiltools.getHeader(context), null, Method.GET, tagName);
		return gson.fromJson(obj.toString(), Map.class);
	}
	/**
	 * 获取用户是不是新用户
	 * @return
	 * @throws NetworkException 
	 */
	public Map<String,Object> getNewCredit(String applicationId) throws NetworkException{
		String url = RequestIps.GetNewCredit.replace("{applicationId}", applicationId);
		JSONObject obj = network.start(url, Utiltools.getHeader(context), null, Method.GET, tagName);
		return gson.fromJson(obj.toString(), Map.class);
	}
	
	/**
	 * 获取MID提交 的数据
	 * @return
	 * @throws NetworkException 
	 */
	public List<Map<String, Object>> getMid(String creditId) throws NetworkException{
		String url = RequestIps.GetMid.replace("{creditId}", creditId);
		JSONObject obj = network.start(url, Utiltools.getHeader(context),null,Method.GET, tagName);
		try {
			String str = obj.getString("results");
			// Empty-array text returns a new ArrayList before Gson runs; any other text is parsed
			// as a list.
			if(str.equals("[]")){
				return new ArrayList<Map<String,Object>>();
			}
			return gson.fromJson(str, List.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new ArrayList<Map<String,Object>>();
	}
	
	/**
	 * 提交MID
	 * @return
	 * @throws NetworkException 
	 */
	public Map<String, Object> addMid(String creditId,String mid) throws NetworkException{
		// Same endpoint as getMid, which reads the entries with GET; here a POST adds one, with
		// body {"mid": mid}.
		String url = RequestIps.GetMid.replace("{creditId}", creditId);
		Map<String,String> param = new HashMap<String, String>();
		param.put("mid", mid);
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(param),Method.POST, tagName);
		return gson.fromJson(obj.toString(), Map.class);
	}
	/**
	 * 获取省份列表
	 * @return
	 * @throws NetworkException
	 */
	public List<Map<String,Object>> getProvince() throws NetworkException{
		JSONObject obj = network.start(RequestIps.GetProvince, Utiltools.getHeader(context), new JSONObject(), Method.GET, tagName);
		return gson.fromJson(obj.toString(), List.class);
	}
	
	/**
	 * 获取市级
	 * @param provinceId
	 * @return
	 * @throws NetworkException 
	 */
	public List<Map<String,Object>> getCities(String provinceId) throws NetworkException{
		// The placeholder is the bare text proId, with no braces unlike the other templates, and
		// every occurrence of it in the template is replaced.
		String url = RequestIps.GetCities.replace("proId", provinceId);
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(),Method.GET, tagName);
		return gson.fromJson(obj.toString(), List.class);
	}
	
	/**
	 * 获取行业一级
	 * @return
	 * @throws NetworkException
	 */
	public List<Map<String,Object>> getIndustry() throws NetworkException{
		JSONObject obj = network.start(RequestIps.GetIndustry, Utiltools.getHeader(context), new JSONObject(), Method.GET, tagName);
		return gson.fromJson(obj.toString(), List.class);
	}
	
	/**
	 * 获取行业二级
	 * @return
	 * @throws NetworkException
	 */
	public List<Map<String,Object>> getSubindustry(String industryId,String merchantId) throws NetworkException{
		// The filter fields industryPId and merchantId are serialized by a fresh Gson and then
		// URL-encoded.
		Map<String,String> pm = new HashMap<String, String>();
		pm.put("industryPId", industryId);
		pm.put("merchantId", merchantId);
		String url="";
		try {
			// The encoded JSON is appended directly after GetIndustry, with no separator added in
			// this method.
			url = RequestIps.GetIndustry+ URLEncoder.encode(new Gson().toJson(pm), "utf-8");
		} catch (UnsupportedEncodingException e1) {
			// UTF-8 is always supported by the Java platform, so this catch is not expected to
			// run.
			e1.printStackTrace();
		}
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(), Method.GET, tagName);
		
		return gson.fromJson(obj.toString(), List.class);
	}
	
	
	/**
	 * 创建额度
	 * @return
	 * @throws NetworkException
	 */
	public Map<String,Object> CreateCreditLimit(String applicationId) throws NetworkException{
		// POSTs {"applicationId": id} to the fixed CreateCredit1 endpoint, which has no
		// placeholder to fill.
		Map<String,String> param = new HashMap<String, String>();
		param.put("applicationId", applicationId);
		JSONObject obj = network.start(RequestIps.CreateCredit1, Utiltools.getHeader(context), new JSONObject(param), Method.POST, tagName);
		return gson.fromJson(obj.toString(), Map.class);
	}
	
	/**
	 * 获取订单详情
	 * @param creditId
	 * @return
	 * @throws NetworkException
	 */
	public Map<String,Object> getCreditLimit(String creditId) throws NetworkException{
		// GETs the CreateCredit template with {creditId} filled; CreateCreditLimit posts to the
		// separate CreateCredit1 constant instead.
		String url = RequestIps.CreateCredit.replace("{creditId}", creditId);
		Map<String,String> param = new HashMap<String, String>();
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(), Method.GET, tagName);
		return gson.fromJson(obj.toString(), Map.class);
	}
	
	/**
	 * 获取问卷调查数据
	 * @param mid
	 * @param creditId
	 * @return
	 * @throws NetworkException
	 */
	public Map<String,Object> getQuestion(String mid,String creditId) throws NetworkException{
		// Fills two placeholders, {creditId} and then {mid}.
		String url = RequestIps.GetQuestion.replace("{creditId}",creditId).replace("{mid}", mid);
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(), Method.GET, tagName);
		return gson.fromJson(obj.toString(), Map.class);
	}
	
	/**
	 * 提交选择的金额
	 * @param creditId
	 * @return
	 * @throws NetworkException
	 */
	public Map<String,Object> UpdateMid(String creditId,String mid,String selectedAmt) throws NetworkException{
		// Uses GetQuestion1, a second template with the same two placeholders as getQuestion, and
		// POSTs {"selectedAmt": amount} with the amount as a string.
		String url = RequestIps.GetQuestion1.replace("{creditId}",creditId).replace("{mid}", mid);
		Map<String,Object> param = new HashMap<String, Object>();
		param.put("selectedAmt", selectedAmt);
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(param), Method.POST, tagName);
		return gson.fromJson(obj.toString(), Map.class);
	}
	
	public Map<String,Object> createNewCredit(String applicationId) throws NetworkException{
		Map<String,String> param = new HashMap<String, String>();
		// The applicationId argument is sent under the key merchantId.
		param.put("merchantId", applicationId);
		JSONObject obj = network.start(RequestIps.CreateApplication, Utiltools.getHeader(context), new JSONObject(param), Method.POST, tagName);
		return gson.fromJson(obj.toString(), Map.class);
	}
	
	/**
	 * 获取待补充的文件列表
	 * @param userId
	 * @param typeName
	 * @return
	 * @throws NetworkException
	 */
	public Map<String,Object> GetCheckFileLists(String userId,String typeName) throws NetworkException{
		String url = "";
		try {
			Map<String, String> param = new HashMap<String, String>();
			// Asks only for pending items; layerSecond narrows the result to one type when
			// typeName is non-null. For example, typeName null gives where={"status":"Pending"}.
			param.put("status", "Pending");
			if(typeName!=null){
				param.put("layerSecond", typeName);
			}
			url = RequestIps.CheckFileLists.replace("{userId}", userId)+"?where="+ URLEncoder.encode(gson.toJson(param), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(), Method.GET, tagName);
		return gson.fromJson(obj.toString(), Map.class);
	}
	
	/**
	 * 获取待补充的文件
	 * @param userId
	 * @return
	 * @throws NetworkException
	 */
	public Map<String,Object> GetPendinngFile(String userId) throws NetworkException{
		String url = "";
		try {
			// Same request as GetCheckFileLists with typeName null, but the filter is a literal
			// JSON string rather than a map built by Gson.
			url = RequestIps.CheckFileLists.replace("{userId}",userId)+"?where="+URLEncoder.encode("{\"status\":\"Pending\"}", "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(), Method.GET, tagName);
		return gson.fromJson(obj.toString(), Map.class);
	}
	
	/**
	 * 获取确认的单数
	 * @param applicationId
	 * @return
	 * @throws NetworkException
	 */
	public List<Map<String,Object>> GetAffirmloans(String applicationId) throws NetworkException{
		String url = RequestIps.GetConfirmlist.replace("{applicationId}",applicationId);
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(), Method.GET, tagName);
		// opt returns null for a missing key, String.valueOf turns that into the text null, and
		// Gson parses that to null. So a missing result gives null rather than an exception.
		return gson.fromJson(String.valueOf(obj.opt("result")), List.class);
	}
	
	/**
	 * 提交手机号信息
	 * @param param
	 * @param applicationId
	 * @return
	 * @throws NetworkException 
	 */
	public Map<String,Object> JXLSubmit(Map<String ,Object> param,String applicationId) throws NetworkException{
		// The caller's map is sent unchanged as the POST body to the JXL_2 template.
		String url = RequestIps.JXL_2.replace("{applicationId}", applicationId);
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(param), Method.POST, tagName);
		return gson.fromJson(obj.toString(),Map.class);
	}
	
	/**
	 * 获取验证码
	 * @param param
	 * @param applicationId
	 * @return
	 * @throws NetworkException 
	 */
	public Map<String,Object> JXLGetVerityCode(Map<String ,Object> param,String applicationId) throws NetworkException{
		// Same shape as JXLSubmit, but aimed at the JXL_1 template.
		String url = RequestIps.JXL_1.replace("{applicationId}", applicationId);
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(param), Method.POST, tagName);
		return gson.fromJson(obj.toString(),Map.class);
	}

	

	public Map<String,Object> DeleteUploadFile(String userId,String fileObjectId) throws NetworkException{
		// DELETE with an empty JSON body; both ids go into the path as given.
		String url = RequestIps.DeleteFile.replace("{userId}", userId).replace("{fileId}",fileObjectId);
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(), Method.DELETE, tagName);
		return gson.fromJson(obj.toString(),Map.class);
	}
	
	/**
	 * 改变状态
	 * @param type
	 * @param applicationId
	 * @param ip
	 * @param blackBox
	 * @return
	 * @throws NetworkException
	 */
	public Map<String,Object> UpdateCredit(String type,String applicationId,String ip,String blackBox) throws NetworkException{
		String url = RequestIps.UpdateApplication.replace("{applicationId}", applicationId);
		// The PUT body carries type, ipAddress and blackBox taken from the arguments.
		Map<String,String> param = new HashMap<String, String>();
		param.put("type", type);
		param.put("ipAddress", ip);
		param.put("blackBox", blackBox);
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(param), Method.PUT, tagName);
		return gson.fromJson(obj.toString(),Map.class);
	}
	
	/**
	 * 上传视频
	 * @param url
	 * @param userId
	 * @return
	 * @throws NetworkException 
	 */
	public Map<String,Object> uploadVerityVideo (String userId,byte[] bf,String fileName,String url) throws NetworkException{
		// urls is the request target; the url argument travels inside the JSON body, not as the
		// endpoint.
		String urls = RequestIps.UploadVerifyVideo.replace("{userId}", userId);
		Map<String,String> param = new HashMap<String, String>();
		// new String(bf) decodes the bytes with the platform default charset, and the resulting
		// text becomes the data-binary field of the JSON body.
		param.put("data-binary", new String(bf));
		// The file name is sent with a leading @, so clip.mp4 becomes @clip.mp4.
		param.put("name", "@"+fileName);
		param.put("url",url);
		JSONObject obj = network.start(urls, Utiltools.getHeader(context), new JSONObject(param), Method.PUT, tagName);
		return gson.fromJson(obj.toString(), Map.class);
	}
	
	/**
	 * 上传图片
	 * @param userId
	 * @param body
	 * @return
	 * @throws NetworkException 
	 */
	public Map<String,Object> uploadFile(String userId,String ckId,String fileName,byte[] body) throws NetworkException{
		// ckId and fileName replace {ck} and {fn} in the path as given, with no URL encoding.
		String url = RequestIps.UploadFile.replace("{userId}", userId).replace("{ck}", ckId).replace("{fn}",fileName);
		// The raw body is set on the NetAccess instance; start sends it with this request only.
		network.body=body;
		// text/base64 goes on a copy of the headers, for this request only.
		Map<String,String> header = new HashMap<String, String>(Utiltools.getHeader(context));
		header.put("Content-Type","text/base64");
		// No JSON body is passed; the bytes set on network above are the payload.
		JSONObject obj = network.start(url, header, null,  Method.POST, tagName);
		
		return gson.fromJson(obj.toString(),Map.class);
	}
	
	
	
	
	/**
	 * 提交确认
	 * @param type
	 * @param applicationId
	 * @return
	 * @throws NetworkException 
	 */
	public Map<String,Object> submitAffirmloads(String type,String applicationId,String code) throws NetworkException{
		String url = RequestIps.SubmitAffirloads.replace("{applicationId}", applicationId);
		// The PUT body holds type and imageVerifyCode, which takes the code argument.
		Map<String,Object> param = new HashMap<String, Object>();
		param.put("type", type);
		param.put("imageVerifyCode", code);
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(param),Method.PUT, tagName);
		return gson.fromJson(obj.toString(),Map.class);	
	}
	
	/**
	 * 检查是否上传了文件
	 * @param userId
	 * @return
	 * @throws NetworkException 
	 */
	public Map<String,Object> getUploadFiles(String userId) throws NetworkException{
		String url = RequestIps.GetUploadFilelists.replace("{userId}", userId);
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(),Method.GET, tagName);
		return gson.fromJson(obj.toString(),Map.class);	
	}
	
	/**
	 * 获取根据状态得到的文件列表
	 * @param userId
	 * @return
	 * @throws NetworkException 
	 */
	public Map<String,Object> getListFileById(String userId,String fileObjectId,String tagName) throws NetworkException{
		// Each filter field is optional; with both arguments null the filter is the encoded empty
		// object {}.
		String url = RequestIps.GetListFileById.replace("{userId}", userId);
		
		try {
			Map<String,String> where = new HashMap<String, String>();
			// This tagName is the parameter, not the field, so the same value serves as the
			// layerSecond filter and as the tag passed to start below.
			if(tagName!=null){
				where.put("layerSecond", tagName);
			}
			if(fileObjectId!=null){
				where.put("checklistId", fileObjectId);
			}
			String w = "?where="+URLEncoder.encode(gson.toJson(where),"utf-8");
			url += w;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(),Method.GET, tagName);
		return gson.fromJson(obj.toString(),Map.class);	
	}
	
	/**
	 * 获取账号激活成功的图片验证码
	 * @return
	 * @throws NetworkException 
	 */
	public Map<String,Object> getZXPicCode() throws NetworkException{
		Map<String, String> pm = new HashMap<String, String>();
		// The filter is where={"type":"1"}, and no argument changes this request.
		pm.put("type", "1");
		String url = "";
		try {
			url = RequestIps.GetZXPicCode +"?where="+URLEncoder.encode(new Gson().toJson(pm), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(),Method.GET, tagName);
		return gson.fromJson(obj.toString(),Map.class);
	}
	
	/**
	 * 获取征信数据
	 * @param param
	 * @return
	 * @throws NetworkException 
	 */
	public Map<String,Object> getZXData(Map<String,String> param,String applicationId) throws NetworkException{
		// The caller's map becomes the POST body; only the {applicationId} placeholder comes from
		// the other argument.
		JSONObject obj = network.start(RequestIps.CreditReport.replace("{applicationId}", applicationId), Utiltools.getHeader(context), new JSONObject(param),Method.POST, tagName);
		return gson.fromJson(obj.toString(),Map.class);
	}
	
	/**
	 * 获取地址
	 * @param address
	 * @return
	 * @throws NetworkException 
	 */
	public Map<String,Object> getAddress(String address)throws NetworkException{
		// The address replaces {address} in the URL as given, with no encoding in this method.
		JSONObject obj = network.start(RequestIps.GetAddress.replace("{address}", address), Utiltools.getHeader(context),  new JSONObject(),Method.GET, tagName);
		return gson.fromJson(obj.toString(),Map.class);
	}
	
	
	/**
	 * 根据类型获取确认列表
	 * @param applicationId
	 * @param type
	 * @return
	 * @throws NetworkException 
	 */
	public List<Map<String,Object>> getConfirmLists(String applicationId,String type) throws NetworkException{
		try {
			// The filter is built by concatenation, so type 2 gives {"type":"2"} before URL
			// encoding.
			String where = "?where="+URLEncoder.encode("{\"type\":\""+type+"\"}","utf-8");
			String url = RequestIps.GetConfirmLists.replace("{applicationId}", applicationId) +where;
			JSONObject obj = network.start(url, Utiltools.getHeader(context), null,Method.GET, tagName);
			// Reads the result key; a missing key throws JSONException and yields the empty list
			// below.
			return gson.fromJson(obj.get("result").toString(),List.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new ArrayList<Map<String,Object>>();
	}
	
	/**
	 * 根据类型和银行名获取银行列表
	 * @param type
	 * @param bankName
	 * @return
	 * @throws NetworkException 
	 */
	public Map<String,Object> getBankLists(String type,String bankName) throws NetworkException{
		try {
			Map<String,Object> param = new HashMap<String, Object>();
			param.put("type", type);
			Map<String,Object> temp = new HashMap<String, Object>();
			// The $regex sub-filter is always built but attached only when bankName is non-empty.
			// For example, type 1 with bankName abc gives
			// {"type":"1","bankName":{"$regex":"abc"}}, while an empty bankName gives
			// {"type":"1"}.
			temp.put("$regex",bankName);
			if(bankName!=null&&!bankName.equals("")){
				param.put("bankName", temp);
			}
			String where = "?where="+URLEncoder.encode(gson.toJson(param),"utf-8");
			// Logs the readable, unencoded form of the URL through Utiltools.print; the encoded
			// form is what gets sent.
			Utiltools.print(RequestIps.GetBankLists+"?where="+gson.toJson(param));
			String url = RequestIps.GetBankLists + where;
			JSONObject obj = network.start(url, Utiltools.getHeader(context),  null,Method.GET, tagName);
			// No key is read here, so JSONException cannot arise; the empty HashMap fallback
			// covers encoding and Gson errors.
			return gson.fromJson(obj.toString(),Map.class);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return new HashMap<String, Object>();
	}
	
	/**
	 * 获取产品的期数
	 * @return
	 * @throws NetworkException
	 */
	public List<Map<String,Object>> getPlanFundTerm() throws NetworkException{
		// The request sits outside the try, so only parsing of result can fall back to the empty
		// list.
		JSONObject obj = network.start(RequestIps.GetPlanFundTerm, Utiltools.getHeader(context),  null,Method.GET, tagName);
		try {
			return gson.fromJson(obj.get("result").toString(), List.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new ArrayList<Map<String,Object>>();
	}
	
	/**
	 * 获取行业id
	 * @return
	 * @throws NetworkException
	 */
	public List<Map<String,Object>> getIndustrylists(String where) throws NetworkException{
		try {
			String wh="";
			// where is raw JSON text from the caller and is only URL-encoded here; null sends the
			// request with no query string.
			if(where!=null){
				wh="?where="+URLEncoder.encode(where,"utf-8");
			}
			JSONObject obj = network.start(RequestIps.GetIndustrylists+wh, Utiltools.getHeader(context),  null,Method.GET, tagName);
			return gson.fromJson(obj.get("result").toString(), List.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new ArrayList<Map<String,Object>>();
	}
	
	/**
	 * 获取企业的信息
	 * @param bizResigterNo
	 * @return
	 * @throws NetworkException 
	 */
	public Map<String,Object> getEnterpriseInfo(String bizResigterNo) throws NetworkException{
		try {
			// The filter is built by concatenation, for example {"bizRegisterNo":"X"}; the
			// two-argument overload builds its filter through Gson instead.
			String where = "?where="+URLEncoder.encode("{\"bizRegisterNo\":\""+bizResigterNo+"\"}","utf-8");
			JSONObject obj = network.start(RequestIps.GetEnterpriseInfo+where, Utiltools.getHeader(context),  null,Method.GET, tagName);
			return gson.fromJson(obj.toString(),Map.class);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new HashMap<String, Object>();
	}
	
	/**
	 * 获取企业的信息
	 * @param bizResigterNo 营业执照
	 * @param industryCId   行业id
	 * @return
	 * @throws NetworkException 
	 */
	public Map<String,Object> getEnterpriseInfo(String bizResigterNo,String industryCId) throws NetworkException{
		try {
			// Both fields, bizRegisterNo and industryCId, go into one where object.
			Map<String,Object> param = new HashMap<String, Object>();
			param.put("bizRegisterNo", bizResigterNo);
			param.put("industryCId", industryCId);
			String where = "?where="+URLEncoder.encode(gson.toJson(param),"utf-8");
			JSONObject obj = network.start(RequestIps.GetEnterpriseInfo+where, Utiltools.getHeader(context),  null,Method.GET, tagName);
			return gson.fromJson(obj.toString(),Map.class);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new HashMap<String, Object>();
	}
	
	/**
	 * 获取消息列表
	 * @return
	 * @throws NetworkException 
	 */
	public List<Map<String,Object>> getMessage(int type,int page,int getcount) throws NetworkException{
		String url;
		try {
			// type is an int but is written as a JSON string, so 3 gives {"type":"3"}.
			String where = "?where="+URLEncoder.encode("{\"type\":\""+type+"\"}","utf-8");
			// getcount 0 asks for one page: with pageSize 10, page 1 gives skip=0&limit=10 and
			// page 3 gives skip=20&limit=10. Any other value sends limit=0&count=1 instead.
			if(getcount ==0){
				url = RequestIps.GetMessages+where+"&skip="+(pageSize*(page-1))+"&limit="+pageSize;
			}else{
				url = RequestIps.GetMessages+where+"&limit=0&count=1";
			}

			JSONObject obj = network.start(url, Utiltools.getHeader(context),  null,Method.GET, tagName);
			// Both modes read the result key as a list.
			return gson.fromJson(obj.getString("result"), List.class);
		
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new ArrayList<Map<String,Object>>();
	}
	
	/**
	 * 更新消息
	 * @return
	 * @throws NetworkException 
	 */
	public Map<String,Object> updateMessage(int type,int id) throws NetworkException{
		// Uses path form, so type 1 and id 5 append /type/1/id/5. This sends GET; deleteMessage
		// uses the same path with DELETE.
		String url = RequestIps.GetMessages+"/type/"+type+"/id/"+id;
		JSONObject obj = network.start(url, Utiltools.getHeader(context),  null,Method.GET, tagName);
		return gson.fromJson(obj.toString(), Map.class);
	}
	
	
	/**
	 * 删除消息
	 * @return
	 * @throws NetworkException 
	 */
	public Map<String,Object> deleteMessage(int type,int id) throws NetworkException{
		String url = RequestIps.GetMessages+"/type/"+type+"/id/"+id;
		JSONObject obj = network.start(url, Utiltools.getHeader(context),  null,Method.DELETE, tagName);
		return gson.fromJson(obj.toString(), Map.class);
	}
	
	/**
	 * 提交补充材料
	 * @param applicationId
	 * @return
	 * @throws NetworkException
	 */
	public Map<String,Object> submitPendingFile(String applicationId) throws NetworkException{
		// The id is appended after a slash and the body {"type":"6"} is fixed; updateCredit below
		// uses the same URL with a body from the caller.
		String url = RequestIps.SubmitPendingFile+"/"+applicationId;
		Map<String,Object> param = new HashMap<String, Object>();
		param.put("type", "6");
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(param),Method.PUT, tagName);
		return gson.fromJson(obj.toString(), Map.class);
	}
	
	/**
	 * Same PUT target as submitPendingFile, but the caller supplies the whole body map.
	 */
	public Map<String,Object> updateCredit(String applicationId,Map<String,Object> param) throws NetworkException{
		String url = RequestIps.SubmitPendingFile+"/"+applicationId;
		JSONObject obj = network.start(url, Utiltools.getHeader(context), new JSONObject(param),Method.PUT, tagName);
		return gson.fromJson(obj.toString(), Map.class);
	}
	
}
