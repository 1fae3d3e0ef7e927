/*
 * Static helpers that build a RoutineThread or a RoutineRunnable for a named method on a context.
 * The start variants launch it at once on a new thread, and the get variants return it unstarted.
 * A null listener leaves the routine without callbacks.
 */
package com.calnefen.sys.annotation;

import android.content.Context;

/**
 * 
 * <li>描述：RoutineUtils 方法注解工具类，提供了静态的开启线程，获取线程的接口等
 *
 */
public class RoutineUtils 
{
	public static void startThread(Context cx,String invo,IRoutineThreadListenner listenner)
	{
		RoutineThread r = new RoutineThread(cx, invo);
		if(listenner!=null)
			r.setOnRoutineThreadListenner(listenner);
		r.start();
	}
	
	public static void startRunnable(Context cx,String invo,IRoutineThreadListenner listenner)
	{
		RoutineRunnable r = new RoutineRunnable(cx, invo);
		if(listenner!=null)
			r.setOnRoutineThreadListenner(listenner);
		Thread op = new Thread(r);
		op.start();
	}
	
	
	
	/**
	 * The caller must call start on the result; calling run would execute on the current thread.
	 */
	public static Thread getThread(Context cx,String invo,IRoutineThreadListenner listenner)
	{
		RoutineThread r = new RoutineThread(cx, invo);
		if(listenner!=null)
			r.setOnRoutineThreadListenner(listenner);
		return r;
	}
	
	public static Runnable getRunnable(Context cx,String invo,IRoutineThreadListenner listenner)
	{
		RoutineRunnable r = new RoutineRunnable(cx, invo);
		if(listenner!=null)
			r.setOnRoutineThreadListenner(listenner);
		return r;
	}
}
