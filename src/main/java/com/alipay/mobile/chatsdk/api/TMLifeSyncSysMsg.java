/*
 * Public-field holder for a system message's summary, type, ids, brief text, user name and avatar,
 * plus praiseTime as a long; the constructor assigns no field.
 */
package com.alipay.mobile.chatsdk.api;

import com.alipay.android.hackbyte.ClassVerifier;

public class TMLifeSyncSysMsg {

    public String mSum;
    public String type;
    public String publicId;
    public String brief;
    public String userId;
    public String userAvatar;
    public String userName;
    public String contentId;
    public long praiseTime;

    public TMLifeSyncSysMsg() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

}
