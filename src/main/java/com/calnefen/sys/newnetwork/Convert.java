/*
 * Normalises maps and lists from Gson so that numbers become strings. convertMap and
 * convertListObject copy recursively through nested maps and lists, and convertValue turns each
 * Double into text via convertToString. The inputs are left untouched; new collections are
 * returned.
 */
package com.calnefen.sys.newnetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson解析后的数据转换：数字（Double）转为字符串，整数不带".0"
 */
public class Convert {

	@SuppressWarnings("unchecked")
	public static Map<String, Object> convertMap(Map<String, Object> map) {
		Map<String, Object> result = new HashMap<String, Object>();
		// A null map gives an empty mutable map instead of null.
		if (map == null) {
			return result;
		}
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			result.put(entry.getKey(), convertValue(entry.getValue()));
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> convertListObject(Object list) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		// Anything that is not a List gives an empty list; each item must be a Map or the cast
		// throws.
		if (list instanceof List) {
			for (Object item : (List<Object>) list) {
				result.add(convertMap((Map<String, Object>) item));
			}
		}
		return result;
	}

	public static List<String> convertStringToListString(List<?> list) {
		List<String> result = new ArrayList<String>();
		for (Object item : list) {
			result.add(convertToString(item));
		}
		return result;
	}

	public static String convertToString(Object value) {
		if (value == null) {
			return "";
		}
		// Whole numbers lose the fraction: 3.0 gives "3", while 3.5 stays "3.5"; null gives "".
		if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
			return String.valueOf(((Double) value).longValue());
		}
		return value.toString();
	}

	@SuppressWarnings("unchecked")
	private static Object convertValue(Object value) {
		if (value instanceof Map) {
			return convertMap((Map<String, Object>) value);
		}
		if (value instanceof List) {
			List<Object> result = new ArrayList<Object>();
			for (Object item : (List<Object>) value) {
				result.add(convertValue(item));
			}
			return result;
		}
		if (value instanceof Double) {
			return convertToString(value);
		}
		// Strings, booleans and any other types pass through as they are.
		return value;
	}
}
