/*
 * Collects feedback made of a contact field, a text body and a grid of picked pictures. The grid
 * adapter reads the pictures list directly, so the picker result and each delete button change the
 * grid by editing that list and notifying. Submit sends contact, content and the path list through
 * businessService with reply id 1040. The reply closes the dialog, shows a toast and finishes the
 * screen.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.EventType;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.annotation.FControl;
import com.calnefen.sys.common.MTextWatcher;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.dratavex.sys.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈：联系方式、内容和图片
 */
public class FeedBackActivity extends BaseActivity {
	/**
	 * Request code that onActivityResult checks to tell the picker's result from others.
	 */
	private static final int PICK_PICTURE = 1;

	@FControl(id = R.id.ed_tou)
	public EditText contact;
	@FControl(id = R.id.ed_feekback, eventType = EventType.TEXT_CHANGED)
	public EditText content;
	@FControl(id = R.id.grid)
	public GridView grid;
	@FControl(id = R.id.submit, eventType = EventType.ON_CLICK)
	public Button submit;

	/**
	 * File paths of the chosen pictures, shared by the adapter, the picker result, the delete
	 * buttons and submit.
	 */
	private List<String> pictures = new ArrayList<String>();
	/**
	 * Created with the field, so it exists before onCreate hands it to the grid.
	 */
	private PictureAdapter adapter = new PictureAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		setHeaderFields(0, R.string.feedback, 0, R.drawable.back, 0, 0);
		// The @FControl fields are used below only after InitControl has run.
		EControl control = new EControl(this);
		control.setOnClickLisenner(clickListener);
		control.setOnTextChangedListenner(CustomTextWatcher.class);
		control.InitControl();
		handler = new CustomHandler(this);
		dialog = new ProgressDialog(this);
		// Starts disabled while the body is empty; CustomTextWatcher turns it on once the trimmed
		// content has text.
		submit.setEnabled(false);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the trailing add cell opens the picker: with two pictures, positions 0 and
				// 1 are pictures and position 2 is the add cell.
				if (position == pictures.size()) {
					startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PICTURE);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			// Fallback path taken from the Uri itself, kept when the query gives no cursor or no
			// row.
			String path = uri.getPath();
			// Asks the media provider for the image's file path column; the first row's value
			// replaces the fallback.
			Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				// Closed once read, whether or not a row was found.
				cursor.close();
			}
			// Paths are not checked for duplicates, so picking the same image twice adds two
			// cells.
			pictures.add(path);
			adapter.notifyDataSetChanged();
		}
	}

	@FCallHandler(id = 1040)
	public void feedbackSuccess() {
		dialog.cancel();
		MessageBox.ToastShow("提交成功，感谢您的反馈", this);
		finish();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.submit) {
				MessageBox.show(dialog, "意见反馈", "正在提交，请稍后...");
				// Binds the reply to id 1040 before the request is sent, so feedbackSuccess
				// receives it.
				businessService.setValue(FeedBackActivity.this, handler, 1040);
				businessService.feedback(contact.getText().toString().trim(), content.getText().toString().trim(), pictures);
			}
		}
	};

	/**
	 * 图片文件压缩为JPEG后的Base64字节
	 */
	public static byte[] fileBtmip(String path) {
		// decodeFile gives null for a file it cannot read; then nothing is compressed and the
		// stream stays empty.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (bitmap != null) {
			// JPEG at quality 80 out of 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// NO_WRAP keeps the Base64 output free of line breaks.
		return Base64.encode(out.toByteArray(), Base64.NO_WRAP);
	}

	public class CustomTextWatcher extends MTextWatcher {

		public CustomTextWatcher(int id) {
			super(id);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Only the body decides the button; the contact field is not checked.
			submit.setEnabled(s.toString().trim().length() > 0);
		}
	}

	/**
	 * 已选图片，最后一格为添加
	 */
	private class PictureAdapter extends BaseAdapter {
		public int getCount() {
			// One more than the picture count for the add cell, so an empty list still shows one
			// cell.
			return pictures.size() + 1;
		}

		public Object getItem(int position) {
			// The add cell has no item and gives null.
			return position < pictures.size() ? pictures.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is not reused: every cell is inflated anew with its own delete listener
			// for its position.
			View view = getLayoutInflater().inflate(R.layout.demo_item, parent, false);
			ImageView image = (ImageView) view.findViewById(R.id.iv);
			View delete = view.findViewById(R.id.gridview_delete);
			if (position == pictures.size()) {
				image.setImageResource(R.drawable.add);
				delete.setVisibility(View.GONE);
			} else {
				image.setImageBitmap(BitmapFactory.decodeFile(pictures.get(position)));
				delete.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Removes by the index the cell had when bound; notifyDataSetChanged
						// rebinds every cell, so later pictures move down one place.
						pictures.remove(position);
						notifyDataSetChanged();
					}
				});
			}
			return view;
		}
	}
}
