/*
 * Keeps one user's recommendation_friend table and the single new_friend entry session in step,
 * using ORMLite DAOs taken from a per-user database helper. Changes to rows (requests,
 * recommendations, read and touch flags) usually end by recomputing or rewriting the entry session
 * whose id is composed from "-2" and "3". The session is then published as a local "socialEntry"
 * broadcast and a notifyChange on new_friend, and row changes also notify on
 * recommendation_friend. The entry stores twice the number of unread type-1 rows, or 1 for a
 * recommendation-only point badge, and convertFriendSessionToNotification halves it back. Most
 * writes hold dbHelper.mLock, and most methods first hand their arguments to PatchProxy and return
 * its result when it reports the call as supported.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.data;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MobileRecordAccount;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkChatService;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.socialcommonsdk.R;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.DaoOpBase;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.ContactEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecommendationFriend;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Description : 推荐好友以及"新的朋友"入口会话相关的数据库操作
 */
public class RecommendationFriendDaoOp implements DaoOpBase {
    /**
     * Hook passed to every PatchProxy.proxy call below, including those in the static methods and
     * in the anonymous Callables.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True only when the constructor got a helper for the user and the recommendation DAO was
     * created; sessionDao is not checked.
     */
    @Override
    public boolean checkIsGood() {
        return dbHelper != null && recommendationDao != null;
    }

    /**
     * Binds to one user's database helper. When getInstance returns null, both DAOs stay null and
     * checkIsGood reports false. The constructor also resolves the notification and chat services
     * and loads three display strings.
     */
    public RecommendationFriendDaoOp(String userId) {
        dbHelper = ContactEncryptOrmliteHelper.getInstance(userId);
        if (dbHelper != null) {
            recommendationDao = dbHelper.getDbDao(RecommendationFriend.class, "recommendation_friend");
            sessionDao = dbHelper.getDbDao(RecentSession.class, "new_friend");
        }
        MicroApplicationContext mMicroApplicationContext = AlipayApplication.getInstance()
                .getMicroApplicationContext();
        notificationService = (DataSetNotificationService) mMicroApplicationContext
                .findServiceByInterface(DataSetNotificationService.class.getName());
        chatService = (SocialSdkChatService) mMicroApplicationContext
                .findServiceByInterface(SocialSdkChatService.class.getName());
        // Any exception while reading this bundle's resources, including a null resource object,
        // falls back to the built-in literals in the catch block.
        try {
            Resources resource = LauncherApplicationAgent.getInstance().getBundleContext()
                    .getResourcesByBundle("android-phone-wallet-socialcommonsdk");
            newFriendLabel = resource.getString(R.string.new_friend);
            recommendTip = resource.getString(R.string.recommend_tip);
            newFriendRequestText = resource.getString(R.string.new_friend_request);
        } catch (Exception e) {
            newFriendLabel = "新的朋友";
            recommendTip = "你可能认识";
            newFriendRequestText = "申请加你为好友";
        }
        SocialLogger.info("cm", "RecommendationFriendDaoOp创建_userid="
                + (dbHelper != null ? dbHelper.getUserIdFromDbHelper() : "数据库未打开"));

    }

    /**
     * Owner of mLock, which guards most DAO writes here, and of closeIterable, which
     * loadRecommendationList uses.
     */
    private final ContactEncryptOrmliteHelper dbHelper;

    /**
     * Rows keyed by userId (the "_id" column in the update queries); null when the helper was
     * unavailable.
     */
    private Dao<RecommendationFriend, String> recommendationDao;

    /**
     * This class only reads and writes the row whose id is composeId("-2", "3").
     */
    private Dao<RecentSession, String> sessionDao;

    private final DataSetNotificationService notificationService;

    private final SocialSdkChatService chatService;

    /**
     * Title given to the entry when updateRecentForNewFriend has to create it.
     */
    private String newFriendLabel;
    /**
     * Prefix put before a recommended user's name in the entry memo.
     */
    private String recommendTip;
    /**
     * Suffix after a name, used by initRedpointStyleAndBizMemo when the session has no memo yet.
     */
    private String newFriendRequestText;

