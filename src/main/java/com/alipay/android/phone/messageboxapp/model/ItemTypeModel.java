/*
 * Pairs an entry kind with an optional message and the extra fields shown alongside it, copying
 * the message's creation time when a message is given.
 */
package com.alipay.android.phone.messageboxapp.model;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;

public class ItemTypeModel {
    public String actionUrl;
    public JSONObject braleTroJson;
    public long gmtCreate;
    public boolean isShowTime;
    public MessageInfo messageInfo;
    public ItemType type;

    public ItemTypeModel(ItemType itemType, MessageInfo messageInfo) {
        this.type = itemType;
        this.messageInfo = messageInfo;
        // A null message leaves gmtCreate at zero, as for entries with no message.
        if (this.messageInfo != null) {
            this.gmtCreate = messageInfo.gmtCreate;
        }
    }

    @Override
    public String toString() {
        // The type must be non-null here, because its code is read.
        return "ItemTypeModel{type=" + this.type.getCode() + ", messageInfo=" + this.messageInfo + '}';
    }
}
