/*
 * Shows the page named by the intent's url extra in a JavaScript-enabled WebView, with the title
 * extra in the header. A progress dialog stays up until the WebViewClient reports that loading
 * finished or failed. On an error the web view is hidden and img_home is shown instead. When the
 * welcome extra equals "welcome", the header's left view opens Home and closes this screen.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

public class LoadWebPage extends BaseActivity {

	private WebView wv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_content_view);
		setHeaderFields(0,R.string.my_application,0,R.drawable.back,0,0);
		// A missing extra becomes "", so the equals check below never runs on null.
		String welcome=getIntent().getStringExtra("welcome")==null?"":getIntent().getStringExtra("welcome").toString();
		dialog=new ProgressDialog(this);
		MessageBox.show(dialog, "加载", "页面正在加载中，请稍后...");
		wv=(WebView)findViewById(R.id.webView1);
		TextView tv=(TextView)findViewById(R.id.tv_center);
		tv.setText(getIntent().getStringExtra("title"));
		//从欢迎页进入时，返回键跳到首页
		if(welcome.equals("welcome")){
			findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(LoadWebPage.this,Home.class);
                    startActivity(intent);
                    finish();
				}
			});
		}
		wv.getSettings().setJavaScriptEnabled(true);
		// The client is set before loadUrl, so its callbacks are in place to cancel the dialog for
		// this load.
		wv.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				dialog.cancel();
				super.onPageFinished(view, url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				dialog.cancel();
				super.onReceivedError(view, errorCode, description, failingUrl);
				findViewById(R.id.img_home).setVisibility(View.VISIBLE);
				wv.setVisibility(View.GONE);
			}
		});
		Utiltools.print("跳转的url="+getIntent().getStringExtra("url"));
		wv.loadUrl(getIntent().getStringExtra("url"));
	}

}
