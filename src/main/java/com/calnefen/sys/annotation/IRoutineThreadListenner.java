package com.calnefen.sys.annotation;

/**
 * 
 * <li>描述：IRoutineThreadListenner 当调用
 * RoutineUtils.startThread(this, invo,listenner); 或者
 * RoutineUtils.startRunnable(this, invo,listenner); 的时候等价的该异步线程或者方法的监听回调接口
 *
 */
public interface IRoutineThreadListenner 
{
	/**
	 * <p>
	 * 描述：该方法在异步方法或者线程启动之前调用
	 */
	public void startup();
	/**
	 * <p>
	 * 描述：该方法在异步方法或者线程结束之后调用
	 */
	public void end();
	/**
	 * <p>
	 * 描述：该方法在异步方法或者线程发生异常的时候调用
	 * @param error 异常信息
	 */
	public void exception(String error);
}
