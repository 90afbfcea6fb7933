/*
 * Holder for bracelet response data, made of public fields only and with no logic. Until they are
 * assigned, the boolean fields are false, wearableType is zero and the strings are null.
 */
package com.alipay.android.phone.common;

public class BraceletResponseInfo {
	public String bicNoPwd_mac;
	public String bicNoPwd_status;
	public boolean bicNoPwd_needBind;
	public String bicNoPwd_openType;
	public boolean displayNoPwd;
	public String pwdType;
	public String showTxt;
	public String notice;
	public String marqueeNotice;
	public String marqueeNoticeUrl;
	public String vendor;
	public String model;
	public String bicType;
	public String operationRequest;
	public int wearableType;
	public boolean binded;
}
