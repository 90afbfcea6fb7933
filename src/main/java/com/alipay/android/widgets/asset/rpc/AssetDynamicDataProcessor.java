/*
 * Keeps the latest wealth-home dynamic data for each user and passes it to one registered
 * listener, reading the in-memory map first, then the persisted cache, then a background RPC.
 * loadHomeInfo, onLaunchFinish and loadCacheHomeInfo run cache reads and throttled requests on a
 * pooled executor. refreshBgRpc starts the shared RpcRunner and records the source, action and
 * refreshUI that the RPC callbacks read later. A successful response is merged with the cached
 * copy according to its result code, stored, and handed to the listener, while a failure falls
 * back to cached data. onRpcSuccess and onRpcFail both end in onRpcFinish, which clears the
 * running flags and tells the listener the request is over.
 */
package com.alipay.android.widgets.asset.rpc;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.widgets.asset.listener.WealthInfoUpdateListener;
import com.alipay.android.widgets.asset.utils.AssetCacheHelper;
import com.alipay.android.widgets.asset.utils.AssetLogger;
import com.alipay.android.widgets.asset.utils.LogAgentUtil;
import com.alipay.android.widgets.asset.utils.SecurityStorageUtils;
import com.alipay.android.widgets.asset.utils.UserInfoCacher;
import com.alipay.mobile.base.config.SwitchConfigUtils;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobilewealth.biz.service.gw.api.home.pb.WealthHomePBManager;
import com.alipay.mobilewealth.biz.service.gw.model.home.WealthHomeModuleInfoV99PB;
import com.alipay.mobilewealth.biz.service.gw.request.home.WealthInfoDynamicReqPB;
import com.alipay.mobilewealth.biz.service.gw.result.home.WealthHomeDynamicV99ResultPB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Single shared instance from getInstance; the private constructor builds the RPC subscriber from
 * the activity on top at that moment, so that activity must exist on first use.
 */
public class AssetDynamicDataProcessor {
    private static final String TAG = "AssetDynamicDataProcessor";

    /**
     * Action values passed to loadHomeInfo. Only pullrefresh skips the throttle, only resume is
     * throttled by queryInterval, and getScene maps resume, return and login to log scene names.
     */
    public static final String ACTION_PULLREFRESH = "pullrefresh";
    public static final String ACTION_RESUME = "resume";
    public static final String ACTION_RETURN = "return";
    public static final String ACTION_LOGON = "login";
    public static final String ACTION_PERSONAL = "personal";

    /**
     * Source values. LOGON is sent as an empty source when no cache exists and lets a later
     * request start over it in refreshBgRpc; AHOME, compared ignoring case, triggers a local
     * broadcast after success.
     */
    public static final String SOURCE_HOME = "HOME";
    public static final String SOURCE_LOGON = "LOGON";
    public static final String SOURCE_PERSONAL = "AHOME";

    /**
     * Markers picked from result codes 1012 and 1014 in onRpcSuccess; each one selects which part
     * of the response is taken from cache.
     */
    public static final String IGNORE_RED = "ignore_need_red";
    public static final String IGNORE_WEALTHINFO = "ignore_need_gmt";

    /**
     * Request context written by refreshBgRpc and read later by the RPC callbacks, getScene and
     * getRpcRequestInfo, so these describe the most recently started request.
     */
    private String mSource;
    private String mAction;

    private RpcRunner assetRpcRunner;
    private WealthHomePBManager wealthHomePBManager;

    /**
     * rpcIsRunning is set when the runner starts and cleared in onRpcFinish. isLoginRpc marks a
     * LOGON request in flight, so a new request may start instead of being dropped.
     */
    private boolean rpcIsRunning = false;
    private boolean isLoginRpc = false;
    private boolean refreshUI = false;

    private WealthInfoUpdateListener wealthInfoUpdateListener;
    /**
     * Per-user copy of the latest result, keyed by user id. ConcurrentHashMap rejects null keys
     * and values, and each put here is preceded by a non-empty id and a non-null result.
     */
    private Map<String, WealthHomeDynamicV99ResultPB> wealthHomeInfoMap = new ConcurrentHashMap<String, WealthHomeDynamicV99ResultPB>();


