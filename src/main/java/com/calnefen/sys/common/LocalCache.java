/*
 * Typed wrapper over Dao. Maps and lists are stored as Gson JSON and strings are stored as they
 * are, all in one shared key space. Each getter reads the raw string and treats an empty result as
 * "nothing stored". Each put replaces any earlier value under the same key through Dao's
 * update-or-insert.
 */
package com.calnefen.sys.common;

import android.content.Context;

import com.calnefen.sys.newnetwork.MMap;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 本地缓存类
 */
public class LocalCache {
    private Dao dao;
    private Gson gson;

    public LocalCache(Context context) {
        gson = new Gson();
        dao = new Dao(context);
    }

    public MMap<String, Object> getMap(String key) {
        String temp = dao.getLocalCacheByKey(key);
        // The map is parsed with the raw MMap class, so no element type is given to Gson.
        return temp.equals("") ? new MMap<>() : gson.fromJson(temp, MMap.class);
    }

    public MMap<String, Object> getMap(String key, MMap<String, Object> value) {
        String temp = dao.getLocalCacheByKey(key);
        // A stored value always wins. The caller's default is returned only when nothing is stored
        // and the default is non-null. For example, getMap("x", m) with no row returns m, and
        // getMap("x", null) returns a new empty MMap.
        if (!temp.equals("") || value == null) value = temp.equals("") ? new MMap<>() : gson.fromJson(temp, MMap.class);
        return value;
    }

    public List<Map<String, Object>> getList(String key) {
        String temp = dao.getLocalCacheByKey(key);
        return temp.equals("") ? new ArrayList<Map<String, Object>>() : gson.fromJson(temp, List.class);
    }

    public List<Map<String, Object>> getList(String key, List<Map<String, Object>> value) {
        String temp = dao.getLocalCacheByKey(key);
        if (!temp.equals("") || value == null) value = temp.equals("") ? new ArrayList<Map<String, Object>>() : gson.fromJson(temp, List.class);
        return value;
    }

    public String getString(String key) {
        String temp = dao.getLocalCacheByKey(key);
        // An empty or null raw value is returned as "".
        return temp == null || temp.equals("") ? "" : temp;
    }

    public String getString(String key, String value) {
        String temp = dao.getLocalCacheByKey(key);
        // Follows the same rule as the map version: getString("k", "d") returns "d" when nothing
        // is stored, and returns "" when the default is null.
        if (!temp.equals("") || value == null) value = temp.equals("") ? "" : temp;
        return value;
    }

    public void putString(String key, String value) {
        dao.setLocalCacheByKey(key, value);
    }

    public void putMap(String key, Map<String, Object> value) {
        dao.setLocalCacheByKey(key, gson.toJson(value));
    }

    public void putList(String key, List<Map<String, Object>> value) {
        dao.setLocalCacheByKey(key, gson.toJson(value));
    }
}
