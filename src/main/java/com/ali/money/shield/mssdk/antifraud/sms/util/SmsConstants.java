/*
 * Shared constants for the SMS anti-fraud code: message-type selectors, risk-record key strings, a
 * default location string, and DEFAULT_NUMBER, which smsQuery puts in as the sender when a request
 * has no number.
 */
package com.ali.money.shield.mssdk.antifraud.sms.util;

public class SmsConstants {
	public static final int SMS_TYPE_ALL = 0;
	public static final int SMS_TYPE_INBOX = 1;

	public static final String RISK_DATE = "date";
	public static final String RISK_MD5 = "md5";
	public static final String RISK_CONTENT = "content";
	public static final String RISK_TYPE = "type";
	public static final String RISK_READ = "read";
	public static final String RISK_CATEGORY = "category";
	public static final String RISK_EXTRA = "extra";
	public static final String DEFAULT_REPORT_LOCATION_STRING = "0,0,0,0";
	public static String DEFAULT_NUMBER = "0085212345678";
}
