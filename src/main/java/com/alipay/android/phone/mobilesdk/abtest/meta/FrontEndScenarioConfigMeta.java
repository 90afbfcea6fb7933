/*
 * Holds the experiments of one front-end scenario, keyed by experiment id, and builds a tracking
 * string from the triggered experiment ids plus the error and dimension maps. getExperimentParams
 * selects the experiments that match an app name, an entrance and the current time, merges their
 * parameters, marks them triggered through putExperiment and logs a diversion behaviour event.
 * Every change to the triggered set, the error map or the dimension map calls updateResult, which
 * rebuilds trackInfo and notifies DarwinMonitor under counterKey. Its collections are plain
 * HashMap and HashSet with no synchronization.
 */
package com.alipay.android.phone.mobilesdk.abtest.meta;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.abtest.model.DiversionType;
import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentItem;
import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentParam;
import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentStatusType;
import com.alipay.android.phone.mobilesdk.abtest.util.SpmUtil;
import com.alipay.android.phone.mobilesdk.abtest.manager.dump.DarwinMonitor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 前端场景的实验配置，并维护命中实验及埋点信息
 */
public class FrontEndScenarioConfigMeta {

    private static final String TAG = "darwin_FrontEndScenarioConfigMeta";
    /**
     * Key passed to DarwinMonitor.triggerChange whenever trackInfo is rebuilt or cleared.
     */
    private final String counterKey;
    private final DiversionType type;
    private Long scenarioId;
    private String scenarioEntrance;
    private Map<String, ExperimentItem> experimentItemMap = new HashMap<String, ExperimentItem>();
    /**
     * Ids of experiments currently marked TRIGGERED. After each updateResult, trackInfo is empty
     * exactly when this set is empty.
     */
    private Set<String> triggeredExpVerIds = new HashSet<String>();
    private Map<String, String> error = new HashMap<String, String>();
    private Map<String, String> dimension = new HashMap<String, String>();
    /**
     * Cached result of updateResult; getTrackInfo returns it without rebuilding.
     */
    private String trackInfo = "";

    public FrontEndScenarioConfigMeta(Long scenarioId, String scenarioEntrance, String counterKey, DiversionType type) {
        this.scenarioId = scenarioId;
        this.scenarioEntrance = scenarioEntrance;
        this.counterKey = counterKey;
        this.type = type;
    }

    /**
     * Rebuilds trackInfo as sid:<scenarioId>&evid:<ids joined by +>~<error entries>~<dimension
     * entries>, with each map written as key:value pairs joined by &. For example, scenarioId 12,
     * triggered ids e1 and e2, error {net=1} and no dimensions give "sid:12&evid:e1+e2~net:1~".
     * The order of ids and entries follows HashSet and HashMap iteration, so it is not fixed. With
     * no triggered ids, the error and dimension maps are ignored and trackInfo becomes "".
     */
    private void updateResult() {

        // With nothing triggered, the monitor is notified only when trackInfo goes from non-empty
        // to empty, so repeated clears stay silent.
        if (triggeredExpVerIds.isEmpty()) {
            if (!trackInfo.isEmpty()) {
                trackInfo = "";
                DarwinMonitor.triggerChange(counterKey);
            }
        } else {
            StringBuilder trackInfoBuffer = new StringBuilder();
            // sid:[value]
            trackInfoBuffer.append("sid:" + scenarioId);
            // 分隔符 &
            trackInfoBuffer.append("&");
            // evid:[value1]+[value2]
            trackInfoBuffer.append("evid:");
            trackInfoBuffer.append(TextUtils.join("+", triggeredExpVerIds));
            // 分隔符 ~
            trackInfoBuffer.append("~");
            // error type:value
            int index = 0;
            for (Map.Entry<String, String> entry : error.entrySet()) {
                if (index > 0) {
                    // 分隔符 &
                    trackInfoBuffer.append("&");
                }
                trackInfoBuffer.append(entry.getKey());
                trackInfoBuffer.append(":");
                trackInfoBuffer.append(entry.getValue());
                index++;
            }
            // 分隔符 ~
            trackInfoBuffer.append("~");
            // dimension key:value
            index = 0;
            for (Map.Entry<String, String> entry : dimension.entrySet()) {
                if (index > 0) {
                    // 分隔符 &
                    trackInfoBuffer.append("&");
                }
                trackInfoBuffer.append(entry.getKey());
                trackInfoBuffer.append(":");
                trackInfoBuffer.append(entry.getValue());
                index++;
            }
            trackInfo = trackInfoBuffer.toString();
            // The counter is notified when a non-empty trackInfo was rebuilt.
            DarwinMonitor.triggerChange(counterKey);
        }
    }

