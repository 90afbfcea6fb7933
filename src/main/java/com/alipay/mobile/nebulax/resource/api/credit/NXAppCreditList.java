/*
 * Keeps a per-process record of which app ids fall under which credit level and which loading
 * strategies those levels turn on, fetched by RPC and cached in shared preferences. One instance
 * reads the h5_nbcredit switch and two refresh windows once, at construction. updateAppScoreInfo
 * then works on a background executor: it either asks the server again or reloads the cached
 * response, and the last request time and a throttle marker in preferences decide which. Every
 * response, fresh or cached, goes through initAppCreditInfo, which builds a new credit info object
 * and puts it in the shared field with one assignment. getAppCredit, getAppListWithStrategy and
 * isInStrategy read that field, checkPreInstallApp installs downloaded but uninstalled pre-zip
 * apps, and clearAppScoreInfo wipes both memory and cache.
 */
package com.alipay.mobile.nebulax.resource.api.credit;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.network.NXTransportService;
import com.alipay.mobile.nebulax.common.network.rpc.NXRpcException;
import com.alipay.mobile.nebulax.common.network.rpc.NXRpcRequest;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.common.utils.TypeUtils;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoQuery;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceSharedPref;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 信用服务 list 类
 */
public class NXAppCreditList {
    private static final String TAG = "NebulaXRes:Credit";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static NXAppCreditList instance;
    /**
     * Preference keys: the time of the last RPC attempt or success, the raw JSON of the last
     * successful response, and a marker that is present only while the server has signalled
     * throttling.
     */
    public static final String KEY_APP_SCORE_RPC_TIME = "NX_KEY_APP_SCORE_RPC_TIME";
    public static final String KEY_APP_SCORE_INFO = "NX_KEY_APP_SCORE_INFO";
    public static final String KEY_SCORE_RPC_LIMIT = "NX_KEY_SCORE_RPC_LIMIT";
    private static final String RPC_LIMIT_TAG = "limit_tag";
    /**
     * Operation type sent in the unify RPC request; it is the only field set on the request.
     */
    private static final String SCORE_RPC_TYPE = "com.alipay.hpmweb.queryAppCredit";
    /**
     * Minimum milliseconds between normal requests, taken from reqrate in seconds; 24 hours when
     * the parsed value is not positive.
     */
    private long reqRate;
    /**
     * Window used instead of reqRate while the throttle marker is stored; taken from limitrate in
     * seconds, 10 minutes by default.
     */
    private long limitRate;
    //开关
    private boolean enable;

    /**
     * Bit flags that a credit level's configured strategy number may combine, so 5 means PRE_ZIP
     * plus PRE_DOWNLOAD_IN_WIFI and 7 means all three.
     */
    public static final int PRE_ZIP_STRATEGY = 0x01;
    public static final int STRONG_REQ_STRATEGY = 0x02;
    public static final int PRE_DOWNLOAD_IN_WIFI_STRATEGY = 0x04;
    /**
     * NXRpcException code that makes the failure path stamp the time and store the throttle
     * marker.
     */
    private static final int H5_LIMIT_CODE = 1002;
    /**
     * Current parsed snapshot; it is replaced as a whole and is null when nothing valid is loaded.
     * Readers copy it to a local before use.
     */
    private NXAppCreditInfo appCreditInfo;
    /**
     * Private so instances come only from getInstance, which means the switch config is read once
     * for the singleton.
     */
    private NXAppCreditList(){
        //初始化开关配置
        initSwitchConfig();
    }

