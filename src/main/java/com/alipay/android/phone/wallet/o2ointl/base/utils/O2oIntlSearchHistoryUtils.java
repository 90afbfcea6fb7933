/*
 * Keeps a recent-search list of at most 10 entries, newest first, with no two entries sharing a
 * word, and stores it in the disk cache under one key. Callers load the list with
 * initHistoryFromCache and pass it back to checkAndSaveHistory, which edits it in place and then
 * writes it out asynchronously.
 */
package com.alipay.android.phone.wallet.o2ointl.base.utils;

import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.HotWordItem;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oSuggestInfo;

import java.util.ArrayList;
import java.util.List;

public class O2oIntlSearchHistoryUtils {

    public static final int MAX_HISTORY = 10;
    public static final String CACHE_KEY = "com.alipay.android.phone.wallet.o2ointl.searchHistory";

    /**
     * A null, empty or whitespace-only word is dropped: nothing changes and nothing is written.
     */
    public static void checkAndSaveHistory(final String word, final String target, List<O2oSuggestInfo> history) {
        if (word == null || word.trim().length() == 0) {
            return;
        }
        O2oSuggestInfo info = new O2oSuggestInfo();
        info.word = word;
        info.target = target;
        checkAndSaveHistory(info, history);
    }

    /**
     * Unlike the string form, this does no blank check on the name.
     */
    public static void checkAndSaveHistory(HotWordItem hotWordItem, List<O2oSuggestInfo> history) {
        O2oSuggestInfo info = new O2oSuggestInfo();
        info.word = hotWordItem.name;
        info.target = hotWordItem.jumpUrl;
        checkAndSaveHistory(info, history);
    }

    /**
     * A null history is replaced by a new list that is saved but never seen by the caller.
     * Example: searching an existing word moves it to the front and the size stays the same; a new
     * word added to a full list of 10 makes 11, and the oldest is dropped.
     */
    public static void checkAndSaveHistory(final O2oSuggestInfo info, List<O2oSuggestInfo> history) {
        if (null == history) {
            history = new ArrayList<O2oSuggestInfo>();
        }

        for (O2oSuggestInfo o2oSuggestInfo : history) {
            if (TextUtils.equals(o2oSuggestInfo.word, info.word)) {
                history.remove(o2oSuggestInfo);
                // Leaving the loop right after the removal avoids changing the list during
                // iteration. Only the first match is removed, which is enough while the list has
                // no duplicate words.
                break;
            }
        }

        history.add(0, info);
        if (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        saveHistory(history);
    }

    /**
     * Hands the list object itself to an asynchronous write, so edits made before the write runs
     * may end up on disk.
     */
    public static void saveHistory(List<O2oSuggestInfo> history) {
        SearchHistoryData searchHistoryData = new SearchHistoryData();
        searchHistoryData.history = history;
        DiskCacheHelper.asyncWriteToDisk(searchHistoryData, CACHE_KEY);
    }

    /**
     * Drops the stored history; the next initHistoryFromCache gives an empty list.
     */
    public static void clearHistory() {
        DiskCacheHelper.removeFromCache(CACHE_KEY);
    }

    /**
     * Never returns null: a missing or empty cache gives a new empty list that can go straight
     * into checkAndSaveHistory.
     */
    public static List<O2oSuggestInfo> initHistoryFromCache() {
        List<O2oSuggestInfo> historyList = null;
        SearchHistoryData cachedData = DiskCacheHelper.readFromCache(SearchHistoryData.class, CACHE_KEY);
        if (cachedData != null && cachedData.history != null && !cachedData.history.isEmpty()) {
            historyList = cachedData.history;
        }

        if (null == historyList) {
            historyList = new ArrayList<O2oSuggestInfo>();
        }
        return historyList;
    }
}
