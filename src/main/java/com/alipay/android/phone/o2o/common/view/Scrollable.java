package com.alipay.android.phone.o2o.common.view;

/**
 * A list nested in a ScrollableParent: scrolls by the parent's leftover delta when the touch point
 * (location) lies on it, and returns how much it moved.
 */
public interface Scrollable {

    int scrollHorizontallyBy(int dx, int[] location);

    int scrollVerticallyBy(int dy, int[] location);
}
