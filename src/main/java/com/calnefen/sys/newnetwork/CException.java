/*
 * Checked exception carrying only a message, which getMessage returns unchanged.
 */
package com.calnefen.sys.newnetwork;

public class CException extends Exception{
	
	@Override
	public String getMessage(){
		return super.getMessage();
	}
	public CException(String msg){
		super(msg);
	}
}
