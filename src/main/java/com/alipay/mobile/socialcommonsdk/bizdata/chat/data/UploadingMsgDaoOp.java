package com.alipay.mobile.socialcommonsdk.bizdata.chat.data;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.db.ChatEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.UploadingMsgObj;
import com.j256.ormlite.dao.Dao;

import java.util.List;

/**
 * The current user's outgoing messages whose upload has not finished. A message is recorded when
 * it is queued and dropped when its request finishes; what is left at the next start was cut off,
 * and clearUploadingState marks those messages failed so that they can be resent.
 */
public class UploadingMsgDaoOp implements DaoOpBase {
    private final String tableName = "uploadingmsgobj";
    private final ChatEncryptOrmliteHelper dbHelper;
    private Dao<UploadingMsgObj, String> dao;

    public UploadingMsgDaoOp(String loginId) {
        dbHelper = ChatEncryptOrmliteHelper.getInstance(loginId);
        if (dbHelper != null) {
            dao = dbHelper.getDbDao(UploadingMsgObj.class, tableName);
        }
        SocialLogger.info("cm", "UploadingMsgDaoOp创建完成");
    }

    @Override
    public boolean checkIsGood() {
        return dbHelper != null && dao != null;
    }

    /** Records a queued message of the chat (userType, userId). */
    public void recordUploadMsg(ChatMsgObj msg, String userType, String userId) {
        if (dao == null || msg == null || msg.clientMsgId == null) {
            SocialLogger.error("cm", "recordUploadMsg:库未初始化或消息为空");
            return;
        }
        try {
            dao.createOrUpdate(new UploadingMsgObj(msg.clientMsgId, userType, userId, System.currentTimeMillis()));
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /** Drops the record of a message whose request finished, sent or failed. */
    public void deleteUploadMsg(ChatMsgObj msg, String userType, String userId) {
        if (dao == null || msg == null || msg.clientMsgId == null) {
            return;
        }
        try {
            dao.deleteById(msg.clientMsgId);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * Marks every recorded message that is still sending as failed in its chat's table, then
     * drops the records.
     */
    public void clearUploadingState() {
        if (dao == null) {
            SocialLogger.error("cm", "clearUploadingState:库未初始化");
            return;
        }
        try {
            List<UploadingMsgObj> records = dao.queryForAll();
            for (UploadingMsgObj record : records) {
                try {
                    markFailed(record);
                } catch (Exception e) {
                    SocialLogger.error("cm", e);
                }
            }
            dao.deleteBuilder().delete();
            SocialLogger.info("cm", "clearUploadingState:" + records.size());
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    private static void markFailed(UploadingMsgObj record) {
        if ("1".equals(record.userType)) {
            ChatMsgDaoOp op = UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, record.userId);
            ChatMsgObj msg = op == null ? null : op.queryMessage(record.clientMsgId);
            if (isSending(msg)) {
                msg.sendingState = ChatMsgObj.MESSAGE_UPLOAD_FAILED;
                op.updateSingleMessage(msg, false);
            }
        } else if ("2".equals(record.userType)) {
            GroupChatMsgDaoOp op = UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, record.userId);
            GroupChatMsgObj msg = op == null ? null : op.queryMessage(record.clientMsgId);
            if (isSending(msg)) {
                msg.sendingState = ChatMsgObj.MESSAGE_UPLOAD_FAILED;
                op.updateSingleMessage(msg, false);
            }
        } else if ("3".equals(record.userType)) {
            DiscussionChatMsgDaoOp op = UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, record.userId);
            GroupChatMsgObj msg = op == null ? null : op.queryMessage(record.clientMsgId);
            if (isSending(msg)) {
                msg.sendingState = ChatMsgObj.MESSAGE_UPLOAD_FAILED;
                op.updateSingleMessage(msg, false);
            }
        } else if ("5".equals(record.userType)) {
            PrivateMessagesDaoOp op = UserIndependentCache.getCacheObj(PrivateMessagesDaoOp.class, record.userId);
            ChatMsgObj msg = op == null ? null : op.queryMessage(record.clientMsgId);
            if (isSending(msg)) {
                msg.sendingState = ChatMsgObj.MESSAGE_UPLOAD_FAILED;
                op.updateSingleMessage(msg, false);
            }
        }
    }

    private static boolean isSending(ChatMsgObj msg) {
        return msg != null && msg.sendingState == ChatMsgObj.MESSAGE_UPLOADING;
    }
}
