package com.alipay.android.phone.o2o.common.view.scrollable;

public interface ScrollableHelper {

    public static class ScrollableContainer {

    }

}
