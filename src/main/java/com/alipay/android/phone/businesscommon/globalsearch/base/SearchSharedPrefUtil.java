package com.alipay.android.phone.businesscommon.globalsearch.base;

/**
 * Search history writes from outside the pages (the clipboard tip's code goes into the history
 * of the page's group); the history itself is the one the pages keep (SearchPageBase).
 */
public final class SearchSharedPrefUtil {
    private SearchSharedPrefUtil() {
    }

    public static void addHistory(String historyKey, String keyword) {
        SearchPageBase.saveHistory(historyKey, keyword);
    }
}
