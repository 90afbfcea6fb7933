package com.alipay.mobile.socialcontactsdk.contact.data;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.alipay.mobile.personalbase.service.SocialSdkGroupService;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecommendationFriendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecommendationFriend;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.SyncContactModel;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.DiscussionInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.DiscussionInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.contact.processer.AliAccountProcesser;
import com.alipay.mobile.socialcontactsdk.contact.processer.DiscussionAccountProcesser;
import com.alipay.mobile.socialcontactsdk.contact.processer.MobileRecordProcesser;

import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationQueryService;
import com.alipay.mobilerelation.rpc.protobuf.ReqRecord;
import com.alipay.mobilerelation.rpc.protobuf.SimpleProfileRecord;
import com.alipay.mobilerelation.rpc.protobuf.SimpleProfileReq;
import com.alipay.mobilerelation.rpc.protobuf.SimpleProfileResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The contact data of the logged-in user: one instance per login (refreshInstance), which the
 * contact service uses to pull the friend list and the phone-book list, to answer friend request
 * sync messages and to look up strangers. The work is done by the user's processers: friends
 * (AliAccountProcesser), phone book (MobileRecordProcesser) and discussion members
 * (DiscussionAccountProcesser).
 */
public class ContactDataManager {
    private static volatile ContactDataManager sInstance;

    /** The user this manager belongs to; callers drop work for another user. */
    public final String mCurrentUserId;
    private final AliAccountProcesser aliAccountProcesser;
    private final MobileRecordProcesser mobileRecordProcesser;
    private final DiscussionAccountProcesser discussionAccountProcesser;
    /** Users a friend request was sent to during this login. */
    private final HashSet<String> requestSentUids = new HashSet<String>();

    private ContactDataManager(String userId) {
        mCurrentUserId = userId;
        aliAccountProcesser = new AliAccountProcesser(userId);
        mobileRecordProcesser = new MobileRecordProcesser(userId);
        discussionAccountProcesser = new DiscussionAccountProcesser(userId);
    }

    /** Called on login: a new manager for this user, unless the current one is already theirs. */
    public static synchronized void refreshInstance(String userId) {
        if (sInstance == null || !TextUtils.equals(sInstance.mCurrentUserId, userId)) {
            sInstance = new ContactDataManager(userId);
        }
    }

    /** The manager of the logged-in user, or null before the first login. */
    public static ContactDataManager getInstance() {
        return sInstance;
    }

    /** Whether the friend list was fetched once for this user (a local friend version exists). */
    public boolean isFriendDataLoaded() {
        return aliAccountProcesser.hasLoadAllFriends() || aliAccountProcesser.getLocalFriendDataVersion()[0] > 0;
    }

    /** Pulls the friend list from the versions kept locally, at most once per interval. */
    public void tryToRefreshFriendList() {
        try {
            aliAccountProcesser.tryToRefreshData(true, true);
        } catch (RpcException e) {
            // a pull the server did not answer keeps the local list (the select pages load it next)
            SocialLogger.error("SocialSdk_Sdk", e);
        } finally {
            aliAccountProcesser.clearIsLoading();
        }
    }

    public void tryToRefreshFriendListIfNotExisting() {
        if (!isFriendDataLoaded()) {
            SocialLogger.info("SocialSdk_Sdk", "ContactDataManager:本地无好友数据,拉取好友列表");
            tryToRefreshFriendList();
        }
    }

    /** Pulls the whole friend list again, whatever the interval, replacing the local one. */
    public void forceRefreshFriendList() {
        try {
            aliAccountProcesser.tryToRefreshData(false, false, true);
        } finally {
            aliAccountProcesser.clearIsLoading();
        }
    }

    /** The first pull of the phone-book list after login. */
    public void tryToPullMobileList() {
        mobileRecordProcesser.tryToRefreshData(false, false, false);
    }

    /** Pulls the phone-book list again once its interval has passed (after an upload). */
    public void tryToRefreshMobileListByInterval() {
        mobileRecordProcesser.tryToRefreshData(true, false, false);
    }

