package com.alipay.android.phone.discovery.o2o.search.model;

/** One search's two answers together: the filter menus and the parsed result list. */
public class MixedSearchResult {
    public com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuResult searchMenuResult;
    public ParsedSearchResult searchResult;
}
