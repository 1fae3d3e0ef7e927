// Stand-in for the device part (camera and decoder) of the QR scanner, which cannot be had here: a plain screen.
package com.calnefen.sys.zxing.twodimcode;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.dratavex.sys.R;

/**
 * 扫一扫：扫描框。摄像头和解码是设备部分，这里只有它的替身：没有摄像头，画面不动
 * （打开它的首页不取结果）
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows only the scan frame layout, without a title bar, and sets no result for its
		// caller.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.twodimcode);
	}
}
