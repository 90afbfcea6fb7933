/*
 * Carries sync messages and home-card change notifications for one user into the social timeline's
 * local card and option storage. The constructor looks up the platform services. It registers a
 * content observer on the home card URI and, when the option service exists, an option result
 * listener under scene "LFC". release removes both, so an instance must be released once it is no
 * longer used. The observer picks its action from the URI's fourth path segment. The two sync
 * handlers parse a JSON array of entries that each carry a "pl" payload string. Once past their
 * first check, they acknowledge the message even if processing threw.
 */
package com.alipay.mobile.socialtimelinesdk.processer;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.socialcardwidget.base.model.SyncOptionDownResult;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.db.model.DeleteCardModel;
import com.alipay.mobile.socialcardwidget.db.model.SyncDownRemindOption;
import com.alipay.mobile.socialcardwidget.service.SocialOptionService;
import com.alipay.mobile.socialcardwidget.service.socialpersonal.SocialCardDBService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialtimelinesdk.data.SocialFeedSyncDownModel;
import com.alipay.mobile.socialtimelinesdk.socialcard.data.OptionsDaoOp;
import com.alipay.mobile.socialtimelinesdk.socialcard.data.SocialCardDaoOp;
import com.alipay.mobile.socialtimelinesdk.socialcard.model.SocialCard;
import com.alipay.mobile.socialtimelinesdk.utils.SocialDbHelper;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * sync流转
 *
 */
public class TlDataProcesser {

    /**
     * Scene code used both to register and to remove the option result listener, so both calls
     * refer to the same registration.
     */
    public static final String SCENECODE_SOCIAL = "LFC";

    private static final String TAG = "tm_TlDataProcesser";

    /**
     * Looked up once in the constructor and used without a null check when acknowledging sync
     * messages.
     */
    private final LongLinkSyncService longLinkSyncService;
    /**
     * May be null when the service is not found; every use below checks for that first.
     */
    private final SocialOptionService socialOptionService;

    /**
     * Owner of this instance: compared with the sync message's user, used to check whether the
     * social DB exists, and passed when acknowledging.
     */
    private final String userId;

    /**
     * Kept in a field so release can remove the same listener instance; stays null when the option
     * service is missing.
     */
    private SocialOptionService.OnSocialOptionResultListener optionResultListener;

    //home卡片通知的观察者
    protected DataContentObserver cardObserver = new DataContentObserver() {
        @Override
        public void onChanged(Uri uri, boolean selfChange, Object obj) {
            SocialLogger.info(TAG, "社交业务监听到首页card变化 uri = " + (uri != null ? uri : " null"));
            List<String> paths = uri.getPathSegments();

            if (paths == null || paths.size() < 4) {
                return;
            }

            // 社交--->首页的通知不处理
            if (TextUtils.equals("from_social_timeline", paths.get(1))) {
                SocialLogger.info(TAG, "不需要处理社交业务自己通知首页的变化，return");
                return;
            }

            // Without a social DB for this user there are no local cards to bring in line, so the
            // notification is dropped.
            if (!SocialDbHelper.isSocialDbCreated(userId)) {
                SocialLogger.info(TAG, " social db 没有创建过，不需更新，return");
                return;
            }

            String source = paths.get(3);
            // Source "2" is a deletion. The payload shape is told apart by the type of the first
            // list element. A null payload, an empty list or any other element type does nothing.
            if (TextUtils.equals("2", source)) {
                // 删除cards
                if (obj instanceof List && !((List<?>) obj).isEmpty() && ((List<?>) obj).get(0) instanceof String) {
                    List<String> feedIds = (List<String>) obj;
                    SocialCardDaoOp socialCardDaoOp = UserIndependentCache.getCacheObj(SocialCardDaoOp.class);
                    if (socialCardDaoOp != null) {
                        socialCardDaoOp.deleteFeeds(feedIds, true);
                    }
                } else if (obj instanceof List && !((List<?>) obj).isEmpty() && ((List<?>) obj).get(0) instanceof DeleteCardModel) {
                    List<DeleteCardModel> deleteCards = (List<DeleteCardModel>) obj;
                    SocialCardDaoOp socialCardDaoOp = UserIndependentCache.getCacheObj(SocialCardDaoOp.class);
                    if (socialCardDaoOp != null) {
                        List<String> feeds = new ArrayList<String>();
                        SocialCard socialCard = null;
                        for (DeleteCardModel deleteCard : deleteCards) {
                            // Local cards are matched by bizNo, sceneCode and bizType; a delete
                            // for a card that has no local match is skipped.
                            socialCard = socialCardDaoOp.getSocialCardByBizNo(deleteCard.bizNo, deleteCard.sceneCode, deleteCard.bizType);
                            if (socialCard != null) {
                                // 下发的删除早于本地修改时间时跳过
                                if (deleteCard.lastModifyTime > 0
                                        && deleteCard.lastModifyTime < socialCard.lastModifyTime) {
                                    SocialLogger.error(TAG, " sync下发的删除比本地时间要早");
                                    continue;
                                }
                                feeds.add(socialCard.clientCardId);
                            }
                        }
                        // Runs even when every card was skipped, passing an empty list.
                        socialCardDaoOp.deleteFeeds(feeds, true);
                    }
                }
            } else if (TextUtils.equals("3", source)) {
                // 更新cards
                if (obj instanceof List && !((List<?>) obj).isEmpty() && ((List<?>) obj).get(0) instanceof BaseCard) {
                    List<BaseCard> baseCards = (List<BaseCard>) obj;
                    SocialCardDaoOp socialCardDaoOp = UserIndependentCache.getCacheObj(SocialCardDaoOp.class);
                    if (socialCardDaoOp != null) {
                        socialCardDaoOp.updateSocialCardsFromHome(baseCards);
                    }
                }
            } else if (TextUtils.equals("4", source)) {
                // Source "4" carries remind options, handed to the card DAO as a whole list.
                if (obj instanceof List && !((List<?>) obj).isEmpty() && ((List<?>) obj).get(0) instanceof SyncDownRemindOption) {
                    List<SyncDownRemindOption> optionSyncDowns = (List<SyncDownRemindOption>) obj;
                    SocialCardDaoOp socialCardDaoOp = UserIndependentCache.getCacheObj(SocialCardDaoOp.class);
                    if (socialCardDaoOp != null) {
                        socialCardDaoOp.dealSyncRemindOption(optionSyncDowns);
                    }
                }
            }
        }

    };
    private DataSetNotificationService dataSetNotificationService;

