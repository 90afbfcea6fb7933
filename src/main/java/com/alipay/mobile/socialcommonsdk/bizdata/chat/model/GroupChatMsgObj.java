package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A message of a group chat: who sent it in the group and whom it @-mentions. */
@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class GroupChatMsgObj extends ChatMsgObj {
    public static final long serialVersionUID = -1412009416204761004L;

    /** The sender's user id; the message's own side tells only whether it is the login user. */
    @DatabaseField
    public String senderId;
    /** The user ids the message @-mentions, as the send request carries them. */
    @DatabaseField
    public String hintUsers;

    public GroupChatMsgObj() {
    }

    /** A group or discussion message received by sync; the sync model's sender sent it. */
    public GroupChatMsgObj(String uid, SyncChatMsgModel model) {
        super(uid, model);
        senderId = model.fromUId;
    }

    /** A group or discussion message fetched by RPC (the history); its sender sent it. */
    public GroupChatMsgObj(String uid, com.alipay.mobilechat.biz.outservice.rpc.pb.ChatMessage message) {
        super(uid, message);
        senderId = message.fromUId;
    }
}