    /** The phone-book list asked for again by the contact sync channel. */
    public void pullAllMobileBySync() {
        mobileRecordProcesser.askToPullAllBySync();
        mobileRecordProcesser.tryToRefreshData(false, false, false);
    }

    public boolean isMobileListLoaded() {
        return mobileRecordProcesser.isMobileFirstLoaded();
    }

    public boolean isAllMobileListLoaded() {
        return mobileRecordProcesser.isMobileListAllLoaded();
    }

    public synchronized void onRequestSend(String userId) {
        requestSentUids.add(userId);
    }

    /** Marks a request as sent without sending one (the service's mockFriendRequestState). */
    public synchronized void recordRequestSendState(String userId) {
        requestSentUids.add(userId);
    }

    public synchronized void clearRequestSendState(String userId) {
        requestSentUids.remove(userId);
    }

    public synchronized boolean isCurUidRequested(String userId) {
        return requestSentUids.contains(userId);
    }

    /**
     * Puts a friend (friendOrGroup 1) or a group (2) on top of the lists or takes it off; null on
     * success, else the server's message.
     */
    public String markFriendOrGroupTop(int friendOrGroup, String targetId, boolean top) {
        if (friendOrGroup == 1) {
            return aliAccountProcesser.markPersonTop(targetId, top);
        }
        SocialSdkGroupService groupService = getGroupService();
        return groupService == null ? null : groupService.markGroupTop(targetId, top);
    }

    /** Tells the friend entry (new friends) how many unread requests and recommendations wait. */
    public void sendFriendEntryNotification(boolean posfix) {
        RecommendationFriendDaoOp daoOp = UserIndependentCache.getCacheObj(mCurrentUserId, RecommendationFriendDaoOp.class);
        if (daoOp != null) {
            daoOp.sendFriendEntryInfo(posfix);
        }
    }

    /**
     * A friend request / recommendation package of the sync channel: msgData is a JSON array whose
     * items carry the contact model as JSON under "pl".
     */
    public void responseRecommendationSyncMessage(SyncMessage message) {
        if (message == null || message.msgData == null) {
            return;
        }
        List<String> payloads = new ArrayList<String>();
        JSONArray items = JSON.parseArray(message.msgData);
        for (int i = 0; i < items.size(); i++) {
            payloads.add(items.getJSONObject(i).getString("pl"));
        }
        responseRecommendationSyncMessage(payloads);
        reportSyncReceived(message);
    }

    /** Tells the sync channel that the current user's message was received. */
    void reportSyncReceived(SyncMessage message) {
        LongLinkSyncService syncService = (LongLinkSyncService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName());
        if (syncService != null) {
            syncService.reportMsgReceived(mCurrentUserId, message.biz, message.id);
        }
    }

