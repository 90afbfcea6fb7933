package com.alipay.android.phone.businesscommon.search;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The search indexes that the businesses named for each search category
 * (GlobalSearchService.addSearchIndex), in the order they were added, each once; the search of a
 * category goes over its list (getSearchList).
 */
public final class SearchListHelper {
    private static final Map<String, List<String>> lists = new LinkedHashMap<String, List<String>>();

    private SearchListHelper() {
    }

    public static synchronized void addSearchIndex(List<String> indexes, String category) {
        if (indexes == null) {
            return;
        }
        List<String> list = lists.get(category);
        if (list == null) {
            list = new ArrayList<String>();
            lists.put(category, list);
        }
        for (String index : indexes) {
            if (index != null && !list.contains(index)) {
                list.add(index);
            }
        }
    }

    /** A copy of the category's list; empty when nothing was added for it. */
    public static synchronized List<String> getSearchList(String category) {
        List<String> list = lists.get(category);
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }
}
