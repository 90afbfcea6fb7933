package com.alipay.mobile.publicplatform.relation.biz;

import android.text.TextUtils;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.FollowAccountInfoDao;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.chatsdk.api.TargetSummary;
import com.alipay.mobile.chatsdk.db.mgr.ChatMsgDbManager;
import com.alipay.mobile.chatsdk.notify.NotifyCenter;
import com.alipay.mobile.chatsdk.util.PublicServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.life.model.bean.LifeStatus;
import com.alipay.mobile.life.model.dao.ILifeStatusDao;
import com.alipay.mobile.publicplatform.relation.RelationUtils;
import com.alipay.publiccore.biz.service.impl.rpc.LifeServiceFacade;
import com.alipay.publiccore.client.model.FollowAccountInfo;
import com.alipay.publiccore.client.model.UnsubscribePublicInfo;
import com.alipay.publiccore.client.pb.LifeTemplateUnsubscribeRequest;
import com.alipay.publiccore.client.pb.LifeTemplateUnsubscribeResult;
import com.alipay.publiccore.client.result.LifeUnsubscribeListResult;
import com.alipay.publiccore.client.result.OfficialHomeListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The followed public accounts of a user as the relation sync, the chat SDK and the recent list
 * change them: the accounts' facts and their place in the message list (the follow-account DAO
 * over PublicHomeBaseHelper's two tables), and the life accounts' subscribe/follow status (the
 * life status DAO). The whole follow list, a few accounts' facts and the life status list come
 * from the server, but no facade in the tree serves those queries, so they answer null (their
 * callers then keep the load-failed flags and try again later).
 */
public class FollowAccountBiz {
    private static final String TAG = "FollowAccountBiz";
    /** The message list's app id, as the show infos' summaries are read under it. */
    private static final String PPCHAT_APP_ID = "20000042";

    private FollowAccountInfoDao dao() {
        return DaoHelper.getFollowAccountInfoDaoInstance();
    }

    private ILifeStatusDao lifeStatusDao() {
        return DaoHelper.getLifeStatusDaoInstance();
    }

    // ---- reads ----

    public FollowAccountBaseInfo getFollowAccountBaseInfo(String userId, String publicId) {
        FollowAccountInfoDao dao = dao();
        return dao == null ? null : dao.getFollowAccountBaseInfo(userId, publicId);
    }

    public FollowAccountShowModel getFollowAccountShowModel(String userId, String publicId) {
        FollowAccountInfoDao dao = dao();
        return dao == null ? null : dao.getFollowAccountShowModel(userId, publicId);
    }

    /** All of the user's accounts as the lists show them. */
    public List<FollowAccountShowModel> getFollowAccountShowModels(String userId) {
        FollowAccountInfoDao dao = dao();
        return dao == null ? null : dao.getFollowAccountShowModels(userId, FollowAccountInfoDao.SHOW_LOCATION_ALL);
    }

    // ---- server queries (no facade in the tree serves them) ----

    public OfficialHomeListResult queryUserFollowAccountFromRemote() {
        LogCatUtil.debug(TAG, "queryUserFollowAccountFromRemote: no facade serves the follow list");
        return null;
    }

    public OfficialHomeListResult queryFewUserFollowAccountFromRemote(List<String> publicIds) {
        LogCatUtil.debug(TAG, "queryFewUserFollowAccountFromRemote: no facade serves the accounts' facts");
        return null;
    }

    public LifeUnsubscribeListResult queryLifeStatusFromServer() {
        LogCatUtil.debug(TAG, "queryLifeStatusFromServer: no facade serves the life status list");
        return null;
    }

    // ---- follow records ----

