/*
 * Keeps locally stored stage data in step with the server. Stage codes become PBStageCode
 * requests, either for whole parents or only for child stages whose refresh interval has passed,
 * and are sent through RpcPbUtil.queryStageInfo2. A valid response is saved to AppCache, listeners
 * are told each changed parent stage, and a local APPDATACHANGED broadcast lists them. After an
 * RPC error with code 1002, stored refresh times are advanced so those stages are not due again at
 * once. Static helpers persist parsed sync message content through OpenplatformDaoHelper, and
 * isFetchingApps blocks overlapping fetchStagesFromRemote calls.
 */
package com.alipay.mobile.appstoreapp.biz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.appstoreapp.cache.AppCache;
import com.alipay.mobile.appstoreapp.cache.MarketCache;
import com.alipay.mobile.appstoreapp.manager.RpcPbUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.framework.service.ext.openplatform.domain.StageViewEntity;
import com.alipay.mobile.framework.service.ext.openplatform.persist.OpenplatformConfig;
import com.alipay.mobile.framework.service.ext.openplatform.persist.OpenplatformDaoHelper;
import com.alipay.mobileappconfig.core.model.v96.PBStageCode;
import com.alipay.mobileappconfig.core.model.v96.PBStageInfoRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 从服务获取App应用列表
 */
public class AppUpdater {
    public final String logTag = "AppUpdater";
    /**
     * Set to true inside fetchStagesFromRemote and reset to false before it returns; a call that
     * finds it true returns false without an RPC.
     */
    public boolean isFetchingApps = false;

    /**
     * Builds the request list from the stored stage views of each parent. A parent with no stored
     * views is requested whole, with no child list set. A parent with views is requested only if
     * at least one child is due, listing those children, or with an empty child list when all are
     * due. Returns null, not an empty list, when the input is null or empty or when no parent
     * qualifies.
     */
    public static List<PBStageCode> getStagesToRefresh(String[] stageCodes) {
        List<PBStageCode> stageList;
        if (stageCodes == null || stageCodes.length == 0) {
            stageList = null;
        } else {
            stageList = new ArrayList<>();

            for (String parCode : stageCodes) {
                List<StageViewEntity> stageViewEntityResultList = OpenplatformDaoHelper.getStageViewsByParStageCode(VariableHolder.getUserId6(), parCode);
                if (stageViewEntityResultList != null && stageViewEntityResultList.size() > 0) {
                    int len = stageViewEntityResultList.size();
                    PBStageCode stageCode = new PBStageCode();
                    stageCode.parentStage = parCode;
                    stageCode.childStages = new ArrayList<>();
                    for (StageViewEntity viewEntity : stageViewEntityResultList) {
                        long limitInterval = viewEntity.getRefreshInterval();
                        long lastRefreshTime = viewEntity.getLastRefreshTime();
                        // A child is due when the elapsed milliseconds reach the interval, which
                        // is stored in seconds; e.g. interval 300 and a last refresh 400000 ms ago
                        // gives 400000 >= 300000, so the child is added.
                        long interval = System.currentTimeMillis() - lastRefreshTime;
                        if ((interval >= limitInterval * 1000)) {
                            stageCode.childStages.add(viewEntity.getSecondStageCode());
                        }
                    }

                    if (stageCode.childStages.size() > 0) {
                        // An empty child list is read elsewhere in this class as the whole parent,
                        // so when every child is due the list is cleared rather than enumerated;
                        // e.g. 3 views with 3 due gives an empty list.
                        if (stageCode.childStages.size() >= len) {
                            // if all items need refresh
                            stageCode.childStages = new ArrayList<>();
                        }
                        stageList.add(stageCode);
                    }
                } else {
                    PBStageCode stageCode = new PBStageCode();
                    stageCode.parentStage = parCode;
                    stageList.add(stageCode);
                }
            }

            // Callers treat null as nothing to refresh.
            if (stageList.size() == 0) {
                stageList = null;
            }
        }
        return stageList;
    }