    private MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
    private ThreadPoolExecutor executor;

    private static AssetDynamicDataProcessor instance;
    /**
     * Wall-clock milliseconds of the last resume request; starting at zero means the first resume
     * is never throttled.
     */
    private long lastQueryTime = 0;
    /**
     * Minimum gap in seconds between resume requests, 10 by default; loadHomeInfo multiplies it by
     * 1000.
     */
    private double queryInterval = 2 * 5;
    private AssetDynamicDataProcessor() {
        // One executor serves all background cache loads and throttled requests started here.
        executor = ((TaskScheduleService)microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        initRpcRunner();
        // Value is in seconds, so "3.5" gives a 3500 ms resume gap; a value that fails to parse
        // leaves the default of 10.
        String intervalSec = SwitchConfigUtils.getConfigValue("WEALTHHOME_REQUEST_INTERVAL");
        if (!TextUtils.isEmpty(intervalSec)) {
            try {
                queryInterval = Double.parseDouble(intervalSec);
            } catch (Exception e) {
                AssetLogger.logDebug(TAG, "Exception occurs in AssetDynamicDataProcessor");
            }
        }
    }


    /**
     * Lazily creates the instance under the class lock, so concurrent first callers share one
     * object.
     */
    public static synchronized AssetDynamicDataProcessor getInstance(){
        if(instance==null) {
            instance = new AssetDynamicDataProcessor();
        }
        return instance;
    }


    /**
     * Only one listener is held; each call replaces the previous one, and null turns off all
     * notifications.
     */
    public void setWealthInfoUpdateListener(WealthInfoUpdateListener listener) {
        wealthInfoUpdateListener = listener;
    }

    /**
     * Stores the result in memory and in secure storage under the user id, but only for network
     * results with a known user. It then notifies the listener in every case, even with a null
     * result, as loadCacheTask passes when no cache exists.
     */
    public void updateWealthHomeInfo(WealthHomeDynamicV99ResultPB wealthHomeResult,boolean isFromNet,boolean refreshUI) {
        if (wealthHomeResult != null) {
            AssetLogger.logError(TAG, "updateWealthHomeInfo:isCache=" + (!isFromNet));

            String currentUserid = UserInfoCacher.getInstance().getUserId();

            if (isFromNet && !TextUtils.isEmpty(currentUserid)) {
                wealthHomeInfoMap.put(currentUserid,wealthHomeResult);
                AssetCacheHelper.getInstance();
                if (wealthHomeResult != null) {
                    try {
                        SecurityStorageUtils.getInstance();
                        // A storage failure is only logged; the in-memory copy was already updated
                        // above.
                        SecurityStorageUtils.putObject(currentUserid, "_wealthWidgetHomeData_9_0", wealthHomeResult);
                        AssetLogger.logError("AssetCacheHelper", "设置缓存，wealthHomeResult=" + wealthHomeResult);
                    } catch (Exception e) {
                        AssetLogger.logError(AssetCacheHelper.getClassName(), e);
                    }
                }

                AssetLogger.logError(TAG, "rpc完成时缓存数据");
            }
        }

        if (wealthInfoUpdateListener != null) {
            wealthInfoUpdateListener.onWealthInfoUpdate(wealthHomeResult,refreshUI,isFromNet);
        }

    }

    /**
     * Serves cached data for a user, from memory first, else by a synchronous read of the
     * persisted cache on the calling thread. An empty user id only reports a monitor event, and
     * the listener is not notified.
     */
    public void loadCacheHomeInfo(String currentUserid,boolean refreshUI) {
        AssetLogger.logError(TAG, "loadCacheHomeInfo");

        if (TextUtils.isEmpty(currentUserid)) {
            AssetLogger.reportMonitor("BIZ_WEALTHHOME", "loadCacheHomeInfo");
        } else {
            if (wealthHomeInfoMap != null && wealthHomeInfoMap.get(currentUserid) != null) {
                updateWealthHomeInfo(wealthHomeInfoMap.get(currentUserid),false,refreshUI);
            } else {
                loadCacheTask(currentUserid,refreshUI);
            }
        }

    }

    /**
     * Only notifies the listener; entries in wealthHomeInfoMap are left as they are.
     */
    public void resetWealthHomeInfo() {
        if (wealthInfoUpdateListener != null) {
            AssetLogger.logError(TAG,"onWealthReset");
            wealthInfoUpdateListener.onWealthReset();
        }
    }

    /**
     * 使用线程池
     */
    public void loadHomeInfo(final String source, final String action, final boolean refreshUI) {
        // Runs on the executor. Pull refresh goes straight to refreshBgRpc, with no throttle and
        // no onWealthRpcStart. Every other action compares the time since the last resume request
        // with intervalTime: queryInterval for resume, zero otherwise.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AssetLogger.logError(TAG, "首页Rpc请求：" + source);

                long now = System.currentTimeMillis();

                if(ACTION_PULLREFRESH.equals(action)) {
                    refreshBgRpc(source, action, refreshUI);
                } else {
                    long intervalTime = 0;
                    if(ACTION_RESUME.equals(action)) {
                        intervalTime = (long) (queryInterval * 1000);
                    }

                    long timeInterval = now - lastQueryTime;
                    AssetLogger.logError(TAG, "上次请求时间间隔：" + timeInterval + ",intervalTime=" + intervalTime);
                    // Example with the default 10 s: a resume at t and another at t+4000 ms gives
                    // 4000 ≤ 10000, so the second only gets onWealthRpcFinish. A resume at t+12000
                    // ms starts a request.
                    if (timeInterval > intervalTime) {
                        if(wealthInfoUpdateListener != null) {
                            wealthInfoUpdateListener.onWealthRpcStart(source, action);
                        }

                        refreshBgRpc(source, action, refreshUI);

                        // Only resume requests move the throttle clock. It moves even when
                        // refreshBgRpc dropped the request because another one was running.
                        if(ACTION_RESUME.equals(action)) {
                            lastQueryTime = System.currentTimeMillis();
                        }
                    } else {
                        if(wealthInfoUpdateListener != null) {
                            wealthInfoUpdateListener.onWealthRpcFinish(source, action);
                        }
                    }
                }
            }
        });
    }

    /**
     * refreshUserInfo returning true means the user is unchanged, so nothing is reloaded. For a
     * changed user it tries the memory map, then the persisted cache on the executor, and only
     * when both are empty does it start a LOGON request without UI refresh.
     */
    public void onLaunchFinish() {
        AssetLogger.logError(TAG, "onLaunchFinish");

        boolean isSameUser = UserInfoCacher.getInstance().refreshUserInfo();
        if (isSameUser) {
            AssetLogger.logError(TAG, "is same user, return");
            return;
        }

        final String userId = UserInfoCacher.getInstance().getUserId();

        if (TextUtils.isEmpty(userId)) {
            AssetLogger.reportMonitor("BIZ_WEALTHHOME", "loadHomeWhenLaunch");
        } else {
            if (wealthHomeInfoMap != null && wealthHomeInfoMap.get(userId) != null) {
                updateWealthHomeInfo(wealthHomeInfoMap.get(userId),false,false);
            } else {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The disk read runs off the calling thread; loadHomeInfo called from here
                        // queues a further task on the same executor.
                        final WealthHomeDynamicV99ResultPB cacheResult = AssetCacheHelper.getInstance().loadHomeCache(userId);
                        if (cacheResult == null) {
                            LogAgentUtil.logLaunchWithNoCache();
                         //没得到资产缓存数据，进行请求
                            loadHomeInfo(SOURCE_LOGON, ACTION_LOGON, false);
                        } else {
                            wealthHomeInfoMap.put(userId, cacheResult);
                            updateWealthHomeInfo(cacheResult,false,false);
                        }
                    }
                });

            }
        }
    }

    /**
     * Logs whether the balance changed for the current scene; both ignore markers always log
     * unchanged. Otherwise it takes mainInfo from the module whose appId equals "20000019" in the
     * cache and in the response, empty if absent, and compares the two. Exceptions are logged and
     * swallowed, so the update continues.
     */
    private void logBalanceChange(WealthHomeDynamicV99ResultPB dynamicResult, String ignoreWhat, WealthHomeDynamicV99ResultPB cache) {
        try {
            if (TextUtils.equals(ignoreWhat, IGNORE_RED) || TextUtils.equals(ignoreWhat, IGNORE_WEALTHINFO)) {
                LogAgentUtil.logBalanceChange(getScene(), false);
            } else {
                String amountBalanceOld = "";
                String amountBalanceNew = "";

                if(cache !=null && cache.moduleInfos != null && cache.moduleInfos.size() != 0) {
                    for(WealthHomeModuleInfoV99PB wealthInfo : cache.moduleInfos) {
                        // The assignment runs for every module, so the last matching entry wins,
                        // not the first.
                        amountBalanceOld = wealthInfo != null && TextUtils.equals(wealthInfo.appId, "20000019") ? wealthInfo.mainInfo : amountBalanceOld;
                    }
                }

                if(dynamicResult != null && dynamicResult.moduleInfos != null && dynamicResult.moduleInfos.size() != 0) {
                    for(WealthHomeModuleInfoV99PB wealthInfo : dynamicResult.moduleInfos) {
                        amountBalanceNew = wealthInfo != null && TextUtils.equals(wealthInfo.appId, "20000019") ? wealthInfo.mainInfo : amountBalanceNew;
                    }
                }

                LogAgentUtil.logBalanceChange(getScene(), !TextUtils.equals(amountBalanceNew, amountBalanceOld));
            }

        } catch (Exception e) {
            AssetLogger.logError(TAG, e);
        }
    }

    /**
     * Derives the scene from mAction of the latest request: resume gives willAppear, return gives
     * viewReturn, login gives FinishLaunching; pullrefresh, personal and anything else give other.
     */
    private String getScene() {
        String scene;
        if(TextUtils.equals(ACTION_RESUME, mAction)) {
            scene = "willAppear";
        } else if(TextUtils.equals(ACTION_RETURN, mAction)) {
            scene = "viewReturn";
        } else if(TextUtils.equals(ACTION_LOGON, mAction)) {
            scene = "FinishLaunching";
        } else {
            scene = "other";
        }

        return scene;
    }

    /**
     * 合并返回数据和缓存数据，缓存为空时按空列表处理
     */
    private WealthHomeDynamicV99ResultPB mergeWealthHomeDynamicResultWithCache(WealthHomeDynamicV99ResultPB wealthHomeResult, WealthHomeDynamicV99ResultPB wealthHomeCache) {

        if(wealthHomeResult != null) {
            if(wealthHomeCache == null) {
                wealthHomeCache = new WealthHomeDynamicV99ResultPB();
                wealthHomeCache.moduleInfos = new ArrayList<WealthHomeModuleInfoV99PB>();
            }
            wealthHomeResult.moduleInfos = mergeWealthHomeModuleInfoList(wealthHomeResult.moduleInfos, wealthHomeCache.moduleInfos);
        }
        return wealthHomeResult;
    }

    /**
     * 合并从服务端拿到的数据和缓存的数据，处理使用缓存的情况，缓存数据可能为空
     * @param newInfos
     * @param oldInfos
     * @return
     */
    private List<WealthHomeModuleInfoV99PB> mergeWealthHomeModuleInfoList(List<WealthHomeModuleInfoV99PB> newInfos, List<WealthHomeModuleInfoV99PB> oldInfos) {
        // Merging needs both lists non-empty; otherwise newInfos is returned as is, including when
        // it is null.
        if(oldInfos != null && !oldInfos.isEmpty() && newInfos != null && !newInfos.isEmpty()) {
            // Old entries are keyed by appId. Entries with an empty appId are skipped, and a
            // repeated appId keeps the later entry.
            Map<String, WealthHomeModuleInfoV99PB> oldInfoMap = new HashMap<String, WealthHomeModuleInfoV99PB>();

            for(WealthHomeModuleInfoV99PB oldWealthInfo : oldInfos) {
                if(oldWealthInfo != null && !TextUtils.isEmpty(oldWealthInfo.appId)) {
                    oldInfoMap.put(oldWealthInfo.appId, oldWealthInfo);
                }
            }

            // 替换对应WealthInfo值
            for(WealthHomeModuleInfoV99PB newWealthInfo : newInfos) {
                // Example: a new item X with useCache and useEntryCache both true takes jumpUrl,
                // mainInfo and hiddenStr from the old X. With neither flag it keeps its own
                // values; new items whose appId is not cached are untouched.
                if(newWealthInfo != null && oldInfoMap.containsKey(newWealthInfo.appId) && oldInfoMap.get(newWealthInfo.appId) != null) {
                    WealthHomeModuleInfoV99PB oldWealthInfo = oldInfoMap.get(newWealthInfo.appId);

                    if(newWealthInfo.useCache) {
                        AssetLogger.logError(TAG, "merge cache :is useCache");
                        newWealthInfo.jumpUrl = oldWealthInfo.jumpUrl;
                        newWealthInfo.mainInfo = oldWealthInfo.mainInfo;
                    }

                    if(newWealthInfo.useEntryCache) {
                        AssetLogger.logError(TAG, "merge cache :is useEntryCache");
                        newWealthInfo.jumpUrl = oldWealthInfo.jumpUrl;
                        newWealthInfo.hiddenStr = oldWealthInfo.hiddenStr;
                    }
                }
            }
        }
        return newInfos;
    }

    /**
     * Builds the request when the runner executes, reading the persisted cache for the user from
     * UserInfoHelper, not UserInfoCacher. lastMd5 carries the cached nowMd5, or is empty when
     * there is no cache.
     */
    private WealthInfoDynamicReqPB getRpcRequestInfo() {
        WealthInfoDynamicReqPB newRpcRequest = new WealthInfoDynamicReqPB();

        String currentUserid="";

        UserInfo currentUserinfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
        if (currentUserinfo != null) {
            currentUserid = currentUserinfo.getUserId();
        }

        WealthHomeDynamicV99ResultPB homeCache=null;
        if (!TextUtils.isEmpty(currentUserid)) {
            homeCache = AssetCacheHelper.getInstance().loadHomeCache(currentUserid);
        }

        if(!TextUtils.isEmpty(this.mSource)) {
            // A LOGON request with no cache sends an empty source; an empty mSource falls back to
            // HOME.
            if(SOURCE_LOGON.equals(this.mSource) && homeCache == null) {
                newRpcRequest.source = "";
            } else {
                newRpcRequest.source = this.mSource;
            }
        } else {
            newRpcRequest.source = SOURCE_HOME;
        }

        if (homeCache != null) {
            newRpcRequest.lastMd5 = homeCache.nowMd5;
        } else {
            newRpcRequest.lastMd5="";
        }

        return newRpcRequest;
    }


    /**
     * Runs once from the constructor. The subscriber is bound to the activity on top at that time,
     * and the loading mode is SILENT. The RPC proxy is created on the first execute and reused
     * after that.
     */
    private void initRpcRunner() {
        RpcSubscriber subscriber = new RpcSubscriber(microApplicationContext.getTopActivity().get()) {
            @Override
            protected final void onSuccess(Object domain) {
                final WealthHomeDynamicV99ResultPB rpcResponse = (WealthHomeDynamicV99ResultPB) domain;

                AssetLogger.logError(TAG, "RpcRunner onSuccess");

                // Only a non-null response is passed to onRpcSuccess.
                if(rpcResponse != null) {
                    onRpcSuccess(rpcResponse);
                }
            }

            @Override
            protected final void onFail(Object o) {
                WealthHomeDynamicV99ResultPB response = (WealthHomeDynamicV99ResultPB) o;
                AssetLogger.logError(TAG, "RpcRunner onFail" + response);
                // The cache fallback runs before the superclass's own failure handling.
                onRpcFail();
                super.onFail(response);
            }

            @Override
            protected final void onException(Exception e, RpcTask rpcTask) {
                AssetLogger.logError(TAG, "RpcRunner onException" + e);
                onRpcFail();
                super.onException(e, rpcTask);
            }

        };
        RpcRunnable execution = new RpcRunnable() {
            @Override
            public Object execute(Object[] caches) {
                if(wealthHomePBManager == null) {
                    wealthHomePBManager = (WealthHomePBManager) MicroServiceUtil.getRpcProxy(WealthHomePBManager.class);
                }
                // getRpcRequestInfo runs inside the runner's execution, so it reads the mSource
                // that refreshBgRpc set before start.
                return wealthHomePBManager.queryWealthHomeInfoV996(getRpcRequestInfo());
            }
        };
        RpcRunConfig config = new RpcRunConfig() ;
        config.loadingMode = LoadingMode.SILENT;
        config.contentMode ="content_exist";
        assetRpcRunner = new RpcRunner(config, execution, subscriber);
    }

    private void onRpcSuccess(final WealthHomeDynamicV99ResultPB rpcResponse) {
        AssetLogger.logError(TAG, "onRpcSuccess, wealthHomeDynamicResult: " + " resultCode=" + rpcResponse.resultCode + " success=" + rpcResponse.success
                + " markInfos=" + rpcResponse.markInfos
        );

        // Only codes 100, 1014 and 1012 update data. 1012 maps to IGNORE_RED, 1014 to
        // IGNORE_WEALTHINFO, and 100 to an empty marker, which means a full merge. Other codes
        // deliver no data, but onRpcFinish still runs.
        if("100".equals(rpcResponse.resultCode)
                || "1014".equals(rpcResponse.resultCode)
                || "1012".equals(rpcResponse.resultCode)
                ) {
            String ignoreWhat = "";
            if("1012".equals(rpcResponse.resultCode)) {
                ignoreWhat = "ignore_need_red";
            } else if("1014".equals(rpcResponse.resultCode)) {
                ignoreWhat = "ignore_need_gmt";
            }

            AssetLogger.logError(TAG, "reddotusecache:" + rpcResponse.redDotUseCache);
            updateWealthHomeInfoFromNet(rpcResponse, ignoreWhat,this.refreshUI);

            // For the AHOME source, compared ignoring case, a local broadcast announces that the
            // request finished.
            if(SOURCE_PERSONAL.equalsIgnoreCase(mSource)) {
                AssetLogger.logError(TAG, "send broadcasttttttttttttttt");
                LocalBroadcastManager.getInstance(microApplicationContext.getApplicationContext()).sendBroadcast(new Intent("com.alipay.android.phone.wealth.home.rpcfinish"));
            }
        }

        onRpcFinish();
    }

    /**
     * A failed request still gives the listener the current user's cached data, using that
     * request's refreshUI.
     */
    private void onRpcFail() {
        loadCacheHomeInfo(UserInfoCacher.getInstance().getUserId(),refreshUI);

        onRpcFinish();
    }

    /**
     * Clears isLoginRpc before notifying and rpcIsRunning after it, and reports the source and
     * action of the most recently started request.
     */
    private void onRpcFinish() {
        AssetLogger.logError(TAG, "onRpcFinish");

        isLoginRpc = false;

        if(wealthInfoUpdateListener != null) {
            wealthInfoUpdateListener.onWealthRpcFinish(mSource, mAction);
        }

        rpcIsRunning = false;
    }

    /**
     * Runs synchronously on the caller's thread. A missing cache still notifies the listener with
     * null, and only a non-null result is kept in memory.
     */
    private void loadCacheTask(String userid,boolean refreshUI) {
        final WealthHomeDynamicV99ResultPB wealthHomeResult = AssetCacheHelper.getInstance().loadHomeCache(userid);
        AssetLogger.logError(TAG,"get cache = "+wealthHomeResult);

        if(wealthHomeResult != null) {
            wealthHomeInfoMap.put(userid,wealthHomeResult);
        }

        updateWealthHomeInfo(wealthHomeResult,false,refreshUI);
    }

    /**
     * 按忽略类型把服务端返回数据与缓存合并后更新
     * @param wealthHomeDynamicResult
     * @param ignoreWhat
     */
    private void updateWealthHomeInfoFromNet(WealthHomeDynamicV99ResultPB wealthHomeDynamicResult, final String ignoreWhat,boolean refreshUI) {
        AssetLogger.logError(TAG, "updateWealthHomeInfoFromNet");
        final String userId = UserInfoCacher.getInstance().getUserId();

        // Without a user id the response is delivered unmerged, and updateWealthHomeInfo does not
        // store it.
        if(!TextUtils.isEmpty(userId)) {
            // 读取当前缓存数据
            WealthHomeDynamicV99ResultPB cache = wealthHomeInfoMap.get(userId);
            // Memory copy first, then the persisted cache.
            if(cache == null) {
                cache = AssetCacheHelper.getInstance().loadHomeCache(userId);
            }

            // Runs before any merge, so it compares the raw response with the untouched cache.
            logBalanceChange(wealthHomeDynamicResult, ignoreWhat, cache);

            if (TextUtils.equals(ignoreWhat, IGNORE_RED)) {
                //模块信息使用缓存
                if(cache != null) {
                    // IGNORE_RED keeps the response's other fields but replaces its module list
                    // with a copy of the cached list; with no cache the modules become null.
                    wealthHomeDynamicResult.moduleInfos = new ArrayList<WealthHomeModuleInfoV99PB>();
                    if(cache.moduleInfos != null) {
                        wealthHomeDynamicResult.moduleInfos.addAll(cache.moduleInfos);
                    }
                } else {
                    wealthHomeDynamicResult.moduleInfos = null;
                }

            } else if (TextUtils.equals(ignoreWhat, IGNORE_WEALTHINFO)) {
                //资产信息使用缓存
                if(cache != null) {
                    // IGNORE_WEALTHINFO works the other way round: the response's status fields
                    // are copied onto the cached object, which then becomes the result. When that
                    // object came from wealthHomeInfoMap, the map entry changes in place.
                    cache.gmtModified = wealthHomeDynamicResult.gmtModified;
                    cache.nowMd5 = wealthHomeDynamicResult.nowMd5;
                    cache.redDotUseCache = wealthHomeDynamicResult.redDotUseCache;
                    cache.resultCode = wealthHomeDynamicResult.resultCode;
                    cache.resultDesc = wealthHomeDynamicResult.resultDesc;
                    cache.resultView = wealthHomeDynamicResult.resultView;
                    cache.showType = wealthHomeDynamicResult.showType;
                    cache.success = wealthHomeDynamicResult.success;
                    wealthHomeDynamicResult = cache;
                }

            } else {
                // 合并缓存数据和返回数据
                if (cache != null) {
                    // The return value is not needed because the merge changes the response
                    // directly.
                    mergeWealthHomeDynamicResultWithCache(wealthHomeDynamicResult, cache);
                }
            }
            // 红点处理
            if (wealthHomeDynamicResult.redDotUseCache) {
                //如果返回信息要求使用缓存的红点，则使用缓存中的红点信息
                if (cache != null) {
                    wealthHomeDynamicResult.markInfos = cache.markInfos;
                }
            }
        }
        // Passing true as the network flag stores the merged result for the user before the
        // listener sees it.
        updateWealthHomeInfo(wealthHomeDynamicResult,true,refreshUI);
    }

    /**
     * 发起首页Rpc请求；已有非登录请求在执行时直接结束
     *
     * @param refreshUI
     */
    private synchronized void refreshBgRpc(String source, String action, boolean refreshUI) {

        AssetLogger.logError(TAG, "执行首页Rpc请求：rpcIsRunning = " + rpcIsRunning + " isLoginRpc = " + isLoginRpc + " source =" + source + " action=" + action);

        // While a non-login request runs, a new one only gets onWealthRpcFinish. While a LOGON
        // request is in flight, a new one overwrites source, action and refreshUI and calls start
        // again.
        if (rpcIsRunning && !isLoginRpc) {
            AssetLogger.logError(TAG, "RPC正在执行");
            if(wealthInfoUpdateListener != null) {
                wealthInfoUpdateListener.onWealthRpcFinish(source, action);
            }
            return;
        }

        this.mSource = source;
        this.mAction = action;
        this.refreshUI=refreshUI;

        // The flag is set before start, so a caller that takes the lock after this call returns
        // sees the request as running.
        rpcIsRunning = true;
        assetRpcRunner.start();
        LogAgentUtil.logWealthEvent(mSource, mAction);
        // isLoginRpc is set only after start(). onRpcFinish always clears it.
        if(SOURCE_LOGON.equals(mSource)) {
            isLoginRpc = true;
        }
    }


}
