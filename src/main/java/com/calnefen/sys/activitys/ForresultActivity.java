/*
 * Runs as a short-lived helper screen that, depending on the integer extra "msg", lets the user
 * pick a contact, take or choose a photo, or pick a date. Contact and date results go into the
 * resultMap of the application-wide CustomHandler, together with the caller's tagName, and are
 * signalled by sending that same msg code. Photos are downsampled, re-encoded as JPEG,
 * Base64-encoded and uploaded through businessService. onCreate chooses the flow and
 * onActivityResult handles returns from the picker and the camera. Most exit paths call finish, so
 * the screen closes once its single task ends.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;

import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.CallBackCode;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.calnefen.sys.widget.PhotoOperateDialog;
import com.calnefen.sys.widget.wheel.BirthDateDialog;
import com.dratavex.sys.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

/**
 * 功能：用户回传数据
 */
public class ForresultActivity extends BaseActivity {
	private PhotoOperateDialog mPhotoDialog;
	/**
	 * Request type read from the "msg" extra; it selects the flow in onCreate and onActivityResult
	 * and is also the message code sent back to the shared handler.
	 */
	private int code;
	/**
	 * Echoed back unchanged under "tagName" in resultMap with each contact or date result.
	 */
	private String tagName;
	/**
	 * Request codes for startActivityForResult; the contact picker uses 0 instead, which the
	 * switch in onActivityResult sends to its default branch.
	 */
	public static final int CHOOSE_PICTURE = 1;// 选择拍摄图片
	public static final int TAKE_PICTURE = 2;// 拍照
	/**
	 * Set by TakePhoto before the camera starts and read back in the TAKE_PICTURE result, because
	 * the camera writes the photo to this path.
	 */
	public File imgfile;
	BirthDateDialog birthDiolog;
	/**
	 * Cancels the progress dialog and finishes on any message; used as a delayed close after an
	 * upload request.
	 */
	private  Handler mHandler;
	
