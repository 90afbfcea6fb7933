package com.alipay.android.phone.discovery.o2o.search.model;

import com.lorrezo.android.block.IDelegateData;

public class SearchBaseModel implements IDelegateData {
    public boolean forceRefresh;
    private String type;

    public String getType() {
        return type;
    }

    /** A row of the search list that has no key of its own (menus, placeholders, load-more). */
    @Override
    public Object uniqueKey() {
        return null;
    }
}
