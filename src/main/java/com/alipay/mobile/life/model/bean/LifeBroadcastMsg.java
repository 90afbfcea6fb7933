package com.alipay.mobile.life.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A broadcast message of a life account, kept for its home page: msgInfo holds the whole message
 * payload as JSON; isServerDelete marks a message the server took back.
 */
@DatabaseTable(tableName = "life_broadcast_msg")
public class LifeBroadcastMsg {
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField(index = true)
    public String msgId;

    @DatabaseField
    public String contentId;

    @DatabaseField(index = true)
    public String publicId;

    @DatabaseField
    public String msgInfo;

    @DatabaseField
    public Long msgTime;

    @DatabaseField
    public boolean isServerDelete;

    @DatabaseField(index = true)
    public String userId;
}