    /**
     * For each parent, every stored child view whose code is listed gets the current time and is
     * saved. When the child list is null or empty, every stored child of that parent is updated
     * this way. The loop stops at the first entry with an empty parent code, and errors are logged
     * and swallowed.
     */
    public static void updateGlobalStageRefreshTime(List<PBStageCode> stageList) {
        if (stageList == null || stageList.size() == 0) {
            return;
        }
        try {
            String userId = VariableHolder.getUserId6();
            for (PBStageCode pbStageCode : stageList) {
                if (!TextUtils.isEmpty(pbStageCode.parentStage)) {
                    List<StageViewEntity> stageViewEntityResultList = OpenplatformDaoHelper.getStageViewsByParStageCode(userId, pbStageCode.parentStage);
                    List<String> tempChildStages = pbStageCode.childStages;
                    if (stageViewEntityResultList != null) {
                        for (StageViewEntity stageViewEntity : stageViewEntityResultList) {
                            boolean isContained = false;
                            if (tempChildStages == null || tempChildStages.size() == 0) {
                                isContained = true;
                            }

                            if (isContained || tempChildStages.contains(stageViewEntity.getSecondStageCode())) {
                                stageViewEntity.setLastRefreshTime(System.currentTimeMillis());
                                // Copying the limit interval into the refresh interval makes the
                                // next due check in getStagesToRefresh count that limit from this
                                // moment.
                                stageViewEntity.setRefreshInterval(stageViewEntity.getLimitInterval());
                                OpenplatformDaoHelper.saveStageViews(stageViewEntity);
                            }
                        }
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            LogCatLog.e("AppUpdater", "updateGlobalStageRefreshTime error");
        }
    }

    /**
     * fetch apps of login parent stages
     * get updates data
     *
     * @param appCache - application appCache
     */
    public final void fetchLoginStages(AppCache appCache, MarketCache marketCache, OnStageChangedListener onStageChangedListener) {
        String[] stageCodes = ServiceHelper.openplatformAdapterService().getLoginParentStages();
        if (OpenplatformConfig.getInstance().getNeedFetchApps()) {
            LogCatLog.d(logTag, "normal Login----");
            try {
                List<PBStageCode> stageList = new ArrayList<>();
                for (String loginParentCode : stageCodes) {
                    // Blank codes are skipped, so no request carries an empty parent, which
                    // updateGlobalStageRefreshTime would stop at.
                    if (!TextUtils.isEmpty(loginParentCode)) {
                        PBStageCode stageCode = new PBStageCode();
                        stageCode.parentStage = loginParentCode;
                        stageList.add(stageCode);
                    }
                }

                // The need-fetch flag is cleared only when the fetch returned true. This path requests every non-empty login
                // parent whole, while the other branch requests only due stages and passes true.
                if (fetchStagesFromRemote(stageList, false, false, appCache, marketCache, onStageChangedListener)) {
                    //更新满足条件，修改本地标志位
                    OpenplatformConfig.getInstance().setNeedFetchApps(false);
                }
            } catch (Exception e) {
                LogCatLog.e(logTag, e);
            }
        } else {
            LogCatLog.d(logTag, "skip login---");
            try {
                List<PBStageCode> stageList = getStagesToRefresh(stageCodes);
                if (stageList != null && stageList.size() > 0) {
                    // The return value is not used here, since no stored flag depends on this
                    // branch.
                    fetchStagesFromRemote(stageList, true, false, appCache, marketCache, onStageChangedListener);
                }
            } catch (Exception e) {
                LogCatLog.e(logTag, e);
            }
        }
    }

    /**
     * schedule a task to fetch apps of stageList
     * after random delay time( < stageHashSeconds seconds)
     */
    public final void scheduleStageFetch(SyncMessageParser syncMsgParser, final OnStageChangedListener listener, final AppCache appCache) {
        // Runs one fetch on a fresh Timer after a random delay below stageHashSeconds seconds.
        // Unlike fetchStagesFromRemote, it neither checks nor sets isFetchingApps and does not
        // touch the market cache.
        if (!syncMsgParser.stageCodes.isEmpty()) {
            final List<PBStageCode> stageCodes = syncMsgParser.stageCodes;
            final List<String> stageNames = new ArrayList<>();
            for (PBStageCode stageCode : stageCodes) {
                stageNames.add(stageCode.parentStage);
            }

            LogCatLog.d(logTag, "handleSyncData pbStageCodes rpc ");
            // delay a while
            long delaySeconds = (long) (syncMsgParser.stageHashSeconds * Math.random());
            final Timer timer = new Timer();
            TimerTask delayTask = new TimerTask() {
                @Override
                public void run() {
                    // fetch from server
                    try {
                        // These three values fill the same argument slots of queryStageInfo2 that
                        // fetchStagesFromRemote fills with the pre-open state, showLoadingView and
                        // loadall.
                        boolean fromDiskCache = VariableHolder.isPreOpenEnabled();
                        boolean isLogin = false;
                        boolean loadAll = false;
                        PBStageInfoRes pbStageInfoRes = RpcPbUtil.queryStageInfo2(fromDiskCache, isLogin, stageCodes, loadAll);
                        // if has data, then notify listeners
                        if (RpcPbUtil.isValidStageInfoRes(pbStageInfoRes)) {
                            LogCatLog.d(logTag, "getStagesFromRemote success!");
                            appCache.saveStageInfo(pbStageInfoRes);
                            for (String stageCode : stageNames) {
                                listener.onStageChanged(stageCode);
                            }
                            sendAppDataChanged(stageNames);
                        }
                    } catch (Exception e) {
                        LogCatLog.e(logTag, "getStagesFromRemote globalException!" + e.getMessage());
                        // Only RpcException changes stored state. Code 1002 advances refresh times
                        // for the requested stages; any other code collects the requested child
                        // stage codes and asks the app manage service to clean their refresh
                        // times.
                        if (e instanceof RpcException) {
                            RpcException rpcException = (RpcException) e;
                            // 更新全局刷新时间
                            if (rpcException.getCode() == 1002) {
                                LogCatLog.i(logTag, "getStagesFromRemote--error resultCode:" + rpcException.getCode());
                                // 更新全局刷新时间
                                updateGlobalStageRefreshTime(stageCodes);
                            } else {
                                //更新刷新时间
                                String userId = VariableHolder.getUserId6();

                                // Children are chosen as in updateGlobalStageRefreshTime: the
                                // listed codes, or every stored child of the parent when the list
                                // is null or empty.
                                List<String> childStageCodes = new ArrayList<>();
                                for (PBStageCode pbStageCode : stageCodes) {
                                    if (TextUtils.isEmpty(pbStageCode.parentStage)) {
                                        // An empty parent code ends the task here without cleaning
                                        // any refresh time; the finally block still cancels the
                                        // timer.
                                        return;
                                    }

                                    List<StageViewEntity> stageViewEntityResultList = OpenplatformDaoHelper.getStageViewsByParStageCode(userId, pbStageCode.parentStage);
                                    List<String> tempChildStages = pbStageCode.childStages;
                                    if (stageViewEntityResultList != null) {
                                        for (StageViewEntity stageViewEntity : stageViewEntityResultList) {
                                            boolean isContained = (tempChildStages == null || tempChildStages.size() == 0);
                                            if (isContained || tempChildStages.contains(stageViewEntity.getSecondStageCode())) {
                                                childStageCodes.add(stageViewEntity.getSecondStageCode());
                                            }
                                        }
                                    }
                                }
                                if (childStageCodes.size() > 0) {
                                    String[] stages = new String[childStageCodes.size()];
                                    for (int i = 0; i < childStageCodes.size(); i++) {
                                        stages[i] = childStageCodes.get(i);
                                    }
                                    ServiceHelper.appManageService().cleanRefreshTime(stages);
                                }
                            }
                        }
                    } finally {
                        // Cancelling in finally stops this Timer's thread after its single run,
                        // whether the fetch succeeded, failed or returned early.
                        timer.cancel();
                    }
                }
            };
            // schedule a delay task here
            timer.schedule(delayTask, delaySeconds * 1000L);
        }
    }

    /**
     * fetch apps of stageList from remote.
     *
     * @return true if remote fetch success otherwise false
     */
    public final boolean fetchStagesFromRemote(List<PBStageCode> stageList, boolean showLoadingView,
                                               boolean loadall, AppCache appCache, MarketCache marketCache, OnStageChangedListener onStageChangedListener) {
        // Null or empty input, or a fetch already running, returns false at once without changing
        // isFetchingApps.
        if (stageList == null || stageList.size() == 0) {
            return false;
        } else if (isFetchingApps) {
            LogCatLog.d(logTag, "getStagesFromRemote isFetchingApps, return!");
            return false;
        }

        // begin fetching
        isFetchingApps = true;
        // Only parent codes are reported to listeners and to the broadcast, even when the request
        // named specific children.
        List<String> stageNames = new ArrayList<>();
        for (PBStageCode stageCode : stageList) {
            stageNames.add(stageCode.parentStage);
        }

        // do rpc
        try {
            PBStageInfoRes pbStageInfoRes = RpcPbUtil.queryStageInfo2(VariableHolder.isPreOpenEnabled(), showLoadingView, stageList, loadall);
            // if has data, then notify listeners
            if (RpcPbUtil.isValidStageInfoRes(pbStageInfoRes)) {
                LogCatLog.d(logTag, "getStagesFromRemote success!");
                appCache.saveStageInfo(pbStageInfoRes);

                // marketCache.getMarketAppMap(true) runs only for the parent equal to the market
                // stage, and runs before that parent's listener call.
                String marketCode = ServiceHelper.openplatformAdapterService().getMarketStage();
                for (String stageCode : stageNames) {
                    // only stage is in market:we getMarketAppMap(true)
                    if (TextUtils.equals(stageCode, marketCode)) {
                        marketCache.getMarketAppMap(true);
                    }
                    onStageChangedListener.onStageChanged(stageCode);
                }
                sendAppDataChanged(stageNames);
                // This success path is the only one returning true, which fetchLoginStages relies
                // on to clear its need-fetch flag.
                isFetchingApps = false;
                return true;
            }
        } catch (Exception e) {
            LogCatLog.e(logTag, "getStagesFromRemote globalException!" + e.getMessage());
            // Unlike the scheduled fetch, errors other than code 1002 leave refresh times
            // unchanged; an invalid response also falls through to return false.
            if (e instanceof RpcException) {
                RpcException rpcException = (RpcException) e;
                // 更新全局刷新时间
                if (rpcException.getCode() == 1002) {
                    LogCatLog.i(logTag, "getStagesFromRemote--error resultCode:" + rpcException.getCode());
                    // 更新全局刷新时间
                    updateGlobalStageRefreshTime(stageList);
                }
            }
        }
        isFetchingApps = false;
        return false;
    }

    /**
     * tiny app need judge if it's show
     */
    public static void saveTinyStageShow(SyncMessageParser syncMsgParser) {
        // Only logs when tiny app stages are present; nothing is stored.
        if (!syncMsgParser.tinyAppStages.isEmpty()) {
            LogCatLog.d("AppUpdater", "handleSyncData save tinyStageShow");
        }
    }

    /**
     * judge if parentStage has apps
     */
    public static boolean hasAppInSecStage(Map<String, AppEntity> appEntityMap, String parentStage) {
        // Looks up the app ids stored under the parent and the adapter's home sub-stage, and
        // returns true on the first id found as a key of appEntityMap; a null or empty lookup
        // gives false.
        List<String> allAppsSecStage = OpenplatformDaoHelper.getAppListBySecStage(parentStage,
                ServiceHelper.openplatformAdapterService().getAppHomeSubStage());
        if (allAppsSecStage != null && !allAppsSecStage.isEmpty()) {
            for (String appId : allAppsSecStage) {
                // if appEntityMap's appId in allAppsParentStageof parentStage
                if (appEntityMap.containsKey(appId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * notify parent stages changed
     */
    public static void notifyParentStagesChanged(SyncMessageParser syncMsgParser, OnStageChangedListener listener) {
        Set<String> parentStages = syncMsgParser.parentStages;
        if (!parentStages.isEmpty()) {
            // The set is copied into a list for the broadcast; listeners hear of each parent
            // before the broadcast goes out.
            List<String> stageChangedList = new ArrayList<>();
            stageChangedList.addAll(parentStages);

            for (String parentStage : parentStages) {
                listener.onStageChanged(parentStage);
            }

            // send local broadcast
            sendAppDataChanged(stageChangedList);
        }
    }

    /**
     * save stage infos
     */
    public static void saveAppStageInfos(String empId, SyncMessageParser syncMsgParser) {
        // The map is raw: each value is itself a map, whose values become the saved list for that
        // second stage code, with an empty string as the third argument.
        Map stageShowMap = syncMsgParser.appStages;
        if (!stageShowMap.isEmpty()) {
            LogCatLog.d("AppUpdater", "handleSyncData stageShowMap ");
            for (String secondStageCode : (Set<String>) stageShowMap.keySet()) {
                OpenplatformDaoHelper.saveAppStageInfo(empId, secondStageCode,
                        "", new ArrayList<>(((Map) stageShowMap.get(secondStageCode)).values()));
            }
        }
    }

    /**
     * save stage view infos
     */
    public static void saveStageViews(SyncMessageParser syncMsgParser) {
        Map<String, StageViewEntity> stageViewMap = syncMsgParser.stageViews;
        if (!stageViewMap.isEmpty()) {
            LogCatLog.d("AppUpdater", "handleSyncData stageViewMap ");
            // Each entry is saved by its own DAO call.
            for (String stageViewCode : stageViewMap.keySet()) {
                OpenplatformDaoHelper.saveStageViews(stageViewMap.get(stageViewCode));
            }
        }
    }

    /**
     * save apps by appEntityMap
     */
    public static void saveAppEntities(AppCache appCache, SyncMessageParser syncMsgParser) {
        Map<String, AppEntity> appEntityMap = syncMsgParser.apps;
        if (!appEntityMap.isEmpty()) {
            LogCatLog.d("AppUpdater", "handleSyncData appEntityMap ");
            // The same entity list is written to the database first and then applied to the
            // in-memory AppCache.
            List<AppEntity> entityList = new ArrayList<>(appEntityMap.values());
            OpenplatformDaoHelper.saveOrUpdateAppEntitys(entityList);
            appCache.updateApps(entityList);
        }
    }

    /**
     * Sends a local broadcast with action APPDATACHANGED whose extra changedParentStage holds the
     * list as a String array; LocalBroadcastManager delivers it only within the app process.
     */
    public static void sendAppDataChanged(List<String> changedList) {
        Intent intent = new Intent();
        intent.setAction("com.alipay.mobile.intent.action.APPDATACHANGED");
        Bundle bundle = new Bundle();
        bundle.putStringArray("changedParentStage",
                changedList.toArray(new String[changedList.size()]));
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(
                AlipayApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
    }
}
