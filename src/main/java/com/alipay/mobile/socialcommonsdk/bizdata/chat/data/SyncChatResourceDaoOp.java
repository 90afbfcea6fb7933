package com.alipay.mobile.socialcommonsdk.bizdata.chat.data;

import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.db.ChatEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.SyncChatMsgModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 预下载资源消息的存储：收到的图片、语音、表情消息在资源下载完成前存在这里，启动后继续下载。
 * One row a message (keyed by clientMsgId) in the login user's chat database.
 */
public class SyncChatResourceDaoOp implements DaoOpBase {
    public static final String TABLE_NAME = "sync_chat_resource";
    private final ChatEncryptOrmliteHelper dbHelper;
    private Dao<SyncChatMsgModel, String> resourceDao;

    public SyncChatResourceDaoOp(String userId) {
        dbHelper = ChatEncryptOrmliteHelper.getInstance(userId);
        if (dbHelper != null) {
            resourceDao = dbHelper.getDbDao(SyncChatMsgModel.class, TABLE_NAME);
        }
        SocialLogger.info("cm", "SyncChatResourceDaoOp创建" + userId);
    }

    @Override
    public boolean checkIsGood() {
        return dbHelper != null && resourceDao != null;
    }

    /**
     * 全部未完成的预下载资源消息，按收到的顺序
     */
    public List<SyncChatMsgModel> loadAllUndoneResources() {
        if (resourceDao == null) {
            return new ArrayList<SyncChatMsgModel>();
        }
        try {
            return resourceDao.queryBuilder().orderBy("incrementalId", true).query();
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return new ArrayList<SyncChatMsgModel>();
        }
    }

    /**
     * 消息被撤回后，用撤回后的内容更新记录
     */
    public void updateWithRevertMessage(SyncChatMsgModel msg) {
        if (resourceDao == null || msg == null) {
            return;
        }
        try {
            resourceDao.update(msg);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 删除发给同一对象的消息
     *
     * @param targetKey 对象类型
     * @param targetId  对象ID
     */
    public void deleteMessageByTarget(String targetKey, String targetId) {
        if (resourceDao == null) {
            return;
        }
        try {
            DeleteBuilder<SyncChatMsgModel, String> builder = resourceDao.deleteBuilder();
            builder.where().eq("toUId", targetId).and().eq("toType", targetKey);
            builder.delete();
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 按clientMsgId批量删除
     */
    public void deleteBatchMessage(List<String> msgIdList) {
        if (resourceDao == null || msgIdList == null || msgIdList.isEmpty()) {
            return;
        }
        try {
            resourceDao.deleteIds(msgIdList);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }
}
