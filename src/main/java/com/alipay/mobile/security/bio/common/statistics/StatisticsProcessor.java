package com.alipay.mobile.security.bio.common.statistics;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes the behaviour records of a card or certificate check: each record is one behaviour
 * event named by its action, with the check's token (init), the global values set for the check
 * and the record's own values.
 */
public class StatisticsProcessor {

    private static StatisticsProcessor sInstance;

    private String mToken;
    private final Map<String, String> mGlobalMap = new HashMap<String, String>();

    private StatisticsProcessor() {
    }

    public static synchronized StatisticsProcessor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatisticsProcessor();
        }
        return sInstance;
    }

    /** Starts the records of a check with its token. */
    public synchronized void init(String token) {
        mToken = token;
        mGlobalMap.clear();
    }

    /** Values that every record of the check carries. */
    public synchronized void setGlobalMap(Map<String, String> map) {
        if (map != null) {
            mGlobalMap.putAll(map);
        }
    }

    public void write(RecordExtAction action) {
        writeWithMap(action, null);
    }

    public void writeWithKey(RecordExtAction action, String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        writeWithMap(action, map);
    }

    /** keysAndValues: key, value, key, value ... */
    public void writeWithKeys(RecordExtAction action, String... keysAndValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; keysAndValues != null && i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        writeWithMap(action, map);
    }

    public synchronized void writeWithMap(RecordExtAction action, Map<String, String> map) {
        Behavor behavor = new Behavor();
        behavor.setAppID("BioCert");
        behavor.setUserCaseID(action.name());
        behavor.setSeedID(action.name());
        behavor.setParam1(mToken);
        behavor.getExtParams().putAll(mGlobalMap);
        if (map != null) {
            behavor.getExtParams().putAll(map);
        }
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    /** Ends the records of the check. */
    public synchronized void release() {
        mToken = null;
        mGlobalMap.clear();
    }
}
