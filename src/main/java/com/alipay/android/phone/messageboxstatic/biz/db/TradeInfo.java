package com.alipay.android.phone.messageboxstatic.biz.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A row of the message box store ("messagebox.db"). id is msgId + templateCode + userId; the text
 * fields may hold ciphertext while operate names an encrypted mode (see EncryptUtils).
 */
@DatabaseTable(tableName = "trade_info")
public class TradeInfo {
    @DatabaseField(id = true)
    public String id;
    @DatabaseField
    public String msgId;
    @DatabaseField
    public String operate;
    @DatabaseField
    public String templateType;
    @DatabaseField
    public String templateId;
    @DatabaseField
    public String msgType;
    @DatabaseField
    public String title;
    @DatabaseField
    public String content;
    @DatabaseField
    public String icon;
    @DatabaseField
    public String link;
    @DatabaseField
    public String linkName;
    @DatabaseField(index = true)
    public String templateCode;
    @DatabaseField(index = true)
    public long gmtCreate;
    @DatabaseField
    public long gmtValid;
    @DatabaseField
    public String homePageTitle;
    @DatabaseField
    public String statusFlag;
    @DatabaseField
    public String status;
    @DatabaseField
    public String businessId;
    @DatabaseField
    public String expireLink;
    @DatabaseField
    public String templateName;
    @DatabaseField
    public String menus;
    @DatabaseField
    public String extraInfo;
    @DatabaseField
    public String hiddenSum;
    /** "INIT" until read, then "READ". */
    @DatabaseField
    public String msgState = "INIT";
    @DatabaseField(index = true)
    public String userId;
}
