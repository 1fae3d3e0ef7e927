package com.calnefen.sys.zxing.twodimcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.calnefen.sys.common.MessageBox;
import com.dratavex.sys.R;

/**
 * 扫一扫：取景画面和扫描框。摄像头和解码是设备部分，这里只有它的替身：没有摄像头，画面不动；
 * 解出的文字交给handleDecode，显示后关闭页面（打开它的首页不取结果）
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.twodimcode);
	}

	/**
	 * 解码结果
	 */
	public void handleDecode(String result) {
		if (result == null || result.equals("")) {
			MessageBox.ToastShow("扫描失败", this);
			return;
		}
		MessageBox.ToastShow(result, this);
		setResult(RESULT_OK, new Intent().putExtra("result", result));
		finish();
	}
}
