package com.lorrezo.android.o2o.reserve.model;

public class MixedReserveRet {
    public com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuResult menuRet;
    public com.alipay.kbsearch.common.service.facade.result.SearchResult searchRet;
}
