package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * An outgoing message whose upload has not finished: its client id, the chat type ("1" personal,
 * "2" group, "3" discussion, "5" private message) and the chat's id.
 */
@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class UploadingMsgObj implements Serializable {
    @DatabaseField(id = true)
    public String clientMsgId;
    @DatabaseField
    public String userType;
    @DatabaseField
    public String userId;
    @DatabaseField
    public long createTime;

    public UploadingMsgObj() {
    }

    public UploadingMsgObj(String clientMsgId, String userType, String userId, long createTime) {
        this.clientMsgId = clientMsgId;
        this.userType = userType;
        this.userId = userId;
        this.createTime = createTime;
    }
}
