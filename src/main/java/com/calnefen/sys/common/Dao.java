/*
 * Key-value string store on the SQLite table localcache in the database cardvalue. It opens the
 * database for writing once, in the constructor. Reads return the cacheValue of the first row
 * whose cacheName matches, or an empty string when no row matches. Writes first check whether the
 * key exists, then update that row or insert a new one.
 */
package com.calnefen.sys.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calnefen.sys.newnetwork.Utiltools;

/**
 * 数据访问对象
 * 
 */
public class Dao
{

	private static final String dbName = "cardvalue";
	private static final String tableName = "localcache";

	private Context context;
	private SQLiteDatabase db;
	private DbHelper helper;

	private String sql;

	public Dao(Context context)
	{
		this.context = context;
		// Passes schema version 1 to DbHelper.
		helper = new DbHelper(context, dbName, null, 1);
		db = helper.getWritableDatabase();
	}

	/**
	 * 根据键名以获取键值（既本地缓存中查找）
	 */
	public String getLocalCacheByKey(String key)
	{
		sql = "select * from " + tableName + " where cacheName=?";
		Cursor cursor = db.rawQuery(sql, new String[] { key });
		// A missing key returns "", so callers cannot tell a missing key from a stored empty
		// value.
		String cacheValue = "";
		if (cursor.getCount() == 0)
		{
			Utiltools.print("未查询到数据:" + key);
			cacheValue = "";
		}
		else
		{
			// The cursor must be moved to the first row before getString can read it. If a key has
			// several rows, the first one is used.
			cursor.moveToFirst();
			cacheValue = cursor.getString(cursor.getColumnIndex("cacheValue"));
		}
		cursor.close();
		return cacheValue;
	}

	/**
	 * 以键值对存入本地缓存
	 */
	public void setLocalCacheByKey(String key, String value)
	{
		if (isExists(key))
		{
			sql = "update " + tableName + " set cacheValue=? where cacheName=?";
		}
		else
		{
			sql = "insert into " + tableName + "(cacheValue,cacheName) values(?,?)";
		}
		// Both statements take cacheValue before cacheName, so one argument order of value then
		// key fits either.
		db.execSQL(sql, new String[] { value, key });
	}

	/**
	 * 查看key是否存在于数据库
	 */
	private boolean isExists(String key)
	{
		String sql = "select * from " + tableName + " where cacheName=?";
		Cursor cursor = db.rawQuery(sql, new String[] { key });
		int count = cursor.getCount();
		cursor.close();
		if (count == 0)
		{
			return false;
		}
		return true;
	}
}
