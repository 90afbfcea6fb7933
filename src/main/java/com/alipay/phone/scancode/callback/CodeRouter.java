/*
 * Turns a decoded scan string into an action. It first tries a route plugin, then either a cache
 * lookup on the host's worker or a route RPC on the RPC executor, and finally walks the returned
 * routes by method: a native scheme, the cashier, a web confirm dialog or a webview app. routeCode
 * and routeCodeForTools are the entry points, and they hand work to Runnable objects built with
 * this router. Dialogs are always posted to the front of the main-thread queue, while route
 * dispatch follows the deferUi flag. State written during the RPC (perfData, rpcStartTime,
 * sourceBundleId, originFromExternal) is read later during routing and payment. Subclasses supply
 * the activity and application and may override the hooks that return defaults here.
 */
package com.alipay.phone.scancode.callback;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.config.LowBlockingConfigService;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.scan.bizcache.BizCacheConfig;
import com.alipay.android.phone.scan.bizcache.BizCacheManager;
import com.alipay.android.phone.scan.bizcache.cache.CacheType;
import com.alipay.android.phone.scan.bizcache.db.CacheItem;
import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.bqcscanservice.executor.ScanRecognizedExecutor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobile.scan.as.main.MainCaptureActivity;
import com.alipay.mobile.scan.tool.RouteInfosCallback;
import com.alipay.mobile.scan.biz.PayInfo;
import com.alipay.mobile.scan.biz.RouteRequest;
import com.alipay.mobile.scan.biz.RouteInfo;
import com.alipay.mobilecodec.service.pai.res.RouteRes;
import com.alipay.phone.scancode.cache.CacheRouteRes;
import com.alipay.phone.scancode.cache.ScanCacheManager;
import com.alipay.phone.scancode.config.ScanStringIds;
import com.alipay.phone.scancode.executor.ScanCacheExecutor;
import com.alipay.phone.scancode.executor.ScanRpcExecutor;
import com.alipay.phone.scancode.executor2.LowBlockConfigExecutor;
import com.alipay.phone.scancode.launch.AppLaunchParams;
import com.alipay.phone.scancode.launch.SchemeGenerator;
import com.alipay.phone.scancode.logging.CacheRecorder;
import com.alipay.phone.scancode.logging.ScanOperationRecorder;
import com.alipay.phone.scancode.support.AppUtils2;
import com.alipay.phone.scancode.support.MainLinkTimer;
import com.alipay.phone.scancode.support.LastLocationFinder;
import com.alipay.phone.scancode.support.ScanMonitorReporter;
import com.alipay.phone.scancode.support.ScanRecorder;
import com.alipay.phone.scancode.support.ServicePool;
import com.alipay.phone.scancode.support.WebViewDegradeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes decoded scan results to native, cashier, web or webview handlers.
 */
public abstract class CodeRouter {
    /**
     * Config key looked up in the low-blocking config service by getRestartAutoScanSwitch; only a
     * value of "yes", in any case, turns the restart-after-error behaviour on.
     */
    private final String KEY_OF_RESTART_AUTOSCAN_SWITCH = "restart_scan_key";
    private static final String TAG = "CodeRouter";
    APNoticePopDialog confirmDialog = null;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread no matter which
     * executor thread posts it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by registerRoutePlugins the first time routeAPCode sees the plugin trigger
     * content, and null until then.
     */
    private List<RoutePlugin> routePlugins;
    /**
     * Volatile because it is written from the RPC and cache worker threads and read during
     * routing, possibly on another thread; nativeHandle uses it to choose between closing the app
     * and keeping the scanner open.
     */
    private volatile boolean needsRescan;
    /**
     * Static, so the setting is shared by every router instance; destroyApplication reads it to
     * choose between running the teardown on the caller's thread and posting it to the main
     * looper.
     */
    public static boolean closeImmediately = false;
    // When true, UI runnables are posted to the front of the main queue instead of being run directly
    boolean deferUi;
    /**
     * Read by routeCodeByRpc for the external-start flag and the source package, and passed to the
     * scheme service by nativeHandle, which may also write a degrade flag into it.
     */
    Bundle launchExtras;
    /**
     * Source of the cache manager, the cache worker and the direct/match-replace support flags;
     * while it is null every scan goes straight to the route RPC and no cache is written.
     */
    ScanCacheManager scanHost;
    /**
     * Filled from the launch extras in routeCodeByRpc and forwarded to the cashier in msPayHandle;
     * it stays null unless an RPC ran with a source package present.
     */
    String sourceBundleId = null;

    /**
     * Passed to every full-link log call and to the route request, so it should be set before
     * routing starts.
     */
    String scanSource;

    public final void setScanSource(String scanSource) {
        this.scanSource = scanSource;
    }

    /**
     * Set only inside routeCodeByRpc and later sent to the cashier; null means no RPC with launch
     * extras has run on this router.
     */
    Boolean originFromExternal;

    /**
     * 扫码耗时埋点数据
     */
    ScanTimingInfo perfData;

    /**
     * RPC 开始时间（elapsedRealtime）
     */
    long rpcStartTime;

    /**
     * Default returns null for every key, so after a fresh-scan RPC nothing is recorded for H5,
     * NATIVE or BN unless a subclass overrides this.
     */
    public String getStatValue(String key) {
        return null;
    }

    public abstract BaseFragmentActivity getActivity();

    public abstract ActivityApplication getActivityApplication2();

    /**
     * 设置启动参数
     */
    public final void setLaunchExtras(Bundle launchExtras) {
        this.launchExtras = launchExtras;
    }

    public final void setScanHost(ScanCacheManager host) {
        this.scanHost = host;
    }

    /**
     * Entry point for callers that want the route result through a callback instead of direct
     * navigation: it shows the cancelable progress dialog on the calling thread, then queues the
     * whole lookup on the RPC executor.
     */
    public final void routeCodeForTools(String scanContent, Map<String, String> extInfoMaps, String techChannel,
                                        String scanGoKeyResult, RouteInfosCallback callback, String scanFrom,
                                        ScanService.ServiceState serviceState) {
        Logger.d(TAG, "Decode QrCode or BarCode successfully");
        startProgressDialog();
        ScanRpcExecutor.getInstance().execute(new RouteCodeRunnable(this, scanContent, extInfoMaps, scanFrom,
                techChannel, scanGoKeyResult, callback, serviceState));
    }

    /**
     * 初始化扫码耗时数据结构。默认不埋点，由子类实现。
     */
    public ScanTimingInfo createPerfData() {
        // With this default, perfData stays null after routeCodeWithCache, and every timing branch
        // that checks perfData is skipped.
        return null;
    }

    /**
     * 延迟ui显示
     */
    public final void deferUi() {
        // Once set it stays set for the life of the router; no method shown here clears it.
        this.deferUi = true;
    }

    /**
     * 在发起路由请求之前调用，默认为空。
     */
    public void prepareRoute() {

    }

    /**
     * Returns the current retry count, -1 by default.
     */
    public int getRetryCount() {
        // Read by nativeHandle as a cap of 5 on keeping the scanner open for a rescan; the default
        // of -1 never reaches that cap.
        return -1;
    }

    /**
     * Shown when the server's route list is null or empty; without a live activity no dialog is
     * shown and the scan ends silently.
     */
    private void rpcResultsJsonInvalid() {
        if (getActivity() != null) {
            showConfirmDialog(ScanStringIds.routeInvalidMessage);
        }
    }

