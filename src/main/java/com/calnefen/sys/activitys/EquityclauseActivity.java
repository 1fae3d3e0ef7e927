/*
 * Shows a web page in a WebView, with JavaScript enabled, and keeps a loading dialog up until the
 * page finishes. The address is Config.getWeixinIp() followed by a fixed path.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.newnetwork.Config;
import com.dratavex.sys.R;

public class EquityclauseActivity extends BaseActivity {
	 ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equityclause);
		
		setHeaderFields(0, R.string.tk3, 0, R.drawable.back, 0, 0);
    	
    	dialog = new ProgressDialog(EquityclauseActivity.this);
		MessageBox.show(dialog, "加载数据", "正在加载数据，请稍后...");
		
		WebView wv=(WebView)findViewById(R.id.equity);
		wv.setWebViewClient(
				new WebViewClient(){
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Returning false keeps every link inside this WebView instead of handing
						// it to another app.
						return false;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						// The loading dialog is closed only here, so it stays up until a page load
						// completes.
						dialog.cancel();
						super.onPageFinished(view, url);
					}
				}
		);
		WebSettings setting=wv.getSettings();
		setting.setJavaScriptEnabled(true);
		wv.loadUrl(Config.getWeixinIp()+"/regular/bindBankCard");
	}
}
