/*
 * Holder for watch response data, made of public fields only and with no behavior. The bicQR_
 * fields sit alongside bicNoPwd_ fields that share names with those in BraceletResponseInfo.
 * Booleans are false until assigned.
 */
package com.alipay.android.phone.common;

public class WatchResponseInfo {
	public String bicQR_name;
	public String bicQR_model;
	public String bicQR_mac;
	public String bicQR_status;
	public boolean displayQR;
	public boolean bicNoPwd_needBind;
	public String bicNoPwd_mac;
	public String bicNoPwd_status;
	public boolean displayNoPwd;
	public String bicNoPwd_openType;
	public String bicQR_tid;
	public String notice;
	public boolean binded;
	public String pwdType;
	public String showTxt;
	public boolean bicManual;
	public String vendor;
	public String marqueeNotice;
	public String marqueeNoticeUrl;
}
