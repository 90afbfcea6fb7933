/*
 * Holds two DataRelation values and a list of chat message items so they can be passed around as
 * one object. The constructor stores the references without checks, and each getter returns the
 * same reference, so null is accepted and the list is shared with the caller.
 */
package com.alipay.mobile.chatapp.model;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;

import java.util.List;

public class ChatMsgTempHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DataRelation mBgModel;
    private DataRelation mGlobalBgMode;
    private List<ChatMsgWrapperItem> mTempChatMsgList;

    public ChatMsgTempHolder(DataRelation bgModel, DataRelation globalBgMode, List<ChatMsgWrapperItem> tempChatMsgList) {
        this.mBgModel = bgModel;
        this.mGlobalBgMode = globalBgMode;
        this.mTempChatMsgList = tempChatMsgList;
    }

    public DataRelation getBgModel() {
        return this.mBgModel;
    }

    public DataRelation getGlobalBgMode() {
        return this.mGlobalBgMode;
    }

    public List<ChatMsgWrapperItem> getTempChatMsgList() {
        return this.mTempChatMsgList;
    }
}
