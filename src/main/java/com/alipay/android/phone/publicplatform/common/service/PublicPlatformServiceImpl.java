package com.alipay.android.phone.publicplatform.common.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.android.phone.publicplatform.common.api.GrayH5Callback;
import com.alipay.android.phone.publicplatform.common.api.GrayPayload;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.android.phone.publicplatform.common.api.RedPointEventListener;
import com.alipay.mobile.android.main.publichome.dao.FollowAccountInfoDao;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.android.main.publichome.dao.impl.UnreadCount;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.chatsdk.api.FrequentlyItemModel;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.life.model.bean.LifeUnreadMsgInfo;
import com.alipay.mobile.publicplatform.gray.GrayReceive;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.publiccore.biz.service.impl.rpc.OfficialAccountFacade;
import com.alipay.publiccore.biz.service.impl.rpc.pb.FollowRemoveRequest;
import com.alipay.publiccore.biz.service.impl.rpc.pb.FollowRemoveResult;
import com.alipay.publiccore.client.pb.RecommendRequest;
import com.alipay.publiccore.client.pb.RecommendResult;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.client.result.AddFollowResult;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

import com.alipay.mobile.chatsdk.api.TMLifeEventListener;
import com.alipay.mobile.publicplatform.tmlife.TMLifeSyncManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The public platform service: the user's followed accounts as stored locally (the follow-account
 * DAO), unfollowing through the public account server (its batch remove, for one id), red-point
 * listeners and gray callbacks kept per type, and the history-message flag per user.
 */
public class PublicPlatformServiceImpl extends PublicPlatformService {

    private static final String TAG = "PublicPlatformServiceImpl";

    private final Map<String, RedPointEventListener> redPointListeners = new ConcurrentHashMap<String, RedPointEventListener>();


    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    private static FollowAccountInfoDao dao() {
        return DaoHelper.getFollowAccountInfoDaoInstance();
    }

    /**
     * The callers pass the user id and the account's id.
     */
    @Override
    public boolean isFollow(String userId, String publicId) {
        FollowAccountBaseInfo info = getUserFollowAccountFromLocal(userId, publicId);
        return info != null && info.isFollow();
    }

    @Override
    public List<FollowAccountBaseInfo> queryUserFollowAccountFromLocal(String userId) {
        FollowAccountInfoDao dao = dao();
        if (dao == null || TextUtils.isEmpty(userId)) {
            return null;
        }
        return dao.getFollowAccountBaseInfos(userId, FollowAccountInfoDao.SHOW_LOCATION_FOLLOWED_LIST);
    }

    /**
     * The callers pass the user id and the account's id.
     */
    @Override
    public FollowAccountShowModel getUserFollowModelFromLocal(String userId, String publicId) {
        FollowAccountInfoDao dao = dao();
        if (dao == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(publicId)) {
            return null;
        }
        return dao.getFollowAccountShowModel(userId, publicId);
    }

    @Override
    public void waitAddFinish(String publicId) {
        // addFollow runs in the caller's thread, so there is nothing to wait for
    }

    @Override
    public boolean updateSummary(String userId, String followType, String msgSummary) {
        FollowAccountInfoDao dao = dao();
        if (dao == null) {
            return false;
        }
        FollowAccountShowInfo showInfo = dao.getFollowAccountShowInfo(userId, followType);
        if (showInfo == null) {
            return false;
        }
        showInfo.msgSummary = msgSummary;
        dao.updateFollowAccountShowInfo(userId, showInfo);
        return true;
    }

    /**
     * The callers pass a gray type: its entry in the config LIFE_ENTRY_INFO (a JSON object by
     * type, each value a JSON map), or null.
     */
    @Override
    public Map<String, String> getGrayConfig(String globalType) {
        if (TextUtils.isEmpty(globalType)) {
            return null;
        }
        try {
            ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            String configValue = configService == null ? null : configService.getConfig("LIFE_ENTRY_INFO");
            if (!TextUtils.isEmpty(configValue)) {
                JSONObject entries = new JSONObject(configValue);
                if (entries.has(globalType) && !TextUtils.isEmpty(entries.getString(globalType))) {
                    return JSON.parseObject(entries.getString(globalType), new TypeReference<Map<String, String>>() {
                    });
                }
            }
        } catch (Exception e) {
            LogCatUtil.error(TAG, "getGrayConfig", e);
        }
        return null;
    }

