package com.alipay.mobile.socialcommonsdk.bizdata.chat.data;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.db.DiscussionChatEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.PrivateTipsObj;
import com.j256.ormlite.dao.Dao;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 私信提示的存储：每个联系人、业务类型和类型一条（主键userIdBizType），存在私信库的private_tips表中。
 */
public class PrivateTipsObjDaoOp implements DaoOpBase {
    private final DiscussionChatEncryptOrmliteHelper encryptHelper;
    private final DataSetNotificationService notifyService;
    private Dao<PrivateTipsObj, String> tipsDao;

    public PrivateTipsObjDaoOp(String ownerId) {
        encryptHelper = DiscussionChatEncryptOrmliteHelper.getInstance(ownerId);
        if (encryptHelper != null) {
            tipsDao = encryptHelper.getDbDao(PrivateTipsObj.class, DiscussionChatEncryptOrmliteHelper.PRIVATE_TIPS_TABLE);
        }
        notifyService = (DataSetNotificationService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
        SocialLogger.info("cm", "PrivateTipsObjDaoOp创建" + ownerId);
    }

    @Override
    public boolean checkIsGood() {
        return encryptHelper != null && tipsDao != null;
    }

    /**
     * 联系人最近修改的一条提示，没有时为null
     */
    public PrivateTipsObj queryUserPrivateTips(String userId) {
        if (tipsDao == null) {
            SocialLogger.error("cm", "queryUserPrivateTips:私信库未初始化");
            return null;
        }
        try {
            return tipsDao.queryBuilder().orderBy("modifyTime", false).where().eq("toUid", userId).queryForFirst();
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return null;
        }
    }

    /**
     * 新增或更新一条提示
     */
    public void updateSinglePrivateTip(PrivateTipsObj tipsObj) {
        if (tipsDao == null || tipsObj == null) {
            return;
        }
        try {
            tipsDao.createOrUpdate(tipsObj);
            notifyChange(tipsObj.toUid);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 批量新增或更新提示（sync收到的）
     */
    public void updatePrivateTipsCallBatch(final List<PrivateTipsObj> tipsObjs) {
        if (tipsDao == null || tipsObjs == null || tipsObjs.isEmpty()) {
            return;
        }
        try {
            tipsDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (PrivateTipsObj tipsObj : tipsObjs) {
                        tipsDao.createOrUpdate(tipsObj);
                    }
                    return null;
                }
            });
            notifyChange(null);
            SocialLogger.info("cm", "updatePrivateTipsCallBatch:更新私信提示" + tipsObjs.size());
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    private void notifyChange(String userId) {
        if (notifyService != null) {
            notifyService.notifyChange(DiscussionChatEncryptOrmliteHelper.DB_NAME,
                    DiscussionChatEncryptOrmliteHelper.PRIVATE_TIPS_TABLE, userId, null, 0, null);
        }
    }
}
