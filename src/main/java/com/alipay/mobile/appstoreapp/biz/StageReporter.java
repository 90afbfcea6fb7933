/*
 * Sends the current user's per-stage app ordering to the server and records the returned data
 * versions locally. reportStages is the entry point: it claims the reporting flag, asks
 * shouldReportStages whether any stage needs sending, builds the request from stored stage views,
 * calls userRankReport and then updates those views. Building, checking and updating all hold the
 * instance lock, which also guards the flag.
 */
package com.alipay.mobile.appstoreapp.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.appstoreapp.manager.RpcPbUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.domain.StageViewEntity;
import com.alipay.mobile.framework.service.ext.openplatform.persist.OpenplatformConfig;
import com.alipay.mobile.framework.service.ext.openplatform.persist.OpenplatformDaoHelper;
import com.alipay.mobileappconfig.biz.rpc.model.app.UserRankReportReq;
import com.alipay.mobileappconfig.biz.rpc.model.app.UserRankReportRes;
import com.alipay.mobileappconfig.core.model.stage.UserStageRank;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StageReporter {
    private final String tag = "StageReporter";
    /**
     * Set while a report is in flight; each return path of reportStages after claiming it sets it
     * back to false.
     */
    public volatile Boolean reporting = false;
    /**
     * Compared with the start time of a finished report to decide whether its stages may drop
     * their need-report mark.
     */
    public long lastReportTime = 0;

    private synchronized UserRankReportReq buildUserRankReportReq(String userId, List<String> list, int reportType) {
        UserRankReportReq userRankReportReq = new UserRankReportReq();
        ArrayList arrayList = new ArrayList();
        for (String stageCode : list) {
            // Stages without a stored view are left out of the request.
            StageViewEntity stageViewEntity = OpenplatformDaoHelper.getStageViewEntity(userId, stageCode);
            if (stageViewEntity != null) {
                UserStageRank userStageRank = new UserStageRank();
                userStageRank.stageCode = stageCode;
                List emptyList = new ArrayList();
                List parseArray;

                try {
                    parseArray = JSON.parseArray(stageViewEntity.getAppList(), String.class);
                } catch (Exception e) {
                    LogCatLog.d("StageReporter", "parseArray error, secStageCode" + stageCode);
                    // Bad JSON falls back to an empty list, so the stage is still reported; a null
                    // list is tolerated by removeAppFromList and the log below.
                    parseArray = emptyList;
                }
                String timeLimitApp = stageViewEntity.getTimeLimitApp();

                // The time-limited app is taken out of the ordered list before that list is
                // reported.
                boolean timeLimitAppRemoved = removeAppFromList(parseArray, timeLimitApp);

                boolean clearTimeLimit = false;
                // Type 0 always clears the stored time-limit app but still reports it, and type 1
                // never clears it. Any other type drops it from the report when it is empty or was
                // found in the list, and otherwise clears it while still reporting it. Example
                // with time-limit app A and list [B, A]: type 2 sends [B] with no timeLimitInfo,
                // while type 0 sends [B] with timeLimitInfo 1:A and clears A.
                switch (reportType) {
                    case 0:
                        clearTimeLimit = true;
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(timeLimitApp)) {
                            clearTimeLimit = false;
                            break;
                        }
                        break;
                    default:
                        if (TextUtils.isEmpty(timeLimitApp) || timeLimitAppRemoved) {
                            timeLimitApp = null;
                            break;
                        }
                        clearTimeLimit = true;
                        break;
                }

                if (clearTimeLimit) {
                    VariableHolder.timeLimitAppId = "";
                    // The clear uses the user id from VariableHolder and the view's second stage
                    // code, not the loop's stage code.
                    OpenplatformDaoHelper.clearTimeLimitApp(VariableHolder.getUserId6(), stageViewEntity.getSecondStageCode());
                }
                userStageRank.timeLimitInfo = !TextUtils.isEmpty(timeLimitApp) ? String.format("1:%s", new Object[]{timeLimitApp}) : null;
                userStageRank.appIdList = parseArray;
                userStageRank.dataVersion = stageViewEntity.getDataVersion();
                userStageRank.reportType = reportType;
                arrayList.add(userStageRank);
                if (parseArray != null) {
                    LogCatLog.d("StageReporter", "userStageRank.appIdList: " + parseArray.toString());
                } else {
                    LogCatLog.d("StageReporter", "userStageRank.appIdList is null");
                }
            }
        }
        userRankReportReq.userStageRankList = arrayList;
        userRankReportReq.platform = "ANDROID";
        return userRankReportReq;
    }

    private void updateStageViewsAfterReport(List<String> list, String userId, long reportTime, UserRankReportRes userRankReportRes) {
        for (String stageCode : list) {
            // Stages absent from the server's version map keep their stored state untouched.
            if (userRankReportRes.dataVersionMap.containsKey(stageCode)) {
                StageViewEntity stageViewEntity = OpenplatformDaoHelper.getStageViewEntity(userId, stageCode);
                stageViewEntity.setDataVersion((String) userRankReportRes.dataVersionMap.get(stageCode));

                // Need-report is cleared only if no later report time is recorded; version, report
                // time and type are stored either way.
                if (this.lastReportTime <= reportTime) {
                    stageViewEntity.setNeedReport(false);
                }
                stageViewEntity.setLastReportTime(reportTime);
                stageViewEntity.setReportType(0);
                OpenplatformDaoHelper.saveStageViews(stageViewEntity);
                LogCatLog.d("StageReporter", "user rank report, stageCode:" + stageCode + ",version:" + ((String) userRankReportRes.dataVersionMap.get(stageCode)));
            }
        }
    }

    /**
     * Removes only the last occurrence of appId, scanning from the end, and reports whether
     * anything was removed; a null or empty list or an empty id returns false. Example: [A, B, A]
     * with A becomes [A, B].
     */
    private static boolean removeAppFromList(List<String> list, String appId) {
        int size;
        boolean removed = false;
        if (list != null) {
            size = list.size();
        } else {
            size = 0;
        }
        if (!TextUtils.isEmpty(appId) && size > 0) {
            for (int index = size - 1; index >= 0; index--) {
                if (TextUtils.equals((CharSequence) list.get(index), appId)) {
                    list.remove(index);
                    removed = true;
                    break;
                }
            }
        }
        return removed;
    }


    /**
     * 看用户的阶段 有没有改变 or 是否需要上报
     */
    private boolean shouldReportStages(List<String> list, boolean needDataVersion, String userId) {
        // With needDataVersion, any stage that changed against local data triggers a report;
        // otherwise any stage flagged for reporting does. An empty list returns false.
        synchronized (this) {
            if (needDataVersion) {
                for (String stageCode : list) {
                    //判断用户的阶段 相对于本地是否发生了改变
                    if (OpenplatformDaoHelper.stageHasChanged(userId, stageCode)) {
                        return true;
                    }
                }
            } else {
                for (String stageCode : list) {
                    // 判断是否需要上报
                    if (OpenplatformDaoHelper.needReportStage(userId, stageCode)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
    }

    public final boolean reportStages(List<String> list, boolean needDataVersion, int type) {
        // A null or empty list counts as success, since there is nothing to report.
        if (list == null) {
            return true;
        }
        if (list.size() == 0) {
            return true;
        }
        // The check-and-set runs under the lock, so two callers cannot both start; the later one
        // returns false without reporting.
        synchronized (this) {
            if (this.reporting) {
                return false;
            }
            this.reporting = true;
        }
        String userId6 = VariableHolder.getUserId6();
        // Taken before the RPC, so it marks when this report started.
        long currentTimeMillis = System.currentTimeMillis();
        boolean needReport;
        try {
            needReport = shouldReportStages(list, needDataVersion, userId6);
            LogCatLog.d("StageReporter", "needReport:" + needReport);
            if (needReport) {
                UserRankReportReq buildUserRankReportReq = buildUserRankReportReq(userId6, list, type);
                UserRankReportRes userRankReport = RpcPbUtil.getAppInfoFacade().userRankReport(buildUserRankReportReq);
                // Only result code 100 with a version map counts as success. Code 212 also sets
                // the flag to fetch apps, and each failure returns false with views unchanged.
                if (userRankReport == null || userRankReport.resultCode != 100 || userRankReport.dataVersionMap == null) {
                    if (userRankReport != null && userRankReport.resultCode == 212) {
                        OpenplatformConfig.getInstance().setNeedFetchApps(true);
                    }
                    this.reporting = false;
                    return false;
                }
                synchronized (this) {
                    updateStageViewsAfterReport(list, userId6, currentTimeMillis, userRankReport);
                }
            }
            this.reporting = false;
            return true;
        } catch (Exception e) {
            // Any exception, including one from the RPC, releases the flag and returns false.
            needReport = false;
            LogCatLog.e("StageReporter", "report globalException! " + e.toString());
            this.reporting = false;
            return needReport;
        }
    }
}
