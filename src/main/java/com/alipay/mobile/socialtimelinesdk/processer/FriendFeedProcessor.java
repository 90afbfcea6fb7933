package com.alipay.mobile.socialtimelinesdk.processer;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.base.model.FriendFeedsData;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialtimelinesdk.data.TimelineDataManager;
import com.alipay.mobile.socialtimelinesdk.socialcard.data.FriendDataSpOp;
import com.alipay.mobile.socialtimelinesdk.socialcard.data.FriendFeedDaoOp;
import com.alipay.mobile.socialtimelinesdk.socialcard.data.SocialCardDaoOp;
import com.alipay.mobile.socialtimelinesdk.utils.SocialDbHelper;

import java.util.List;

/**
 * The friends' feeds of one user: the in-memory cache of the feed list, the friend-publish sync
 * (a friend posted: the cache is stale and the session entry is refreshed), and the reset of
 * feeds left sending.
 */
public class FriendFeedProcessor {
    private static final String TAG = "tm_FriendFeedProcessor";

    private final String userId;
    private final FeedCacheHelper feedCacheHelper = new FeedCacheHelper();

    public FriendFeedProcessor(String userId) {
        this.userId = userId;
    }

    public void release() {
        feedCacheHelper.release(" user changed");
    }

    public FriendFeedsData getCachedFriendFeedData() {
        return feedCacheHelper.getCachedFriendFeedData();
    }

    public void saveFriendFeedData2Cache(FriendFeedsData feedData) {
        feedCacheHelper.saveFriendFeedData2Cache(feedData);
    }

    public void clearFriendFeedCache() {
        feedCacheHelper.clearFriendFeedCache();
    }

    /** Makes sure the session entry of the friends' feeds is there (mocked when it has no data). */
    public void refreshFeedSessionUnreadMsg(boolean updateFriendSession) {
        TimelineDataManager manager = TimelineDataManager.getInstance();
        if (updateFriendSession && manager != null) {
            manager.mockFriendPubSession();
        }
    }

    public void responseFriendPublishSync(SyncMessage message) {
        if (message.msgData == null) {
            SocialLogger.error(TAG, "responseFriendPublishSync: no msgData");
            return;
        }
        SocialLogger.info(TAG, "user:" + userId + " friend publish sync biz:" + message.biz);
        feedCacheHelper.release(" friend published");
        refreshFeedSessionUnreadMsg(true);
        LongLinkSyncService sync = (LongLinkSyncService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(LongLinkSyncService.class.getName());
        if (sync != null) {
            sync.reportMsgReceived(userId, message.biz, message.id);
        }
    }

    /**
     * Feeds left sending become failed; once per user, the failed feeds still kept with the social
     * cards are moved to the friend feeds.
     */
    public void updateSending2FailAndDoTransport() {
        if (!SocialDbHelper.isSocialDbCreated(userId)) {
            return;
        }
        FriendFeedDaoOp friendFeedDaoOp = UserIndependentCache.getCacheObj(FriendFeedDaoOp.class);
        if (friendFeedDaoOp == null) {
            return;
        }
        friendFeedDaoOp.updateSending2fail(true);
        if (!FriendDataSpOp.hasTransport()) {
            SocialCardDaoOp socialCardDaoOp = UserIndependentCache.getCacheObj(SocialCardDaoOp.class);
            if (socialCardDaoOp != null) {
                List<BaseCard> failed = socialCardDaoOp.getAllSendFailSocialCard();
                if (failed != null && !failed.isEmpty()) {
                    friendFeedDaoOp.saveCards(failed);
                }
            }
            FriendDataSpOp.setAlreadyTransport();
        }
    }
}
