/*
 * Lists the listener kinds a bound field can request; NONE means bind only.
 */
package com.calnefen.sys.annotation;

/**
 * 
 * <li>描述：EventType 控件监听的类型枚举
 *
 */
public enum EventType 
{
	ON_CLICK,
	TEXT_CHANGED,
	ON_FOCUS,
	NONE;
}
