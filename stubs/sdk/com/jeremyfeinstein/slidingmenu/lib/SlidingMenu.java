// Stand-in for the SlidingMenu library, which no registry here serves: only the members this app
// calls; a small working side menu. attachToActivity moves the activity's content (or whole
// window) into an "above" layer and puts the menu "behind" it; showMenu shifts the content right
// to uncover the menu, showContent puts it back. A swipe from the left margin opens the menu, a
// tap on the uncovered content closes it. Shadow, fade and scroll scale are only stored.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind;
	private final FrameLayout above;
	private boolean showing;
	private int touchMode = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private float fadeDegree;
	private float scrollScale;
	private final int margin;
	private final int slop;
	private float downX;
	private boolean fromEdge;
	private boolean closeOnUp;

	public SlidingMenu(Context context) {
		super(context);
		// The menu comes first so that, like in the library, its ids are found before the content's.
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		margin = (int) (48 * getResources().getDisplayMetrics().density);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		apply();
	}

	/**
	 * Unlike the library, which throws when the menu already has a parent, this stub does not
	 * refuse a second attach.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) (slideStyle == SLIDING_WINDOW ? activity.getWindow()
				.getDecorView() : activity.findViewById(android.R.id.content));
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			parent.removeViewAt(0);
			above.addView(child);
		}
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutRes, behind, false));
	}

	public void setMenu(View menu) {
		behind.removeAllViews();
		behind.addView(menu);
	}

	/**
	 * The content moves at once; the library's showMenu animates the slide.
	 */
	public void showMenu() {
		showing = true;
		apply();
	}

	public void showContent() {
		showing = false;
		apply();
	}

	public void toggle() {
		if (showing)
			showContent();
		else
			showMenu();
	}

	public boolean isMenuShowing() {
		return showing;
	}

	/**
	 * Any int is kept; the library throws on a mode other than its three.
	 */
	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	public void setBehindOffsetRes(int res) {
		behindOffset = getResources().getDimensionPixelSize(res);
		behind.setPadding(0, 0, behindOffset, 0);
		apply();
	}

	public void setShadowWidthRes(int res) {
		shadowWidth = getResources().getDimensionPixelSize(res);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setBehindScrollScale(float scale) {
		scrollScale = scale;
	}

	private void apply() {
		behind.setVisibility(showing ? View.VISIBLE : View.GONE);
		above.setTranslationX(showing ? Math.max(getWidth() - behindOffset, 0) : 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		apply();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev) || closeOnUp;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP && closeOnUp) {
			closeOnUp = false;
			showContent();
		}
		return showing || fromEdge;
	}

	// A touch that starts on the uncovered content closes the menu on release; one that starts in
	// the left margin and moves right opens it.
	private boolean track(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			closeOnUp = showing && downX >= above.getTranslationX();
			fromEdge = !showing && touchMode == TOUCHMODE_MARGIN && downX < margin;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && fromEdge && ev.getX() - downX > slop) {
			fromEdge = false;
			showMenu();
			return true;
		}
		return false;
	}
}