    /**
     * Deletes type-2 rows whose touch flag is false. When anything was deleted and the entry has
     * unread, the badge and memo are recomputed from the remaining unread rows. Runs without
     * mLock, and any failure, including a null DAO, is only logged.
     */
    public void clearRecommendFriendData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearRecommendFriendData()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            DeleteBuilder<RecommendationFriend, String> deleteBuilder = this.recommendationDao.deleteBuilder();
            // The touch flag is set only through markTouch, which changes it only on type-2 rows.
            deleteBuilder.where().eq("requestType", 2).and()
                    .eq("touch", false);
            int num = deleteBuilder.delete();
            if (num > 0) {
                String sessionId = BaseHelperUtil.composeId("-2", "3");
                RecentSession sess = this.sessionDao.queryForId(sessionId);
                if (sess != null && sess.unread > 0) {
                    initRedpointStyleAndBizMemo(sess);
                }
            } else {
                SocialLogger.info("cm", "清理推荐好友，未发现残留数据");
            }
        } catch (Exception e) {
            SocialLogger.error("cm", "清除老版本的推荐好友出错", e);
        }
    }

    /**
     * Keys of the Bundle built by convertFriendSessionToNotification and sent with every entry
     * broadcast.
     */
    public static final String ENTRY_RED_POINT = "entryRedPoint";
    public static final String ENTRY_UNREAD = "entryUnread";
    public static final String ENTRY_DESC = "entryDesc";

    /**
     * Saves the given entry session as-is under mLock, then broadcasts it. The broadcast is
     * skipped if the write throws.
     */
    public void createOrUpdateRecentFriend(RecentSession session) {
        if (PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false,
                "createOrUpdateRecentFriend(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession)",
                new Class[]{RecentSession.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            synchronized (dbHelper.mLock) {
                sessionDao.createOrUpdate(session);
            }
            sendNewFriendNotification(notificationService, session);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 创建一个推荐的人的会话，只有当不存在会话或已存在的会话是已读状态时，才执行插入
     */
    public void createOrUpdateRecentFriendByRecommendPerson() {
        // When the entry already has unread items, nothing is written: a point-style entry is only
        // logged as exposed. Otherwise the stored or a new session becomes a point badge with
        // unread 1, is saved, broadcast and logged.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "createOrUpdateRecentFriendByRecommendPerson()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String sessionId = BaseHelperUtil.composeId("-2", "3");
        try {
            RecentSession sess;
            // The read and the write share one lock, so no other writer on mLock can change the
            // unread state between the check and createOrUpdate.
            synchronized (dbHelper.mLock) {
                sess = sessionDao.queryForId(sessionId);
                if (sess != null && sess.unread > 0) {
                    if (TextUtils.equals(sess.redPointStyle,
                            com.alipay.mobile.mpass.badge.ui.BadgeView.STYLE_POINT)) {
                        SpmLogger.spmWithAction("a21.b376.c6473", null, null, null, null,
                                "exposure");
                    }
                    // Returning here releases the lock; nothing is saved or broadcast.
                    return;
                }
                sess = createOrUpdateSession(sessionId, sess,
                        com.alipay.mobile.mpass.badge.ui.BadgeView.STYLE_POINT);
                sess.unread = 1;
                sessionDao.createOrUpdate(sess);
            }
            sendNewFriendNotification(notificationService, sess);
            SpmLogger.spmWithAction("a21.b376.c6473", null, null, null, null, "exposure");
        } catch (SQLException e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 删除推荐好友并更新入口
     */
    public int deleteFriendsAndUpdateRecent(List<String> userIds) {
        // Returns the number of deleted rows, or 0 when the DAO is missing or nothing matched. On
        // a SQLException it returns the count reached so far, which may already include a
        // completed delete.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{userIds}, this, changeQuickRedirect, false,
                "deleteFriendsAndUpdateRecent(java.util.List)", new Class[]{List.class},
                Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (recommendationDao == null) {
            SocialLogger.error("cm", "deleteFriendAndUpdateRecent:推荐库未初始化");
            return 0;
        }

        int num = 0;
        try {
            synchronized (dbHelper.mLock) {
                num = recommendationDao.deleteIds(userIds);
                // Nothing deleted means the entry and listeners are left untouched.
                if (num == 0) {
                    return num;
                }
                String sessionId = BaseHelperUtil.composeId("-2", "3");
                RecentSession sess = sessionDao.queryForId(sessionId);
                // Only a number-style entry with unread is recomputed. A point-style entry keeps
                // its single unread even if the deleted rows were the recommendations behind it.
                if (sess != null
                        && sess.unread > 0
                        && TextUtils.equals(sess.redPointStyle,
                                com.alipay.mobile.mpass.badge.ui.BadgeView.STYLE_NUM)) {
                    initRedpointStyleAndBizMemo(sess);
                }
            }
            // Sent after the lock is released, and only after a delete removed at least one row.
            notificationService.notifyChange("contactsdb",
                    "recommendation_friend", null, null,
                    1, null);
        } catch (SQLException e) {
            SocialLogger.error("cm", e);
        }
        return num;
    }

    public RecommendationFriend getRecommendationFriendById(String userId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false,
                "getRecommendationFriendById(java.lang.String)", new Class[]{String.class},
                RecommendationFriend.class);
        if (patchResult.isSupported) {
            return (RecommendationFriend) patchResult.result;
        }
        // Null for an empty id, a missing DAO, no such row or a SQL error.
        if (recommendationDao == null || TextUtils.isEmpty(userId)) {
            return null;
        }
        try {
            return recommendationDao.queryForId(userId);
        } catch (SQLException e) {
            SocialLogger.error("cm", e);
        }
        return null;
    }

    /**
     * 获取所有未读好友
     */
    public List<RecommendationFriend> getRecommendationFriendUnRead() {

        // Rows with read = false, newest time first. updateRecentForNewFriend and
        // initRedpointStyleAndBizMemo both rely on this order to pick the newest item. Returns an
        // empty list when the DAO is missing.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getRecommendationFriendUnRead()", new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<RecommendationFriend>) patchResult.result;
        }
        List<RecommendationFriend> list = new ArrayList<RecommendationFriend>();
        if (null == recommendationDao) {
            return list;
        }

        try {
            PreparedQuery<RecommendationFriend> basequery = recommendationDao.queryBuilder()
                    .orderBy("time", false).where()
                    .eq("read", false).prepare();

            for (RecommendationFriend entity : recommendationDao.getWrappedIterable(basequery)) {
                list.add(entity);
            }
        } catch (SQLException e) {
            SocialLogger.error("cm", e);
        }

        return list;
    }

    /**
     * Publishes the entry state twice with the same Bundle: as the extras of a local broadcast
     * with action "socialEntry", and through notifyChange on the new_friend table. It is static,
     * so the service is passed in. A null session still produces a Bundle, filled with default
     * values.
     */
    private static void sendNewFriendNotification(
            DataSetNotificationService mNotificationService, RecentSession session) {
        if (PatchProxy.proxy(new Object[]{mNotificationService, session}, null, changeQuickRedirect,
                true,
                "sendNewFriendNotification(com.alipay.mobile.personalbase.service.DataSetNotificationService,com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession)",
                new Class[]{DataSetNotificationService.class, RecentSession.class},
                Void.TYPE).isSupported) {
            return;
        }
        SocialLogger.info("cm", "sendNewFriendNotification:通知入口更新");
        // 通知入口更新
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext());
        Intent intent = new Intent("socialEntry");
        Bundle bundle = convertFriendSessionToNotification(session);
        intent.putExtras(bundle);
        mLocalBroadcastManager.sendBroadcast(intent);
        mNotificationService.notifyChange("contactsdb", "new_friend",
                null, null, 1, bundle);
    }

    /**
     * Flattens a session into the three ENTRY_ keys. A null session yields style "point", unread 0
     * and an empty description.
     */
    public static Bundle convertFriendSessionToNotification(RecentSession session) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{session}, null, changeQuickRedirect, true,
                "convertFriendSessionToNotification(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession)",
                new Class[]{RecentSession.class}, Bundle.class);
        if (patchResult.isSupported) {
            return (Bundle) patchResult.result;
        }
        String desc = "";
        String redPointStyle;
        int unread;
        if (session != null) {
            redPointStyle = session.redPointStyle;
            // 大于1时未读数按两倍存储
            if (session.unread > 1) {
                // Integer division undoes the doubling. Stored 6 (three requests) gives 3, stored
                // 2 gives 1, and a point entry's stored 1 is passed through unchanged.
                unread = session.unread / 2;
            } else {
                unread = session.unread;
            }
            // May be null when the session has no memo; it goes into the Bundle as it is.
            desc = session.lastBizMemo;
            SocialLogger.info("cm", "convertNewFriend:入口" + redPointStyle + unread + desc);
        } else {
            SocialLogger.info("cm", "convertNewFriend:无入口数据");
            redPointStyle = "point";
            unread = 0;
        }
        Bundle bundle = new Bundle();
        bundle.putString(ENTRY_RED_POINT, redPointStyle);
        bundle.putInt(ENTRY_UNREAD, unread);
        bundle.putString(ENTRY_DESC, desc);
        return bundle;
    }

    /**
     * Delegates to getRecommendationFriendById, so any stored row counts, whatever its requestType
     * or read flag.
     */
    public RecommendationFriend hasAddFriendRequest(String userId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false,
                "hasAddFriendRequest(java.lang.String)", new Class[]{String.class},
                RecommendationFriend.class);
        if (patchResult.isSupported) {
            return (RecommendationFriend) patchResult.result;
        }
        return getRecommendationFriendById(userId);
    }

    /**
     * 判断是否需要更新
     */
    public boolean isNeedUpdate(RecommendationFriend mRecommendationFriend) {
        // False only when the incoming item is type 2 and the stored row for the same user is type
        // 1, the same case updateRecommendationList skips. A null argument or a missing stored row
        // gives true. Example: incoming type 2 over stored type 1 gives false, and incoming type 1
        // over stored type 1 gives true.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{mRecommendationFriend}, this, changeQuickRedirect,
                false,
                "isNeedUpdate(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecommendationFriend)",
                new Class[]{RecommendationFriend.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        if (null == mRecommendationFriend) {
            return true;
        }
        RecommendationFriend mFriend = getRecommendationFriendById(mRecommendationFriend.userId);
        boolean result = mRecommendationFriend.requestType != 2
                || null == mFriend
                || mFriend.requestType != 1;
        return result;

    }

    /**
     * 加载好友列表
     */
    public List<RecommendationFriend> loadRecommendationList(boolean displayPhoneName) {
        // Returns every row newest first, enriched from cached account data. On any exception the
        // rows already collected are still returned, possibly without enrichment.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte(displayPhoneName ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, "loadRecommendationList(boolean)", new Class[]{Boolean.TYPE},
                List.class);
        if (patchResult.isSupported) {
            return (List<RecommendationFriend>) patchResult.result;
        }
        if (null == recommendationDao) {
            SocialLogger.error("cm", "loadRecommendationList:推荐库未初始化");
            return new ArrayList<RecommendationFriend>();
        }
        List<RecommendationFriend> list = new ArrayList<RecommendationFriend>();
        {
            CloseableWrappedIterable<RecommendationFriend> botIterable = null;
            try {
                List<String> list4Query = new ArrayList<String>();
                PreparedQuery<RecommendationFriend> basequery2 = recommendationDao.queryBuilder().orderBy("time", false).prepare();
                botIterable = recommendationDao.getWrappedIterable(basequery2);
                for (RecommendationFriend recommendationFriend : botIterable) {
                    list.add(recommendationFriend);
                    list4Query.add(recommendationFriend.userId);
                }

                // One batch lookup for all collected ids. Users missing from the map keep their
                // stored fields but get friendStatus 0.
                HashMap<String, ContactAccount> loadAlipayAccountMap = UserIndependentCache
                        .getCacheObj(AliAccountDaoOp.class).queryExistingAccounts(list4Query);
                HashMap<String, RecommendationFriend> toQueryPhoneNameUsers = new HashMap<String, RecommendationFriend>();
                // 填充账户信息
                for (RecommendationFriend itemFriend : list) {
                    if (loadAlipayAccountMap.containsKey(itemFriend.userId)) {
                        ContactAccount account = loadAlipayAccountMap.get(itemFriend.userId);
                        itemFriend.friendStatus = account.friendStatus;
                        itemFriend.headImageUrl = account.headImageUrl;
                        // Friends take the account name. Other users are queued, so the
                        // phone-contact lookup below fills phoneContactName for them only.
                        if (account.isMyFriend()) {
                            itemFriend.name = account.name;
                        } else {
                            toQueryPhoneNameUsers.put(itemFriend.userId, itemFriend);
                        }
                        itemFriend.nickName = account.nickName;
                        itemFriend.remarkName = account.remarkName;
                        itemFriend.displayName = account.getDisplayName();

                        itemFriend.realNameVisable = account.realNameVisable;
                        // An empty realNameStatus from the account does not clear the stored one.
                        if (!TextUtils.isEmpty(account.realNameStatus)) {
                            itemFriend.realNameStatus = account.realNameStatus;
                        }
                    } else { // 没有数据库缓存
                        itemFriend.friendStatus = 0;
                    }
                }
                // 通讯录昵称
                if (displayPhoneName) {
                    // Only the ids of queued non-friend users are queried, and the results are
                    // written onto the same objects held in list.
                    HashMap<String, MobileRecordAccount> map = UserIndependentCache
                            .getCacheObj(MobileRecordDaoOp.class).queryMobileAccount(
                                    new ArrayList<String>(toQueryPhoneNameUsers.keySet()), true);
                    Iterator iterator = map.keySet().iterator();
                    while (iterator.hasNext()) {
                        String userId = (String) iterator.next();
                        toQueryPhoneNameUsers.get(userId).phoneContactName = map.get(userId).phoneName;
                    }
                }
            } catch (Exception e) {
                SocialLogger.error("cm", e);
            } finally {
                // The wrapped iterable holds open database results; it is closed here whether or
                // not enrichment failed.
                if (dbHelper != null) {
                    dbHelper.closeIterable(botIterable);
                }
            }
        }

        return list;
    }

    /**
     * 标记全部已读
     */
    public void markAllRead() {
        // Sets read = true on every row (no where clause) under mLock. It neither notifies
        // listeners nor touches the entry session.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "markAllRead()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (recommendationDao == null) {
            SocialLogger.error("cm", "markAllRead:推荐库未初始化");
            return;
        }

        try {
            synchronized (dbHelper.mLock) {
                UpdateBuilder<RecommendationFriend, String> updateBuilder = recommendationDao
                        .updateBuilder();
                updateBuilder.updateColumnValue("read", true);
                updateBuilder.update();
            }
        } catch (SQLException e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 标记已读
     */
    public void markRead(final String userId) {
        // Marks one row read inside an ORMLite batch task under mLock. A missing row is ignored,
        // but the recommendation_friend change is still notified. Unlike markRequestRead, it does
        // not recompute the entry session.
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false,
                "markRead(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (recommendationDao == null) {
            SocialLogger.error("cm", "markRead:推荐库未初始化");
            return;
        }

        try {
            synchronized (dbHelper.mLock) {
                recommendationDao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        PatchProxyResult callResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                "call()", new Class[0], Void.class);
                        if (callResult.isSupported) {
                            return (Void) callResult.result;
                        }
                        // userId is final so this anonymous Callable can capture it; the row is
                        // re-read inside the batch and its current state is saved with read set.
                        RecommendationFriend mRecommendationFriend = getRecommendationFriendById(userId);
                        if (mRecommendationFriend != null) {
                            mRecommendationFriend.read = true;
                            recommendationDao.createOrUpdate(mRecommendationFriend);
                        }
                        return null;
                    }
                });
            }
            notificationService.notifyChange("contactsdb",
                    "recommendation_friend", null, null,
                    1, null);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 入口为推荐小红点且有未读时，标记入口已读
     */
    public void markRecommandPersonsSessionRead() {
        // Clears the entry only when it is a point badge with unread, leaving number badges for
        // requests alone. The query runs without mLock.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "markRecommandPersonsSessionRead()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String sessionId = BaseHelperUtil.composeId("-2", "3");
        try {
            RecentSession sess = sessionDao.queryForId(sessionId);
            // 清理标识
            if (sess != null
                    && TextUtils.equals(sess.redPointStyle,
                            com.alipay.mobile.mpass.badge.ui.BadgeView.STYLE_POINT)
                    && sess.unread > 0) {
                markSessionRead();
            }
        } catch (SQLException e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 标记好友申请已读，并重新计算入口未读数
     */
    public void markRequestRead(String userId) {
        // Does nothing for an unknown or already read row. Otherwise, under mLock, it saves read =
        // true and notifies recommendation_friend. If the entry still has unread, it then
        // recomputes the count and memo from the remaining unread rows.
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false,
                "markRequestRead(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            synchronized (dbHelper.mLock) {
                RecommendationFriend mRecommendationFriend = getRecommendationFriendById(userId);
                if (mRecommendationFriend != null && !mRecommendationFriend.read) {
                    mRecommendationFriend.read = true;
                    recommendationDao.update(mRecommendationFriend);
                    notificationService.notifyChange("contactsdb",
                            "recommendation_friend", null, null,
                            1, null);
                    String sessionId = BaseHelperUtil.composeId("-2", "3");
                    RecentSession sess = sessionDao.queryForId(sessionId);
                    if (sess != null && sess.unread > 0) {
                        initRedpointStyleAndBizMemo(sess);
                    }
                }
            }

        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 标记入口已读
     */
    public void markSessionRead() {
        // Sets unread to 0 on the entry row by id with an UpdateBuilder and keeps its style and
        // memo. The broadcast is sent only when a row was updated, so a missing entry or a failed
        // update ends after logging.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "markSessionRead()",
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String sessionId = BaseHelperUtil.composeId("-2", "3");
        int result = 0;
        try {
            UpdateBuilder<RecentSession, String> updateBuilder = sessionDao
                    .updateBuilder();
            Where<RecentSession, String> between = updateBuilder.where();
            between.eq("_id", sessionId);
            updateBuilder.updateColumnValue("unread", 0);
            result = updateBuilder.update();
        } catch (SQLException e) {
            SocialLogger.error("cm", e);
        }
        if (result <= 0) {
            return;
        }
        try {
            // Re-read so the broadcast reflects the stored row rather than a local copy.
            RecentSession sess = sessionDao.queryForId(sessionId);
            sendNewFriendNotification(notificationService, sess);
        } catch (SQLException e) {
            SocialLogger.error("cm", e);
        }

    }

    /**
     * 好友已触达标记
     */
    public void markTouch(final String userId, final boolean touch) {
        // Sets the touch flag only on an existing type-2 row; type-1 rows and unknown users are
        // left as they are, yet listeners are still notified. Type-2 rows whose touch stays false
        // are the ones clearRecommendFriendData deletes.
        if (PatchProxy.proxy(new Object[]{userId, new Byte(touch ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, "markTouch(java.lang.String,boolean)",
                new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (recommendationDao == null) {
            SocialLogger.error("cm", "markCreator:推荐库未初始化");
            return;
        }
        try {
            synchronized (dbHelper.mLock) {
                recommendationDao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        PatchProxyResult callResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                "call()", new Class[0], Void.class);
                        if (callResult.isSupported) {
                            return (Void) callResult.result;
                        }
                        RecommendationFriend mRecommendationFriend = getRecommendationFriendById(userId);
                        if (mRecommendationFriend != null
                                && mRecommendationFriend.requestType == 2) {
                            mRecommendationFriend.touch = touch;
                            recommendationDao.createOrUpdate(mRecommendationFriend);
                        }
                        return null;
                    }
                });
            }

            notificationService.notifyChange("contactsdb",
                    "recommendation_friend", null, null,
                    1, null);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 用于展示入口信息
     */
    public List<RecommendationFriend> queryFriendEntryInfo() {
        // Returns unread type-1 rows newest first. It returns null when there are none, on any
        // error, or when the DAO is missing (the resulting exception is caught). Account details
        // are merged only when exactly one row is found; with two or more, the stored fields come
        // back unchanged.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "queryFriendEntryInfo()", new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List<RecommendationFriend>) patchResult.result;
        }
        try {
            List<RecommendationFriend> list = new ArrayList<RecommendationFriend>();
            List<String> userIds = new ArrayList<String>();
            PreparedQuery<RecommendationFriend> basequery = recommendationDao
                    .queryBuilder()
                    .orderBy("time", false)
                    .where()
                    .eq("read", false)
                    .and()
                    .eq("requestType",
                            "1").prepare();
            for (RecommendationFriend friend : recommendationDao.getWrappedIterable(basequery)) {
                list.add(friend);
                userIds.add(friend.userId);
            }
            if (!list.isEmpty()) {
                if (list.size() == 1) {
                    HashMap<String, ContactAccount> loadUserMap = UserIndependentCache
                            .getCacheObj(AliAccountDaoOp.class).queryExistingAccounts(
                                    userIds);
                    for (RecommendationFriend item : list) {
                        if (loadUserMap.containsKey(item.userId)) {
                            ContactAccount account = loadUserMap.get(item.userId);
                            item.friendStatus = account.friendStatus;
                            item.headImageUrl = account.headImageUrl;
                            item.name = account.name;
                            item.nickName = account.nickName;
                            item.remarkName = account.remarkName;
                            item.displayName = account.getDisplayName();
                        } else { // 没有数据库缓存
                            item.friendStatus = 0;
                        }
                    }
                }
                return list;
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
        return null;
    }

    /**
     * Null when sessionDao is missing, the entry row does not exist or the query fails.
     */
    public RecentSession queryRecentSessionForNewPoint() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "queryRecentSessionForNewPoint()", new Class[0], RecentSession.class);
        if (patchResult.isSupported) {
            return (RecentSession) patchResult.result;
        }
        if (sessionDao == null) {
            SocialLogger.info("cm", "getRecentSessionForNewPoint, mFriendSessionDao为空");
            return null;
        }
        RecentSession sess = null;
        try {
            String sessionId = BaseHelperUtil.composeId("-2", "3");
            sess = sessionDao.queryForId(sessionId);
        } catch (SQLException e) {
            SocialLogger.error("cm", e);
        }
        return sess;
    }

    /**
     * With posfix true the broadcast is forced, even for zero unread or a missing entry, which is
     * sent as the null-session defaults. Otherwise it is sent only when the entry has unread.
     */
    public void sendFriendEntryInfo(boolean posfix) {
        if (PatchProxy.proxy(new Object[]{new Byte(posfix ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "sendFriendEntryInfo(boolean)", new Class[]{boolean.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        try {
            String sessionId = BaseHelperUtil.composeId("-2", "3");
            RecentSession sess = sessionDao.queryForId(sessionId);
            if (posfix || (sess != null && sess.unread > 0)) {
                // 通知入口更新
                sendNewFriendNotification(notificationService, sess);
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 更新指定数据
     */
    public void updataRecommendationFriend(final RecommendationFriend friend, boolean updateForNewFriend) {
        // Saves friend as given under mLock. With updateForNewFriend, the entry becomes a number
        // badge with the friend's time and a memo of "我: " plus the latest mark, then is saved and
        // broadcast through createOrUpdateRecentFriend. Unread is kept from the stored entry, or 0
        // for a new one. friend must not be null: friend.mark is read first and only SQLException
        // is caught.
        if (PatchProxy.proxy(new Object[]{friend, new Byte(updateForNewFriend ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false,
                "updataRecommendationFriend(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecommendationFriend,boolean)",
                new Class[]{RecommendationFriend.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (recommendationDao == null) {
            return;
        }
        try {
            SocialLogger.info("cm", "updataRecommendationFriend:friend.mark: " + friend.mark);

            synchronized (dbHelper.mLock) {
                recommendationDao.createOrUpdate(friend);
            }
            if (updateForNewFriend) { // 对入口也进行更新
                String sessionId = BaseHelperUtil.composeId("-2", "3");
                RecentSession friendSession = sessionDao.queryForId(sessionId);
                RecentSession sess = createOrUpdateSession(sessionId, friendSession,
                        com.alipay.mobile.mpass.badge.ui.BadgeView.STYLE_NUM);
                sess.lastCreateTime = friend.time;
                sess.lastBizMemo = "我: " + friend.getLatestMarkMsg();
                createOrUpdateRecentFriend(sess);
            }

            SocialLogger.error("cm", "updataRecommendationFriend:friend.mark: " + friend.mark + " end");

            // The saved friend object is the payload of this change notice.
            notificationService.notifyChange("contactsdb",
                    "recommendation_friend", null, null,
                    1, friend);
        } catch (SQLException e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 将单个好友记录的好友状态更新为1
     */
    public void updataRecommendationFriend(final String userId) {
        // Sets friendStatus to 1 on the row whose _id equals userId. Listeners get userId as
        // payload even when no row matched and the result is 0.
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false,
                "updataRecommendationFriend(java.lang.String)", new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (recommendationDao == null) {
            return;
        }
        try {
            synchronized (dbHelper.mLock) {
                UpdateBuilder builder2 = this.recommendationDao.updateBuilder();
                builder2.where().eq("_id", userId);
                builder2.updateColumnValue("friendStatus", 1);
                int result = builder2.update();
                SocialLogger.info("cm", "updataRecommendationFriend:更新" + userId + "结果" + result);
            }
            notificationService.notifyChange("contactsdb",
                    "recommendation_friend", null, null,
                    1, userId);
        } catch (SQLException e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 更新入口
     */
    public void updateRecentForNewFriend(List<RecommendationFriend> list) {
        // Rebuilds the entry session from the unread rows and the given batch, saves it,
        // broadcasts it, then sends the friend-status broadcast for the batch.
        // updateRecommendationList calls it while holding mLock; the lock is reentrant, so the
        // synchronized block below does not block. If there is no unread type-1 row, list must be
        // non-empty, since its last element becomes idx. An empty list throws there, the exception
        // is only logged and nothing is saved.
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false,
                "updateRecentForNewFriend(java.util.List)", new Class[]{java.util.List.class},
                Void.TYPE).isSupported) {
            return;
        }
        try {
            String sessionId = BaseHelperUtil.composeId("-2", "3");
            RecentSession sess = sessionDao.queryForId(sessionId);

            boolean recommendFriend = false;
            int newFriendCount = 0;
            RecommendationFriend idx = null;

            // The list holds every unread row, newest first. So read is always false here, and
            // only the first request is kept. idx therefore ends as the newest unread request.
            for (RecommendationFriend friend : this.getRecommendationFriendUnRead()) {
                if (friend.requestType == 1) {
                    newFriendCount++;
                    if (!friend.read && idx == null) {
                        idx = friend;
                    }
                } else if (friend.requestType == 2) {
                    recommendFriend = true;
                }
            }
            if (idx == null) {
                // With no unread request, the last item of the incoming batch supplies the time
                // and memo.
                idx = list.get(list.size() - 1);
            }
            // create
            boolean isExist = true;
            // A new session is inserted with create below and an existing one with update, so
            // isExist records which path applies.
            if (sess == null) {
                sess = new RecentSession();
                sess.itemType = -2;
                sess.itemId = "3";
                sess.sessionId = sessionId;
                sess.displayName = newFriendLabel;
                sess.redPointStyle = com.alipay.mobile.mpass.badge.ui.BadgeView.STYLE_NUM;
                sess.unread = 0;
                isExist = false;
            }
            // 小红点
            if (newFriendCount > 0) {
                sess.redPointStyle = com.alipay.mobile.mpass.badge.ui.BadgeView.STYLE_NUM;
            } else {
                sess.redPointStyle = (!recommendFriend && idx.requestType == 1)
                                ? com.alipay.mobile.mpass.badge.ui.BadgeView.STYLE_NUM : BadgeView.STYLE_POINT;
            }
            // Example: two unread requests store unread 4 under a number badge, which
            // convertFriendSessionToNotification reports as 2.
            sess.unread = newFriendCount * 2;

            sess.lastCreateTime = idx.time;
            sess.lastLocalId = chatService.generateMessageIncrementalId();
            // Copies the time just taken from idx.
            sess.operationLocalId = sess.lastCreateTime;

            switch (idx.requestType) {
                case 1:
                    // The memo text depends on idx.action, as built by getLastBizMemoForNewFriend.
                    sess.lastBizMemo = getLastBizMemoForNewFriend(idx.action, idx.getDisplayName(), idx.getLatestMarkMsg());
                    break;
                case 2:
                    // A recommendation as idx replaces the doubled count with 1, the value a point
                    // badge carries. Example: no unread requests and a type-2 item last in the
                    // batch give a point badge, unread 1 and recommendTip followed by the name.
                    sess.unread = 1;
                    sess.lastBizMemo = recommendTip + idx.getDisplayName();
                    break;
            }
            sess.lastSide = 1;
            synchronized (dbHelper.mLock) {
                if (isExist) {
                    sessionDao.update(sess);
                } else {
                    sessionDao.create(sess);
                }
            }
            sendNewFriendNotification(notificationService, sess);
            // Gets the caller's batch, not the unread rows, so only type-1 items from this update
            // are reported.
            sendNewFriendBroadcast(list);
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * Merges a batch of items into the table. Returns true once the entry is rebuilt and listeners
     * are notified, and false for a missing DAO, a null or empty batch, or any exception. The
     * account lookup runs before the lock; all row writes run in one ORMLite batch task under
     * mLock, and updateRecentForNewFriend runs while that lock is still held.
     */
    public boolean updateRecommendationList(final List<RecommendationFriend> friends) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{friends}, this, changeQuickRedirect, false,
                "updateRecommendationList(java.util.List)", new Class[]{List.class},
                Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        if (recommendationDao == null || friends == null || friends.isEmpty()) {
            SocialLogger.error("cm", "updateRecommendationList:空列表");
            return false;
        }
        try {
            final AliAccountDaoOp daoOp = UserIndependentCache
                    .getCacheObj(AliAccountDaoOp.class);
            final List<ContactAccount> changedList = new ArrayList<ContactAccount>();
            List<String> userIds = new ArrayList<String>();
            for (RecommendationFriend friend : friends) {
                userIds.add(friend.userId);
            }
            final HashMap<String, ContactAccount> existAccounts = daoOp
                    .queryExistingAccounts(userIds);
            synchronized (dbHelper.mLock) {
                recommendationDao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        PatchProxyResult callResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                "call()", new Class[0], Void.class);
                        if (callResult.isSupported) {
                            return (Void) callResult.result;
                        }
                        for (RecommendationFriend mRecommendationFriend : friends) {
                            ContactAccount account = existAccounts
                                    .get(mRecommendationFriend.userId);
                            // For users cached as non-friends, the stored account takes the
                            // incoming nickname and real-name status when those are non-empty, and
                            // realNameVisable unconditionally. This happens before the skip check
                            // below, so even skipped items can have their accounts refreshed.
                            if (account != null && !account.isMyFriend()) {
                                account.nickName = TextUtils.isEmpty(mRecommendationFriend.nickName) ? account.nickName: mRecommendationFriend.nickName;
                                account.realNameStatus = TextUtils.isEmpty(mRecommendationFriend.realNameStatus) ? account.realNameStatus : mRecommendationFriend.realNameStatus;
                                account.realNameVisable = mRecommendationFriend.realNameVisable;
                                changedList.add(account);
                            }
                            RecommendationFriend mFriend = getRecommendationFriendById(mRecommendationFriend.userId);
                            List<String> mList = new ArrayList<String>(3);
                            if (mFriend != null) {
                                // A stored request is never replaced by a recommendation for the
                                // same user; the item is skipped entirely.
                                if (mFriend.requestType == 1
                                        && mRecommendationFriend.requestType == 2) {
                                    continue;
                                }
                                // An incoming request continues the stored mark history. When it
                                // already holds 3 entries the oldest is dropped, so after the
                                // append below it holds at most 3.
                                if (mRecommendationFriend.requestType == 1) {
                                    mList = mFriend.markList;
                                    if (mList.size() == 3) {
                                        mList.remove(0);
                                    }
                                }
                                // 好友信息合并，本地信息保留，新的信息覆盖
                                if (!TextUtils.isEmpty(mFriend.extSocialInfo)) {
                                    JSONObject oldJSONObject = JSON
                                            .parseObject(mFriend.extSocialInfo);
                                    if(!TextUtils.isEmpty(mRecommendationFriend.extSocialInfo)) {
                                        JSONObject newJSONObject = JSON.parseObject(mRecommendationFriend.extSocialInfo);
                                        for(Object key : newJSONObject.keySet()) {
                                            oldJSONObject.put((String)key, newJSONObject.get((String)key));
                                        }
                                    }
                                    mRecommendationFriend.extSocialInfo = oldJSONObject.toJSONString();
                                }
                            }
                            // Each history entry is the display name with form feeds removed, a
                            // form feed, then the mark; name Ann and mark hi give "Ann\fhi". A
                            // request without a mark still saves the carried-over, possibly
                            // trimmed, history.
                            if(mRecommendationFriend.requestType == 1) {
                                if (!TextUtils.isEmpty(mRecommendationFriend.mark)) {
                                    mList.add(mRecommendationFriend.getDisplayName().replace("\f", "") + "\f"
                                            + mRecommendationFriend.mark);
                                }
                                mRecommendationFriend.markList = mList;
                            }

                            // Replaces the whole stored row with the incoming object, so fields
                            // not merged above take the incoming values.
                            recommendationDao.createOrUpdate(mRecommendationFriend);
                        }
                        return null;
                    }
                });
                updateRecentForNewFriend(friends);
            }
            // Runs after the lock is released; changedList was filled inside the batch task.
            daoOp.refreshStrangers(changedList);
            notificationService.notifyChange("contactsdb",
                    "recommendation_friend", null, null,
                    1, null);
            return true;
        } catch (Exception e) {
            SocialLogger.error("cm", e);
            return false;
        }
    }

    /**
     * Sends a local broadcast whose friend_status extra maps each type-1 userId in the batch to 1.
     * Repeated ids collapse into one key, and nothing is sent for a null list or a batch without
     * requests.
     */
    private void sendNewFriendBroadcast(List<RecommendationFriend> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false,
                "sendNewFriendBroadcast(java.util.List)", new Class[]{java.util.List.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (list == null) {
            return;
        }
        HashMap<String, Integer> friendStatus = new HashMap<String, Integer>(list.size());
        for (RecommendationFriend mRecommendationFriend : list) {
            if (mRecommendationFriend.requestType == 1) {
                friendStatus.put(mRecommendationFriend.userId, 1);
            }
        }
        if (friendStatus.keySet().isEmpty()) {
            return;
        }
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager
                .getInstance(AlipayApplication.getInstance().getApplicationContext());
        Intent intent = new Intent("xiuxiu_friend_status");
        intent.putExtra("friend_status", friendStatus);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Prepares but does not save the entry session. A null trgSession is replaced by a fresh one
     * with unread 0; otherwise the given object is changed in place. In both cases it sets the
     * badge style, takes a new lastLocalId from the chat service, and copies the lastCreateTime
     * present at call time into operationLocalId.
     */
    @NonNull
    private RecentSession createOrUpdateSession(String sessionId, RecentSession trgSession,
            String strStyle) {
        PatchProxyResult patchResult = PatchProxy
                .proxy(new Object[]{sessionId, trgSession, strStyle}, this, changeQuickRedirect, false,
                        "createOrUpdateSession(java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession,java.lang.String)",
                        new Class[]{String.class, RecentSession.class, java.lang.String.class},
                        RecentSession.class);
        if (patchResult.isSupported) {
            return (RecentSession) patchResult.result;
        }
        SocialSdkChatService chatService = (SocialSdkChatService) AlipayApplication
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(SocialSdkChatService.class.getName());
        if (trgSession == null) {
            trgSession = new RecentSession();
            trgSession.itemType = -2;
            trgSession.itemId = "3";
            trgSession.sessionId = sessionId;
            trgSession.unread = 0;
        }
        trgSession.redPointStyle = strStyle;
        trgSession.lastLocalId = chatService.generateMessageIncrementalId();
        trgSession.operationLocalId = trgSession.lastCreateTime;
        return trgSession;
    }

    /**
     * 初始化入口的红点、入口字
     */
    private void initRedpointStyleAndBizMemo(RecentSession sess) {
        // Recomputes the entry from the unread rows, newest first, then updates the stored session
        // and broadcasts it. The session passed in must already exist in the table, since it is
        // written with update, not create.
        if (PatchProxy.proxy(new Object[]{sess}, this, changeQuickRedirect, false,
                "initRedpointStyleAndBizMemo(com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession)",
                new Class[]{RecentSession.class}, Void.TYPE).isSupported) {
            return;
        }
        int newFriendCount = 0;
        boolean isRec = false;
        String newFriendInfo = null, recInfo = null;
        List<RecommendationFriend> list = this.getRecommendationFriendUnRead();
        for (RecommendationFriend cache : list) {
            if (cache.requestType == 1) {
                newFriendCount++;
                // Only the newest unread request sets the memo. When the session had no memo yet,
                // the plain name-plus-request-text form replaces the action-specific one.
                if (newFriendInfo == null) {
                    newFriendInfo = getLastBizMemoForNewFriend(cache.action, cache.getDisplayName(), cache.getLatestMarkMsg());
                    if(TextUtils.isEmpty(sess.lastBizMemo)) {
                        newFriendInfo = cache.getDisplayName() + newFriendRequestText;
                    }
                }
            } else if (cache.requestType == 2) {
                isRec = true;
                if (recInfo == null) {
                    recInfo = recommendTip + cache.getDisplayName();
                }
            }
        }
        // Example: two unread requests give unread 4 and a number badge. No requests but one
        // unread recommendation give unread 1 and a point badge. Nothing unread gives 0 with a
        // number badge.
        sess.unread = newFriendCount * 2;

        if (sess.unread == 0 && isRec) {
            sess.unread = 1;
            sess.redPointStyle = com.alipay.mobile.mpass.badge.ui.BadgeView.STYLE_POINT;
        } else {
            sess.redPointStyle = com.alipay.mobile.mpass.badge.ui.BadgeView.STYLE_NUM;
        }

        // Requests take precedence over recommendations for the memo; with neither, the previous
        // memo is kept.
        if (newFriendInfo != null) {
            sess.lastBizMemo = newFriendInfo;
        } else if (recInfo != null) {
            sess.lastBizMemo = recInfo;
        }
        try {
            // A failed update is only logged, and the new values are still broadcast.
            sessionDao.update(sess);
        } catch (SQLException e) {
            SocialLogger.error("cm", e);
        }
        sendNewFriendNotification(notificationService, sess);
    }

    /**
     * Builds the entry memo for a request. Action "msg" gives "name: mark"; any other action,
     * including null or empty, gives the name followed by the new_friend_request text. Being
     * static, it reads that text from the application resources rather than the instance field.
     */
    public static String getLastBizMemoForNewFriend(String action, String displayName, String mark) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{action, displayName, mark}, null, changeQuickRedirect, true,
                "getLastBizMemoForNewFriend(java.lang.String,java.lang.String,java.lang.String)",
                new Class[]{String.class, String.class, String.class}, String.class);
        if(patchResult.isSupported) {
            return (String) patchResult.result;
        }
        Resources resource = AlipayApplication.getInstance().getApplicationContext().getResources();
        String newFriendRequestText = resource.getString(R.string.new_friend_request);

        if (TextUtils.isEmpty(action)) {
            return displayName + newFriendRequestText;
        } else {
            return "req".equals(action) ? displayName + newFriendRequestText :"msg".equals(action) ? (displayName + ": " + mark) : (displayName + newFriendRequestText);
        }
    }

}
