package com.alipay.android.phone.o2o.common.view;

public interface ScrollableParent {

    void addScrollableChild(com.alipay.android.phone.discovery.o2o.detail.widget.SubRecyclerView subRecyclerView);

    Object addScrollableChild(com.alipay.android.phone.o2o.common.view.Scrollable scrollable);

    Object addScrollableChild(com.alipay.android.phone.o2o.common.view.Scrollable scrollable, int arg1);

    void removeScrollableChild(com.alipay.android.phone.discovery.o2o.detail.widget.SubRecyclerView subRecyclerView);

    Object removeScrollableChild(com.alipay.android.phone.o2o.common.view.Scrollable scrollable);

    Object removeScrollableChildAt(int arg0);

    Object scrollHorizontallyBy(int arg0, int[] ints1);

    Object scrollVerticallyBy(int arg0, int[] ints1);
}
