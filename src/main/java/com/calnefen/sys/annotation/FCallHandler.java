package com.calnefen.sys.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * <li>描述：FCallHandler 全局注解 线程 or 方法的回调控件 （Handler）
 *
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FCallHandler 
{
	
	/**
	 * 
	 * <p>描述：该绑定方法、线程等关联的 view id号
	 */
	public int id();
}