    private void initSwitchConfig() {
        // When the PatchProxy redirect reports that it handled the call, the method returns at
        // once; every method here starts with this check, and the non-void ones return the
        // redirect's result.
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initSwitchConfig()", new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Starts disabled, so a missing, empty or unparseable config turns each public entry point
        // into a no-op or a false callback.
        enable = false;

        String config = NXResourceUtils.getConfigWithProcessCache("h5_nbcredit");
        if (!TextUtils.isEmpty(config)) {
            JSONObject configObject = JSONUtils.parseObject(config);
            if (configObject != null && !configObject.isEmpty()) {
                // Only the value YES, in any letter case, turns the feature on.
                enable = "YES".equalsIgnoreCase(JSONUtils.getString(configObject, "switch"));
                // Example: reqrate "3600" gives 3,600,000 ms; a value parsed as 0 or below falls
                // back to 86,400,000 ms.
                int reqRateSeconds = TypeUtils.parseInt(JSONUtils.getString(configObject, "reqrate"));
                if(reqRateSeconds > 0){
                    reqRate = TimeUnit.SECONDS.toMillis(reqRateSeconds);
                }else {
                    reqRate = TimeUnit.HOURS.toMillis(24);//默认一天
                }

                int limitRateSeconds = TypeUtils.parseInt(JSONUtils.getString(configObject, "limitrate"));
                if(limitRateSeconds > 0){
                    limitRate = TimeUnit.SECONDS.toMillis(limitRateSeconds);
                }else {
                    // Example: limitrate "120" gives 120,000 ms; otherwise the value is 600,000
                    // ms.
                    limitRate = TimeUnit.MINUTES.toMillis(10);
                }
            }

            NXLogger.d(TAG, " enable : " + enable + " reqRate : " + reqRate + " limitRate : " + limitRate);
        }

    }

