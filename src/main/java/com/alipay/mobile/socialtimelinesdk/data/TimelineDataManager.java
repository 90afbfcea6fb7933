/*
 * Holds one instance per signed-in user that links the life-circle feed RPC service, the encrypted
 * local card tables, the home-card service and the feed session entry kept in two message box
 * containers. refreshInstance must run before getInstance returns anything but null, and on a user
 * change it releases the database helper and both processors of the old instance before building
 * the new one. Pull-down and load-more methods call the RPC, skip feeds with an empty clientId,
 * turn the rest into local cards, save them through DAO objects taken from UserIndependentCache,
 * notify the home-card service, and fill a result object with cards and contact accounts. Detail
 * methods read a card from one table, fall back to the other, and attach stored replies, praises
 * and rewards. Session-entry writes are serialized on feedSessionLock.
 */
package com.alipay.mobile.socialtimelinesdk.data;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mcomment.biz.lfc.rpc.LifeCircleContentPBService;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.EnterNewLifeCirclePBReq;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.EnterNewLifeCirclePBResp;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.FetchNewLifeCirclePBReq;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.FetchNewLifeCirclePBResp;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetUserHomeFeedListPBReq;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetUserHomeFeedListPBResp;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBFeed;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBPraiseInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBReplyInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBRewardInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBUserInfo;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.socialcardwidget.base.model.FriendFeedsData;
import com.alipay.mobile.socialcardwidget.base.model.PersonalCardData;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.service.HomeCardDBService;
import com.alipay.mobile.socialcardwidget.utils.DataConvertUtil;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialtimelinesdk.R;
import com.alipay.mobile.socialtimelinesdk.processer.FriendFeedProcessor;
import com.alipay.mobile.socialtimelinesdk.processer.MessageBoxContainer;
import com.alipay.mobile.socialtimelinesdk.processer.TlDataProcesser;
import com.alipay.mobile.socialtimelinesdk.socialcard.data.FriendDataSpOp;
import com.alipay.mobile.socialtimelinesdk.socialcard.data.FriendFeedDaoOp;
import com.alipay.mobile.socialtimelinesdk.socialcard.data.OptionsDaoOp;
import com.alipay.mobile.socialtimelinesdk.socialcard.data.SocialCardDaoOp;
import com.alipay.mobile.socialtimelinesdk.socialcard.db.SocialCardEncryptOrmliteHelper;
import com.alipay.mobile.socialtimelinesdk.socialcard.model.CardDetails;
import com.alipay.mobile.socialtimelinesdk.socialcard.model.FriendFeed;
import com.alipay.mobile.socialtimelinesdk.socialcard.model.Options;
import com.alipay.mobile.socialtimelinesdk.socialcard.model.SocialCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 生活圈数据获取器，单例，按当前用户持有
 */
public class TimelineDataManager {
    /**
     * Item type used together with SESSION_ITEM_ID to read, write and remove the feed session
     * record in both message box containers.
     */
    public static final String FRIEND_FEED_SESSION_ITEM_TYPE = "68";
    /**
     * Session item id; the life-community container uses it as is, while fixOldFeedSessionId looks
     * for it with the current user id put in front.
     */
    public static final String SESSION_ITEM_ID = "100";

    /**
     * Compared in refreshInstance to decide whether the instance must be rebuilt; fillCardDetails
     * also adds it to the related ids so the current user's account is fetched with the others.
     */
    public String mCurrentUserId;

    /**
     * Static, so it outlives instance rebuilds; getIncrementalMessageId seeds it once, either from
     * the largest stored local id or from the clock.
     */
    private static AtomicLong incrementalMessageId; //自增长id
    /**
     * Created on first use by getFriendTabContainer; it is read as the source of older session
     * data and cleared by fixOldFeedSessionId.
     */
    private MessageBoxContainer friendTabContainer;
    /**
     * Created on first use by getLifeCommunityContainer; every current session read and write goes
     * through this container.
     */
    private MessageBoxContainer lifeCommunityContainer;

    //本地数据处理器
    private TlDataProcesser tlDataProcesser;
    //朋友动态处理器
    private FriendFeedProcessor friendFeedProcessor;

    //rpc 接口
    private LifeCircleContentPBService lifeCircleService;

    /**
     * Monitor shared by mockFriendPubSession and updateFeedSessionMsg, so the check-then-write in
     * the first cannot interleave with a write from the second.
     */
    private Object feedSessionLock = new Object();

    /**
     * 数据管理类为单例，此处私有化构造方法
     *
     * @param currentUserId
     */
    private TimelineDataManager(String currentUserId) {
        // Set first because the database helper and both processors are built for this id in the
        // next lines.
        mCurrentUserId = currentUserId;
        // Opens the per-user encrypted card database; refreshInstance releases the previous helper
        // before calling this constructor, so each init follows a release.
        SocialCardEncryptOrmliteHelper.initInstance(AlipayApplication.getInstance().getApplicationContext(), mCurrentUserId);
        tlDataProcesser = new TlDataProcesser(mCurrentUserId);
        friendFeedProcessor = new FriendFeedProcessor(mCurrentUserId);
        SocialLogger.info("tm_datamanager", "new TimeLineDataManager");
    }


    /**
     * Assigned only inside refreshInstance, and null until its first call.
     */
    private static TimelineDataManager instance;

    /**
     * 注意此对象失效时机无法预知，使用时需注意
     * 如果在当前用户被切换后获得对象，本对象将不能再使用
     *
     * @return
     */
    public static synchronized TimelineDataManager getInstance() {
        // Returns null until refreshInstance has run. A reference kept across a user switch still
        // points at the old instance, whose database helper has already been released.
        return instance;
    }

    /**
     * Removes friend-tab session records when a record exists under the user-prefixed session id.
     * For a user id abc the checked id is abc100, built by string concatenation.
     */
    public void fixOldFeedSessionId() {
        String feedSession = mCurrentUserId + SESSION_ITEM_ID;
        try {
            MessageBoxContainer cn = getFriendTabContainer();
            // The user-prefixed record only triggers the removal; the next line then gathers every
            // record of this item type, and all of them are removed, not just that one.
            if (cn != null && cn.queryRecentStatusExternal(FRIEND_FEED_SESSION_ITEM_TYPE, feedSession) != null) {
                List<Bundle> dbRecord = cn.queryRecentStatusByTypeExternal(FRIEND_FEED_SESSION_ITEM_TYPE);
                if (dbRecord != null) {
                    cn.removeRecentListExternal(dbRecord);
                }
            }
        } catch (Exception ex) {
            // Any failure, including one from the container, is logged and swallowed, so callers
            // proceed as if nothing was found.
            SocialLogger.error("tm_datamanager", ex);
        }
    }


    /**
     * 注意此方法初始化对象，外部不能缓存引用其结果，在用户切换时对象将失效
     *
     * @param currentUserId
     */
    public static synchronized void refreshInstance(String currentUserId) {
        // First call in the process: there is nothing to release, so the instance is created
        // directly.
        if (instance == null) {
            //新用户，执行创建操作
            instance = new TimelineDataManager(currentUserId);
        } else {
            // TextUtils.equals counts two nulls as equal; a repeat call with the same id is a
            // no-op and keeps the open database and processors.
            if (!TextUtils.equals(currentUserId, instance.mCurrentUserId)) {
                TimelineDataManager oldInstance = instance;
                //用户id改变了旧的用户对象已经无效，这里先释放数据库，然后清空旧的对象引用
                SocialCardEncryptOrmliteHelper.releaseInstance();
                oldInstance.tlDataProcesser.release();
                oldInstance.friendFeedProcessor.release();
                // The old processors were released above, so only this new instance should be used
                // from here on.
                instance = new TimelineDataManager(currentUserId);
                SocialLogger.error("tm_datamanager", "重新生成TimeLineDataManager");
            }
        }
    }


    /**
     * 查询生活圈会话新信息
     */
    public Bundle queryRecentFeedSession() {
        try {
            // Looks up the bare SESSION_ITEM_ID in the life-community container; any exception,
            // including a failed container call, yields null instead of throwing.
            return getLifeCommunityContainer().queryRecentStatusExternal(FRIEND_FEED_SESSION_ITEM_TYPE, SESSION_ITEM_ID);
        } catch (Exception ex) {
            SocialLogger.error("tm_datamanager", ex);
            return null;
        }
    }

