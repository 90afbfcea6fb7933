/*
 * Applies a local-badge action to the cached space: it loads the space by code from the DB cache,
 * sends a feedback request with no callback, advances the fatigue counters whose window includes
 * now, and saves the space back. Unlike AdFeedbackManager, it never checks that adId exists in the
 * space and never gates the upload. It also does not touch per-object behaviors and writes no
 * behavior log.
 */
package com.alipay.android.phone.businesscommon.advertisement.impl;

import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.biz.SpaceUtils;
import com.alipay.android.phone.businesscommon.advertisement.db.AdDBCacheSingleton;
import com.alipay.android.phone.businesscommon.advertisement.executor.AdExecutorService;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.businesscommon.advertisement.util.ServerTimeUtil;
import com.alipay.cdp.common.service.facade.space.domain.SpaceFatigueInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceFeedbackReq;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;

/**
 * 本地角标反馈使用
 */
final class LocalBadgeFeedbackTask implements Runnable {
    /**
     * These just hold the constructor arguments; run reads only behavior, spaceCode and adId.
     */
    final AdFeedbackManager manager;
    final String behavior;
    final String spaceCode;
    final String adId;

    LocalBadgeFeedbackTask(AdFeedbackManager manager, String behavior, String spaceCode,
                           String adId) {
        this.manager = manager;
        this.behavior = behavior;
        this.spaceCode = spaceCode;
        this.adId = adId;
    }