    /**
     * Stores the accounts the server sent (the full list, or a few accounts), each with its show
     * info where it has none yet. modifyCount is the number of accounts stored.
     */
    public FollowUpdateResult initFollowAccountInfos(String userId, List<FollowAccountInfo> followAccounts) {
        FollowUpdateResult result = new FollowUpdateResult();
        FollowAccountInfoDao dao = dao();
        if (dao == null || followAccounts == null) {
            return result;
        }
        List<FollowAccountShowInfo> newShowInfos = new ArrayList<FollowAccountShowInfo>();
        for (FollowAccountInfo info : followAccounts) {
            if (info == null || TextUtils.isEmpty(info.followObjectId)) {
                continue;
            }
            FollowAccountBaseInfo old = dao.getFollowAccountBaseInfo(userId, info.followObjectId);
            dao.saveFollowBaseAccountInfo(userId, toBaseInfo(userId, info, old));
            if (dao.getFollowAccountShowInfo(userId, info.followObjectId) == null) {
                newShowInfos.add(RelationUtils.mergeFollowAccountShowInfo(userId, info));
            }
            result.modifyCount++;
        }
        if (!newShowInfos.isEmpty()) {
            dao.initFollowAccountShowInfos(userId, newShowInfos);
        }
        return result;
    }

    /**
     * Stores one account's new facts ("follow" or "modifyFollowInfo"), tells whether its vip flag
     * changed, and gives a followed account a show info when it has none.
     */
    public FollowUpdateResult updateFollowAccountInfo(String userId, FollowAccountInfo info, boolean follow) {
        FollowUpdateResult result = new FollowUpdateResult();
        FollowAccountInfoDao dao = dao();
        if (dao == null || info == null || TextUtils.isEmpty(info.followObjectId)) {
            return result;
        }
        FollowAccountBaseInfo old = dao.getFollowAccountBaseInfo(userId, info.followObjectId);
        boolean oldVip = old != null && old.isVipApp();
        FollowAccountBaseInfo baseInfo = toBaseInfo(userId, info, old);
        if (follow) {
            baseInfo.isFollow = "1";
            baseInfo.gmtFollowTime = System.currentTimeMillis();
        }
        dao.saveFollowBaseAccountInfo(userId, baseInfo);
        if (old != null) {
            result.vip2NoVip = oldVip && !baseInfo.isVipApp();
            result.noVip2Vip = !oldVip && baseInfo.isVipApp();
        }
        if (dao.getFollowAccountShowInfo(userId, info.followObjectId) == null) {
            dao.updateFollowAccountShowInfo(userId, RelationUtils.mergeFollowAccountShowInfo(userId, info));
        }
        result.modifyCount = 1;
        return result;
    }

    /**
     * Stores an account the user does not follow (a message came from it); true when a record was
     * created, false when the account is known already.
     */
    public boolean createNoFollowAccountInfo(String userId, FollowAccountInfo info) {
        FollowAccountInfoDao dao = dao();
        if (dao == null || info == null || TextUtils.isEmpty(info.followObjectId)) {
            return false;
        }
        if (dao.getFollowAccountBaseInfo(userId, info.followObjectId) != null) {
            return false;
        }
        dao.saveFollowBaseAccountInfo(userId, toBaseInfo(userId, info, null));
        if (dao.getFollowAccountShowInfo(userId, info.followObjectId) == null) {
            dao.updateFollowAccountShowInfo(userId, RelationUtils.mergeFollowAccountShowInfo(userId, info));
        }
        return true;
    }

    /** Stores an account the server recommends, unless the user knows it already. */
    public void createRecommendFollowAccountInfo(String userId, FollowAccountInfo info) {
        if (info == null) {
            LogCatUtil.debug(TAG, "createRecommendFollowAccountInfo: no account");
            return;
        }
        createNoFollowAccountInfo(userId, info);
    }

    /** Drops the account's facts and its place in the list; true when the facts were stored. */
    public boolean deleteFollowAccountInfoByUserId(String userId, String publicId) {
        FollowAccountInfoDao dao = dao();
        if (dao == null) {
            return false;
        }
        int deleted = dao.deleteFollowAccountBaseInfo(userId, publicId);
        dao.deleteFollowAccountShowInfo(userId, publicId);
        return deleted > 0;
    }

