/*
 * A form screen where a logged-in user enters residence, relative, emergency-contact and lease
 * details, uploads pictures for each checklist, and submits the credit application. onCreate
 * builds the views and the MInitControlValue form model, then sends the file-list and IP requests.
 * Results from the server and from the picker screens arrive on the shared CustomHandler, which
 * calls the @FCallHandler method with the matching id; that method reads handler.resultMap,
 * resultList, tempMap or resultString. There are two picture lists: the main list (ula over
 * popData) and the lease list inside the list header (ulaHeader over headData), and curIndex
 * together with listName tells the upload and delete callbacks which row to edit. When
 * creditData's isDocumentLocked is "1", the controls are disabled and no command item is added to
 * any picture row.
 */
package com.calnefen.sys.activitys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fraudmetrix.android.FMAgent;

import com.calnefen.sys.adapter.UploadListAdapter;
import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.CallBackCode;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.common.Regx;
import com.calnefen.sys.newnetwork.Convert;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.MMap;
import com.calnefen.sys.newnetwork.Utiltools;
import com.calnefen.sys.others.LinkActivity;
import com.calnefen.sys.others.LinkBaseAdapter;
import com.calnefen.sys.others.LinkPage;
import com.calnefen.sys.tools.AbsControlProperties;
import com.calnefen.sys.tools.ControlExistRuleImp;
import com.calnefen.sys.tools.ControlNotExistRuleImp;
import com.calnefen.sys.tools.DateCompRuleImp;
import com.calnefen.sys.tools.EmptyRuleImp;
import com.calnefen.sys.tools.EqualsRuleImp;
import com.calnefen.sys.tools.InitControlValue;
import com.calnefen.sys.tools.InitEditText;
import com.calnefen.sys.tools.InitMTextView;
import com.calnefen.sys.tools.InitTextView;
import com.calnefen.sys.tools.RegexRuleImp;
import com.calnefen.sys.util.Utilt;
import com.calnefen.sys.view.MTextView;
import com.calnefen.sys.widget.PhotoOperateDialog;
import com.dratavex.sys.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadFile1Activity extends BaseActivity implements View.OnClickListener{
 	 private ListView lv;
	 private EditText   ownerAddress;//居住地址
     private EditText   directPhone ;//直系亲戚电话
	 private TextView   tv_se_phone ;//直系亲戚选取电话
	 private TextView   tv_se_name  ;//紧急联系人选取联系人
	 private EditText   emergencyPhone ;//紧急联系人电话
	 private EditText   landlordPhone  ;//房东电话号码
	 private MTextView  directType  ;//直系亲戚类型
	 private TextView   isJxlValid  ;//手机认证
	 private MTextView  couponIds     ;//优惠券
	 private EditText   emergencyName ;//紧急联系人姓名
	 private TextView   creditReportStatus ;//征信信息
	 private MTextView  hasLeaseContract ;//是否有租赁合同
	 private MTextView  noLeaseContractReason ;	//为什么没有合同
	 private LinearLayout  	ly_landlordphone ;//房东电话
	 private LinearLayout  	ly_ownername ;//业主姓名
	 private TextView  	tv_landlord_phone ;//房东电话
	 private TextView  	time_tv ;
	 private EditText  	directName ;
	 private LinearLayout  	ly_ownerphone ;//业主电话
	 private LinearLayout  	ly_yearrent ;//年租金
	 private LinearLayout  	ly_starttime ;//开始时间
	 private LinearLayout  	ly_endtime ;//结束时间
	 private LinearLayout  	ly_contract ;//没有合同的原因
	 private TextView  	leaseContractStartTime ;//合同开始时间
	 private TextView  	leaseContractEndTime ;//结束时间
	 private EditText  	leaseYearAmt ;//年租金
	 private EditText  	proprietorName ;//姓名
	 private EditText  	proprietorPhone ;//电话
	  
	/** 自定义消息常量*/
	public static final int NORMAL_MSG_REFRENSH = 0x01;
	
	private int flag = -1;//跳转标志位
	 
	
	private String  usernumber ;
	private String  username  ;
	/**
     * 请求相册
     */
    public static final int CHOOSE_PICTURE = 1;
    /**
     * 请求相机
     */
    public static final int TAKE_PICTURE = 2;
    
	private PhotoOperateDialog mPhotoDialog;
    
      
     /**
      * Form model built in onCreate by MInitControlValue.initData. checkData returns the first
      * control that breaks a rule, or null when every active rule passes; getData returns the
      * value map that is submitted.
      */
     private MInitControlValue initControl;
     
     /**
      * Header view inflated from uploadfile1_head. It holds most form fields and the lease picture
      * list, and getFileListSuccess adds it as the header of lv.
      */
     private View view;
     
     public File imgfile ;
     
     /**
      * Compared with "all" in the upload and delete callbacks to choose the main list; any other
      * value means the lease list in the header.
      */
     public static String listName = "";
     /**
      * 旧版上传资料Tab(UploadFileMainActivity)用：gHandler收UploadFile2Activity的检查请求(200)，
      * isClicked/isShowMessage/check是两个Tab之间的状态
      */
     public static Handler gHandler;
     public static boolean isClicked = false;
     public static boolean isShowMessage = true;
     public static boolean check = false;
     private ListView head_list;
     
     private Button button;
     private int count1 = 0;
     private int count = 0;
     
     /**
      * Row position inside the adapter's listData, taken from the tapped image's tag. The upload
      * and delete callbacks use it to find the picture row they change.
      */
     public int curIndex = 0;
     /**
      * Position of the file to delete inside the row's "url" list, copied from handler.resultMap
      * in getSendDelete.
      */
     private int resultcurIndex ;
     
     private Uri photoUri; 
     
     /**
      * 标签
      */
     private String tag = "tag";
     
     public Map<String,Object> obj;
     
     private String   owner2RelativePhone1 ;//直系亲戚的电话
     private String   mOwnerPercentage2 ;
     private boolean isflag = false;
     
     private String msg;
     
     /** 公用图片上传适配器*/
	   public UploadListAdapter ula ;
	   
	   public UploadListAdapter ulaHeader;
	   
	   /**
	    * Checklist id of the row last tapped, stored into the new file map by getUploadFile.
	    */
	   public String ckId;
     
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the login check, so a logged-out user gets the bare layout with
		// no views bound and no requests sent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploadfile_1_view);
		//判断是否登录了，如果登录后再进行初始化操作
		if(MyApplication.getApplication().isLogin()){
			//初始化系统控件
		    EControl usc =new EControl(this,true);
			usc.InitControl();
			//初始化handler
			handler = new CustomHandler(this);
			gHandler = handler;
			// The dialog is built on the parent activity, and the toasts in submitCredit also use
			// getParent(), because this screen runs embedded inside a parent activity.
			dialog = new ProgressDialog(this.getParent());
			// initView must run before the file-list request, since getFileListSuccess uses lv,
			// view and the header fields that initView binds.
			initView();
			 
			// setValue names the callback id for the service's next request. The file list
			// therefore comes back to getFileListSuccess.
			businessService.setValue(this, handler, CMessage.NET_MSG_GETFILELIST);
			businessService.queryUploadFileList(cache.getMap("userInfo").get("objectId").toString());
			
			/**获取IP地址**/
    		userService.setValue(this, handler, CMessage.NET_MSG_GETIPAdDDRESS);
    		// The reply goes to IpAddress, which caches the result under "ip" for the updateCredit
    		// call on submit.
    		userService.getIPAddress();
    		
			//初始化的工作
			initControl = new MInitControlValue(this);//初始化控件的值
			// initData creates the controls with their rules and ends by calling addMain, so the
			// lease-dependent rules exist before the first checkData.
			initControl.initData();
			
			// Disables the named fields by reflection when the documents are locked; initData1
			// handles the visible lock state later, once the file list arrives.
			setStatus();
			Utiltools.printE("-----318=1----");
		}
		
	}
	/**
	 * 初始化界面控件
	 */
	private void initView(){
		  
		mPhotoDialog = new PhotoOperateDialog(this);
		
		// Inflated with no parent so it can be handed to addHeaderView; every lookup through view
		// reaches the header fields, not the activity layout.
		view = getLayoutInflater().inflate( R.layout.uploadfile1_head, null);
		/**
		 * 初始化图片上传列表
		 */
		lv = (ListView)findViewById(R.id.listView1);
		ownerAddress=(EditText)view.findViewById(R.id.ownerAddress);
		directPhone=(EditText)view.findViewById(R.id.owner2RelativePhone);
		tv_se_phone=(TextView)view.findViewById(R.id.tv_se_phone);
		tv_se_name=(TextView)view.findViewById(R.id.tv_se_name);
		landlordPhone=(EditText)view.findViewById(R.id.ed_landlordPhone);
		directType=(MTextView)view.findViewById(R.id.tv_relatives);
		isJxlValid=(TextView)view.findViewById(R.id.tv_phone_verification);
		couponIds=(MTextView)view.findViewById(R.id.tv_coupons);
		emergencyPhone=(EditText)view.findViewById(R.id.owner2NearestRelativephone);
		emergencyName=(EditText)view.findViewById(R.id.emergency_contact_name);
		creditReportStatus=(TextView)view.findViewById(R.id.tv_credit_authorization);
		LinearLayout l2=(LinearLayout)view.findViewById(R.id.line2);
		
		hasLeaseContract=(MTextView)view.findViewById(R.id.tv_tenancy);
		noLeaseContractReason=(MTextView)view.findViewById(R.id.tv_contract);
		
		ly_landlordphone=(LinearLayout)view.findViewById(R.id.ly_landlordphone);
		ly_ownername=(LinearLayout)view.findViewById(R.id.ly_ownername);
		ly_ownerphone=(LinearLayout)view.findViewById(R.id.ly_ownerphone);
		ly_yearrent=(LinearLayout)view.findViewById(R.id.ly_yearrent);
		ly_starttime=(LinearLayout)view.findViewById(R.id.ly_starttime);
		ly_endtime=(LinearLayout)view.findViewById(R.id.ly_endtime);
		ly_contract=(LinearLayout)view.findViewById(R.id.ly_contract);
		time_tv=(TextView)view.findViewById(R.id.time_tv);
		directName=(EditText)view.findViewById(R.id.directName);
		leaseContractStartTime=(TextView)view.findViewById(R.id.tv_starttime);
		leaseContractEndTime=(TextView)view.findViewById(R.id.tv_endtime);
		proprietorPhone=(EditText)view.findViewById(R.id.ed_ownerphone);
		proprietorName=(EditText)view.findViewById(R.id.ed_ownername);
		leaseYearAmt=(EditText)view.findViewById(R.id.ed_yearrent);
		head_list = (ListView)view.findViewById(R.id.head_list);
		// The submit button lives in the activity layout, not in the header, so it is looked up on
		// the activity.
		button = (Button)findViewById(R.id.button);
		
		
		
		
		
		isJxlValid.setOnClickListener(this);
		creditReportStatus.setOnClickListener(this);
		tv_se_phone.setOnClickListener(this);
		tv_se_name.setOnClickListener(this);
		couponIds.setOnClickListener(this);
		button.setOnClickListener(this);
		hasLeaseContract.setOnClickListener(this);
		noLeaseContractReason.setOnClickListener(this);
		directType.setOnClickListener(this);
		leaseContractStartTime.setOnClickListener(this);
		leaseContractEndTime.setOnClickListener(this);
		l2.setOnClickListener(this);
		
		
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:
			// A non-null result stops the submit and shows that control's error as a toast;
			// nothing is sent.
			AbsControlProperties ap =initControl.checkData();
			if(ap!=null){
				Utiltools.print("触发规则:isClickable"+ap.getLastError()+"***"+initControl.getData());
				 
				MessageBox.ToastShow(ap.getLastError(), this);
			}else{
				String startTime = leaseContractStartTime.getText().toString().trim();
				String endTime = leaseContractEndTime.getText().toString().trim();
				

				// The progress dialog opened here is closed either by the early return below or by
				// submitCredit when the 1040 reply arrives.
				MessageBox.show(dialog, "提交申请", "提交资料中,请稍候...");
				Utiltools.print(initControl.getData()+"点击提交的按钮");
				String msg = "";
				String title = "";
				boolean isCheck = false;
				
				// Lease pictures are checked only when the contract answer is "有", or when the
				// contract value is "0" and the reason value is "1" or "2". These are the choices
				// under which callBack shows the header list.
				if(this.hasLeaseContract.getText().toString().equals("有")){
					Utiltools.print("满足hasLeaseContract==有");
					isCheck = true;
				}
				if(hasLeaseContract.getValue().equals("0") && (noLeaseContractReason.getValue().equals("1") ||
		    			 noLeaseContractReason.getValue().equals("2"))){
					isCheck = true;
					
					Utiltools.print("满足hasLeaseContract==1---2");
		    	}
				if(isCheck){
					// A null ulaHeader means the lease file list (1037) has not been loaded yet.
					// The submit is then dropped silently after closing the dialog.
					if(this.ulaHeader == null){
						dialog.cancel();
						return;
					}
					
					// Rows alternate: a header row sets title, and the picture row after it is
					// measured. The first picture row without a real file sets msg and ends the
					// scan.
					if(this.ulaHeader != null || ulaHeader.listData != null || ulaHeader.listData.size() > 0){
						for(Map<String,Object> items:this.ulaHeader.listData){
		    				
		    				Utiltools.print("header ==> items:" + items);
		    				String header = (String)items.get("isHeader");
		    				String command = (String)items.get("isCommand");
		    				if(header == null){
		    					header = "";
		    				}
		    				
		    				if(command == null){
		    					command = "";
		    				}
		    				
		    				// Rows marked isCommand are skipped; only rows that have neither
		    				// marker carry a "url" picture list.
		    				if(header.length() > 0){
		    					title = (String)items.get("title");
		    				}else if(command.length() <= 0){
		    					List<Map<String,Object>> list = (List<Map<String,Object>>)items.get("url");
		    					int size = list.size();
		    					// Each picture row holds at least the command item, plus a demo
		    					// item first when the checklist has one, so a size of no more than
		    					// those means no real file was uploaded under the last seen title.
		    					// For example demo + command = 2 counts as missing, while demo +
		    					// one file + command = 3 and one file + command = 2 pass.
		    					if(size <= (list.get(0).get("demo") != null ? 2 : 1)){
		    						msg = "请上传" + title;
		    						break;
		    					}
		    				}
		    				
		    			}
					}
				}
				
				// The main list is scanned only when the lease list found nothing missing, so msg
				// names at most one checklist.
				if(msg.equals("")){
		    		for(Map<String,Object> items:this.ula.listData){
	    				
	    				Utiltools.print("header ==> items:" + items);
	    				
	    				String header = (String)items.get("isHeader");
	    				String command = (String)items.get("isCommand");
	    				if(header == null){
	    					header = "";
	    				}
	    				
	    				if(command == null){
	    					command = "";
	    				}
	    				
	    				if(header.length() > 0){
	    					title = (String)items.get("title");
	    				}else if(command.length() <= 0){
	    					List<Map<String,Object>> list = (List<Map<String,Object>>)items.get("url");
	    					int size = list.size();
	    					if(size <= (list.get(0).get("demo") != null ? 2 : 1)){
	    						msg = "请上传" + title;
	    						break;
	    					}
	    				}
	    				
	    			}
				}
				
				//调用提交申请接口 回调函数时进行跳页
				businessService.setValue(this, handler, 1040);
				
				
				// Device token passed to updateCredit together with the cached IP.
				String token = FMAgent.onEvent();
	    		String applidatenId = cache.getMap("userInfo").get("objectId").toString();
				
				    Map<String,Object> cd = new HashMap<String,Object>();
					cd.put("isSubmitApplication", "1");
					
		    		// msg is not shown to the user here. The request is still sent, carrying the
		    		// missing-picture text (empty when all rows have files) as isUploadFile.
		    		Map<String,Object> ui = initControl.getData();
		    		ui.put("isUploadFile", msg);
		    		// The 1040 reply lands in submitCredit, which closes the dialog and either
		    		// reports an error or moves on to the next page.
		    		businessService.updateCredit(cache.getMap("userInfo").get("applicationId","0").toString(),
								cache.getMap("userInfo").get("objectId","0").toString(), cache.getString("ip"), token, ui, cd, null);
			}
			
			break;
		case R.id.image1:
			
			// Each image's tag is its row map, holding at least "index" (the row's position in
			// listData) and "checklistId".
			Map<String,Object> curData = (Map<String,Object>)v.getTag();
			
		    curIndex = (Integer)curData.get("index");
		    
			// The handler is registered app-wide and the row data is copied into handler.resultMap
			// before the image screen starts, so its result can be routed back to this screen.
			MyApplication.getApplication().setHandler(handler);		
			handler.resultMap = Convert.convertMap(curData);
			Intent intentImg=new Intent(this,ForresultActivity.class);
			intentImg.putExtra("msg", CallBackCode.CALLBACK_MSG_GETIMG);
			startActivity(intentImg);
			
			 // ckId is read when the image is tapped and used only when the upload reply arrives
			 // in getUploadFile.
			 ckId= curData.get("checklistId").toString();
			
			break;
		case R.id.tv_phone_verification://手机认证
			MyApplication.getApplication().setHandler(handler);
			Intent intent=new Intent(this,JXLVerityActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_credit_authorization://征信报告
			MyApplication.getApplication().setHandler(handler);
			Intent intentReport=new Intent(this,CreditReportActivity.class);
			startActivity(intentReport);
			break;
		case R.id.tv_coupons://优惠巻
			// With no cached coupons only a toast is shown. With coupons but an empty loanAmount,
			// nothing happens.
			if(cache.getMap("coupons").size()==0){
				MessageBox.ToastShow("您没有优惠券可以使用", this);
			}else{
			String loanAmount=cache.getMap("userInfo").get("loanAmount").toString();
			if(!loanAmount.equals("")){
				// loanAmount and amountRequested must parse as integers, or parseInt throws.
				int amount = Integer.parseInt((String)cache.getMap("userInfo").get("loanAmount"));
				int requested=Integer.parseInt((String)cache.getMap("creditData").get("amountRequested"));
				Utiltools.printE("=====优惠券=====》"+amount+"-----"+requested);
				// The amount passed on is the smaller of the two, e.g. loanAmount 5000 and
				// amountRequested 3000 give 3000; 2000 and 3000 give 2000.
				if(amount>=requested)
				{
					amount=requested;
				}
				MyApplication.getApplication().setHandler(handler);
				Intent intentCoupon=new Intent(this,MoneyActivity.class);
				intentCoupon.putExtra("msg", CallBackCode.CALLBACK_MSG_GETMONEY);
				intentCoupon.putExtra("loanAmount", amount+"");
				
				// Passes the currently chosen coupon id so the coupon screen can mark it; the
				// choice comes back in getMonery through handler.tempMap.
				intentCoupon.putExtra("typeId",	(String)initControl.getValueByName("couponIds"));
				Utiltools.printE("=======》优惠券====2.4"+(String)initControl.getValueByName("couponIds"));
				intentCoupon.putExtra("amount", Convert.convertToString(cache.getMap("coupons").get("amount")));
				
				startActivity(intentCoupon);
			}
			}
			break;
		case R.id.tv_relatives:
			LinkBaseAdapter peopleAdapter = getRelativeAdapter();
			// The option list goes to LinkActivity through handler.resultMap. Its answer arrives
			// in callBack (100005), where tagName says which field it is for.
			handler.resultMap.put("adapter", peopleAdapter);
			MyApplication.getApplication().setHandler(handler);
			Intent intentRelative=new Intent(this,LinkActivity.class);
			intentRelative.putExtra("msg", 100005);
			intentRelative.putExtra("tagName","tv_relatives");
			startActivity(intentRelative);
			break;
		case R.id.tv_se_phone://直系亲戚选取电话
			MyApplication.getApplication().setHandler(handler);
			Intent intent1=new Intent(this,ForresultActivity.class);
			// Id 100002 is the same as gettvSend's callback id; tagName tells it whether to fill
			// the relative's phone or the emergency contact.
			intent1.putExtra("msg", 100002);
			intent1.putExtra("tagName","tv_se_phone");
			startActivity(intent1);
			
			break;
		case R.id.tv_se_name://紧急联系人选取联系人
			
			MyApplication.getApplication().setHandler(handler);
			Intent intent2=new Intent(this,ForresultActivity.class);
			intent2.putExtra("msg", 100002);
			intent2.putExtra("tagName","tv_se_name");
			startActivity(intent2);
			
			break;
			
		case R.id.tv_tenancy://是否租赁合同
			LinkBaseAdapter tenancyAdapter = getTenancyAdapter();
			handler.resultMap.put("adapter", tenancyAdapter);
			MyApplication.getApplication().setHandler(handler);
			Intent intentTenancy=new Intent(this,LinkActivity.class);
			intentTenancy.putExtra("msg", 100005);
			intentTenancy.putExtra("tagName","tv_tenancy");
			startActivity(intentTenancy);
			break;
		case R.id.tv_contract://为什么没有租赁合同
			LinkBaseAdapter contractAdapter = getContractAdapter();
			handler.resultMap.put("adapter", contractAdapter);
			MyApplication.getApplication().setHandler(handler);
			Intent intentContract=new Intent(this,LinkActivity.class);
			intentContract.putExtra("msg", 100005);
			intentContract.putExtra("tagName","tv_contract");
			startActivity(intentContract);
			break;
		case R.id.tv_starttime://合同开始时间
			
			// Both date pickers pass the current text under the key "leaseContractStartTime",
			// along with time_tv's text, and getTime reads that same key back for both tags.
			Map<String,Object> starttime = new HashMap<String,Object>();
			starttime.put("leaseContractStartTime", leaseContractStartTime.getText().toString());
			starttime.put("time_tv", time_tv.getText().toString());
			handler.resultMap = Convert.convertMap(starttime);
			
			MyApplication.getApplication().setHandler(handler);
			Intent intentStartTime=new Intent(this,ForresultActivity.class);
			intentStartTime.putExtra("msg", 100007);
			intentStartTime.putExtra("tagName","tv_starttime");
			startActivity(intentStartTime);
			break;
		case R.id.tv_endtime:
			
			Map<String,Object> endtime = new HashMap<String,Object>();
			// The end date also travels under "leaseContractStartTime"; getTime expects it there
			// when tagName is tv_endtime.
			endtime.put("leaseContractStartTime", leaseContractEndTime.getText().toString());
			endtime.put("time_tv", time_tv.getText().toString());
			handler.resultMap = Convert.convertMap(endtime);
			
			MyApplication.getApplication().setHandler(handler);
			Intent intentEndTime=new Intent(this,ForresultActivity.class);
			intentEndTime.putExtra("msg", 100007);
			intentEndTime.putExtra("tagName","tv_endtime");
			
			startActivity(intentEndTime);
			break;
		}
	}
	
	@Override
	protected void onStart() {
		
		Utiltools.printE("-----318=2----");
		super.onStart();
	}
	
	/**
	 * 上传资料Tab提交前的检查(200)：本页表单有误回201和第一条错误，否则回202
	 */
	@FCallHandler(id = 200)
	public void checkForUpload(){
		AbsControlProperties ap = initControl.checkData();
		Message message = new Message();
		message.what = ap == null ? 202 : 201;
		Bundle data = new Bundle();
		data.putString("msg", ap == null ? "" : ap.getLastError());
		message.setData(data);
		// The answer goes through UploadFile2Activity's static handler, so that tab must have set
		// ghandler before it sends id 200.
		UploadFile2Activity.ghandler.sendMessage(message);
	}

	/**
	 * 提交申请
	 */
	@FCallHandler(id = 1040)
	public void submitCredit(){
		// Closes the dialog opened by the submit button before any outcome is shown.
		dialog.cancel();
		// The checks run in order: credit report label, phone label, then any text the server put
		// in resultString; only when all three pass does the screen move on.
		if(this.creditReportStatus.getText().toString().equals("未验证")){
			MessageBox.ToastShow("请先验证征信",this.getParent());
		}else if(this.isJxlValid.getText().toString().equals("未验证")){
			MessageBox.ToastShow("请先验证手机",this.getParent());
		}else if(!handler.resultString.equals("")){
			MessageBox.ToastShow(handler.resultString,this.getParent());
		}else{
			Utiltools.printE("执行了刷新的动作======");
			// 步骤0(BasicLimit的ReceiverDialog)按新申请锁定表单
			sendBroadcast(new Intent(BasicLimit.class.getName()));
			// Switches the parent container to page 1 after the broadcast has told BasicLimit to
			// lock its form.
			Utiltools.selectIPage(this.getParent(), 1);
		}
		
	} 
	
	/**
	 * 获取文件列表成功后的回调函数
	 */
	@FCallHandler(id = CMessage.NET_MSG_GETFILELIST)
	public void getFileListSuccess(){
		// initData1 runs first. It sets the lock and verification state and may start the 1037
		// lease-list request before the main list is built.
		initData1();
		
		// Cleared so that a repeated reply rebuilds the list rather than appending to it.
		popData.clear();
		// Each checklist from the server becomes two rows in popData: a title row (none without a
		// title) and then a row whose "url" list holds the optional demo, the uploaded files and
		// the command item. curIndex taken from an image's tag indexes into this list.
		for(Map<String,Object> temp:handler.resultList){
			Map<String,Object> tpm = new HashMap<String,Object>();
			
			if(temp.get("title") != null && !temp.get("title").equals("")){
				tpm.put("isHeader", "true");
				tpm.put("title", temp.get("title"));
				tpm.put("lackFiles", temp.get("lackFiles"));
				tpm.put("checklistId", temp.get("checklistId"));
				tpm.put("rfe", temp.get("rfe"));
				popData.add(tpm);
			}
			
			List<Map<String,Object>> pics = new ArrayList<Map<String,Object>>();
			Map<String,Object> tp = new HashMap<String,Object>();
			
			if(temp.get("demo") != null){
				tp = new HashMap<String,Object>();
				tp.put("demo", "demo");
				tp.put("url", temp.get("demo"));
				tp.put("checklistId", temp.get("checklistId"));
				tpm.put("lackFiles", temp.get("lackFiles"));
				pics.add(tp);
			}
			
			Map<String,Object> tp1 = new HashMap<String,Object>();
			pics.addAll((List<Map<String,Object>>)temp.get("files"));
			// Locked documents get no command item, so the row shows only the demo and the
			// existing files.
			if(!this.isHasCreditLocked()){
				tp = new HashMap<String,Object>();
				tp.put("isCommand", "true");
				tp.put("checklistId", temp.get("checklistId"));
				pics.add(tp);
			}
			// Example: a checklist with a demo and one file gives url = [demo, file, command] when
			// unlocked and [demo, file] when locked.
			tp1.put("url", pics);
			
			popData.add(tp1);
		}		  
		  
		 // The main adapter is named "all", the value the upload and delete callbacks compare
		 // listName with.
		 ula = new UploadListAdapter(popData,this,0,tag);
		 ula.setListName("all");
		
		 // Because the header is added before setAdapter, lv.getAdapter() returns a
		 // HeaderViewListAdapter wrapper, which the callbacks unwrap with getWrappedAdapter.
		 lv.addHeaderView(view);
		 lv.setAdapter(ula);
		dialog.cancel();
	}
	
	/**
	 * 选取联系人以后的回调函数
	 */
	@FCallHandler(id = 100002)
	public void gettvSend(){
		
		// tagName is the extra given to the picker in onClick, so it decides which fields the
		// chosen contact fills.
		if(handler.resultMap.get("tagName").equals("tv_se_phone"))
		{
			
			// Spaces are stripped from the picked number before it goes into the field, so the
			// mobile-number regex rule sees the bare digits.
			directPhone.setText(Utilt.removeAllSpace(handler.resultMap.get("usernumber").toString()));
		}else if(handler.resultMap.get("tagName").equals("tv_se_name")){
				emergencyName.setText(handler.resultMap.get("username").toString());
				emergencyPhone.setText(Utilt.removeAllSpace(handler.resultMap.get("usernumber").toString()));
		}
		
		
	}
	
	/**
	 * 把合同的时间返回来抛到页面上
	 */
	@FCallHandler(id = 100007)
	public void getTime(){
		// Writes the date into the form model and onto the label; either one alone would leave
		// checkData and the screen out of step.
		if(handler.resultMap.get("tagName").equals("tv_starttime")){
			initControl.setValue("leaseContractStartTime",handler.resultMap.get("leaseContractStartTime").toString());
			leaseContractStartTime.setText(handler.resultMap.get("leaseContractStartTime").toString());
		}else if(handler.resultMap.get("tagName").equals("tv_endtime")){
			initControl.setValue("leaseContractEndTime",handler.resultMap.get("leaseContractStartTime").toString());
			leaseContractEndTime.setText(handler.resultMap.get("leaseContractStartTime").toString());
		}
			
	}
	
	/**
	 * 优惠券返回的回调函数
	 */
	@FCallHandler(id = CallBackCode.CALLBACK_MSG_GETMONEY)
	public void getMonery(){ 
		Utiltools.print("13.47--"+handler.tempMap.get("typeId").toString()+"****"+handler.tempMap.get("amount").toString());
		
		// The coupon reply is read from tempMap, not resultMap: the label shows the amount and the
		// control value holds the coupon id.
		couponIds.setText(handler.tempMap.get("amount").toString());
		couponIds.setValue(handler.tempMap.get("typeId").toString());
	}
	
	/**
     * 删除照片发送消息回调
     */
    @FCallHandler(id = 1100)
    public void getSendDelete(){
    	Utiltools.print(" 发送删除图片消息*****+ ");
    	// Saved now because the delete reply needs it after resultMap may have been replaced by
    	// other results.
    	resultcurIndex = (Integer) handler.resultMap.get("curIndex");
    	//发送网络请求删除图片
    	businessService.setValue(this, handler, CMessage.NET_MSG_DELETEUPLOADFILE);
    	// The reply is routed to getDeleteUploadfile, which removes the local entry only after the
    	// server call returns.
    	businessService.DeleteUploadFile(cache.getMap("userInfo").get("objectId").toString(), handler.resultMap.get("fileObjectId").toString());
    }
    
    
    @FCallHandler(id = CMessage.NET_MSG_DELETEUPLOADFILE)
    public void getDeleteUploadfile(){
    	if(listName.equals("all")){
    		HeaderViewListAdapter ha2 = (HeaderViewListAdapter)lv.getAdapter();
	    	
	    	ula = (UploadListAdapter)ha2.getWrappedAdapter();
    	
	    	// curIndex picks the row and resultcurIndex picks the file inside its url list; e.g.
	    	// row 3 with url [demo, a, b, command] and resultcurIndex 2 removes b.
	    	List<Map<String, Object>> pics = (List) ula.listData.get(
					curIndex).get("url");
	    	pics.remove(resultcurIndex);
			ula.notifyDataSetChanged();
	   }else{
		   // The header list has no header view of its own, so its adapter is cast directly.
		   ulaHeader = (UploadListAdapter)head_list.getAdapter();
		   List<Map<String, Object>> pics = (List) ulaHeader.listData.get(
					curIndex).get("url");
			pics.remove(resultcurIndex);
			ulaHeader.notifyDataSetChanged();
	   }
    	
    }
    
	/**
	 * 资料已锁定时禁用各控件
	 */
	private void setStatus() {
		int i;
        int length;
        // Field names to disable; each is looked up on this class by reflection, so renaming a
        // field without changing this list stops it from being disabled.
        String[] cons = { "tv_se_phone","tv_landlord_phone","creditReportStatus",
                "isJxlValid","couponCount","hasLeaseContract",
        		"noLeaseContractReason","directType",
                "ownerAddress","directPhone",
                "emergencyPhone",
                "proprietorPhone",
                "button",
                "time_tv","tv_se_name","leaseContractStartTime",
                "leaseContractEndTime","landlordPhone",
                "directName","leaseYearAmt","proprietorName","proprietorPhone",
                "emergencyName"
                
                
                };
        		
         
        // Reads creditData straight from the application cache, the same map isHasCreditLocked
        // reads.
        Map<String, Object> creditData = MyApplication.getApplication()
                .getLocalCache().getMap("creditData");
        if(creditData.get("isDocumentLocked") == null){
        }
        String isAmountLocked = (String) creditData.get("isDocumentLocked");
		Utiltools.print("isDocumentLocked 的值是:"+isAmountLocked);
        // As in isHasCreditLocked, a missing isDocumentLocked is read as not locked.
        if ("1".equals(isAmountLocked)) {
           
            // Each name is handled on its own: a missing field or a reflection error is logged and
            // the loop goes on with the next name.
            for (i = 0, length = cons.length; i < length; i++) {
                String name = cons[i];
                try {
                    Field field;
                    View view;
                    // getDeclaredField reaches the private fields; setAccessible(true) is needed
                    // before field.get can read them.
                    field = UploadFile1Activity.this.getClass()
                            .getDeclaredField(name);
                    field.setAccessible(true);
                    view = (View) field.get(UploadFile1Activity.this);
                    // Fields that are declared but were never bound are null and are skipped.
                    if (view != null) {
                        view.setEnabled(false);
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

        }
	}

	public void initData1() {
		  // When locked, the submit area is hidden and NotEdit greys the fields; otherwise the
		  // submit area is shown again.
		  if("1".equals(this.cache.getMap("creditData").get("isDocumentLocked"))){
			  this.findViewById(R.id.ry_button).setVisibility(View.GONE);
			  this.NotEdit();   	 
		  }else{
			  this.findViewById(R.id.ry_button).setVisibility(View.VISIBLE);  
		  }
		// A verified phone or credit report turns its label into a disabled "已验证" so it can no
		// longer open the verification screen.
		if(this.cache.getMap("userInfo").get("isJxlValid").equals("1")){
			this.isJxlValid.setText("已验证");
			this.isJxlValid.setEnabled(false);
			this.isJxlValid.setTextColor(getResources().getColor(R.color.bg_home));
		}
		if(this.cache.getMap("creditData").get("creditReportStatus")
				.equals("1")){
			this.creditReportStatus.setText("已验证");
			this.creditReportStatus.setEnabled(false);
			this.creditReportStatus.setTextColor(getResources().getColor(R.color.bg_home));
		}
		
		// Contract value "1" shows the landlord phone row and loads the lease picture list (1037).
		// Value "0" shows the reason row, and the reason value then picks the extra rows and
		// whether that list is loaded.
		if(this.cache.getMap("userInfo").get("hasLeaseContract").equals("1")){
			this.ly_landlordphone.setVisibility(View.VISIBLE);
		
			/**
			 * 获取图片列表
			 * 
			 */
			businessService.setValue(this, handler, 1037);
			// "39" is passed through as getListFileById's second argument; the reply goes to
			// getHeadFileList.
			businessService.getListFileById(cache.getMap("userInfo").get("objectId").toString(),"39",null);
			
		}else if(this.cache.getMap("userInfo").get("hasLeaseContract").equals("0")){
			ly_contract.setVisibility(View.VISIBLE);
			
			// Reason "3" shows the date, rent and owner rows and loads no pictures; reasons "2"
			// and "1" load the lease list, and "2" also shows the owner rows.
			if(this.cache.getMap("userInfo").get("noLeaseContractReason").equals("3")){
				this.ly_starttime.setVisibility(View.VISIBLE);
				this.ly_endtime.setVisibility(View.VISIBLE);
				this.ly_yearrent.setVisibility(View.VISIBLE);
				this.ly_ownername.setVisibility(View.VISIBLE);
				this.ly_ownerphone.setVisibility(View.VISIBLE);
			}else if(this.cache.getMap("userInfo").get("noLeaseContractReason").equals("2")){
				/**
    			 * 获取图片列表
    			 * 
    			 */
    			businessService.setValue(this, handler, 1037);
    			businessService.getListFileById(cache.getMap("userInfo").get("objectId").toString(),
										    		"39",null);
    			
    			this.ly_ownername.setVisibility(View.VISIBLE);
				this.ly_ownerphone.setVisibility(View.VISIBLE);

			}else if(this.cache.getMap("userInfo").get("noLeaseContractReason").equals("1")){
				/**
    			 * 获取图片列表
    			 * 
    			 */
    			businessService.setValue(this, handler, 1037);
    			businessService.getListFileById(cache.getMap("userInfo").get("objectId").toString(),
										    		"39",null);
			}
		}
		
	}

	/**
     * 资料是否已锁定
     */
    public boolean isHasCreditLocked() {
        Map<String, Object> creditData = MyApplication.getApplication()
                .getLocalCache().getMap("creditData");
        if(creditData.get("isDocumentLocked") == null){
        }
        String isAmountLocked = (String) creditData.get("isDocumentLocked");
		Utiltools.print("isDocumentLocked 的值是:"+isAmountLocked);
		// Only the string "1" counts as locked; a missing key or any other value gives false.
		if(isAmountLocked != null && isAmountLocked.equals("1")){
			return true;
		}
		return false;
	}
    
    /**
	 * 图片上传列表数据
	 */
	List<Map<String,Object>> popData = new ArrayList<Map<String,Object>>();
	
	/**
	 * 头部
	 */
	@FCallHandler(id = 1037)
	public void getHeadFileList(){
		// A new list is built on each reply, so switching the contract choice and reloading
		// replaces the header rows.
		this.headData = new ArrayList<Map<String,Object>>();
		
		for(Map<String,Object> temp:handler.resultList){
			Map<String,Object> tpm = new HashMap<String,Object>();
			
			if(temp.get("title") != null && !temp.get("title").equals("")){
				tpm.put("isHeader", "true");
				tpm.put("title", temp.get("title"));
				tpm.put("checklistId", temp.get("checklistId"));
				tpm.put("rfe", temp.get("rfe"));
				this.headData.add(tpm);
			}
			
			List<Map<String,Object>> pics = new ArrayList<Map<String,Object>>();
			Map<String,Object> tp = new HashMap<String,Object>();
			
			if(temp.get("demo") != null){
				tp = new HashMap<String,Object>();
				tp.put("demo", "demo");
				tp.put("url", temp.get("demo"));
				tp.put("checklistId", temp.get("checklistId"));
				tp.put("lackFiles", temp.get("lackFiles"));
				tpm.put("lackFiles", temp.get("lackFiles"));
				pics.add(tp);
			}
			
			Map<String,Object> tp1 = new HashMap<String,Object>();
			pics.addAll((List<Map<String,Object>>)temp.get("files"));
			// Same row layout as getFileListSuccess: a title row, then a picture row whose url
			// ends with a command item when unlocked.
			if(!this.isHasCreditLocked()){
				tp = new HashMap<String,Object>();
				tp.put("isCommand", "true");
				tp.put("checklistId", temp.get("checklistId"));
				pics.add(tp);
			}
			tp1.put("url", pics);
			
			this.headData.add(tp1);
		}
		
		ulaHeader = new UploadListAdapter(this.headData,this,0,tag);
		
		ulaHeader.setListName("header");
		
		// The header list sits inside the outer list's header, so its height is set from its
		// children to show every row.
		head_list.setAdapter(ulaHeader);
		// 租赁合同图片列表在外层列表的表头里，按内容定高才能全部显示
		Utiltools.setListViewHeightBasedOnChildren(head_list);
		
		// Closes any progress dialog still open; the list is already set on the view at this
		// point.
		this.dialog.cancel();
		
		ulaHeader.notifyDataSetChanged();
		
	}
	
	List<Map<String,Object>> headData= new ArrayList<Map<String,Object>>();
	
	@FCallHandler(id = CMessage.NET_MSG_UPLOADFILE)
	public void getUploadFile(){
		this.dialog.cancel();
		
    	  /**
    	   * 添加
    	   */
		  
		  if(listName.equals("all")){
			    // Unwraps the adapter that addHeaderView forced around ula.
			    HeaderViewListAdapter ha2 = (HeaderViewListAdapter)lv.getAdapter();
		    	
		    	ula = (UploadListAdapter)ha2.getWrappedAdapter();
		    	
		    	Map<String,Object> row =ula.listData.get(curIndex);
		    	Utiltools.print("row=====>"+row+"****"+curIndex);
		    	
		    	List<Map<String, Object>> pics = (List<Map<String, Object>>) row
						.get("url");
		    	
		    	// The uploaded file's objectId is copied to fileId, and the checklist id saved
		    	// when the image was tapped is attached, before the map joins the row.
		    	handler.resultMap.put("fileId", handler.resultMap.get("objectId"));
		    	handler.resultMap.put("checklistId", ckId);
		    	
		    	// The new file goes just before the last item so the command item stays last; e.g.
		    	// [demo, a, command] becomes [demo, a, new, command]. The map inserted is
		    	// handler.resultMap itself.
		    	Map<String, Object> old = pics.get(pics.size() - 1);
				pics.remove(pics.size() - 1);
				pics.add(handler.resultMap);
				pics.add(old);
		    	ula.notifyDataSetChanged();
		    }else{
		    	
		    	ulaHeader = (UploadListAdapter)head_list.getAdapter();
		    	
		    	Map<String,Object> row =ulaHeader.listData.get(curIndex);
		    	Utiltools.print("row=====>"+row+"****"+curIndex);
		    	
		    	List<Map<String, Object>> pics = (List<Map<String, Object>>) row
						.get("url");
		    	
		    	handler.resultMap.put("fileId", handler.resultMap.get("objectId"));
		    	handler.resultMap.put("checklistId", ckId);
		    	
		    	Map<String, Object> old = pics.get(pics.size() - 1);
				pics.remove(pics.size() - 1);
				pics.add(handler.resultMap);
				pics.add(old);
				
		    	ulaHeader.notifyDataSetChanged();
		    }
		
	
	}
	
	/**
	 * 手机验证
	 */
	@FCallHandler(id = 1050)
	public void updateJXL(){
		Utiltools.printE("--手机验证--");
    	// "0" shows "未验证" and any other cached value shows "已验证".
    	String s = this.cache.getMap("userInfo").get("isJxlValid").toString().equals("0") ? "未验证" : "已验证";
    	this.isJxlValid.setText(s);
    	this.isJxlValid.setTextColor(getResources().getColor(R.color.bg_home));
	}
	
	/**
	 * 征信认证
	 */
	@FCallHandler(id = 1051)
	public void updateCreditReport(){
		// Same mapping for the credit report. The label is also disabled here, whatever the
		// status.
		String s = this.cache.getMap("creditData").get("creditReportStatus").toString().equals("0") ? "未验证" : "已验证";
	    this.creditReportStatus.setText(s);
	    this.creditReportStatus.setTextColor(getResources().getColor(R.color.bg_home));
	    this.creditReportStatus.setEnabled(false);
	}
	
	
	@Override 
    //触碰屏幕隐藏软键盘  
    public boolean onTouchEvent(MotionEvent event){  
        // On a touch down, the soft keyboard is hidden from the focused view's window; the event
        // still goes on to super.
        if(event.getAction() == MotionEvent.ACTION_DOWN){  
            System.out.println("down");  
             
            //隐藏软键盘  
            if(this.getCurrentFocus()!=null&&this.getCurrentFocus().getWindowToken()!=null){  
            	 
            	InputMethodManager   imm = (InputMethodManager)   
            	   getSystemService(Context.INPUT_METHOD_SERVICE);
            	imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),   
            	     InputMethodManager.HIDE_NOT_ALWAYS); 
            	
            }  
                 
        }  
        return super.onTouchEvent(event);  
    } 
	
	/**
	 * 是否有租赁合同的选择适配器
	 * @return
	 */
	public LinkBaseAdapter getTenancyAdapter(){
		
		LinkBaseAdapter adapterTenancy = new LinkBaseAdapter( false);
		LinkPage lkTenancy = new LinkPage("请选择", 0);
		 
		// The options come from the cached userInfo list selHasLeaseContract. Each item must hold
		// "id" and "title", which callBack reads.
		lkTenancy.setData((List<Object>) this.cache.getMap("userInfo").get("selHasLeaseContract"));
		adapterTenancy.addLinkPage(lkTenancy);
		return adapterTenancy;
	}
	
	/**
	 * 没有租赁合同原因的选择适配器
	 * @return
	 */
	public LinkBaseAdapter getContractAdapter(){
		
		LinkBaseAdapter adapterTenancy = new LinkBaseAdapter( false);
		LinkPage lkTenancy = new LinkPage("请选择", 0);
		// Options come from selNoLeaseContractReason. initData indexes this list with the reason
		// value minus one.
		lkTenancy.setData((List<Object>) this.cache.getMap("userInfo").get("selNoLeaseContractReason"));
		adapterTenancy.addLinkPage(lkTenancy);
		return adapterTenancy;
	}
	
	/**
	 * 获取ip地址的回调函数
	 */
	@FCallHandler(id = CMessage.NET_MSG_GETIPAdDDRESS)
	public void  IpAddress(){
		
		cache.putString("ip", handler.resultString);
		Utiltools.print("13=====1.28"+handler.resultString);
	}
	
	public LinkBaseAdapter getRelativeAdapter(){
		
		// Fixed options with ids "0" to "2"; callBack stores the chosen title, not the id, as
		// directType's value.
		LinkBaseAdapter adapterTenancy = new LinkBaseAdapter(false);
		LinkPage lkTenancy = new LinkPage("请选择", 0);
		List<Object> list1 = new ArrayList<Object>();
		Map<String,Object> tem = new HashMap<String,Object>();
		tem.put("id", "0");
		tem.put("title", "父母");
		list1.add(tem);
		
		Map<String,Object> tem1 = new HashMap<String,Object>();
		tem1.put("id", "1");
		tem1.put("title", "子女");
		list1.add(tem1);
		
		Map<String,Object> tem2 = new HashMap<String,Object>();
		tem2.put("id", "2");
		tem2.put("title", "配偶");
		list1.add(tem2);
		lkTenancy.setData(list1);
		adapterTenancy.addLinkPage(lkTenancy);
		return adapterTenancy;
	}
	
	 /**
     * 可连接Activity调用回调<br>
     * 当不同页面链接调用有多个,可用handler传递参数作区分处理
     * handler.resultMap携带参数中一定包含:<br>
     * set:boolean<br>
     * true:提交用户所选内容<br>
     * adapter:获取提交adapter的内容
     * tagName:提交“多级选择框”标识
     */
	@FCallHandler(id = 100005)
    public void callBack(){
		// "set" must be present and a Boolean; false means the picker was dismissed without a
		// choice, and nothing changes.
		boolean selected = (Boolean) handler.resultMap.get("set");
		
		if(selected){
			LinkBaseAdapter adapter = (LinkBaseAdapter)handler.resultMap.get("adapter");
			
			//直接返回的
			List<Object> list = adapter.getSelectedItems();
			String tagName =handler.resultMap.get("tagName").toString();
			Utiltools.print(tagName+"00000");
			if(tagName.equals("tv_tenancy"))
			{
				String tenancyTitle = ((Map<String,Object>)list.get(0)).get("title").toString();
				// The option's id becomes the hasLeaseContract value, and that value is read back
				// from the view below to pick the rule set in addMain.
				this.initControl.setValue("hasLeaseContract", ((Map<String,Object>)list.get(0)).get("id").toString());
				this.noLeaseContractReason.setText(tenancyTitle);
				this.hasLeaseContract.setText(tenancyTitle);
				
				// "有" (has a contract) shows the landlord phone and lease pictures, hides every
				// no-contract row, clears the reason and reloads the lease list.
				if(tenancyTitle.equals("有")){
					this.ly_landlordphone.setVisibility(View.VISIBLE);
					this.head_list.setVisibility(View.VISIBLE);
					
					 
					this.ly_contract.setVisibility(View.GONE);
					this.ly_ownername.setVisibility(View.GONE);
					this.ly_ownerphone.setVisibility(View.GONE);
					this.ly_starttime.setVisibility(View.GONE);
					this.ly_endtime.setVisibility(View.GONE);
					this.ly_yearrent.setVisibility(View.GONE);
					
					String tp =(String)this.hasLeaseContract.getValue();
					
					 
					this.addMain(tp);
					
					this.initControl.setValue("noLeaseContractReason", "");
					
					/**
	    			 * 获取图片列表
	    			 * 
	    			 */
	    			businessService.setValue(this, handler, 1037);
	    			businessService.getListFileById(cache.getMap("userInfo").get("objectId").toString(),"39",null);
	    			 
					 
				}else if(tenancyTitle.equals("无")){
					
					
					this.head_list.setVisibility(View.GONE);
					 
					this.ly_contract.setVisibility(View.VISIBLE);
					this.ly_landlordphone.setVisibility(View.GONE);
					this.ly_ownername.setVisibility(View.GONE);
					this.ly_ownerphone.setVisibility(View.GONE);
					this.ly_starttime.setVisibility(View.GONE);
					this.ly_endtime.setVisibility(View.GONE);
					this.ly_yearrent.setVisibility(View.GONE);
					
					this.initControl.setValue("noLeaseContractReason", "");
					noLeaseContractReason.setText("");
					
					String tp =(String)this.hasLeaseContract.getValue();
					
					this.addMain(tp);
					
				}
			}else  if(tagName.equals("tv_contract")){
				
				
				// The reason id becomes the control value; the titles below choose the visible
				// rows.
				String contractTitle = ((Map<String,Object>)list.get(0)).get("title").toString();
				this.initControl.setValue("noLeaseContractReason", ((Map<String,Object>)list.get(0)).get("id").toString());
				noLeaseContractReason.setText(contractTitle);
				// "自有房产" (own property) shows the lease pictures and hides every other lease row.
				if(contractTitle.equals("自有房产")){
					Utiltools.print("自有房产****************+zhangsan");
					this.head_list.setVisibility(View.VISIBLE);
					/**
	    			 * 获取图片列表
	    			 * 
	    			 */
	    			businessService.setValue(this, handler, 1037);
	    			businessService.getListFileById(cache.getMap("userInfo").get("objectId").toString(),
										    		"39",null);
	    			
					this.ly_landlordphone.setVisibility(View.GONE);
					this.ly_ownername.setVisibility(View.GONE);
					this.ly_ownerphone.setVisibility(View.GONE);
					this.ly_starttime.setVisibility(View.GONE);
					this.ly_endtime.setVisibility(View.GONE);
					this.ly_yearrent.setVisibility(View.GONE);
					 
					
				}else if(contractTitle.equals("无偿使用")){
					
					this.ly_ownername.setVisibility(View.VISIBLE);
					this.ly_ownerphone.setVisibility(View.VISIBLE);
					
					
					this.ly_landlordphone.setVisibility(View.GONE);
					this.ly_starttime.setVisibility(View.GONE);
					this.ly_endtime.setVisibility(View.GONE);
					this.ly_yearrent.setVisibility(View.GONE);
					
					/**
	    			 * 获取图片列表
	    			 * 
	    			 */
	    			businessService.setValue(this, handler, 1037);
	    			businessService.getListFileById(cache.getMap("userInfo").get("objectId").toString(),
										    		"39",null);
	    			
	    			
					this.head_list.setVisibility(View.VISIBLE);
					
				}else if(contractTitle.equals("合同丢失")){
					this.ly_starttime.setVisibility(View.VISIBLE);
					this.ly_endtime.setVisibility(View.VISIBLE);
					this.ly_yearrent.setVisibility(View.VISIBLE);
					this.ly_ownername.setVisibility(View.VISIBLE);
					this.ly_ownerphone.setVisibility(View.VISIBLE);
					
					this.ly_landlordphone.setVisibility(View.GONE);
					
					 
					this.head_list.setVisibility(View.GONE);
					
				}
			}else if(tagName.equals("tv_relatives"))//直系亲戚
			{
				// The relative type is stored as the chosen title, e.g. "父母", not as its id.
				this.initControl.setValue("directType", ((Map<String,Object>)list.get(0)).get("title").toString());
				directType.setText(((Map<String,Object>)list.get(0)).get("title").toString());
			}
			// Runs the rules again after the change; the returned control is not used here.
			this.initControl.checkData();
	    }
		
    }
		
	private void addMain(String value) {
		
		/**
		 * 是否有租赁合同
		 */
		if(value.equals("0")){
			
			// All main rules are removed first so that switching the contract choice does not pile
			// up rule sets.
			this.initControl.removeAllMainRule();
			// Each rule pairs a control name and a value with a list of dependent control names.
			// For no contract, the reason field is tied to value "0".
			this.initControl.addMainRule(new ControlExistRuleImp("hasLeaseContract", "0",new String[]{"noLeaseContractReason"}));
			// The lists match the rows callBack shows: reason "1" has no extra fields, "2" the
			// owner name and phone, and "3" the dates, rent and owner fields; in each case the
			// landlord phone is in the not-exist list.
			this.initControl.addMainRule(new ControlNotExistRuleImp("noLeaseContractReason", "1",new String[]{"landlordPhone","proprietorName",
					"proprietorPhone","leaseContractStartTime","leaseContractEndTime","leaseYearAmt"}));
			this.initControl.addMainRule(new ControlExistRuleImp("noLeaseContractReason", "2",new String[]{"proprietorName","proprietorPhone"}));
			this.initControl.addMainRule(new ControlNotExistRuleImp("noLeaseContractReason", "2",new String[]{"landlordPhone",
					"leaseContractStartTime","leaseContractEndTime","leaseYearAmt"}));
			this.initControl.addMainRule(new ControlExistRuleImp("noLeaseContractReason", "3",new String[]{"leaseContractStartTime",
					"leaseContractEndTime","leaseYearAmt","proprietorName","proprietorPhone"}));
			
			this.initControl.addMainRule(new ControlNotExistRuleImp("noLeaseContractReason", "3",new String[]{"landlordPhone"}));
		
			
		}else{
			
			// Any value other than "0", including "1" or an empty string, installs the contract
			// rule set: landlord phone in the exist list, and every no-contract field in the
			// not-exist list.
			this.initControl.removeAllMainRule();
			this.initControl.addMainRule(new ControlExistRuleImp("hasLeaseContract", "1",new String[]{"landlordPhone"}));
			this.initControl.addMainRule(new ControlNotExistRuleImp("hasLeaseContract", "1",new String[]{"noLeaseContractReason","proprietorName","proprietorPhone",
					"leaseContractStartTime","leaseContractEndTime","leaseYearAmt"}));
		 
		}
	}
	
	/**
	 * 设置控件的值
	 * Control显示controls
	 */
	private class MInitControlValue extends InitControlValue{
		/**
		 * 构造函数
		 * @param context
		 */
		public MInitControlValue(Context context) {
			super(context);
		}
		
		
		@Override
		public void initData() {
			// userInfo supplies the starting value of every editable field; the credit maps are
			// read through cache again below.
			MMap<String,Object> userInfo = cache.getMap("userInfo");
			MMap<String,Object> creditInfo = new MMap<String,Object>();
			
			if(cache.getMap("creditInfo") == null){
				creditInfo = new MMap<String,Object>();
			}else{
				creditInfo = cache.getMap("creditInfo");
			}
			
			
			MMap<String,Object> creditData = new MMap<String,Object>();
			if(cache.getMap("creditData") == null){
				creditData = new MMap<String,Object>();
			}else{
				creditData = cache.getMap("creditData");
			}
			
		
			String value = "";
			// "0" starts the label as "未验证" and anything else as "已验证"; the EqualsRuleImp below
			// accepts only "已验证".
			if(UploadFile1Activity.this.cache.getMap("userInfo").get("isJxlValid").toString().equals("0")){//0未验证1验证
				value = "未验证";
			}else{
				value = "已验证";
			}
			
			
			//是否电话验证不能为未验证
			AbsControlProperties isJxlValid = new InitTextView("isJxlValid",this.context,value).setCheckRule(false);
			isJxlValid.addRule(new EqualsRuleImp("请验证手机",new Object[]{"已验证"}));
			controls.add(isJxlValid);
			
			if(UploadFile1Activity.this.cache.getMap("creditData").get("creditReportStatus").toString().equals("0")){//0未验证1已验证
				value = "未验证";
			}else{
				value = "已验证";
			}
			
			//征信报告必须为已验证
			AbsControlProperties creditReportStatus = new InitTextView("creditReportStatus",this.context,value).setCheckRule(false);
			creditReportStatus.addRule(new EqualsRuleImp("请验证征信报告",new Object[]{"已验证"}));
			controls.add(creditReportStatus);
			/**添加 优惠券**/
			AbsControlProperties couponCount = new InitMTextView("couponIds",this.context,
					UploadFile1Activity.this.cache.getMap("coupons").get("id", ""),
					 Convert.convertToString(UploadFile1Activity.this.cache.getMap("coupons").get("amount", "")));
			// The coupon control has no rule; it starts with the cached coupon id as its value and
			// the amount as its text.
			controls.add(couponCount);
            
            /**居住地址不能 为空**/  
			AbsControlProperties ownerAddress = new InitEditText("ownerAddress",this.context,userInfo.get("ownerAddress"));
			ownerAddress.addRule(new EmptyRuleImp("居住地址不能为空", null));
			controls.add(ownerAddress);
			
			// directType's text and value both start from the cached value, so this key must be
			// present, or toString fails.
			AbsControlProperties directType = new InitMTextView("directType",this.context,userInfo.get("directType"),userInfo.get("directType").toString());
			directType.addRule(new EmptyRuleImp("直系亲戚类型不能为空", null));
			controls.add(directType); 
			
			
			//直系亲属姓名
			AbsControlProperties directName = new InitEditText("directName",this.context,userInfo.get("directName"));
			directName.addRule(new EmptyRuleImp("直系亲属姓名不能为空", null));
			controls.add(directName);
			
			//直系亲戚的手机号
			AbsControlProperties directPhone = new InitEditText("directPhone",this.context,userInfo.get("directPhone"));
			directPhone.addRule(new EmptyRuleImp("直系亲戚手机号不能为空", null));
			// The empty check is added before the regex, so an empty phone reports the empty
			// message first.
			directPhone.addRule(new RegexRuleImp("直系亲戚手机号格式不正确",new Object[]{Regx.Mobile}));
			controls.add(directPhone);
			
			//紧急联系人姓名
			AbsControlProperties emergencyName = new InitEditText("emergencyName",this.context,userInfo.get("emergencyName"));
			emergencyName.addRule(new EmptyRuleImp("紧急联系人姓名不能为空", null));
			controls.add(emergencyName);
					
			//紧急联系人手机 
			AbsControlProperties emergencyPhone = new InitEditText("emergencyPhone",this.context,userInfo.get("emergencyPhone"));
			emergencyPhone.addRule(new EmptyRuleImp("紧急联系人手机不能为空", null));
			emergencyPhone.addRule(new RegexRuleImp("紧急联系人手机号格式不正确",new Object[]{Regx.Mobile}));
			controls.add(emergencyPhone);
			
			
			//添加是否有租赁合同检查规则
 		  	String title = "";
			// An empty value means the question has not been answered yet, and the title stays
			// empty.
			String value2 = UploadFile1Activity.this.cache.getMap("userInfo").get("hasLeaseContract","").toString();
			if(!value2.equals("")){
				
				// The value itself is the index: value "1" takes item 1 of selHasLeaseContract,
				// the second item.
				title = ((List<Map<String, Object>>) UploadFile1Activity.this.cache.getMap("userInfo").get("selHasLeaseContract")).get(Integer.parseInt(value2)).get("title").toString();
				
			}
			
			AbsControlProperties hasLeaseContract = new InitMTextView("hasLeaseContract",this.context,value2,title);
			hasLeaseContract.addRule(new EmptyRuleImp("是否有租赁合同不能为空", null));
			controls.add(hasLeaseContract);
 			
			
			//添加为什么没有租赁合同检查规则
 		  	title = "";
			value2 = UploadFile1Activity.this.cache.getMap("userInfo").get("noLeaseContractReason","").toString();
			if(!value2.equals("")){
				if(value2.equals("")){
					title = "";
				}else{
					// The reason value is one-based here: value "2" takes item 1 of
					// selNoLeaseContractReason.
					title = (String) ((List<Map<String, Object>>) UploadFile1Activity.this.cache.getMap("userInfo").get("selNoLeaseContractReason")).get(Integer.parseInt(value2) - 1).get("title");
				}
				 
			}
			AbsControlProperties noLeaseContractReason = new InitMTextView("noLeaseContractReason",this.context,value2,title);
			noLeaseContractReason.addRule(new EmptyRuleImp("为什么没有租赁合同不能为空", null));
			
			controls.add(noLeaseContractReason);
			
			//合同日期1
			AbsControlProperties leaseContractStartTime = new InitTextView("leaseContractStartTime",this.context,UploadFile1Activity.this.cache.getMap("userInfo").get("leaseContractStartTime").toString().replace(" 00:00:00", ""));
			leaseContractStartTime.addRule(new EmptyRuleImp("合同开始日期不能为空", null));
			// The start date is compared with today's date using "lt"; the end date below uses
			// "gt".
			leaseContractStartTime.addRule(new DateCompRuleImp("开始时间不能大于合同开始时间",new Object[]{"lt",DateCompRuleImp.getCurrentDateToString()}));
			controls.add(leaseContractStartTime);
			
			//合同日期2
			AbsControlProperties leaseContractEndTime = new InitTextView("leaseContractEndTime",this.context,UploadFile1Activity.this.cache.getMap("userInfo").get("leaseContractEndTime").toString().replace(" 00:00:00", ""));
			leaseContractEndTime.addRule(new EmptyRuleImp("结束时间不能为空", null));
			leaseContractEndTime.addRule(new DateCompRuleImp("结束时间不能小于当前时间",new Object[]{"gt",DateCompRuleImp.getCurrentDateToString()}));
			controls.add(leaseContractEndTime);
			
			//房东电话号码
			AbsControlProperties landlordPhone = new InitEditText("landlordPhone",this.context,userInfo.get("landlordPhone"));
			landlordPhone.addRule(new EmptyRuleImp("房东电话号码不能为空", null));
			landlordPhone.addRule(new RegexRuleImp("房东电话号码式不正确",new Object[]{Regx.Mobile}));
			controls.add(landlordPhone);
			
			//年租金
			AbsControlProperties leaseYearAmt = new InitEditText("leaseYearAmt",this.context,userInfo.get("leaseYearAmt"));
			leaseYearAmt.addRule(new EmptyRuleImp("年租金不能为空", null));
			controls.add(leaseYearAmt);
			
			//业主姓名
			AbsControlProperties proprietorName = new InitEditText("proprietorName",this.context,userInfo.get("proprietorName"));
			proprietorName.addRule(new EmptyRuleImp("业主姓名不能为空", null));
			controls.add(proprietorName);
			
			//业主电话
			AbsControlProperties proprietorPhone = new InitEditText("proprietorPhone",this.context,userInfo.get("proprietorPhone"));
			proprietorPhone.addRule(new EmptyRuleImp("业主电话不能为空", null));
			proprietorPhone.addRule(new RegexRuleImp("业主电话号码式不正确",new Object[]{Regx.Mobile}));
			controls.add(proprietorPhone);
			
			//根据是否有租赁合同添加主规则
			String tp =(String)hasLeaseContract.getValue();
			 
			// Installs the lease rule set that matches the cached contract answer; an empty answer
			// gets the contract rules.
			UploadFile1Activity.this.addMain(tp);
			
		}//初始化完成
		
	}

	public boolean checkPictureIsUpload() {
		return false;
	}
	
	/**
	 * 添加默认值和不可操作标志
	 */	
	public void NotEdit(){
		//设置文字颜色
		ownerAddress.setTextColor(getResources().getColor(R.color.c8c8ce));
		// Only colours, drawables and picker visibility change here; disabling the fields
		// themselves is done by setStatus.
		directName.setTextColor(getResources().getColor(R.color.c8c8ce));
		directPhone.setTextColor(getResources().getColor(R.color.c8c8ce));
		emergencyName.setTextColor(getResources().getColor(R.color.c8c8ce));
		emergencyPhone.setTextColor(getResources().getColor(R.color.c8c8ce));
		landlordPhone.setTextColor(getResources().getColor(R.color.c8c8ce));
		leaseYearAmt.setTextColor(getResources().getColor(R.color.c8c8ce));
		proprietorName.setTextColor(getResources().getColor(R.color.c8c8ce));
		proprietorPhone.setTextColor(getResources().getColor(R.color.c8c8ce));
		couponIds.setTextColor(getResources().getColor(R.color.c8c8ce));
		couponIds.setEnabled(false);
		// Removes the compound drawables from the tappable labels.
		this.creditReportStatus.setCompoundDrawables(null, null, null, null);
		isJxlValid.setCompoundDrawables(null, null, null, null);
		couponIds.setCompoundDrawables(null, null, null, null);
		directType.setCompoundDrawables(null, null, null, null);
		noLeaseContractReason.setCompoundDrawables(null, null, null, null);
		leaseContractStartTime.setCompoundDrawables(null, null, null, null);
		leaseContractEndTime.setCompoundDrawables(null, null, null, null);
		hasLeaseContract.setCompoundDrawables(null, null, null, null);
		
		// Hides both contact-picker buttons so the locked numbers cannot be replaced.
		tv_se_phone.setVisibility(View.GONE);
		tv_se_name.setVisibility(View.GONE);
		
		
	}

	/**
	 * 判断是否上传图片
	 *  
	 */

	public boolean isPicUpload() {
		if(this.hasLeaseContract.getText().toString().trim().equals("有") 
				|| this.noLeaseContractReason.getText().toString().trim().equals("自有房产")
				|| this.noLeaseContractReason.getText().toString().trim().equals("无偿使用")){
			List<Map<String,Object>> pics = (List<Map<String, Object>>) ulaHeader.listData.get(1).get("url");
			
				int	len = 0;
			for (Map<String, Object> temp : pics) {
				if(temp.get("url") != null && !temp.get("url").equals("")){
					len++;
				}
		     }
			return false;
		}
		return false;
		
		
	}
}
