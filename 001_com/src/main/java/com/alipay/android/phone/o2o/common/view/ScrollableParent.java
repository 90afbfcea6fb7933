package com.alipay.android.phone.o2o.common.view;

public interface ScrollableParent {

    void addScrollableChild(com.alipay.android.phone.discovery.o2o.detail.widget.SubRecyclerView subRecyclerView);

    void removeScrollableChild(com.alipay.android.phone.discovery.o2o.detail.widget.SubRecyclerView subRecyclerView);
}
