package com.alipay.android.phone.o2o.common.view;

/**
 * A scrolling container that hands the part of a scroll it does not use to the nested lists that
 * registered with it (they register when attached and leave when detached).
 */
public interface ScrollableParent {

    void addScrollableChild(Scrollable scrollableChild);

    void addScrollableChild(Scrollable scrollableChild, int position);

    void removeScrollableChild(Scrollable scrollableChild);

    void removeScrollableChildAt(int position);

    int scrollHorizontallyBy(int dx, int[] location);

    int scrollVerticallyBy(int dy, int[] location);
}
