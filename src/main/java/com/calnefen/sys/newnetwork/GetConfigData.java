/*
 * Builds fixed, locally defined data for app screens: rows for the credit-verification list and
 * the account list as MyLimitDto, rows for the more-info page as MorePageDto with URLs under the
 * server prefix from Config.getWeixinIp(), and maps of dropdown option lists for two forms. Every
 * method is static and builds fresh lists and maps on each call, so there is no shared state and
 * no required call order. Only getTsed and getUploadActivityData read input: status flags from the
 * user map, and a JSON progress array that becomes a step list marking the current step.
 */
package com.calnefen.sys.newnetwork;

import com.calnefen.sys.pojo.MorePageDto;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地配置数据
 */
public class GetConfigData {


	/**
	 * 添加认证信息
	 */
	public static List<MyLimitDto> getTsed(Map<String, Object> userInfo){
		// Builds four rows in fixed order, with index and icon index 0 to 3 and last icon index 5.
		// Each userInfo key read below must be present, because equals is called on the stored
		// value. A flag counts as set only when it equals the String "1"; an Integer 1 would not
		// match.
		List<MyLimitDto> ls = new ArrayList<MyLimitDto>(); 
		MyLimitDto md = new MyLimitDto();
		md.setIconIndex("0");
		md.setIndex("0");
		md.setLastIconIndex("5");
		if(userInfo.get("isBasicCreditValid").equals("1")){
			md.setRightTxt("已验证");
		}else{
			md.setRightTxt("未验证");
		}
		
		md.setTitle("基础资料");
		md.setActivity("BasicLimit");
		
		ls.add(md);
		// A new object is created before refilling md, so the first row already added to ls keeps
		// its own values.
		md = new MyLimitDto();

		// The POS row shows a tip only when basic credit is exactly "0"; "1" or any other value
		// leaves no tip.
		if(userInfo.get("isBasicCreditValid").equals("0")){
			md.setMsg("请先提升您的基础额度");
			md.setTip(true);
		}
		
		if(userInfo.get("isPosCreditValid").equals("1")){
			md.setRightTxt("已验证");
		}else{
			md.setRightTxt("未验证");
		}
		
		md.setIconIndex("1");
		md.setIndex("1");
		md.setLastIconIndex("5");
		md.setTitle("POS资料");
		md.setActivity("PosLimitActivity");
		ls.add(md);
		
		md = new MyLimitDto();
		
		// Unlike the POS row, the phone and email rows set a tip message when the flag is "1",
		// confirming the verification.
		if(userInfo.get("isJxlValid").equals("1")){
			md.setRightTxt("已验证");
			md.setMsg("您的手机已验证");
			md.setTip(true);
		}else{
			md.setRightTxt("未验证");
		}
		
		md.setIconIndex("2");
		md.setIndex("2");
		md.setLastIconIndex("5");
		md.setActivity("JXLVerityActivity");
		md.setTitle("手机验证");
		
		ls.add(md);
		
		md = new MyLimitDto();
		md.setIconIndex("3");
		md.setIndex("3");
		md.setLastIconIndex("5");
		md.setActivity("EmailActivity");
		if(userInfo.get("isEmailVerified").equals("1")){
			md.setRightTxt("已验证");
			md.setMsg("您的邮箱已验证");
			md.setTip(true);
		}else{
			md.setRightTxt("未验证");
		}
		
		md.setTitle("邮箱验证");
		ls.add(md);
		return ls;
	}
	
	
	/**
	 * 我的账户
	 */
	public static List<MyLimitDto> getMyAccountList(boolean hasPos){
		// Always returns a single statement row. When hasPos is false, a tip says there is no
		// bill; the right text stays empty either way.
		List<MyLimitDto> ls = new ArrayList<MyLimitDto>(); 
		MyLimitDto md = new MyLimitDto();
		md.setIconIndex("0");
		md.setIndex("0");
		md.setLastIconIndex("1");
		md.setRightTxt("");
		md.setTitle("对帐单");
		md.setActivity("RefundDetailActivity");
		if(!hasPos){
			md.setTip(true);
			md.setMsg("您当前没有任何帐单信息");
		}
		ls.add(md);
		return ls;
	}
	