    public TlDataProcesser(String userId) {
        this.userId = userId;
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        longLinkSyncService = (LongLinkSyncService) microApplicationContext.findServiceByInterface(LongLinkSyncService.class.getName());
        socialOptionService = (SocialOptionService) microApplicationContext.findServiceByInterface(SocialOptionService.class.getName());
        dataSetNotificationService = (DataSetNotificationService) microApplicationContext.findServiceByInterface(DataSetNotificationService.class.getName());
        // The second argument true also delivers changes on descendant URIs, which is how the
        // extra path segments read by the observer arrive.
        dataSetNotificationService.registerContentObserver(Uri.parse("content://homecarddb/basecard_home"), true, cardObserver);
        if (null != socialOptionService) {
            optionResultListener = new SocialOptionService.OnSocialOptionResultListener() {
                @Override
                public void onSocialOptionResult(final List<SyncOptionDownResult> optionSyncDowns) {
                    // The option status write runs on BackgroundExecutor, not on the thread that
                    // delivered the callback.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            SocialLogger.info(TAG, "TlDataManager: 收到下行的回调了，可以存option了");
                            OptionsDaoOp optionsDaoOp = UserIndependentCache.getCacheObj(OptionsDaoOp.class);
                            if (optionsDaoOp != null) {
                                optionsDaoOp.updateOptionStatus(optionSyncDowns);
                            }
                        }
                    });
                }
            };
            // Registered only when the option service was found; otherwise the listener is never
            // created.
            socialOptionService.registerSocialOptionsResultlistener(SCENECODE_SOCIAL,optionResultListener);
        }

    }
    /**
     * Undoes both constructor registrations. The option listener is removed only when the option
     * service exists, mirroring how it was added.
     */
    public void release(){
        SocialLogger.info(TAG," 反注册resume广播");
        if (null != socialOptionService) {
            socialOptionService.removeSocialOptionsResultListener(SCENECODE_SOCIAL, optionResultListener);
        }
        dataSetNotificationService.unregisterContentObserver(cardObserver);
    }

    //FEED的删除
    public void responseSocialFeedDelete(SyncMessage syncMessage) {
        // A message without data returns here and is never acknowledged, unlike failures further
        // down.
        if (syncMessage.msgData == null) {
            SocialLogger.error(TAG, "TldataProcesser:responseSocialFeedDelete:接收sync消息错误");
            return;
        }
        SocialLogger.info(TAG, "user:" + userId + " receive 删除操作 sync" + " biz:" + syncMessage.biz + "data:" + syncMessage.msgData);

        //处理删除事件
        try {
            // msgData must be a JSON array whose elements each hold a "pl" string containing a
            // SocialFeedSyncDownModel in JSON form.
            JSONArray arrays = JSON.parseArray(syncMessage.msgData);
            int pushMegCount = arrays.size();
            SocialFeedSyncDownModel syncMessageMode = null;

            for (int i = 0; i < pushMegCount; i++) {
                JSONObject feed = arrays.getJSONObject(i);
                // A per-entry catch, so one malformed payload skips only its own entry and the
                // loop goes on.
                try {
                    syncMessageMode = JSON.parseObject(feed.getString("pl"), SocialFeedSyncDownModel.class);
                } catch (Exception ex) {
                    syncMessageMode = null;
                }
                if (syncMessageMode == null) {
                    SocialLogger.error(TAG, "user:" + userId + " 删除下行结果解析错误");
                    continue;
                }

                if (TextUtils.equals("FEED", syncMessageMode.tp)) {
                    // Deletes when op is "D" and either biz is "UCHAT-LCO" with code "100", or biz
                    // is "UCHAT-LCM" with any code. Example: op "D", code "200", biz "UCHAT-LCO"
                    // is ignored. The same op and code with biz "UCHAT-LCM" deletes.
                    if (TextUtils.equals("D", syncMessageMode.op)
                            && ((TextUtils.equals("100", syncMessageMode.code) && TextUtils.equals(syncMessage.biz, "UCHAT-LCO"))
                            || TextUtils.equals(syncMessage.biz, "UCHAT-LCM"))) {
                        // The card DB service is looked up again for each matching entry; when it
                        // is missing, the entry is skipped silently.
                        SocialCardDBService mSocialCardDBService = (SocialCardDBService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                                SocialCardDBService.class.getName());
                        if (mSocialCardDBService != null) {
                            mSocialCardDBService.deleteCard(syncMessageMode.cid, null, null, null, true, true);
                            SocialLogger.info(TAG, " 删除feed成功");
                        }
                    }
                } else {
                    SocialLogger.info(TAG, " 老版本其他的sync下行结果，本版不需处理");
                }
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }

        // Reached after processing whatever the outcome inside the try, so receipt is reported
        // even for entries that could not be handled.
        longLinkSyncService.reportMsgReceived(userId, syncMessage.biz, syncMessage.id);
        SocialLogger.info(TAG, "TlDataManager:responseTlSyncDownMessage:报告sync收到" + syncMessage.biz + syncMessage.id);
    }

    //social sdk 下行数据sync回调
    public void responseSocialOptonSyncDown(SyncMessage syncMessage) {


        // Rejects incomplete messages and messages for another user, returning without
        // acknowledging them.
        if (syncMessage == null || syncMessage.id == null || syncMessage.msgData == null
                || userId == null || !userId.equals(syncMessage.userId)) {
            SocialLogger.error(TAG, "TlDataManager:responseTlSyncDownMessage:接收sync消息错误");
            return;
        }

        SocialLogger.info(TAG, "user:" + userId + " receive 上行对应的下行 sync:" + syncMessage.msgData);

        try {
            JSONArray arrays = JSON.parseArray(syncMessage.msgData);
            int pushMegCount = arrays.size();
            SyncOptionDownResult syncMessageMod;

            // Groups the parsed results by scene code so each scene receives one callback.
            // Example: results with scenes LFC, X, LFC give {LFC:[first, third], X:[second]} and
            // two responseResult calls. Results that fail to parse or have an empty scene code are
            // dropped.
            Map<String, List<SyncOptionDownResult>> scenceResultMap = new HashMap<String, List<SyncOptionDownResult>>();
            String pushMsg = null;
            for (int i = 0; i < pushMegCount; i++) {
                JSONObject feed = arrays.getJSONObject(i);
                pushMsg = feed.getString("pl");
                try {
                    syncMessageMod = JSON.parseObject(pushMsg, SyncOptionDownResult.class);
                } catch (Exception ex) {
                    SocialLogger.info(TAG, "user:" + userId + " 评论下行结果解析错误");
                    syncMessageMod = null;
                }
                if (null != syncMessageMod && !TextUtils.isEmpty(syncMessageMod.sceneCode)) {
                    if (scenceResultMap.get(syncMessageMod.sceneCode) == null) {
                        scenceResultMap.put(syncMessageMod.sceneCode, new ArrayList<SyncOptionDownResult>());
                    }
                    scenceResultMap.get(syncMessageMod.sceneCode).add(syncMessageMod);
                } else {
                    SocialLogger.error(TAG, "user:" + userId + " 下行结果无scennecode");
                }
            }
            SocialLogger.info(TAG, "user:" + userId + " 处理下行数据结束");
            // Without the option service the grouped results are discarded, but the message is
            // still acknowledged below.
            if (null != socialOptionService) {
                for (Map.Entry<String, List<SyncOptionDownResult>> item : scenceResultMap.entrySet()) {
                    socialOptionService.responseResult(item.getKey(), item.getValue());
                    SocialLogger.info(TAG, "通知业务方回调：scenecode=" + item.getKey());
                }
            }
        } catch (Exception e) {
            SocialLogger.error(TAG, e);
        }

        longLinkSyncService.reportMsgReceived(userId, syncMessage.biz, syncMessage.id);
        SocialLogger.info(TAG, "TlDataManager:responseTlSyncDownMessage:报告sync收到" + syncMessage.biz + syncMessage.id);
    }

    /**
     * 将发送中状态的数据重置为失败
     */
    public void updateSending2Fail() {

        SocialLogger.info(TAG, " 开始重置失败数据");
        if (!SocialDbHelper.isSocialDbCreated(userId)) {
            SocialLogger.info(TAG, " 社交db未创建，不处理了");
            return;
        }
        SocialCardDaoOp cacheObj = UserIndependentCache.getCacheObj(SocialCardDaoOp.class);
        if (cacheObj != null) {
            cacheObj.updateSending2fail(true);
        }
    }

}
