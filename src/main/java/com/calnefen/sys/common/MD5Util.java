/*
 * Hashes UTF-8 text with MD5 and writes the digest as hex.
 */
package com.calnefen.sys.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要（32位小写十六进制）
 */
public class MD5Util {

	public static String MD5(String text) {
		try {
			// A null text throws NullPointerException here. Both checked exceptions are rethrown
			// unchecked, since every Java platform provides MD5 and UTF-8.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask lifts the signed byte into 0..255, so each byte gives two digits: -1
				// becomes "ff" and 10 becomes "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
