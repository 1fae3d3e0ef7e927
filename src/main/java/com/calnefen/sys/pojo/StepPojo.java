package com.calnefen.sys.pojo;

import android.app.Activity;
import android.view.View;

/**
 * 一步一步进行对象
 */
public class StepPojo {
	/**
	 * Prefix for the activity package; StepPojo keeps activityName separately, so the prefix is
	 * shared by every step.
	 */
	public static final String activityClassName = "com.calnefen.sys.activitys.";
	private String activityName;
	private int stepNum;
	private String tagName;
	private View view;
	private Activity activity;
	
	public void setView(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
		// The view hook runs right after the activity is set; it does nothing here.
		this.getActivityView();
	}

	/**
	 * Getter method for property <tt>activityName</tt>.
	 * 
	 * @return property value of activityName
	 */
	public String getActivityName() {
		return activityName;
	}

	/**
	 * Setter method for property <tt>activityName</tt>.
	 * 
	 * @param activityName
	 *            value to be assigned to property activityName
	 */
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	/**
	 * Getter method for property <tt>stepNum</tt>.
	 * 
	 * @return property value of stepNum
	 */
	public int getStepNum() {
		return stepNum;
	}

	/**
	 * Setter method for property <tt>stepNum</tt>.
	 * 
	 * @param stepNum
	 *            value to be assigned to property stepNum
	 */
	public void setStepNum(int stepNum) {
		this.stepNum = stepNum;
	}

	/**
	 * Getter method for property <tt>activityClassName</tt>.
	 * 
	 * @return property value of activityClassName
	 */
	public String getActivityClassName() {
		return activityClassName;
	}

	@Override
	public String toString() {
		return "StepPojo [activityName=" + activityName + ", stepNum="
				+ stepNum + ", activityClassName=" + activityClassName + "]";
	}

	public StepPojo(String tagName, String activityName, int stepNum) {
		super();
		this.activityName = activityName;
		this.stepNum = stepNum;
		this.tagName = tagName;

	}

	@Override
	public boolean equals(Object obj) {
		// Throws on a non-StepPojo and on a null activityName; since the prefix is shared,
		// equality comes down to activityName alone, ignoring stepNum and tagName.
		StepPojo temp = (StepPojo) obj;
		if (temp.getActivityClassName().equals(this.getActivityClassName())
				&& temp.getActivityName().equals(this.getActivityName())) {
			return true;
		}
		return false;
	}

	public void getActivityView()
	{
	}

	/**
	 * Getter method for property <tt>tagName</tt>.
	 * 
	 * @return property value of tagName
	 */
	public String getTagName() {
		return tagName;
	}

	/**
	 * Setter method for property <tt>tagName</tt>.
	 * 
	 * @param tagName
	 *            value to be assigned to property tagName
	 */
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	
}
