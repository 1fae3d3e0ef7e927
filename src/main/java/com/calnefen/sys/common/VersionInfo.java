/*
 * Reads the PackageInfo of this app's own package.
 */
package com.calnefen.sys.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用的版本信息
 */
public class VersionInfo {

	public static PackageInfo getVersionInfo(Context context) {
		try {
			// Flags 0 ask for basic info only; the app's own package is always installed, so the
			// not-found case is rethrown unchecked.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
