package com.alipay.android.phone.discovery.o2o.search.rpc;

import com.alipay.android.phone.discovery.o2o.search.model.ParsedSearchResult;

/** Tells a parsed search answer by the server's answer inside it (resultCode 200). */
public class SearchRpcRetProcessor extends SearchResultProcessor {

    @Override
    public boolean isSuccess(Object result) {
        return super.isSuccess(result instanceof ParsedSearchResult ? ((ParsedSearchResult) result).ret : result);
    }

    @Override
    public String convertResultText(Object result) {
        return super.convertResultText(result instanceof ParsedSearchResult ? ((ParsedSearchResult) result).ret : result);
    }
}
