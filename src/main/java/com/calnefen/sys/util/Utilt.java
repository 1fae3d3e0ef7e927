/*
 * Keeps one static map that location and device fields are written into. Each init call adds or
 * overwrites only its own keys and returns that same map, so values from earlier calls stay in it.
 */
package com.calnefen.sys.util;

import java.util.HashMap;
import java.util.Map;

public class Utilt {
	private static Map<String,String> result=new HashMap<String,String>();
	
	
	public static Map<String, String> getMap() {
		return result;
	}
	
	public static Map<String, String> initMap(String longitude,String latitude) {
		result.put("ongitude", longitude);
		result.put("atitude", latitude);
		return result;
	}
	public static Map<String, String> initMapmodel(String original,String model,String version,String imel,String ims,String moblephone) {
		result.put("origin",original);
		result.put("model", model);
		result.put("release", version);
		result.put("imel", imel);
		result.put("imsl", ims);
		result.put("number", moblephone);
		return result;
	}
	/**
	 * Removes only the plain space character; tabs and other whitespace stay.
	 */
	public static String removeAllSpace(String str) {
		return str.replace(" ", "");
	}
}