    /**
     * 清除生活圈会话新信息
     */
    public void clearFeedSessionMsgMark(int enhanceNotifyId) {
        // Calls the container directly without a catch, so container errors reach the caller,
        // unlike queryRecentFeedSession.
        getLifeCommunityContainer().clearFeedSessionMsgMark(enhanceNotifyId);
    }

    /**
     * 检查生活圈入口信息是否已经有红点数据
     *
     * @return
     */
    public int queryFeedSessionMsgMark(int enhanceNotifyId) {
        // Only notify modes 1 and 2 are counted; any other value returns 0 without querying the
        // database.
        if (enhanceNotifyId == 1 || enhanceNotifyId == 2) {
            try {
                // Mode 2 expects the number style and mode 1 the point style; the stored style
                // must match or the count is ignored. Example: a stored point style with mode 2
                // returns 0.
                String showModel = enhanceNotifyId == 2 ? BadgeView.STYLE_NUM : BadgeView.STYLE_POINT;//红点展示样式
                // A missing record makes the getString call below throw; the catch turns that into
                // a return of 0.
                Bundle dbRecord = queryRecentFeedSession();//从数据库查询数据
                String oStyle = dbRecord.getString("redPointStyle");
                if (oStyle != null && showModel.equals(oStyle)) {//有数字，展示数字
                    int unread = dbRecord.getInt("unread", 0);
                    // Negative stored unread counts are clamped to 0, so the result is never below
                    // zero.
                    return unread > 0 ? unread : 0;
                }
            } catch (Exception ex) {
                SocialLogger.error("tm_datamanager", ex);
            }
        }
        return 0;
    }

    /**
     * 自己发布动态后更新生活圈会话消息
     */
    public void updateSharedFeedSessionMsg(long pubTime) {
        // Fallback text kept when the localized resource cannot be loaded from the bundle.
        String sessionContent = "你发布了新动态";
        try {
            //language resource
            Resources res = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-socialtimelinesdk");
            sessionContent = res.getString(R.string.friend_feed_session_my_life);
        } catch (Exception e) {
            SocialLogger.error("tm_datamanager", e);
        }
        // Writes through getInstance rather than this, so it targets the current singleton; passes
        // mode 1, an unread count of -9999, no logo, no action URL, pubTime as the notice time, -1
        // as the last operate time and isFriendTab true.
        TimelineDataManager.getInstance().updateFeedSessionMsg(1, -9999, sessionContent, null, null, pubTime, -1, true);
    }

    /**
     * 新会话不存在时，用老朋友tab的会话数据补偿；没有老数据则模拟一条生活圈会话
     */
    public void mockFriendPubSession() {
        // The whole check and write runs under the lock, so two concurrent calls cannot both see
        // no record and both write one.
        synchronized(feedSessionLock) {
            try {
                String feedSession = SESSION_ITEM_ID;
                int favorStyle = 0;
                MessageBoxContainer cn = getLifeCommunityContainer();
                // Acts only when the life-community container has no record yet; an existing
                // record is left untouched.
                if (null == cn.queryRecentStatusExternal(FRIEND_FEED_SESSION_ITEM_TYPE, feedSession)) {//没有新会话的情况
                    // Older data is read from the friend-tab container under the same item type
                    // and id and is used to seed the new record.
                    Bundle oldMsgBox = getFriendTabContainer().queryRecentStatusExternal(FRIEND_FEED_SESSION_ITEM_TYPE, feedSession);
                    if (oldMsgBox != null) {
                        String oStyle = oldMsgBox.getString("redPointStyle");
                        if (oStyle != null) {
                            // Maps the stored style back to a notify mode: number style gives 2,
                            // point style gives 1, and a null or other style leaves 0; this is the
                            // inverse of the check in queryFeedSessionMsgMark.
                            if (BadgeView.STYLE_NUM.equals(oStyle)) {
                                favorStyle = 2;
                            } else if (BadgeView.STYLE_POINT.equals(oStyle)) {
                                favorStyle = 1;
                            }
                        }
                        // Defaults to 0 when the old record has no unread value.
                        int unread = oldMsgBox.getInt("unread", 0);//未读消息数
                        // Copies memo, unread count and both timestamps from the old record with
                        // isFriendTab false, so the new entry keeps the old badge state; missing
                        // times become 0.
                        cn.updateFeedSessionMsg(favorStyle, unread, oldMsgBox.getString("bizMemo"), null,
                                "alipays://platformapi/startapp?appId=20000292&actionType=list&mode=cache", oldMsgBox.getLong("createTime", 0), oldMsgBox.getLong("lastOperateTime", 0), false);//更新新表
                        SocialLogger.info("tm_datamanager", "TimelineDataManager mockFriendPubSession 老朋友tab数据查询补偿 oldStyle=" + oStyle + " unread=" + unread);
                    } else {
                        // With no older record, writes mode 1, zero unread, the default memo, the
                        // current time for both timestamps, and an action URL that differs from
                        // the copy case by an extra query parameter, with isFriendTab true.
                        cn.updateFeedSessionMsg(1, 0,//没有老数据
                                getDefaultFeedSessionMemoText(), null, "alipays://platformapi/startapp?appId=20000292&actionType=list&mode=cache&mockMsg=1", System.currentTimeMillis(), System.currentTimeMillis(), true);
                        SocialLogger.info("tm_datamanager", "TimelineDataManager mockFriendPubSession v2 success");
                    }
                }
            } catch (Exception ex) {
                SocialLogger.error("tm_datamanager", ex);
            }
        }
    }

    /**
     * Created lazily on first use and then reused for this instance's lifetime.
     */
    private MessageBoxContainer getFriendTabContainer() {
        if (null == friendTabContainer) {
            friendTabContainer = new MessageBoxContainer.FriendTab();
        }
        return friendTabContainer;
    }

    /**
     * Created lazily on first use; queryRecentFeedSession, the mark methods, mockFriendPubSession
     * and updateFeedSessionMsg all share this one container.
     */
    private MessageBoxContainer getLifeCommunityContainer() {
        if (null == lifeCommunityContainer) {
            lifeCommunityContainer = new MessageBoxContainer.LifeCommunity();
        }
        return lifeCommunityContainer;
    }

    /**
     * 生活圈会话入口创建
     *
     * @param memoData
     * @param strMsgBody act url
     * @param strLogoUrl
     * @param noticeTime
     */
    public void updateFeedSessionMsg(int enhancedNotify, int unreadCount,
                                     String memoData, String strLogoUrl, String strMsgBody, long noticeTime, long lastOperateTime, boolean isFriendTab) {
        // Same lock as mockFriendPubSession, so an explicit update cannot slip between its
        // existence check and its write.
        synchronized (feedSessionLock){
            getLifeCommunityContainer().updateFeedSessionMsg(enhancedNotify, unreadCount, memoData, strLogoUrl, strMsgBody, noticeTime, lastOperateTime, isFriendTab);
        }
    }


    /**获取默认的生活圈会话入口消息内容
     * @return 默认的生活圈会话入口消息内容
     * */
    public String getDefaultFeedSessionMemoText() {
        // Fallback memo used when the bundle resource lookup throws.
        String memoData = "在这里，和朋友分享生活";
        try {
            //language resource
            Resources res = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-socialtimelinesdk");
            memoData = res.getString(R.string.friend_feed_session_memo_default);
        } catch (Exception e) {
            SocialLogger.error("tm_datamanager", e);
        }
        return memoData;
    }

    /**
     * 获取自增长ID
     *
     * @return
     */
    public static synchronized long getIncrementalMessageId() {
        // Seeds the counter on first use. With a live instance it starts from the largest local id
        // in the friend-feed table, so new ids continue past stored ones: a stored maximum of 42
        // gives 43 first. Without an instance it starts from the current time in milliseconds. It
        // is never reseeded, even after a user switch.
        if (incrementalMessageId == null) {
            if (getInstance() != null) {
                synchronized (TimelineDataManager.class) {
                    FriendFeedDaoOp friendFeedDaoOp = UserIndependentCache.getCacheObj(FriendFeedDaoOp.class);
                    incrementalMessageId = new AtomicLong(friendFeedDaoOp.getMaxLocalId());
                }
            } else {
                incrementalMessageId = new AtomicLong(System.currentTimeMillis());
            }
        }
        // incrementAndGet returns seed plus one on the first call and one more on each later call,
        // so ids issued through this method do not repeat within the process.
        return incrementalMessageId.incrementAndGet();
    }

