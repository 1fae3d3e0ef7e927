/*
 * Checks that LocalCache keeps maps, lists and strings across instances built on one application.
 * It also checks that a later put replaces an earlier one, what missing keys read as, and that a
 * write and read add no cursor warning.
 */
package com.calnefen.sys.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class LocalCacheTest {

	@Test
	public void keepsMapsListsAndStringsAcrossInstances() {
		LocalCache cache = MyApplication.getApplication().getLocalCache();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("objectId", "m1");
		cache.putMap("loginInfo", map);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(map);
		cache.putList("merchants", list);
		cache.putString("username", "13800000000");
		cache.putString("username", "13900000000");

		// A second instance reads what the first wrote, so the values live outside either object.
		LocalCache other = new LocalCache(MyApplication.getApplication());
		assertEquals("m1", other.getMap("loginInfo").get("objectId"));
		assertEquals("m1", other.getList("merchants").get(0).get("objectId"));
		assertEquals("13900000000", other.getString("username"));
		// Missing keys give an empty map and an empty string.
		assertEquals(0, other.getMap("nothing").size());
		assertEquals("", other.getString("nothing"));
		// Reads and writes leave no cursor open.
		long open = openCursors();
		other.putString("username", "13700000000");
		assertEquals("13700000000", other.getString("username"));
		assertEquals(open, openCursors());
	}

	private static long openCursors() {
		// Counts CloseGuard errors whose message mentions Cursor; equal counts before and after
		// mean the put and get added none.
		return ShadowCloseGuard.getErrors().stream().filter(e -> String.valueOf(e.getMessage()).contains("Cursor")).count();
	}
}
