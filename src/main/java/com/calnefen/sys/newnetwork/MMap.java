package com.calnefen.sys.newnetwork;

import java.util.HashMap;

/**
 * 可带默认值取值的Map
 */
public class MMap<K, V> extends HashMap<K, V> {

	/**
	 * Returns defaultValue when the key is absent or mapped to null.
	 */
	public V get(Object key, V defaultValue) {
		V value = get(key);
		return value == null ? defaultValue : value;
	}
}
