package com.alipay.android.phone.discovery.o2o.search.delegate;

public interface ExpandMoreListener {

    /** Whether the group of that id is shown expanded. */
    boolean hasExpand(String groupId);

    void onExpand(com.alipay.android.phone.discovery.o2o.search.model.ExpandMoreData expandMoreData);
}