	/**
	 * 更多信息
	 */
	public static List<MorePageDto> getMoreInfo(){
		List<MorePageDto> list = new ArrayList<MorePageDto>();
		// Each url is the prefix concatenated directly with a relative path with no separator
		// added, so the prefix must supply the trailing slash.
		String server = Config.getWeixinIp();
		MorePageDto md  = new MorePageDto();
		md.setIconIndex("0");
		md.setIndex("0");
		md.setLastIconIndex("5");
		md.setTitle("案例分享");
		md.setUrl(server+"new/m/more/caseShare?isApp=1");
		
		list.add(md);
		
		md = new MorePageDto();
		md.setIconIndex("1");
		md.setIndex("1");
		md.setLastIconIndex("5");
		md.setTitle("融资攻略");
		md.setUrl(server+"new/m/more/question");
		list.add(md);
		
		// This row has -1 indices and an empty title and url. It sits third in the list, between
		// the first two entries and the rest.
		md = new MorePageDto();
		md.setIconIndex("-1");
		md.setIndex("-1");
		md.setLastIconIndex("-1");
		md.setTitle("");
		md.setUrl("");
		list.add(md);
		
		md = new MorePageDto();
		md.setIconIndex("2");
		md.setIndex("2");
		md.setLastIconIndex("5");
		md.setTitle("公司简介");
		md.setUrl(server+"new/m/more/aboutUs?isApp=1");
		list.add(md);
		
		md = new MorePageDto();
		md.setIconIndex("3");
		md.setIndex("3");
		md.setLastIconIndex("5");
		md.setTitle("资质荣誉");
		md.setUrl(server+"new/m/more/honor?isApp=1");
		list.add(md);
		
		md = new MorePageDto();
		md.setIconIndex("4");
		md.setIndex("4");
		md.setLastIconIndex("5");
		md.setTitle("联系方式");
		md.setUrl(server+"new/m/more/contactUs?isApp=1");
		list.add(md);
		
		// The last three rows also carry a fully qualified activity class name beside the
		// contact-page url; the earlier rows set only a url. Indices go from 4 straight to 6 here.
		md = new MorePageDto();
		md.setIconIndex("6");
		md.setIndex("6");
		md.setLastIconIndex("5");
		md.setTitle("关于小企额");
		md.setUrl(server+"new/m/more/contactUs?isApp=1");
		md.setActivity("com.calnefen.sys.activitys.AboutActivity");
		list.add(md);
		
		md = new MorePageDto();
		md.setIconIndex("7");
		md.setIndex("7");
		md.setLastIconIndex("5");
		md.setTitle("意见反馈");
		md.setUrl(server+"new/m/more/contactUs?isApp=1");
		md.setActivity("com.calnefen.sys.activitys.FeedBackActivity");
		list.add(md);
		
		md = new MorePageDto();
		md.setIconIndex("8");
		md.setIndex("8");
		md.setLastIconIndex("5");
		md.setTitle("在线客服");
		md.setUrl(server+"new/m/more/contactUs?isApp=1");
		md.setActivity("com.calnefen.sys.activitys.CustomerServiceActivity");
		list.add(md);
		
		return list;
	}
	
	/**
	 * 获取上报资料数据
	 */
	public static Map<String, Object>getUploadActivityData(Map<String, Object> m){
		// Returns option lists keyed by form field, plus a creditStatus list built from m. Each
		// option list is a sequence of id/title maps whose first entry is a placeholder with an
		// empty id.
		Map<String, Object> extData = new HashMap<String, Object>();
		Map<String, Object> item = null;
		List<Map<String, Object>> ls = new ArrayList<Map<String, Object>>();
		
		ls = new ArrayList<Map<String, Object>>();
		item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("title", "请选择");
		ls.add(item);
		item = new HashMap<String, Object>();
		// In the term list the id is the month count, and the title adds the unit.
		item.put("id", "3");
		item.put("title", "3月");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "6");
		item.put("title", "6月");
		ls.add(item);
		extData.put("planFundTerm", ls);
		
