/*
 * Sends a user's social actions (add or delete a comment, add or delete a praise, delete a feed)
 * to the server as JSON sync-up messages over the long-link sync service. It also mirrors actions
 * in the "LFC" scene into the local options table on a background executor. Comment, praise and
 * reward methods return or save an Options record built on the client before any server reply
 * arrives. Options pushed down from the server are filtered and handed to the same DAO, and
 * per-scene listeners are told of server results. Shared state is the lazily found long-link
 * service, the listener map and the client-id sequence.
 */
package com.alipay.mobile.socialtimelinesdk.serviceimpl;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.RewardResult;
import com.alipay.mobile.personalbase.service.SocialRewardService;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.socialcardwidget.base.model.SyncOptionDownResult;
import com.alipay.mobile.socialcardwidget.db.model.SyncDownRemindOption;
import com.alipay.mobile.socialcardwidget.service.SocialOptionService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialtimelinesdk.serviceimpl.SyncUp.DeleteSyncUpPayLoad;
import com.alipay.mobile.socialtimelinesdk.serviceimpl.SyncUp.SyncUpPayLoad;
import com.alipay.mobile.socialtimelinesdk.socialcard.data.OptionsDaoOp;
import com.alipay.mobile.socialtimelinesdk.socialcard.model.Options;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SocialOptionServiceImpl extends SocialOptionService {
    /**
     * Filled only by getLongLinkService; each sending method calls that first and then reads this
     * field directly. If the lookup fails the field stays null, and the message is silently not
     * sent.
     */
    private LongLinkSyncService longLinkService;
    /**
     * Keys are scene codes and values are listener lists in registration order. Both the map and
     * its lists are plain collections and are read and changed without locks.
     */
    private Map<String, List<OnSocialOptionResultListener>> listenersByScene = new HashMap<>();
    /**
     * Sequence mixed into client ids; generateClientId keeps it in 1..99 when an id is built.
     * Volatile only makes the latest value visible across threads.
     */
    private volatile int clientIdSeq = 1;

    /**
     * Looks the service up by interface name on the first call, and again on every call for as
     * long as the lookup keeps returning null.
     */
    private LongLinkSyncService getLongLinkService() {
        if (null == this.longLinkService) {
            this.longLinkService = (LongLinkSyncService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName());
        }
        return this.longLinkService;
    }

    /**
     * Fields whose keys are missing from extParams stay null. Product id and version are set even
     * when extParams is null.
     */
    private static void fillPayLoad(SyncUpPayLoad sp, Bundle extParams) {
        if (extParams != null) {
            sp.contentType = extParams.getString("contentType");
            sp.dtLogMonitor = extParams.getString("dtLogMonitor");
            sp.cardId = extParams.getString("cardId");
            sp.templateId = extParams.getString("templateId");
            sp.contentSource = extParams.getString("contentSource");
            sp.bizLogMonitor = extParams.getString("bizLogMonitor");
            sp.contentId = extParams.getString("contentId");
        }
        sp.productId = AppInfo.getInstance().getProductID();
        sp.productVersion = AppInfo.getInstance().getmProductVersion();
    }

    @Override
    public Object addComment(String content, String bizNo, String bizType, String sceneCode, String eventTag, String replyId, Bundle extParams) {
        // Called only for its side effect of filling longLinkService; the return value is ignored.
        getLongLinkService();
        // The same id goes into the payload, the message bizId and the local record, so a later
        // deleteComment can use it to find both.
        String clientId = generateClientId();
        SyncUpPayLoad sp = new SyncUpPayLoad();
        sp.bizNo = bizNo;
        sp.bizType = bizType;
        sp.sceneCode = sceneCode;
        sp.op = "A";
        sp.tp = "COMM";
        sp.clientId = clientId;
        sp.toReplyId = replyId;
        sp.content = content;
        fillPayLoad(sp, extParams);
        // Among the methods here, only comments carry the device security tokens; a null token
        // result leaves both fields unset.
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(AlipayApplication.getInstance().getApplicationContext()).getTokenResult();
        if (tokenResult != null) {
            sp.umidToken = tokenResult.umidToken;
            sp.apdidToken = tokenResult.apdidToken;
        }
        SyncUpMessage s = new SyncUpMessage();
        s.sendTime = 0;
        s.expireTime = 0;
        s.biz = "UP-UCF-CO";
        // With clientId "u@7123442", bizType "T" and sceneCode "LFC", the bizId is
        // "u@7123442TLFC", so each comment gets its own message id.
        s.bizId = clientId + bizType + sceneCode;
        s.msgData = JSONObject.toJSONString(sp);
        // Without the service the message is dropped, yet the local record below is still built,
        // stored for LFC and returned.
        if (this.longLinkService != null) {
            this.longLinkService.sendSyncMsg(s);
        }
        final Options curOptions = new Options();
        curOptions.clientOptionId = clientId;
        curOptions.createTime = System.currentTimeMillis();
        // In this file optionType 1 marks a comment, 2 a praise and 3 a reward.
        curOptions.optionType = 1;
        curOptions.fromType = "FRIEND";
        curOptions.bizNo = bizNo;
        curOptions.bizType = bizType;
        curOptions.sceneCode = sceneCode;
        curOptions.state = 1;
        curOptions.content = content;
        if (null != extParams) {
            curOptions.userId = extParams.getString("userId");
            curOptions.userLoginId = extParams.getString("userLoginId");
            curOptions.userAvatar = extParams.getString("userAvatar");
            curOptions.userName = extParams.getString("userName");
            curOptions.toUserId = extParams.getString("toUserId");
            curOptions.toUserLoginId = extParams.getString("toUserLoginId");
            curOptions.toUserAvatar = extParams.getString("toUserAvatar");
            curOptions.toUserName = extParams.getString("toUserName");
            curOptions.cardSceneCode = extParams.getString("cardSceneCode");
            curOptions.cardBizType = extParams.getString("cardBizType");
        }
        // Fallback to the logged-in user: userId and loginId are replaced as a pair only when
        // userId is empty, and name and avatar as a pair only when userName is empty.
        UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
        if (userInfo != null) {
            if (TextUtils.isEmpty(curOptions.userId)) {
                curOptions.userId = userInfo.getUserId();
                curOptions.userLoginId = userInfo.getLogonId();
            }
            if (TextUtils.isEmpty(curOptions.userName)) {
                curOptions.userName = userInfo.getUserName();
                curOptions.userAvatar = userInfo.getUserAvatar();
            }
        }
        // Only the "LFC" scene writes a local row. The write runs off the calling thread, so the
        // row may not exist yet when this method returns.
        if (TextUtils.equals(sceneCode, "LFC")) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    UserIndependentCache.getCacheObj(OptionsDaoOp.class).saveSingleOption(curOptions, false);
                }
            });
        }
        SocialLogger.info("tm_SocialOptionServiceImpl", " add comment sync up content == " + content);
        return curOptions;
    }

    @Override
    public Object addPraise(String bizNo, String bizType, String sceneCode, String eventTag, Bundle extParams) {
        getLongLinkService();
        String clientId = generateClientId();
        SyncUpPayLoad sp = new SyncUpPayLoad();
        sp.bizNo = bizNo;
        sp.bizType = bizType;
        sp.sceneCode = sceneCode;
        sp.op = "A";
        sp.tp = "PRAISE";
        sp.clientId = clientId;
        fillPayLoad(sp, extParams);
        SyncUpMessage s = new SyncUpMessage();
        s.sendTime = 0;
        s.expireTime = 0;
        s.biz = "UP-UCF-CO";
        // Unlike comments, the praise bizId is built from bizNo instead of the client id. Praises
        // of one item in one scene and type therefore share a message id.
        s.bizId = sp.bizNo + bizType + sceneCode;
        s.msgData = JSONObject.toJSONString(sp);
        if (this.longLinkService != null) {
            this.longLinkService.sendSyncMsg(s);
        }
        final Options curOptions = new Options();
        curOptions.clientOptionId = clientId;
        curOptions.createTime = System.currentTimeMillis();
        curOptions.optionType = 2;
        curOptions.fromType = "FRIEND";
        curOptions.bizNo = bizNo;
        curOptions.bizType = bizType;
        curOptions.sceneCode = sceneCode;
        curOptions.state = 1;
        if (null != extParams) {
            curOptions.userId = extParams.getString("userId");
            curOptions.userLoginId = extParams.getString("userLoginId");
            curOptions.userAvatar = extParams.getString("userAvatar");
            curOptions.userName = extParams.getString("userName");
            curOptions.cardSceneCode = extParams.getString("cardSceneCode");
            curOptions.cardBizType = extParams.getString("cardBizType");
        }
        UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
        if (userInfo != null) {
            if (TextUtils.isEmpty(curOptions.userId)) {
                curOptions.userId = userInfo.getUserId();
                curOptions.userLoginId = userInfo.getLogonId();
            }
            if (TextUtils.isEmpty(curOptions.userName)) {
                curOptions.userName = userInfo.getUserName();
                curOptions.userAvatar = userInfo.getUserAvatar();
            }
        }
        if (TextUtils.equals(sceneCode, "LFC")) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    UserIndependentCache.getCacheObj(OptionsDaoOp.class).saveSingleOption(curOptions, false);
                }
            });
        }
        SocialLogger.info("tm_SocialOptionServiceImpl", " add praise sync up");
        return curOptions;
    }

    @Override
    public void dealSyncDownOptions(List<SyncDownRemindOption> optionsList) {
        SocialLogger.info("tm_SocialOptionServiceImpl", " 开始存储下行options");
        if (optionsList == null) {
            SocialLogger.error("tm_SocialOptionServiceImpl", " 无可存储的sync remind option");
            return;
        }
        List<Options> resultList = new ArrayList<>();
        for (SyncDownRemindOption remindOption : optionsList) {
            if (remindOption != null) {
                Options tmpLocalOption = new Options(remindOption);
                if (tmpLocalOption.optionType == 0) {
                    SocialLogger.error("tm_SocialOptionServiceImpl", " 下发了不识别的 sync option type = " + remindOption.tp);
                } else {
                    resultList.add(tmpLocalOption);
                }
            }
        }
        UserIndependentCache.getCacheObj(OptionsDaoOp.class).dealSyncRemindOption(resultList);
    }

    @Override
    public void delFeed(String aliasFeedId, String aliasLoginId, Map<String, String> extParams) {
        getLongLinkService();
        DeleteSyncUpPayLoad sp = new DeleteSyncUpPayLoad();
        sp.op = "D";
        sp.tp = "FEED";
        sp.newsfeedId = aliasFeedId;
        sp.clientFeedId = aliasLoginId;
        SyncUpMessage s = new SyncUpMessage();
        s.sendTime = 0;
        s.expireTime = 0;
        // For example, "FEED_D_" plus a fresh client id; each call therefore makes a new message
        // id even for the same feed.
        s.bizId = sp.tp + "_" + sp.op + "_" + generateClientId();
        s.biz = "UP-UCHAT-LC";
        s.msgData = JSONObject.toJSONString(sp);
        if (this.longLinkService != null) {
            this.longLinkService.sendSyncMsg(s);
        }
    }

    @Override
    public void deleteComment(final String bizNo, final String bizType, final String sceneCode, final String clientId, String aliasId, Bundle extParams) {
        // The client id is needed because it keys both the message bizId and the local row to
        // delete; an empty id returns before anything is sent.
        if (TextUtils.isEmpty(clientId)) {
            SocialLogger.error("tm_SocialOptionServiceImpl", " delete comment clientId can't be null");
            return;
        }
        getLongLinkService();
        SyncUpPayLoad sp = new SyncUpPayLoad();
        sp.bizNo = bizNo;
        sp.bizType = bizType;
        sp.sceneCode = sceneCode;
        sp.op = "D";
        sp.tp = "COMM";
        sp.clientId = clientId;
        // The server-side id goes alongside the client id so the server can match the comment.
        sp.serverId = aliasId;
        fillPayLoad(sp, extParams);
        SyncUpMessage s = new SyncUpMessage();
        s.sendTime = 0;
        s.expireTime = 0;
        s.biz = "UP-UCF-CO";
        s.bizId = clientId + bizType + sceneCode;
        s.msgData = JSONObject.toJSONString(sp);
        if (this.longLinkService != null) {
            this.longLinkService.sendSyncMsg(s);
        }
        SocialLogger.info("tm_SocialOptionServiceImpl", " delete comment");
        // Local removal is keyed by the client id alone and runs after the send attempt, whether
        // or not the service was found.
        if (TextUtils.equals(sceneCode, "LFC")) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    UserIndependentCache.getCacheObj(OptionsDaoOp.class).deleteOption(clientId, false);
                }
            });
        }
    }

    @Override
    public void deletePraise(String bizNo, String bizType, String sceneCode, String eventTag, Bundle extParams) {
        getLongLinkService();
        String clientId = generateClientId();
        SyncUpPayLoad sp = new SyncUpPayLoad();
        sp.bizNo = bizNo;
        sp.bizType = bizType;
        sp.sceneCode = sceneCode;
        sp.op = "D";
        sp.tp = "PRAISE";
        sp.clientId = clientId;
        fillPayLoad(sp, extParams);
        SyncUpMessage s = new SyncUpMessage();
        s.sendTime = 0;
        s.expireTime = 0;
        s.biz = "UP-UCF-CO";
        s.bizId = sp.bizNo + bizType + sceneCode;
        s.msgData = JSONObject.toJSONString(sp);
        if (this.longLinkService != null) {
            this.longLinkService.sendSyncMsg(s);
        }
        if (TextUtils.equals(sceneCode, "LFC")) {
            String userId = null;
            if (null != extParams) {
                userId = extParams.getString("userId");
            }
            // Falls back only when userId is null; an empty string from extParams is kept, whereas
            // addPraise also falls back on empty.
            if (null == userId) {
                userId = BaseHelperUtil.obtainUserId();
            }
            final String fUser = userId;
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    UserIndependentCache.getCacheObj(OptionsDaoOp.class).deletePraise(bizNo, sceneCode, bizType, fUser);
                }
            });
        }
        SocialLogger.info("tm_SocialOptionServiceImpl", " delete praise sync up");
    }

    @Override
    public String generateClientId() {
        // sequence cycles through 1..99 so ids made in the same millisecond still differ
        if (this.clientIdSeq > 99) {
            this.clientIdSeq = 1;
        }
        // The parts are joined without separators: user id "u", sequence 7, millis 123456 and
        // random 42 give "u@712345642". Random adds 0..99, so ids made in the same millisecond
        // with the same sequence can still collide.
        String clientId = BaseHelperUtil.obtainUserId() + "@" + this.clientIdSeq + System.currentTimeMillis() + new Random().nextInt(100);
        // After id 99 the counter reaches 100, and the check above resets it to 1 on the next
        // call.
        this.clientIdSeq++;
        return clientId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void registerSocialOptionsResultlistener(String sceneCode, OnSocialOptionResultListener listener) {
        // The error is only logged and does not stop the call, so the listener is still stored
        // under that key.
        if (TextUtils.isEmpty(sceneCode) || listener == null) {
            SocialLogger.error("tm_SocialOptionServiceImpl", " register must confirm your sceneCode and callback");
        }
        List<OnSocialOptionResultListener> listeners = this.listenersByScene.get(sceneCode);
        if (listeners == null) {
            listeners = new ArrayList<>();
            this.listenersByScene.put(sceneCode, listeners);
        }
        // Duplicates are detected with equals, so registering the same listener twice for one
        // scene keeps a single entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        SocialLogger.error("tm_SocialOptionServiceImpl", " register sucess with scenecode == " + sceneCode);
    }

    @Override
    public void removeSocialOptionsResultListener(String sceneCode, OnSocialOptionResultListener listener) {
        // As in register, the check only logs, and the removal below still runs.
        if (TextUtils.isEmpty(sceneCode) || listener == null) {
            SocialLogger.error("tm_SocialOptionServiceImpl", " don't know which callback can be removed");
        }
        List<OnSocialOptionResultListener> listeners = this.listenersByScene.get(sceneCode);
        // Removing from a scene that was never registered is a logged no-op. After the last
        // removal, an empty list stays in the map.
        if (listeners == null) {
            SocialLogger.error("tm_SocialOptionServiceImpl", " have not registered yet no need 2 removed");
            return;
        }
        // Removes only the first entry equal to the listener; register never adds a second equal
        // one.
        listeners.remove(listener);
        SocialLogger.error("tm_SocialOptionServiceImpl", " unregistered end with scenecode == " + sceneCode);
    }

    @Override
    public void responseResult(String sceneCode, List<SyncOptionDownResult> dealResult) {
        // A null result or empty scene code is ignored without logging. Otherwise every non-null
        // listener of that scene is called on the caller's thread, in registration order, with the
        // same list.
        if (dealResult != null && !TextUtils.isEmpty(sceneCode)) {
            List<OnSocialOptionResultListener> listeners = this.listenersByScene.get(sceneCode);
            if (listeners == null) {
                SocialLogger.error("tm_SocialOptionServiceImpl", " no bussiness care this sync " + sceneCode);
                return;
            }
            for (OnSocialOptionResultListener listener : listeners) {
                if (listener != null) {
                    listener.onSocialOptionResult(dealResult);
                }
            }
        }
    }

    @Override
    public void reward(Bundle params, SocialRewardService.RewardResultCallBack callBack) {
        // If the reward service cannot be found, nothing happens and the caller's callback is
        // never invoked.
        SocialRewardService rewardService = (SocialRewardService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialRewardService.class.getName());
        if (rewardService != null) {
            final SocialRewardService.RewardResultCallBack rewardResultCallBack = callBack;
            final Bundle bundle = params;
            // The wrapper passes the result to the caller first, then calls saveReward, so a local
            // record is written only after the caller has seen the result.
            rewardService.reward(params, new SocialRewardService.RewardResultCallBack() {
                @Override
                public final void onRewardResult(RewardResult rewardResult) {
                    if (rewardResultCallBack != null) {
                        rewardResultCallBack.onRewardResult(rewardResult);
                    }
                    SocialOptionServiceImpl.this.saveReward(bundle, rewardResult);
                }
            });
        }
    }

    public void saveReward(Bundle params, final RewardResult rewardResult) {
        // Only a successful reward is stored. Failure and missing params are logged at info level
        // and nothing is written.
        if (rewardResult == null || !rewardResult.success) {
            SocialLogger.info("tm_SocialOptionServiceImpl", " 打赏失败了，不需要存储");
        } else if (params == null) {
            SocialLogger.info("tm_SocialOptionServiceImpl", " 缺少必要参数");
        } else {
            try {
                // These key names are fixed: "bizNO" for the item, "fromType" for the scene and
                // "fromSubType" for the biz type.
                String bizNo = params.getString("bizNO");
                String fromType = params.getString("fromType");
                String bizType = params.getString("fromSubType");
                // As with comments and praises, only the "LFC" scene keeps a local copy; other
                // scenes return without a write.
                if (TextUtils.equals(fromType, "LFC")) {
                    // Both getSerializable results are cast unchecked; a wrong type throws and is
                    // caught by the handler below.
                    Map<String, String> ext = (Map) params.getSerializable("ext");
                    ContactAccount contactAccount = (ContactAccount) params.getSerializable("accountInfo");
                    final Options curOptions = new Options();
                    // Unlike comments and praises, ids and create time come from the server
                    // result, and state is 0 instead of 1.
                    curOptions.clientOptionId = rewardResult.clientId;
                    curOptions.optionId = rewardResult.rewardId;
                    curOptions.createTime = rewardResult.timeResp;
                    curOptions.optionType = 3;
                    curOptions.fromType = "FRIEND";
                    curOptions.bizNo = bizNo;
                    curOptions.bizType = bizType;
                    curOptions.sceneCode = fromType;
                    curOptions.amount = rewardResult.rewardMoney;
                    curOptions.state = 0;
                    if (ext != null) {
                        curOptions.cardSceneCode = ext.get("cardSceneCode");
                        curOptions.cardBizType = ext.get("cardBizType");
                    }
                    if (contactAccount != null) {
                        curOptions.toUserId = contactAccount.getUserId();
                        curOptions.toUserLoginId = contactAccount.getLoginId();
                        curOptions.toUserAvatar = contactAccount.headImageUrl;
                        curOptions.toUserName = contactAccount.getDisplayName();
                    }
                    UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
                    if (userInfo != null) {
                        // The sender fields are always taken from the logged-in user; params
                        // cannot override them, unlike addComment.
                        curOptions.userId = userInfo.getUserId();
                        curOptions.userLoginId = userInfo.getLogonId();
                        curOptions.userAvatar = userInfo.getUserAvatar();
                        curOptions.userName = userInfo.getUserName();
                    }
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public final void run() {
                            UserIndependentCache.getCacheObj(OptionsDaoOp.class).saveSingleOption(curOptions, false);
                        }
                    });
                }
            } catch (Throwable e2) {
                SocialLogger.error("tm_SocialOptionServiceImpl", e2);
            }
        }
    }
}
