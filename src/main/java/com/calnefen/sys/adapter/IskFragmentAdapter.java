/*
 * Feeds a ViewPager with two message pages, user messages and system messages. Each fragment is
 * created only when first asked for and reused after that; tab labels and page count both come
 * from titles.
 */
package com.calnefen.sys.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calnefen.sys.fragment.SystemFragment;
import com.calnefen.sys.fragment.UserInfoFragment;

/**
 * @ClassName: IskFragmentAdapter
 * @Function: 消息中心
 * @Reason:   用户消息 系统消息
 */
public class IskFragmentAdapter extends FragmentPagerAdapter {

	private UserInfoFragment userInfoFragment;
	private SystemFragment systemFragment;

	/**
	 * Index 0 must stay the user-message page and index 1 the system page, matching the order in
	 * which getItem maps them.
	 */
	private final String[] titles = new String[] { "用户消息", "系统消息" };


	public IskFragmentAdapter(FragmentManager fm) {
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
		// Stays null for any position other than 0 and 1, and getItem then returns that null.
		Fragment fragment = null;
		switch (position) {
			case 0:
				// Cached in a field, so repeated calls for the same position return the same
				// instance.
				if (userInfoFragment == null) {
					userInfoFragment = new UserInfoFragment();
				}
				fragment = userInfoFragment;
				break;
			case 1:
				if (systemFragment == null) {
					systemFragment = new SystemFragment();
				}
				fragment = systemFragment;
				break;
		}
		return fragment;
	}
}
