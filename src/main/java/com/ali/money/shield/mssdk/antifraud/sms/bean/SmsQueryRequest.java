/*
 * JSON-mapped SMS query; smsQuery reads only its id, number and content.
 */
package com.ali.money.shield.mssdk.antifraud.sms.bean;

public class SmsQueryRequest {
	public boolean contact;
	public String id;
	public String number;
	public String content;
	public String receiver;
}