    /**
     * Flushes one batch of main-link metrics: the boolean indicators from perfData, the RPC phase
     * costs passed in, and the average frame decode time, then ends the RPC timer and commits.
     * Passing "_" as the first argument marks a failed business result, since only the log line
     * uses it.
     */
    void addJumpUriToLog(String resultsFromDecoding, Map<String, Long> others) {
        Logger.d(TAG, resultsFromDecoding);
        if (this.perfData != null) {
            MainLinkTimer.getInstance().submit("PHASE_SCAN_CODE_IND_MAIN", (this.perfData.paused || this.perfData.resultFound) ? 0 : 1);
            MainLinkTimer.getInstance().submit("PHASE_SCAN_CODE_IND_CACHE_HIT", this.perfData.cacheHit ? 1 : 0);
            MainLinkTimer.getInstance().submit("PHASE_SCAN_CODE_IND_RESTART", this.perfData.cancelled ? 1 : 0);
            MainLinkTimer.getInstance().submit("PHASE_SCAN_CODE_IND_AR_IN", this.perfData.timedOut ? 1 : 0);
            MainLinkTimer.getInstance().submit("PHASE_SCAN_CODE_IND_ALBUM", this.perfData.finished ? 1 : 0);
            // fromAlbum holds whether imageChannel was "album", as set in routeCodeWithCache.
            MainLinkTimer.getInstance().submit("PHASE_SCAN_CODE_IND_FROM_PICTURE", this.perfData.fromAlbum ? 1 : 0);
            FullLinkSdk.getApi().logEnvInfo("PHASE_SCAN_CODE_IND_FROM_PICTURE", this.perfData.fromAlbum ? "1" : "0", null, this.scanSource);

            if (this.perfData.startTime > 0L) {
                // On a cache hit the total runs up to the recorded hit time, otherwise up to now;
                // for example startTime 1000 and cacheHitTime 1400 give 400.
                MainLinkTimer.getInstance().submit("PHASE_SCAN_CODE_IND_ALL", this.perfData.cacheHit ? this.perfData.cacheHitTime - this.perfData.startTime : System.currentTimeMillis() - this.perfData.startTime);
            }
        }
        MainLinkTimer.getInstance().end("PHASE_SCAN_CODE_IND_SCAN_RPC", getTids());
        long decodeTime;
        if (this.perfData != null) {
            // Average decode time per frame: scanTime 600 over 20 frames gives 30. Zero frames
            // gives 0 to avoid dividing by zero, and a missing perfData reports -1.
            decodeTime = this.perfData.frameCount <= 0L ? 0L : this.perfData.scanTime / this.perfData.frameCount;
        } else {
            decodeTime = -1L;
        }
        // Null values in the phase-cost map are skipped; routeCodeByRpc only puts positive costs
        // into it.
        if (others != null) {
            for (String key : others.keySet()) {
                Long value = others.get(key);
                if (value != null) {
                    MainLinkTimer.getInstance().submit(key, value.longValue());
                }
            }
        }
        MainLinkTimer.getInstance().submit("PHASE_SCAN_CODE_IND_FRAME_TIME", decodeTime);

        // Commit must come last, after every submit and after the RPC timer has ended, or those
        // values miss this batch.
        MainLinkTimer.getInstance().commit();
    }

    /**
     * Called on the RPC success path when the scan hit the cache, and from isItemCanRoute when it
     * did not, so each scan records this at most along one of those paths.
     */
    void buryScanSuccessPerformance(ScanTimingInfo perfData) {
        if (perfData != null) {
            // 扫一扫全流程耗时
            ScanRecorder.recordScanAllTime(perfData);
            // 扫帧时间
            long scan = perfData.frameCount <= 0 ? 0L : perfData.scanTime / perfData.frameCount;
            MainLinkTimer.getInstance().submit("PHASE_SCAN_CODE_IND_FRAME_TIME", scan);
        }
    }

    /**
     * Used when there is no usable cache: the RPC runs on the shared RPC executor instead of the
     * cache worker, with sceneTypeId and the album flag passed through unchanged.
     */
    final void handleNoCacheRpc(String scanContent, Map<String, String> extInfoMaps, String techChannel, int sceneTypeId, String imageChannel, boolean fromResults) {
        ScanRpcExecutor executor = ScanRpcExecutor.getInstance();
        Logger.d(TAG, "handleNoCacheRpc: " + executor);
        executor.execute(new RouteRunnable(this, scanContent, extInfoMaps, techChannel, sceneTypeId, imageChannel, fromResults));
    }

