/*
 * Sets up the voucher screen: the header, then a fresh handler and progress dialog on the
 * activity, then a view pager whose pages come from CouponFragmentAdapter.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.calnefen.sys.adapter.CouponFragmentAdapter;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.dratavex.sys.R;

/**
 * 代金券：优惠券（MoneyFragment）和现金券（CouponFragment）两页，各自查询并显示
 */
public class CouponCashFrameActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpage);
		setHeaderFields(0, R.string.my_money, 0, R.drawable.back, 0, 0);
		handler = new CustomHandler(this);
		dialog = new ProgressDialog(this);
		ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
		// The support fragment manager ties the page fragments to this activity's lifecycle.
		pager.setAdapter(new CouponFragmentAdapter(getSupportFragmentManager()));
	}
}
