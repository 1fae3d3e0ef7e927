package com.calnefen.sys.component;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SerializableData implements Serializable {
	private static final long serialVersionUID = 1311511410574240416L;
	private Map<String, Object> result = new HashMap<String, Object>();

	/**
	 * 设置一个Map数据到Result里
	 * 
	 * @param key
	 *            key
	 * @param value
	 *            数据
	 */
	public void putExt(String key, Object value) {
		result.put(key, value);
	}

	/**
	 * 获取数据
	 * 
	 * @param key
	 *            key
	 * @return 返回对应的数据
	 */
	public Object getExt(String key) {
		return result.get(key);
	}

	/**
	 * 转换为Bundle
	 * 
	 * @return 得到一个Bundle
	 */
	public Bundle getBundle() {
		Bundle bd = new Bundle();
		// The object itself is stored under the key "data", so readers must fetch it by that key,
		// and every value given to putExt must be serializable too.
		bd.putSerializable("data", this);
		return bd;
	}

}
