/*
 * Shows the registration agreement page in a WebView with JavaScript enabled. The page is loaded
 * from the host returned by Config.getWeixinIp() at the path /regular/showAgreement, and a
 * progress dialog stays up until the WebView reports that the page has finished loading.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.newnetwork.Config;
import com.dratavex.sys.R;

public class RegisterClause extends BaseActivity {

	/**
	 * Declared here, this field hides the inherited dialog field inside this class.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tk_1_layout);
		setHeaderFields(0, R.string.tk1, 0, R.drawable.back, 0, 0);
		dialog = new ProgressDialog(this);
		MessageBox.show(dialog, "加载数据", "正在加载数据，请稍后...");
		WebView wv = (WebView) findViewById(R.id.webView1);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps link navigation inside this WebView instead of handing
				// URLs to another app.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The loading dialog shown in onCreate is dismissed once the page has finished
				// loading.
				dialog.cancel();
				super.onPageFinished(view, url);
			}
		});

		WebSettings setting = wv.getSettings();
		setting.setJavaScriptEnabled(true);

		wv.loadUrl(Config.getWeixinIp() + "/"+"/regular/showAgreement");
	}
}
