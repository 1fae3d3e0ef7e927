/*
 * Shows the app version and the total cache size, and clears all cache when the cache row is
 * tapped. EControl binds each @FControl field to its view and attaches clickLinstenner to the
 * field marked ON_CLICK.
 */
package com.calnefen.sys.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.EventType;
import com.calnefen.sys.annotation.FControl;
import com.calnefen.sys.newnetwork.Config;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.view.DataCleanManager;
import com.dratavex.sys.R;

public class AboutActivity extends BaseActivity {
	@FControl(id = R.id.version)
	public TextView version;
	@FControl(id = R.id.huanc)
	public TextView huanc;
	@FControl(id = R.id.tv_cache, eventType = EventType.ON_CLICK)
	public LinearLayout tv_cache;

	/**
	 * Only tv_cache is handled; any other id falls through the switch and does nothing.
	 */
	private View.OnClickListener clickLinstenner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cache:
				try {
					DataCleanManager.clearAllCache(getApplication());
					// The label is set straight to zero instead of measuring the cache again after
					// clearing.
					huanc.setText("共有缓存" + "0K");
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setHeaderFields(0, R.string.titile_activity_about, 0,
				R.drawable.back, 0, 0);
		EControl econtrol = new EControl(this);
		econtrol.setOnClickLisenner(clickLinstenner);
		// version and huanc stay null until this call injects them, so the setText calls below
		// must stay after it.
		econtrol.InitControl();
		handler = new CustomHandler(this);

		version.setText("小企额 " + Config.version);
		try {
			// If sizing the cache fails, the error is only printed and the label keeps its layout
			// text.
			huanc.setText("共有缓存" + DataCleanManager.getTotalCacheSize(getApplication()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
