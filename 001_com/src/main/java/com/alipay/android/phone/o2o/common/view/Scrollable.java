package com.alipay.android.phone.o2o.common.view;

public interface Scrollable {

    Object scrollHorizontallyBy(int arg0, Object[] objects1);

    Object scrollHorizontallyBy(int arg0, int[] ints1);

    Object scrollVerticallyBy(int arg0, int[] ints1);
}
