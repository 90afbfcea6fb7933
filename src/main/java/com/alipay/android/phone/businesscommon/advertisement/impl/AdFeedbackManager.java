/*
 * Records one user action (show, click or close) on one ad object in a space. It finds the space
 * from the caller, the DB cache or the cached announcement space, may send a feedback request to
 * the server, advances the per-object behavior counters and the per-space fatigue counters, writes
 * a behavior log, and saves the changed space back to the place it came from. Only the page-id
 * lookup runs on the calling thread; everything else runs in one task submitted to
 * AdExecutorService. The counters are changed in place on the resolved SpaceInfo, so a
 * caller-supplied instance is changed too.
 */
package com.alipay.android.phone.businesscommon.advertisement.impl;

import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.biz.AdLocationHelper;
import com.alipay.android.phone.businesscommon.advertisement.biz.SpaceUtils;
import com.alipay.android.phone.businesscommon.advertisement.db.AdDBCacheSingleton;
import com.alipay.android.phone.businesscommon.advertisement.executor.AdExecutorService;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.businesscommon.advertisement.util.RpcHelper2;
import com.alipay.android.phone.businesscommon.advertisement.util.ServerTimeUtil;
import com.alipay.cdp.common.service.facade.space.domain.SpaceFatigueInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceFeedbackReq;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectBehavior;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.monitor.track.TrackIntegrator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder for the feedback entry points; the package-level task classes read its
 * constants.
 */
public final class AdFeedbackManager {
    //服务端上传反馈事件用户行为码
    public static final String           CODE_USER_BEHAVIOR_AD_SHOW             = "AdShow";                        //广告展示
    public static final String           CODE_USER_BEHAVIOR_AD_CLICK            = "AdClick";                       //广告点击
    public static final String           CODE_USER_BEHAVIOR_AD_CLOSE            = "AdClose";                       //广告关闭
    /**
     * Config key; only the exact value "true" makes the CDP_SPM path also write the older
     * openPage/click style log.
     */
    public static final String           CDP_ENABLE_DEPRECATED_MDAP             = "CDP_ENABLE_DEPRECATED_MDAP";
    /**
     * Space code that GtFeedbackTask uses for every map that does not name the asset-change space.
     */
    static final String                  SPACE_CODE_FOR_GUIDE_TOAST_BOX         = "GT_MSG_BOX";
    /**
     * Space code that GtFeedbackTask handles specially: it forwards only behavior and
     * dtlogMonitor, and only when dtlogMonitor contains "__pid_".
     */
    static final String                  SPACE_CODE_FOR_ASSET_CHANGE            = "CDP_CARD";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AdFeedbackManager     instance;
    /**
     * Looked up once when the class loads; it may be null, and the code checks for null before
     * each read.
     */
    private static ConfigService configService = RpcHelper2.getExtService(ConfigService.class);

    private AdFeedbackManager() {
    }

    public static AdFeedbackManager getInstance() {
        if (instance == null) {
            instance = new AdFeedbackManager();
        }
        return instance;
    }

    /**
     * 找到对应广告所在的顺序号
     */
    private static String indexOfObject(SpaceInfo spaceInfo, String adId) {
        //是否有过滤在上报，这里需要用同样的过滤规则
        SpaceInfo tempInfo = new SpaceInfo(spaceInfo);
        // The position is taken in the list returned by SpaceUtils.filterSpaceInfo, not in the raw
        // list. If that list holds A, B, C and adId is C, the result is "2".
        tempInfo = SpaceUtils.filterSpaceInfo(tempInfo, null);
        if (tempInfo.spaceObjectList != null) {
            for (int i = 0; i < tempInfo.spaceObjectList.size(); i++) {
                // An empty adId never matches. A missing or absent list gives null, which callers
                // treat as "no index".
                if (!TextUtils.isEmpty(adId) && adId.equals(tempInfo.spaceObjectList.get(i).objectId)) {
                    return String.valueOf(i);
                }
            }
        }
        return null;
    }

    /**
     * 用户行为反馈
     */
    public final void feedback(final String behavior, final SpaceInfo spaceInfo,
                               final String spaceCode, final String adId,
                               final AdvertisementService.IAdFeedbackCallBack back) {
        // Always passes needClickClose = true, so a close here also updates the close counters.
        userBehaviorFeedback(behavior, spaceInfo, spaceCode, adId, true, back);
    }