    /**
     * After a follow change: when no account the user does not follow is left, the merged row of
     * the message list is written again (it counts the not-followed accounts' unread messages).
     */
    public void checkNoFollowItem(String userId) {
        FollowAccountInfoDao dao = dao();
        if (dao == null) {
            return;
        }
        long count = dao.getFollowAccountShowModelCount(userId, FollowAccountInfoDao.SHOW_LOCATION_NO_FOLLOW_LIST);
        LogCatUtil.debug(TAG, "checkNoFollowItem: no-follow accounts " + count);
        if (count == 0) {
            NotifyCenter.getInstance().notifyMergeItem(userId, true, false);
        }
    }

    // ---- the recent list's actions ----

    public void deleteShowItem(String userId, String publicId) {
        FollowAccountInfoDao dao = dao();
        if (dao != null) {
            dao.deleteFollowAccountShowInfo(userId, publicId);
        }
    }

    public void markReaded(String userId, String publicId) {
        ChatMsgDbManager.getInstance().markLifeMsgReadedByTargetId(userId, PPCHAT_APP_ID, publicId);
        FollowAccountInfoDao dao = dao();
        if (dao != null) {
            dao.updateUnreadMsgCount(userId, publicId, 0);
        }
    }

    public void markunReaded(String userId, String publicId) {
        ChatMsgDbManager.getInstance().chatMarkMsgUnread(userId, publicId);
    }

    public void top(String userId, String publicId) {
        FollowAccountInfoDao dao = dao();
        if (dao != null) {
            dao.setTop(userId, publicId, System.currentTimeMillis());
        }
    }

    public void unTop(String userId, String publicId) {
        FollowAccountInfoDao dao = dao();
        if (dao != null) {
            dao.calcelTop(userId, publicId);
        }
    }

    public void modifyVip(String userId, String publicId, boolean vip) {
        FollowAccountInfoDao dao = dao();
        if (dao != null) {
            dao.setVipStatus(userId, publicId, vip);
        }
    }

    public void modifyDisturbStatus(String publicId, boolean switchOn, String userId) {
        FollowAccountInfoDao dao = dao();
        if (dao != null) {
            dao.updateDisturb(userId, publicId, switchOn);
        }
    }