    /**
     * rpc 查询个人主页动态列表
     *
     * @param targetUserId
     * @return
     */
    private GetUserHomeFeedListPBResp fetchUserHomeFeedList(String targetUserId, String lastFeedId, int max) {
        // Returns null only if the proxy returns null; passing a null lastFeedId requests the
        // first page, as saveAndGetPersonalCardList does.
        GetUserHomeFeedListPBResp resp = null;

        try {
            GetUserHomeFeedListPBReq req = new GetUserHomeFeedListPBReq();
            req.targetUserId = targetUserId;
            req.lastFeedId = lastFeedId;
            req.pageSize = max;
            resp = getLifeCircleService().getUserHomeFeedList(req);

        } catch (RpcException rpcEx) {
            // RPC failures are rethrown unchanged; the page methods catch them and store them in
            // the result's e field.
            throw rpcEx;
        }
        return resp;

    }

    //服务端下发rpc数据，生成本地socialcard

    /**
     * 构建本地Feed
     *
     * @param pbFeed
     * @param systemTimeLong
     * @return
     */
    public FriendFeed createFriendFeed(LFCPBFeed pbFeed, long systemTimeLong) {
        // A null server feed produces null, and the counter is not advanced.
        if (pbFeed == null) {
            SocialLogger.error("tm_datamanager", "feed 为空");
            return null;
        }
        FriendFeed friendFeed = new FriendFeed();
        // The server time is passed so the card can relate its own times to it; the fresh local id
        // is set afterwards from the shared counter, so ids rise in creation order.
        friendFeed.parse2FriendFeed(pbFeed, systemTimeLong);
        friendFeed.localId = getIncrementalMessageId();
        return friendFeed;
    }

    /**
     * 保存单条的cards
     *
     * @param singleFeed
     * @param fromSocialTab 是否来自社交tab
     */
    public void saveFriendsFeeds(BaseCard singleFeed, boolean fromSocialTab) {
        SocialLogger.info("tm_datamanager", " 朋友动态列表保存单条card");
        FriendFeed friendFeed = FriendFeed.createFriendFeed(singleFeed);
        // The local id is reset to 0 before the single card is handed to the friend-feed DAO.
        friendFeed.localId = 0;
        FriendFeedDaoOp friendFeedDaoOp = UserIndependentCache.getCacheObj(FriendFeedDaoOp.class);
        friendFeedDaoOp.saveSingleCard(friendFeed, fromSocialTab);
        SocialLogger.info("tm_datamanager", " 保存单条动态列表card结束");
    }

