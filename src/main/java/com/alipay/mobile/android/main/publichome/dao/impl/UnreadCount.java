package com.alipay.mobile.android.main.publichome.dao.impl;

/**
 * The unread messages of a public account, by kind: replies, template messages, feeds, and the
 * number shown.
 */
public class UnreadCount {

    public int replyMsgCount;
    public int templateMsgCount;
    public int feedsMsgCount;
    public int numberCount;

}
