/*
 * Public-field record carrying app and user ids, app name, logo, follow flags, a note type, follow
 * and sync times in milliseconds, and a command string; the constructor assigns none of them.
 */
package com.alipay.mobile.chatsdk.api;

import com.alipay.android.hackbyte.ClassVerifier;

public class TMLifeRelation {
    public String appId;
    public String appName;
    public String userId;

    public String logoUrl;
    public boolean appBelongCuser;
    public boolean followed;
    public String msgNoteType;

    public long followTimeInMillis;
    public long syncTimeInMillis;

    public String command;

    public TMLifeRelation() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
