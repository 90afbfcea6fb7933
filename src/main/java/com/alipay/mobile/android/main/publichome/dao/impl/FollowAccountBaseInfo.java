package com.alipay.mobile.android.main.publichome.dao.impl;

import com.j256.ormlite.field.DatabaseField;

/**
 * A public account the user knows: its name, avatar, business type, whether the user follows it
 * ("1") and gets its messages, whether it is a vip account, how its messages are noted and
 * where it leads (gotoAppUri).
 */
public class FollowAccountBaseInfo {

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(index = true)
    public String userId;
    @DatabaseField(index = true)
    public String followObjectId;
    @DatabaseField
    public String name;
    @DatabaseField
    public String avatar;
    @DatabaseField
    public String pinyin;
    @DatabaseField
    public String bizType;
    @DatabaseField
    public String isFollow;
    @DatabaseField
    public String vip;
    @DatabaseField
    public String userVip;
    @DatabaseField
    public boolean disturb;
    @DatabaseField
    public boolean acceptMsg;
    @DatabaseField
    public String followType;
    @DatabaseField
    public String msgNoteType;
    @DatabaseField
    public String cltDefIconType;
    @DatabaseField
    public String deleteType;
    @DatabaseField
    public long gmtFollowTime;
    @DatabaseField
    public String gotoAppUri;
    @DatabaseField
    public String publicType;
    @DatabaseField
    public String topType;
    @DatabaseField
    public String wgtMsgId;

    public FollowAccountBaseInfo() {
    }

    public FollowAccountBaseInfo(String userId, String followObjectId) {
        this.userId = userId;
        this.followObjectId = followObjectId;
    }

    public boolean isFollow() {
        return "1".equals(isFollow);
    }

    public boolean isVipApp() {
        return "1".equals(vip);
    }
}
