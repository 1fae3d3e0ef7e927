/*
 * Pages a ViewPager through the views held by an ActivityStep's steps, one page per StepPojo. The
 * step's view itself serves as the page key, which is why the identity check in isViewFromObject
 * matches.
 */
package com.calnefen.sys.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class TabFragmentPagerAdapter extends PagerAdapter {
	
	private ActivityStep step;
	
	public TabFragmentPagerAdapter(ActivityStep step) {
		super();
		this.step = step;
	}

	@Override
	public int getCount() {
		return step.getList().size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		// Removes the view by position from the current list, so the list and the pager must agree
		// on positions.
		container.removeView(step.getList().get(position).getView());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		container.addView(step.getList().get(position).getView());
		return step.getList().get(position).getView();
	}

}
