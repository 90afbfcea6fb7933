package com.alipay.android.phone.globalsearch.api;

import java.util.List;

/** Told of the results of a search in an index. */
public interface SearchResultListener {
    void onSearchResult(String index, List<GlobalSearchModel> results);
}
