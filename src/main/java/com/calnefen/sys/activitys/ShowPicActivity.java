/*
 * Shows one image whose URI string arrives in the "url" extra, and closes on the first touch that
 * reaches the activity.
 */
package com.calnefen.sys.activitys;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dratavex.sys.R;

public class ShowPicActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_picture_view);

		ImageView iv = (ImageView) findViewById(R.id.image1);
		iv.setImageURI(Uri.parse(this.getIntent().getStringExtra("url")));

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the touch; any touch not taken by a child view ends the screen.
		finish();
		return true;
	}

}