	/**
	 * Finishes the activity on every key event it receives, not only Back, and returns false so
	 * the dialog still handles the event.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener(){

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN ) {
				dismissDialog();
				finish();
			}
			finish();
			return false;
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forresult);
		dialog = new ProgressDialog(this);
		mPhotoDialog =  new PhotoOperateDialog(this);
		code = this.getIntent().getIntExtra("msg", 0);
		tagName = this.getIntent().getStringExtra("tagName");
		// handler is the application-wide CustomHandler, so resultMap values written here are
		// visible to whoever started this activity.
		handler = MyApplication.getApplication().getHandler();
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				dialog.cancel();
				finish();
			}
		};
		// A code other than these three starts nothing, so the activity stays open until a dialog
		// or a key event finishes it.
		if (code == 100002) {
			// 选择联系人
			startActivityForResult(new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI), 0);
		} else if (code == CallBackCode.CALLBACK_MSG_GETIMG) {
			// 选择照片
			PhotoOperateDialog.onTakePhotoListener op =  new PhotoOperateDialog.onTakePhotoListener(){

				@Override
				public void TakePhoto() {
					//  拍照
					String imgPathFolder = "/mnt/sdcard/DCIM/"
							+ System.currentTimeMillis() + ".jpg";
					imgfile = new File(imgPathFolder);
					Uri uri = Uri.fromFile(imgfile);
					if (imgfile != null) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// 下面这句指定调用相机拍照后的照片存储的路径
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						startActivityForResult(intent, TAKE_PICTURE);
						mPhotoDialog.cancel();
					}
				}
			};
			mPhotoDialog.setmOnTakePhotoListener(op);
			PhotoOperateDialog.onSelectPhotoListener so = new PhotoOperateDialog.onSelectPhotoListener(){
				@Override
				public void SelectPhoto() {
					// 选择照片
					Intent intent = new Intent();
					/* 开启Pictures画面Type设定为image */
					intent.setAction(Intent.ACTION_PICK);
					intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);// 不走FileIntent
					/* 取得相片后返回本画面 */
					startActivityForResult(intent, CHOOSE_PICTURE);
					mPhotoDialog.cancel();
				}
			};
			mPhotoDialog.setmOnSelectPhotoListener(so);
			mPhotoDialog.show();
		} else if (code == 100007){
			Utiltools.print("选择开始的时间");
			getDate();
		}
		// Registered whatever the code, so cancelling the photo dialog always finishes the
		// activity.
		mPhotoDialog.setOnCancelListener(new PhotoOperateDialog.onCancel() {
			
			@Override
			public void onCancel() {
			  Utiltools.print("onCancel 被调用");
			  finish();
				
			}
		});
		mPhotoDialog.setOnKeyListener(onKeyListener);
		 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Cancelling finishes but does not return, so the branches below still run.
		if (resultCode == RESULT_CANCELED) {
			finish();
			Utiltools.print("点击了取消");
		}
		if (code == 100002) {
			if (requestCode == 0 && data != null) {
				ContentResolver contentResolver = getContentResolver();
				Uri contactData = data.getData();
				Cursor cursor = managedQuery(contactData, null, null, null,
						null);

				// Only the first row is read, since the returned URI names a single contact.
				cursor.moveToFirst();
				// 获得用户名

				String username = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				// 条用getString获取资源
				String contactId = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.Contacts._ID));

				Cursor phone = contentResolver.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ " = ?", new String[] { contactId }, null);
				// Each phone number overwrites usernumber in the same shared map and sends another
				// message, so a contact with two numbers produces two messages.
				while (phone.moveToNext()) {
					String usernumber = phone
							.getString(phone
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					CustomHandler handler = MyApplication
							.getApplication().getHandler();
					handler.resultMap.put("usernumber", usernumber);
					handler.resultMap.put("username", username);
					handler.resultMap.put("tagName", tagName);
					handler.sendEmptyMessage(this.getIntent().getIntExtra("msg", 0));
				}
			}
		}
		// 处理返回的图片 
		if (data != null || requestCode != CHOOSE_PICTURE) {
		
			// The enclosing test lets CHOOSE_PICTURE through only when data is present, while
			// TAKE_PICTURE runs even with null data because the photo is read from imgfile;
			// request code 0 from the contact picker reaches default and finishes.
			switch (requestCode) {
			case CHOOSE_PICTURE:// 相册选择图片
				Utiltools.print("选择照片");
				byte[] bf;
				Uri selectedImage = data.getData();
				if (selectedImage != null) {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					if (cursor != null) {
						ContentResolver resolver = getContentResolver();
						// Only image/jpg, image/png or image/jpeg pass the match below; any other
						// type cancels the progress dialog and finishes without uploading.
						String fileType = resolver.getType(selectedImage)
								.trim().toLowerCase();
						//文件图片类型判断
						if (!fileType.matches("^image/(jpg|png|jpeg)$")) {
							dialog.cancel();
							finish();
							Utiltools.printE("选择照片是否是图片" + (fileType.startsWith("image/jpg")));
							return;
						}
						cursor.moveToFirst();
						int columnIndex = cursor
								.getColumnIndex(filePathColumn[0]);
						String picturePath = cursor.getString(columnIndex);

						File file = new File(picturePath);
						byte[] buffer = null;
						byte[] b = null;
						try {
							FileInputStream in = new FileInputStream(file);
							// The whole file is read into memory at once, with its length cast to
							// int.
							buffer = new byte[(int) file.length()];
							in.read(buffer);
							in.close();
							BitmapFactory.Options op = new BitmapFactory.Options();
							// inSampleSize 2 halves each dimension, so a 4000x3000 photo decodes
							// as 2000x1500, a quarter of the pixels.
							op.inSampleSize = 2;

							Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0,
									buffer.length, op);
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							// Recompressing at quality 100 means the bytes uploaded are the
							// downsampled JPEG, not the original file, whatever format that file
							// had.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
							b = baos.toByteArray();
							bitmap.recycle();
							System.gc();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							// A read failure breaks out of the switch, which skips the upload and
							// leaves the activity open.
							break;
						} catch (IOException e) {
							e.printStackTrace();
							break;
						}
						
						MessageBox.show(dialog, "图片上传", "上传中...");
						// NO_WRAP keeps the Base64 output on a single line with no newline
						// characters.
						bf = Base64.encode(b, Base64.NO_WRAP);
						Utiltools.print("info",
								"file length=" + bf.length + "  old = " + buffer.length);

						/**
						 * 整形path 将路径进行编码
						 * 
						 */
						String fn = "";
						// userId comes from the cached userInfo map and checklistId from the
						// shared resultMap; both must already be present, or toString throws.
						String userId = cache.getMap("userInfo").get("objectId")
								.toString();
						// Registers this activity, the shared handler and the upload message code
						// with businessService before the request is made.
						businessService.setValue(this, handler,
								CMessage.NET_MSG_UPLOADFILE);
						try {
							// Only the last path segment is sent, URL-encoded as UTF-8; if
							// encoding fails, fn stays empty.
							fn = URLEncoder.encode(picturePath.substring(
									picturePath.lastIndexOf("/") + 1), "utf8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						businessService.uploadPicture(userId, handler.resultMap
								.get("checklistId").toString(), fn,
								new String(bf).getBytes());
						// nextInt() % 5 lies in -4..4, so the delay is -3000 to 5000 ms. Handler
						// treats a negative delay as zero, so the screen closes at once or within
						// five seconds, whether or not the upload has finished.
						mHandler.sendEmptyMessageDelayed(111, (new Random().nextInt() % 5 + 1)*1000);
					}
				}
				break;
			case TAKE_PICTURE:
				Utiltools.print("拍照");
				if (imgfile == null) {
					MessageBox.show(dialog, "图片上传", "选择图片文件出错");
					break;
				}
				// Non-OK results skip the upload; a cancel has already finished the activity at
				// the top.
				if (resultCode == RESULT_OK) {
					MessageBox.show(dialog, "图片上传", "上传中...");
					String picturePath = imgfile.getAbsolutePath();
					File file = new File(picturePath);
					try {
						FileInputStream in = new FileInputStream(file);
						byte[] b = new byte[(int) file.length()];
						in.read(b);
						in.close();
						BitmapFactory.Options op = new BitmapFactory.Options();
						// A factor of 4 keeps a quarter of each dimension, for example 4000x3000
						// becomes 1000x750, a sixteenth of the pixels.
						op.inSampleSize = 4;
						Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0,
								b.length, op);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();

						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						b = baos.toByteArray();
						bitmap.recycle();
						System.gc();
						bf = Base64.encode(b, Base64.NO_WRAP);
						/**
						 * 整形path 将路径进行编码
						 * 
						 */
						String fn = "";
						String userId = cache.getMap("userInfo").get("objectId")
								.toString();
						businessService.setValue(this, handler,
								CMessage.NET_MSG_UPLOADFILE);
						try {
							fn = URLEncoder.encode(picturePath.substring(
									picturePath.lastIndexOf("/") + 1), "utf8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						businessService.uploadPicture(userId, handler.resultMap
								.get("checklistId").toString(), fn, new String(bf)
								.getBytes());
						mHandler.sendEmptyMessageDelayed(111, (new Random().nextInt() % 5 + 1)*1000);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				// Covers request code 0 from the contact picker, after its result has been handled
				// above.
				finish();
				break;
			}
		}
	}
	
	/**
	 * Seeds the date dialog from leaseContractStartTime split on "-" and time_tv split on ":",
	 * both read from the shared resultMap and both required, and passes it the screen width and
	 * height.
	 */
	public  void getDate(){
		DisplayMetrics dm = new DisplayMetrics();   
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);   
        
        int width = dm.widthPixels;   
        int height = dm.heightPixels;   
		 
		  int []date =	getYMDArray(handler.resultMap.get("leaseContractStartTime").toString(), "-");
		  int []time =	getYMDArray(handler.resultMap.get("time_tv").toString(), ":");
		 birthDiolog = new BirthDateDialog(this,new BirthDateDialog.PriorityListener() {   
				

				@Override 
				public void refreshPriorityUI(String year, String month,
						String day, String hours, String mins) { 
					 // The chosen hours and minutes are ignored: time_tv is reset to 00:00 and
					 // only the date is stored before the caller's code is sent.
					 CustomHandler handle = MyApplication.getApplication().getHandler();
					 handle.resultMap.put("leaseContractStartTime", year+"-"+month+"-"+day);
					 handle.resultMap.put("time_tv", "00:00");
					 handle.resultMap.put("tagName", tagName);
					 handle.sendEmptyMessage(getIntent().getIntExtra("msg", 0));
					 finish();
				} 
			},date[0], date[1], date[2], time[0], time[1], time[2],width,height,""); 
			 Window window = birthDiolog.getWindow();
			 window.setGravity(Gravity.BOTTOM); 
			 window.setWindowAnimations(R.style.dialogstyle);  //添加动画  
		       birthDiolog.setCancelable(true);
		       birthDiolog.show();
		       birthDiolog.setOnKeyListener(onKeyListener);
		       birthDiolog.setOnCancelListener(new DialogInterface.OnCancelListener(){

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
					
				}});
		       
		       // Any dismissal, including the one that follows a selection, finishes the activity.
		       birthDiolog.setOnDismissListener(new DialogInterface.OnDismissListener(){

				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}});
		       
	}
	/**
	 * Every branch ends in finish; if the date dialog is showing, it is dismissed first.
	 */
	public void dismissDialog(){
		if (isFinishing()) {
			finish();
		} else {
			if (birthDiolog != null && birthDiolog.isShowing()) {
				birthDiolog.dismiss();
				finish();
			} 
			finish();
		}
		
	}
	
	/**
	 * 将时间用复合型年月日表示出来。
	 */
	public static int[] getYMDArray(String datetime,String separator){
		// The array is fixed at five slots, and separator is a regular expression for split.
		// Missing parts stay 0, so "12:30" with ":" gives [12, 30, 0, 0, 0]. More than five parts
		// overflow the array, and a non-numeric part throws NumberFormatException.
		int []date = new int[5];
		 if(datetime != null && datetime.length() > 0){
			 int position = 0;
			String []dates = datetime.split(separator);
			for(String temp:dates){ 
				date[position++] = Integer.valueOf(temp); 
			}
			return date;
		 }else{
			 return date;
		 }
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the progress dialog created in onCreate before the activity is torn down.
		dialog.cancel();
		super.onDestroy();

	};

}
