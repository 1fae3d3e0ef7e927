/*
 * Keeps system and user messages as two in-memory lists of maps, newest first, mirrored as JSON
 * strings in SharedPreferences under sysMessageList and userMessageList. loadAllData must run
 * before update, delete or getMessages, because only insert creates a missing list. Each change
 * rewrites just the list of its own type, and a msgType other than SYS or USER adds and saves
 * nothing.
 */
package com.calnefen.sys.common;

import android.content.SharedPreferences;

import com.calnefen.sys.tools.Utiltools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomNotifycation {

	public static final String MESSAGE_TYPE_SYSTEM = "SYS";
	public static final String MESSAGE_TYPE_USER = "USER";
	private List<Map<String, Object>> sysMessages;
	private List<Map<String, Object>> userMessages;
	
	private SharedPreferences myCache = null;
	private SharedPreferences.Editor editor = null;
	
	public CustomNotifycation(SharedPreferences myCache) {
		this.myCache = myCache;
	}
	
	private void putString(String key, String value) {
		editor = myCache.edit();
		editor.putString(key, value);
		editor.commit();
	}

	private String getString(String key) {
		// A missing key reads as "", which loadAllData takes as an empty list.
		return myCache.getString(key, "");
	}
	
	public void loadAllData() {
		String sysMessageListString = getString("sysMessageList");
		String userMessageListString = getString("userMessageList");
		
		Utiltools.print(sysMessageListString+"++++++"+userMessageListString);
		
		if (sysMessageListString.equals("")) {
			sysMessages = new ArrayList<Map<String, Object>>();
		} else {
			sysMessages = new Gson().fromJson(sysMessageListString, List.class);
		}
		
		if (userMessageListString.equals("")) {
			userMessages = new ArrayList<Map<String, Object>>();
		} else {
			userMessages = new Gson().fromJson(userMessageListString, List.class);
		}
	}
	
	/**
	 * Adding at index 0 shifts every older record up by one, so the positions used by update and
	 * delete change after each insert.
	 */
	public void insert(Map<String, Object> record,String msgType) {
		if (sysMessages == null) {
			sysMessages = new ArrayList<Map<String, Object>>();
		}
		
		if (userMessages == null) {
			userMessages = new ArrayList<Map<String, Object>>();
		}
		
		if (msgType.equals(MESSAGE_TYPE_SYSTEM)) {
			sysMessages.add(0, record);
		} else if (msgType.equals(MESSAGE_TYPE_USER)) {
			userMessages.add(0, record);	
		}
		
		saveToDisk(msgType);
	}
	
	/**
	 * id is a position in the list, not a field of the record; is_read is set to the string "1".
	 */
	public void update(int id, String msgType) {
		if (msgType.equals(MESSAGE_TYPE_SYSTEM)) {
			sysMessages.get(id).put("is_read", "1");
		} else if (msgType.equals(MESSAGE_TYPE_USER)) {
			userMessages.get(id).put("is_read", "1");
		}
		saveToDisk(msgType);
	}
	
	private void saveToDisk(String msgType) {
		if (msgType.equals(MESSAGE_TYPE_SYSTEM)) {
			putString("sysMessageList", new Gson().toJson(sysMessages));
		} else if (msgType.equals(MESSAGE_TYPE_USER)) {
			putString("userMessageList", new Gson().toJson(userMessages));
		}
	}
	
	public void delete(int id,String msgType) {
		if (msgType.equals(MESSAGE_TYPE_SYSTEM)) {
			// remove(int) drops by position, so later entries shift down: deleting 0 from three
			// messages moves the old index 2 to 1.
			sysMessages.remove(id);
		} else if (msgType.equals(MESSAGE_TYPE_USER)) {
			userMessages.remove(id);
		}
		saveToDisk(msgType);
		
	}
	
	/**
	 * Returns the live list, so edits made by callers reach disk only when a later change of that
	 * type saves it.
	 */
	public List<Map<String, Object>> getMessages(String msgType) {
		if (msgType.equals(MESSAGE_TYPE_SYSTEM)) {
			return sysMessages;
		} else if (msgType.equals(MESSAGE_TYPE_USER)) {
			return userMessages;
		}
		return new ArrayList<Map<String,Object>>();
	}
}
