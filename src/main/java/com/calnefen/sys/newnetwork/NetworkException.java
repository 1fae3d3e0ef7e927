/*
 * Checked exception for failed requests; building one logs its message.
 */
package com.calnefen.sys.newnetwork;

public class NetworkException extends Exception {

	private static final long serialVersionUID = -6233294395955236365L;

	public NetworkException(String msg){
		super(msg);
		Utiltools.print("异常值是====>"+msg);
	}
}
