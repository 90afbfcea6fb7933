package com.alipay.android.phone.globalsearch.db;

import com.alipay.android.phone.globalsearch.HotwordsChangeListener;
import com.alipay.android.phone.globalsearch.KeywordListener;
import com.alipay.android.phone.globalsearch.hotword.ResultList;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The search pages' store of hot words, keyed by space code or keyword, and of the listeners that
 * the pages register for a key. A key without stored words answers null, which the pages take as
 * "no hot words" and hide their panels.
 */
public final class SearchDbHelper {
    private static final String TAG = "SearchDbHelper";
    private static final Map<String, ResultList> results = new HashMap<String, ResultList>();
    private static final Map<String, Object> listeners = new HashMap<String, Object>();

    private SearchDbHelper() {
    }

    public static synchronized ResultList loadResults(String spaceCode) {
        return spaceCode == null ? null : results.get(spaceCode);
    }

    public static ResultList getHotWords(String keyword) {
        return loadResults(keyword);
    }

    public static synchronized void addListener(String key, KeywordListener listener) {
        if (key != null) {
            listeners.put(key, listener);
        }
    }

    public static synchronized void addListener(String key, HotwordsChangeListener listener) {
        if (key != null) {
            listeners.put(key, listener);
        }
    }

    public static synchronized void removeListener(String key) {
        if (key != null) {
            listeners.remove(key);
        }
    }

    /** Records a SHOW or CLICK of a space's hot word. */
    public static void recordEvent(String spaceCode, String id, String event) {
        LogCatLog.d(TAG, "recordEvent " + spaceCode + " " + id + " " + event);
    }

    /** Reports a SHOW or CLICK of a keyword's hot words with their track data. */
    public static void reportEvent(String keyword, String trackData, String event) {
        LogCatLog.d(TAG, "reportEvent " + keyword + " " + trackData + " " + event);
    }

    /** Drops the pages' listeners when the search screen closes. */
    public static synchronized void close() {
        listeners.clear();
    }
}