    /**
     * Lazily creates the singleton; it is synchronized so that concurrent first calls cannot build
     * two instances.
     */
    public static synchronized NXAppCreditList getInstance(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], NXAppCreditList.class);
        if(result.isSupported){
            return (NXAppCreditList) result.result;
        }
        if(instance == null){
            instance = new NXAppCreditList();
        }
        return instance;
    }

    //从本地缓存加载 list
    private void initData() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initData()", new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Restores the last successful response stored by saveResponse; when nothing is stored,
        // the in-memory snapshot is left as it is.
        String value = NXResourceSharedPref.getString(KEY_APP_SCORE_INFO, null);
        if(!TextUtils.isEmpty(value)){
            //本地缓存中有数据，初始化
            initAppCreditInfo(JSONUtils.parseObject(value));
        }

    }

    /**
     * Refreshes the snapshot off the caller's thread and tells the listener whether fresh data
     * came from the server (true) or not (false); force lets a request go out even inside the
     * throttle window.
     */
    public void updateAppScoreInfo(boolean force, final NXAppScoreRpcListener rpcListener) {
        if(PatchProxy.proxy(new Object[]{new Byte(force ? (byte) 1 : (byte) 0), rpcListener}, this, changeQuickRedirect, false, "updateAppScoreInfo(boolean,com.alipay.mobile.nebulax.resource.api.credit.NXAppScoreRpcListener)", new Class[]{Boolean.TYPE, NXAppScoreRpcListener.class}, Void.TYPE).isSupported){
            return;
        }

        // When disabled, the listener is told false synchronously on the calling thread and
        // nothing is read from the cache.
        if(!enable){
            invokeCallback(rpcListener, false);
            return;
        }

        // Copied into a final local so the anonymous Runnable can capture it.
        final boolean forceRequest = force;
        ExecutorUtils.execute("NORMAL", new Runnable() {
            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
                    return;
                }

                // enableSendRpc may itself write the current time on the very first call, before
                // the request is made.
                if(!enableSendRpc()){
                    //不允许发起rpc请求，加载本地资源
                    if(!forceRequest){
                        initData();
                        invokeCallback(rpcListener, false);
                        return;
                    }
                }

                //rpc 逻辑
                NXTransportService transportService = NXProxy.get(NXTransportService.class);
                if(transportService != null){
                    NXRpcRequest rpcRequest = NXRpcRequest.newBuilder().operationType(SCORE_RPC_TYPE).build();

                    try {
                        String response = transportService.unifyRpc(rpcRequest);
                        NXLogger.d(TAG, " response : " + response);
                        // The raw response is cached and the time stamped before parsing, so a
                        // response that parses to nothing still resets the window and clears the
                        // throttle marker.
                        saveResponse(response);
                        initAppCreditInfo(JSONUtils.parseObject(response));
                        invokeCallback(rpcListener, true);
                    }catch (NXRpcException exception){
                        NXLogger.e(TAG, "rpc exception", exception);
                        // Throttled by the server: stamp the time and set the marker so that
                        // enableSendRpc uses limitRate for the next window.
                        if(H5_LIMIT_CODE == exception.getCode()){
                            //频控
                            NXResourceSharedPref.setLong(KEY_APP_SCORE_RPC_TIME, System.currentTimeMillis());
                            NXResourceSharedPref.setString(KEY_SCORE_RPC_LIMIT, RPC_LIMIT_TAG);
                        }
                        // A forced failure drops the timestamp after any throttle write above, so
                        // the next enableSendRpc sees no time, stamps one and allows a request;
                        // the throttle marker itself stays.
                        if(forceRequest){
                            //remove rpc time
                            NXResourceSharedPref.remove(KEY_APP_SCORE_RPC_TIME);
                        }
                        //请求发生异常，使用本地对象
                        initData();
                        // Falls back to the cached response first; if nothing is cached, the
                        // snapshot already in memory is kept.
                        invokeCallback(rpcListener, false);
                    }
                }
            }
        });
    }

    /**
     * Null-tolerant wrapper, so callers may pass no listener.
     */
    private void invokeCallback(NXAppScoreRpcListener rpcListener, boolean result) {
        if(PatchProxy.proxy(new Object[]{rpcListener, new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "invokeCallback(com.alipay.mobile.nebulax.resource.api.credit.NXAppScoreRpcListener,boolean)", new Class[]{NXAppScoreRpcListener.class, Boolean.TYPE}, Void.TYPE).isSupported){
            return;
        }

        if(rpcListener != null){
            rpcListener.onFinish(result);
        }
    }

    /**
     * Stores the response and the success time and removes the throttle marker in one editor, so
     * all three are applied together; any Throwable is only logged.
     */
    private void saveResponse(String response) {
        if(PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "saveResponse(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }

        try {
            NXResourceSharedPref.get(NXResourceUtils.getAppContext()).edit()
                .remove(KEY_SCORE_RPC_LIMIT)
                .putLong(KEY_APP_SCORE_RPC_TIME, System.currentTimeMillis())
                .putString(KEY_APP_SCORE_INFO, response).apply();;
        }catch (Throwable t){
            NXLogger.e(TAG, t);
        }
    }

    /**
     * Decides whether the throttle window has passed. Example: last time 1,000,000 and now
     * 1,500,000 with the marker set and limitRate 600,000 gives 500,000, which is not greater than
     * 600,000, so false.
     */
    private boolean enableSendRpc() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "enableSendRpc()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        boolean enable = false;

        //频控
        long lastRpcTime = NXResourceSharedPref.getLong(KEY_APP_SCORE_RPC_TIME, 0);
        if(lastRpcTime > 0){
            long currentTime = System.currentTimeMillis();
            NXLogger.d(TAG, "enableSendRpc currentTime : " + currentTime + " lastTime : " + lastRpcTime + " reqRate : " + reqRate + " limitRate : " + limitRate);
            // The comparison is strictly greater, so a gap exactly equal to the window still
            // blocks.
            enable = (currentTime - lastRpcTime) > (rpcLimit() ? limitRate : reqRate);
        }else{
            //第一次数据，写入当前时间作为基准值
            NXResourceSharedPref.setLong(KEY_APP_SCORE_RPC_TIME, System.currentTimeMillis());
            // With no stored time the request is allowed, and the current time becomes the
            // baseline for the next check.
            enable = true;
        }

        return enable;
    }

    /**
     * 是否真的触发海关频控
     * 需要根据服务器下发的 code 进行确认
     */
    private boolean rpcLimit() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "rpcLimit()", new Class[0], Boolean.TYPE);
        if(result.isSupported){
            return ((Boolean) result.result).booleanValue();
        }

        // Only the marker's presence matters; its stored value is never compared.
        return !TextUtils.isEmpty(NXResourceSharedPref.getString(KEY_SCORE_RPC_LIMIT, null));
    }

    /**
     * Reads the config entry named by the credit level and decodes it with Integer.decode, so "5",
     * "0x05" and "#5" all give 5; a missing entry or a decode failure yields 0, meaning no
     * strategy.
     */
    private int getCreditStrategy(String creditKey, JSONObject configObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{creditKey, configObject}, this, changeQuickRedirect, false, "getCreditStrategy(java.lang.String,com.alibaba.fastjson.JSONObject)", new Class[]{String.class, JSONObject.class}, Integer.TYPE);
        if(result.isSupported){
            return ((Integer) result.result).intValue();
        }

        String strategyStr = JSONUtils.getString(configObject, creditKey);
        int strategy = 0;
        if(!TextUtils.isEmpty(strategyStr)){
            try {
                strategy = Integer.decode(strategyStr);
            }catch (Throwable t){
                NXLogger.e(TAG, t);
            }
            NXLogger.d(TAG, " strategy : " + strategy);
            return strategy;
        }

        return strategy;
    }

    /**
     * Builds a complete credit info from an object shaped as data (a list of credit and appId
     * pairs) plus config (credit level to strategy number), and publishes it only at the end; it
     * is synchronized so a refresh and a cache reload cannot interleave.
     */
    private synchronized void initAppCreditInfo(JSONObject resJO) {
        if(PatchProxy.proxy(new Object[]{resJO}, this, changeQuickRedirect, false, "initAppCreditInfo(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Void.TYPE).isSupported){
            return;
        }
        // Each invalid stage (empty object, no data, no config, empty grouping) clears the
        // snapshot instead of keeping the previous one.
        if(resJO == null || resJO.isEmpty()){
            this.appCreditInfo = null;
            return;
        }

        NXAppCreditInfo creditInfo = new NXAppCreditInfo();
        JSONArray dataArray = JSONUtils.getJSONArray(resJO, "data", null);
        if(dataArray == null || dataArray.size() == 0){
            this.appCreditInfo = null;
            return;
        }

        JSONObject configObject = JSONUtils.getJSONObject(resJO, "config", null);
        if(configObject == null || configObject.isEmpty()){
            this.appCreditInfo = null;
            return;
        }

        JSONObject creditJO = null;
        // Groups app ids by credit level through addCreditAppInfo; the grouped map is read back
        // below.
        for(int i=0; i<dataArray.size(); i++){
            creditJO = dataArray.getJSONObject(i);
            creditInfo.addCreditAppInfo(JSONUtils.getString(creditJO, "credit"), JSONUtils.getString(creditJO, "appId"));
        }

        Map<String, List<String>> creditMap = creditInfo.getCreditMap();
        if(creditMap == null || creditMap.isEmpty()){
            this.appCreditInfo = null;
            return;
        }

        //信用分服务开启 ， config 配置符合预期

        for(Map.Entry<String, List<String>> entry : creditMap.entrySet()){
            String credit = entry.getKey();
            List<String> appList = entry.getValue();

            // Example: a level configured as 3 puts its whole app list under PRE_ZIP and
            // STRONG_REQ, but not under PRE_DOWNLOAD_IN_WIFI.
            int strategy = getCreditStrategy(credit, configObject);
            //按位匹配各个策略
            if((strategy & PRE_ZIP_STRATEGY) == PRE_ZIP_STRATEGY){
                creditInfo.addStrategyInfo(PRE_ZIP_STRATEGY, appList);
            }

            if((strategy & STRONG_REQ_STRATEGY) == STRONG_REQ_STRATEGY){
                creditInfo.addStrategyInfo(STRONG_REQ_STRATEGY, appList);
            }

            if((strategy & PRE_DOWNLOAD_IN_WIFI_STRATEGY) == PRE_DOWNLOAD_IN_WIFI_STRATEGY){
                creditInfo.addStrategyInfo(PRE_DOWNLOAD_IN_WIFI_STRATEGY, appList);
            }
        }

        // The field is assigned only after all strategies are added, so readers never see a partly
        // built object.
        NXLogger.d(TAG, "creditInfo : " + creditInfo);
        //init success, set global variable
        this.appCreditInfo = creditInfo;
    }

    /**
     * Returns the key of the first credit entry, in the map's iteration order, whose list contains
     * appId; returns "0" when no snapshot is loaded or no list contains it.
     */
    public String getAppCredit(String appId) {
        //返回 appId 对应分级，默认为 0
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, "getAppCredit(java.lang.String)", new Class[]{String.class}, String.class);
        if(result.isSupported){
            return (String) result.result;
        }

        // The local copy keeps the checks and the lookup on one snapshot even if a refresh swaps
        // the field in the meantime.
        NXAppCreditInfo creditInfo = appCreditInfo;
        if(creditInfo == null || creditInfo.getCreditMap() == null || creditInfo.getCreditMap().size() == 0){
            return "0";
        }

        List<String> appList = null;

        for(Map.Entry<String, List<String>> entry : creditInfo.getCreditMap().entrySet()){
            appList = entry.getValue();
            if(appList == null || appList.size() <= 0){
                continue;
            }

            if(appList.contains(appId)){
                return entry.getKey();
            }
        }

        return "0";
    }

    /**
     * Returns the list stored for that strategy, or null when no snapshot is loaded or no level
     * enabled it.
     */
    public List<String> getAppListWithStrategy(int strategyId) {
        //返回支持某一策略的 app id 列表
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strategyId}, this, changeQuickRedirect, false, "getAppListWithStrategy(int)", new Class[]{Integer.TYPE}, List.class);
        if(result.isSupported){
            return (List) result.result;
        }

        NXAppCreditInfo creditInfo = appCreditInfo;
        if(creditInfo == null || creditInfo.getStrategyMap() == null){
            return null;
        }

        return creditInfo.getStrategyMap().get(strategyId);
    }

    /**
     * False for a null or empty appId, an unknown strategy id or no loaded snapshot; otherwise the
     * result is membership in that strategy's list.
     */
    public boolean isInStrategy(String appId, int strategyId) {
        //返回是否支持特定策略
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appId, strategyId}, this, changeQuickRedirect, false, "isInStrategy(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Boolean.TYPE);
        if(result.isSupported){
            return ((Boolean) result.result).booleanValue();
        }

        NXAppCreditInfo creditInfo = appCreditInfo;
        if(creditInfo == null || creditInfo.getStrategyMap() == null || !creditInfo.getStrategyMap().containsKey(strategyId) || TextUtils.isEmpty(appId)){
            return false;
        }

        List<String> list = creditInfo.getStrategyMap().get(strategyId) ;
        if(list != null){
            return list.contains(appId);
        }

        return false;
    }

    /**
     * Runs on the IO executor and, for each pre-zip app, installs the highest known version when
     * that version is downloaded but not yet installed; does nothing when the feature is off.
     */
    public void checkPreInstallApp(){
        //针对已经完成下载的资源，未安装，强制进行安装
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkPreInstallApp()", new Class[0], Void.TYPE).isSupported){
            return;
        }

        if(!enable){
            return;
        }

        ExecutorUtils.execute("IO", new Runnable() {
            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
                    return;
                }
                // Loads the cached response first when nothing is in memory, since this may run
                // before any updateAppScoreInfo has finished.
                if(appCreditInfo == null){
                    //本地对象为空，进行初始化
                    initData();
                }

                List<String> appList = getAppListWithStrategy(PRE_ZIP_STRATEGY);
                if(appList == null || appList.isEmpty()){
                    return;
                }

                NXResourceAppManager appManager = NXProxy.get(NXResourceAppManager.class);
                if(appManager == null){
                    return;
                }

                // Apps with no known version are skipped.
                for(String appId : appList){
                    String version = appManager.getHighestVersion(new AppInfoQuery(appId));
                    if(!TextUtils.isEmpty(version)){
                        boolean isDownloaded = appManager.isDownloaded(appId, version);
                        boolean isInstalled = appManager.isInstalled(appId, version);
                        // Versions that are already installed or not yet downloaded are left
                        // alone.
                        if(isDownloaded && !isInstalled){
                            NXLogger.d(TAG, "pre install appId : " + appId);
                            appManager.installApp(appId, version, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears the snapshot and all three preference keys, so the next enableSendRpc sees no time
     * and lets a request through.
     */
    public void clearAppScoreInfo(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearAppScoreInfo()", new Class[0], Void.TYPE).isSupported){
            return;
        }

        try {
            // Memory is cleared before the preference edit, so it stays cleared even if the edit
            // throws.
            appCreditInfo = null;
            NXResourceSharedPref.get(NXResourceUtils.getAppContext()).edit()
                .remove(KEY_SCORE_RPC_LIMIT)
                .remove(KEY_APP_SCORE_RPC_TIME)
                .remove(KEY_APP_SCORE_INFO)
                .apply();
        }catch (Throwable t){
            NXLogger.e(TAG, t);
        }
    }
}
