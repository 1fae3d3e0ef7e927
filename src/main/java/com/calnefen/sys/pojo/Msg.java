/*
 * Pairs a method name string with a message number; equality and hash use the number alone.
 */
package com.calnefen.sys.pojo;

public class Msg {
	private String invoke;
	private int what;
	public String getInvoke() {
		return invoke;
	}
	public void setInvoke(String invoke) {
		this.invoke = invoke;
	}
	public int getWhat() {
		return what;
	}
	public void setWhat(int what) {
		this.what = what;
	}
	@Override
	public String toString() {
		return "Msg [invoke=" + invoke + ", what=" + what + "]";
	}
	public Msg() {
		this.invoke = "";
		this.what = 0;
	}
	
	/**
	 * Two Msgs with equal what are equal whatever their invoke values, matching hashCode returning
	 * what.
	 */
	@Override
	public boolean equals(Object msg)
	{
		Msg temp=(Msg)msg;
		if(what==temp.what)
		{
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return what;
	}
	
	public Msg(String invoke, int what) {
		this.invoke = invoke;
		this.what = what;
	}
	
	
}