    /**
     * The callers pass the gray type first. The gray store (GrayReceive) answers: the config's
     * entryOff ("1") turns it off; the payload the server sent this user, else the config's
     * entryOn payload of the same type, turns it on.
     */
    @Override
    public GrayPayload queryGrayPayload(String globalType, String userId) {
        return GrayReceive.getInstance().queryGrayPayload(globalType, userId);
    }

    @Override
    public boolean queryGrayResult(String globalType, String userId) {
        GrayPayload payload = queryGrayPayload(globalType, userId);
        return payload != null && TextUtils.equals(globalType, payload.globalType);
    }

    @Override
    public boolean queryGrayResult(GrayPayload grayPayload) {
        return grayPayload != null && !TextUtils.isEmpty(grayPayload.globalType);
    }

    @Override
    public boolean markReaded(String userId, String followType) {
        FollowAccountInfoDao dao = dao();
        if (dao == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(followType)) {
            return false;
        }
        dao.updateUnreadMsgCount(userId, followType, 0);
        return true;
    }

    @Override
    public AddFollowResult addFollow(FollowReq req) {
        // no facade in the tree serves a single follow; its server operation is not known
        return null;
    }

    @Override
    public AddFollowResult addFollowWithMsg(FollowReq req) {
        return addFollow(req);
    }

    /**
     * Unfollows on the server (the batch remove with the one id) and, when it is done, locally.
     */
    @Override
    public PublicResult removeFollow(String userId, FollowReq req) {
        if (req == null || TextUtils.isEmpty(req.followObjectId)) {
            return null;
        }
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        FollowRemoveRequest request = new FollowRemoveRequest();
        request.removeList = Collections.singletonList(req.followObjectId);
        FollowRemoveResult removeResult = rpcService.getRpcProxy(OfficialAccountFacade.class).batchRemoveFollow(request);
        if (removeResult == null) {
            return null;
        }
        PublicResult result = new PublicResult();
        result.success = Boolean.TRUE.equals(removeResult.succuss)
                && removeResult.sucList != null && removeResult.sucList.contains(req.followObjectId);
        result.resultCode = removeResult.resultCode != null ? removeResult.resultCode : 0;
        result.resultMsg = removeResult.resultMsg;
        if (result.success) {
            removeLocalFollow(userId, req.followObjectId);
        }
        return result;
    }

    @Override
    public boolean removeLocalFollow(String userId, String followType) {
        FollowAccountInfoDao dao = dao();
        if (dao == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(followType)) {
            return false;
        }
        dao.deleteFollowAccountBaseInfo(userId, followType);
        dao.deleteFollowAccountShowInfo(userId, followType);
        return true;
    }

    @Override
    public boolean batchRemoveLocalFollows(String userId, List<String> invalidIds) {
        if (invalidIds == null) {
            return false;
        }
        boolean removed = true;
        for (String id : invalidIds) {
            removed &= removeLocalFollow(userId, id);
        }
        return removed;
    }

    @Override
    public boolean updateFollowStatus(String userId, String followType, boolean isFollow) {
        FollowAccountInfoDao dao = dao();
        if (dao == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(followType)) {
            return false;
        }
        FollowAccountBaseInfo info = dao.getFollowAccountBaseInfo(userId, followType);
        if (info == null) {
            return false;
        }
        info.isFollow = isFollow ? "1" : "0";
        dao.saveFollowBaseAccountInfo(userId, info);
        return true;
    }

    @Override
    public boolean updateFollowAccountShowInfoRead(String userId, String followTyep) {
        return markReaded(userId, followTyep);
    }

    /**
     * The server told of an unfollow: the current user's local record goes.
     */
    @Override
    public void unFollowBySync(String followType) {
        removeLocalFollow(ChatUtils.getCurrentUserId(), followType);
    }

    @Override
    public FollowAccountBaseInfo getUserFollowAccountFromLocal(String userId, String followType) {
        FollowAccountInfoDao dao = dao();
        if (dao == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(followType)) {
            return null;
        }
        return dao.getFollowAccountBaseInfo(userId, followType);
    }

    @Override
    public int getUnreadMsgCount(String followType) {
        FollowAccountInfoDao dao = dao();
        String userId = ChatUtils.getCurrentUserId();
        if (dao == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(followType)) {
            return 0;
        }
        UnreadCount count = dao.calculateUnreadMsgCount(userId, followType);
        return count == null ? 0 : count.numberCount;
    }

