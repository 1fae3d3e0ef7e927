/*
 * Callback interface with two methods, error() and excepiton(), each with no arguments and no
 * result.
 */
package com.calnefen.sys.common;

public interface ICException
{
	void error();
	void excepiton();
}
