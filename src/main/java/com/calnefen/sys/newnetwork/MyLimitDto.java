/*
 * Row model for the limit and account lists: adds a right-side text to the fields of BaseListDto
 * and includes it in toString.
 */
package com.calnefen.sys.newnetwork;

public class MyLimitDto extends BaseListDto{

	public MyLimitDto() {
		super();
	}
	private String rightTxt;
	public String getRightTxt() {
		return rightTxt;
	}
	public void setRightTxt(String rightTxt) {
		this.rightTxt = rightTxt;
	}
	@Override
	public String toString() {
		return "MyLimitDto [rightTxt=" + rightTxt + ", toString()="
				+ super.toString() + "]";
	}
	
	
}
