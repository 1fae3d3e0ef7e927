package com.calnefen.sys.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * <li>描述：FVControl 全局注解 从View上接口该View中的视图控件ID
 *
 */

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FVControl 
{
	/**
	 * 
	 * <p>描述：控件的id资源
	 */
	public int id();
	
	/**
	 * 
	 * <p>描述：指定控件的监听类型
	 */
	public EventType eventType() default EventType.NONE;

	
	
}
