/*
 * Public-field message holder; the constructor sets no field, so every string starts null and
 * bTime starts at 0.
 */
package com.alipay.mobile.chatsdk.api;

import com.alipay.android.hackbyte.ClassVerifier;

public class TMLifeMessage {
    public String bMsgId;
    public long bTime;
    public String mSum;
    public String mData;
    public String mFrom;
    public String isP;

    public TMLifeMessage() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
