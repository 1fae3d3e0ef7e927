/*
 * Shows and submits the basic financing application form: amount, term, industry, licence number,
 * address, store count, business name and applicant name. onCreate binds the annotated fields,
 * fills them from the cached userInfo, creditInfo and creditData maps through MInitControlValue
 * and initData1, and keeps a snapshot in old. Network replies and child screens are given handler
 * with a message id, and the @FCallHandler methods receive those messages by id. A submit
 * validates the form, skips unchanged data and posts it. While the credit status is pending, a
 * one-second countdown (message 3) and a five-second status poll (messages 4 and 1) run until the
 * status is N or E or 120 seconds are used up. Message 1234 refreshes the POS merchant count, and
 * the static isadd flag decides whether that reply also re-requests the credit limit.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fraudmetrix.android.FMAgent;

import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.EventType;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.annotation.FControl;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.CallBackCode;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.common.Regx;
import com.calnefen.sys.newnetwork.BusinessServices;
import com.calnefen.sys.newnetwork.Convert;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.MMap;
import com.calnefen.sys.newnetwork.Utiltools;
import com.calnefen.sys.others.IGetLinkData;
import com.calnefen.sys.others.LinkActivity;
import com.calnefen.sys.others.LinkBaseAdapter;
import com.calnefen.sys.others.LinkPage;
import com.calnefen.sys.tools.AbsControlProperties;
import com.calnefen.sys.tools.EmptyRuleImp;
import com.calnefen.sys.tools.InitControlValue;
import com.calnefen.sys.tools.InitEditText;
import com.calnefen.sys.tools.InitEmptyView;
import com.calnefen.sys.tools.InitMTextView;
import com.calnefen.sys.tools.InitTextView;
import com.calnefen.sys.tools.MinRuleImp;
import com.calnefen.sys.tools.RegexRuleImp;
import com.calnefen.sys.util.ReceiverDialog;
import com.calnefen.sys.view.MTextView;
import com.calnefen.sys.view.UpDownAnimalDector;
import com.calnefen.sys.widget.IosDailog;
import com.dratavex.sys.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasicLimit extends BaseActivity implements OnClickListener {
	/**
	 * Value 1 is also the id getCreditLimit handles, so every message posted as 1 re-requests the
	 * credit limit.
	 */
	public static final int NORMAL_MSG_GETMSGCODE = 1; // 获取验证码
	public static final int NORMAL_MSG_TIMER = 2;
	/**
	 * Countdown tick handled by callback, reposted every second while the credit status is
	 * pending.
	 */
	public static final int NORMAL_MSG_REFRENSHUI = 3; 
	/**
	 * Status poll handled by getCreditInfo; a pending submit reply first posts it after 5 s.
	 */
	public static final int NORMAL_MSG_CALLBACK = 4;
	/**
	 * Seconds left in the credit countdown. It is static, so every instance shares it and it
	 * outlives the activity. Several finishing paths set it back to 120.
	 */
	private static int numTime = 120;
	/**
	 * Read by a finished credit result: when it is empty, that result also moves the pager to page
	 * 1. Both getCreditLimitsucced and UpdateAapplication clear it.
	 */
	public static String isRefresh=""; 
	/**
	 * Set to "addPost" by initData1 and by a credit result (1042), so the next mid-list reply only
	 * shows the count. Cleared there, which lets later replies also ask for the credit limit.
	 */
	public static String isadd=""; 
	/**
	 * When it is non-empty, a finished submit reply switches pages with selectIPage instead of
	 * selectIPage1, then clears this flag and isRefresh.
	 */
	public static String  isJxlValid="";
	// 贷款金额
	@FControl(id = R.id.baselimit_financing)
	public EditText loanAmount;

	// 企业名称
	@FControl(id = R.id.businessName)
	public EditText businessName;
	// 期限
	@FControl(id = R.id.deadline, eventType = EventType.ON_CLICK)
	public MTextView planFundTerm;

	// 行业信息
	@FControl(id = R.id.tv_industryPId, eventType = EventType.ON_CLICK)
	public TextView tv_industryPId;
	// 执照号
	@FControl(id = R.id.regist_num)
	public EditText bizRegisterNo;
	// 经营地址
	@FControl(id = R.id.baselimit_address, eventType = EventType.ON_CLICK)
	public TextView businessAddress;
	/** 门店数* */
	@FControl(id = R.id.store_number, eventType = EventType.ON_CLICK)
	public EditText numLocations;
	// 申请人名字
	@FControl(id = R.id.tv_proposerName)
	public EditText ownerName;

	/**
	 * Found in onCreate rather than by annotation. It is disabled while a submit is in flight and
	 * re-enabled when a credit result finishes.
	 */
	private TextView Whetheradd;
	@FControl(id = R.id.ly_bottom)
	public LinearLayout ly_bottom;

	// 是否有POS商编
	@FControl(id = R.id.add_post, eventType = EventType.ON_CLICK)
	public LinearLayout addLyPost;
	@FControl(id = R.id.tv_add_post, eventType = EventType.ON_CLICK)
	public TextView addPost;
	// 提交按钮
	@FControl(id = R.id.basiclimit_submit, eventType = EventType.ON_CLICK)
	public Button basiclimit_submit;
	// 已参考融资方案
	@FControl(id = R.id.tv_referenceline)
	public TextView tv_referenceline;

	// 结算方式
	private TextView paymentMethod;
	/**
	 * These three views, with paymentMethod, show the cached credit plan. initData1 fills them,
	 * and so does every finished submit or credit result.
	 */
	private TextView loanPeriod;
	private TextView lastUpdateTimeday;
	private TextView invalidDate;
	@FControl(id = R.id.tv_isDocumentLocked)
	public TextView tv_isDocumentLocked;
	/**
	 * Built the same way as handler; getCreditInfo posts the re-poll message 1 on it.
	 */
	private CustomHandler pollHandler;
	/**
	 * Holds the form's controls and their rules. Its getData map is what gets compared against old
	 * and submitted.
	 */
	private MInitControlValue initControl;
	/**
	 * Broadcast receiver built around handler. onCreate registers it and onDestroy unregisters it.
	 */
	private ReceiverDialog rd;

	private UpDownAnimalDector dector = null;

	private boolean isFirstSetData = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		setContentView(R.layout.basiclimit_view);
 		Whetheradd=(TextView) findViewById(R.id.whetheradd);
		paymentMethod = (TextView) findViewById(R.id.paymentMethod);
		loanPeriod = (TextView) findViewById(R.id.loanPeriod);
		lastUpdateTimeday = (TextView) findViewById(R.id.lastUpdateTimeday);
		invalidDate = (TextView) findViewById(R.id.invalidDate);
		// A view keeps only one click listener, so the listener set below can replace this one.
		paymentMethod.setOnClickListener(this);

		// Everything after this check runs only when the user is logged in: control binding,
		// handler creation, receiver registration and the first requests.
		if (MyApplication.getApplication().isLogin()) {

			
		  
			Whetheradd.setOnClickListener(new OnClickListener() {
				
				public void onClick(View view) {
					
				
					// Yes registers handler with the application and opens PosLimitActivity; no
					// just closes the dialog.
					IosDailog.BasiListDialog("请问您是否有POS机？", "添加POS机能够帮组您获得更高的额度。", getParent(),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int which) {
									MyApplication.getApplication().setHandler(handler);
									Intent intent = new Intent(BasicLimit.this, PosLimitActivity.class);
									startActivity(intent);
									dialogInterface.dismiss();
								}
							}, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int which) {
									dialogInterface.cancel();
								}
							});
				}
			});
						// paymentMethod gets this other dialog only when the cached
						// paymentMethodId reads "1", and it then replaces the listener set above.
						if(cache.getMap("creditInfo") != null  && !cache.getMap("creditInfo").equals("")
								&& cache.getMap("creditInfo").get("paymentMethodId") != null && !cache.getMap("creditInfo").get("paymentMethodId").toString().equals("")
								&& cache.getMap("creditInfo").get("paymentMethodId").toString().equals("1")){
							paymentMethod.setOnClickListener(new OnClickListener() {
								
								public void onClick(View view) {
									IosDailog.BasiListDialog1("请问您是否有POS机？", "将以上商编的一个或多个pos结算账户变更为保理资金监管账户，并指定其中一个账户用于偿还保理融资款和费用，余款退回", getParent(), new DialogInterface.OnClickListener() {

										
										public void onClick(DialogInterface dialogInterface, int which) {
											
											Intent intent = new Intent(BasicLimit.this, PosLimitActivity.class);
			 								startActivity(intent);
											dialogInterface.dismiss();
										}
									}, new DialogInterface.OnClickListener() {

										
										public void onClick(DialogInterface dialogInterface, int which) {
											dialogInterface.cancel();
										}
									});
								}
							});;
						}
						
		
		Utiltools.printE("MyApplication.getApplication().isLogin()"
				+ MyApplication.getApplication().isLogin());
		EControl control = new EControl(this, true);
		control.setOnClickLisenner(clickLinstenner);
		control.InitControl();
		// handler must exist before initData1 runs, because initData1 posts message 1234 on it.
		handler = new CustomHandler(this);
		pollHandler = new CustomHandler(this);
		// The progress dialog uses the parent activity as its context, as the IosDailog prompts
		// do.
		dialog = new ProgressDialog(getParent());
		initControl = new MInitControlValue(this);
		// Fills the controls from the cached maps. The snapshot in old is taken below, after this,
		// so it holds the loaded values.
		initControl.initData();
		rd = new ReceiverDialog(handler);
		IntentFilter filter = new IntentFilter();
		filter.addAction(getClass().getName());
		// The receiver only gets broadcasts whose action is this class's full name.
		registerReceiver(rd, filter);
		// 根据Control和InitControl直接初始化数据

		initData1();
		// isFirst becomes true when creditId is present but an empty string. In that case the 1234
		// message sent below reaches onStartt, which sends no request.
		if(cache.getMap("creditData").get("creditId") !=null && cache.getMap("creditData").get("creditId").equals("")){
			BusinessServices.isFirst=true; 
		}else{
			BusinessServices.isFirst=false; 
		}
		
		// Asks for the client IP; IpAddress caches it for the submit call.
		userService.setValue(this, handler, CMessage.NET_MSG_GETIPAdDDRESS);
		userService.getIPAddress();
		
		// Snapshot of the loaded form values. The submit button compares against it to skip
		// resubmitting unchanged data.
		old = new HashMap<String, Object>(initControl.getData());
		if(BusinessServices.isFirst==true){
			handler.sendEmptyMessage(1234); 
		}
	

	}
	}

	@FCallHandler(id = 1234)
	public void onStartt() {
		Utiltools.print("onstart method called");
		// A request is sent only when creditId is non-empty. Otherwise the POS count keeps its
		// current text.
		if(cache.getMap("creditData")!=null&&!cache.getMap("creditData").get("creditId").equals("")){
 		businessService.setValue(this, handler, CMessage.NET_MSG_GETMID);
		businessService.getMidList((String)cache.getMap("creditData").get("creditId"));
		}
	}
	@FCallHandler(id = CMessage.NET_MSG_GETMID)
	public void getMid() {
		// Worked case: initData1 sets isadd, so a first reply with 3 entries shows 一共3个 and clears
		// the flag. A later reply with entries also asks for the credit limit. An empty list only
		// shows 0 and never asks.
		if(handler.resultList.size()!=0){
			if (!isadd.equals("")) {
				addPost.setText(Html.fromHtml("一共<font color='#2485d6'>"+handler.resultList.size()+"</font>个"));
		       isadd="";
			}else{  
			Utiltools.printE("不是第一次的时候走的=======");
		    addPost.setText(Html.fromHtml("一共<font color='#2485d6'>"+handler.resultList.size()+"</font>个"));
		    businessService.setValue(this, handler, CMessage.NET_MSG_GETCREDITLIMIT);
			businessService.getCreditLimit(cache.getMap("creditData").get("creditId").toString());
			}
		}else{
			addPost.setText(Html.fromHtml("一共<font color='#2485d6'>0</font>个"));
		}
	}
	
	@FCallHandler(id = CMessage.NET_MSG_UPDATEAPPLICATION)
	public void UpdateAapplication() {
		// Submit reply. The status is read from the cached creditInfo map, not from the reply
		// itself.
		Utiltools.printE(cache.getMap("creditInfo").get("creditStatus")+"******7777返回的结果devlog");
		dialog.cancel();
		findViewById(R.id.whetheradd).setVisibility(View.VISIBLE);
		Utiltools.printE(cache.getMap("creditInfo").get("creditStatus")+"******返回的结果devlog");
		// P, PL and PM count as pending: the countdown starts after 1 s and the first status poll
		// after 5 s. Any other status shows the plan at once.
		if (cache.getMap("creditInfo").get("creditStatus").equals("P")|| cache.getMap("creditInfo").get("creditStatus").equals("PL")||cache.getMap("creditInfo").get("creditStatus").equals("PM")) {
			handler.sendEmptyMessageDelayed(NORMAL_MSG_CALLBACK, 5000);
			handler.sendEmptyMessageDelayed(NORMAL_MSG_REFRENSHUI, 1000);
		} else {
			
			ly_bottom.setVisibility(View.VISIBLE);
			basiclimit_submit.setEnabled(true);
			basiclimit_submit.setBackgroundResource(R.drawable.accept_button_style);
			basiclimit_submit.setText("继续");
			// Fills the plan summary the same way initData1 and getCreditLimitsucced do.
			tv_referenceline.setText("¥"+ (String) cache.getMap("creditData").get("amountRequested"));
			paymentMethod.setText(cache.getMap("creditInfo").get("paymentMethod").toString());
			loanPeriod.setText(cache.getMap("creditInfo").get("loanPeriod").toString() + "天");
			// Utiltools.decDate takes lastUpdateTime and invalidDate. A result of 0 shows the
			// expired text and hides the end date; any other value is shown as days left.
			int decDate = Utiltools.decDate(cache.getMap("creditInfo").get("lastUpdateTime").toString(),cache.getMap("creditInfo").get("invalidDate").toString());
			if (decDate == 0) {
				lastUpdateTimeday.setText("您的额度已过期");
				invalidDate.setVisibility(View.GONE);
			} else {
				lastUpdateTimeday.setText("以上参考融资方案有效期" + decDate+ "天");
				invalidDate.setText("至"+cache.getMap("creditInfo").get("invalidDate").toString()+"为止。");
			}
			// Refreshes the POS count and signals the two home screens. isadd then decides whether
			// the count reply chains into another credit request.
			handler.sendEmptyMessage(1234); 
			Home.cHandler.sendEmptyMessage(1101);
			HomePageActivity.cHandler.sendEmptyMessage(123);
			// Drops any queued ticks and polls, so an earlier countdown cannot overwrite the
			// button text afterwards.
			handler.removeMessages(BasicLimit.NORMAL_MSG_CALLBACK);
			handler.removeMessages(BasicLimit.NORMAL_MSG_REFRENSHUI);
			Utiltools.setControlRecover(this);
			// isJxlValid chooses the page switch. Only the non-empty branch clears the two flags.
			if (isJxlValid.equals("")) {  
				Utiltools.selectIPage1(getParent(), 1); 
				handler.removeMessages(NORMAL_MSG_CALLBACK);
				handler.removeMessages(NORMAL_MSG_REFRENSHUI);
			}else if(!isJxlValid.equals("")){  
				Utiltools.selectIPage(getParent(), 1);
				isJxlValid=""; 
				isRefresh="";
				handler.removeMessages(NORMAL_MSG_CALLBACK);
				handler.removeMessages(NORMAL_MSG_REFRENSHUI);
			}  

		}
	}

	@FCallHandler(id = CallBackCode.CALLBACK_MSG_GETBUSINESSADDRESS)
	public void getAddressSuccess() {
		Utiltools.print(handler.resultMap.toString());
		// The address picker's result goes to the cache, to the visible field and to both form
		// controls, so businessAddress and bizAddrLonlat hold values when the form is validated
		// and submitted.
		cache.putString("addressName", handler.resultMap.get("name")
				.toString());
		cache.putString("lngAndlat", handler.resultMap.get("lngAndlat")
				.toString());
		businessAddress.setText(cache.getString("addressName"));
		initControl.setValue("businessAddress",
				cache.getString("addressName"));
		initControl.setValue("bizAddrLonlat", handler.resultMap
				.get("lngAndlat").toString());
	}

	@FCallHandler(id = CMessage.NET_MSG_GETENTERPRISEINFO)
	public void getEnterpriseInfo() {

		Utiltools.print(handler.resultMap.toString() + "******18**********");
		// ownerName is overwritten only when the reply carries one.
		if (handler.resultMap.get("ownerName") != null) {
			ownerName.setText(handler.resultMap.get("ownerName").toString());
			initControl.setValue("ownerName",
					handler.resultMap.get("ownerName"));
		}
	
	}
	@FCallHandler(id =1 )
	public void getCreditLimit(){
		// Reached through message 1, which a pending credit result posts after 5 s and the status
		// poll also posts; it re-requests the limit for the cached creditId.
		businessService.setValue(this, handler, CMessage.NET_MSG_GETCREDITLIMIT);
		businessService.getCreditLimit(cache.getMap("creditData").get("creditId").toString());
		Utiltools.printE(cache.getMap("creditInfo")+"*****CreditInfo获取授信发的请求====devlog");
		
	}
	@FCallHandler(id = CMessage.NET_MSG_GETCREDITLIMIT)
	public void getCreditLimitsucced() {
		// The test below reads the reply's own creditStatus, whereas getCreditInfo and callback
		// read the cached creditInfo.
		handler.tempMap=handler.resultMap;
		Utiltools.printE("123456*********成功的获取授信发的结果"+handler.tempMap);
 		// Finished when the status is N or E, or when the countdown is used up. Any other status
 		// retries after 5 s through message 1.
 		if ( handler.tempMap.get("creditStatus").toString().equals("N")|| handler.tempMap.get("creditStatus").toString().equals("E")||numTime <= 0) {
				Utiltools.printE("123456*********成功的获取授信发的结果"); 
				
				ly_bottom.setVisibility(View.VISIBLE);
				basiclimit_submit.setEnabled(true);
				basiclimit_submit.setBackgroundResource(R.drawable.accept_button_style);
				basiclimit_submit.setText("继续");
				tv_referenceline.setText("¥"+ (String) cache.getMap("creditData").get("amountRequested"));
				paymentMethod.setText(cache.getMap("creditInfo").get("paymentMethod").toString());
				loanPeriod.setText(cache.getMap("creditInfo").get("loanPeriod").toString() + "天");
				int decDate = Utiltools.decDate(cache.getMap("creditInfo").get("lastUpdateTime").toString(),cache.getMap("creditInfo").get("invalidDate").toString());
				if (decDate == 0) {
					lastUpdateTimeday.setText("您的额度已过期");
					invalidDate.setVisibility(View.GONE);
				} else {
					lastUpdateTimeday.setText("以上参考融资方案有效期" + decDate	+ "天");
					invalidDate.setText("至"+cache.getMap("creditInfo").get("invalidDate").toString()	+ "为止。");
				}
				
				//初始化成功的时候就这样处理。 
				Home.cHandler.sendEmptyMessage(1101); 
			  	handler.removeMessages(NORMAL_MSG_CALLBACK);
				handler.removeMessages(NORMAL_MSG_REFRENSHUI);
				Utiltools.setControlRecover(this);
				Whetheradd.setEnabled(true); 
				// Takes a new snapshot, so resubmitting the same data right away is skipped.
				old = new HashMap<String, Object>(initControl.getData());
			 
				// First credit: clearing the flag makes the POS prompt appear only once. Choosing
				// no opens the menu and selects page 0.
				if(BusinessServices.isFirst==true){
					BusinessServices.isFirst=false;
					numTime = 120;
					IosDailog.CustomAlert("是否添加POS商编","您当前还未添加POS商编，是否进行添加POS商编?", getParent(),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int which) {
									MyApplication.getApplication().setHandler(handler);
									Intent intent = new Intent(BasicLimit.this, PosLimitActivity.class);
									startActivity(intent);
									dialogInterface.dismiss();
								}
							}, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int which) {
									dialogInterface.cancel();
									Home.getMenu().showMenu();
									Utiltools.selectIPage1(getParent(), 0);
								}
							});
				}else if(BusinessServices.isFirst==false){
 				basiclimit_submit.setEnabled(true);
				basiclimit_submit.setBackgroundResource(R.drawable.accept_button_style);
				basiclimit_submit.setText("继续");
				ly_bottom.setVisibility(View.VISIBLE);
				// Setting isadd before posting 1234 makes the next mid-list reply only update the
				// count. Without it, getMid would request the credit limit again and land back
				// here in a loop.
				isadd="addPost";
				handler.sendEmptyMessage(1234); 
				numTime = 120;
				
				Utiltools.printE(cache.getMap("creditInfo")+"*****CreditInfo继续");
				
				handler.removeMessages(NORMAL_MSG_REFRENSHUI); 
				handler.removeMessages(NORMAL_MSG_CALLBACK); 
				// Page 1 is selected only when no refresh flag is set; the flag is cleared either
				// way.
				if (isRefresh.equals("")) {
					Utiltools.selectIPage1(getParent(), 1); 
				}
				isRefresh="";
			 	}
		}else{
			// Still pending, so ask again in 5 s. numTime is not changed here; callback counts it
			// down.
			handler.sendEmptyMessageDelayed(1, 5000);
		}
	}
	@FCallHandler(id = CMessage.NET_MSG_GETIPAdDDRESS)
	public void IpAddress() {
		// Cached under "ip" and sent with every submit.
		cache.putString("ip", handler.resultString);
		Utiltools.print("13====="+handler.resultString);
	}

	@FCallHandler(id = 100005)
	public void callBack() {
		// The picker reports whether a choice was made; when set is false nothing changes. The tag
		// given when the picker was opened tells which field to fill.
		boolean isSet = (Boolean) handler.resultMap.get("set");
		if (isSet) {
			LinkBaseAdapter adapter = (LinkBaseAdapter) handler.resultMap
					.get("adapter");
			List<Object> list = adapter.getSelectedItems();
			String tagName = handler.resultMap.get("tagName").toString();
			Utiltools.print(tagName + "00000"); 
			if (tagName.equals("deadline")) {
				// The term uses the first selected item's id for the control and its title for the
				// display.
				initControl.setValue("planFundTerm",((Map) list.get(0)).get("id"));
 				
				planFundTerm.setText(((Map<String, Object>) list.get(0)).get("title").toString());
			} else if (tagName.equals("tv_industryPId")) {
				// Industry needs three selected items, one per level. For example, titles A, B and
				// C display as A,B,C, and their ids go to industryGId, industryPId and
				// industryCId.
				initControl.setValue("industryGId",((Map<String, Object>) list.get(0)).get("id").toString());
				initControl.setValue("industryPId",((Map<String, Object>) list.get(1)).get("id").toString());
				initControl.setValue("industryCId",((Map<String, Object>) list.get(2)).get("id").toString());
				tv_industryPId.setText(((Map<String, Object>) list.get(0)).get("title").toString()+ ","+ ((Map<String, Object>) list.get(1)).get("title").toString()+ ","+ ((Map<String, Object>) list.get(2)).get("title").toString());
				initControl.setValue("industryGId",((Map<String, Object>) list.get(0)).get("id").toString());
				initControl.setValue("industryPId",((Map<String, Object>) list.get(1)).get("id").toString());
				initControl.setValue("industryCId",((Map<String, Object>) list.get(2)).get("id").toString());	
			}
		}
	}

	private OnClickListener clickLinstenner = new OnClickListener() {

		
		public void onClick(View v) {
			switch (v.getId()) {
			 
			case R.id.deadline:

				// Builds a one-page picker whose page loads its items through getPlanFundTerm. The
				// adapter is handed over in handler.resultMap, and the picker is told to answer
				// with message 100005 and the tag deadline.
				LinkBaseAdapter adapterDeadline = new LinkBaseAdapter(true);
				LinkPage lkDeadline = new LinkPage("选择", 0);
				lkDeadline.setListData(new IGetLinkData() {
					
					public void getListData(LinkPage lp) {
						businessService.setValue(BasicLimit.this, handler, 1031);
						businessService.getPlanFundTerm(lp);
					}
				});
				adapterDeadline.addLinkPage(lkDeadline);

				handler.resultMap.put("adapter", adapterDeadline);
				MyApplication.getApplication().setHandler(BasicLimit.this.handler);
				Intent intentDeadline = new Intent(BasicLimit.this,	LinkActivity.class);
				intentDeadline.putExtra("msg", 100005);
				intentDeadline.putExtra("tagName", "deadline");
				startActivity(intentDeadline);
				break;
//============================================================行业信息
			 
			case R.id.tv_industryPId:
  				 // Same hand-over as the term picker, using the three-level industry adapter.
  				 handler.resultMap.put("adapter", getiIndustryAdapter());
				MyApplication.getApplication().setHandler(BasicLimit.this.handler);
				Intent intentIndustrylist = new Intent(BasicLimit.this, LinkActivity.class);
				intentIndustrylist.putExtra("msg", 100005);
				intentIndustrylist.putExtra("tagName", "tv_industryPId");
				startActivity(intentIndustrylist);
 				break;
				/** 经营地址 */
			case R.id.baselimit_address:
				// The address screen gets the current address text, or an empty one, and answers
				// through handler with CALLBACK_MSG_GETBUSINESSADDRESS. Both branches use request
				// code 275.
				Intent intentAddress = new Intent(BasicLimit.this,	AddressActivity.class);
				MyApplication.getApplication().setHandler(BasicLimit.this.handler);
				intentAddress.putExtra("msg", CallBackCode.CALLBACK_MSG_GETBUSINESSADDRESS);
				if (businessAddress.getText().toString().trim().equals("")) {
					intentAddress.putExtra("text", "");
					startActivityForResult(intentAddress, 275);
				} else {
					intentAddress.putExtra("text", businessAddress.getText().toString());
					startActivityForResult(intentAddress, 275);
				}

				break;
			case R.id.tv_add_post:
				// Registers handler with the application before opening the POS screen.
				MyApplication.getApplication().setHandler(BasicLimit.this.handler);
				startActivity(new Intent(BasicLimit.this,PosLimitActivity.class));
				
				break;
			case R.id.basiclimit_submit:

				// checkData returns a control whose rule failed, or null. Its error is shown as a
				// toast and nothing is sent.
				AbsControlProperties ap = initControl.checkData();
				if ((ap != null)) {
					MessageBox.ToastShow(ap.getLastError(),
							getApplicationContext());
					Utiltools.print("触发规则:" + ap.getLastError());
					return;
				}
				Map<String, Object> data = initControl.getData();
				Utiltools.print("没有数据改变"+ HomePageActivity.mViewPager.getAdapter().getCount()
						+"  ret:"+isDataUnchanged(old, data));
				// If the data is unchanged and the pager already has a second page, it just moves
				// to page 1 without a request.
				if (isDataUnchanged(old, data) && HomePageActivity.mViewPager.getAdapter().getCount() > 1) {
					Utiltools.print("没有数据改变");
					Utiltools.setControlRecover(BasicLimit.this);
					HomePageActivity.mViewPager.setCurrentItem(1);
					return;
				}
				// The form stays read-only until the reply, error or exception handler restores
				// it.
				Utiltools.setControlReadonly(BasicLimit.this);
			 
				Whetheradd.setEnabled(false);
				MessageBox.show(dialog, "提交基础资料","提交中...");
				businessService.setValue(BasicLimit.this, handler, CMessage.NET_MSG_UPDATEAPPLICATION);
				// The token from FMAgent.onEvent is sent along with the form data.
				String blackBox=FMAgent.onEvent();  
				// applicationId and objectId come from the cached userInfo; the IP is the value
				// IpAddress cached.
				String applicationId = cache.getMap("userInfo").get("applicationId").toString();
				String userId = cache.getMap("userInfo").get("objectId").toString();
				businessService.UpdateAapplication(applicationId,userId,cache.getString("ip"),blackBox,data);

				break;

			default:
				break;
			}

		}

	};
	/**
	 * Snapshot compared by isDataUnchanged. It is set in onCreate and again after a finished
	 * credit result.
	 */
	Map<String, Object> old = null;

	/**
	 * Builds a three-level industry picker, and each page loads its list through getIndustrylists.
	 * Level 0 passes no parent, level 1 passes the id picked on level 0, and level 2 passes the id
	 * picked on level 1 plus the merchant's objectId. So each later page depends on the earlier
	 * page's current selection.
	 */
	public LinkBaseAdapter getiIndustryAdapter() {
		LinkBaseAdapter adapterIndustryPId = new LinkBaseAdapter(true);
		LinkPage lkIndustryPId = new LinkPage("请选择", 0);
		lkIndustryPId.setListData(new IGetLinkData() {
			
			public void getListData(LinkPage lp) {
				businessService.setValue(BasicLimit.this,handler, 1031);
				businessService.getIndustrylists(lp, null, null,null);
 			}
		});
		adapterIndustryPId.addLinkPage(lkIndustryPId);

		LinkPage lkIndustryPId1 = new LinkPage("请选择", 1);
		lkIndustryPId1.setListData(new IGetLinkData() {
			
			public void getListData(LinkPage lp) {
				businessService.setValue(BasicLimit.this, handler, 1031);
				// Reads page 0's selection when this page loads, so page 0 must already have a
				// selected item.
				String pid = ((Map) adapterIndustryPId.getPageList().get(0)
						.getCurrentSelectItem()).get("id").toString();
				businessService.getIndustrylists(lp, pid, null,null);
 			}
		});
		adapterIndustryPId.addLinkPage(lkIndustryPId1);

		LinkPage lkIndustryPId2 = new LinkPage("请选择", 2);
		lkIndustryPId2.setListData(new IGetLinkData() {
			
			public void getListData(LinkPage lp) {
				businessService.setValue(BasicLimit.this, handler, 1031);
				String pid = ((Map) adapterIndustryPId.getPageList().get(1)
						.getCurrentSelectItem()).get("id").toString();
 
				String merchantId = cache.getMap("userInfo").get("objectId").toString();
 				businessService.getIndustrylists(lp, null, pid,merchantId);
			}
		});
		adapterIndustryPId.addLinkPage(lkIndustryPId2);

		return adapterIndustryPId;

	}

	private void initData1() { 
		  Utiltools.printE("initData1initData1initData1initData1initData1initData1initData1initData1initData1initData1initData1initData1");
		  // Starts the POS count at 0 and requests the list. Together with isadd, set just below,
		  // the first reply only updates the count.
		  addPost.setText(Html.fromHtml("一共<font color='#2485d6'>0</font>个"));  
		  handler.sendEmptyMessage(1234); 
		  isadd="addPost";  
	    Utiltools.printE(cache.getMap("creditInfo")==null? "=====================================":"----------------------"); 
	    // The plan summary is filled only when the cached creditInfo has a paymentMethod.
	    if (cache.getMap("creditInfo") != null  && !cache.getMap("creditInfo").equals("") && cache.getMap("creditInfo").get("paymentMethod") != null) {
			paymentMethod.setText(cache.getMap("creditInfo").get("paymentMethod").toString());
			loanPeriod.setText(cache.getMap("creditInfo").get("loanPeriod").toString() + "天");
			Utiltools.printE("开始"+cache.getMap("creditInfo").get("lastUpdateTime").toString());
			Utiltools.printE("结束"+cache.getMap("creditInfo").get("invalidDate").toString());
	    	int decDate = Utiltools.decDate(cache.getMap("creditInfo").get("lastUpdateTime").toString(),cache.getMap("creditInfo").get("invalidDate").toString());
			if (decDate == 0) {
				lastUpdateTimeday.setText("您的额度已过期");
				invalidDate.setVisibility(View.GONE);
			} else {
				lastUpdateTimeday.setText("以上参考融资方案有效期" + decDate+ "天");
				invalidDate.setText("至"+cache.getMap("creditInfo").get("invalidDate").toString()+"为止。");
			}
		}
	    // A locked or already submitted application hides the submit row, shows the locked notice,
	    // greys the fields and makes them read-only. Otherwise the submit row shows and the fields
	    // stay editable.
	    if(cache.getMap("creditData").get("isDocumentLocked").equals("1")||cache.getMap("creditData").get("isSubmitApplication").equals("1")){
		 
			findViewById(R.id.ly_basiclimit_submit).setVisibility(View.GONE);
			findViewById(R.id.tv_isDocvisiblevisible).setVisibility(View.VISIBLE); 
			tv_isDocumentLocked.setVisibility(View.GONE);
			NotEdit(); 
			Utiltools.setControlReadonly(this); 
			
			
		}else{
			
			findViewById(R.id.ly_basiclimit_submit).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_isDocvisiblevisible).setVisibility(View.GONE);
			tv_isDocumentLocked.setVisibility(View.VISIBLE); 
			Utiltools.setControlRecover(this);
			 
		}
		
		// An empty amountRequested shows ¥0.
		if(cache.getMap("creditData") !=null && !cache.getMap("creditData").get("amountRequested").equals(""))
			tv_referenceline.setText("¥"+ (String) cache.getMap("creditData").get("amountRequested"));  
		else
			tv_referenceline.setText("¥0");  
		
		if(!cache.getMap("userInfo").get("ownerName").toString().equals("")){
			ownerName.setText(cache.getMap("userInfo").get("ownerName").toString());
		}
		
   
		// The bottom plan block and the POS entry show only for an existing creditId whose
		// isCreditNeedMove is "0".
		if(cache.getMap("creditData").get("creditId") !=null && !cache.getMap("creditData").get("creditId").toString().equals("") && cache.getMap("creditData").get("isCreditNeedMove").equals("0")){
			ly_bottom.setVisibility(View.VISIBLE);
			findViewById(R.id.whetheradd).setVisibility(View.VISIBLE);
		}else{
			ly_bottom.setVisibility(View.GONE);
			findViewById(R.id.whetheradd).setVisibility(View.GONE);
		}
	}


	/**
	 * Status poll. A pending status with time left re-posts message 1 on pollHandler after 5 s. N, E
	 * or an exhausted countdown stops both timers and re-enables the button.
	 */
	@FCallHandler(id = NORMAL_MSG_CALLBACK)
	public void getCreditInfo() {
		if (cache.getMap("creditInfo") != null) {
			// This reads the cached creditInfo, so the poll ends only when that map shows N or E,
			// or when numTime reaches 0.
			if (!cache.getMap("creditInfo").get("creditStatus").toString().equals("N")&&!cache.getMap("creditInfo").get("creditStatus").toString().equals("E")&&numTime > 0) {
				pollHandler.sendEmptyMessageDelayed(1, 5000);
				Utiltools.printE(cache.getMap("creditInfo")+"*****CreditInfoD发消息1");
			} else {
				// 如果结果是正确的 就停止定时器
				dialog.cancel();
				ly_bottom.setVisibility(View.VISIBLE);
				basiclimit_submit.setEnabled(true);
				basiclimit_submit .setBackgroundResource(R.drawable.accept_button_style);
				Utiltools.selectIPage1(getParent(), 1);
				Utiltools.setControlRecover(this);
				handler.sendEmptyMessage(1234); 
				handler.removeMessages(NORMAL_MSG_REFRENSHUI); 
				handler.removeMessages(NORMAL_MSG_CALLBACK); 
				basiclimit_submit.setText("继续");
			}
		}else{
			// With no cached creditInfo yet, message 1 goes out at once rather than after 5 s.
			pollHandler.sendEmptyMessage(1);
			Utiltools.printE(cache.getMap("creditInfo")+"*****CreditInfo发消息2");
		}
	}

	/*** 额度计算倒计时 */
	@FCallHandler(id = NORMAL_MSG_REFRENSHUI)
	public void callback() {

		// Worked run: numTime 120 becomes 119 on the first tick and the button reads
		// 额度计算中...(119秒). On the 120th tick it reaches 0, the numTime <= 0 test passes, the button
		// returns to 继续 and numTime is reset to 120.
		if (numTime > 0) {
			numTime--;
			basiclimit_submit.setEnabled(false);
			basiclimit_submit.setBackgroundResource(R.drawable.disabled_button_style_basi);
			// Stops early when the cached status is N or E.
			if (cache.getMap("creditInfo") != null && (cache.getMap("creditInfo").get("creditStatus").toString().equals("N")|| cache.getMap("creditInfo").get("creditStatus").toString().equals("E") || numTime <= 0)) {
					// 如果结果是正确的 就停止定时器
					dialog.cancel();
					basiclimit_submit.setEnabled(true);
					basiclimit_submit .setBackgroundResource(R.drawable.accept_button_style);
					handler.sendEmptyMessage(1234); 
					basiclimit_submit.setText("继续");
					ly_bottom.setVisibility(View.VISIBLE);
	
					numTime = 120;
					handler.removeMessages(NORMAL_MSG_CALLBACK);
					handler.removeMessages(NORMAL_MSG_REFRENSHUI);
					
					Utiltools.selectIPage1(getParent(), 1);
			} else {
					basiclimit_submit.setText("额度计算中..." + "(" + numTime + "秒" + ")");
					handler.sendEmptyMessageDelayed(NORMAL_MSG_REFRENSHUI, 1000);
			}
		} else {
			// Reached only when the counter was already 0 on entry; restores the button and resets
			// the counter to 120.
			basiclimit_submit.setEnabled(true);
			ly_bottom.setVisibility(View.VISIBLE);
			basiclimit_submit.setBackgroundResource(R.drawable.accept_button_style);
			basiclimit_submit.setText("继续");
			handler.removeMessages(NORMAL_MSG_REFRENSHUI);
			handler.removeMessages(NORMAL_MSG_CALLBACK);
			numTime = 120;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reached only when onCreate did not install its own listener on paymentMethod. The check
		// here needs paymentMethodId to be the string "1" itself.
		case R.id.paymentMethod:
			if (cache.getMap("creditInfo") != null && "1".equals(cache.getMap("creditInfo").get("paymentMethodId"))) {
				IosDailog.BasiListDialog("请问您是否有POS机？", "添加POS机能够帮组您获得更高的额度。", getParent(), new DialogInterface.OnClickListener() {
														
													public void onClick(DialogInterface dialogInterface, int which) {
													Intent intent = new Intent(BasicLimit.this, PosLimitActivity.class);
													startActivity(intent);
													dialogInterface.dismiss();
													}
												}, new DialogInterface.OnClickListener() {
											
													public void onClick(DialogInterface dialogInterface, int which) {
														dialogInterface.cancel();
													}
												});
			}
			break;
		default:
			break;
		}
	}

	/** 逐项比较新旧数据，全部相同时返回true */
	private boolean isDataUnchanged(Map<String, Object> old,Map<String, Object> neww) {
	
		// Only the keys of old are checked, after Convert.convertMap on both maps. With old {a=1},
		// a new map {a=1, b=2} counts as unchanged, while {a=2} does not.
		Utiltools.print("old=" + old.toString());
		Utiltools.print("new=" + neww.toString());
		old = Convert.convertMap(old);
		neww = Convert.convertMap(neww);
		for (String oldkey : old.keySet()) {

			if (old.get(oldkey).equals(neww.get(oldkey))) {
				continue;

			}
			return false;

		}
		return true;
	}
  public void NotEdit(){
  	 
  		
 		// Greys every field and removes the right-hand arrows to show the form is locked;
 		// NotEditYes undoes this.
 		loanAmount.setTextColor(getResources().getColor(R.color.c8c8ce));
 		businessName.setTextColor(getResources().getColor(R.color.c8c8ce));
 		planFundTerm.setTextColor(getResources().getColor(R.color.c8c8ce));
 		planFundTerm.setCompoundDrawables(null, null, null,null);
 		addPost.setCompoundDrawables(null, null, null,null);
 		businessAddress.setCompoundDrawables(null, null, null,null);
 		tv_industryPId.setCompoundDrawables(null, null, null,null);
 		tv_industryPId.setTextColor(getResources().getColor(R.color.c8c8ce));
 		bizRegisterNo.setTextColor(getResources().getColor(R.color.c8c8ce));
 		businessAddress.setTextColor(getResources().getColor(R.color.c8c8ce));
 		numLocations.setTextColor(getResources().getColor(R.color.c8c8ce));
 		ownerName.setTextColor(getResources().getColor(R.color.c8c8ce));
 		
 	}
	@Override
	@FCallHandler(id = CMessage.NET_MSG_ERROR)
	public void error() {
		// A 401 code signs the user out: it opens the login screen, finishes this screen, clears
		// the login flag and calls MyApplication.removeAll. Any other code toasts the reply's
		// error text and unlocks the form.
		dialog.cancel();
		Utiltools.print("发生了错误");
		handler.resultMap = Convert.convertMap(handler.resultMap);
		// code is read after convertMap, so the 401 test sees the converted value.
		String code = (String) handler.resultMap.get("code");
		Utiltools.printE("----devlog2----"+handler.resultMap );
			if (handler.resultMap.get("code") == null
					|| handler.resultMap.get("code").equals("") || !code.equals("401")) {
				MessageBox.ToastShow(handler.resultMap.get("error").toString(),BasicLimit.this);
				Utiltools.setControlRecover(BasicLimit.this);
			} else {
				MessageBox.ToastShow("您的账号在别处登录,请重新登录", this);
				startActivity(new Intent(BasicLimit.this, LoginActivity.class));
				BasicLimit.this.finish();
				MyApplication.getApplication().setLogin(false);
				MyApplication.removeAll();
			}
	}

	@Override
	@FCallHandler(id = CMessage.NET_MSG_EXCEPTION)
	public void excepiton() {
		// Like error without the 401 case: it toasts the reply's error and unlocks the form.
		dialog.cancel();
		Utiltools.print("发 生了异常");
		MessageBox.ToastShow(handler
				.resultMap.get("error").toString(), this);
		Utiltools.setControlRecover(BasicLimit.this);
	}

	@FCallHandler(id = 12345)
	public void onStart12() {
		Utiltools.printE("----3.17-----------");
		// Re-applies the lock state from the cached creditData for a logged-in user, as initData1
		// does. On the unlocked side it also restores colours and arrows with NotEditYes.
		if (MyApplication.getApplication().isLogin()) {
			if(cache.getMap("creditData").get("isDocumentLocked").equals("1")||cache.getMap("creditData").get("isSubmitApplication").equals("1")){
				findViewById(R.id.ly_basiclimit_submit).setVisibility(View.GONE);
				findViewById(R.id.tv_isDocvisiblevisible).setVisibility(View.VISIBLE); 
				tv_isDocumentLocked.setVisibility(View.GONE);
				NotEdit(); 
			 	Utiltools.setControlReadonly(this);
			}else{
				
				findViewById(R.id.ly_basiclimit_submit).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_isDocvisiblevisible).setVisibility(View.GONE);
				tv_isDocumentLocked.setVisibility(View.VISIBLE); 
				Utiltools.setControlRecover(this);
				NotEditYes();
			}
		}

	}
	public void NotEditYes(){
  		loanAmount.setTextColor(getResources().getColor(R.color.head_fold)); 
 		businessName.setTextColor(getResources().getColor(R.color.head_fold));
 		planFundTerm.setTextColor(getResources().getColor(R.color.head_fold));
 		// setCompoundDrawables draws with the drawable's own bounds, so they are set first or the
 		// arrow would have no size. This one 40x40 instance is shared by four views.
 		Drawable drawable = getResources().getDrawable(R.drawable.ic_right);
		drawable.setBounds(0, 0, 40, 40);
		planFundTerm.setCompoundDrawables(null, null, drawable,null);
		addPost.setCompoundDrawables(null, null, drawable,null);
		businessAddress.setCompoundDrawables(null, null, drawable,null);
		tv_industryPId.setCompoundDrawables(null, null, drawable,null); 
 		tv_industryPId.setTextColor(getResources().getColor(R.color.head_fold));
 		bizRegisterNo.setTextColor(getResources().getColor(R.color.head_fold));
 		businessAddress.setTextColor(getResources().getColor(R.color.head_fold));
 		numLocations.setTextColor(getResources().getColor(R.color.head_fold));
 		ownerName.setTextColor(getResources().getColor(R.color.head_fold));
  	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(rd);
		super.onDestroy();
	}
	private class MInitControlValue extends InitControlValue {
		/**
		 * Declares the form's controls by key. These keys are the names used by setValue and
		 * getData and in the submitted map. The rules added here supply the messages that
		 * checkData returns.
		 */
		public MInitControlValue(Context context) {
			super(context);
		}

		@Override
		public void initData() {
			Utiltools.print("userInfo==========>" + cache.getMap("userInfo"));
			MMap<String, Object> userInfo = cache.getMap("userInfo");
			MMap<String, Object> creditInfo;
			if (cache.getMap("creditInfo") == null) {
				creditInfo = new MMap<String, Object>();
			} else {
				creditInfo = cache.getMap("creditInfo");
			}

			// Initial values come from the cached userInfo; creditInfo is only defaulted to an
			// empty map here.
			AbsControlProperties loanAmount = new InitEditText("loanAmount",context, userInfo.get("loanAmount"));
			loanAmount.addRule(new EmptyRuleImp("期望融资金额不能为空", null));
			// The rule is given 4999 while its message states a 5000 minimum.
			loanAmount.addRule(new MinRuleImp("期望融资金额不能小于5000", new Object[]{4999}));
			controls.add(loanAmount);
			AbsControlProperties planFundTerm = new InitMTextView("planFundTerm",context, userInfo.get("planFundTerm", ""),
							userInfo.get("planFundTermName", "").toString());
			planFundTerm.addRule(new EmptyRuleImp("期望融资期限不能为空", null));
			controls.add(planFundTerm);

			// 行业信息
			
			String industryGName = userInfo.get("industryGName", "请选择")
					.toString();

			// Title example: G name A, empty P name and C name C give A,C. A missing G name makes
			// the title start with 请选择.
			String industryPName = userInfo.get("industryPName", "").toString()
					.equals("") ? "" : ","
					+ userInfo.get("industryPName", "").toString();
			String industryCName = userInfo.get("industryCName", "").toString()
					.equals("") ? "" : ","
					+ userInfo.get("industryCName", "").toString();

			String title = industryGName + industryPName + industryCName;
			Utiltools.print("title=" + title + "\r\r");
			
			// This text control is marked not posted and not rule-checked; the three id controls
			// below carry the industry rules.
			AbsControlProperties tv_industryPId = new InitTextView("tv_industryPId",
					context, title).setPost(false).setCheckRule(false);
			controls.add(tv_industryPId);

			AbsControlProperties industryGId = new InitEmptyView("industryGId",
					context, userInfo.get("industryGId"));
			industryGId.addRule(new EmptyRuleImp("请选择行业数据", null));
			controls.add(industryGId);
			AbsControlProperties industryPId = new InitEmptyView("industryPId",
					context, userInfo.get("industryPId"));
			industryPId.addRule(new EmptyRuleImp("请选择行业数据", null));
			controls.add(industryPId);
			AbsControlProperties industryCId = new InitEmptyView("industryCId",
					context, userInfo.get("industryCId"));
			industryCId.addRule(new EmptyRuleImp("请选择行业数据", null));
			controls.add(industryCId);

			// 营业执照编号
			AbsControlProperties bizRegisterNo = new InitEditText(
					"bizRegisterNo", context,
					userInfo.get("bizRegisterNo", ""));
			bizRegisterNo.addRule(new EmptyRuleImp("营业执照号码不能为空", null));
			bizRegisterNo.addRule(new RegexRuleImp("请输入合法的营业执照注册号",
							new Object[]{Regx.License}));
			controls.add(bizRegisterNo);
			// 经营地址
			AbsControlProperties businessAddress = new InitTextView(
					"businessAddress", context,
					userInfo.get("businessAddress"));
			businessAddress.addRule(new EmptyRuleImp("请选择经营地址", null));
			controls.add(businessAddress);

			Utiltools.print("businessAddress="
					+ userInfo.get("businessAddress") + "\r\r");

			// 门店数
			AbsControlProperties numLocations = new InitEditText("numLocations",
					context,
					userInfo.get("numLocations").equals("") ? "1" : userInfo
							.get("numLocations"));
			// The value above defaults to 1 when the cached numLocations is empty.
			numLocations.addRule(new EmptyRuleImp("门店数不能为空", null));
			controls.add(numLocations);

			// 经营名称
			AbsControlProperties businessName = new InitEditText("businessName",
					context, userInfo.get("businessName"));
			businessName.addRule(new EmptyRuleImp("经营名称不能为空", null));
			controls.add(businessName);

			// 法人代表
			AbsControlProperties ownerName = new InitEditText("ownerName",
					context, userInfo.get("ownerName"));
			ownerName.addRule(new EmptyRuleImp("申请人不能为空", null));
			controls.add(ownerName);

			// getAddressSuccess sets the coordinates. Until an address is picked the value is
			// empty and fails this rule.
			AbsControlProperties lngAndlat = new InitEmptyView("bizAddrLonlat",
					context, userInfo.get("bizAddrLonlat"));
			lngAndlat.addRule(new EmptyRuleImp("经纬度不能为空", null));
			controls.add(lngAndlat);

		}

	}

}
