/*
 * Thread subclass that, once started, calls a no-argument method named on the context object,
 * telling an optional listener at startup, on exception and at end. Calling run directly executes
 * the method on the caller's thread instead.
 */
package com.calnefen.sys.annotation;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 
 * <li>描述：RoutineThread 对不带参数的方法的异步调用封装 即该方法可以不需要使用new
 * Thread() 这样的方式去启动这个多线程
 * 
 */
public class RoutineThread extends Thread
{
	private Context context; // 调用方法的上下文
	private IRoutineThreadListenner listenner;
	private String invokeName; // 方法名

	public RoutineThread(Context context, String routine)
	{
		this.context = context;
		this.invokeName = routine;
	}

	public RoutineThread(Context context, String routine, IRoutineThreadListenner listenner)
	{
		this.context = context;
		this.invokeName = routine;
		this.listenner = listenner;
	}

	/**
	 * <p>
	 * 描述：设置线程相关监听
	 */
	public void setOnRoutineThreadListenner(IRoutineThreadListenner listenner)
	{
		this.listenner = listenner;
	}

	@Override
	public void run()
	{
		if (listenner != null)
			listenner.startup();
		try
		{
			// setAccessible lets private methods be called, but inherited ones are not found. That
			// failure and anything thrown inside the method reach exception as message text.
			Method invoke = context.getClass().getDeclaredMethod(invokeName);
			invoke.setAccessible(true);
			invoke.invoke(context);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (listenner != null)
				listenner.exception(e.getMessage());
		}
		// end runs after both the normal and the failed path.
		if (listenner != null)
			listenner.end();
	}

	/**
	 * 
	 * <p>
	 * 描述：返回线程对象
	 */
	public Thread getThread()
	{
		return this;
	}
}
