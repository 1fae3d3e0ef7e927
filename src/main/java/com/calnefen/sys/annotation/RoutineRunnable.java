/*
 * Runnable that calls a no-argument method, looked up by name on the context object, with optional
 * startup, exception and end callbacks around it. It runs on whatever thread executes it, such as
 * a new Thread wrapping it.
 */
package com.calnefen.sys.annotation;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 
 * <li>描述：RoutineRunnable 对不带参数的方法的异步调用封装
 *
 */
public class RoutineRunnable 
implements Runnable
{
	private Context context;//调用方法的上下文
	private IRoutineThreadListenner listenner;
	private String invokeName;//方法名

	public RoutineRunnable(Context context,String routine)
	{
		this.context = context;
		this.invokeName = routine;
	}

	public RoutineRunnable(Context context,String routine,IRoutineThreadListenner listenner)
	{
		this.context = context;
		this.invokeName = routine;
		this.listenner = listenner;
	}
	/**
	 * <p>描述：设置线程相关监听
	 */
	public void setOnRoutineThreadListenner(IRoutineThreadListenner listenner)
	{
		this.listenner = listenner;
	}
	@Override
	public void run() 
	{
		if(listenner!=null)listenner.startup();
		try
		{
				// getDeclaredMethod searches only the context's own runtime class, so a method
				// inherited from a superclass is not found and is reported through exception.
				Method invoke = context.getClass().getDeclaredMethod(invokeName);
				invoke.setAccessible(true);
				invoke.invoke(context);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			if(listenner!=null)listenner.exception(e.getMessage());
		}
		// Reached after success or after any caught exception, so end follows startup on both
		// paths.
		if(listenner!=null)listenner.end();
	}
	
	/**
	 * 
	 * <p>描述：返回Runnable对象
	 */
	public Runnable getRunnable()
	{
		return this;
	}
}