    public final void run() {
        // An empty behavior, spaceCode or adId makes the task a silent no-op.
        if (!TextUtils.isEmpty(behavior) && !TextUtils.isEmpty(spaceCode) && !TextUtils.isEmpty(adId)) {
            SpaceInfo result = SpaceUtils.toSpaceInfo(AdDBCacheSingleton.getInstance()
                .getSpaceInfoByCode(spaceCode));
            // Without a cached space there is nothing to count, so nothing is uploaded either.
            if (result == null) {
                LogUtil2.logWarning("onUserBehaviorFeedbackByLocalBadge local spaceInfo null "
                    + spaceCode);
                return;
            }

            // The request uses the cached space's spaceCode, and any behavior string is uploaded,
            // with no realtime-report flag or rule check.
            SpaceFeedbackReq request = new SpaceFeedbackReq();
            request.spaceCode = result.spaceCode;
            request.behavior = behavior;
            request.spaceObjectId = adId;
            // A null callback, so the result of the upload is not reported back to any caller.
            AdExecutorService.getInstance().sendFeedback(request, null);

            //疲劳行为更新
            if (result.spaceFatigues != null) {
                long now;
                for (SpaceFatigueInfo fatigueInfo : result.spaceFatigues) {
                    if (fatigueInfo == null) {
                        continue;
                    }
                    //开始结束时间
                    now = ServerTimeUtil.getCurrentServerTime();
                    // The window includes both ends; entries outside it are neither changed nor
                    // logged.
                    if (now < fatigueInfo.gmtStart || now > fatigueInfo.gmtEnd) {
                        continue;
                    }
                    // Behavior codes match case-insensitively, while fatigue types must match
                    // exactly. A close, or any other code, changes no counter here but is still
                    // logged.
                    if (AdFeedbackManager.CODE_USER_BEHAVIOR_AD_SHOW.equalsIgnoreCase(behavior)) {
                        // A cumulative show count that never resets.
                        if ("FCLOSE_AFTER_TIMES".equals(fatigueInfo.behavior)) {
                            fatigueInfo.hadShowedTimes++;
                            fatigueInfo.behaviorUpdateTime = ServerTimeUtil.getCurrentServerTime();
                        } else if ("FCLOSE_EVERYDAY_TIMES".equals(fatigueInfo.behavior)) {
                            //查询最后更新时间，是否是同一天，不是则清零
                            if (!SpaceUtils.isSameDay(fatigueInfo.behaviorUpdateTime)) {
                                // Example: 2 shows last updated yesterday become 0 here, then 1
                                // after the increment below.
                                fatigueInfo.hadShowedTimes = 0;
                            }
                            //本次展示+1
                            fatigueInfo.hadShowedTimes++;
                            fatigueInfo.behaviorUpdateTime = ServerTimeUtil.getCurrentServerTime();
                        } else if ("FCLOSE_EVERYWEEK_TIMES".equals(fatigueInfo.behavior)) {
                            //查询最后更新时间，是否是同一周，不是则清零
                            if (!SpaceUtils.isSameWeek(fatigueInfo.behaviorUpdateTime)) {
                                // Weekly reset: a count from an earlier week restarts at 0 before
                                // this show is added.
                                fatigueInfo.hadShowedTimes = 0;
                            }
                            //本次展示+1
                            fatigueInfo.hadShowedTimes++;
                            fatigueInfo.behaviorUpdateTime = ServerTimeUtil.getCurrentServerTime();
                        } else if ("FCLOSE_EVERYMONTH_TIMES".equals(fatigueInfo.behavior)) {
                            //查询最后更新时间，是否是同一月，不是则清零
                            if (!SpaceUtils.isSameMonth(fatigueInfo.behaviorUpdateTime)) {
                                // Monthly reset, with the same pattern as the daily and weekly
                                // cases.
                                fatigueInfo.hadShowedTimes = 0;
                            }
                            //本次展示+1
                            fatigueInfo.hadShowedTimes++;
                            fatigueInfo.behaviorUpdateTime = ServerTimeUtil.getCurrentServerTime();
                        }
                    } else if (AdFeedbackManager.CODE_USER_BEHAVIOR_AD_CLICK
                        .equalsIgnoreCase(behavior)) {
                        // Click fatigue mirrors show fatigue: one cumulative type plus daily,
                        // weekly and monthly resets.
                        if ("FCLOSE_AFTER_CLICK".equals(fatigueInfo.behavior)) {
                            fatigueInfo.hadShowedTimes++;
                            fatigueInfo.behaviorUpdateTime = ServerTimeUtil.getCurrentServerTime();
                        } else if ("FCLOSE_EVERYDAY_CLICK".equals(fatigueInfo.behavior)) {
                            //查询最后更新时间，是否是同一天，不是则清零
                            if (!SpaceUtils.isSameDay(fatigueInfo.behaviorUpdateTime)) {
                                fatigueInfo.hadShowedTimes = 0;
                            }
                            //本次点击+1
                            fatigueInfo.hadShowedTimes++;
                            fatigueInfo.behaviorUpdateTime = ServerTimeUtil.getCurrentServerTime();
                        } else if ("FCLOSE_EVERYWEEK_CLICK".equals(fatigueInfo.behavior)) {
                            //查询最后更新时间，是否是同一周，不是则清零
                            if (!SpaceUtils.isSameWeek(fatigueInfo.behaviorUpdateTime)) {
                                fatigueInfo.hadShowedTimes = 0;
                            }
                            //本次点击+1
                            fatigueInfo.hadShowedTimes++;
                            fatigueInfo.behaviorUpdateTime = ServerTimeUtil.getCurrentServerTime();
                        } else if ("FCLOSE_EVERYMONTH_CLICK".equals(fatigueInfo.behavior)) {
                            //查询最后更新时间，是否是同一月，不是则清零
                            if (!SpaceUtils.isSameMonth(fatigueInfo.behaviorUpdateTime)) {
                                fatigueInfo.hadShowedTimes = 0;
                            }
                            //本次点击+1
                            fatigueInfo.hadShowedTimes++;
                            fatigueInfo.behaviorUpdateTime = ServerTimeUtil.getCurrentServerTime();
                        }
                    }
                    // Logs the configured limit next to the current count for each entry inside
                    // its window.
                    LogUtil2.logMessage("updateSpaceFatigue spaceCode:" + result.spaceCode
                                        + " behavior:" + behavior + " times:"
                                        + fatigueInfo.showTimes + " hadShowedTimes:"
                                        + fatigueInfo.hadShowedTimes);
                }
            }

            // The changed fatigue counters only take effect after this write replaces the cached
            // DB row.
            AdDBCacheSingleton.getInstance().insertOrUpdateSpaceInfo(
                SpaceUtils.toSpaceInfoTable(result), false);
            LogUtil2.logMessage("onUserBehaviorFeedbackByLocalBadge finished," + "spaceCode:"
                                + spaceCode + " adid:" + adId + " behaivor:" + behavior);
        }
    }
}
