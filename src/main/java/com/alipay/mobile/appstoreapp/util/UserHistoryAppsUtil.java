/*
 * Syncs a user's recently used app list with the server through RpcPbUtil.reportUserHistory, with
 * reqType "0" to upload and "1" to download. Uploading sends the filtered local ids and, on
 * success, records the upload time in OpenplatformConfig. Downloading merges the server list into
 * the list kept by OpenplatformDaoHelper. It then rebuilds the per-user display cache in
 * SpCacheUtil, with server-supplied entries first and cached entries the server did not return
 * after them.
 */
package com.alipay.mobile.appstoreapp.util;

import android.text.TextUtils;

import com.alipay.mobile.appstoreapp.manager.RpcPbUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.persist.OpenplatformConfig;
import com.alipay.mobile.framework.service.ext.openplatform.persist.OpenplatformDaoHelper;
import com.alipay.mobileappconfig.core.model.hybirdPB.TinyAppEntranceInfo;
import com.alipay.mobileappconfig.core.model.hybirdPB.UserHistoryReportReq;
import com.alipay.mobileappconfig.core.model.hybirdPB.UserHistoryReportRes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 最近使用列表相关的工具类
 */
public class UserHistoryAppsUtil {
    public static String UPLOAD_REQ_TYPE = "0";
    public static String DOWNLOAD_REQ_TYPE = "1";

    public static void uploadHistoryApps(List<String> recentList, String userId) {
        ArrayList appIds = new ArrayList();
        // recentList must be non-null; blank ids and ids containing "-" are dropped, so ["a1",
        // "x-y", ""] sends ["a1"].
        if (!recentList.isEmpty()) {
            for (String appId : recentList) {
                if (!TextUtils.isEmpty(appId) && !appId.contains("-")) {
                    appIds.add(appId);
                }
            }
        }
        LogCatLog.d("UserHistoryAppsUtil", "uploadHistoryApps appIds:" + appIds.toString() + "; userId:" + userId);
        UserHistoryReportReq userHistoryReportReq = new UserHistoryReportReq();
        userHistoryReportReq.platform = "ANDROID";
        userHistoryReportReq.reqType = UPLOAD_REQ_TYPE;
        userHistoryReportReq.clientRecentUsedList = appIds;
        // The upload time is stored only after the server reports success; a failed call leaves it
        // unchanged.
        if (RpcPbUtil.isUserHistorySuccess(RpcPbUtil.reportUserHistory(userHistoryReportReq))) {
            OpenplatformConfig.getInstance().setUploadRecentListTime(userId);
        }
    }

    public static boolean downloadHistoryApps(List<String> recentList, String userId) {
        // recentList is only logged here; the request carries no client list, and the merge below
        // reads the stored list instead.
        LogCatLog.d("UserHistoryAppsUtil", "downloadHistoryApps recentList:" + recentList.toString() + "; userId:" + userId);
        UserHistoryReportReq userHistoryReportReq = new UserHistoryReportReq();
        userHistoryReportReq.platform = "ANDROID";
        userHistoryReportReq.reqType = DOWNLOAD_REQ_TYPE;
        UserHistoryReportRes reportUserHistory = RpcPbUtil.reportUserHistory(userHistoryReportReq);
        if (RpcPbUtil.isUserHistorySuccess(reportUserHistory)) {
            OpenplatformConfig.getInstance().setDowloadRecentListConfig(userId);
            // A non-empty server list also counts as the latest upload for this user.
            if (reportUserHistory.recentUsedList != null && !reportUserHistory.recentUsedList.isEmpty()) {
                LogCatLog.d("UserHistoryAppsUtil", "userHistoryReportRes:" + reportUserHistory.recentUsedList.toString());
                OpenplatformConfig.getInstance().setUploadRecentListTime(userId);
            }
            // The locally stored list and the server list are merged by MergeRecentListUtil and
            // written back before the display cache is touched.
            OpenplatformDaoHelper.saveRecentList(userId, MergeRecentListUtil.mergeRecentList(OpenplatformDaoHelper.getRecentList(userId), reportUserHistory.recentUsedList));
            Map<String, RecentSmallProModel> smallAppDisplay = SpCacheUtil.getInstance().getSmallAppDisplay(userId);
            ArrayList displayModels = new ArrayList();
            if (!(reportUserHistory.tinysEntranceInfoList == null || reportUserHistory.tinysEntranceInfoList.isEmpty())) {
                Iterator<TinyAppEntranceInfo> it = reportUserHistory.tinysEntranceInfoList.iterator();
                while (it.hasNext()) {
                    TinyAppEntranceInfo next = it.next();
                    RecentSmallProModel recentSmallProModel = new RecentSmallProModel();
                    recentSmallProModel.itemId = next.appId;
                    recentSmallProModel.appId = next.appId;
                    recentSmallProModel.iconUrl = next.iconUrl;
                    recentSmallProModel.name = next.name;
                    recentSmallProModel.display = next.display;
                    displayModels.add(recentSmallProModel);
                    // Removing the server's ids from the cached map keeps each id once: for cache
                    // {A, B} and server [B, C], the saved list becomes B and C from the server,
                    // then A from the cache.
                    if (smallAppDisplay.containsKey(recentSmallProModel.itemId)) {
                        smallAppDisplay.remove(recentSmallProModel.itemId);
                    }
                }
            }
            if (!smallAppDisplay.isEmpty()) {
                for (String key : smallAppDisplay.keySet()) {
                    displayModels.add(smallAppDisplay.get(key));
                }
            }
            // If both sources are empty, the list overload writes nothing and the old cache stays.
            SpCacheUtil.getInstance().saveSmallAppDisplay(userId, displayModels);
            return true;
        }
        // On a duplicate response the download is still marked done for this user, but the method
        // returns false.
        if (RpcPbUtil.isUserHistoryDuplicate(reportUserHistory)) {
            OpenplatformConfig.getInstance().setDowloadRecentListConfig(userId);
        }
        return false;
    }
}
