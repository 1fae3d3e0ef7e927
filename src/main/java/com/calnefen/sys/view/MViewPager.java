/*
 * A ViewPager that also drives the home screen's chrome: it watches vertical drags while passing
 * touches on to normal paging. An upward drag hides the title area and the tab widget, and a
 * downward drag brings them back. Before any of that, a user who is not logged in gets a login
 * prompt and the event goes no further. setContext must be given the HomePageActivity, because the
 * animations cast the context to it and look up views there and in Home.tabHost.
 */
package com.calnefen.sys.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.calnefen.sys.activitys.Home;
import com.calnefen.sys.activitys.HomePageActivity;
import com.calnefen.sys.activitys.LoginActivity;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.Utiltools;
import com.calnefen.sys.widget.IosDailog;
import com.dratavex.sys.R;

public class MViewPager extends ViewPager {
	private Context context;
	/**
	 * -1 until the first hide, 0 after a hide, 1 after a show; a show is allowed only when it is
	 * 0, so it cannot run before a hide or twice in a row.
	 */
	private int direction = -1;
	/**
	 * True while title and tab widget are on screen; selects which drag direction is checked in
	 * dispatchTouchEvent.
	 */
	private boolean barsShown = true;
	/**
	 * Cleared on each hide; a show needs it false.
	 */
	private boolean isf = false;
	private android.view.GestureDetector gestureDetector = null;
	public OnTouchChangeListenner touchListenner;
	/**
	 * Y of the last ACTION_DOWN; the vertical drag distance is measured from it.
	 */
	private float start = 0;
	private float end = 1;
	private float startX = 0;
	/**
	 * Set during a move once the finger has gone more than 100 px sideways, so page swipes do not
	 * also hide the bars.
	 */
	private boolean isLeftRight = false;
	private View view;
	private View title;
	private View ac;
	private View fl_top;
	private View tv_top;

