/*
 * Gesture listener that reacts to vertical flings by hiding or showing the home tab widget with
 * 500 ms slides. An upward fling of more than 50 px hides it; a downward one shows it, but only
 * after a hide. The context must be a HomePageActivity and Home.tabHost must be set before a fling
 * arrives.
 */
package com.calnefen.sys.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.calnefen.sys.activitys.Home;
import com.calnefen.sys.activitys.HomePageActivity;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

public class UpDownAnimalDector extends GestureDetector.SimpleOnGestureListener {
	private Context context;
	/**
	 * -1 before any fling, 0 after a hide, 1 after a show; the check in onFling keeps each
	 * animation from repeating.
	 */
	private int type = -1;


	public UpDownAnimalDector(Context context) {
		this.context = context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	@SuppressLint("NewApi") @Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// e1 is the down event and e2 the current one, so going from Y 600 to Y 500 gives 100, an
		// upward fling.
		if (e1.getY() - e2.getY() > 50) {
			if(type!=0){
				upAnimation();
				type=0;
			}
			// Any vertical fling beyond 50 px is reported as handled, even when no animation runs.
			return true;
		}
		if (e1.getY() - e2.getY() < -50) {
			if(type!=1&&type!=-1){
				downAnimation();
				type=1;
			}
			return true;
		}
		Utiltools.print("11111111111111111111111111111111111111111111111111");
		// Flings that move 50 px or less vertically are left to other handlers.
		return false;
	}
	/**
	 * Sets the tab widget GONE at once and starts a 500 ms slide down by its own height, kept at
	 * the end by fill-after.
	 */
	@SuppressLint("NewApi") private void upAnimation() {
		HomePageActivity context = (HomePageActivity) this.context;
		final View view = Home.tabHost.getTabWidget();
		int[] local = new int[2];
		view.getLocationOnScreen(local);
		view.setVisibility(View.GONE);
		Animation ato = new TranslateAnimation(0, 0, 0, view.getHeight());
		ato.setDuration(500L);
		ato.setFillAfter(true);
		ato.setInterpolator(new AccelerateInterpolator());
		view.startAnimation(ato);
		View search = ((Activity) this.context).findViewById(R.id.tv1);
		Animation att = new TranslateAnimation(0, 0, 0, -search.getHeight());
		att.setDuration(500);
		att.setFillAfter(true);
		att.setInterpolator(new AccelerateInterpolator());


	}

	private void downAnimation() {
		HomePageActivity context = (HomePageActivity) this.context;
		final View view = Home.tabHost.getTabWidget();
		int[] local = new int[2];
		view.getLocationOnScreen(local);
		// Slides the tab widget from its height offset back to 0, then makes it visible when the
		// slide ends.
		Animation ato = new TranslateAnimation(0, 0, view.getHeight(), 0);
		ato.setDuration(500L);
		ato.setFillAfter(true);
		ato.setInterpolator(new AccelerateInterpolator());
		ato.setAnimationListener(new Animation.AnimationListener() {

			@Override public void onAnimationStart(Animation animation) {

			}

			@Override public void onAnimationEnd(Animation animation) {

				view.setVisibility(View.VISIBLE);
			}

			@Override public void onAnimationRepeat(Animation animation) {

			}
		});
		view.startAnimation(ato);
		View att = ((Activity) this.context).findViewById(R.id.tv1);
		Animation atto = new TranslateAnimation(0, 0, -att.getHeight(), 0);
		atto.setDuration(500);
		atto.setFillAfter(true);
		atto.setInterpolator(new AccelerateInterpolator());

	}


}