		//资金用途
		ls = new ArrayList<Map<String, Object>>();
		item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("title", "请选择");
		ls.add(item);
		item = new HashMap<String, Object>();
		// Here id and title are the same text, so the submitted value is the label itself.
		item.put("id", "设立分店");
		item.put("title", "设立分店");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "店铺装修");
		item.put("title", "店铺装修");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "购置设备");
		item.put("title", "购置设备");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "购买库存");
		item.put("title", "购买库存");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "工资帐单");
		item.put("title", "工资帐单");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "广告宣传");
		item.put("title", "广告宣传");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "其它");
		item.put("title", "其它");
		ls.add(item);
		extData.put("purposeFactor", ls);
		
		//居住类型
		ls = new ArrayList<Map<String, Object>>();
		item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("title", "请选择");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "自置");
		item.put("title", "自置");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "按揭");
		item.put("title", "按揭");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "租借");
		item.put("title", "租借");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "父母住宅");
		item.put("title", "父母住宅");
		ls.add(item);
		extData.put("apartmentType", ls);
		
		//婚姻状态
		ls = new ArrayList<Map<String, Object>>();
		item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("title", "请选择");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "已婚");
		item.put("title", "已婚");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "未婚");
		item.put("title", "未婚");
		ls.add(item);
		extData.put("opratorMaritalStatus", ls);
		
		
		
		// m must hold a progress value whose toString() is a JSON array of step objects, each with
		// proTitle and proStatus. A missing progress key throws before any step is read.
		List<Map<String, Object>> process =  new Gson().fromJson(m.get("progress").toString(), List.class);
		ls = new ArrayList<Map<String, Object>>();
		// index counts steps so that the position of a step with status "1" can be written into
		// the first row.
		int index = 0;
		//第一项的current记录当前进度所在的下标
		for(Map<String, Object> rawStep:process){
			Map<String, Object> step = Convert.convertMap(rawStep);
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("text", step.get("proTitle"));
			// A first step with status "0" marks current as "-1".
			if(step.get("proStatus").equals("0")){
				if(index==0)
					row.put("current","-1");
			}
			// Each step with status "1" sets the first row's current: at index 0 directly on its
			// own row, and later by overwriting ls.get(0), so the last such step wins. Statuses
			// 1,1,0 give "1"; 0,0 give "-1"; 0,1 give "1". A first step with any other status and
			// no later "1" leaves current unset.
			if(step.get("proStatus").equals("1") && index==0){
				row.put("current", "0");
			}else{
				if(step.get("proStatus").equals("1"))
					ls.get(0).put("current", String.valueOf(index));
			}
			ls.add(row);
			index++;
		}
		
		extData.put("creditStatus", ls);
		
		//联系人
		ls = new ArrayList<Map<String, Object>>();
		item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("title", "请选择");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "父母");
		item.put("title", "父母");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "子女");
		item.put("title", "子女");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "配偶");
		item.put("title", "配偶");
		ls.add(item);
		extData.put("directType", ls);
		
		return extData;
			
	}
	
	
	/**
	 * Builds the option lists for the basic-limit form, each starting with a placeholder row with
	 * an empty id. Its apartmentType and opratorMaritalStatus lists differ from the same keys in
	 * getUploadActivityData. The residence-type list that getUploadActivityData stores under
	 * apartmentType is stored here under shopType1.
	 */
	public static Map<String, Object>getBaseLimitData(){
		Map<String, Object> extData = new HashMap<String, Object>();
		List<Map<String, Object>> ls = new ArrayList<Map<String, Object>>();
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("title", "请选择");
		ls.add(item);
		item = new HashMap<String, Object>();
		// Area ranges run from largest to smallest, with the range text as both id and title.
		item.put("id", "500+");
		item.put("title", "500+");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "150-500");
		item.put("title", "150-500");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "50-150");
		item.put("title", "50-150");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "30-50");
		item.put("title", "30-50");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "0-30");
		item.put("title", "0-30");
		ls.add(item);
		extData.put("surveySquareFootage", ls);
		
		//商户性质
		ls = new ArrayList<Map<String, Object>>();
		item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("title", "请选择");
		ls.add(item);
		item = new HashMap<String, Object>();
		// Merchant nature uses numeric ids 1 to 6 with the label as title, so the stored value
		// differs from the shown text.
		item.put("id", "1");
		item.put("title", "独立商铺");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "2");
		item.put("title", "卖场柜台");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "3");
		item.put("title", "厂房");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "4");
		item.put("title", "仓库");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "5");
		item.put("title", "商务楼");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "6");
		item.put("title", "其他");
		ls.add(item);
		extData.put("merchantNature", ls);
		
		//学历
		ls = new ArrayList<Map<String, Object>>();
		item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("title", "请选择");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "硕士及以上");
		item.put("title", "硕士及以上");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "本科");
		item.put("title", "本科");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "大专");
		item.put("title", "大专");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "高中/中专");
		item.put("title", "高中/中专");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "初中及以下");
		item.put("title", "初中及以下");
		ls.add(item);
		extData.put("opratorAcdQua", ls);
		
		
		//本外地
		ls = new ArrayList<Map<String, Object>>();
		item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("title", "请选择");
		ls.add(item);
		item = new HashMap<String, Object>();
		// The id is 是 or 否, while the title shows 本地 or 外地; the stored value follows the id.
		item.put("id", "是");
		item.put("title", "本地");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "否");
		item.put("title", "外地");
		ls.add(item);
		extData.put("opratorIsLocal", ls);
		
		//居住状态
		ls = new ArrayList<Map<String, Object>>();
		item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("title", "请选择");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "自置物业");
		item.put("title", "自置物业");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "租借");
		item.put("title", "租借");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "其它");
		item.put("title", "其它");
		ls.add(item);
		extData.put("apartmentType", ls);
		
		//省份
		ls = new ArrayList<Map<String, Object>>();
		// The province and city lists hold only the placeholder row.
		item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("title", "请选择");
		ls.add(item);
		extData.put("sub", ls);
		//城市
		ls = new ArrayList<Map<String, Object>>();
		item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("title", "请选择");
		ls.add(item);
		extData.put("city", ls);
		//月份
		ls = new ArrayList<Map<String, Object>>();
		item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("title", "请选择");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "3");
		item.put("title", "3月");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "6");
		item.put("title", "6月");
		ls.add(item);
		extData.put("month", ls);
		
		//资金用途
		ls = new ArrayList<Map<String, Object>>();
		item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("title", "请选择");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "设立分店");
		item.put("title", "设立分店");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "店铺装修");
		item.put("title", "店铺装修");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "购置设备");
		item.put("title", "购置设备");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "购买库存");
		item.put("title", "购买库存");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "工资帐单");
		item.put("title", "工资帐单");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "广告宣传");
		item.put("title", "广告宣传");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "其它");
		item.put("title", "其它");
		ls.add(item);
		extData.put("purposeFactor", ls);
		
		//居住类型
		ls = new ArrayList<Map<String, Object>>();
		item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("title", "请选择");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "自置");
		item.put("title", "自置");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "按揭");
		item.put("title", "按揭");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "租借");
		item.put("title", "租借");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "父母住宅");
		item.put("title", "父母住宅");
		ls.add(item);
		extData.put("shopType1", ls);
		
		ls = new ArrayList<Map<String, Object>>();
		item = new HashMap<String, Object>();
		item.put("id", "");
		item.put("title", "请选择");
		ls.add(item);
		item = new HashMap<String, Object>();
		item.put("id", "已婚");
		item.put("title", "已婚");
		ls.add(item);
		item = new HashMap<String, Object>();
		// This marital list offers 单身 where the upload form offers 未婚.
		item.put("id", "单身");
		item.put("title", "单身");
		ls.add(item);
		extData.put("opratorMaritalStatus", ls);
		return extData;
	}

}
