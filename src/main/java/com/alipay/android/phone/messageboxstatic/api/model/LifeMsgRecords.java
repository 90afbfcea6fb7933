/*
 * Bundles a user id with lists of message records and recall entries; only the user id is set by
 * the constructor.
 */
package com.alipay.android.phone.messageboxstatic.api.model;

import java.util.List;

public class LifeMsgRecords {
    public String userId;
    public List<MessageRecord> messageRecordList;
    public List<MsgRecallModel> msgRecallModelList;

    public LifeMsgRecords(String mUserId){
        this.userId = mUserId;
    }
}
