package com.calnefen.sys.newnetwork;

/**
 * A unit of work that reports failure through NetworkException rather than a return value.
 */
public interface IExecutor {

	/**
	 * 执行
	 * @throws NetworkException
	 */
	void execute() throws NetworkException;

}
