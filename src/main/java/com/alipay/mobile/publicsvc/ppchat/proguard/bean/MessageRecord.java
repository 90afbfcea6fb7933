/*
 * Holds a message's type, id, modify time and time as public strings, each starting empty, so a
 * fresh record holds empty strings rather than null.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.bean;

import com.alipay.android.hackbyte.ClassVerifier;

public class MessageRecord {
	public String mMsgType = "";
	public String mMsgId = "";
	public String mModifyTime = "";
	public String mTime = "";

	public MessageRecord() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
}
