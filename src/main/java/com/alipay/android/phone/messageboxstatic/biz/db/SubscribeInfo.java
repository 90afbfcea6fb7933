package com.alipay.android.phone.messageboxstatic.biz.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A service the user has unsubscribed from in the message box, kept in "messagebox.db".
 */
@DatabaseTable(tableName = "subscribe_info")
public class SubscribeInfo {
    @DatabaseField(id = true)
    public String id;
    @DatabaseField
    public String serviceCode;
    @DatabaseField
    public String bizName;
    @DatabaseField(index = true)
    public String userId;
}
