/*
 * Holds one action's type, parameter, start time, end time and bean time as public strings, each
 * null until assigned.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.bean;

import com.alipay.android.hackbyte.ClassVerifier;

public class ActionInfo {

	public String mActionType;
	public String mActionParam;
	public String mStartTime;
	public String mEndTime;
	public String beanTime;

	public ActionInfo() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
}
