/*
 * Each of the three buttons calls back through its own one-method interface. The source buttons
 * leave the dialog open, while cancel closes it and then notifies. All listeners are optional, and
 * a missing one is skipped.
 */
package com.calnefen.sys.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dratavex.sys.R;

/**
 * 底部弹出的图片来源选择：拍照、从相册选择、取消
 */
public class PhotoOperateDialog extends Dialog implements View.OnClickListener {

	public interface onTakePhotoListener {
		void TakePhoto();
	}

	public interface onSelectPhotoListener {
		void SelectPhoto();
	}

	public interface onCancel {
		void onCancel();
	}

	private onTakePhotoListener mOnTakePhotoListener;
	private onSelectPhotoListener mOnSelectPhotoListener;
	private onCancel mOnCancel;

	public PhotoOperateDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog_phto);
		Window window = getWindow();
		// Pinned to the bottom and stretched to full width, with the height following the content.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// 选好来源后调用方会cancel()本对话框，那时不算取消；只有"取消"按钮算
		setCanceledOnTouchOutside(false);
		findViewById(R.id.take_photo).setOnClickListener(this);
		findViewById(R.id.select_photo).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	public void setmOnTakePhotoListener(onTakePhotoListener listener) {
		mOnTakePhotoListener = listener;
	}

	public void setmOnSelectPhotoListener(onSelectPhotoListener listener) {
		mOnSelectPhotoListener = listener;
	}

	/**
	 * Overloads Dialog's setOnCancelListener by parameter type, so the Dialog's own cancel
	 * listener is unaffected and this one fires only from the cancel button.
	 */
	public void setOnCancelListener(onCancel listener) {
		mOnCancel = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo:
			if (mOnTakePhotoListener != null)
				mOnTakePhotoListener.TakePhoto();
			break;
		case R.id.select_photo:
			if (mOnSelectPhotoListener != null)
				mOnSelectPhotoListener.SelectPhoto();
			break;
		case R.id.tv_cancel:
			// The dialog closes before the listener runs.
			cancel();
			if (mOnCancel != null)
				mOnCancel.onCancel();
			break;
		}
	}
}
