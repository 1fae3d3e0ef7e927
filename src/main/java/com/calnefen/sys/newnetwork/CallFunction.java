/*
 * Runs an IExecutor on a new background thread, guarded by a ReentrantLock held per instance, so
 * only one executor per CallFunction runs at a time; a call made while the lock is held fails at
 * once instead of waiting. Failures are parsed into a map on the shared CustomHandler's resultMap.
 * Network errors and other errors are then posted to the handler as NET_MSG_ERROR or
 * NET_MSG_EXCEPTION, so they are handled on the handler's thread. The optional sleep after a
 * success keeps the lock held, which spaces out consecutive calls.
 */
package com.calnefen.sys.newnetwork;

import com.calnefen.sys.common.CMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 实现线程阻塞以及连续调用延时执行
 *
 */
public class CallFunction {
	
	private Gson gson = new Gson();
	
	private static int accessRate = 5000;//默认访问频率为5000毫秒
	private static int defaultAccessRate = 5000;//默认访问频率为5000毫秒
	
	private Lock lock = new ReentrantLock();
	
	/**
	 * Checked after a successful execute; when true, the thread sleeps accessRate ms before
	 * releasing the lock, so with 5000 ms a second call made within five seconds of the first one
	 * finishing is rejected.
	 */
	private boolean isSleep = false;
	
	private CustomHandler handler;
	
	private boolean ignore = true; //为true时异常交给handler处理
	
	public CallFunction(CustomHandler handler) {
		this.handler = handler;
	}
	
	
	public CallFunction(CustomHandler handler,boolean ignore) {
		this.handler = handler;
		this.ignore = ignore;
	}

	public void call (final IExecutor executor) {
		new Thread(){

			public void run() {
				
				try {
					
					// tryLock does not block, and the lock is not held when this throws, so the
					// CException branch returns without unlocking and without posting a message.
					if(lock.tryLock() == false) {
						Utiltools.print("网络正在请求，请稍后再试");
						throw new CException(ERRORS.RefreshError.toString());
					}
					
					executor.execute();
					
					if(isSleep) {   //如果你有延时访问的频率的要求
						Utiltools.Sleep(accessRate);
					}
					lock.unlock();
				} 
				catch (NetworkException e) {
					
					if(ignore) {
						e.printStackTrace();
						// The exception message is parsed as JSON into resultMap before NET_MSG_ERROR is
						// posted, so the handler can read it when the message is handled.
						handler.resultMap = new Gson().fromJson(e.getMessage(), Map.class);
						Utiltools.print("失败后的值是:" + handler.resultMap);
						handler.sendEmptyMessage(CMessage.NET_MSG_ERROR);
					}
					else {
						Utiltools.print("发生系统错误，但客户端已经屏蔽!!!");
					}
					
					lock.unlock();
					return;
				} 
				catch (CException e) {
					if(ignore) {
						Utiltools.print("发生异常:" + e.getMessage());
						handler.resultMap = gson.fromJson(e.getMessage(), Map.class);
					}
					
					return;
				}
				catch (Exception e) {
					e.printStackTrace();
					
					if(ignore) {
						Utiltools.print("发生异常:" + e.getMessage());
						try {
							handler.resultMap = gson.fromJson(e.getMessage(), Map.class);
						} catch (JsonSyntaxException je) {
							// 消息不是JSON时按服务器错误处理
							handler.resultMap = gson.fromJson(new ExceptionInfo().addCodeAndError(ERRORS.ServerError).toString(), Map.class);
						}
						handler.sendEmptyMessage(CMessage.NET_MSG_EXCEPTION);
					}
					else {
						Utiltools.print("发生系统错误，但客户端已经屏蔽!!!");
					}	
					
					lock.unlock();
					return;
				}
				finally { 
					accessRate = defaultAccessRate;//保证只作用一次就恢复为默认值
				}
				
				
			}
			
		}.start();
	}

	public boolean isSleep() {
		return isSleep;
	}

	public void setSleep(boolean isSleep) {
		this.isSleep = isSleep;
	}

	public static int getAccessrate() {
		return accessRate;
	}
	
	public void setIgnore(boolean ignore) {
		this.ignore = ignore;
	}
	
	
	
}
