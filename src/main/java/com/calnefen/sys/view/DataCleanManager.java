/*
 * Sums and empties the app's internal and external cache directories, recursing through
 * subfolders.
 */
package com.calnefen.sys.view;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存目录的大小和清除
 */
public class DataCleanManager {

	/** 内部和外部缓存目录的总大小，如 "12K"、"1.50M" */
	public static String getTotalCacheSize(Context context) {
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		// Below one MiB the size is shown in whole KiB, rounded down: 12800 bytes gives "12K", and
		// 1572864 bytes gives "1.50M".
		if (size < 1024 * 1024)
			return size / 1024 + "K";
		return String.format("%.2fM", size / 1024.0 / 1024.0);
	}

	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static long getFolderSize(File file) {
		// A null or absent directory, such as an unavailable external cache, counts as zero.
		if (file == null || !file.exists())
			return 0;
		if (file.isFile())
			return file.length();
		long size = 0;
		for (File f : file.listFiles())
			size += getFolderSize(f);
		return size;
	}

	/** 删除目录里的内容，保留目录本身 */
	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory())
			return;
		for (File f : dir.listFiles()) {
			// Children are emptied first, because File.delete removes only empty directories.
			deleteContents(f);
			f.delete();
		}
	}
}
