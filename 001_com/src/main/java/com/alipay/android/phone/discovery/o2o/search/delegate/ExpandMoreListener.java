package com.alipay.android.phone.discovery.o2o.search.delegate;

public interface ExpandMoreListener {

    void onExpand(com.alipay.android.phone.discovery.o2o.search.model.ExpandMoreData expandMoreData);
}
