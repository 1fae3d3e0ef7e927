/*
 * Loads the credit report page into a WebView while a progress dialog is shown, and closes the
 * dialog when the page finishes loading.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.newnetwork.RequestIps;
import com.dratavex.sys.R;

public class AccreditloansClause extends BaseActivity {

	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tk_1_layout);
		setHeaderFields(0, R.string.accred, 0, R.drawable.back, 0, 0);

		dialog = new ProgressDialog(this);

		// The dialog opens before loading starts, and only onPageFinished closes it.
		MessageBox.show(dialog, "加载数据", "正在加载数据，请稍后...");
		WebView wv = (WebView) findViewById(R.id.webView1);
		wv.loadUrl(RequestIps.GetCreditReport);

		wv.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				// Closes the dialog that was opened before loadUrl, once the page has loaded.
				dialog.cancel();
				super.onPageFinished(view, url);
			}

		});
	}

}
