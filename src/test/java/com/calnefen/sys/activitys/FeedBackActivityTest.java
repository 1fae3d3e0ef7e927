/*
 * Sends feedback with one attached picture and checks what the stub server received. A small JPEG
 * is written to the cache directory. The grid's first cell starts a pick for a result, which is
 * answered with that file's uri. The contact and text are then filled in and sent.
 */
package com.calnefen.sys.activitys;

import static com.calnefen.sys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dratavex.sys.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@BeforeClass
	public static void startServer() {
		StubServer.shared();
	}

	@Test
	public void feedbackWithAPictureReachesTheServer() throws Exception {
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// An 8 by 8 bitmap keeps the file small. The check below looks only at the image type.
		File picture = new File(activity.getCacheDir(), "shop.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Cell 0 starts the pick, and its intent is taken from the shadow so it can be answered.
		activity.grid.performItemClick(null, 0, 0);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// After one picture is picked, the grid has two cells.
		assertEquals(2, activity.grid.getAdapter().getCount());

		activity.contact.setText("13800000001");
		activity.content.setText("希望放款更快");
		activity.findViewById(R.id.submit).performClick();
		// The activity finishes once the send succeeds, and the server is read only after that.
		waitFor(() -> activity.isFinishing());
		List<Map<String, Object>> all = StubServer.shared().feedback();
		// Takes the last entry because the feedback list is shared by every test using the same
		// server.
		Map<String, Object> received = all.get(all.size() - 1);
		assertEquals("13800000001", received.get("connection"));
		assertEquals("希望放款更快", received.get("content"));
		// The picture is sent in a JSON string whose type field must be jpg.
		assertTrue(received.get("img").toString().contains("\"type\":\"jpg\""));
	}
}