    @Override
    public LifeUnreadMsgInfo queryUnreadMsgInfo(String followType, String businessType) {
        FollowAccountInfoDao dao = dao();
        String userId = ChatUtils.getCurrentUserId();
        if (dao == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(followType)) {
            return null;
        }
        FollowAccountShowInfo showInfo = dao.getFollowAccountShowInfo(userId, followType);
        if (showInfo == null) {
            return null;
        }
        LifeUnreadMsgInfo info = new LifeUnreadMsgInfo();
        info.userId = userId;
        info.publicId = followType;
        info.unreadCount = getUnreadMsgCount(followType);
        info.latestMsgTime = showInfo.latestMsgTime;
        info.badgeType = info.unreadCount > 0 ? LifeUnreadMsgInfo.BADGE_TYPE_NUMBER : LifeUnreadMsgInfo.BADGE_TYPE_DOT;
        return info;
    }

    @Override
    public void initFrequently(List<FollowAccountBaseInfo> followAccountInfos) {
        // the frequently-used services' store is not in the build
    }

    @Override
    public boolean hasInitFrequently() {
        // the frequently-used services' store is not in the build
        return false;
    }

    @Override
    public void saveFrequentlyItem(String frequentlyItemModel, boolean acitve) {
        // the frequently-used services' store is not in the build
    }

    @Override
    public void deleteFrequentlyItem(String frequentlyItemModel, boolean acitve) {
        // the frequently-used services' store is not in the build
    }

    @Override
    public List<FrequentlyItemModel> readAllFrequently(boolean isRefresh) {
        // the frequently-used services' store is not in the build
        return new ArrayList<FrequentlyItemModel>();
    }

    @Override
    public List<FrequentlyItemModel> readFrequentlyShowOnBox(boolean isRefresh) {
        // the frequently-used services' store is not in the build
        return new ArrayList<FrequentlyItemModel>();
    }

    @Override
    public RecommendResult queryRecommend(RecommendRequest req) {
        // no facade in the tree serves the recommendation query
        return null;
    }

    /**
     * The flags live in the user's history file, as the relation module keeps them.
     */
    private static SharedPreferences historySp(String userId) {
        Context context = AlipayApplication.getInstance().getApplicationContext();
        if (context == null || TextUtils.isEmpty(userId)) {
            return null;
        }
        return context.getSharedPreferences("PUBLIC_PLATFORM_HOME_HISTORY" + userId, Context.MODE_PRIVATE);
    }

    @Override
    public void setHistoryMsgFlag(String userId, boolean isSynced) {
        SharedPreferences sp = historySp(userId);
        if (sp != null) {
            sp.edit().putBoolean(userId, isSynced).apply();
        }
    }

    @Override
    public void clearHistoryMsgFlag(String userId) {
        SharedPreferences sp = historySp(userId);
        if (sp != null) {
            sp.edit().remove(userId).apply();
        }
    }

    @Override
    public boolean getHistoryMsgFlag(String userId) {
        SharedPreferences sp = historySp(userId);
        return sp != null && sp.getBoolean(userId, false);
    }

    /**
     * One listener per type; gives back the one it replaces.
     */
    @Override
    public RedPointEventListener registerRedPointListener(String tabId, String type, RedPointEventListener listener) {
        if (TextUtils.isEmpty(type) || listener == null) {
            return null;
        }
        LogCatUtil.debug(TAG, "registerRedPointListener " + tabId + " " + type);
        return redPointListeners.put(type, listener);
    }

    @Override
    public boolean unregisterRedPointListener(String type, RedPointEventListener listener) {
        if (TextUtils.isEmpty(type) || listener == null) {
            return false;
        }
        return redPointListeners.remove(type, listener);
    }

    @Override
    public void registerH5callback(String type, GrayH5Callback callback) {
        if (!TextUtils.isEmpty(type) && callback != null) {
            GrayReceive.getInstance().registerH5callback(type, callback);
        }
    }

    @Override
    public boolean updateGrayPayload(GrayPayload grayPayload, String userId) {
        return GrayReceive.getInstance().saveSyncMsg(grayPayload, userId);
    }

    @Override
    public void registerTMLifeEventListener(TMLifeEventListener listener) {
        TMLifeSyncManager.getInstance().registerTMLifeEventListener(listener);
    }

    @Override
    public void unRegisterTMLifeEventListener(TMLifeEventListener listener) {
        TMLifeSyncManager.getInstance().unRegisterTMLifeEventListener(listener);
    }
}
