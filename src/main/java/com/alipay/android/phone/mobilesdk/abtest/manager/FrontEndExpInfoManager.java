/*
 * Keeps an in-memory index of front-end A/B experiments grouped under the scenario key
 * "appName.scenarioEntrance", plus a reverse index from each spm to the scenario keys that list
 * it. Data comes in two ways: load reads an encrypted experiment list and plain JSON error and
 * dimension maps from per-user file storage, and updateExpConfFromCloud fetches a new list over
 * RPC. Each rebuild fills a fresh map, swaps the volatile reference and then derives
 * spmScenarioMap from it, so readers see the old map or the new one but never a half-built one.
 * dump writes the state back; it runs only after load has set the initialized flag, which reset
 * clears again, and only when the DarwinMonitor counter reports a change, unless forced.
 */
package com.alipay.android.phone.mobilesdk.abtest.manager;

import android.content.ContextWrapper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.abtest.meta.FrontEndScenarioConfigMeta;
import com.alipay.android.phone.mobilesdk.abtest.model.DiversionType;
import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentItem;
import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentParam;
import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentStatusType;
import com.alipay.android.phone.mobilesdk.abtest.model.RefreshActionType;
import com.alipay.android.phone.mobilesdk.abtest.util.ABTestConfigRequestBuilder;
import com.alipay.android.phone.mobilesdk.abtest.util.ABTestFileUtil;
import com.alipay.android.phone.mobilesdk.abtest.util.CommonUtil;
import com.alipay.android.phone.mobilesdk.abtest.manager.dump.DarwinMonitor;
import com.alipay.android.phone.mobilesdk.abtest.util.monitor.RpcIdContentMonitor;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobileapp.biz.rpc.abtest.ABTestConfigFacade;
import com.alipay.mobileapp.biz.rpc.abtest.vo.ABTestConfigRequest;
import com.alipay.mobileapp.biz.rpc.abtest.vo.ABTestConfigResponse;
import com.alipay.mobileapp.biz.rpc.abtest.vo.Experiment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class FrontEndExpInfoManager {

    private static final String TAG = "darwin_ABTest_FrontEndExpInfoManager";

    /**
     * Scenario key "appName.scenarioEntrance" to its experiments, track info, error and dimension
     * maps; the rebuild paths replace the whole map instead of changing it in place.
     */
    private volatile ConcurrentMap<String, FrontEndScenarioConfigMeta> scenarioConfigMataMap = new ConcurrentHashMap<>();
    /**
     * Derived from scenarioConfigMataMap by buildSpmScenarioMap, so it must be rebuilt after every
     * swap of that map or lookups by spm go stale.
     */
    private volatile ConcurrentMap<String, Set<String>>                spmScenarioMap     = new ConcurrentHashMap<>();
    /**
     * Set by load (even when load finds nothing) and cleared by reset; dump does nothing while it
     * is false.
     */
    private volatile boolean                                           isFrontExpsInitialized  = false;
    /**
     * Per-instance DarwinMonitor counter; each scenario meta gets it, dump checks it for changes,
     * and a successful dump or load resets it.
     */
    private final String                                               counterKey;
    /**
     * Read from "last_load_time" in load and stamped with the current time just before every RPC,
     * so it moves forward even when the call then fails.
     */
    private volatile long                                              lastModifiedTime    = 0L;
    /**
     * Sent with each config request; load treats a stored "0" as no saved data, and it is cleared
     * to "" when loaded experiments cannot be parsed or on reset.
     */
    private volatile String                                            identificationCode  = "";
    private ContextWrapper                                             contextWrapper;
    private       ABTestFileUtil abTestFileUtil;

    private final DiversionType type;

    /**
     * Resolves the application context used for encryption and registers one monitor counter for
     * this instance; the diversion type is passed to every scenario meta this instance creates.
     */
    public FrontEndExpInfoManager(DiversionType type){
        this.type = type;
        contextWrapper = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
        abTestFileUtil = ABTestFileUtil.getInstance();
        counterKey = DarwinMonitor.register();
    }

    /**
     * Inverts each scenario's spm set: scenario A with {s1, s2} and scenario B with {s2} gives s1
     * -> {A} and s2 -> {A, B}. The result is built in a local map and assigned only when complete.
     */
    private void buildSpmScenarioMap() {
        ConcurrentMap<String, Set<String>> temp = new ConcurrentHashMap<>();
        for (String scenarioKey : scenarioConfigMataMap.keySet()) {
            Set<String> scenarioSpms = scenarioConfigMataMap.get(scenarioKey).getSpmSet();
            for (String spm : scenarioSpms) {
                if (!temp.containsKey(spm)) {
                    temp.put(spm, new HashSet<String>());
                }
                temp.get(spm).add(scenarioKey);
            }
        }
        spmScenarioMap = temp;
    }

    /**
     * Flattens the experiments of all scenarios; used only to build the request log message in
     * updateExpConfFromCloud.
     */
    private List<ExperimentItem> getExprimentList() {
        List<ExperimentItem> experimentItemList = new ArrayList<>();
        for (String scenarioKey : scenarioConfigMataMap.keySet()) {
            experimentItemList.addAll(scenarioConfigMataMap.get(scenarioKey).getExperimentItemMap().values());
        }
        return experimentItemList;
    }

    /**
     * A null server list clears everything through reset, including the initialized flag, so dump
     * is blocked until the next load. Otherwise each Experiment is converted and grouped by
     * scenario key.
     */
    private void updateForFetchData(List<Experiment> old_experiments) {
        if (old_experiments == null) {
            reset();
            LoggerFactory.getTraceLogger().info(TAG, "updateAndWriteFrontExpMap,  hit_zero");
        } else {
            ConcurrentHashMap<String, FrontEndScenarioConfigMeta> tempScenarioMap = new ConcurrentHashMap<>();
            for (Experiment experimentItem : old_experiments) {
                ExperimentItem item = CommonUtil.convertExperimentToExperimentItem(experimentItem);
                // Items that fail conversion or lack an experiment id, app name, scenario entrance
                // or scenario id are dropped; the key built just above is not used for them.
                if (item == null || TextUtils.isEmpty(item.getExperimentId())) {
                    continue;
                }
                String scenarioEntrance = item.getScenarioEntrance();
                String appName = item.getAppName();
                String key = appName + "." + scenarioEntrance;
                Long scenarioId = item.getScenarioId();
                if (TextUtils.isEmpty(scenarioEntrance) || TextUtils.isEmpty(appName) || scenarioId == null) {
                    continue;
                }
                // The first item of a scenario creates its meta from that item's scenario id;
                // later items of the same key reuse it.
                if (!tempScenarioMap.containsKey(key)) {
                    FrontEndScenarioConfigMeta scenarioConfigMeta = new FrontEndScenarioConfigMeta(scenarioId, key, counterKey, type);
                    tempScenarioMap.put(key, scenarioConfigMeta);
                }
                FrontEndScenarioConfigMeta scenarioConfigMeta = tempScenarioMap.get(key);
                FrontEndScenarioConfigMeta scenarioConfigMetaInner = scenarioConfigMataMap.get(key);
                if (scenarioConfigMetaInner != null) {
                    ExperimentItem innerItem = scenarioConfigMetaInner.getExperimentItemMap().get(item.getExperimentId());
                    // Status carries over only when the current map holds an equal item whose
                    // status has left INIT; a new or changed experiment starts again at INIT.
                    if (item.equals(innerItem) && innerItem.getExperimentStatusType() != ExperimentStatusType.INIT) {
                        //和已有进行diff，ItemMap和Item中的type，相等就使用已有的type
                        item.setExperimentStatusType(innerItem.getExperimentStatusType());
                    } else {
                        item.setExperimentStatusType(ExperimentStatusType.INIT);
                    }
                } else {
                    item.setExperimentStatusType(ExperimentStatusType.INIT);
                }
                scenarioConfigMeta.putExperiment(item);
                LoggerFactory.getTraceLogger().info(TAG, "updateAndWriteFrontExpMap, loop item ==> " + item);
            }
            // Error and dimension maps are copied from the old meta for every scenario key that is
            // still present, so tracked values survive a refresh; scenarios missing from the new
            // list lose theirs.
            for (String key : tempScenarioMap.keySet()) {
                FrontEndScenarioConfigMeta scenarioConfigMeta = scenarioConfigMataMap.get(key);
                if (scenarioConfigMeta != null) {
                    tempScenarioMap.get(key).setError(new HashMap<String, String>(scenarioConfigMeta.getError()));
                    tempScenarioMap.get(key).setDimension(new HashMap<String, String>(scenarioConfigMeta.getDimension()));
                }
            }
            // Swap first, then rebuild the spm index from the new map.
            scenarioConfigMataMap = tempScenarioMap;
            buildSpmScenarioMap();
            if (scenarioConfigMataMap != null && spmScenarioMap != null) {
                LoggerFactory.getTraceLogger().info(TAG, "updateAndWriteFrontExpMap ok, identification code = " + identificationCode);
            } else {
                reset();
                LoggerFactory.getTraceLogger().error(TAG, "[!!!]updateAndWriteFrontExpMap fail!");
            }
        }
    }

    /**
     * Rebuilds scenarios from stored items without touching their status and without error or
     * dimension data; load fills those in afterwards. A null list replaces only the scenario map
     * with an empty one.
     */
    private void updateForLocalStore(List<ExperimentItem> experimentItemList) {
        if (experimentItemList == null) {
            scenarioConfigMataMap = new ConcurrentHashMap<>();
        } else {
            ConcurrentHashMap<String, FrontEndScenarioConfigMeta> tempScenarioMap = new ConcurrentHashMap<>();
            for (ExperimentItem item : experimentItemList) {
                if (item == null || TextUtils.isEmpty(item.getExperimentId())) {
                    continue;
                }
                String scenarioEntrance = item.getScenarioEntrance();
                String appName = item.getAppName();
                Long scenarioId = item.getScenarioId();
                if (TextUtils.isEmpty(scenarioEntrance) || TextUtils.isEmpty(appName) || scenarioId == null) {
                    continue;
                }
                String key = appName + "." + scenarioEntrance;
                if (!tempScenarioMap.containsKey(key)) {
                    FrontEndScenarioConfigMeta scenarioConfigMeta = new FrontEndScenarioConfigMeta(scenarioId, key, counterKey, type);
                    tempScenarioMap.put(key, scenarioConfigMeta);
                }
                tempScenarioMap.get(key).putExperiment(item);
            }
            scenarioConfigMataMap = tempScenarioMap;
            buildSpmScenarioMap();
        }
    }

    /**
     * Adds the RpcIdContentMonitor details to the behavior event, then sends it as a behavior log
     * and repeats the detail in the trace log under the given key.
     */
    private void writeLog(String requestinfo, boolean nochange, boolean success, boolean diff, String msg, Behavor behavor, String key) {
        String detail = CommonUtil.buildDetailLogMessage(requestinfo, nochange, success, diff, msg);
        behavor.setParam1(detail);
        // The lock keeps the get-and-reset of the rpc id log together with the size read, with
        // respect to other code that locks this instance.
        synchronized (this) {
            behavor.addExtParam("rwDetail", RpcIdContentMonitor.getLogInfoAndReset());
            behavor.addExtParam("rpcIdSize", "" + RpcIdContentMonitor.getRpcidContentSize());
        }
        LoggerFactory.getBehavorLogger().event("event", behavor);
        LoggerFactory.getTraceLogger().info(TAG, key + ";" + detail);
    }

    /**
     * 写入本地
     */
    public void dump(String key, boolean force) {
        // Checks run in this order: non-empty storage key, then initialized flag, then map
        // present, then change check.
        if (key == null || key.isEmpty()) {
            LoggerFactory.getTraceLogger().warn(TAG, "dumpFrontExps uniqueId is empty!");
            return;
        }
        if (!isFrontExpsInitialized) {
            LoggerFactory.getTraceLogger().warn(TAG, "dumpFrontExps isFrontExpsInitialized = false");
            return;
        }
        if (scenarioConfigMataMap == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "dumpFrontExps expMap null");
            return;
        }
        // Without force, nothing is written unless the monitor counter reports a change since the
        // last reset.
        if (!force && !DarwinMonitor.isChanged(counterKey)) {
            return;
        }
        LoggerFactory.getTraceLogger().info(TAG, " begin dump: uniqueId =" + key + " identificationCode = " + identificationCode + ", lastModifyTime = " + lastModifiedTime);
        List<ExperimentItem> experiments = new ArrayList<>();
        Map<String, Map<String, String>> trackError = new HashMap<>();
        Map<String, Map<String, String>> trackDimension = new HashMap<>();
        // Error and dimension maps are stored under each meta's getScenarioEntrance(); load looks
        // them up by scenario map key, so they are found again only when the two match.
        for (Map.Entry<String, FrontEndScenarioConfigMeta> scenarioEntry : scenarioConfigMataMap.entrySet()) {
            FrontEndScenarioConfigMeta scenarioConfigMeta = scenarioEntry.getValue();
            experiments.addAll(scenarioConfigMeta.getExperimentItemMap().values());
            if (!scenarioConfigMeta.getError().isEmpty()) {
                trackError.put(scenarioConfigMeta.getScenarioEntrance(), scenarioConfigMeta.getError());
            }
            if (!scenarioConfigMeta.getDimension().isEmpty()) {
                trackDimension.put(scenarioConfigMeta.getScenarioEntrance(), scenarioConfigMeta.getDimension());
            }
        }
        // The experiment list is encrypted before storage; the error and dimension maps are stored
        // as plain JSON. Any failure returns before the counter reset, so a later non-forced dump
        // tries again.
        try {
            String jsonStr = JSONObject.toJSONString(experiments);
            String errorJsonStr = JSONObject.toJSONString(trackError);
            String dimensionJsonStr = JSONObject.toJSONString(trackDimension);
            String encryptStr = TaobaoSecurityEncryptor.encrypt(contextWrapper, jsonStr);
            this.abTestFileUtil.putEncryptedString(key, "abtest_experiment_value_v2", encryptStr);
            this.abTestFileUtil.putString(key, "abtest_track_error", errorJsonStr);
            this.abTestFileUtil.putString(key, "abtest_track_dimension", dimensionJsonStr);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "encrypt & store frontExps config error:", e);
            return;
        }
        DarwinMonitor.reset(counterKey);
        LoggerFactory.getTraceLogger().info(TAG, "encrypt & store frontExps config ok, uniqueId = " + key);
    }

    /**
     * get exp for scenario
     */
    public List<ExperimentParam> getExperimentParams(final String appName, final String scenarioEntrance) {
        // Example: appName "app" and scenarioEntrance "home" give key "app.home"; an unknown key
        // yields a new empty list.
        String key = appName + "." + scenarioEntrance;
        return scenarioConfigMataMap.containsKey(key) ? scenarioConfigMataMap.get(key).getExperimentParams(appName, scenarioEntrance) : new ArrayList<ExperimentParam>();
    }

    /**
     * Collects triggered experiment version ids from every scenario bound to the spm; it returns
     * an empty list when there are no scenarios or the spm is unknown.
     */
    public List<String> getFrontExpsBySpm(String spmKey) {
        List<String> result;
        if (scenarioConfigMataMap != null && !scenarioConfigMataMap.isEmpty()) {
            result = new ArrayList<>();
            Set<String> set = spmScenarioMap.get(spmKey);
            if (set == null) {
                result = new ArrayList<>();
            } else {
                for (String key : set) {
                    // Keys in the spm index that are missing from the scenario map are skipped,
                    // since the two references are swapped one after the other.
                    if (scenarioConfigMataMap.containsKey(key)) {
                        result.addAll(scenarioConfigMataMap.get(key).getTriggeredExpVerIds());
                    }
                }
                LoggerFactory.getTraceLogger().info(TAG, "getFrontExpsBySpm, spmKey: " + spmKey + ", hitExps ==> " + result.toString());
            }
        } else {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * @return track info of the scenarios bound to the spm, joined by "|"
     */
    public String getTrackInfo(String spmKey) {
        // Joins the non-empty track info of every scenario bound to the spm with "|"; index counts
        // the parts appended so far, so "a", "" and "b" give "a|b". The order follows HashSet
        // iteration.
        String result;
        if (!spmScenarioMap.containsKey(spmKey)) {
            result = "";
        } else {
            Set<String> scenarioEntranceSet = spmScenarioMap.get(spmKey);
            if (scenarioEntranceSet == null) {
                result = "";
            } else {
                StringBuilder builder = new StringBuilder();
                int index = 0;
                for (String scenario : scenarioEntranceSet) {
                    FrontEndScenarioConfigMeta meta = scenarioConfigMataMap.get(scenario);
                    if (meta == null || TextUtils.isEmpty(meta.getTrackInfo())) {
                        continue;
                    }
                    if (index > 0) {
                        builder.append("|");
                    }
                    builder.append(meta.getTrackInfo());
                    index++;
                }
                LoggerFactory.getTraceLogger().info(TAG, "getExtInfo, spm=" + spmKey + ",extInfo=" + builder.toString());
                result = builder.toString();
            }
        }
        return result;
    }

    /**
     * 从本地存储中读取数据
     *
     * @param key
     */
    public boolean load(String key) {
        // The flag is set before any check, so dump is enabled even when this returns false for
        // missing data.
        isFrontExpsInitialized = true;
        boolean success = false;
        //load {@bizid}/lastModifyTime
        try {
            // A stored value that is not a number counts as 0, which makes the check below return
            // false.
            lastModifiedTime = Long.parseLong(this.abTestFileUtil.getString(key, "last_load_time", "0"));
        } catch (NumberFormatException e) {
            lastModifiedTime = 0L;
        }
        //load {@bizid}/identificationCode
        identificationCode = this.abTestFileUtil.getString(key, "identification_code", "0");
        // Returns false with no scenarios loaded when either no load time or no identification
        // code was ever stored for this key.
        if (lastModifiedTime == 0L || "0".equals(identificationCode)) {
            return success;
        }
        //load {@bizid}/experiments
        String encryptedValue = ABTestFileUtil.getInstance().getEncryptedString(key, "abtest_experiment_value_v2", "");
        String jsonValue = null;
        if (!TextUtils.isEmpty(encryptedValue)) {
            try {
                jsonValue = TaobaoSecurityEncryptor.decrypt(contextWrapper, encryptedValue);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "loadFrontExpsFromLocalStore decrypt, parse err:", e);
            }
        } else {
            LoggerFactory.getTraceLogger().warn(TAG, "loadFrontExpsFromLocalStore encrypted empty");
        }
        try {
            // jsonValue is still null when the stored string was empty or decryption failed. If parsing
            // yields null, updateForLocalStore clears the scenarios and the code is dropped.
            List<ExperimentItem> experimentItemList = JSONArray.parseArray(jsonValue, ExperimentItem.class);
            LoggerFactory.getTraceLogger().info(TAG, "loadFrontExpsFromLocalStore parse json exp arr size ==> " + (experimentItemList == null ? "null" : experimentItemList.size()));
            updateForLocalStore(experimentItemList);
            // A null parse result also clears the code, so the next request does not send the code
            // of experiments that are not in memory.
            if (experimentItemList == null) {
                identificationCode = "";
            }

            //load {@bizid}/track_error
            String trackError = ABTestFileUtil.getInstance().getString(key, "abtest_track_error", "");
            // Error entries whose key is not a current scenario are logged and skipped. Each value
            // must be a JSON object of strings; any other type makes a cast throw, which the outer
            // catch handles by clearing identificationCode.
            JSONObject errorMap = JSON.parseObject(trackError);
            if (errorMap != null) {
                for (Map.Entry<String, Object> entry : errorMap.entrySet()) {
                    String scenarioEntrance = entry.getKey();
                    if (TextUtils.isEmpty(scenarioEntrance)) {
                        continue;
                    }
                    FrontEndScenarioConfigMeta scenarioConfigMeta = scenarioConfigMataMap.get(scenarioEntrance);
                    if (scenarioConfigMeta == null) {
                        LoggerFactory.getTraceLogger().warn(TAG, "can not find correspond scenarioEntrance for trackError info:" + scenarioEntrance);
                        continue;
                    }
                    JSONObject value = (JSONObject)entry.getValue();
                    Map<String, String> errors  = new HashMap<>();
                    if (value != null) {
                        for (Map.Entry<String, Object> eachEntry : value.entrySet()) {
                            String errorKey = eachEntry.getKey();
                            String errorValue = (String)eachEntry.getValue();
                            if (TextUtils.isEmpty(errorKey)) {
                                continue;
                            }
                            errors.put(errorKey, errorValue);
                        }
                        // Error values are kept even when empty; only empty error keys are
                        // dropped.
                        scenarioConfigMeta.setError(errors);
                    }
                }
            }

            //load {@bizid}/track_dimension
            String trackDimension = ABTestFileUtil.getInstance().getString(key, "abtest_track_dimension", "");
            JSONObject dimensionMap = JSON.parseObject(trackDimension);

            if (dimensionMap != null) {
                for (Map.Entry<String, Object> entry: dimensionMap.entrySet()) {
                    String scenarioEntrance =  entry.getKey();
                    if (TextUtils.isEmpty(scenarioEntrance)) {
                        continue;
                    }
                    FrontEndScenarioConfigMeta scenarioConfigMeta = scenarioConfigMataMap.get(scenarioEntrance);
                    if (scenarioConfigMeta == null) {
                        LoggerFactory.getTraceLogger().warn(TAG, "can not find correspond scenarioEntrance for trackDimension info:" + scenarioEntrance);
                        continue;
                    }

                    JSONObject value = (JSONObject)entry.getValue();
                    Map<String, String> dimensions = new HashMap<>();
                    if (value != null) {
                        for (Map.Entry<String, Object> eachEntry: value.entrySet()) {
                            String dimensionKey = eachEntry.getKey();
                            String dimensionValue = (String)eachEntry.getValue();
                            // Unlike the error map, dimension entries with an empty value are
                            // dropped as well as those with an empty key.
                            if (TextUtils.isEmpty(dimensionKey) || TextUtils.isEmpty(dimensionValue)) {
                                continue;
                            }
                            dimensions.put(eachEntry.getKey(), (String) eachEntry.getValue());
                        }
                        scenarioConfigMeta.setDimension(dimensions);
                    }
                }
            }

        } catch (Throwable e) {
            // On any parse or update failure the code is cleared, but load still reports success,
            // and scenarios already rebuilt stay in place.
            LoggerFactory.getTraceLogger().error(TAG, "loadFrontExpsFromLocalStore parse, update err:", e);
            identificationCode = "";
        }
        // Resets the change counter so the state just read from storage is not written straight
        // back by the next non-forced dump.
        DarwinMonitor.reset(counterKey);
        LoggerFactory.getTraceLogger().info(TAG, "loadFrontExpsFromLocalStore scenario.cnt=" + (scenarioConfigMataMap == null ? "null" : scenarioConfigMataMap.size()) + ", lastModifiedTime = " + lastModifiedTime + ", identificationCode = " + identificationCode + ", uniqueId = " + key);
        success = true;
        return success;
    }

    /**
     * Uses the same lock as the update block in updateExpConfFromCloud. Clears both maps, the code
     * and the load time, and turns off the initialized flag so dump is blocked until load runs
     * again.
     */
    public synchronized void reset() {
        if (scenarioConfigMataMap != null) {
            LoggerFactory.getTraceLogger().info(TAG, " before reset: scenarioConfigMataMap keySet = " + scenarioConfigMataMap.keySet().toString() + ", identificationCode = " + identificationCode + ", lastModifyTime = " + lastModifiedTime);
        }
        scenarioConfigMataMap = new ConcurrentHashMap<>();
        spmScenarioMap = new ConcurrentHashMap<>();
        identificationCode = "";
        lastModifiedTime = 0L;
        isFrontExpsInitialized = false;
    }

    /**
     * Passes the value to the scenario's meta; empty names or a scenario not in the current map
     * are only logged.
     */
    public void trackDimension(String appName, String scenarioEntrance, String key, String value) {
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(scenarioEntrance)) {
            LoggerFactory.getTraceLogger().warn(TAG, "appName or scenarioEnrtance is empty");
            return;
        }
        String idx = appName + "." + scenarioEntrance;
        if (!scenarioConfigMataMap.containsKey(idx)) {
            LoggerFactory.getTraceLogger().warn(TAG, "scenarioConfigMap not contains meta for " + idx);
            return;
        }
        scenarioConfigMataMap.get(idx).trackDimension(key, value);
    }

    /**
     * Same checks as trackDimension, but records into the scenario's error map.
     */
    public void trackError(String appName, String scenarioEntrance, String key, String value) {
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(scenarioEntrance)) {
            LoggerFactory.getTraceLogger().warn(TAG, "appName or scenarioEnrtance is empty");
            return;
        }

        String idx = appName + "." + scenarioEntrance;
        if (!scenarioConfigMataMap.containsKey(idx)) {
            LoggerFactory.getTraceLogger().warn(TAG, "scenarioConfigMap not contains meta for " + idx);
            return;
        }
        scenarioConfigMataMap.get(idx).trackError(key, value);
    }

    /**
     * 更新实验配置
     */
    public void updateExpConfFromCloud(RefreshActionType actionType, String dataId) {
        // Request, outcome and RPC errors all end in one behavior log; any other Throwable is only
        // written to the trace log and sends no behavior event.
        try {
            LoggerFactory.getTraceLogger().info(TAG, "updateExpConfFromCloud start lastModifiedTime=" + lastModifiedTime);
            RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            ABTestConfigFacade proxy = rpcService.getRpcProxy(ABTestConfigFacade.class);
            String userId = dataId;
            boolean isException = false;
            //request
            ABTestConfigRequest request = ABTestConfigRequestBuilder.buildRequest(userId, identificationCode, contextWrapper, actionType);
            //response
            ABTestConfigResponse resp = null;
            boolean nochange = true;
            boolean success = true;
            String msg = "success";
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("darwin");
            behavor.setUserCaseID("updateConf");
            try {
                // Stamped before the call, so the new time is used in logs and stored load times
                // even when the response is empty.
                lastModifiedTime = System.currentTimeMillis();
                LoggerFactory.getTraceLogger().info(TAG, "updateExpConfFromCloud start update lastModifiedTime:" + lastModifiedTime);
                resp = proxy.getABTestConfig(request);
                String msg2 = CommonUtil.buildRequestLogMessage(request, resp, lastModifiedTime, actionType, getExprimentList());
                // A response without list or status leaves the experiments unchanged but stores
                // the load time and is logged as a success with no diff.
                if (resp == null || resp.experiment_list == null || resp.status_code == null) {
                    LoggerFactory.getTraceLogger().info(TAG, "resp.experiment_list == null || resp.status_code == null");
                    abTestFileUtil.putString(userId, "last_load_time", "" + lastModifiedTime);
                    writeLog(msg2, false, success, false, "success", behavor, userId);
                    return;
                }
                // With an empty list, ALREADY_LATEST stores the load time and returns, and
                // ABSDK_ERROR returns as a failure without storing it. ZERO_HIT and any other
                // status fall through and replace all scenarios with an empty set.
                if (resp.experiment_list.size() == 0) {
                    LoggerFactory.getTraceLogger().info(TAG, "resp.status_code = " + resp.status_code);
                    if ("ALREADY_LATEST".equals(resp.status_code)) {
                        LoggerFactory.getTraceLogger().info(TAG, "ALREADY_LATEST");
                        abTestFileUtil.putString(userId, "last_load_time", "" + lastModifiedTime);
                        writeLog(msg2, false, success, false, "success", behavor, userId);
                        return;
                    } else if ("ZERO_HIT".equals(resp.status_code)) {
                        LoggerFactory.getTraceLogger().info(TAG, "ZERO_HIT");
                    } else if ("ABSDK_ERROR".equals(resp.status_code)) {
                        LoggerFactory.getTraceLogger().info(TAG, "ABSDK_ERROR");
                        writeLog(msg2, false, false, false, "success", behavor, userId);
                        return;
                    }
                }
                LoggerFactory.getTraceLogger().info(TAG, "resp.experiment_list size = " + resp.experiment_list.size() + " | resp = " + resp);
                // Locks against reset while the code and time are stored and the maps are rebuilt,
                // so a reset cannot run between these steps.
                synchronized (this) {
                    identificationCode = resp.identification_code;
                    abTestFileUtil.putString(userId, "last_load_time", "" + lastModifiedTime);
                    abTestFileUtil.putString(userId, "identification_code", identificationCode);
                    updateForFetchData(resp.experiment_list);
                }
            } catch (RpcException re) {
                LoggerFactory.getTraceLogger().info(TAG, "ABTestConfigFacade error = " + re);
                isException = true;
                nochange = false;
                // Error code 17 is logged as a failure without storing the load time; every other
                // RPC error stores the load time and counts as a success.
                if (re.getCode() == 17) {
                    LoggerFactory.getTraceLogger().info(TAG, "ABTestConfigFacade RpcException rpc not in whitelist errcode=17");
                    success = false;
                } else {
                    LoggerFactory.getTraceLogger().info(TAG, "ABTestConfigFacade RpcException flow limit  errcode=" + re.getCode());
                    abTestFileUtil.putString(userId, "last_load_time", "" + lastModifiedTime);
                    success = true;
                }
                msg = re.getMsg();
            }
            // Reached after a full update or an RPC error. isException is passed in the diff
            // position, so the diff flag is true only after an RPC error.
            String msg2 = CommonUtil.buildRequestLogMessage(request, resp, lastModifiedTime, actionType, getExprimentList());
            writeLog(msg2, nochange, success, isException, msg, behavor, userId);
        } catch (Throwable e) {
            // Here nothing is written to storage, but lastModifiedTime may already have been
            // changed in memory.
            LoggerFactory.getTraceLogger().error(TAG, "updateExpConfFromCloud error", e);
        }
    }

}
