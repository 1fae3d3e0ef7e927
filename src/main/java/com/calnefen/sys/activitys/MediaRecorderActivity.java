// Stand-in for the device part (camera and video recorder), which cannot be had here: a plain screen.
package com.calnefen.sys.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dratavex.sys.R;

/**
 * 录制验证视频。UploadFile2Activity starts it through the upload tab host (request code 1111)
 * before the application is submitted. The camera and the recorder are the device's; this screen
 * stands in for them: the red button starts and stops the recording, the done button returns
 * result code 1111, which the caller takes as "recorded". Back returns without it.
 */
public class MediaRecorderActivity extends Activity {
	/**
	 * While recording, the done button is hidden, so a result can only be returned after a stop.
	 */
	private boolean recording = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView; the platform throws if the window feature is asked
		// for later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_media_recorder);
		final TextView tip = (TextView) findViewById(R.id.tv_text);
		final View done = findViewById(R.id.iv_upload);
		findViewById(R.id.record_controller).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recording = !recording;
				tip.setText(recording ? "正在录制，再点一下结束" : "录制完成");
				done.setVisibility(recording ? View.GONE : View.VISIBLE);
			}
		});
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1111 is a result code of its own, not RESULT_OK; the caller checks for this
				// value.
				setResult(1111);
				finish();
			}
		});
	}
}
