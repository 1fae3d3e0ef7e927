/*
 * Thread subclass whose run defers entirely to Thread.run.
 */
package com.calnefen.sys.common;

public class StartThread extends Thread {
	@Override
	public void run() {
		super.run();
	}
}