	public MViewPager(Context context) {
		super(context);
		this.context = context;
	}

	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new android.view.GestureDetector(context,
				new UpDownAnimalDector(context));
		this.context = context;
	}

	/**
	 * The context must be an Activity, since it is cast to look up views by id.
	 */
	public void setContext(Context context) {
		this.context = context;
		view = Home.tabHost.getTabWidget();
		title = ((Activity) context).findViewById(R.id.tv1);
		fl_top = ((Activity) context).findViewById(R.id.ll_top);
		tv_top = ((Activity) context).findViewById(R.id.tv_top);
		Utiltools.print("===================================================== 启动");

	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * When not logged in, the event is refused with false and the login dialog is shown for it.
	 */
	@Override public boolean dispatchTouchEvent(MotionEvent event) {

		if (!MyApplication.getApplication().isLogin()) {
			showNotloginMsg();
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Utiltools.print("MotionEvent.ACTION_DOWN");
			// Both axes are measured from this down position for the rest of the gesture.
			start = event.getY();
			startX = event.getX();


		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Positive when the finger moves left; with startX 300 and X 150, dx is 150, so the
			// gesture counts as horizontal.
			int dx = (int) (startX - event.getX());
			Utiltools.print("dx==========>" + dx);
			if (dx > 100 || dx < -100) {
				isLeftRight = true;
			} else {
				isLeftRight = false;
			}

		}

		// 上滑时收起标题栏和底部标签栏，否则下滑时重新展开
		if (barsShown && !isLeftRight) {
			// Positive when the finger moves up; with start 800 and Y 720, dy is 80, which passes
			// the 50 px threshold.
			int dy = (int) (start - event.getY());
			Utiltools.print("向上===》" + dy);
			if (dy > 50) {
				Utiltools.print("向上" + dy);
				// The hide runs once per hidden state, and returning true keeps this event from
				// reaching the pager.
				if (direction != 0) {
					direction = 0;
					upAnimation();
					barsShown = false;
					isf = false;
					return true;
				}
			}
		} else {
			// Reached when bars are hidden or the gesture is horizontal; a drag more than 50 px
			// downward may show them.
			int dy = (int) (start - event.getY());
			Utiltools.print("向下===》" + dy);
			if (dy < -50) {
				Utiltools.print("向下" + dy);
				if (isf == false && direction != 1 && direction != -1) {
					direction = 1;
					downAnimation();
					barsShown = true;
				}
			}
		}


		// All other events go to ViewPager so paging keeps working.
		return super.dispatchTouchEvent(event);
	}


	/**
	 * Slides the page up by the title's height over 250 ms. At the same time it moves the tab
	 * widget down by its own height. When that starts, the widget is set GONE and the page gets a
	 * negative bottom margin so it fills the freed space.
	 */
	@SuppressLint("NewApi") private void upAnimation() {
		HomePageActivity context = (HomePageActivity) this.context;
		final View view = Home.tabHost.getTabWidget();
		int[] local = new int[2];
		view.getLocationOnScreen(local);
		final View homepage = context.findViewById(R.id.homepage);
		title = ((Activity) this.context).findViewById(R.id.tv1);
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(homepage, "y", 0L, -title.getHeight());

		anim1.setDuration(250L);
		anim1.setInterpolator(new AccelerateInterpolator());
		anim1.start();
		Animation ato = new TranslateAnimation(0.0F, 0.0F, 0.0F, view.getHeight());
		ato.setDuration(250L);
		ato.setFillAfter(true);
		ato.setInterpolator(new AccelerateInterpolator());
		ato.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {
				view.setVisibility(View.GONE);
				FrameLayout.LayoutParams layouts = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				// dp2px(56) at density 3.0 is 168, so the bottom margin is -168 px.
				layouts.bottomMargin = -dp2px(56);
				homepage.setLayoutParams(layouts);
			}

			@Override public void onAnimationEnd(Animation animation) {
				view.invalidate();
				view.clearAnimation();
			}

			@Override public void onAnimationRepeat(Animation animation) {

			}
		});
		view.startAnimation(ato);

	}

	/**
	 * Reverses upAnimation and restores the tab bar's layout and visibility and the page's layout
	 * once the slide ends.
	 */
	private void downAnimation() {
		HomePageActivity context = (HomePageActivity) this.context;
		final View view = Home.tabHost.getTabWidget();
		int[] local = new int[2];
		view.getLocationOnScreen(local);
		title = ((Activity) this.context).findViewById(R.id.tv1);
		tv_top = ((Activity) this.context).findViewById(R.id.tv_top);
		final View homepage = context.findViewById(R.id.homepage);
		title = ((Activity) this.context).findViewById(R.id.tv1);
		// Mirrors upAnimation: the page moves from minus the title's height back to 0 over the
		// same 250 ms.
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(homepage, "y", -title.getHeight(), 0L);
		anim1.setDuration(250L);
		anim1.setInterpolator(new AccelerateInterpolator());
		anim1.start();
		Animation ato = new TranslateAnimation(0.0F, 0.0F, view.getHeight(), 0.0F);
		ato.setDuration(250L);
		ato.setFillAfter(true);
		ato.setInterpolator(new AccelerateInterpolator());
		ato.setAnimationListener(new Animation.AnimationListener() {

			@Override public void onAnimationStart(Animation animation) {

			}

			@Override public void onAnimationEnd(Animation animation) {

				// The tab widget gets LinearLayout params with zero bottom margin before being
				// made visible again.
				android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
						android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
				params.bottomMargin = 0;
				view.setLayoutParams(params);
				view.setVisibility(View.VISIBLE);
				// The page gives back the space it took over on hide (upAnimation's negative margin).
				homepage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));

				view.invalidate();
				// Clearing the animation drops the filled-after translation, so the restored
				// layout position is what shows.
				view.clearAnimation();
			}

			@Override public void onAnimationRepeat(Animation animation) {

			}
		});
		view.startAnimation(ato);

	}




	/**
	 * Confirm opens LoginActivity and finishes Home.main; cancel just closes the dialog.
	 */
	private void showNotloginMsg() {

		IosDailog.CustomAlert("登录", "您当前还未登录，是否进行登录?", context,
				new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context, LoginActivity.class);
						((Activity) context).startActivity(intent);
						dialog.dismiss();
						Home.main.finish();
					}
				}, new DialogInterface.OnClickListener() {

					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
	}

	private int dp2px(int dp) {
		float size = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
		// 5.0, so 5 px.
		return (int) (dp * size + 0.5F);
	}





}