    /**
     * Runs one route request and handles its outcome on the calling thread. retryCount is
     * decremented before each attempt and a failed attempt loops again only while the decremented
     * value is still positive: a count of 3 allows three attempts (2, 1, 0), while 1 or less
     * allows one. cacheItem non-null marks a follow-up request for a route already served from
     * cache; such a request never shows error dialogs and only updates the cache and its logs.
     */
    void routeCodeByRpc(String scanContent, Map<String, String> extInfoMaps, String techChannel, int retryCount,
                        String imageChannel, boolean fromResults, CacheItem cacheItem, boolean cacheSupport) {
        // a failed request is retried while retryCount stays positive
        while (true) {
            // The RPC timer is started on each attempt and ended in addJumpUriToLog, which only
            // runs when a response arrives.
            MainLinkTimer.getInstance().start("PHASE_SCAN_CODE_IND_SCAN_RPC", getTids());
            FullLinkSdk.getApi().logStub("PHASE_SCAN_CODE_IND_SCAN_RPC", null, scanSource);
            retryCount--;
            // Each attempt gets a fresh start time, so the costs logged below measure only the
            // last attempt.
            rpcStartTime = SystemClock.elapsedRealtime();
            ScanRecorder.recordRpcStarted();
            RouteRequest routeCodeRpc = new RouteRequest(AlipayApplication.getInstance().getMicroApplicationContext());
            routeCodeRpc.setScanSource(scanSource);
            // The subclass hook runs inside the loop, so it is called once per attempt, before the
            // cache flags are copied onto the new request.
            prepareRoute();
            if (scanHost != null) {
                routeCodeRpc.setDirectCacheEnabled(scanHost.isDirectSupported());
                routeCodeRpc.setMatchReplaceEnabled(scanHost.isMatchReplaceSupported());
            }
            String rpcParam = LastLocationFinder.getLastLocation();
            // Captured before the request so the failure logs below can say whether a network was
            // up; it is left null when there is no activity, and then those logs are skipped.
            Boolean networkAvailable;
            if (getActivity() != null) {
                networkAvailable = Boolean.valueOf(NetworkUtils.isNetworkAvailable(getActivity()));
            } else {
                networkAvailable = null;
            }
            SchemeService schemeService = (SchemeService) ServicePool.getInstance().findService(SchemeService.class.getName());
            if (schemeService != null) {
                Map authInfo = schemeService.schemeAuthInfo();
                if (authInfo != null) {
                    // The map from the scheme service gets a timestamp from
                    // System.currentTimeMillis under the key "elapsedRealtime" before being
                    // serialized with fastjson; a serialization failure is logged and the
                    // parameter omitted.
                    authInfo.put("elapsedRealtime", String.valueOf(System.currentTimeMillis()));
                    try {
                        String authInfoJson = JSONObject.toJSONString(authInfo);
                        if (authInfoJson != null) {
                            routeCodeRpc.addParam("schemeAuthInfo", authInfoJson);
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "authInfo toJSONString error", e);
                    }
                }
            }
            if (launchExtras != null) {
                // Also caches the flag and the source package in fields, because msPayHandle
                // forwards them to the cashier later.
                Boolean isOriginStartFromExternal = launchExtras.getBoolean("isOriginStartFromExternal");
                originFromExternal = isOriginStartFromExternal;
                if (isOriginStartFromExternal != null) {
                    routeCodeRpc.addParam("isOriginStartFromExternal", String.valueOf(isOriginStartFromExternal));
                }
                String sourcePackageName = launchExtras.getString("sourcePackageName");
                if (sourcePackageName != null) {
                    routeCodeRpc.addParam("sourceAppId", sourcePackageName);
                    sourceBundleId = sourcePackageName;
                }
            }
            // For a follow-up request on a cached route, the cached signature and scan time are
            // sent so the server can relate this request to that cache entry.
            if (cacheItem != null && cacheSupport) {
                routeCodeRpc.addParam("codecSign", cacheItem.makeupCodecSign);
                routeCodeRpc.addParam("scanTime", String.valueOf(cacheItem.scanTime));
            }
            try {
                RouteRes routeRes = routeCodeRpc.requestRoute(scanContent, null, extInfoMaps, techChannel, rpcParam, null,
                        cacheItem != null, cacheSupport);
                Logger.d(TAG, "Code, Get result from router server");
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long rpcCost = elapsedRealtime - rpcStartTime;
                FullLinkSdk.getApi().logStub("PHASE_SCAN_CODE_IND_SCAN_RPC_END", null, scanSource);
                FullLinkSdk.getApi().logEnvInfo("PHASE_SCAN_CODE_IND_SCAN_RPC_SUCCESS", "true", null, scanSource);
                Map<String, Long> phaseCosts = new HashMap<>();
                // Phase costs are measured from the request object's timestamps; only positive
                // gaps are kept. For example, rpcStartTime 10000 and requestTime 10030 record 30
                // as BEFORE_REQUEST, while a zero or negative gap is dropped.
                long beforeRequest = routeCodeRpc.requestTime - rpcStartTime;
                if (beforeRequest > 0L) {
                    phaseCosts.put("PHASE_SCAN_CODE_IND_BEFORE_REQUEST", beforeRequest);
                }
                long beforeService = routeCodeRpc.serviceTime - routeCodeRpc.requestTime;
                if (beforeService > 0L) {
                    phaseCosts.put("PHASE_SCAN_CODE_IND_BEFORE_SERVICE", beforeService);
                }
                long beforeRpc = routeCodeRpc.rpcTime - rpcStartTime;
                if (beforeRpc > 0L) {
                    phaseCosts.put("PHASE_SCAN_CODE_IND_BEFORE_RPC", beforeRpc);
                }
                long afterRpc = elapsedRealtime - routeCodeRpc.rpcEndTime;
                if (afterRpc > 0L) {
                    phaseCosts.put("PHASE_SCAN_CODE_IND_AFTER_RPC", afterRpc);
                }
                // Business success requires a non-null response with success set; a response that
                // arrived but failed is still counted as a transport success in recordRpcState
                // below.
                if (routeRes != null && routeRes.success) {
                    if (perfData != null && extInfoMaps != null) {
                        perfData.sourceId = techChannel;
                        perfData.maText = extInfoMaps.get("code");
                        perfData.rpcTime = rpcCost;
                        // Without a cache hit, the current time is stored as cacheHitTime so
                        // isItemCanRoute can later measure routing latency from this moment.
                        if (!perfData.cacheHit) {
                            perfData.cacheHitTime = System.currentTimeMillis();
                        } else {
                            buryScanSuccessPerformance(perfData);
                        }
                    }
                    addJumpUriToLog(routeRes.routeInfos, phaseCosts);
                    FullLinkSdk.getApi().logEnvInfo("PHASE_SCAN_CODE_IND_SCAN_RPC_BIZ_SUCCESS", "true", null, scanSource);
                    // The full-link ALL stub is written only for a fresh scan, not for a follow-up
                    // request on a cached route.
                    if (cacheItem == null) {
                        FullLinkSdk.getApi().logStub("PHASE_SCAN_CODE_IND_ALL", null, scanSource);
                    }
                } else {
                    addJumpUriToLog("_", phaseCosts);
                    FullLinkSdk.getApi().logEnvInfo("PHASE_SCAN_CODE_IND_SCAN_RPC_BIZ_SUCCESS", "false", null, scanSource);
                }
                // The server failure is reported here, separately from the dialog that routing may
                // later show.
                if (routeRes != null && !routeRes.success) {
                    ScanMonitorReporter.reportServerFail((long) routeRes.resultCode, routeRes.memo);
                }
                String loginTime = null;
                String failState = null;
                String currentTime = null;
                if (routeCodeRpc.extraInfo != null) {
                    loginTime = routeCodeRpc.extraInfo.get("KEY_LOGIN_TIME");
                    failState = routeCodeRpc.extraInfo.get("KEY_FAIL_STATE");
                    currentTime = routeCodeRpc.extraInfo.get("KEY_CURRENT_TIME");
                }
                if (TextUtils.isEmpty(loginTime)) {
                    loginTime = "-1";
                }
                if (TextUtils.isEmpty(failState)) {
                    failState = "-1";
                }
                if (TextUtils.isEmpty(currentTime)) {
                    currentTime = "-1";
                }
                boolean serverLogin = false;
                try {
                    // The flag counts only when extInfo parses as JSON and serverLogin equals "T"
                    // in any case. Any parse failure, including a missing response, skips the
                    // metric submit entirely.
                    if ("T".equalsIgnoreCase(new org.json.JSONObject(routeRes.extInfo).optString("serverLogin", null))) {
                        serverLogin = true;
                    }
                    MainLinkTimer.getInstance().submit("PHASE_SCAN_SERVER_LOGIN", serverLogin ? 1L : 0L);
                } catch (Exception e) {
                    Logger.d(TAG, "serverLogin is parse Error");
                }
                ScanOperationRecorder.recordRpcState(true, rpcCost, cacheItem != null,
                        routeRes != null ? routeRes.resultCode : -1,
                        routeRes != null ? routeRes.memo : null, routeCodeRpc.isPb, routeCodeRpc.resultCode,
                        routeCodeRpc.signCheck, routeCodeRpc.timeout, routeCodeRpc.isAutoLogin, failState, loginTime,
                        currentTime, serverLogin);
                // Logs which attempt succeeded as 2 minus the remaining count: with a starting
                // count of 3, a success on the second attempt (remaining 1) logs 1, and a success
                // on the last attempt (remaining 0) logs nothing.
                if (retryCount > 0) {
                    ScanRecorder.recordRpcRetryResult(2 - retryCount, true, 0);
                }
                // Routing happens before the cache and stat records below; with deferUi off it
                // runs synchronously on this executor thread, so those records wait until routing
                // returns.
                handleRouteRes(routeRes, imageChannel, fromResults, cacheItem, cacheSupport);
                // The follow-up request logs its cost against the cached entry, while a fresh scan
                // logs the per-channel stats from getStatValue instead.
                if (cacheItem != null) {
                    CacheRecorder.recordCacheOperation2("makeup_rpc", cacheItem.bizType, cacheItem.scanTime, cacheItem.code,
                            true, 0, "none", rpcCost);
                } else {
                    String h5Stat = getStatValue("H5");
                    if (h5Stat != null) {
                        ScanOperationRecorder.recordScanNormalOperation("H5", h5Stat);
                    }
                    String nativeStat = getStatValue("NATIVE");
                    if (nativeStat != null) {
                        ScanOperationRecorder.recordScanNormalOperation("NATIVE", nativeStat);
                    }
                    String bnStat = getStatValue("BN");
                    if (bnStat != null) {
                        ScanOperationRecorder.recordScanNormalOperation("BN", bnStat);
                    }
                }
            } catch (RpcException e) {
                // Retries restart the whole loop body, so a new request is built with fresh
                // parameters and a new start time.
                if (retryCount > 0) {
                    Logger.d(TAG, "Rpc gets exception" + e.getMsg() + ", retry is " + retryCount);
                    continue;
                }
                Logger.d(TAG, "Rpc gets exception" + e.getMsg());
                // Only a loop that started with a positive count gets here with exactly 0, so a
                // single-attempt request never logs a retry result.
                if (retryCount == 0) {
                    ScanRecorder.recordRpcRetryResult(2, false, e.getCode());
                }
                FullLinkSdk.getApi().logStub("PHASE_SCAN_CODE_IND_SCAN_RPC_END", null, scanSource);
                FullLinkSdk.getApi().logEnvInfo("PHASE_SCAN_CODE_IND_SCAN_RPC_SUCCESS", "false", null, scanSource);
                ScanMonitorReporter.reportRpcFail(e);
                String loginTime = null;
                String failState = null;
                String currentTime = null;
                if (routeCodeRpc.extraInfo != null) {
                    loginTime = routeCodeRpc.extraInfo.get("KEY_LOGIN_TIME");
                    failState = routeCodeRpc.extraInfo.get("KEY_FAIL_STATE");
                    currentTime = routeCodeRpc.extraInfo.get("KEY_CURRENT_TIME");
                }
                String loginTimeValue = TextUtils.isEmpty(loginTime) ? "-1" : loginTime;
                String failStateValue = TextUtils.isEmpty(failState) ? "-1" : failState;
                String currentTimeValue = TextUtils.isEmpty(currentTime) ? "-1" : currentTime;
                MainLinkTimer.getInstance().submit("PHASE_SCAN_SERVER_LOGIN", 0L);
                ScanOperationRecorder.recordRpcState(false, SystemClock.elapsedRealtime() - rpcStartTime, cacheItem != null,
                        e.getCode(), e.getMsg(), routeCodeRpc.isPb, routeCodeRpc.resultCode,
                        routeCodeRpc.signCheck, routeCodeRpc.timeout, routeCodeRpc.isAutoLogin, failStateValue,
                        loginTimeValue, currentTimeValue, false);
                long rpcCost = SystemClock.elapsedRealtime() - rpcStartTime;
                stopProgressDialog();
                // A fresh scan shows an error dialog chosen by the exception code; a follow-up
                // request on a cached route stays silent and only logs the failure against the
                // cache entry.
                if (cacheItem == null) {
                    handleRpcException(e);
                    if (networkAvailable != null) {
                        ScanOperationRecorder.recordScanExceptionOperation("rpc_state", "", System.currentTimeMillis(), "",
                                networkAvailable.booleanValue(), "");
                    }
                } else {
                    CacheRecorder.recordCacheOperation2("makeup_rpc", cacheItem.bizType, cacheItem.scanTime, cacheItem.code,
                            false, e.getCode(), e.getMsg(), rpcCost);
                    if (networkAvailable != null) {
                        ScanOperationRecorder.recordScanExceptionOperation("rpc_state", cacheItem.bizType, cacheItem.scanTime, cacheItem.code,
                                networkAvailable.booleanValue(), "");
                    }
                }
            } catch (Exception e) {
                // Any other exception, such as a serialization or runtime error, follows the same
                // retry rule as RpcException but is reported with fixed codes 9999 and -1000.
                if (retryCount > 0) {
                    Logger.d(TAG, "Rpc gets exception" + e.getMessage() + ", retry is " + retryCount);
                    continue;
                }
                if (retryCount == 0) {
                    ScanRecorder.recordRpcRetryResult(2, false, -1000);
                }
                Logger.d(TAG, "Get normal exception: " + e.getMessage());
                long rpcCost = SystemClock.elapsedRealtime() - rpcStartTime;
                stopProgressDialog();
                // The fixed string is used both as the monitor message and as the cache log
                // message below.
                ScanMonitorReporter.reportRpcFail(9999L, "\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
                ScanRecorder.recordRpcException("\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01", "main");
                FullLinkSdk.getApi().logStub("PHASE_SCAN_CODE_IND_SCAN_RPC_END", null, scanSource);
                FullLinkSdk.getApi().logEnvInfo("PHASE_SCAN_CODE_IND_SCAN_RPC_SUCCESS", "false", null, scanSource);
                if (cacheItem == null) {
                    handleRpcGlobalException();
                    if (networkAvailable != null) {
                        ScanOperationRecorder.recordScanExceptionOperation("rpc_state", "", System.currentTimeMillis(), "",
                                networkAvailable.booleanValue(), "");
                    }
                } else {
                    CacheRecorder.recordCacheOperation2("makeup_rpc", cacheItem.bizType, cacheItem.scanTime, cacheItem.code,
                            false, 9999, "\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01", rpcCost);
                    if (networkAvailable != null) {
                        ScanOperationRecorder.recordScanExceptionOperation("rpc_state", cacheItem.bizType, cacheItem.scanTime, cacheItem.code,
                                networkAvailable.booleanValue(), "");
                    }
                }
            }
            // Reached after a response, or after the last failed attempt; only the continue
            // statements above re-enter the loop.
            break;
        }
    }

    /**
     * Decides between plain routing and cache maintenance. Without cache support, or on a failed
     * fresh scan, the raw response is routed. A failed follow-up request does nothing visible. A
     * successful response updates the cache config and entry, routes a fresh scan either from the
     * cache form or from the raw response, and then adds, keeps or clears cache entries according
     * to the server's flags.
     */
    private void handleRouteRes(RouteRes routeRes, String imageChannel, boolean fromResults, CacheItem cacheItem,
                                boolean cacheSupport) {
        if (!cacheSupport) {
            Logger.d(TAG, "handleRouteRes(): cacheSupport: " + cacheSupport + ", RouteRes==null: " + (routeRes == null));
            handleRouteInUiThread(routeRes, imageChannel, fromResults);
            return;
        }
        if (cacheItem == null) {
            if (routeRes == null || !routeRes.success) {
                if (routeRes == null) {
                    Logger.d(TAG, "handleRouteRes(): item == null, RouteRes==null");
                } else {
                    Logger.d(TAG, "handleRouteRes(): item == null, rr.success==false");
                }
                handleRouteInUiThread(routeRes, imageChannel, fromResults);
                return;
            }
        } else if (routeRes == null || !routeRes.success) {
            // A follow-up request has already been routed from cache, so failures here are only
            // logged or reported, never shown to the user.
            if (routeRes == null) {
                Logger.d(TAG, "handleRouteRes(): item != null, RouteRes==null");
                return;
            }
            Logger.d(TAG, "handleRouteRes(): item != null, rr.success==false, memo=" + routeRes.memo);
            ScanMonitorReporter.reportRpcFail((long) routeRes.resultCode, routeRes.memo);
            return;
        }
        CacheRouteRes localRouteRes = new CacheRouteRes(routeRes);
        // These checks return without caching when the host, the manager or a valid config is
        // missing; for a fresh scan this return also comes before any routing below.
        if (scanHost == null) {
            Logger.d(TAG, "handleRouteRes(): Activity was been closed");
            return;
        }
        BizCacheManager cacheManager = scanHost.getCacheManager();
        if (cacheManager == null) {
            Logger.d(TAG, "handleRouteRes(): Activity was been closed");
            return;
        }
        BizCacheConfig cacheConfig = cacheManager.getCacheConfig();
        if (cacheConfig == null || !cacheConfig.valid()) {
            Logger.d(TAG, "handleRouteRes(): Cache was been invalid");
            return;
        }
        // The server's cache size is written into the live config before the entry is updated, so
        // the new size governs this update and the adjustCacheStore call at the end.
        cacheConfig.cacheSize = localRouteRes.cacheSize;
        cacheManager.refreshConfig(cacheConfig);
        // Builds the entry from the response merged onto the old item, which is null for a fresh
        // scan, and lets the manager apply its config.
        CacheItem newItem = cacheManager.updateCacheItemWithConfig(localRouteRes.updateItem(cacheItem));
        boolean objUrlError = false;
        // For a match-replace entry, a cacheDest that differs from the entry's objectUrl replaces
        // it and marks the result as an error. It is reported with 1 for a fresh scan or 2 for a
        // follow-up, and later forces cacheEnabled to 0 so the entry is not stored.
        if (!TextUtils.isEmpty(localRouteRes.cacheDest)
                && TextUtils.equals(CacheType.MATCHREPLACE.getType(), newItem.method)
                && !TextUtils.equals(localRouteRes.cacheDest, newItem.objectUrl)) {
            Logger.d(TAG, "mCacheDest: " + localRouteRes.cacheDest);
            Logger.d(TAG, "objectUrl: " + newItem.objectUrl);
            Logger.d(TAG, "desUrl: " + newItem.destUrl);
            newItem.objectUrl = localRouteRes.cacheDest;
            objUrlError = true;
            ScanMonitorReporter.reportMatchReplaceFail((long) (cacheItem == null ? 1 : 2), "objUrl is error");
            Logger.d(TAG, "Cache3 objUrl is error, mUserCache = 0");
        }
        // Only a fresh scan is routed here; a follow-up request already navigated from its cached
        // route.
        if (cacheItem == null) {
            if (localRouteRes.supportCache()) {
                Logger.d(TAG, "Cache3 doRouting later(): Use cache");
                handleLocalRouteInUiThread(localRouteRes, newItem, imageChannel, fromResults);
            } else {
                Logger.d(TAG, "Cache3 doRouting later(): Not use cache");
                handleRouteInUiThread(routeRes, imageChannel, fromResults);
            }
        }
        if (objUrlError) {
            localRouteRes.cacheEnabled = 0;
        }
        // cacheEnabled 0 can also clear caches: "cleanBizType" drops this response's biz type,
        // "cleanAll" drops everything, and any other action leaves the store as it is.
        if (localRouteRes.cacheEnabled == 0) {
            if (TextUtils.equals("cleanBizType", localRouteRes.cacheAction)) {
                Logger.d(TAG, "handleRouteRes(): mUseCache = 0, cleanType");
                List<String> bizTypes = new ArrayList<>();
                bizTypes.add(localRouteRes.bizType);
                cacheManager.invalidTypeCache(bizTypes);
            } else if (TextUtils.equals("cleanAll", localRouteRes.cacheAction)) {
                Logger.d(TAG, "handleRouteRes(): mUseCache = 0, cleanAll");
                cacheManager.invalidAllCache();
            } else {
                Logger.d(TAG, "handleRouteRes(): mUseCache = 0");
            }
        } else if (localRouteRes.cacheEnabled == 1) {
            // Match-replace entries get their code rewritten before storing so that all entries of
            // one biz type share one key.
            handleMatchReplaceCacheItem(newItem);
            Logger.d(TAG, "RPC result add cacheInfo: mUseCache = 1, addCache ");
            // A direct-method entry is stored only when the host supports direct cache; every
            // other method is always stored.
            if (!newItem.method.equalsIgnoreCase(CacheType.DIRECT.getType()) || scanHost.isDirectSupported()) {
                List<CacheItem> items = new ArrayList<>();
                items.add(newItem);
                cacheManager.addCaches(items);
            }
        }
        // Runs after every path that reaches the cache manager, including the clear paths and
        // cacheEnabled values other than 0 or 1.
        cacheManager.adjustCacheStore();
    }

    private void handleMatchReplaceCacheItem(CacheItem cacheItem) {
        // The code becomes the match-replace type string followed by the biz type, replacing the
        // scanned content, so lookups for that type match by biz type instead of by exact content.
        if (CacheType.MATCHREPLACE.getType().equalsIgnoreCase(cacheItem.method)) {
            cacheItem.code = CacheType.MATCHREPLACE.getType() + cacheItem.bizType;
        }
    }

    /**
     * Dispatches a cached route the same way handleRouteInUiThread dispatches a server route:
     * posted to the front of the main queue when deferUi is set, otherwise run at once on the
     * current thread.
     */
    private void handleLocalRouteInUiThread(CacheRouteRes localRouteRes, CacheItem cacheItem, String scanContent,
                                            boolean fromSolution) {
        Runnable localRouteResultRunnable = new CacheRouteRunnable(this, localRouteRes, cacheItem, scanContent, fromSolution);

        if (deferUi) {
            mainHandler.postAtFrontOfQueue(localRouteResultRunnable);
        } else {
            localRouteResultRunnable.run();
        }
    }

    /**
     * Chooses the dialog by RPC error code: 1002 shows the limit dialog with the server message or
     * a default one, codes 2, 7 and 16 show a network error, and any other code shows a service
     * error. An exception here, including one from a null activity, is only logged.
     */
    private void handleRpcException(RpcException rpcException) {
        try {
            // Both default strings come from the activity's resources, so this branch needs a live
            // activity.
            if (rpcException.getCode() == 1002) {
                showSalesPromotionLimitDialog(TextUtils.isEmpty(rpcException.getMsg())
                                ? getActivity().getResources().getString(ScanStringIds.rpcLimitMessage) : rpcException.getMsg(),
                        getActivity().getResources().getString(ScanStringIds.rpcLimitAction));
            } else if (rpcException.getCode() != 2 && rpcException.getCode() != 7 && rpcException.getCode() != 16) {
                // On the main capture screen with the restart switch on, the generic error uses
                // the network message with a restart listener instead of the service message.
                Activity activity = getActivity();
                if (activity instanceof MainCaptureActivity && getRestartAutoScanSwitch()) {
                    showConfirmDialog(activity.getResources().getString(ScanStringIds.networkErrorMessage),
                            new CaptureRestartListener(this));
                } else {
                    showConfirmDialog(ScanStringIds.serviceErrorMessage);
                }
            } else {
                // Network-type codes use a resume listener on the capture screen, while the
                // generic branch above uses a restart listener.
                Activity activity = getActivity();
                if (activity instanceof MainCaptureActivity && getRestartAutoScanSwitch()) {
                    showConfirmDialog(activity.getResources().getString(ScanStringIds.networkErrorMessage),
                            new CaptureResumeListener(this));
                } else {
                    showConfirmDialog(ScanStringIds.networkErrorMessage);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Used for non-RPC failures of a fresh scan; no dialog is shown once the activity is gone or
     * finishing.
     */
    private void handleRpcGlobalException() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                Activity activity = getActivity();
                if (activity instanceof MainCaptureActivity && getRestartAutoScanSwitch()) {
                    showConfirmDialog(activity.getResources().getString(ScanStringIds.networkErrorMessage),
                            new CaptureReturnListener(this));
                } else {
                    showConfirmDialog(ScanStringIds.serviceErrorMessage);
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * With deferUi off the runnable runs on the caller's thread, which is the RPC or cache worker
     * when called from handleRouteRes.
     */
    void handleRouteInUiThread(final RouteRes routeRes, final String scanContent, final boolean fromSolution) {
        Runnable RouteResultRunnable = new RouteResultRunnable(this, routeRes, scanContent, fromSolution);

        if (deferUi) {
            mainHandler.postAtFrontOfQueue(RouteResultRunnable);
        } else {
            RouteResultRunnable.run();
        }
    }

    /**
     * Parses the server's JSON route list and tries each route in order; a null or empty list
     * shows the invalid-result dialog.
     */
    void handleRouteInfos(RouteRes routeRes, String scanContent, boolean fromSolution) {
        doRouting(RouteInfo.createListFromJson(routeRes.routeInfos), scanContent, fromSolution);
    }

    void processErrCode(RouteRes routeRes) {
        // Result code 40001 gets a full dialog with retry, cancel and cancel-destroy listeners and
        // the server memo as message; any other code shows only the memo.
        if (routeRes.resultCode == 40001) {
            showFullConfirmDialog(0, ScanStringIds.errorConfirmText, new RouteErrorRetryListener(this, routeRes),
                    ScanStringIds.cancelText, new NegativeRetryListener(this), true, new CancelDestroyListener(this),
                    routeRes.memo, null);
        } else {
            try {
                if (getActivity() instanceof MainCaptureActivity && getRestartAutoScanSwitch()) {
                    showConfirmDialog(routeRes.memo, new ConfirmCaptureListener(this));
                } else {
                    showConfirmDialog(routeRes.memo);
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Same split as processErrCode, except that the outcome goes to the callback. If showing the
     * memo dialog throws, the callback gets null so the caller is not left waiting.
     */
    void processErrCodeForTools(RouteRes routeRes, RouteInfosCallback callback) {
        if (routeRes.resultCode == 40001) {
            showFullConfirmDialog(0, ScanStringIds.errorConfirmText, new RouteErrorCallbackListener(this, routeRes, callback),
                    ScanStringIds.cancelText, new NegativeCallbackListener(this, callback), true,
                    new DialogCancelListener(this), routeRes.memo, null);
        } else {
            try {
                showDialogForTools(routeRes.memo, callback);
            } catch (Exception e) {
                Logger.e(TAG, e.getLocalizedMessage());
                callback.returnRouteInfos2(null);
            }
        }
    }

    final void stopProgressDialog() {
        if (getActivity() != null) {
            getActivity().dismissProgressDialog();
        }
    }

    private void startProgressDialog() {
        if (getActivity() != null) {
            // The progress dialog is cancelable, and cancelling it is handled by an
            // RpcCancelListener holding this router.
            getActivity().showProgressDialog(getActivity().getString(ScanStringIds.loadingText), true, new RpcCancelListener(this));
        }
    }

    /**
     * Passes zero ids and null listeners for the unused dialog parts, leaving only the message.
     */
    void showConfirmDialog(int messageId) {
        showFullConfirmDialog(messageId, 0, null, 0, null, false, null, null, null);
    }

    private void showConfirmDialog(String messageStr) {
        showFullConfirmDialog(0, 0, null, 0, null, false, null, messageStr, null);
    }

    /**
     * Tries routes in list order and stops at the first one whose handler reports it as handled;
     * when none does, nothing further happens here.
     */
    void doRouting(List<RouteInfo> routeInfos, String schemeFrom, boolean extraMarked) {
        if (routeInfos == null || routeInfos.size() == 0) {
            rpcResultsJsonInvalid();
        } else {
            for (int i = 0; i < routeInfos.size(); i++) {
                RouteInfo routeInfo = routeInfos.get(i);
                if (isItemCanRoute(routeInfo, schemeFrom, extraMarked)) {
                    return;
                }
            }
        }
    }

    /**
     * With closeImmediately set the teardown runs synchronously on the caller's thread; otherwise
     * it is posted to the end of the main queue, after any dialogs already queued at the front.
     */
    public final void destroyApplication() {
        Logger.d(TAG, "When destroy the Application, the value of closeImmediately is " + closeImmediately);
        final Handler mainHanler = new Handler(Looper.getMainLooper());

        Runnable DestroyAppRunnable = new DestroyAppRunnable(this);
        if (closeImmediately) {
            DestroyAppRunnable.run();
        } else {
            mainHanler.post(DestroyAppRunnable);
        }
    }

    public final void setNeedsRescan(boolean needsRescan) {
        this.needsRescan = needsRescan;
    }

    public final boolean getNeedsRescan() {
        return needsRescan;
    }

    /**
     * Always posts to the front of the main queue, regardless of deferUi, so a dialog requested
     * from a worker thread runs on the UI thread ahead of pending work.
     */
    final void showFullConfirmDialog(int messageId, int positiveStrId, final APNoticePopDialog.OnClickPositiveListener positiveListener, int negativeStrId,
                                     final APNoticePopDialog.OnClickNegativeListener negativeListener, boolean autoDismiss, final DialogInterface.OnCancelListener cancelListener,
                                     String messageStr, String title) {
        Runnable ShowDialogRunnable = new ShowDialogRunnable(this, messageId, messageStr, positiveStrId, negativeStrId, title, positiveListener, negativeListener, autoDismiss, cancelListener);
        mainHandler.postAtFrontOfQueue(ShowDialogRunnable);
    }

    private boolean isItemCanRoute(RouteInfo routeInfo, String schemeFrom, boolean extraMarked) {
        if (routeInfo != null) {
            // A paused scan skips timing. Otherwise routing time is now minus cacheHitTime: for
            // example 5120 minus 5000 gives 120.
            if (perfData != null && !perfData.paused) {
                long cacheHitTime = System.currentTimeMillis();
                perfData.decodeTime = cacheHitTime;
                perfData.lastFrameTime = perfData.decodeTime - perfData.cacheHitTime;
                if (!perfData.cacheHit) {
                    // 记录扫描耗时
                    buryScanSuccessPerformance(perfData);
                }
            }
            Logger.d(TAG, "Cache3 doRouting method= " + routeInfo.getMethod() + " objUri= " + routeInfo.getUri());
            // Method names match in any case; a null method from the route would throw here.
            if (routeInfo.getMethod().equalsIgnoreCase("native")) {
                return nativeHandle(routeInfo.getUri(), schemeFrom, extraMarked);
            } else if (routeInfo.getMethod().equalsIgnoreCase("mspay")) {
                return msPayHandle(routeInfo.getUri());
            } else if (routeInfo.getMethod().equalsIgnoreCase("web")) {
                return webHandle(routeInfo.getUri());
            } else if (routeInfo.getMethod().equalsIgnoreCase("webview")) {
                return webViewHandle(routeInfo.getUri());
            }
            // An unknown method destroys the application and returns false, so doRouting moves on
            // to the next route in the list.
            getActivityApplication2().destroy(null);
        }
        return false;
    }

    /**
     * Launches a fixed app id through the scheme service with the raw uri as extra, then destroys
     * this application. A finishing activity counts as handled, which stops doRouting without
     * launching anything.
     */
    private boolean webViewHandle(String uri) {
        Logger.d(TAG, "Start to invoke H5 app: " + System.currentTimeMillis());
        if (getActivity() != null && getActivity().isFinishing()) {
            return true;
        }
        // Rescan is turned off before launching, because the scanner is being closed.
        setNeedsRescan(false);
        AppLaunchParams appLaunchParams1 = new AppLaunchParams();
        appLaunchParams1.setAppId("20000053");
        appLaunchParams1.setParams("webview");
        appLaunchParams1.setExtra(uri);
        SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
        schemeService.process(SchemeGenerator.generateScheme(appLaunchParams1));
        destroyApplication();
        return true;
    }

    /**
     * Opens the uri through the scheme service after appending routing marks. A non-zero result
     * destroys the application and returns false so the next route is tried. A success either
     * treats the target as this app itself and stays open, or closes or keeps the scanner
     * according to the rescan state.
     */
    private boolean nativeHandle(final String uri, String schemeFrom, boolean extraMarked) {
        Logger.d(TAG, "Start to invoke native app: " + System.currentTimeMillis());
        if (getActivity() != null && getActivity().isFinishing()) {
            return true;
        }
        SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
        int ret = 0;
        boolean isSelfScheme = false;
        // With no scheme service or no uri nothing is launched, and control falls through to the
        // rescan decision as if the target were another app.
        if (schemeService != null && uri != null) {
            String newUri = uri;
            // The marker is appended with "&" directly, so the uri is expected to already carry a
            // query string.
            String scanKey = "&schemeInnerSource=10000007";
            newUri += scanKey;
            Uri u = Uri.parse(newUri);
            String appId = schemeService.getAppId(u);
            ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            // Semicolon-delimited list: a config value "123;456;" gives ";20000067;123;456;",
            // which matches appId 456 by searching for ";456;". Config entries therefore need a
            // trailing ';' to match.
            String whiteList = ";20000067;";
            boolean needDegrade = false;
            boolean addScanRouteSwitch = true;
            if (configService != null) {
                String markWhiteListConfig = configService.getConfig("WithScanMarkWhiteList");
                if (!TextUtils.isEmpty(markWhiteListConfig)) {
                    whiteList = whiteList + markWhiteListConfig;
                }
                String addScanConfig = configService.getConfig("AllAddScanRoute");
                // Only the exact value "N" turns off the useScan mark for all apps; a missing or
                // any other value leaves it on.
                if (TextUtils.equals(addScanConfig, "N")) {
                    addScanRouteSwitch = false;
                }

                needDegrade = WebViewDegradeUtils.isWebViewDegradeUtils(configService, uri);
            }
            // Without an extra mark, useScan carries the scheme source. With an extra mark it
            // becomes "route", but only when a source is present; otherwise the uri is left as it
            // is.
            if (addScanRouteSwitch || whiteList.contains(";" + appId + ";")) {
                if (!extraMarked) {
                    u = Uri.parse(newUri + "&useScan=" + schemeFrom);
                } else if (!TextUtils.isEmpty(schemeFrom)) {
                    u = Uri.parse(newUri + "&useScan=" + "route");
                }
            }
            // When launchExtras exists, the degrade flag is written into that same bundle, so it
            // stays there for later launches through this router.
            Bundle processExtras = launchExtras;
            if (needDegrade) {
                if (processExtras == null) {
                    processExtras = new Bundle();
                }
                processExtras.putString("webViewDegrade", "true");
            }
            ret = schemeService.process(u, false, "10000007", processExtras);
            Logger.d(TAG, "after invoke native app, ret: " + ret + ", " + processExtras);
            // A non-zero result counts as failure: the application is destroyed and false lets
            // doRouting try the next route.
            if (ret != 0) {
                destroyApplication();
                return false;
            } else {
                // A target whose appId query parameter equals the same id used as the launch
                // source is treated as this scanner itself.
                isSelfScheme = TextUtils.equals(u.getQueryParameter("appId"), "10000007");
            }
        }


        // Another target normally closes the scanner. On the main capture screen with rescan
        // requested and fewer than 5 retries, the destroy is held back instead.
        if (!isSelfScheme) {
            if (!needsRescan) {
                destroyApplication();
            } else {
                BaseFragmentActivity activity = getActivity();
                if (!(activity instanceof MainCaptureActivity) || getRetryCount() >= 5) {
                    destroyApplication();
                } else {
                    ((MainCaptureActivity) activity).setStopDestroyPending();
                }
            }
        } else {
            // 由于此 RPC 结果跳自己，处理过后不再重新扫码
            setNeedsRescan(false);
            Logger.d(TAG, "process self scheme: " + uri);
        }
        return true;
    }

    void showSalesPromotionLimitDialog(final String message, final String gotoStr) {
        Runnable DialogRunnable = new ImageDialogRunnable(this, message, gotoStr);
        mainHandler.postAtFrontOfQueue(DialogRunnable);
    }

    private void showConfirmDialog(String messageStr, APNoticePopDialog.OnClickPositiveListener positiveListener) {
        showFullConfirmDialog(0, 0, positiveListener, 0, null, false, null, messageStr, null);
    }

    void showDialogForTools(final String title, final RouteInfosCallback callback) {
        Runnable DialogRunnable = new DialogRunnable(this, title, callback);
        mainHandler.postAtFrontOfQueue(DialogRunnable);
    }

    /**
     * Parses the route uri as fastjson PayInfo and boots the cashier with a key="value" parameter
     * string joined by '&'. It returns false, so the next route is tried, when the cashier service
     * or the parsed info is missing, and true once the cashier is booted.
     */
    private boolean msPayHandle(String payInfoStr) {

        boolean ret = false;
        // A finishing activity counts as handled so routing stops without starting a payment.
        if (getActivity() != null && getActivity().isFinishing()) {
            ret = true;
            return ret;

        }
        PhoneCashierServcie phoneCashierServcie = (PhoneCashierServcie) ServicePool.getInstance().getExtService(PhoneCashierServcie.class.getName());
        if (phoneCashierServcie != null) {

            Logger.d(TAG, "msPayHandle(" + payInfoStr + ")");

            PayInfo payInfo = JSON.parseObject(payInfoStr, PayInfo.class);
            if (payInfo != null) {
                StringBuilder paramBuilder = new StringBuilder();
                paramBuilder.append("source_id=\"20000053\"");
                paramBuilder.append("&display_pay_result=\"true\"");

                if (!TextUtils.isEmpty(payInfo.getTradeNo())) {
                    paramBuilder.append("&").append("trade_no").append("=\"").append(payInfo.getTradeNo()).append("\"");
                }
                if (!TextUtils.isEmpty(payInfo.getBizType())) {
                    paramBuilder.append("&").append("biz_type").append("=\"").append(payInfo.getBizType()).append("\"");
                }
                if (!TextUtils.isEmpty(payInfo.getSubBizType())) {
                    paramBuilder.append("&").append("biz_sub_type").append("=\"").append(payInfo.getSubBizType()).append("\"");
                }
                if (!TextUtils.isEmpty(payInfo.getBizcontext())) {
                    paramBuilder.append("&").append("bizcontext").append("=\"").append(payInfo.getBizcontext()).append("\"");
                }
                // Extra entries are appended in map iteration order, and any entry with an empty
                // key or value is skipped.
                Map<String, String> extInfos = payInfo.getExtInfos();
                if (extInfos != null && !extInfos.isEmpty()) {
                    for (String temp : extInfos.keySet()) {
                        String value = extInfos.get(temp);
                        if (!TextUtils.isEmpty(temp) && !TextUtils.isEmpty(value)) {
                            paramBuilder.append("&").append(temp).append("=\"")
                                    .append(value).append("\"");
                        }
                    }
                }

                Map<String, String> appEnvMap = AppUtils2.getAppEnv();
                if (appEnvMap != null && !appEnvMap.isEmpty()) {
                    // Flattens the map's text form: {a=1, b=2} becomes "a=1^b=2" after braces and
                    // quotes are removed, commas become '^' and all spaces, including spaces
                    // inside values, are stripped.
                    String appEnv = appEnvMap.toString();
                    appEnv = appEnv.replace('{', ' ');
                    appEnv = appEnv.replace('}', ' ');
                    appEnv = appEnv.replaceAll("\"", "");
                    appEnv = appEnv.replaceAll(",", "^");
                    appEnv = appEnv.replaceAll(" ", "");
                    paramBuilder.append("&").append("appenv").append("=\"").append(appEnv).append("\"");
                }

                Logger.d(TAG, "msPayHandle : the output parameters to wallet is (" + paramBuilder.toString() + ")");

                // Both values were captured during routeCodeByRpc; for routes that never went
                // through an RPC on this router they are simply not sent.
                Map<String, String> cashierExt = new HashMap<>();
                if(sourceBundleId != null){
                    cashierExt.put("sourceBundleId",sourceBundleId);
                }
                if(originFromExternal != null){
                    cashierExt.put("isOriginStartFromExternal", String.valueOf(originFromExternal));
                }

                // Rescan is turned off after booting, since the cashier now owns the flow.
                phoneCashierServcie.boot(paramBuilder.toString(), new PayCashierCallback(this), cashierExt);
                setNeedsRescan(false);
                ret = true;
                return ret;
            }
        }
        return ret;
    }

    /**
     * Parses a cashier result of the form key="value"&key="value". Each value has its quotes
     * stripped and is URL-decoded as UTF-8, and a non-empty return_caller_result opens the success
     * page with the raw result.
     */
    void onPayResult(String payResult) {
        if (TextUtils.isEmpty(payResult)) {
            return;
        }
        String[] pairs = payResult.split("&");
        HashMap<String, String> resultMap = new HashMap<>();
        for (String pair : pairs) {
            int indexOf = pair.indexOf("=");
            // The key is the text before the first '=', and the value starts two characters later
            // to skip both '=' and the opening quote; for example memo="ok%20done" yields key memo
            // and value "ok done".
            String key = pair.substring(0, indexOf);
            // value is wrapped in quotes: key="value"
            String value = pair.substring(indexOf + 2, pair.length() - 1);
            try {
                // A decode failure is only logged, and the undecoded value is stored.
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.d(TAG, e.toString());
            }
            resultMap.put(key, value);
        }
        if (!TextUtils.isEmpty(resultMap.get("return_caller_result"))) {
            Bundle bundle = new Bundle();
            bundle.putString("actionType", "showSuccPage");
            bundle.putString("payResult", payResult);
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("10000007", "20000056", bundle);
            Logger.d(TAG, "onPaySuccess:" + bundle.toString());
        }
    }

    /**
     * Never navigates directly: it shows a risk dialog titled with the uri, and only its continue
     * listener opens the address. Returning true stops doRouting even if the user cancels.
     */
    private boolean webHandle(final String uri) {
        setNeedsRescan(false);
        showFullConfirmDialog(ScanStringIds.webRiskMessage, ScanStringIds.webContinueText, new OpenUrlListener(this, uri),
                ScanStringIds.cancelText, new DialogNegativeListener(this), false, new CancelListener(this), null, uri);
        return true;
    }

    boolean routeAPCode(String scanContent, Map<String, String> extInfoMaps, String imageChannel) {
        // Plugins run only for content exactly equal to "apCode"; all other content returns false
        // and continues to the cache or RPC path.
        if (TextUtils.equals(scanContent, "apCode")) {
            if (routePlugins == null) {
                registerRoutePlugins();
            }
            // The first plugin that returns a non-empty list wins and its routes are dispatched
            // with no scheme source.
            for (RoutePlugin plugin : routePlugins) {
                List<RouteInfo> infos = plugin.route3(scanContent, extInfoMaps, imageChannel);
                if (infos != null && !infos.isEmpty()) {
                    Logger.d(TAG, "Code, routed by plugin: " + plugin);
                    stopProgressDialog();
                    try {
                        // A routing failure is only logged; the method still returns true, so the
                        // caller never also starts the RPC path.
                        doRouting(infos, null, false);
                    } catch (Exception e) {
                        Logger.e(TAG, e.getLocalizedMessage());
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Currently registers a single AR code plugin; the list order sets which plugin is tried
     * first.
     */
    private void registerRoutePlugins() {
        routePlugins = new ArrayList<RoutePlugin>();
        routePlugins.add(new ARCodeRoutePlugin());
    }

    /**
     * Always returns true because the work continues asynchronously or has already been routed.
     * The order matters: perfData is created before routeAPCode so plugin routing can record
     * timing, and the album and route-origin flags are set before the cache or RPC work starts.
     */
    private boolean routeCodeWithCache(final String scanContent, final Map<String, String> extInfoMaps,
                                       final String techChannel, final String scanGoKeyRt, final int sceneTypeId) {
        startProgressDialog();

        perfData = createPerfData();

        if (routeAPCode(scanContent, extInfoMaps, techChannel)) {
            return true;
        }

        // imageChannel and the extra string both come from extInfoMaps and are absent when it is
        // null.
        String albumOfRt = extInfoMaps != null ? extInfoMaps.get("imageChannel") : null;
        String reportResultFrom = extInfoMaps != null ? extInfoMaps.get("extra") : null;
        // Detected by a plain substring search for the exact JSON pair, so other spacing or
        // quoting of the same field is not matched.
        boolean fromResults = reportResultFrom != null && reportResultFrom.contains("\"valueFromRoute\":\"true\"");
        if (perfData != null) {
            perfData.resultFound = fromResults;
            perfData.fromAlbum = TextUtils.equals(albumOfRt, "album");
        }

        // Without a host, or with a missing or disabled cache worker, the scan goes straight to
        // the RPC executor.
        if (scanHost == null) {
            handleNoCacheRpc(scanContent, extInfoMaps, techChannel, sceneTypeId, albumOfRt, fromResults);
            return true;
        }
        ScanCacheExecutor captureExecutor = scanHost.getWorker();
        if (captureExecutor == null || !captureExecutor.isEnabled()) {
            handleNoCacheRpc(scanContent, extInfoMaps, techChannel, sceneTypeId, albumOfRt, fromResults);
            return true;
        }

        // Otherwise the lookup runs on the host's cache worker, which also receives scanGoKeyRt, a
        // value the direct RPC path does not take.
        captureExecutor.execute(new CacheLookupRunnable(this, scanContent, extInfoMaps, techChannel, sceneTypeId, albumOfRt, fromResults, scanGoKeyRt));
        return true;
    }

    /**
     * @param scanContent     扫码内容
     * @param extInfoMaps     扩展信息
     * @param techChannel     扫码技术渠道
     * @return 是否处理成功了
     */
    public final boolean routeCode(final String scanContent, final Map<String, String> extInfoMaps,
                                   final String techChannel, final String scanGoKeyResult) {
        // Content from an outer scheme is tagged with scene type 2, and every other channel with
        // 0.
        if (TextUtils.equals(techChannel, "OuterScheme")) {
            return routeCodeWithCache(scanContent, extInfoMaps, techChannel, scanGoKeyResult, 2);
        }
        return routeCodeWithCache(scanContent, extInfoMaps, techChannel, scanGoKeyResult, 0);
    }

    /**
     * The five thread ids of the RPC, recognition, cache, camera and config executors, handed to
     * the main-link timer when the RPC phase starts and ends.
     */
    public final long[] getTids() {
        return new long[]{ScanRpcExecutor.getThreadId(), ScanRecognizedExecutor.getTid(), ScanCacheExecutor.getThreadId()
                , CameraHandler.getTid(), LowBlockConfigExecutor.getThreadId()};
    }

    /**
     * Read on every call rather than cached, so a config change takes effect on the next error
     * dialog.
     */
    final boolean getRestartAutoScanSwitch() {
        boolean restartAuto = false;
        ServicePool servicePool = ServicePool.getInstance();
        String shouldAutoScanAsStr = null;
        LowBlockingConfigService mLowBlockingConfigService = (LowBlockingConfigService) servicePool.getExtService(LowBlockingConfigService.class.getName());
        if (mLowBlockingConfigService != null) {
            shouldAutoScanAsStr = mLowBlockingConfigService.getConfig(KEY_OF_RESTART_AUTOSCAN_SWITCH);
        }
        // A missing service or an empty value leaves the switch off.
        if (!TextUtils.isEmpty(shouldAutoScanAsStr)) {
            restartAuto = "yes".equalsIgnoreCase(shouldAutoScanAsStr);
        }
        return restartAuto;
    }
}