    /**
     * Clears both track maps in place and rebuilds. Triggered ids are kept, so afterwards
     * trackInfo still carries sid and evid, with empty error and dimension sections.
     */
    public void clearTrack() {
        error.clear();
        dimension.clear();
        updateResult();
    }

    public Map<String, String> getDimension() {
        // Read-only view over the current map object. Later trackDimension calls show through it,
        // but after setDimension the view still points at the replaced map.
        return Collections.unmodifiableMap(dimension);
    }

    public Map<String, String> getError() {
        return Collections.unmodifiableMap(error);
    }

    public Map<String, ExperimentItem> getExperimentItemMap() {
        // Returns the live map. Changes made through it bypass putExperiment, so they do not
        // update triggeredExpVerIds or trackInfo.
        return experimentItemMap;
    }

    /**
     * 根据appName和scenarioEntrance获取实验效果参数，可能有多个实验会同时作用
     */
    public List<ExperimentParam> getExperimentParams(String appName, String scenarioEntrance) {
        List<ExperimentParam> params;
        // Error and dimension tracking is reset at the start of every lookup, so values tracked
        // before one call do not carry into the next.
        clearTrack();
        if (null == experimentItemMap) {
            LoggerFactory.getTraceLogger().info(TAG, "getExperimentParams frontExpMap null");
            params = new ArrayList<ExperimentParam>();
        } else {
            long nowTime = System.currentTimeMillis();
            params = new ArrayList<ExperimentParam>();
            String hitExps = "";
            // An item is used only if its app name and entrance equal the arguments and startTime
            // <= now <= endTime; both bounds are inclusive. The equals calls are made on the
            // arguments, so both must be non-null.
            for (java.util.Map.Entry<String, ExperimentItem> entry : experimentItemMap.entrySet()) {
                ExperimentItem expItem = entry.getValue();
                LoggerFactory.getTraceLogger().debug(TAG, "getExperimentParams while loop item ==> " + expItem);
                if (expItem == null) {
                    // skip
                } else if (!appName.equals(expItem.getAppName())) {
                    // skip: appname 不一致
                } else if (!scenarioEntrance.equals(expItem.getScenarioEntrance())) {
                    // skip: scenario entrance 不一致
                } else if (nowTime < expItem.getStartTime()) {
                    // skip: 尚未开始
                } else if (nowTime > expItem.getEndTime()) {
                    // skip: 已经结束
                } else {
                    // 实验参数列表
                    if (null != expItem.getParams()) {
                        for (ExperimentParam p : expItem.getParams()) {
                            // Parameters are de-duplicated across all matching experiments with
                            // List.contains, that is by equals, and kept in first-seen order.
                            if (p != null && !params.contains(p)) {
                                params.add(p);
                            }
                        }
                    }
                    // 实验ID
                    if (null != expItem.getExperimentId()) {
                        // Builds "|id1|id2"; the leading bar is stripped below, so ids "a" and "b"
                        // give "a|b".
                        hitExps += "|" + expItem.getExperimentId();
                    }
                    // Marking the item TRIGGERED before putExperiment is what adds its id to
                    // triggeredExpVerIds and rebuilds trackInfo.
                    expItem.setExperimentStatusType(ExperimentStatusType.TRIGGERED);
                    putExperiment(expItem);
                }
            }
            // 命中实验时上报
            if (!TextUtils.isEmpty(hitExps)) {
                if (hitExps.startsWith("|")) {
                    hitExps = hitExps.substring(1);
                }
                LoggerFactory.getTraceLogger().info(TAG, "getExperimentParams getFrontExpMap hitExps: " + hitExps);

                // trigger in
                Behavor behavior = new Behavor();
                behavior.setBehaviourPro("darwin");
                behavior.setUserCaseID("diversion");
                behavior.setAbTestInfo(hitExps);
                behavior.addExtParam("appName", appName);
                behavior.addExtParam("scenarioEntrance", scenarioEntrance);
                // Parameters are joined with & using each ExperimentParam's toString.
                behavior.addExtParam("expParams", TextUtils.join("&", params));
                // Records this scenario's diversion type, fixed at construction, in param2.
                behavior.setParam2(type.toString());
                LoggerFactory.getBehavorLogger().event("event", behavior);
            }
            LoggerFactory.getTraceLogger().info(TAG, "getExperimentParams app_name=" + appName + "|entrance=" + scenarioEntrance + "|paramList=" + params.toString());
        }
        return params;
    }

