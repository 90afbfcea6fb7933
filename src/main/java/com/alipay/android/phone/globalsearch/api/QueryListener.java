package com.alipay.android.phone.globalsearch.api;

/**
 * A business's answer to a search in its own index: GlobalSearchService.doSearch hands it the
 * first result found for the keyword (null for none).
 */
public interface QueryListener {
    void doQuery(IndexResult result, String keyword);
}
