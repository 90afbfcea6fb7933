/*
 * Carries one account's unread count, latest message time and badge style, number or dot.
 */
package com.alipay.mobile.life.model.bean;

public class LifeUnreadMsgInfo {
    public static final int BADGE_TYPE_NUMBER = 1;
    public static final int BADGE_TYPE_DOT = 2;

    public String userId;
    public String publicId;
    public int unreadCount;
    public long latestMsgTime;
    public int badgeType;
}