    public String getScenarioEntrance() {
        return scenarioEntrance;
    }

    public Set<String> getSpmSet() {
        // Collects spm keys from every experiment held, not only triggered ones or those inside
        // their time window; the set drops duplicate keys.
        Set<String> spmKeySet = new HashSet<String>();
        for (ExperimentItem experimentItem : experimentItemMap.values()) {
            List<String> spmList = experimentItem.getSpmList();
            if (spmList != null) {
                for (String spm : spmList) {
                    String spmKey = SpmUtil.generateSpmKey(spm);
                    spmKeySet.add(spmKey);
                }
            }
        }
        return spmKeySet;
    }

    public String getTrackInfo() {
        return trackInfo;
    }

    public Set<String> getTriggeredExpVerIds() {
        // Returns the live set, not a copy.
        return triggeredExpVerIds;
    }

    /**
     * Ignores null experiments and those with a null or empty id, and otherwise stores or replaces
     * the item under its id. A TRIGGERED item adds its id to the triggered set and an INIT item
     * removes it. Each change is followed by a rebuild, but only when the set actually changes.
     * Items in any other state are stored without touching the set.
     */
    public void putExperiment(ExperimentItem experiment) {
        if (null == experiment) return;
        String experimentId = experiment.getExperimentId();
        if (TextUtils.isEmpty(experimentId)) return;
        experimentItemMap.put(experimentId, experiment);

        // track experiment
        if (experiment.getExperimentStatusType() == ExperimentStatusType.TRIGGERED
                && !triggeredExpVerIds.contains(experimentId)) {
            triggeredExpVerIds.add(experimentId);
            updateResult();
        } else if (experiment.getExperimentStatusType() == ExperimentStatusType.INIT
                && triggeredExpVerIds.contains(experimentId)) {
            triggeredExpVerIds.remove(experimentId);
            updateResult();
        }
    }

    public void setDimension(Map<String, String> dimension) {
        // Stores the caller's map itself, so later trackDimension and clearTrack calls write into
        // that map.
        this.dimension = dimension;
        updateResult();
    }

    public void setError(Map<String, String> error) {
        // Same ownership as setDimension: the given map is kept and then modified in place by
        // trackError and clearTrack.
        this.error = error;
        updateResult();
    }

    public void trackDimension(String key, String value) {
        // A repeated key overwrites the earlier value, and trackInfo is rebuilt on each call.
        dimension.put(key, value);
        updateResult();
    }

    public void trackError(String key, String value) {
        error.put(key, value);
        updateResult();
    }

}
