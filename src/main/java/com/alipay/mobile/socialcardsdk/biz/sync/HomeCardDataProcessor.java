/*
 * Turns downstream sync messages for one user into stored home cards and sends change
 * notifications. handleSyncMessage parses the JSON batch and decodes each protobuf item into a
 * SyncFeedVO. It dedups general cards and category cards with mergeCard, writes each list through
 * updateNormalCards and advances the stored last query time. Finally it acknowledges the message
 * through longLinkSyncService. notifyRemindChanged and notifySceneCodes publish remind changes
 * through notificationService. Both services are looked up once in the constructor and shared by
 * all calls.
 */
package com.alipay.mobile.socialcardsdk.biz.sync;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.CategoryPbVO;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.FeedPBVO;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.socialcardsdk.biz.Model.SyncFeedVO;
import com.alipay.mobile.socialcardsdk.bizdata.data.HomeCardDaoOp;
import com.alipay.mobile.socialcardsdk.bizdata.data.HomeMsgSpOp;
import com.alipay.mobile.socialcardsdk.bizdata.model.card.HomeCard;
import com.alipay.mobile.socialcardwidget.utils.DataConvertUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Description: Feed数据处理类
 */
public final class HomeCardDataProcessor {
    /**
     * handleSyncMessage rejects messages whose userId differs from this value. The same value
     * selects the per-user DAO and the stored last query time.
     */
    public final String userId;
    public final LongLinkSyncService longLinkSyncService;
    public final DataSetNotificationService notificationService;

    /**
     * Both services come from the framework's service registry; notificationService may be null
     * and is checked before each use.
     */
    public HomeCardDataProcessor(String userId) {
        this.userId = userId;
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        longLinkSyncService = (LongLinkSyncService) microApplicationContext
                .findServiceByInterface(LongLinkSyncService.class.getName());
        notificationService = (DataSetNotificationService) microApplicationContext
                .findServiceByInterface(DataSetNotificationService.class.getName());

    }

    /**
     * 提取traceId
     */
    public static String extractTraceId(String extend) {
        // Returns the "traceId" string of a JSON object. It returns null when extend is null or
        // empty, when the key is missing, or when extend fails to parse as an object; parse errors
        // are logged and swallowed.
        try {
            if (!TextUtils.isEmpty(extend)) {
                JSONObject jsonObject = JSON.parseObject(extend);
                if (jsonObject != null) {
                    return jsonObject.getString("traceId");
                }
            }
        } catch (Exception e) {
            SocialLogger.error("casd_HomeCardDataProcesser", e);
        }
        return null;
    }

    /**
     * 保证sync下发的card的唯一性
     */
    private static void mergeCard(HomeCard homeCard, List<HomeCard> sourceList) {
        // Keeps at most one card per HomeCard.equals identity in sourceList. Example: the list
        // holds card X with lastModifyTime 100. Merging X with 150 replaces it, while merging X
        // with 100 or 90 keeps the first, so ties favour the earlier item in the batch.
        if (homeCard == null) {
            return;
        }
        int index = sourceList.indexOf(homeCard);
        if (index == -1) {
            // 不存在的直接加入
            sourceList.add(homeCard);
        } else {
            HomeCard prevCard = sourceList.get(index);
            //存在的做时间比较，时间晚的覆盖时间早的
            if (prevCard.lastModifyTime < homeCard.lastModifyTime) {
                sourceList.set(index, homeCard);
                SocialLogger.info("casd_HomeCardDataProcesser", " 替换为本包中更加新的card ");
            } else {
                //前面的不早于后面的，忽略掉
                SocialLogger.error("casd_HomeCardDataProcesser", " 本包中下发了时间更早的同个card，忽略掉");
            }
        }
    }

    /**
     * An empty list skips the DAO lookup entirely. handleSyncMessage passes type 2 for general
     * cards and 1 for local category cards. When no DAO is cached for userId, the cards are only
     * logged.
     */
    private void updateNormalCards(List<HomeCard> normalCards, int type, long lastQueryTime) {
        if (!normalCards.isEmpty()) {
            HomeCardDaoOp homeCardDaoOp = UserIndependentCache.getCacheObj(userId, HomeCardDaoOp.class);
            // homeCardDaoOp可能为null，这边应该打日志
            if (homeCardDaoOp != null) {
                homeCardDaoOp.updateSyncNoramlCard(normalCards, type, lastQueryTime, userId);
            } else {
                SocialLogger.error("casd_HomeCardDataProcesser", " homecarddaoop is null must be something wrong");
            }
        }
    }

