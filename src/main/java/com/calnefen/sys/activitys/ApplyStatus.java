/*
 * Lists the user's applications and lets the user start a new one, with shared data kept in
 * MyApplication.getGlobalVar(). onCreate wires the list, handler and buttons, then asks for credit
 * status. The 10047 reply fills the status map and the list adapter. The create button sends a
 * request only when that map allows it, and the 10026 reply replaces the global data sets and
 * offers a jump to Home. Item taps set the static UploadFileMainActivity.tag before opening that
 * screen, and on a first visit a full-screen guide image covers the page until it is tapped.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnefen.sys.adapter.ApplyStatusAdapter;
import com.calnefen.sys.common.CustomHandler;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.tools.Utiltools;
import com.calnefen.sys.view.Constant;
import com.calnefen.sys.widget.iosDailog;
import com.dratavex.sys.R;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请进度
 */
public class ApplyStatus  extends BaseActivity  {
	private Button button;
	private ListView lv;
	/**
	 * Read once from the global merchant info in onCreate and only logged.
	 */
	List<Map<String, Object>> credit;
	/**
	 * Set only by the 10047 reply; the item-click and create-button listeners both read it, so
	 * they depend on that reply having arrived.
	 */
	private Map<String,Object> status;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_status_view);
		TCAgent.onPageStart(this, "我的申请");
		
		setHeaderFields(0, R.string.my_application, 0, R.drawable.back, 0, 0);
		dialog = new ProgressDialog(this);
		
		button = (Button)findViewById(R.id.applyStatusButton);
		
		lv = (ListView)findViewById(R.id.applyStatusList);
		
		credit = MyApplication.getGlobalVar().getMerchantInfo();
		Utiltools.print(credit+"");
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				//通过所属类别显示页面
				 @SuppressWarnings("unchecked")
				 List<Map<String,Object>> items =  (List<Map<String, Object>>) status.get("items");
				
				// Only the first row can leave tag empty, and only when its first item has
				// editable true. Every other row, and a non-editable first row, sets "tag"; for
				// example, position 2 sets "tag" without looking at editable.
				if(position==0)
				{
					// The cast unboxes the value, so the first item's editable entry is expected
					// to be a JSON boolean.
					if( (Boolean) items.get(0).get("editable")==true )
					{
						UploadFileMainActivity.tag="";
					}
					else
					{
						UploadFileMainActivity.tag="tag";
					}
					 
				}
				else if(position>0)
				{
					UploadFileMainActivity.tag="tag";		
				}
				
				try {
					// The target class is resolved by name at run time; if it is not found, the
					// trace is printed and no screen opens.
					Intent intent = new Intent(ApplyStatus.this, Class.forName("com.calnefen.sys.activitys.UploadFileMainActivity"));
					startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		
		cHandler = new CustomHandler(this, dialog){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				
				
				case 10026:
					// Gson parses into a raw Map, so nested objects come back as maps and lists,
					// which are cast unchecked to each setter's type.
					Map<String,Object> result = new Gson().fromJson(msg.getData().getString("result"), Map.class);
					
					// Each reply key replaces the matching global value; a key that is absent
					// passes null to its setter.
					MyApplication.getGlobalVar().setMerchantInfo((List<Map<String, Object>>) result.get("merchantInfo"));
					MyApplication.getGlobalVar().setUserInfo((Map<String, Object>) result.get("userInfo"));
					MyApplication.getGlobalVar().setCreditData((Map<String, Object>) result.get("creditData"));
					MyApplication.getGlobalVar().setHomeStatus((List<Map<String, Object>>) result.get("homeStatus"));
					MyApplication.getGlobalVar().setOtherData((Map<String, String>) result.get("ext"));
					
					
					MyApplication.getGlobalVar().setTsed((Map<String, Object>) result.get("tsed"));
					MyApplication.getGlobalVar().setMyLimit((List<Map<String, Object>>) result.get("MyLimit"));
					MyApplication.getGlobalVar().setMyAccount((List<Map<String, Object>>) result.get("MyAccount"));
					MyApplication.getGlobalVar().setMoreInfo((List<Map<String, Object>>) result.get("moreInfo"));
					
					// The first listener dismisses the alert and opens Home; the second only
					// cancels the alert.
					iosDailog.CustomAlert("温馨提示", "新的申请已经创建成功",
							ApplyStatus.this, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(ApplyStatus.this, Home.class);
									dialog.dismiss();
									startActivity(intent);
								}
							}, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
					break;
				case 10047:
					// The reply is stored globally and then read back, so status holds whatever
					// getStatus returns rather than the freshly parsed map.
					dialog.cancel();
					status  =  new Gson().fromJson(msg.getData().getString("result"), Map.class);
					MyApplication.getGlobalVar().setStatus(status);
					status  = MyApplication.getGlobalVar().getStatus();
					lv.setAdapter(new ApplyStatusAdapter(MyApplication.getGlobalVar().getMerchantInfo(),ApplyStatus.this, status));
					
					// With at least one merchant, ry_home is shown and img_home hidden; with an
					// empty list, the reverse.
					if(MyApplication.getGlobalVar().getMerchantInfo().size()>0)
					{
						findViewById(R.id.ry_home).setVisibility(View.VISIBLE);
						findViewById(R.id.img_home).setVisibility(View.GONE);
					}
					else
					{
						findViewById(R.id.ry_home).setVisibility(View.GONE);
						findViewById(R.id.img_home).setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
				
			}
		};
		
		TextView ck = (TextView)findViewById(R.id.checkbutton1);
		ck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ApplyStatus.this, SigupClause.class);
				startActivity(intent);
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(ApplyStatus.this, "我的申请 - 创建新申请按钮");
				Map<String,Object>user = MyApplication.getGlobalVar().getUserInfo();
				
				// Creation goes ahead only when isEnable equals the String "true"; any other value
				// toasts the server's msg, and nothing is sent.
				if(!status.get("isEnable").equals("true"))
					MessageBox.ToastShow(status.get("msg").toString(), ApplyStatus.this);
				else
				{
					Map<String,String> map = Utiltools.getMap();

					Map<String,String> param = new HashMap<String,String>();
					// Both merchantId and userId are filled from the user's objectId, and type is
					// fixed at "3".
					param.put("type", "3");
					param.put("merchantId",user.get("objectId").toString());// 获取merchantId
					param.put("mobilePhone",user.get("mobilePhone").toString());// 获取电话号码
					// toLocaleString formats the time in the device locale, so the text varies
					// between devices.
					param.put("time", new Date().toLocaleString());

					// Keys "wiffip", "imel", "ongitude" and "atitude" must match what
					// Utiltools.getMap stores; a missing "imel" is sent as "".
					param.put("ip","wifiIp="+map.get("wiffip")+"deviceIp="+map.get("ip"));
					param.put("deviceNumber",map.get("imel") == null ? "" : map.get("imel"));
					// The two values are joined with a comma; a missing one is concatenated as the
					// text "null".
					param.put("gps",map.get("ongitude")+","+map.get("atitude"));
					param.put("userId", MyApplication.getGlobalVar().getUserInfo().get("objectId").toString());
					userProcess.CreateAuthorizations(param);
					
				}
			}
		});
		
		final CheckBox agree = (CheckBox)findViewById(R.id.checkbutton);
		agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click syncs the create button's enabled state with the agreement box; its
				// state before the first click comes from the layout.
				button.setEnabled(agree.isChecked());
			}
		});
		
		
		initNetwork();
		// The merchant count is sent as a string, for example "0" for an empty list, along with
		// the user's isRenewable value.
		businessProcess.getCreditStatus(String.valueOf(MyApplication.getGlobalVar().getMerchantInfo().size()),MyApplication.getGlobalVar().getUserInfo().get("isRenewable").toString());
		
		
		// The dialog opens after the request is made; the 10047 case cancels it.
		MessageBox.show(dialog, "申请", "正在获取数据，请稍等...");
		// 首次进入时显示的全屏引导图
		windowManager = getWindowManager();
		img = new ImageView(this);
		img.setLayoutParams(new WindowManager.LayoutParams(-1, -1)); 
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// 设置window type
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// 设置图片格式
		params.format = PixelFormat.RGBA_8888;
		// 设置窗口初始停靠位置.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = Constant.displayWidth;
		params.height = Constant.displayHeight;
		// The image fills Constant.displayWidth by Constant.displayHeight from the top-left
		// corner, in its own window above the activity's content.
		windowManager.addView(img, params);

		SharedPreferences sharedPreferences = getSharedPreferences("share",
				Context.MODE_PRIVATE);
		// found defaults to true. On the first run with no merchants and WelcomeActivity.isLogin
		// true, the guide image is set and the flag is stored as false, so later visits take the
		// hidden branch.
		boolean found = sharedPreferences.getBoolean("found", true);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (found && MyApplication.getGlobalVar().getMerchantInfo().size()<=0 && WelcomeActivity.isLogin==true) {
			Log.e("debug", "第一次运行");
			editor.putBoolean("found", false);
			editor.commit();
			img.setImageResource(R.drawable.a3);
		} else {
			Log.e("debug", "不是第一次运行");
			// When hidden, the view stays attached to the window manager until onDestroy.
			img.setVisibility(View.GONE);
		}
		img.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// After a tap removes the view, getParent returns null, and onDestroy skips its
				// own removal.
				windowManager.removeView(img);
			}
		});
	}
	private WindowManager windowManager;
	private ImageView img;
	protected static final String RelativeLayout = null;
	/**
	 * Re-renders the list from its current adapter without fetching data; it needs the adapter
	 * that the 10047 reply sets.
	 */
	private void Refrensh()
	{
		ApplyStatusAdapter adapter = (ApplyStatusAdapter)lv.getAdapter();
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onDestroy() {
		// The parent check skips a view already removed by a tap, since removeView on a view that
		// is not attached throws.
		if (img.getParent() != null)
			windowManager.removeView(img);
		super.onDestroy();
		// Pairs with the onPageStart call in onCreate.
		TCAgent.onPageEnd(this, "我的申请");
	}
}
