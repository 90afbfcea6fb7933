package com.alipay.android.phone.discovery.o2o.search.model;

import com.lorrezo.android.block.IDelegateData;

/** A row of tags in the search results (a tag group of the answer and its template config). */
public class TagData implements IDelegateData {
    public String dtLogMonitor;
    public com.alipay.kbsearch.common.service.facade.domain.GroupRecord tagGroup;
    public com.alipay.android.phone.discovery.o2o.search.delegate.TagListener tagListener;
    public com.alibaba.fastjson.JSONObject templateConfig;
    public String uniqueKey;

    @Override
    public Object uniqueKey() {
        return uniqueKey;
    }
}
