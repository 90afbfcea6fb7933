package com.alipay.mobile.android.main.publichome.dao.impl;

import java.io.Serializable;

/**
 * A public account as the lists show it: its facts (FollowAccountBaseInfo) with how it shows
 * (FollowAccountShowInfo), its unread template messages and real-time data.
 */
public class FollowAccountShowModel implements Serializable {

    public String userId;
    public String followObjectId;
    public String name;
    public String avatar;
    public String pinyin;
    public String bizType;
    public String isFollow;
    public String vip;
    public String userVip;
    public boolean disturb;
    public boolean acceptMsg;
    public String followType;
    public String msgNoteType;
    public String cltDefIconType;
    public String deleteType;
    public long gmtFollowTime;
    public String gotoAppUri;
    public String publicType;
    public String topType;
    public String wgtMsgId;
    public boolean top;
    public long topOperateTime;
    public long lastOperateTime;
    public int unReadMsgCount;
    public int markUnReadMsgCount;
    public int unreadReplyCount;
    public int unreadFeedsCount;
    public String latestMsg;
    public String latestMsgBox;
    public String msgSummary;
    public String latestMsgShowType;
    public long latestMsgTime;
    public String showInfoExt;
    public int unreadTempleCount;
    public String realTimeData;
    public String latestMsgThridAccount;

    public boolean isFollow() {
        return "1".equals(isFollow);
    }

    /** Whether it shows in the list: it is followed, or it has something unread. */
    public boolean needShowInList() {
        return isFollow() || unReadMsgCount > 0;
    }
}
