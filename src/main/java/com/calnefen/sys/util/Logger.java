package com.calnefen.sys.util;

/**
 * 日志记录接口
 */
public interface Logger
{
	/**
	 * 详细信息
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            消息
	 * @return 写入的字节数
	 */
	int v(String tag, String msg);

	/**
	 * 调试信息
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            消息
	 * @return 写入的字节数
	 */
	int d(String tag, String msg);

	/**
	 * 警告信息
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            消息
	 * @return 写入的字节数
	 */
	int w(String tag, String msg);

	/**
	 * 通知信息
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            消息
	 * @return 写入的字节数
	 */
	int i(String tag, String msg);

	/**
	 * 错误信息
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            消息
	 * @return 写入的字节数
	 */
	int e(String tag, String msg);

	/**
	 * 详细信息
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            消息
	 * @param tr
	 *            异常
	 * @return 写入的字节数
	 */
	int v(String tag, String msg, Throwable tr);

	/**
	 * 调试信息
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            消息
	 * @param tr
	 *            异常
	 * @return 写入的字节数
	 */
	int d(String tag, String msg, Throwable tr);

	/**
	 * 警告信息
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            消息
	 * @param tr
	 *            异常
	 * @return 写入的字节数
	 */
	int w(String tag, String msg, Throwable tr);

	/**
	 * 通知信息
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            消息
	 * @param tr
	 *            异常
	 * @return 写入的字节数
	 */
	int i(String tag, String msg, Throwable tr);

	/**
	 * 错误信息
	 * 
	 * @param tag
	 *            标签
	 * @param msg
	 *            消息
	 * @param tr
	 *            异常
	 * @return 写入的字节数
	 */
	int e(String tag, String msg, Throwable tr);
}
