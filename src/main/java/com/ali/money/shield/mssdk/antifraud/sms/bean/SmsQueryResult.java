/*
 * Scan outcome serialized to JSON: ec 0 or a negative failure code, message, per-SMS results.
 */
package com.ali.money.shield.mssdk.antifraud.sms.bean;

import com.alibaba.wlc.service.sms.bean.SmsScanResult;

import java.util.List;

public class SmsQueryResult {
	public int ec;
	public String msg = "";
	public List<SmsScanResult> data;
}
