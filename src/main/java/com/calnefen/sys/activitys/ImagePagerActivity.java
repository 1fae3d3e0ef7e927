/*
 * Pages through full-screen images whose URLs come in the image_urls extra, starting at the
 * image_index page. Pages are inflated when the pager asks for them, filled through
 * Utiltools.loadPic and removed when the pager drops them. A page listener keeps the counter text
 * in step with the page shown.
 */
package com.calnefen.sys.activitys;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

/**
 * 全屏看大图：image_urls里的图片左右翻页，从第image_index张开始，底部显示"第几张/共几张"
 */
public class ImagePagerActivity extends BaseActivity {
	public ViewPager pager;
	public TextView indicator;
	private String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		urls = getIntent().getStringArrayExtra("image_urls");
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// The image_urls extra must be present; the page count is its length.
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The key object for each page is its view, as instantiateItem returns the view
				// itself.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = getLayoutInflater().inflate(R.layout.image_detail_fragment, container, false);
				Utiltools.loadPic(ImagePagerActivity.this, urls[position], (ImageView) page.findViewById(R.id.image), 0, 0);
				// The page must be added to the container here; the pager does not add it.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the view instantiateItem added, so only pages near the current one stay
				// attached.
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		// Called directly because no page change fires when index is 0, and the counter must still
		// show.
		showIndicator(index);
	}

	private void showIndicator(int position) {
		// Positions start at 0, so position 0 of 5 images shows 1 and 5.
		indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.length));
	}
}
