/*
 * Shows a clause page in a full-screen WebView. The activity drops the title bar, opens a loading
 * dialog and loads the page URL; a system property can override the default host. The dialog is
 * cancelled when the page finishes, and the button only finishes the activity.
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

public class AffirmloansClause extends Activity {
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tk_1_layout);
		dialog = new ProgressDialog(this);
		MessageBox.show(dialog, "加载数据", "正在加载数据，请稍后...");
		WebView wv = (WebView)this.findViewById(R.id.webView1);
		// The path is appended directly to the property value or default host, so a property value
		// that ends in a slash gives a double slash.
		wv.loadUrl(System.getProperty("calnefen.clause", "http://203.0.113.10") + "/wechat/new/m/clause/affirmLoansClause");
		wv.setWebViewClient(new  WebViewClient(){
					@Override
					public void onPageFinished(WebView view, String url) {
						// Hide the loading dialog once the page is shown
						dialog.cancel();
						super.onPageFinished(view, url);
					}
		});
		Button button = (Button)this.findViewById(R.id.tk_1_button);
		button.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
