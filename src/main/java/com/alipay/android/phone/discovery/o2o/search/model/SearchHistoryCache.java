package com.alipay.android.phone.discovery.o2o.search.model;

public class SearchHistoryCache {
    public java.util.ArrayList<com.alipay.kbsearch.common.service.facade.domain.SuggestInfo> history;
}
