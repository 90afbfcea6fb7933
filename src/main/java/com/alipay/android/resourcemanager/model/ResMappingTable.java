/*
 * Keeps a process-wide lookup from resource name to ResInfo, split into on-demand and pre-download
 * entries that are filled in when the single instance is built. Callers get the instance through
 * getInstance, then either resolve one name with getResInfoByResName, which also says which table
 * matched, or read the whole pre-download table.
 */
package com.alipay.android.resourcemanager.model;

import android.util.Pair;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class ResMappingTable {

    /**
     * Volatile so that the unlocked read in getInstance never sees a partly built table.
     */
    private volatile static ResMappingTable instance;

    private Map<String, ResInfo> onDemandResMap = new HashMap<String, ResInfo>(3) {
        {
            put("scan", new ResInfo("scan", "TgoXNAUVRkucLLEGlUWAbAAAACMAAQQD",
                "78e6ed38e8150aef0eef42b020b5dace"));
            put("pay", new ResInfo("pay", "1ctyGALpSFyonKFxlQPdRQAAACMAAQQD",
                "609f4371b253ace6b667a25008d08fa7"));
            put("collect", new ResInfo("collect", "p8-31rqvQQGAMEYqpDolZwAAACMAAQQD",
                "cf475b23412683a4c3327fd0af23c31a"));
            put("checkbox_beta", new ResInfo("checkbox_beta", "cEMH0ORhRDOsG18oRYaiFAAAACMAAQED",
                "918f09c0bce5b36550f24f12d632092b"));
        }
    };

    private Map<String, ResInfo> predownloadResMap = new HashMap<String, ResInfo>() {
        {
            put("goldword_online", new ResInfo("goldword_online",
                "SrnINQjXREiWsHI2BdH2DAAAACMAAQQD", "2aceaeac0c6587f07b3aeff7f65a14ba"));
        }
    };

    private ResMappingTable() {
    }

    /**
     * Double-checked locking: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two first callers from each building one.
     */
    public static ResMappingTable getInstance() {
        if (instance == null) {
            synchronized (ResMappingTable.class) {
                if (instance == null) {
                    instance = new ResMappingTable();
                }
            }
        }
        return instance;
    }

    /**
     * 获取预下载资源的信息
     */
    public Map<String, ResInfo> getPredownloadResMap() {
        // Returns the live map itself, so changes a caller makes are seen by every later lookup.
        return predownloadResMap;
    }

    /**
     * Pair 格式为 ：
     *   Pair.first 是 {@link ResInfo}
     *   Pair.second 为 true 代表业务方按需获取，false 代表预下载资源
     */
    public Pair<ResInfo, Boolean> getResInfoByResName(String resName) {
        Pair<ResInfo, Boolean> result = null;
        // The on-demand table is checked first, so a name present in both would come back paired
        // with true; a name in neither gives null after the error log.
        if (onDemandResMap.containsKey(resName)) {
            result = new Pair(onDemandResMap.get(resName), true);
        } else if (predownloadResMap.containsKey(resName)) {
            result = new Pair(predownloadResMap.get(resName), false);
        } else {
            LoggerFactory.getTraceLogger().error(ResourceConfig.TAG,
                "getResInfoByResName returns null mOnDemandResMap = " + onDemandResMap
                    + " mPredownloadResMap" + predownloadResMap + " resName = " + resName);
        }

        return result;
    }
}
