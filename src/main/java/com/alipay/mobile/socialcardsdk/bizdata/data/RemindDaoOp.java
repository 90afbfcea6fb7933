package com.alipay.mobile.socialcardsdk.bizdata.data;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.socialcardsdk.bizdata.db.HomeCardEncryptOrmliteHelper;
import com.alipay.mobile.socialcardsdk.bizdata.model.card.Remind;
import com.alipay.mobile.socialcardsdk.bizdata.model.card.RemindDataInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 提醒消息（评论、赞、打赏等）的存储，在首页卡片库的remind表中。
 * <p>
 * Each remind belongs to a scene (sceneCode); the queries take the scenes a page shows, or all
 * reminds when the list is null or empty or holds "all". Lists come newest first.
 */
public class RemindDaoOp implements DaoOpBase {
    private final HomeCardEncryptOrmliteHelper dbHelper;
    private final DataSetNotificationService notifyService;
    private final String userId;
    private Dao<Remind, String> remindDao;

    public RemindDaoOp(String userId) {
        this.userId = userId;
        dbHelper = HomeCardEncryptOrmliteHelper.getInstance(userId);
        if (dbHelper != null) {
            remindDao = dbHelper.getDbDao(Remind.class, HomeCardEncryptOrmliteHelper.REMIND);
        }
        notifyService = (DataSetNotificationService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
    }

    @Override
    public boolean checkIsGood() {
        return dbHelper != null && remindDao != null;
    }

    /**
     * 保存sync收到的提醒：标了删除的删掉，其余新增或更新
     */
    public void saveSyncRemind(final List<Remind> reminds) {
        if (remindDao == null || reminds == null || reminds.isEmpty()) {
            return;
        }
        try {
            remindDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Remind remind : reminds) {
                        if (remind.isDelete) {
                            remindDao.deleteById(remind.messageId);
                        } else {
                            remindDao.createOrUpdate(remind);
                        }
                    }
                    return null;
                }
            });
            notifyChange();
        } catch (Exception e) {
            SocialLogger.error("casd", e);
        }
    }

    /**
     * 场景下全部未读提醒
     */
    public RemindDataInfo loadAllUnreadReminds(List<String> sceneCodes) {
        try {
            Where<Remind, String> where = sceneWhere(sceneCodes);
            where.and().eq("isRead", false);
            return toDataInfo(remindDao.query(where.prepare()));
        } catch (Exception e) {
            SocialLogger.error("casd", e);
            return toDataInfo(null);
        }
    }

    /**
     * 比preTime早的count条提醒
     *
     * @param hasMores [0]为1时还有更早的
     */
    public RemindDataInfo loadOlderReminds(long preTime, int count, int[] hasMores, List<String> sceneCodes) {
        hasMores[0] = 0;
        try {
            QueryBuilder<Remind, String> builder = remindDao.queryBuilder().orderBy("createTime", false).limit(count + 1L);
            Where<Remind, String> where = builder.where().eq("isDelete", false).and().lt("createTime", preTime);
            if (byScene(sceneCodes)) {
                where.and().in("sceneCode", new ArrayList<Object>(sceneCodes));
            }
            List<Remind> list = builder.query();
            if (list.size() > count) {
                hasMores[0] = 1;
                list = new ArrayList<Remind>(list.subList(0, count));
            }
            return toDataInfo(list);
        } catch (Exception e) {
            SocialLogger.error("casd", e);
            return toDataInfo(null);
        }
    }

    /**
     * 不早于createTime的全部提醒（刷新当前页面）
     */
    public RemindDataInfo loadAllUpdateReminds(long createTime, List<String> sceneCodes) {
        try {
            Where<Remind, String> where = sceneWhere(sceneCodes);
            where.and().ge("createTime", createTime);
            return toDataInfo(remindDao.query(where.prepare()));
        } catch (Exception e) {
            SocialLogger.error("casd", e);
            return toDataInfo(null);
        }
    }

    /**
     * 删除场景下全部提醒
     */
    public boolean clearMessage(List<String> sceneCodes) {
        if (remindDao == null) {
            return false;
        }
        try {
            DeleteBuilder<Remind, String> builder = remindDao.deleteBuilder();
            if (byScene(sceneCodes)) {
                builder.where().in("sceneCode", new ArrayList<Object>(sceneCodes));
            }
            builder.delete();
            notifyChange();
            return true;
        } catch (Exception e) {
            SocialLogger.error("casd", e);
            return false;
        }
    }

    /**
     * 场景下全部提醒标为已读
     */
    public void clearUnreadCount(List<String> sceneCodes) {
        if (remindDao == null) {
            return;
        }
        try {
            UpdateBuilder<Remind, String> builder = remindDao.updateBuilder();
            builder.updateColumnValue("isRead", true);
            Where<Remind, String> where = builder.where().eq("isRead", false);
            if (byScene(sceneCodes)) {
                where.and().in("sceneCode", new ArrayList<Object>(sceneCodes));
            }
            builder.update();
            notifyChange();
        } catch (Exception e) {
            SocialLogger.error("casd", e);
        }
    }

    /**
     * 场景下的未读数
     */
    public long getUnreadCountBySceneCodeList(List<String> sceneCodes) {
        if (remindDao == null) {
            return 0;
        }
        try {
            Where<Remind, String> where = remindDao.queryBuilder().setCountOf(true).where().eq("isRead", false);
            if (byScene(sceneCodes)) {
                where.and().in("sceneCode", new ArrayList<Object>(sceneCodes));
            }
            return remindDao.countOf(where.prepare());
        } catch (Exception e) {
            SocialLogger.error("casd", e);
            return 0;
        }
    }

    /**
     * 场景下的未读信息：未读数（unreadCount）和最新一条未读提醒的发起人头像（actorLogo）、
     * 名称（actorName）、内容（content）、时间（createTime）
     */
    public Bundle getUnreadMsgBySceneCode(List<String> sceneCodes) {
        Bundle bundle = new Bundle();
        bundle.putLong("unreadCount", getUnreadCountBySceneCodeList(sceneCodes));
        try {
            Where<Remind, String> where = sceneWhere(sceneCodes);
            where.and().eq("isRead", false);
            Remind latest = remindDao.queryForFirst(where.prepare());
            if (latest != null) {
                bundle.putString("actorLogo", latest.actorLogo);
                bundle.putString("actorName", latest.actorName);
                bundle.putString("content", latest.content);
                bundle.putLong("createTime", latest.createTime);
            }
        } catch (Exception e) {
            SocialLogger.error("casd", e);
        }
        return bundle;
    }

    private Where<Remind, String> sceneWhere(List<String> sceneCodes) throws Exception {
        Where<Remind, String> where = remindDao.queryBuilder().orderBy("createTime", false).where().eq("isDelete", false);
        if (byScene(sceneCodes)) {
            where.and().in("sceneCode", new ArrayList<Object>(sceneCodes));
        }
        return where;
    }

    /** Whether the queries keep to the given scenes: not for none, nor for "all". */
    private static boolean byScene(List<String> sceneCodes) {
        return sceneCodes != null && !sceneCodes.isEmpty() && !sceneCodes.contains("all");
    }

    /** The reminds with the accounts of their actors (userId to account) that are known here. */
    private RemindDataInfo toDataInfo(List<Remind> reminds) {
        RemindDataInfo info = new RemindDataInfo();
        info.remindInfoList = reminds != null ? reminds : new ArrayList<Remind>();
        HashSet<String> actorIds = new HashSet<String>();
        for (Remind remind : info.remindInfoList) {
            if (remind.actorUserId != null) {
                actorIds.add(remind.actorUserId);
            }
        }
        info.contentAccountMap = new HashMap();
        if (!actorIds.isEmpty()) {
            try {
                info.contentAccountMap = UserIndependentCache.getCacheObj(userId, AliAccountDaoOp.class)
                        .queryExistingAccounts(new ArrayList<String>(actorIds));
            } catch (Exception e) {
                SocialLogger.error("casd", e);
            }
        }
        return info;
    }

    private void notifyChange() {
        if (notifyService != null) {
            notifyService.notifyChange(HomeCardEncryptOrmliteHelper.DB_NAME, HomeCardEncryptOrmliteHelper.REMIND,
                    null, null, 0, null);
        }
    }
}