    /**
     * 保存详情页单条card及其评论、点赞、打赏
     *
     * @param reqid
     * @param singleFeed
     */
    public void saveSocialCardDetial(final String reqid, final LFCPBFeed singleFeed, final long nowTime) {
        // Nothing is saved, notified or cleared when the server returns no feed.
        if (singleFeed == null) {
            SocialLogger.info("tm_datamanager", " 详情页数据为空");
            return;
        }

        SocialLogger.info("tm_datamanager", " 开始保存服务端下发的lfcpbFeed clientId = " + singleFeed.clientId + " bizNo = " + singleFeed.bizNo + " ; sceneCode =" + singleFeed.sceneCode);
        SocialCard socialCard = new SocialCard();
        // The request id is the first argument here, whereas savePorfileCardsList passes a user id
        // in that position.
        socialCard.parse2SocialCard(reqid, singleFeed, nowTime);
        UserInfo obtainUserInfo = BaseHelperUtil.obtainUserInfo();
        // Current-user account data on the card is replaced with the locally held user info before
        // the card is stored or shared.
        DataConvertUtil.replaceCurrentAccountByLocalData(socialCard, obtainUserInfo);
        SocialCardDaoOp socialCardDaoOp = UserIndependentCache.getCacheObj(SocialCardDaoOp.class);
        // Saved into the social card table first; the home service is told afterwards and the
        // options are written last.
        socialCardDaoOp.saveSingleCard(socialCard, true, 3, "from_page_social_details");
        SocialLogger.info("tm_datamanager", " socialcard 单条更新结束");

        HomeCardDBService homeCardDBService = (HomeCardDBService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(HomeCardDBService.class.getName());
        // The home-card service receives the same converted SocialCard object that was just saved.
        homeCardDBService.thirdUpdateCardAction(socialCard, "from_social_timeline");
        SocialLogger.info("tm_datamanager", " socialcard 详情通知首页数据更新结束");
        // Replies, praises and rewards of this feed are stored separately from the card itself.
        saveFeedOptions(singleFeed);
    }

    /**
     * Looks the home-card service up on every call; pageName is passed as the source tag of the
     * change.
     */
    public void notiHomeDbChanged(List<BaseCard> cards, String pageName) {
        HomeCardDBService homeCardDBService = (HomeCardDBService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(HomeCardDBService.class.getName());
        homeCardDBService.thirdUpdateCardListAction(cards, pageName);
    }

    private static void saveFeedOptions(LFCPBFeed singleFeed) {
        // Any of these four lists may be null; a null list is skipped, and an empty list adds
        // nothing but still logs a count of 0.
        List<LFCPBPraiseInfo> praiseList = singleFeed.praiseList;//点赞列表
        List<LFCPBReplyInfo> replyList = singleFeed.replyList;//评论列表
        List<LFCPBRewardInfo> rewardList = singleFeed.rewardList;//打赏列表
        List<LFCPBRewardInfo> officalRewardList = singleFeed.officalRewardList;//官方打赏列表
        // One combined list for all four kinds, so a single save writes them together.
        List<Options> optionList = new ArrayList<Options>();
        if (praiseList != null) {
            for (LFCPBPraiseInfo lfcpbPraiseInfo : praiseList) {
                optionList.add(new Options(lfcpbPraiseInfo, singleFeed.sceneCode, singleFeed.bizType));
            }
            SocialLogger.info("tm_datamanager", " 增加了点赞条数 = " + praiseList.size());

        }
        if (replyList != null) {
            for (LFCPBReplyInfo lfcpbReplyInfo : replyList) {
                optionList.add(new Options(lfcpbReplyInfo, singleFeed.sceneCode, singleFeed.bizType));
            }
            SocialLogger.info("tm_datamanager", " 增加了评论条数 = " + replyList.size());
        }
        if (rewardList != null) {
            for (LFCPBRewardInfo lfcpbRewardInfo : rewardList) {
                // The last flag is false for ordinary rewards and true for the official list
                // below, which keeps the two apart in the stored options.
                optionList.add(new Options(lfcpbRewardInfo, singleFeed.sceneCode, singleFeed.bizType, false));
            }
            SocialLogger.info("tm_datamanager", " 增加了打赏条数 = " + rewardList.size());
        }

        if (officalRewardList != null) {
            for (LFCPBRewardInfo lfcpbRewardInfo : officalRewardList) {
                optionList.add(new Options(lfcpbRewardInfo, singleFeed.sceneCode, singleFeed.bizType, true));
            }
            SocialLogger.info("tm_datamanager", " 增加了官方打赏条数 = " + officalRewardList.size());
        }
        OptionsDaoOp optionDaoOp = UserIndependentCache.getCacheObj(OptionsDaoOp.class);
        // If the DAO is unavailable, the old options are neither cleared nor replaced.
        if (optionDaoOp != null) {
            // The clear runs before the save for this feed's bizNo, sceneCode and bizType;
            // swapping the two calls would run the clear after the new options are already stored.
            optionDaoOp.clearSucessOptions(singleFeed.bizNo, singleFeed.sceneCode, singleFeed.bizType);//删除老的成功
            SocialLogger.info("tm_datamanager", " 删除原有成功的options");

            optionDaoOp.saveOptions(optionList);
            SocialLogger.info("tm_datamanager", " 保存评论成功");
        }
    }

    /**
     * 获取缓存中的朋友动态数据
     *
     * @return
     */
    public FriendFeedsData getCachedFriendFeedData() {
        // Returns null when the processor is absent; otherwise the processor's in-memory copy.
        return friendFeedProcessor != null ? friendFeedProcessor.getCachedFriendFeedData() : null;
    }

    /**
     * 从本地加载朋友动态列表数据
     */
    public void fillFriendFeedDataWithLocalData(FriendFeedsData outFeedData) {
        // Filled by loadAllFeeds as an out-parameter and consumed by recombineAndConvert to attach
        // sub cards to group cards.
        Map<String, BaseCard> subCardMap = new HashMap<String, BaseCard>();
        // Same set object as the caller's allAccountSet, so any ids the DAO adds land directly in
        // the caller's data.
        HashSet<String> relatedIds = outFeedData.allAccountSet;
        SocialLogger.info("tm_datamanager", " 开始本地查询朋友动态本地数据");
        FriendFeedDaoOp friendFeedDaoOp = UserIndependentCache.getCacheObj(FriendFeedDaoOp.class);
        List<FriendFeed> socialCards =friendFeedDaoOp.loadAllFeeds(relatedIds, subCardMap);
        if (socialCards != null) {
            SocialLogger.info("tm_datamanager", " 查询并排序结束,friendFeed size = " + socialCards.size());
        }
        // Accounts are looked up after loading so the ids gathered from the loaded cards are
        // included; an empty set gives a null map.
        outFeedData.accountMap = getAccountMapByIdSet(outFeedData.allAccountSet);
        SocialLogger.info("tm_datamanager", " 查询人结束，共有 " + outFeedData.allAccountSet.size() + " 查询到 size=" + (outFeedData.accountMap == null ? 0 : outFeedData.accountMap.size()) + " 是否还有更多=" + outFeedData.hasMore);
        // recombineAndConvert empties socialCards once it has copied them, so that list must not
        // be used afterwards.
        outFeedData.baseCardList = recombineAndConvert(socialCards, subCardMap);
    }

    /**
     * 从本地加载个人card 数据
     * 在成功收到数据后 outData 更新其内的baselist和AccountMap两个字段
     *
     * @param userId
     */
    public void fillProfileCardDataWithLocalData(PersonalCardData outData, String userId) {
        // Filled by getSocialCardByUserId with the user ids found on the loaded cards.
        HashSet<String> relatedIds = new HashSet<String>();
        SocialCardDaoOp socialCardDaoOp = UserIndependentCache.getCacheObj(SocialCardDaoOp.class);
        List<SocialCard> socialCards = socialCardDaoOp.getSocialCardByUserId(userId, relatedIds);
        // On a null result the caller's accountMap and baseCardList are left as they were.
        if (socialCards == null) {
            SocialLogger.info("tm_datamanager", " 个人主页查询，本地无数据");
        } else {
            // One contact lookup for all ids gathered from this user's cards.
            outData.accountMap = getAccountMapByIdSet(relatedIds);
            SocialLogger.info("tm_datamanager", " 查询人结束，map size=" + (outData.accountMap == null ? 0 : outData.accountMap.size()));
            outData.baseCardList = convertSocialCards(socialCards);
            SocialLogger.info("tm_datamanager", " card 转换，info area 人信息转换完成");
        }

        return;
    }

    /**
     * 查询生活圈的下一页
     *
     * @param clientId
     * @return 拉取结果，失败时其中带有异常或结果码
     */
    public FriendFeedsData getFriendFeedsNextPage(String clientId) {
        // Always returned; a failure is shown through e or through a resultCode other than 100,
        // and then no cards are set.
        FriendFeedsData active = new FriendFeedsData();
        UserInfo obtainUserInfo = BaseHelperUtil.obtainUserInfo();
        MainLinkRecorder recorder = MainLinkRecorder.getInstance();
        try {
            // Paging cursor stored by FriendDataSpOp; when none is stored yet, the given clientId
            // is used as the starting point.
            String lastFeedId = FriendDataSpOp.getLastFeedId();
            if (TextUtils.isEmpty(lastFeedId)) {
                lastFeedId = clientId;//第一次依赖此id
                SocialLogger.info("tm_datamanager", " 朋友列表拉取更多rpc lastFeedId =" + clientId + " lastReqid = " + clientId);
            }
            FetchNewLifeCirclePBReq reqPb = new FetchNewLifeCirclePBReq();
            reqPb.curFeedId = lastFeedId;
            FetchNewLifeCirclePBResp resp = getLifeCircleService().fetchNewLifeCirecle(reqPb);
            // Phase recording starts only after the RPC has returned, and the catch block starts
            // it too, so failed calls are still recorded.
            recorder.startLinkRecordPhase("LINK_TIMELINE_LOADMORE", "PHASE_TIMELINE_LOADMORE_RPC");

            if (resp != null && resp.result != null) {
                active.memo = resp.result.memo;
                // A missing hasMore counts as false and a missing resultCode as 0.
                active.hasMore = resp.hasMore == null ? false : resp.hasMore.booleanValue();
                active.resultCode = resp.result.resultCode == null ? 0 : resp.result.resultCode;
                List<LFCPBFeed> feeds = resp.feedList;
                // Only code 100 advances the cursor and saves cards; other codes return just the
                // code and memo.
                if (100 == active.resultCode) {
                    // The cursor is saved before the feed list is checked, so a success with a
                    // null list still moves paging forward.
                    FriendDataSpOp.setLastFeedId(resp.lastFeedId);
                    if (feeds != null) {
                        List<BaseCard> orderedCards = new ArrayList<BaseCard>();
                        List<FriendFeed> socialCards = new ArrayList<FriendFeed>();
                        List<BaseCard> allCards = new ArrayList<BaseCard>();
                        Map<String, BaseCard> cardToSubCardList = new HashMap<String, BaseCard>();
                        for (LFCPBFeed pbFeed : feeds) {
                            if (TextUtils.isEmpty(pbFeed.clientId)) {
                                SocialLogger.error("tm_datamanager", " 下发了主键为空的卡片,cardId ：" + pbFeed.clientId);
                                continue;
                            }
                            // A missing server time is passed as 0.
                            FriendFeed daoFeed = createFriendFeed(pbFeed, resp.systemTime == null ? 0 : resp.systemTime);
                            DataConvertUtil.replaceCurrentAccountByLocalData(daoFeed, obtainUserInfo);
                            socialCards.add(daoFeed);
                            allCards.add(daoFeed);
                            // Every saved card's user ids go into the account set, member cards
                            // included.
                            active.allAccountSet.addAll(DataConvertUtil.getUserIdSetFromBaseCard(daoFeed));
                            // Normal and group cards form the visible list in server order; member
                            // cards are held by clientCardId to be attached to their group; cards
                            // of any other kind are saved but not shown.
                            if (daoFeed.isNormalCard()) {
                                orderedCards.add(daoFeed);
                            } else if (daoFeed.isGroupCard()) {
                                orderedCards.add(daoFeed);
                            } else if (daoFeed.isMemberCard()) {
                                cardToSubCardList.put(daoFeed.clientCardId, daoFeed);
                            }
                        }
                        FriendFeedDaoOp friendFeedDaoOp = UserIndependentCache.getCacheObj(FriendFeedDaoOp.class);
                        if (friendFeedDaoOp != null) {
                            // false marks a load-more page; the pull-down path in
                            // saveAndGetFrindFeedsList passes true.
                            friendFeedDaoOp.clearAndSaveCards(socialCards, false);//更多分页请求
                        }
                        active.accountMap = getAccountMapByIdSet(active.allAccountSet);
                        SocialLogger.info("tm_datamanager", " 上啦查询人结束，共有 " + active.allAccountSet.size() + " 查询到 size=" + (active.accountMap == null ? 0 : active.accountMap.size()) + "是否还有更多 = " + active.hasMore);
                        // Group cards get their members only after all feeds are read, because a
                        // member may arrive after its group.
                        bindSubCardList(orderedCards, cardToSubCardList);
                        active.baseCardList = orderedCards;
                        // The home service receives all cards of the page, including member cards
                        // that are not in the visible list.
                        notiHomeDbChanged(allCards, "from_page_friend_feeds");
                    } else {
                        SocialLogUtil.reportBusinessError("100031", "home_pullnext", null);
                    }
                }
            }
        } catch (Exception ex) {
            // Records the phase on failure too, then stores the exception so the caller can see
            // why no cards came back.
            recorder.startLinkRecordPhase("LINK_TIMELINE_LOADMORE", "PHASE_TIMELINE_LOADMORE_RPC");
            active.e = ex;
            SocialLogger.error("tm_datamanager", ex);
        }
        SocialLogger.info("tm_datamanager", " 朋友列表拉取更多rpc 结束 result = " + active.resultCode);
        return active;
    }

    /**
     * For each group card, looks up its sub card ids in the map in id order and skips ids that are
     * missing. Example: ids a, b, c with only a and c present give the list a, c. Non-group cards
     * are untouched.
     */
    private static void bindSubCardList(List<BaseCard> orderedCards, Map<String, BaseCard> cardToSubCardList) {
        for (BaseCard card : orderedCards) {
            if (card.isGroupCard()) {
                List<String> subIds = card.getSubCardListIds();
                List<BaseCard> subList = new ArrayList<BaseCard>();
                for (String subId : subIds) {
                    BaseCard subCard = cardToSubCardList.get(subId);
                    if (subCard != null) {
                        subList.add(subCard);
                    }
                }
                card.pare2SubCardList(subList);
            }
        }
    }

    /**
     * Null in gives null out; otherwise every card is kept in its original order.
     */
    private static List<BaseCard> convertSocialCards(List<SocialCard> socialCards) {
        if (socialCards == null) {
            return null;
        }

        List<BaseCard> baseCards = new ArrayList<BaseCard>();
        for (SocialCard socialCard : socialCards) {
            // The return value is discarded; the call is only made on each card before it is
            // returned.
            socialCard.getTemplateDataJsonObj();
            baseCards.add(socialCard);
        }

        return baseCards;
    }

    /**
     * Keeps every loaded card in order and attaches sub cards from subCardMap to group cards the
     * same way bindSubCardList does; null input returns null.
     */
    public List<BaseCard> recombineAndConvert(List<FriendFeed> socialCards, Map<String, BaseCard> subCardMap) {
        if (socialCards == null) {
            SocialLogger.info("tm_datamanager", " list为空");
            return null;
        }
        List<BaseCard> baseCards = new ArrayList<BaseCard>();
        for (BaseCard socialCard : socialCards) {
            baseCards.add(socialCard);
            //获取子卡片列表
            if (socialCard.isGroupCard()) {
                List<String> subGroup = socialCard.getSubCardListIds();
                List<BaseCard> subCards = new ArrayList<BaseCard>();
                for (String clientCardId : subGroup) {
                    BaseCard findCard = subCardMap.get(clientCardId);
                    if (findCard != null) {
                        subCards.add(findCard);
                    }
                }
                socialCard.pare2SubCardList(subCards);
            }
        }
        // Empties the caller's list, so only the returned list holds the cards afterwards.
        socialCards.clear();

        return baseCards;
    }


    /**
     * 为详情绑定评论、点赞、打赏以及相关人的信息
     *
     * @param baseCard
     */
    private void fillCardDetails(CardDetails details, BaseCard baseCard) {
        // With no card, the details keep only the null baseCard and no lists or accounts are set.
        if (baseCard == null) {
            //没有卡片不需要绑定评论
            SocialLogger.info("tm_datamanager", " 无Card数据，不需要绑定评论了");
            return;
        } else {
            HashSet<String> relatedIds = new HashSet<String>();
            List<LFCPBReplyInfo> repList = new ArrayList<LFCPBReplyInfo>();
            List<LFCPBRewardInfo> rewardList = new ArrayList<LFCPBRewardInfo>();
            List<LFCPBPraiseInfo> praiseList = new ArrayList<LFCPBPraiseInfo>();
            List<LFCPBRewardInfo> oRewardList = new ArrayList<LFCPBRewardInfo>();
            // Related ids start with the users on the card plus the current user, before option
            // users are added.
            relatedIds.addAll(DataConvertUtil.getUserIdSetFromBaseCard(baseCard));
            relatedIds.add(mCurrentUserId);
            OptionsDaoOp optionsDaoOp = UserIndependentCache.getCacheObj(OptionsDaoOp.class);
            if (optionsDaoOp != null) {
                // Options are matched by bizNo, sceneCode and bizType rather than by the card's
                // client id.
                List<Options> allOptions = optionsDaoOp.getAllOptionByFeedid(baseCard.bizNo, baseCard.sceneCode, baseCard.bizType);
                if (allOptions != null) {
                    // Sorting before splitting keeps each of the four lists in this same order.
                    Collections.sort(allOptions);//升序
                    SocialLogger.info("tm_datamanager", " 排序结束");
                    for (Options options : allOptions) {
                        // Option types map as 1 reply, 3 reward, 2 praise and 4 official reward;
                        // any other type is ignored. Official rewards add no user ids.
                        if (options.optionType == 1) {
                            LFCPBReplyInfo info = options.convert2RePlyInfo();
                            if (info != null) {
                                repList.add(info);
                            }
                            if (info.userInfo != null && !TextUtils.isEmpty(info.userInfo.userId)) {
                                relatedIds.add(info.userInfo.userId);
                            }
                            if (info.toUserInfo != null && !TextUtils.isEmpty(info.toUserInfo.userId)) {
                                relatedIds.add(info.toUserInfo.userId);
                            }
                        } else if (options.optionType == 3) {
                            LFCPBRewardInfo info = options.convert2RewardInfo();
                            if (info != null) {
                                rewardList.add(info);
                            }
                            if (info.fromUser != null && !TextUtils.isEmpty(info.fromUser.userId)) {
                                relatedIds.add(info.fromUser.userId);
                            }
                            if (info.toUser != null && !TextUtils.isEmpty(info.toUser.userId)) {
                                relatedIds.add(info.toUser.userId);
                            }
                        } else if (options.optionType == 2) {
                            LFCPBPraiseInfo info = options.convert2PraiseInfo();
                            if (info != null) {
                                praiseList.add(info);
                            }
                            if (info.userInfo != null && !TextUtils.isEmpty(info.userInfo.userId)) {
                                relatedIds.add(info.userInfo.userId);
                            }
                        } else if (options.optionType == 4) {
                            LFCPBRewardInfo officialRewardInfo = options.convert2RewardInfo();//官方打赏info
                            if (officialRewardInfo != null) {
                                oRewardList.add(officialRewardInfo);
                            }
                        }
                    }
                }
            }

            // One contact query covers every id gathered from the card and its options.
            details.accountMap = getAccountMapByIdSet(relatedIds);
            details.praiseList = praiseList;
            details.replyList = repList;
            details.rewardList = rewardList;
            details.oRewardList = oRewardList;
            SocialLogger.info("tm_datamanager", " 内存转换option数据结束");
            // Names and avatars are overwritten only when some accounts were found; official
            // rewards are not refreshed.
            if (details.accountMap != null && !details.accountMap.isEmpty()) {
                for (LFCPBReplyInfo info : repList) {
                    fillUserAccountInfo(info.userInfo, details.accountMap);
                    fillUserAccountInfo(info.toUserInfo, details.accountMap);
                }

                for (LFCPBRewardInfo info : rewardList) {
                    fillUserAccountInfo(info.fromUser, details.accountMap);
                    fillUserAccountInfo(info.toUser, details.accountMap);
                }
                for (LFCPBPraiseInfo info : praiseList) {
                    fillUserAccountInfo(info.userInfo, details.accountMap);
                }

            }
            SocialLogger.info("tm_datamanager", " 详情页评论绑定结束");
        }

    }

    /**
     * Replaces avatar and display name when the user id is in the map; users missing from the map
     * keep their stored values, and a null user only logs.
     */
    private static void fillUserAccountInfo(LFCPBUserInfo userInfo, Map<String, ContactAccount> accountMap) {
        if (userInfo == null) {
            SocialLogger.info("tm_datamanager", " 没有可替换的数据");

        } else {
            ContactAccount account = accountMap.get(userInfo.userId);
            if (account != null) {
                userInfo.userAvatar = account.headImageUrl;
                userInfo.userName = account.getDisplayName();
            }
        }
    }

    /**
     * The client card id wins when present; the bizNo, sceneCode and bizType triple is used only
     * when it is empty. This helper takes sceneCode before bizType.
     */
    private static BaseCard loadPbFeedFromSocialCard(String clientCardId, String bizNo, String sceneCode, String bizType) {
        SocialLogger.info("tm_datamanager", " loadPbFeedFromSocialCard called");
        SocialCardDaoOp socialCardDaoOp = UserIndependentCache.getCacheObj(SocialCardDaoOp.class);
        SocialCard baseCard = null;
        if (!TextUtils.isEmpty(clientCardId)) {
            baseCard = socialCardDaoOp.getSocialCardById(clientCardId);
        } else {
            baseCard = socialCardDaoOp.getSocialCardByBizNo(bizNo, sceneCode, bizType);
        }
        if (baseCard != null) {
            SocialLogger.info("tm_datamanager", " load from social db sucess");
        }
        return baseCard;
    }

    /**
     * Same lookup rule against the friend-feed table, but it takes bizType before sceneCode, which
     * is the order used by its callers below.
     */
    private static BaseCard loadPbFeedFromFriendFeed(String clientId, String bizNo, String bizType, String sceneCode) {
        SocialLogger.info("tm_datamanager", " loadPbFeedFromFriendFeed called");
        FriendFeedDaoOp friendFeedDaoOp = UserIndependentCache.getCacheObj(FriendFeedDaoOp.class);
        FriendFeed baseCard = null;
        if (!TextUtils.isEmpty(clientId)) {
            baseCard = friendFeedDaoOp.getFriendFeedById(clientId);
        } else {
            baseCard = friendFeedDaoOp.getFriendFeedByBizNo(bizNo, sceneCode, bizType);
        }
        if (baseCard != null) {
            SocialLogger.info("tm_datamanager", " load from friendfeed db sucess");
        }
        return baseCard;
    }

    /**
     * 本地查询详情信息
     *
     * @param clientCardId
     * @param bizNo
     * @param sceneCode
     * @param bizType
     * @return
     */
    public Object getSocialCardDetail(String clientCardId, String bizNo, String sceneCode, String bizType, boolean fromSocialTab) {
        SocialLogger.info("tm_datamanager", " 本地读取详情 clientCardId = " + clientCardId + " bizNo = " + bizNo + " ; sceneCode =" + sceneCode);
        BaseCard baseCard = null;
        // fromSocialTab picks which table is read first; the other table serves as the fallback.
        if (fromSocialTab) {
            baseCard = loadPbFeedFromSocialCard(clientCardId, bizNo, sceneCode, bizType);
            if (baseCard == null) {
                //本地直接查询不到，static socialcard需要判断是否在朋友动态本地缓存中
                baseCard = loadPbFeedFromFriendFeed(clientCardId, bizNo, bizType, sceneCode);
            }
        } else {
            baseCard = loadPbFeedFromFriendFeed(clientCardId, bizNo, bizType, sceneCode);
            if (baseCard == null) {
                //本地直接查询不到，再查询socialcard本地缓存
                baseCard = loadPbFeedFromSocialCard(clientCardId, bizNo, sceneCode, bizType);
            }
        }

        // Returned as Object; baseCard may be null when neither table has the card.
        CardDetails details = new CardDetails();
        details.baseCard = baseCard;
        fillCardDetails(details, baseCard);
        return details;
    }

    /**
     * 当从详情页面修改时，反向更新朋友动态
     *
     * @param reqId
     * @param baseCard
     * @param fromSocialTab
     */
    public void updateSocialCard(String reqId, BaseCard baseCard, boolean fromSocialTab, boolean updateHome, boolean updateLastFeedId, String source) {
        SocialLogger.info("tm_datamanager", " 更新单条card");
        SocialCard socialCard = new SocialCard();
        // The card is converted with the request id, and the copy is what gets stored.
        socialCard.parse2SocialCard(baseCard, reqId);
        SocialCardDaoOp socialCardDaoOp =  UserIndependentCache.getCacheObj(SocialCardDaoOp.class);
        // The flag picks which of two DAO update methods handles the card; both receive
        // fromSocialTab and source.
        if (updateLastFeedId) {//是否需要更新feedid
            socialCardDaoOp.updateSingleFeedAction(socialCard, fromSocialTab, source);
        } else {
            socialCardDaoOp.updateSingleFeed(socialCard, fromSocialTab, source);
        }

        // When asked, the home service receives the original baseCard, not the converted
        // SocialCard.
        if (updateHome) {
            //通知首页更新
            SocialLogger.info("tm_datamanager", " 通知首页更新");
            HomeCardDBService homeCardDBService = (HomeCardDBService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(HomeCardDBService.class.getName());
            homeCardDBService.thirdUpdateCardAction(baseCard, "from_social_timeline");
        }
    }

    /**
     * 保存单条的cards
     *
     * @param singleFeed
     * @param fromSocialTab 是否来自社交tab
     */
    public void saveCard(String source, BaseCard singleFeed, boolean fromSocialTab) {
        SocialLogger.info("tm_datamanager", " 保存单条card");
        SocialCard socialCard = new SocialCard();
        // source is the second argument to the conversion here, while updateSocialCard passes a
        // request id in that place.
        socialCard.parse2SocialCard(singleFeed, source);
        SocialCardDaoOp socialCardDaoOp = UserIndependentCache.getCacheObj(SocialCardDaoOp.class);
        // Stored with fromSocialTab as given and the fixed values 1 and from_default.
        socialCardDaoOp.saveSingleCard(socialCard, fromSocialTab, 1, "from_default");
        SocialLogger.info("tm_datamanager", " 保存单条card结束");
    }

    /**
     * 查询个人主页的数据
     */
    public PersonalCardData saveAndGetPersonalCardList(String userId, int max, String reqId) {
        // First page of a user's profile: the stored cards are replaced with the server page, then
        // the result is read back from the database. Exceptions are stored in e, and a code other
        // than 100 or 606 leaves local data unchanged.
        PersonalCardData outPcd = new PersonalCardData();
        try {
            SocialLogger.info("tm_datamanager", " 查询 rpc personal card 数据开始");
            GetUserHomeFeedListPBResp resp = fetchUserHomeFeedList(userId, null, max);
            if (resp != null && resp.result != null) {

                // A missing resultCode counts as 0, which matches neither branch below.
                outPcd.resultCode = resp.result.resultCode == null? 0 : resp.result.resultCode;
                outPcd.memeo = resp.result.memo;
                outPcd.relationType = resp.relationType;
                SocialLogger.info("tm_datamanager", " 查询结果resultcode = " + outPcd.resultCode);
                if (100 == outPcd.resultCode) {
                    long nowTime = resp.nowTime == null ? 0 : resp.nowTime;
                    List<LFCPBFeed> feeds = resp.feedList;
                    // Clearing runs before saving; in the reverse order the freshly saved page
                    // would be deleted too.
                    clearProfileCards(userId);//读取个人字段第一页清空数据保存最新
                    savePorfileCardsList(userId, feeds, nowTime, reqId);
                    outPcd.hasMore = resp.hasMore != null ? resp.hasMore : false;
                    // Cards and accounts come back from local storage, not from the list just
                    // saved.
                    fillProfileCardDataWithLocalData(outPcd, userId);
                    // A success with a null list still clears the stored cards and reports the
                    // business error.
                    if (resp.feedList == null) {
                        SocialLogUtil.reportBusinessError("100031", "personal_pulldown", null);
                    }
                } else if (606 == outPcd.resultCode) {
                    SocialLogger.info("tm_datamanager", " 返回了606，清空本地数据");
                    // The same clear runs here without saving anything, so the profile ends up
                    // empty locally.
                    clearProfileCards(userId);//返回606时清空本地原有数据
                }
            }
        } catch (Exception ex) {
            outPcd.e = ex;
            SocialLogger.error("tm_datamanager", ex);
        }

        SocialLogger.info("tm_datamanager", " 查询 rpc personal card 数据结束");

        return outPcd;
    }

    /**
     * 查询个人主页的数据下一页
     */
    public PersonalCardData getPersonalCardNextPage(String userId, String lastFeedId, int max, String reqId) {
        // Later pages are appended without clearing, and only the newly saved page and its
        // accounts are returned.
        PersonalCardData outPcd = new PersonalCardData();
        MainLinkRecorder linkRecorder = MainLinkRecorder.getInstance();
        try {
            // The link record is set up before the RPC so its time is included in the first phase.
            linkRecorder.initLinkRecord("LINK_SOCIALCARD_HOMEPAGE_LOADMORE");
            linkRecorder.startLinkRecordPhase("LINK_SOCIALCARD_HOMEPAGE_LOADMORE", "PHASE_SOCIALCARD_HOMEPAGE_LOADMORE");
            GetUserHomeFeedListPBResp resp = fetchUserHomeFeedList(userId, lastFeedId, max);
            if (resp != null && resp.result != null) {
                outPcd.resultCode = resp.result.resultCode == null? 0 : resp.result.resultCode;
                outPcd.memeo = resp.result.memo;
                outPcd.relationType = resp.relationType;
                if (100 == outPcd.resultCode) {
                    // The second phase starts only after a successful response and covers the
                    // local saving work.
                    linkRecorder.startLinkRecordPhase("LINK_SOCIALCARD_HOMEPAGE_LOADMORE", "PHASE_SOCIALCARD_HOMEPAGE_LOADMORE_WITHOUTRPC");
                    outPcd.hasMore = (resp.hasMore == null ? false : resp.hasMore.booleanValue());

                    if (resp.feedList != null) {
                        long nowTime = resp.nowTime == null ? 0 : resp.nowTime;
                        List<BaseCard> baseCards = savePorfileCardsList(userId, resp.feedList, nowTime, reqId);
                        // savePorfileCardsList returns null only for a null list, which is handled
                        // in the else branch.
                        if (baseCards != null) {
                            HashSet<String> relatedIds = new HashSet<String>();
                            for (BaseCard baseCard : baseCards) {
                                relatedIds.addAll(DataConvertUtil.getUserIdSetFromBaseCard(baseCard));
                            }
                            outPcd.accountMap = getAccountMapByIdSet(relatedIds);
                        }
                        outPcd.baseCardList = baseCards;
                    } else {
                        SocialLogUtil.reportBusinessError("100031", "personal_pullnext", null);
                    }
                    SocialLogger.info("tm_datamanager", " getProfileNextPage 结束，返回card size = " + (outPcd.baseCardList == null ? 0 : outPcd.baseCardList.size()) + "查询人结束，map size=" + (outPcd.accountMap == null ? 0 : outPcd.accountMap.size()) + " 是否还有更多 =" + outPcd.hasMore);
                } else if (606 == outPcd.resultCode) {
                    SocialLogger.info("tm_datamanager", " 返回了606，清空本地数据");
                    // On 606 the profile is cleared even though this was a later page.
                    clearProfileCards(userId);//返回606时清空本地原有数据
                }
            }
        } catch (Exception ex) {
            outPcd.e = ex;
            SocialLogger.error("tm_datamanager", ex);
        } finally {
            // Runs on success and failure, ending both phases and committing the record.
            if (linkRecorder != null) {
                linkRecorder.endLinkRecordPhase("LINK_SOCIALCARD_HOMEPAGE_LOADMORE", "PHASE_SOCIALCARD_HOMEPAGE_LOADMORE");
                linkRecorder.endLinkRecordPhase("LINK_SOCIALCARD_HOMEPAGE_LOADMORE", "PHASE_SOCIALCARD_HOMEPAGE_LOADMORE_WITHOUTRPC");
                linkRecorder.commitLinkRecord("LINK_SOCIALCARD_HOMEPAGE_LOADMORE");
            }
        }


        return outPcd;
    }

    /**
     * Clears this user's stored cards through the DAO, used on a first page and on code 606.
     */
    private static void clearProfileCards(String userId) {
        SocialCardDaoOp socialCardDaoOp = UserIndependentCache.getCacheObj(SocialCardDaoOp.class);
        socialCardDaoOp.clearSucessCardsByUserId(userId);
        SocialLogger.info("tm_datamanager", userId + " 清空profile card结束");
    }

    /**
     * Null feeds return null with nothing saved or notified. Feeds with an empty clientId are
     * skipped, and the rest are saved, sent to the home service and announced through
     * DataSetNotificationService with the given source. The returned list holds the same objects
     * as the saved list.
     */
    public List<BaseCard> savePorfileCardsList(String userId, List<LFCPBFeed> feeds, long nowTime, String source) {
        if (feeds == null) {
            SocialLogger.info("tm_datamanager", "返回成功但是下发的feed list 为空");
            return null;
        }
        List<SocialCard> socialCards = new ArrayList<SocialCard>();
        List<BaseCard> baseCards = new ArrayList<BaseCard>();
        SocialCard daoFeed;
        UserInfo obtainUserInfo = BaseHelperUtil.obtainUserInfo();
        for (LFCPBFeed pbFeed : feeds) {
            if (TextUtils.isEmpty(pbFeed.clientId)) {
                SocialLogger.error("tm_datamanager", " 下发了主键为空的卡片,cardId ：" + pbFeed.clientId);
                continue;
            }
            daoFeed = new SocialCard();
            daoFeed.parse2SocialCard(userId, pbFeed, nowTime);
            DataConvertUtil.replaceCurrentAccountByLocalData(daoFeed, obtainUserInfo);
            socialCards.add(daoFeed);
            baseCards.add(daoFeed);
        }

        SocialCardDaoOp socialCardDaoOp = UserIndependentCache.getCacheObj(SocialCardDaoOp.class);
        // All converted cards are saved in one call; the logged size below counts the server list,
        // skipped feeds included.
        socialCardDaoOp.saveCards(socialCards);//直接保存全部
        SocialLogger.info("tm_datamanager", " 保存本地profile数据结束 size = " + feeds.size());

        notiHomeDbChanged(baseCards, "from_social_timeline");
        SocialLogger.info("tm_datamanager", " 通知社交card更新，来源 =" + source);

        //通知数据集变更
        DataSetNotificationService dataSetNotify = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
        // The data-set notice is skipped when the service cannot be found; the home notice above
        // is not.
        if (dataSetNotify != null) {
            dataSetNotify.notifyChange("socialcarddb", "social_card", "userId", source, 3, baseCards);
        }
        SocialLogger.info("tm_datamanager", " 通知profile数据更新结束");

        return baseCards;
    }

    /**
     * Reads only local data; no RPC is made.
     */
    public PersonalCardData getPersonalCardList(String userId, int max) {
        PersonalCardData outPcd = new PersonalCardData();
        fillProfileCardDataWithLocalData(outPcd, userId);
        return outPcd;
    }

    /**
     * The RPC proxy is created on first use and cached per instance, so a rebuilt instance makes
     * its own.
     */
    private LifeCircleContentPBService getLifeCircleService() {
        if (lifeCircleService == null) {
            RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            lifeCircleService = rpcService.getRpcProxy(LifeCircleContentPBService.class);
        }
        return lifeCircleService;
    }


    /**
     * Removes the card from the friend-feed table and then tells the home service; stored options
     * are not touched here.
     */
    public void deleteFriendsFeed(String clientCardId) {
        FriendFeedDaoOp cacheObj = UserIndependentCache.getCacheObj(FriendFeedDaoOp.class);
        List<String> deletingFeedsId = new ArrayList<String>(1);
        deletingFeedsId.add(clientCardId);
        cacheObj.deleteFeeds(deletingFeedsId, false, "from_page_friend_feeds");
        SocialLogger.info("tm_datamanager", " 删除社交朋友列表card结束，通知其他业务方删除");
        //通知首页删除卡片
        HomeCardDBService homeCardDBService = (HomeCardDBService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(HomeCardDBService.class.getName());
        homeCardDBService.thirdDeleteCard(clientCardId, true, "from_page_friend_feeds");
        SocialLogger.info("tm_datamanager", " 删除首页card数据结束");
    }

    /**
     * Deletes the card from the social card table by clientCardId and its options by bizNo,
     * sceneCode and bizType; the home service is told only when updateHomeTimeline is true.
     */
    public void deleteCard(String clientCardId, String bizNo, String sceneCode, String bizType, boolean updateSocialTimeline, boolean updateHomeTimeline, String source) {
        SocialLogger.info("tm_datamanager", " 删除社交card数据");
        SocialCardDaoOp socialCardDaoOp = UserIndependentCache.getCacheObj(SocialCardDaoOp.class);
        socialCardDaoOp.deleteFeed(clientCardId, updateSocialTimeline, source);
        OptionsDaoOp optionsDaoOp = UserIndependentCache.getCacheObj(OptionsDaoOp.class);
        optionsDaoOp.deleteOptionsByKeyMessage(bizNo, sceneCode, bizType);
        SocialLogger.info("tm_datamanager", " 删除社交card数据结束");
        if (updateHomeTimeline) {
            //通知首页删除卡片
            HomeCardDBService homeCardDBService = (HomeCardDBService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(HomeCardDBService.class.getName());
            homeCardDBService.thirdDeleteCard(clientCardId, true, "from_social_timeline");
            SocialLogger.info("tm_datamanager", " 删除首页card数据结束");
        }


    }

    /**
     * Delegates to the friend-feed processor and does nothing when it is absent.
     */
    public void refreshFeedSeesionUnreadMsg(boolean updateFriendSeesion) {
        if (friendFeedProcessor != null) {
            friendFeedProcessor.refreshFeedSessionUnreadMsg(updateFriendSeesion);
        }
    }


    /**
     * Returns null, not an empty map, when the set is null or empty or the contact service is
     * missing; callers check for null before using it.
     */
    public HashMap<String, ContactAccount> getAccountMapByIdSet(HashSet<String> relatedIds) {
        HashMap<String, ContactAccount> accountMap = null;
        if (relatedIds != null && relatedIds.size() > 0) {
            // 这里通过id从 contact去查询信息
            SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
            if (contactService != null) {
                accountMap = contactService.queryExistingAccounts(relatedIds, true);
            }
        }
        return accountMap;
    }

    /**
     * Hands the sync message to the local data processor when present.
     */
    public void responseSocialOptonSyncDown(SyncMessage message) {
        if (tlDataProcesser != null) {
            tlDataProcesser.responseSocialOptonSyncDown(message);
        }
    }

    /**
     * Same delegation for feed deletion sync messages.
     */
    public void responseSocialFeedDelete(SyncMessage message) {
        if (tlDataProcesser != null) {
            tlDataProcesser.responseSocialFeedDelete(message);
        }
    }

    /**
     * Publish sync messages go to the friend-feed processor instead.
     */
    public void responseFriendPublish(SyncMessage message) {
        if (friendFeedProcessor != null) {
            friendFeedProcessor.responseFriendPublishSync(message);
        }
    }

    /**
     * 保存加载朋友动态列表rpc 数据到缓存中，同时返回此次查询结果
     *
     * @param refreshMode
     * @param refreshReqId
     * @return
     */
    public FriendFeedsData saveAndGetFrindFeedsList(String refreshMode, String refreshReqId) {

        // Pull-down refresh: on code 100 it stores the cursor and server time, replaces the
        // friend-feed table with the response, and then reads the result back from local storage.
        FriendFeedsData active = new FriendFeedsData();
        boolean isSucess = false;
        MainLinkRecorder recorder = MainLinkRecorder.getInstance();
        try {
            SocialLogger.info("tm_datamanager", " 朋友动态列表rpc数据拉取开始 refreshMode =" + refreshMode + "ext = " + refreshReqId);
            UserInfo obtainUserInfo = BaseHelperUtil.obtainUserInfo();
            EnterNewLifeCirclePBReq reqPb = new EnterNewLifeCirclePBReq();

            EnterNewLifeCirclePBResp resp = getLifeCircleService().enterNewLifeCirecle(reqPb);
            // Phase recording applies only to the pull mode, here and in both catch blocks.
            if (TextUtils.equals("pull", refreshMode)) {
                recorder.startLinkRecordPhase("LINK_TIMELINE_REFRESH", "PHASE_TIMELINE_REFRESH_RPC");
            }

            if (resp != null && resp.result != null) {
                isSucess = (100 == resp.result.resultCode);
                if (isSucess) {
                    active.hasMore = resp.hasMore != null ? resp.hasMore.booleanValue() : false;
                    List<FriendFeed> socialCards = new ArrayList<FriendFeed>();
                    List<BaseCard> allCards = new ArrayList<BaseCard>();
                    if (resp.feedList != null) {
                        SocialLogger.info("tm_datamanager", " 拉取首页card条数：" + resp.feedList.size());
                        for (LFCPBFeed pbFeed : resp.feedList) {
                            // Falls back to 0 when the server time is missing; the value is the
                            // same for every feed.
                            long nowSystem = resp.systemTime == null ? 0 : resp.systemTime;//系统时间
                            if (TextUtils.isEmpty(pbFeed.clientId)) {
                                SocialLogger.error("tm_datamanager", " 下发了主键为空的卡片,cardId ：" + pbFeed.clientId);
                                continue;
                            }
                            FriendFeed daoFeed = createFriendFeed(pbFeed, nowSystem);
                            DataConvertUtil.replaceCurrentAccountByLocalData(daoFeed, obtainUserInfo);//替换自己
                            socialCards.add(daoFeed);
                            allCards.add(daoFeed);
                        }
                    } else {
                        SocialLogUtil.reportBusinessError("100031","home_pulldown",null);
                    }
                    // The cursor is reset even when feedList is null, so the next load-more starts
                    // from this response.
                    FriendDataSpOp.setLastFeedId(resp.lastFeedId);
                    FriendDataSpOp.setLastUpdateTime(resp.systemTime);
                    // true marks a full refresh; it runs even with an empty list, so a success
                    // with no feeds leaves the table with no cards from this call.
                    UserIndependentCache.getCacheObj(FriendFeedDaoOp.class).clearAndSaveCards(socialCards, true);//直接保存全部
                    SocialLogger.info("tm_datamanager", "朋友动态列表清理了card，并保存结束");
                    // Cards and accounts are loaded from the database after saving, not taken from
                    // the response list.
                    fillFriendFeedDataWithLocalData(active);
                    notiHomeDbChanged(allCards, "from_page_friend_feeds");
                } else {//服务端返回
                    SocialLogger.error("tm_datamanager", " 查询非100，resuldCode == " + resp.result.resultCode);
                }
                // Code and memo are copied for both success and failure.
                active.resultCode = resp.result.resultCode;
                active.memo = resp.result.memo;
            }
        } catch (Exception ex) {
            if (TextUtils.equals("pull", refreshMode)) {
                recorder.startLinkRecordPhase("LINK_TIMELINE_REFRESH", "PHASE_TIMELINE_REFRESH_RPC");
            }
            active.e = ex;
            SocialLogger.error("tm_datamanager", ex);
        } catch (Throwable th) {
            if (TextUtils.equals("pull", refreshMode)) {
                recorder.startLinkRecordPhase("LINK_TIMELINE_REFRESH", "PHASE_TIMELINE_REFRESH_RPC");
            }
            SocialLogger.error("tm_datamanager", th);
        }
        return active;

    }

    /**
     * Delegates to the friend-feed processor when present.
     */
    public void saveFriendFeedData2Cache(FriendFeedsData feedData) {
        if (friendFeedProcessor != null) {
            friendFeedProcessor.saveFriendFeedData2Cache(feedData);
        }
    }

    /**
     * Delegates the cache clearing to the friend-feed processor when present.
     */
    public void clearFriendFeedCache() {
        if (friendFeedProcessor != null) {
            friendFeedProcessor.clearFriendFeedCache();
        }

    }

    /**
     * Both processors are asked to mark their sending items as failed, each only when present.
     */
    public void updateSending2Fail() {
        if (tlDataProcesser != null) {
            tlDataProcesser.updateSending2Fail();
        }
        // 生活圈rpc发送状态改变
        if (friendFeedProcessor != null) {
            friendFeedProcessor.updateSending2FailAndDoTransport();
        }
    }

    /**
     * Deletes from the social card table with source from_default and does nothing when the DAO is
     * missing; stored options stay.
     */
    public void deletePersonalFeedByClientId(String clientId) {
        SocialCardDaoOp cacheObj = UserIndependentCache.getCacheObj(SocialCardDaoOp.class);
        if (cacheObj != null) {
            cacheObj.deleteFeed(clientId, true, "from_default");
        }
    }
}
