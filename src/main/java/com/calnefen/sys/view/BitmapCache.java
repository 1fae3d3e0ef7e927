/*
 * Gives Volley's ImageLoader an in-memory bitmap cache keyed by URL, limited by the total bytes of
 * the bitmaps rather than by their count.
 */
package com.calnefen.sys.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapCache implements ImageLoader.ImageCache {
	@SuppressLint("NewApi")
	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
				// Each entry costs row bytes times height, so the limit is about 8 MiB of pixels;
				// a 100x100 ARGB_8888 bitmap counts 400 * 100 = 40000.
				@Override protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
	@SuppressLint("NewApi")
	public BitmapCache() {
	}

	@SuppressLint("NewApi")
	@Override public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@SuppressLint("NewApi")
	@Override public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
