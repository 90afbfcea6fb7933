package com.alipay.mobile.android.main.publichome.dao.impl;

import com.j256.ormlite.field.DatabaseField;

/**
 * A followed public account as the old table kept it (before the base and show tables), read
 * once to move it into them.
 */
public class FollowAccountInfoModel {

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String userId;
    @DatabaseField
    public String followObjectId;
    @DatabaseField
    public String name;
    @DatabaseField
    public String avatar;
    @DatabaseField
    public String cltDefIconType;
    @DatabaseField
    public String deleteType;
    @DatabaseField
    public boolean disturb;
    @DatabaseField
    public String followType;
    @DatabaseField
    public long gmtFollowTime;
    @DatabaseField
    public String gotoAppUri;
    @DatabaseField
    public String msgNoteType;
    @DatabaseField
    public String publicType;
    @DatabaseField
    public String topType;
    @DatabaseField
    public String wgtMsgId;
    @DatabaseField
    public long lastOperateTime;
    @DatabaseField
    public long topOperateTime;
    @DatabaseField
    public boolean cancelDefaultTop;
    @DatabaseField
    public boolean top;
    @DatabaseField
    public int unReadMsgCount;

    public String getDeleteType() {
        return deleteType;
    }

    public String getTopType() {
        return topType;
    }
}
