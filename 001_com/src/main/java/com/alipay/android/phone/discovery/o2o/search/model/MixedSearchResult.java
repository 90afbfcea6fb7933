package com.alipay.android.phone.discovery.o2o.search.model;

public class MixedSearchResult {
    public com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuResult searchMenuResult;
    public boolean searchResult;
}