    /**
     * Stops the life account's template messages: asks the server to unsubscribe (as the life
     * account service does) and, when it agrees, records the account as unsubscribed.
     */
    public void syncNoReceiveTemplate(String userId, String publicId) {
        LifeTemplateUnsubscribeRequest request = new LifeTemplateUnsubscribeRequest();
        request.publicId = publicId;
        request.action = "unsubscribe";
        request.targetType = "TYPE_A";
        try {
            RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName());
            LifeTemplateUnsubscribeResult result = rpcService.getRpcProxy(LifeServiceFacade.class).unsubscribeTemplate(request);
            if (result != null && Boolean.TRUE.equals(result.success)) {
                updateLifeStatusUnSubscribe(publicId, userId, true);
            } else {
                LogCatUtil.debug(TAG, "syncNoReceiveTemplate: not done for " + publicId);
            }
        } catch (Exception e) {
            LogCatUtil.error(TAG, "syncNoReceiveTemplate", e);
        }
    }

    // ---- show info summaries ----

    /**
     * Sets the show info's latest message from the last stored message of the account (cleared
     * when none is left); the same object is returned.
     */
    public FollowAccountShowInfo updateShowInfoSummary(FollowAccountShowInfo showInfo) {
        if (showInfo == null) {
            return null;
        }
        FollowAccountBaseInfo baseInfo = getFollowAccountBaseInfo(showInfo.userId, showInfo.followObjectId);
        boolean muted = baseInfo == null || baseInfo.disturb;
        TargetSummary summary = ChatMsgDbManager.getInstance().getLastSummeryForTarget(PPCHAT_APP_ID,
                showInfo.userId, showInfo.followObjectId, null, muted);
        if (summary == null || summary.msg == null) {
            showInfo.latestMsg = null;
            showInfo.msgSummary = null;
            showInfo.latestMsgShowType = null;
            showInfo.showInfoExt = null;
            return showInfo;
        }
        return RelationUtils.mergeFollowAccountShowInfo(showInfo, summary);
    }

    /** A message of the account was recalled: its list entry shows the message now last. */
    public void refreshShowInfoWhenRecall(String userId, String publicId) {
        FollowAccountInfoDao dao = dao();
        if (dao == null || TextUtils.isEmpty(publicId)) {
            return;
        }
        FollowAccountShowInfo showInfo = dao.getFollowAccountShowInfo(userId, publicId);
        if (showInfo == null) {
            return;
        }
        dao.updateFollowAccountShowInfo(userId, updateShowInfoSummary(showInfo));
    }

    /** At start: the signed-in user's unread notices and replies count as feeds. */
    public void convertUnreadNoticeAndReplyToFeeds() {
        FollowAccountInfoDao dao = dao();
        String userId = PublicServiceUtil.getUserId();
        if (dao == null || TextUtils.isEmpty(userId)) {
            return;
        }
        List<FollowAccountShowInfo> unread = dao.getPPListUnreadShowInfoList(userId);
        if (unread != null && !unread.isEmpty()) {
            dao.updatePPListUnreadTemplateAndReplyToFeeds(unread);
        }
    }

    // ---- life status ----

    public void updateLifeStatusUnSubscribe(String publicId, String userId, boolean unSubscribe) {
        LifeStatus status = lifeStatus(publicId, userId);
        if (status != null) {
            status.unSubscribe = unSubscribe;
            saveLifeStatus(status);
        }
    }

    public void updateLifeStatusUnFollow(String publicId, String userId, boolean unFollow) {
        LifeStatus status = lifeStatus(publicId, userId);
        if (status != null) {
            status.unFollow = unFollow;
            saveLifeStatus(status);
        }
    }

    public void deleteLifeStatus(String publicId, String userId) {
        ILifeStatusDao lifeStatusDao = lifeStatusDao();
        if (lifeStatusDao != null) {
            lifeStatusDao.delete(publicId, userId);
        }
    }

    public void createOrUpdateLifeStatusFromServer(List<UnsubscribePublicInfo> publicList, String userId) {
        ILifeStatusDao lifeStatusDao = lifeStatusDao();
        if (lifeStatusDao == null || publicList == null) {
            return;
        }
        List<LifeStatus> statuses = new ArrayList<LifeStatus>();
        for (UnsubscribePublicInfo info : publicList) {
            if (info == null || TextUtils.isEmpty(info.publicId)) {
                continue;
            }
            LifeStatus status = lifeStatus(info.publicId, userId);
            status.unSubscribe = info.unsubscribe;
            status.unFollow = info.unfollow;
            statuses.add(status);
        }
        lifeStatusDao.createOrUpdate(statuses);
    }

    /** The stored status of the account, or a new one for it. */
    private LifeStatus lifeStatus(String publicId, String userId) {
        if (TextUtils.isEmpty(publicId)) {
            return null;
        }
        ILifeStatusDao lifeStatusDao = lifeStatusDao();
        LifeStatus status = lifeStatusDao == null ? null : lifeStatusDao.query(publicId, userId);
        if (status == null) {
            status = new LifeStatus();
            status.publicId = publicId;
            status.userId = userId;
        }
        return status;
    }

    private void saveLifeStatus(LifeStatus status) {
        ILifeStatusDao lifeStatusDao = lifeStatusDao();
        if (lifeStatusDao != null) {
            List<LifeStatus> list = new ArrayList<LifeStatus>();
            list.add(status);
            lifeStatusDao.createOrUpdate(list);
        }
    }

    /** The account's facts as the server sent them, over what is stored of it. */
    private static FollowAccountBaseInfo toBaseInfo(String userId, FollowAccountInfo info, FollowAccountBaseInfo old) {
        FollowAccountBaseInfo baseInfo = old != null ? old : new FollowAccountBaseInfo(userId, info.followObjectId);
        baseInfo.name = info.name;
        baseInfo.avatar = info.avatar;
        baseInfo.bizType = info.bizType;
        baseInfo.isFollow = info.isFollow;
        baseInfo.vip = info.vip;
        baseInfo.userVip = info.userVip;
        if (info.operateProperties != null) {
            baseInfo.deleteType = info.operateProperties.deleteType;
            baseInfo.topType = info.operateProperties.topType;
        }
        return baseInfo;
    }
}
