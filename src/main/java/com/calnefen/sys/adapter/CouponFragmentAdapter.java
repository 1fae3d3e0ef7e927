/*
 * Supplies two pages of a tabbed coupon view to a ViewPager. Each page is titled from titles and
 * backed by one fragment that the adapter creates lazily and keeps.
 */
package com.calnefen.sys.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calnefen.sys.fragment.CouponFragment;
import com.calnefen.sys.fragment.MoneyFragment;

/**
 * @ClassName: CouponFragmentAdapter
 * 我的券包
 */
public class CouponFragmentAdapter extends FragmentPagerAdapter {
	private MoneyFragment moneyFragment;
	private CouponFragment couponFragment;

	/**
	 * Sets both the page count and the tab labels, so a new page needs an entry here and a
	 * matching case in getItem.
	 */
	private final String[] titles = new String[] { "优惠券", "现金券" };

	public CouponFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}
	
	@Override
	public Fragment getItem(int position) {
		// Position 0 yields MoneyFragment and position 1 yields CouponFragment; a position without
		// a case falls through and returns null.
		Fragment fragment = null;
		switch (position) {
			case 0:
				 // Built on first request and reused afterwards, so the adapter hands out at most
				 // one instance per page.
				 if (moneyFragment == null) {
					moneyFragment = new  MoneyFragment();
				 }
				fragment = moneyFragment;
				break;
			case 1:
				if (couponFragment == null) {
					couponFragment = new CouponFragment();
				}
				fragment = couponFragment;
				break;
		}
		return fragment;
	}
}
