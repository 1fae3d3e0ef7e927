/*
 * Shows the privacy clause page in a WebView, with a progress dialog opened first and cancelled
 * once the page finishes loading; the button simply closes the screen.
 */
package com.calnefen.sys.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.calnefen.sys.common.MessageBox;
import com.dratavex.sys.R;

public class RegisterClause1_1 extends Activity {
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, since window features are fixed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.tk_1_layout);
		dialog = new ProgressDialog(this);
		MessageBox.show(dialog, "加载数据", "正在加载数据，请稍后...");
		WebView wv = (WebView) findViewById(R.id.webView1);
		// Base address is the calnefen.clause system property, or a built-in host when unset, with
		// the privacy path appended.
		wv.loadUrl(System.getProperty("calnefen.clause", "http://203.0.113.10") + "/wechat/new/m/clause/privacy");
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// 关闭dialog
				dialog.cancel();
				super.onPageFinished(view, url);
			}
		});
		
		Button button = (Button) findViewById(R.id.tk_1_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	

	
}