    /** Requests and recommendations given as contact models in JSON, stored and announced. */
    public void responseRecommendationSyncMessage(List<String> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            return;
        }
        List<RecommendationFriend> friends = new ArrayList<RecommendationFriend>(payloads.size());
        for (String payload : payloads) {
            try {
                SyncContactModel model = JSON.parseObject(payload, SyncContactModel.class);
                if (model != null && model.msg != null) {
                    friends.add(new RecommendationFriend(model));
                }
            } catch (Exception e) {
                SocialLogger.error("SocialSdk_Sdk", e);
            }
        }
        RecommendationFriendDaoOp daoOp = UserIndependentCache.getCacheObj(mCurrentUserId, RecommendationFriendDaoOp.class);
        if (daoOp != null && !friends.isEmpty() && daoOp.updateRecommendationList(friends)) {
            daoOp.sendFriendEntryInfo(false);
        }
    }

    /** users: {userId, account} pairs; the local accounts, the missing ones fetched by RPC. */
    public HashMap<String, ContactAccount> queryAndLoadStrangerProfile(List<String[]> users) {
        return aliAccountProcesser.queryAndLoadStrangerProfile(users, false);
    }

    /** As queryAndLoadStrangerProfile, the pairs giving the user's login id. */
    public HashMap<String, ContactAccount> queryAndLoadAccountBriefForTl(List<String[]> users) {
        return aliAccountProcesser.queryAndLoadStrangerProfile(users, true);
    }

    public void queryThenLoadStranger(List<String[]> users) {
        aliAccountProcesser.queryThenLoadStranger(users);
    }

    public DiscussionAccount queryAndLoadStrangerDiscussionProfile(String[] pair) {
        return discussionAccountProcesser.queryAndLoadStrangerDiscussionProfile(pair);
    }

    public void queryAndLoadStrangerSimpleProfile(HashMap<String, List<String[]>> discussionPairs) {
        discussionAccountProcesser.queryAndLoadStrangerSimpleProfile(discussionPairs);
    }

    public void queryThenLoadStrangerSimpleProfile(HashMap<String, List<String[]>> discussionPairs) {
        discussionAccountProcesser.queryThenLoadStrangerSimpleProfile(discussionPairs);
    }

    /**
     * Asks the relation server for the user's simple profile. The bundle holds what came back
     * (the given nick name and head image stand in for what the answer leaves out); null when the
     * query gives nothing.
     */
    public Bundle queryAndRefreshSimpleProfileByRpc(String userId, String nickName, String headImageUrl) {
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        ReqRecord record = new ReqRecord();
        record.targetUserId = userId;
        SimpleProfileReq req = new SimpleProfileReq();
        req.sourceType = "1";
        req.record = record;
        SimpleProfileResult result = rpcService.getRpcProxy(AlipayRelationQueryService.class).getSimpleProfile(req);
        if (result == null || !Boolean.TRUE.equals(result.success) || result.record == null) {
            return null;
        }
        SimpleProfileRecord profile = result.record;
        Bundle bundle = new Bundle();
        bundle.putString("userId", profile.userId == null ? userId : profile.userId);
        bundle.putString("account", profile.alipayAccount);
        bundle.putString("nickName", TextUtils.isEmpty(profile.nickName) ? nickName : profile.nickName);
        bundle.putString("headImageUrl", TextUtils.isEmpty(profile.headImg) ? headImageUrl : profile.headImg);
        bundle.putString("gender", profile.gender);
        bundle.putBoolean("realFriend", Boolean.TRUE.equals(profile.realFriend));
        bundle.putBoolean("stranger", Boolean.TRUE.equals(profile.stranger));
        return bundle;
    }

    /** The groups' profiles: fetched by the group service when missing here, then read locally. */
    public Map<String, GroupInfo> queryAndLoadGroupProfile(List<String> groupIds, boolean loadProfileOnly) {
        SocialSdkGroupService groupService = getGroupService();
        if (groupService != null) {
            groupService.queryAndLoadGroupProfile(groupIds, loadProfileOnly);
        }
        GroupInfoDaoOp daoOp = UserIndependentCache.getCacheObj(mCurrentUserId, GroupInfoDaoOp.class);
        return daoOp == null ? new HashMap<String, GroupInfo>() : daoOp.queryExistingGroups(groupIds, true);
    }

    /** The discussions' (group chats') infos: fetched by the group service when missing, read locally. */
    public Map<String, DiscussionInfo> queryAndLoadDiscussionInfo(List<String> groupIds, boolean force) {
        SocialSdkGroupService groupService = getGroupService();
        if (groupService != null) {
            groupService.queryAndLoadDiscussionInfo(groupIds, force);
        }
        DiscussionInfoDaoOp daoOp = UserIndependentCache.getCacheObj(mCurrentUserId, DiscussionInfoDaoOp.class);
        return daoOp == null ? new HashMap<String, DiscussionInfo>() : daoOp.queryExistingGroups(groupIds, false);
    }

    private static SocialSdkGroupService getGroupService() {
        return (SocialSdkGroupService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SocialSdkGroupService.class.getName());
    }

    public void updateAccountSearchIndex() {
        AliAccountDaoOp daoOp = UserIndependentCache.getCacheObj(mCurrentUserId, AliAccountDaoOp.class);
        if (daoOp != null) {
            daoOp.updateAccountSearchIndex();
        }
    }
}