    /**
     * 用户行为反馈
     *
     * @param needClickClose AdClose事件时是否需要关闭广告位
     */
    public final void userBehaviorFeedback(final String behavior, SpaceInfo spaceInfo,
                                           final String spaceCode, final String adId,
                                           final boolean needClickClose,
                                           final AdvertisementService.IAdFeedbackCallBack back) {
        //页面id上报
        TrackIntegrator.PageInfo pageInfo = TrackIntegrator.getInstance().getPageMonitorCurrentPageInfo();
        // Read on the calling thread before the task is queued, so it is the page current at call
        // time. It is null when there is no page info or the page has ended.
        final String pageId = (pageInfo != null && !pageInfo.isEnd) ? pageInfo.pageId : null;
        // A final copy is needed because the anonymous Runnable captures it and the parameter
        // itself is not final.
        final SpaceInfo finalSpaceInfo = spaceInfo;

        // All lookup, upload, counter updates, logging and persistence happen inside this single
        // task, in that order.
        AdExecutorService.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                LogUtil2.logMessage("onUserBehaviorFeedback spaceCode:" + spaceCode + " behavior:"
                    + behavior + " adid:" + adId + " needClickClose:" + needClickClose);
                // A blank spaceCode or adId makes the task do nothing except write the log line
                // above.
                if (!StringUtils.isEmpty(spaceCode) && !StringUtils.isEmpty(adId)) {

                    SpaceInfo oldSpaceInfo = finalSpaceInfo;
                    boolean useLocal = false;
                    // Lookup order: first the caller's SpaceInfo, then the DB row for spaceCode.
                    // The announcement space is used only as a last resort, and only when its
                    // spaceCode equals spaceCode.
                    if (oldSpaceInfo == null) {
                        oldSpaceInfo = SpaceUtils.toSpaceInfo(AdDBCacheSingleton.getInstance()
                            .getSpaceInfoByCode(spaceCode));
                    }
                    //使用AnnoucementSpaceInfo作为本地兜底
                    if (oldSpaceInfo == null && AdDBCacheSingleton.getInstance().annoucementSpaceInfo != null) {
                        SpaceInfo annoucementSpaceInfo = AdDBCacheSingleton.getInstance().annoucementSpaceInfo;
                        if (spaceCode.equals(annoucementSpaceInfo.spaceCode)) {
                            oldSpaceInfo = annoucementSpaceInfo;
                            LogUtil2
                                .logMessage("onUserBehaviorFeedback use localSpaceInfo:" + oldSpaceInfo);
                            // This decides where the changed space is saved at the end: the
                            // announcement field instead of the DB table.
                            useLocal = true;
                        }
                    }
                    // A space that is missing or has no objects ends the task silently: no upload,
                    // no counters, no log.
                    if (oldSpaceInfo == null || oldSpaceInfo.spaceObjectList == null
                        || oldSpaceInfo.spaceObjectList.isEmpty()) {
                        return;
                    }
                    SpaceObjectInfo targetSoi = null;
                    try {
                        // The search walks a copy of the list. Null entries are skipped, and
                        // objectId is compared case-insensitively; the first match wins. Any
                        // exception during the search is logged and treated as not found.
                        List<SpaceObjectInfo> tempList = new ArrayList<>(oldSpaceInfo.spaceObjectList);
                        Iterator<SpaceObjectInfo> ite = tempList.iterator();
                        while (ite.hasNext()) {
                            SpaceObjectInfo tempSpaceObjectInfo = ite.next();
                            if (tempSpaceObjectInfo != null
                                && adId.equalsIgnoreCase(tempSpaceObjectInfo.objectId)) {
                                targetSoi = tempSpaceObjectInfo;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        LogUtil2.logError(
                            "onUserBehaviorFeedback() error when getting targetSoi", e);
                    }
                    // An adId that is not in the space stops the task before anything is uploaded,
                    // counted or logged.
                    if (targetSoi == null) {
                        LogUtil2.logWarning("adid invaild " + adId);
                        return;
                    }

                    //********** 
                    //        * 广告上传行为反馈，使能控制逻辑 
                    //        * AdShow由SpaceObjectInfo的showRealtimeReport或广告位的FEEDBACK_SHOWREALTIMEREPORT规则控制
                    //        * AdClick由SpaceObjectInfo的clickRealtimeReport或广告位的FEEDBACK_CLICKREALTIMEREPORT规则控制
                    //        * AdClose由SpaceObjectInfo的closeRealtimeReport或广告位的FEEDBACK_CLOSEREALTIMEREPORT规则控制
                    //        * 其他行为不上传
                    //        * ********* 
                    Boolean needUpload = false;
                    // Behavior codes are matched case-insensitively, so "adshow" counts as a show.
                    // Upload happens when the object's own flag is true or the space has the
                    // matching feedback rule. Any other behavior never uploads, but it still
                    // reaches the logging step below.
                    if (CODE_USER_BEHAVIOR_AD_SHOW.equalsIgnoreCase(behavior)) {
                        if (Boolean.TRUE.booleanValue() == targetSoi.showRealtimeReport
                            || AdLocationHelper.hasRuleType(oldSpaceInfo.feedbackRuleList,
                                "FEEDBACK_SHOWREALTIMEREPORT")) {
                            needUpload = true;
                        }
                    } else if (CODE_USER_BEHAVIOR_AD_CLICK.equalsIgnoreCase(behavior)) {
                        //是否需要上传广告位反馈
                        if (Boolean.TRUE.booleanValue() == targetSoi.clickRealtimeReport
                            || AdLocationHelper.hasRuleType(oldSpaceInfo.feedbackRuleList,
                                "FEEDBACK_CLICKREALTIMEREPORT")) {
                            needUpload = true;
                        }
                    } else if (CODE_USER_BEHAVIOR_AD_CLOSE.equalsIgnoreCase(behavior)) {
                        if (Boolean.TRUE.booleanValue() == targetSoi.closeRealtimeReport
                            || AdLocationHelper.hasRuleType(oldSpaceInfo.feedbackRuleList,
                                "FEEDBACK_CLOSEREALTIMEREPORT")) {
                            needUpload = true;
                        }
                    } else {
                        needUpload = Boolean.FALSE;
                    }

                    // The callback goes only to sendFeedback, so when no upload is needed this
                    // class never invokes it.
                    if (needUpload) {
                        SpaceFeedbackReq request = new SpaceFeedbackReq();
                        request.spaceCode = spaceCode;
                        request.behavior = behavior;
                        request.extInfos = targetSoi.logExtInfo;
                        request.spaceObjectId = targetSoi.objectId;
                        request.mrpRuleId = targetSoi.mrpRuleId;
                        AdExecutorService.getInstance().sendFeedback(request, back);
                    }
                    //更新广告的行为状态
                    if (targetSoi.behaviors != null && !targetSoi.behaviors.isEmpty()) {
                        for (SpaceObjectBehavior behaviorInfo : targetSoi.behaviors) {
                            if (CODE_USER_BEHAVIOR_AD_CLICK.equalsIgnoreCase(behavior)) {
                                // A running total that never resets, counting the clicks so far
                                // for this object.
                                if ("CLOSE_AFTER_CLICK".equalsIgnoreCase(behaviorInfo.behavior)) {
                                    //本次点击后，需要刷新次数，否则下次在位的时候，这里的次数就是错误的
                                    behaviorInfo.hadShowedTimes++;
                                    behaviorInfo.behaviorUpdateTime = ServerTimeUtil.getCurrentServerTime();
                                } else if ("CLOSE_EVERYDAY_CLICK".equalsIgnoreCase(behaviorInfo.behavior)) {
                                    //查询最后更新时间，是否是同一天，不是则清零
                                    if (!SpaceUtils.isSameDay(behaviorInfo.behaviorUpdateTime)) {
                                        behaviorInfo.hadShowedTimes = 0;
                                    }
                                    // Example: an entry last updated yesterday with 3 clicks is
                                    // reset to 0 and then becomes 1. An entry already updated
                                    // today goes from 3 to 4.
                                    behaviorInfo.hadShowedTimes++;
                                    behaviorInfo.behaviorUpdateTime = ServerTimeUtil.getCurrentServerTime();
                                } else if ("CLOSE_AFTER_JUMP".equalsIgnoreCase(behaviorInfo.behavior)) {
                                    // Jump-based closing only sets a flag; it keeps no count and
                                    // no timestamp.
                                    behaviorInfo.jumpedByUser = true;
                                }
                            } else if (CODE_USER_BEHAVIOR_AD_SHOW.equalsIgnoreCase(behavior)) {
                                // A running total of shows that never resets, unlike the daily
                                // variant below.
                                if ("CLOSE_AFTER_TIMES".equalsIgnoreCase(behaviorInfo.behavior)) {
                                    //本次展示后，需要刷新次数，否则下次在位的时候，这里的次数就是错误的
                                    behaviorInfo.hadShowedTimes++;
                                    behaviorInfo.behaviorUpdateTime = ServerTimeUtil.getCurrentServerTime();
                                } else if ("CLOSE_EVERYDAY_TIMES".equalsIgnoreCase(behaviorInfo.behavior)) {
                                    //查询最后更新时间，是否是同一天，不是则清零
                                    if (!SpaceUtils.isSameDay(behaviorInfo.behaviorUpdateTime)) {
                                        behaviorInfo.hadShowedTimes = 0;
                                    }
                                    //本次展示+1
                                    behaviorInfo.hadShowedTimes++;
                                    behaviorInfo.behaviorUpdateTime = ServerTimeUtil.getCurrentServerTime();
                                }
                            } else if (CODE_USER_BEHAVIOR_AD_CLOSE.equalsIgnoreCase(behavior)) {
                                // With needClickClose false, a close is still uploaded and logged
                                // but changes no per-object state.
                                if (needClickClose) {
                                    if ("CLOSE_AFTER_SHUT".equalsIgnoreCase(behaviorInfo.behavior)) {
                                        // A user shut is recorded only as a flag, with no count.
                                        behaviorInfo.closedByUser = true;
                                    }
                                    // Both close types count closes. Only the daily type first
                                    // resets the count when the last update was on an earlier day.
                                    if ("CLOSE_AFTER_CLOSE".equalsIgnoreCase(behaviorInfo.behavior)
                                        || "CLOSE_EVERYDAY_CLOSE"
                                            .equalsIgnoreCase(behaviorInfo.behavior)) {
                                        if ("CLOSE_EVERYDAY_CLOSE"
                                            .equalsIgnoreCase(behaviorInfo.behavior)) {
                                            if (!SpaceUtils.isSameDay(behaviorInfo.behaviorUpdateTime)) {
                                                behaviorInfo.hadShowedTimes = 0;
                                            }
                                        }
                                        //本次关闭+1
                                        behaviorInfo.hadShowedTimes++;
                                        behaviorInfo.behaviorUpdateTime = ServerTimeUtil.getCurrentServerTime();
                                    }
                                }
                            }
                        }
                    }
                    //疲劳行为更新
                    if (oldSpaceInfo.spaceFatigues != null && !oldSpaceInfo.spaceFatigues.isEmpty()) {
                        long now;
                        for (SpaceFatigueInfo fatigueInfo : oldSpaceInfo.spaceFatigues) {
                            if (fatigueInfo == null) {
                                continue;
                            }
                            //开始结束时间
                            now = ServerTimeUtil.getCurrentServerTime();
                            // The active window includes both ends: an entry counts when gmtStart
                            // <= now <= gmtEnd.
                            if (now < fatigueInfo.gmtStart || now > fatigueInfo.gmtEnd) {
                                continue;
                            }
                            if (CODE_USER_BEHAVIOR_AD_SHOW.equalsIgnoreCase(behavior)) {
                                // A cumulative count that never resets. The daily, weekly and
                                // monthly variants below first zero the count when the last update
                                // falls in an earlier period.
                                if ("FCLOSE_AFTER_TIMES".equals(fatigueInfo.behavior)) {
                                    //本次展示后，需要刷新次数，否则下次在位的时候，这里的次数就是错误的
                                    fatigueInfo.hadShowedTimes++;
                                    fatigueInfo.behaviorUpdateTime = ServerTimeUtil
                                        .getCurrentServerTime();
                                } else if ("FCLOSE_EVERYDAY_TIMES".equals(fatigueInfo.behavior)) {
                                    //查询最后更新时间，是否是同一天，不是则清零
                                    if (!SpaceUtils.isSameDay(fatigueInfo.behaviorUpdateTime)) {
                                        fatigueInfo.hadShowedTimes = 0;
                                    }
                                    //本次展示+1
                                    fatigueInfo.hadShowedTimes++;
                                    fatigueInfo.behaviorUpdateTime = ServerTimeUtil
                                        .getCurrentServerTime();
                                } else if ("FCLOSE_EVERYWEEK_TIMES".equals(fatigueInfo.behavior)) {
                                    //查询最后更新时间，是否是同一周，不是则清零
                                    if (!SpaceUtils.isSameWeek(fatigueInfo.behaviorUpdateTime)) {
                                        // Example: 5 shows logged last week become 0 and then 1 on
                                        // the first show of this week.
                                        fatigueInfo.hadShowedTimes = 0;
                                    }
                                    //本次展示+1
                                    fatigueInfo.hadShowedTimes++;
                                    fatigueInfo.behaviorUpdateTime = ServerTimeUtil
                                        .getCurrentServerTime();
                                } else if ("FCLOSE_EVERYMONTH_TIMES".equals(fatigueInfo.behavior)) {
                                    //查询最后更新时间，是否是同一月，不是则清零
                                    if (!SpaceUtils.isSameMonth(fatigueInfo.behaviorUpdateTime)) {
                                        fatigueInfo.hadShowedTimes = 0;
                                    }
                                    //本次展示+1
                                    fatigueInfo.hadShowedTimes++;
                                    fatigueInfo.behaviorUpdateTime = ServerTimeUtil
                                        .getCurrentServerTime();
                                }
                            } else if (CODE_USER_BEHAVIOR_AD_CLICK.equalsIgnoreCase(behavior)) {
                                // Click fatigue mirrors show fatigue: one cumulative type and
                                // three period-reset types.
                                if ("FCLOSE_AFTER_CLICK".equals(fatigueInfo.behavior)) {
                                    //本次点击后，需要刷新次数，否则下次在位的时候，这里的次数就是错误的
                                    fatigueInfo.hadShowedTimes++;
                                    fatigueInfo.behaviorUpdateTime = ServerTimeUtil
                                        .getCurrentServerTime();
                                } else if ("FCLOSE_EVERYDAY_CLICK".equals(fatigueInfo.behavior)) {
                                    //查询最后更新时间，是否是同一天，不是则清零
                                    if (!SpaceUtils.isSameDay(fatigueInfo.behaviorUpdateTime)) {
                                        fatigueInfo.hadShowedTimes = 0;
                                    }
                                    //本次点击+1
                                    fatigueInfo.hadShowedTimes++;
                                    fatigueInfo.behaviorUpdateTime = ServerTimeUtil
                                        .getCurrentServerTime();
                                } else if ("FCLOSE_EVERYWEEK_CLICK".equals(fatigueInfo.behavior)) {
                                    //查询最后更新时间，是否是同一周，不是则清零
                                    if (!SpaceUtils.isSameWeek(fatigueInfo.behaviorUpdateTime)) {
                                        fatigueInfo.hadShowedTimes = 0;
                                    }
                                    //本次点击+1
                                    fatigueInfo.hadShowedTimes++;
                                    fatigueInfo.behaviorUpdateTime = ServerTimeUtil
                                        .getCurrentServerTime();
                                } else if ("FCLOSE_EVERYMONTH_CLICK".equals(fatigueInfo.behavior)) {
                                    //查询最后更新时间，是否是同一月，不是则清零
                                    if (!SpaceUtils.isSameMonth(fatigueInfo.behaviorUpdateTime)) {
                                        fatigueInfo.hadShowedTimes = 0;
                                    }
                                    //本次点击+1
                                    fatigueInfo.hadShowedTimes++;
                                    fatigueInfo.behaviorUpdateTime = ServerTimeUtil
                                        .getCurrentServerTime();
                                }
                            }
                            // Logged for every entry inside its window, even when no type matched
                            // and nothing changed.
                            LogUtil2
                                .logMessage("updateSpaceFatigue spaceCode:" + oldSpaceInfo.spaceCode
                                            + " behavior:" + behavior + " times:"
                                            + fatigueInfo.showTimes + " hadShowedTimes:"
                                            + fatigueInfo.hadShowedTimes);
                        }//遍历疲劳Info
                    }

                    // 有CDP_SPM时按spm上报（配置开启时同时进行mdap上报），否则按mdap上报
                    Map<String, String> map = oldSpaceInfo.extInfo;
                    // Only a non-empty CDP_SPM entry in the space's extInfo selects the SPM log;
                    // otherwise the older param-based log below is written.
                    boolean hasValidSpmid = map != null && !TextUtils.isEmpty(map.get("CDP_SPM")) ? true : false;
                    if (hasValidSpmid) {
                        boolean enableDeprecatedMdap = false;
                        // When the config service is missing, the extra older-style log stays off.
                        if (configService == null) {
                            LogUtil2.logWarning("configService == null");
                        } else {
                            enableDeprecatedMdap = TextUtils.equals(configService.getConfig(CDP_ENABLE_DEPRECATED_MDAP), "true");
                        }
                        if(enableDeprecatedMdap) {
                            // Fills the same fields as the non-SPM branch below, so both paths
                            // produce the same older-style record. Like that branch, it carries no
                            // page id.
                            Behavor deprecatedBehavor = new Behavor();
                            deprecatedBehavor.setParam1(targetSoi.objectId);
                            // Computed by filtering the space again; a null index leaves param2
                            // unset.
                            String adIndex = indexOfObject(oldSpaceInfo, targetSoi.objectId);
                            if (!TextUtils.isEmpty(adIndex)) {
                                deprecatedBehavor.setParam2(adIndex);
                            }
                            deprecatedBehavor.setParam3(oldSpaceInfo.spaceCode);
                            if (targetSoi.logExtInfo != null && !targetSoi.logExtInfo.isEmpty()) {
                                for (Map.Entry<String, String> entry : targetSoi.logExtInfo.entrySet()) {
                                    if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                                        deprecatedBehavor.addExtParam(entry.getKey(), entry.getValue());
                                    }
                                }
                            }

                            deprecatedBehavor.setBehaviourPro(SpaceUtils.getLogBusinessKey("Promotion", targetSoi.bizExtInfo));
                            deprecatedBehavor.setLoggerLevel(1);
                            // In the older-style records the seed id is the behavior code itself,
                            // such as "AdClick".
                            deprecatedBehavor.setSeedID(behavior);

                            if (CODE_USER_BEHAVIOR_AD_CLICK.equalsIgnoreCase(behavior)) {
                                    LoggerFactory.getBehavorLogger().click(deprecatedBehavor);
                            }else if (CODE_USER_BEHAVIOR_AD_SHOW.equalsIgnoreCase(behavior)) {
                                    // A show is logged as openPage in the older style but as an
                                    // "exposure" event in the SPM log.
                                    LoggerFactory.getBehavorLogger().openPage(deprecatedBehavor);
                            } else if (CODE_USER_BEHAVIOR_AD_CLOSE.equalsIgnoreCase(behavior)) {
                                    LoggerFactory.getBehavorLogger().click(deprecatedBehavor);
                            } else {
                                LogUtil2.logWarning("Not supportive behaior:" + behavior);
                            }
                            LogUtil2.logMessage("mdapReport spaceCode:"
                                + oldSpaceInfo.spaceCode + " adid:"
                                + targetSoi.objectId + " behavior:"
                                + behavior + " logExtinfo:" + targetSoi.logExtInfo + " adIndex:" + adIndex);
                        }

                        // The SPM record puts space code, ad id, behavior and index into ext
                        // params instead of param1 to param3.
                        Behavor behavor = new Behavor();
                        behavor.addExtParam("spaceCode", oldSpaceInfo.spaceCode);
                        behavor.addExtParam("adId", targetSoi.objectId);
                        behavor.addExtParam("behavior", behavior);

                        String adIndex = indexOfObject(oldSpaceInfo, targetSoi.objectId);
                        // Unlike param2 in the older style, the key is added here even when the
                        // index is null.
                        behavor.addExtParam("adIndex", adIndex);

                        // Ext-info entries with an empty key or a null value are dropped.
                        if (targetSoi.logExtInfo != null && !targetSoi.logExtInfo.isEmpty()) {
                            for (Map.Entry<String, String> entry : targetSoi.logExtInfo.entrySet()) {
                                if (!TextUtils.isEmpty(entry.getKey())
                                    && entry.getValue() != null) {
                                    behavor.addExtParam(entry.getKey(), entry.getValue());
                                }
                            }
                        }

                        // The seed id is the CDP_SPM value. extInfo is known to be non-null here
                        // because hasValidSpmid checked it.
                        behavor.setSeedID(oldSpaceInfo.extInfo.get("CDP_SPM"));

                        behavor.setBehaviourPro(SpaceUtils.getLogBusinessKey("Promotion",
                            targetSoi.bizExtInfo));
                        behavor.setLoggerLevel(1);
                        // Only the SPM record carries the page id captured before the task was
                        // queued.
                        behavor.setPageId(pageId);

                        if (CODE_USER_BEHAVIOR_AD_CLICK.equalsIgnoreCase(behavior)) {
                            LoggerFactory.getBehavorLogger().click(behavor);
                        } else if (CODE_USER_BEHAVIOR_AD_SHOW.equalsIgnoreCase(behavior)) {
                            // A show becomes an "exposure" event, while click and close both go
                            // through click().
                            LoggerFactory.getBehavorLogger().event("exposure", behavor);
                        } else if (CODE_USER_BEHAVIOR_AD_CLOSE.equalsIgnoreCase(behavior)) {
                            LoggerFactory.getBehavorLogger().click(behavor);

                        } else {
                            LogUtil2.logWarning("Not supportive behaior:" + behavor);
                        }
                        LogUtil2.logMessage("spmReport spaceCode:"
                            + oldSpaceInfo.spaceCode + " adid:"
                            + targetSoi.objectId + " spmId:" + behavor.getSeedID() + " behavior:"
                            + behavior + " logExtInfo:" + targetSoi.logExtInfo + " adIndex:" + adIndex + " pageId:" + pageId);
                    } else {
                        //openPage/click上报使用
                        Behavor behavor = new Behavor();
                        // param1 is the object id, param2 its filtered index (only when present),
                        // and param3 the space code.
                        behavor.setParam1(targetSoi.objectId);

                        String adIndex = indexOfObject(oldSpaceInfo, targetSoi.objectId);
                        if (!TextUtils.isEmpty(adIndex)) {
                            behavor.setParam2(adIndex);
                        }
                        behavor.setParam3(oldSpaceInfo.spaceCode);

                        if (targetSoi.logExtInfo != null && !targetSoi.logExtInfo.isEmpty()) {
                            for (Map.Entry<String, String> entry : targetSoi.logExtInfo.entrySet()) {
                                if (!TextUtils.isEmpty(entry.getKey())
                                    && entry.getValue() != null) {
                                    behavor.addExtParam(entry.getKey(), entry.getValue());
                                }
                            }
                        }

                        behavor.setBehaviourPro(SpaceUtils.getLogBusinessKey("Promotion",
                            targetSoi.bizExtInfo));
                        behavor.setLoggerLevel(1);
                        // The seed id is the behavior code, and the logger method is chosen by the
                        // same show/click/close mapping as the older-style SPM extra.
                        behavor.setSeedID(behavior);

                        if (CODE_USER_BEHAVIOR_AD_CLICK.equalsIgnoreCase(behavior)) {
                            LoggerFactory.getBehavorLogger().click(behavor);
                        }else if (CODE_USER_BEHAVIOR_AD_SHOW.equalsIgnoreCase(behavior)) {
                            LoggerFactory.getBehavorLogger().openPage(behavor);
                        } else if (CODE_USER_BEHAVIOR_AD_CLOSE.equalsIgnoreCase(behavior)) {
                            LoggerFactory.getBehavorLogger().click(behavor);
                        } else {
                            LogUtil2.logWarning("Not supportive behaior:" + behavior);
                        }
                        LogUtil2.logMessage("mdapReport spaceCode:"
                            + oldSpaceInfo.spaceCode + " adid:"
                            + targetSoi.objectId + " behavior:"
                            + behavior + " logExtinfo:" + targetSoi.logExtInfo + " adIndex:" + adIndex);
                    }
                    // 保存更新后的广告位信息
                    if (!useLocal) {
                        // Writes the changed counters back so later display checks see them. A
                        // space that came from the announcement fallback replaces the in-memory
                        // announcement instead of a DB row.
                        AdDBCacheSingleton.getInstance().insertOrUpdateSpaceInfo(
                            SpaceUtils.toSpaceInfoTable(oldSpaceInfo), false);
                    } else {
                        AdDBCacheSingleton.getInstance().setAnnoucementSpaceInfo(oldSpaceInfo);
                    }
                }
            }
        });
    }
    
    /**
     * Used when only codes are known: the space is loaded inside the task, there is no callback,
     * and close counters do update.
     */
    public final void feedbackByCode(String userBehaviorCode, String spaceCode,
                                     String spaceObjectId) {
        this.userBehaviorFeedback(userBehaviorCode, null, spaceCode, spaceObjectId, true, null);
    }

}
