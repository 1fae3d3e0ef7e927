/*
 * Builds the fixed entries of the "more" menu that MoreAdapter displays: eight MorePageDto objects
 * in display order. Each URL is the address from Config.getWeixinIp with a path appended, and
 * three entries also name an activity class.
 */
package com.calnefen.sys.adapter;

import com.calnefen.sys.newnetwork.Config;
import com.calnefen.sys.pojo.MorePageDto;

import java.util.ArrayList;
import java.util.List;

public class StaticDatas {
	
	public static  List<MorePageDto> getMoreData(){
		 // Read on every call, so each newly built list uses the current address.
		 String  server=Config.getWeixinIp();
		List<MorePageDto> list=new ArrayList<MorePageDto>();
		MorePageDto data=new MorePageDto();
		data.setIconIndex("1");
		data.setIndex("1");
		data.setLastIconIndex("5");
		data.setTitle("融资攻略");
		data.setUrl(server+"new/m/more/question");
		list.add(data);
		data=new MorePageDto();
		// The blank title marks this entry as the divider row in MoreAdapter, so its "-1"
		// iconIndex is never used as an array index there.
		data.setIconIndex("-1");
		data.setIndex("-1");	   
		data.setLastIconIndex("-1");
		data.setTitle("");
		data.setUrl("");
		list.add(data);
		data=new MorePageDto();
		// iconIndex selects the drawable in MoreAdapter.icons, so "2" gives R.drawable.pruoduce.
		// lastIconIndex "5" matches the position of R.drawable.ic_right in that array.
		data.setIconIndex("2");
		data.setIndex("2");	   
		data.setLastIconIndex("5");
		data.setTitle("公司简介");
		data.setUrl(server+"/new/m/more/aboutUs?isApp=1");
		list.add(data);
		data=new MorePageDto();
		data.setIconIndex("3");
		data.setIndex("3");	   
		data.setLastIconIndex("5");
		data.setTitle("资质荣誉");
		data.setUrl(server+"/new/m/more/honor?isApp=1");
		list.add(data);
		data=new MorePageDto();
		data.setIconIndex("4");
		data.setIndex("4");	   
		data.setLastIconIndex("5");
		data.setTitle("联系方式");
		data.setUrl(server+"/new/m/more/contactUs?isApp=1");
		list.add(data);
		data=new MorePageDto();
		data.setIconIndex("6");
		data.setIndex("6");	   
		data.setLastIconIndex("5");
		data.setTitle("关于小企额");
		data.setUrl(server+"/new/m/more/contactUs?isApp=1");
		// The activity is stored as a fully qualified class name string, so renaming that class
		// does not update it.
		data.setActivity("com.calnefen.sys.activitys.AboutActivity");
		list.add(data);
		data=new MorePageDto();
		data.setIconIndex("7");
		data.setIndex("7");	   
		data.setLastIconIndex("5");
		data.setTitle("意见反馈");
		data.setUrl(server+"/new/m/more/contactUs?isApp=1");
		data.setActivity("com.calnefen.sys.activitys.FeedBackActivity");
		list.add(data);
		data=new MorePageDto();
		data.setIconIndex("8");
		data.setIndex("8");	   
		data.setLastIconIndex("5");
		data.setTitle("在线客服");
		data.setUrl(server+"/new/m/more/contactUs?isApp=1");
		data.setActivity("com.calnefen.sys.activitys.CustomerServiceActivity");
		list.add(data);
		return list;
	}

}
