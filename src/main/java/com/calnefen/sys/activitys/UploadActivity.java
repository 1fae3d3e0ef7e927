/*
 * Shows a checklist's upload rows and lets the user add or delete pictures in each row. The file
 * list is requested in onCreate and returned through id 1037, which turns each record into an
 * optional header row and a picture row. Tapping a row stores its position and checklist id in
 * curIndex and ckId, then opens ForresultActivity to fetch an image. The NET_MSG_UPLOADFILE and
 * NET_MSG_DELETEUPLOADFILE callbacks later edit the picture list of that same row, so a row tap
 * must come before its upload or delete result. The title text opens a popup of checklist titles
 * taken from the static listdata1.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnefen.sys.adapter.UploadAdapterPop;
import com.calnefen.sys.adapter.UploadListAdapter;
import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.CallBackCode;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.Convert;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.calnefen.sys.widget.PhotoOperateDialog;
import com.dratavex.sys.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 补充图片页面 <li>创建,修改和管理补充图片
 * 
 */
public class UploadActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 所有资料列表的适配器
	 */
	public UploadListAdapter ula;
	private ListView lv;
	/**
	 * Position in the adapter list of the last tapped row, read from the tag's "index" key; the
	 * upload and delete callbacks both use it to find the picture list to change.
	 */
	public int curIndex = 0;
	private String tag = "";
	public File imgfile;
	public Map<String, Object> obj;
	PhotoOperateDialog mPhotoDialog;
	/**
	 * Kept as a string between sending the delete request in getSendDelete and handling its result
	 * in getDeleteUploadfile.
	 */
	private String resultcurIndex;// 要删除的图片下标
	/**
	 * Set from the tapped row's tag, then written onto the uploaded file's map in getMonery.
	 */
	public String ckId;
	public static final int TAKE_PICTURE = 0;
	public static final int CHOOSE_PICTURE = 1;

	/** 标题栏 */
	private RelativeLayout rlTopBar;
	/** 中文的业务名称 */
	private TextView tvMiddle;
	private LinearLayout ly_middle;
	/** 标题栏点击的弹框 */
	private PopupWindow popMiddle;
	/** 弹框的背景布局 */
	private View layoutMiddle;
	/** 弹框布局的listView */
	private ListView menulistMiddle;
	private Uri photoUri;
	/** 标题栏弹框中资料的集合 **/
	public static List<Map<String, Object>> listdata1;
	/**
	 * The title popup loops over listdata1 directly, so it must hold a list before tv_middle is
	 * tapped.
	 */
	public static boolean isPending = false;
	public static List<Object> s1 = null;

	/**
	 * Rows for the main list; each 1037 result appends to it and nothing here clears it.
	 */
	List<Map<String, Object>> popData = new ArrayList<Map<String, Object>>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_pic_view);
		mPhotoDialog = new PhotoOperateDialog(this);
		findViewById(R.id.iv_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		/** 自动绑定 **/
		EControl control = new EControl(this);
		control.InitControl();

		handler = new CustomHandler(this);
		dialog = new ProgressDialog(this);
		/** 请求数据 */
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String istag = intent.getStringExtra("istag");
		TextView tv = (TextView) findViewById(R.id.tv_middle);
		if (istag == null) {
			tv.setText("上传" + title);
		} else {
			tv.setText("上传" + title);
		}
		// Binds the coming response to id 1037, which reaches getFileListSuccess through its
		// @FCallHandler id; the binding has to happen before getListFileById sends the request.
		businessService.setValue(this, handler, 1037);
		businessService.getListFileById(cache.getMap("userInfo")
				.get("objectId").toString(), null, title);
		/** ListView 加载适配器 */
		lv = (ListView) findViewById(R.id.listView1);
		dialog = new ProgressDialog(this);
		/** 初始化参数 */
		initParam();

	}

	/**
	 * 初始化参数
	 */
	private void initParam() {
		rlTopBar = (RelativeLayout) findViewById(R.id.rl_topbar);
		tvMiddle = (TextView) findViewById(R.id.tv_middle);
		// 标题栏中间布局
		ly_middle = (LinearLayout) findViewById(R.id.ly_middle);
		// Tapping the title toggles the checklist popup in myListener.
		tvMiddle.setOnClickListener(myListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 打开选择照片补件的页面
	 */
	@Override
	public void onClick(View v) {
		Utiltools.print("选择照片补件页面");
		@SuppressWarnings("unchecked")
		Map<String, Object> curData = (Map<String, Object>) v.getTag();
		MyApplication.getApplication().setHandler(handler);
		curIndex = (Integer) curData.get("index");
		// The tapped row's data goes into handler.resultMap, which the later callbacks read and
		// update.
		handler.resultMap = Convert.convertMap(curData);
		Intent intentImg = new Intent(UploadActivity.this,
				ForresultActivity.class);
		intentImg.putExtra("msg", CallBackCode.CALLBACK_MSG_GETIMG);
		startActivity(intentImg);
		ckId =  curData.get("checklistId").toString();
	}

	/*
	 * 获取文件列表成功
	 */
	@SuppressWarnings("unchecked")
	@FCallHandler(id = 1037)
	public void getFileListSuccess() {
		// Each record becomes a header row (only when its title is non-empty) followed by a
		// picture row whose "url" is a list: the demo picture if present, then the record's files,
		// then a command entry marked isCommand. For a titled record with a demo and two files,
		// that is one header row plus a picture list of four entries.
		for (Map<String, Object> temp : handler.resultList) {
			Map<String, Object> tp = new HashMap<String, Object>();
			if (temp.get("title") != null
					&& !temp.get("title").equals("")) {
				tp.put("isHeader", "true");
				tp.put("title",
				temp.get("title"));
				tp.put("checklistId",
						temp.get("checklistId"));
				tp.put("rfe",
				temp.get("rfe"));
				popData.add(tp);
			}
			List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
			if (temp.get("demo") != null) {
				Map<String, Object> tp1 = new HashMap<String, Object>();
				tp1.put("url", temp.get("demo"));
				tp1.put("checklistId", temp
						.get("checklistId"));
				pics.add(tp1);
			}
			Map<String, Object> tp1 = new HashMap<String, Object>();
			// "files" must be a list; addAll throws on null.
			pics.addAll((List<Map<String, Object>>) temp
					.get("files"));
			Map<String, Object> tp2 = new HashMap<String, Object>();
			tp2.put("isCommand", "true");
			tp2.put("checklistId",
					temp.get("checklistId"));
			// The command entry always comes last, and getMonery depends on that when it inserts
			// new pictures.
			pics.add(tp2);
			tp1.put("url", pics);
			popData.add(tp1);
		}

		ula = new UploadListAdapter(popData, this, 1, tag);
		lv.setAdapter(ula);
		// Closes the progress dialog once the list is shown.
		dialog.cancel();
	}

	/*
	 * 上传单张图片成功
	 */
	@FCallHandler(id = CMessage.NET_MSG_UPLOADFILE)
	@SuppressWarnings("unchecked")
	public void getMonery() {
		Utiltools.print("选择照片补件页面");
		ula = (UploadListAdapter) lv.getAdapter();
		Map<String, Object> row = ula.listData
				.get(curIndex);
		Utiltools.print("row=====>" + (row) + "****" + curIndex);
		List<Map<String, Object>> pics = (List<Map<String, Object>>) row
				.get("url");
		handler.resultMap.put("fileId", handler.resultMap.get("objectId"));
		handler.resultMap.put("checklistId", ckId);
		// Removes the trailing command entry, appends the uploaded file, then puts the command
		// entry back at the end; for example [demo, f1, cmd] becomes [demo, f1, new, cmd].
		Map<String, Object> old = (pics.get(pics.size() - 1));
		pics.remove(pics.size() - 1);
		pics.add(handler.resultMap);
		pics.add(old);
		ula.notifyDataSetChanged();
	}

	/*
	 * 发送删除图片消息
	 */
	@FCallHandler(id = 1100)
	public void getSendDelete() {

		Utiltools.print(" 发送删除图片消息*****+ ");
		Utiltools.print(" 发送删除图片消息*****+ "
				+ handler.resultMap.get("curIndex").toString() + "*****"
				+ handler.resultMap.get("fileObjectId").toString());
		// Here "curIndex" is the picture's position inside the row's list, not the row position.
		resultcurIndex = handler.resultMap.get("curIndex").toString();
		// Binds the delete response to getDeleteUploadfile before the request is sent.
		businessService.setValue(this, handler, CMessage.NET_MSG_DELETEUPLOADFILE);
		businessService.DeleteUploadFile(cache.getMap("userInfo")
				.get("objectId").toString(), handler.resultMap.get(
				"fileObjectId").toString());

	}

	/*
	 * 删除后得到处理结果
	 */
	@SuppressWarnings("unchecked")
	@FCallHandler(id = CMessage.NET_MSG_DELETEUPLOADFILE)
	public void getDeleteUploadfile() {
		ula = (UploadListAdapter) lv.getAdapter();
		Utiltools.print(resultcurIndex + "********删除消息后处理的结果");
		List<Map<String, Object>> pics = (List<Map<String, Object>>) ula.listData
				.get(curIndex).get("url");
		// parseInt makes this List.remove(int), which removes by position in the picture list of
		// the row at curIndex.
		pics.remove(Integer.parseInt(resultcurIndex));
		Utiltools.print(resultcurIndex + "curIndex" + curIndex + "********删除消息后处理的结果补件界面+++++remove"
				+ pics.remove(resultcurIndex));
		ula.notifyDataSetChanged();
	}

	/**
	 * 进入补件界面,查询是否选择补件的标题
	 * 
	 */
	private View.OnClickListener myListener = new View.OnClickListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			Utiltools.print("点击事件发生：myListener");
			// Only tv_middle is handled; a second tap closes an open popup instead of building a
			// new one.
			switch (v.getId()) {
			case R.id.tv_middle:
				if (null != popMiddle && popMiddle.isShowing()) {
					popMiddle.dismiss();
				} else {

					LayoutInflater lflMiddle = getLayoutInflater();
					layoutMiddle = lflMiddle.inflate(R.layout.pop_menulist,
							null);

					menulistMiddle = (ListView) layoutMiddle
							.findViewById(R.id.menulist);
					menulistMiddle.setDivider(null);
					// The popup's own rows: the field popData is the page's list of checklists.
					List<Map<String, Object>> popData = new ArrayList<Map<String, Object>>();
					for (Map<String, Object> temp : listdata1) {
						Map<String, Object> tp = new HashMap<String, Object>();
						if (temp.get("isTitle") == null) {
							tp.put("title", temp.get("title"));
							tp.put("lackFiles", temp.get("lackFiles"));
							popData.add(tp);
						}
					}
					Utiltools.print(popData.toString());
					UploadAdapterPop pop = new UploadAdapterPop(popData,
							UploadActivity.this);
					menulistMiddle.setAdapter(pop);
					menulistMiddle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int position, long arg3) {
							// Reads from the local list, so the clicked position lines up with the
							// popup adapter's rows.
							String strItem = (String) popData.get(position)
									.get("title");
							tvMiddle.setText(strItem);
							if (null != popMiddle && popMiddle.isShowing()) {
								popMiddle.dismiss();
							}
						}
					});

					// Fixed width of 300 pixels; the height fits the content.
					popMiddle = new PopupWindow(layoutMiddle, 300,
							LayoutParams.WRAP_CONTENT);
					// A colour of 0x000000 has zero alpha, so the popup background is fully
					// transparent.
					ColorDrawable cd = new ColorDrawable(0x000000);
					popMiddle.setBackgroundDrawable(cd);
					popMiddle.setAnimationStyle(R.style.PopupAnimation);
					popMiddle.update();

					popMiddle.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					popMiddle.setTouchable(true);
					// 设置允许在外点击消失
					popMiddle.setOutsideTouchable(true);
					popMiddle.setFocusable(true);
					// The y offset is a third of the gap between the top bar's bottom and the
					// title's height; for example (150 − 60) / 3 = 30 pixels below ly_middle.
					int topBarHeight = rlTopBar.getBottom();
					popMiddle
							.showAsDropDown(
									ly_middle,
									0,
									(topBarHeight - tvMiddle.getHeight())
									/ 3);

					// Touches outside the popup close it and are consumed.
					popMiddle.setTouchInterceptor(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
								popMiddle.dismiss();
								return true;
							}
							return false;
						}
					});
				}
				break;
			}
		}
	};
}
