/*
 * Shows the credit terms page in a WebView with JavaScript enabled, loaded from
 * Config.getWeixinIp() plus a fixed path. A progress dialog stays up until the page finishes
 * loading.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.newnetwork.Config;
import com.dratavex.sys.R;

public class CreditClauseActivity extends BaseActivity {
	/**
	 * The WebView callback and onDestroy both use this field.
	 */
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dahua_clause);
		
		setHeaderFields(0, R.string.tk2, 0, R.drawable.back, 0, 0);
		dialog = new ProgressDialog(CreditClauseActivity.this);
		MessageBox.show(dialog, "加载数据", "正在加载数据，请稍后...");
		WebView wv = (WebView) findViewById(R.id.dahua);
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// This runs after every finished page, including links followed inside the
				// WebView.
				dialog.cancel();
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps clicked links loading inside this WebView.
				return false;
			}
		});
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl(Config.getWeixinIp() + "/regular/creditRegular");
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity's window.
		dialog.dismiss();
		super.onDestroy();
	}
}
