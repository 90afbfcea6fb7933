package com.alipay.mobile.android.main.publichome.dao.impl;

import com.j256.ormlite.field.DatabaseField;

/**
 * How a public account shows in the user's message list: whether it is on top (and since when),
 * its unread counts (all, marked, replies, feeds) and its latest message (text, box, summary,
 * show type, time); showInfoExt holds more as JSON (ShowInfoExt).
 */
public class FollowAccountShowInfo {

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(index = true)
    public String userId;
    @DatabaseField(index = true)
    public String followObjectId;
    @DatabaseField
    public boolean top;
    @DatabaseField
    public long topOperateTime;
    @DatabaseField
    public long lastOperateTime;
    @DatabaseField
    public int unReadMsgCount;
    @DatabaseField
    public int markUnReadMsgCount;
    @DatabaseField
    public int unreadReplyCount;
    @DatabaseField
    public int unreadFeedsCount;
    @DatabaseField
    public String latestMsg;
    @DatabaseField
    public String latestMsgBox;
    @DatabaseField
    public String msgSummary;
    @DatabaseField
    public String latestMsgShowType;
    @DatabaseField
    public long latestMsgTime;
    @DatabaseField
    public String showInfoExt;

    public FollowAccountShowInfo() {
    }

    public FollowAccountShowInfo(String userId, String followObjectId) {
        this.userId = userId;
        this.followObjectId = followObjectId;
    }
}
