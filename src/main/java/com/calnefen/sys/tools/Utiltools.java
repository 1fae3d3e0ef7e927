/*
 * Forwards logging to newnetwork.Utiltools and device info to Utilt, so both classes log under the
 * same Config settings.
 */
package com.calnefen.sys.tools;

import com.calnefen.sys.util.Utilt;

import java.util.Map;

/**
 * 旧版工具类：日志和设备信息（与newnetwork.Utiltools、util.Utilt共用）
 */
public class Utiltools {

	public static void print(String msg) {
		com.calnefen.sys.newnetwork.Utiltools.print(msg);
	}

	public static void print(String tag, String msg) {
		com.calnefen.sys.newnetwork.Utiltools.print(tag, msg);
	}

	/**
	 * 设备信息：经纬度、机型、设备号等
	 */
	public static Map<String, String> getMap() {
		return Utilt.getMap();
	}
}