    public final void handleSyncMessage(SyncMessage syncMessage) {
        // 接收sync消息解析
        // 其他用户的消息，拦截住不处理
        if (!TextUtils.equals(userId, syncMessage.userId)) {
            SocialLogger.error("casd_HomeCardDataProcesser", "HomeCardDataProcessor:responseScSyncTopAndUpdate:接收sync消息错误 currentUserId =" + userId + "; msgUserId =" + syncMessage.userId);
            return;
        }
        try {
            // msgData must be a JSON array whose elements carry the payload "pl" and the flag
            // "isB". A missing or malformed msgData raises an exception that the catch below logs.
            JSONArray jsonArray = JSON.parseArray(syncMessage.msgData);
            Wire wire = new Wire();
            byte[] generalData;
            SyncFeedVO syncFeedVO;
            int size = jsonArray.size();
            //一般信息卡、本地分组信息卡处理
            ArrayList<HomeCard> generalHomeCards = new ArrayList<HomeCard>(size);
            ArrayList<HomeCard> localCategoryCards = new ArrayList<HomeCard>(size);
            FeedPBVO feedPBVO;
            // Tracks the largest feed createTime among accepted "A" items; 0 means none has been
            // seen.
            long createTime = 0;
            for (int i = 0; i < size; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);//一条消息
                String generalPb = jsonObj.getString("pl");//消息体
                String isBson = jsonObj.getString("isB");//是否proto编码
                // Only items flagged "1" are Base64-decoded and parsed with Wire; items with any
                // other flag value are skipped.
                if ("1".equals(isBson)) {
                    generalData = Base64.decode(generalPb, Base64.DEFAULT);
                    syncFeedVO = wire.parseFrom(generalData, SyncFeedVO.class);// 每个卡片内容
                    SocialLogger.error("casd_HomeCardDataProcesser", " 收到sync op =" + syncFeedVO.op);
                    // Op "A" adds or updates a general card from feed, and "UC" updates a local
                    // category card from category. Any other op is ignored.
                    if (TextUtils.equals(syncFeedVO.op, "A")) {
                        //新增或者更新
                        if (syncFeedVO.feed == null) {
                            SocialLogger.error("casd_HomeCardDataProcesser", " card sync 下发的feed 为空");
                        } else {
                            // A missing ct becomes 0 before conversion.
                            long ct = syncFeedVO.ct == null ? 0 : syncFeedVO.ct;
                            // Cards without a clientId are logged and dropped before they reach
                            // the merge.
                            if (TextUtils.isEmpty(syncFeedVO.feed.clientId)) {
                                //业务原因log出来
                                SocialLogger.error("casd_HomeCardDataProcesser", (" card 下发了主键为空的卡片,cardId ：" + syncFeedVO.feed.feedId));
                            } else {
                                if (syncFeedVO.feed.createTime != null && syncFeedVO.feed.createTime > createTime) {
                                    createTime = syncFeedVO.feed.createTime;
                                }
                                feedPBVO = syncFeedVO.feed;
                                String traceId = extractTraceId(syncFeedVO.extend);
                                //对下发的卡片进行去重，merge
                                mergeCard(HomeCard.createHomeCard(DataConvertUtil.convertVo2DbModel(feedPBVO, ct, 0, 0L, traceId)), generalHomeCards);
                            }
                        }
                    } else if (TextUtils.equals(syncFeedVO.op, "UC")) {
                        //更新本地分组信息
                        if (syncFeedVO.category == null) {
                            SocialLogger.error("casd_HomeCardDataProcesser", " 栏目card sync 下发的栏目卡片category为空");
                        } else {
                            long ct = syncFeedVO.ct == null ? 0 : syncFeedVO.ct;
                            if (TextUtils.isEmpty(syncFeedVO.category.clientId)) {
                                //业务原因log出来
                                SocialLogger.error("casd_HomeCardDataProcesser", (" 栏目card 下发了主键为空的卡片,cardId ：" + syncFeedVO.category.feedId));
                            } else {
                                CategoryPbVO categoryPbVO = syncFeedVO.category;
                                String traceId = extractTraceId(syncFeedVO.extend);
                                //merge
                                mergeCard(HomeCard.createHomeCard(DataConvertUtil.convertVo2DbModel(categoryPbVO, ct, 0, 0L, traceId)), localCategoryCards);
                            }
                        }
                    }
                }
            }

            //更新操作
            final long lastQueryTime = HomeMsgSpOp.getLastQueryTime(userId);
            updateNormalCards(generalHomeCards, 2, lastQueryTime);
            updateNormalCards(localCategoryCards, 1, lastQueryTime);
            if (createTime > 0 && createTime > lastQueryTime) {
                HomeMsgSpOp.setLastQueryTime(createTime, userId);
            }
        } catch (Exception ex) {
            SocialLogger.error("casd_HomeCardDataProcesser_normalCardUpdate", ex);
        }
        //上行响应
        longLinkSyncService.reportMsgReceived(userId, syncMessage.biz, syncMessage.id);
        SocialLogger.info("casd_HomeCardDataProcesser_normalCardUpdate", "TlDataManager:responseScSyncNormalCardaAddUpdate:报告sync收到" + syncMessage.biz + syncMessage.id);
    }

    public final void notifyRemindChanged(HashSet<String> remindContentIds) {
        // Sends one "changed" notification per content id, passing the id both as the key and as
        // the extra value. Without the service, nothing is sent.
        if (notificationService != null) {
            //通知变更了，在Card上
            for (String contentId : remindContentIds) {
                notificationService.notifyChange("homecarddb", "remind", contentId, "changed", 3, contentId);
                SocialLogger.info("casd_HomeCardDataProcesser", " 提醒" + contentId + " 更新了");
            }
        }
    }

    /**
     * Tells the pages of each scene that its reminds changed (content://homecarddb/remind/scene,
     * e.g. remind/LFC); "all" reaches every remind page. Nothing is sent without the service.
     */
    public final void notifySceneCodes(HashSet<String> sceneCodes) {
        // A null sceneCodes set also sends nothing; each code is passed both as the key and as the
        // extra value.
        if (notificationService != null && sceneCodes != null) {
            for (String sceneCode : sceneCodes) {
                notificationService.notifyChange("homecarddb", "remind", sceneCode, "changed", 3, sceneCode);
            }
        }
    }
}
