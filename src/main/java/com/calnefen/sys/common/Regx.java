package com.calnefen.sys.common;

public class Regx
{
	/**
	 * Mobile pattern: 11 digits starting with 1, second digit from the set.
	 */
	public static String Mobile = "^[1][34587][0-9]{9}$";
	
	/**
	 * Identity number: 17 digits plus digit or X, or 15 digits; no anchors, so callers decide
	 * whole-string matching.
	 */
	public static String Card = "([0-9]{17}([0-9]|X))|([0-9]{15})";
	
	public static String Bank = "\\d{10,30}";
	
	public static String License = "[a-zA-Z0-9]{13,20}$";
}
