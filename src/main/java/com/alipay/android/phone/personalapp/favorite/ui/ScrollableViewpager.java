/*
 * A ViewPager whose swiping can be switched off. When it is off, the pager neither intercepts nor
 * handles touches, so pages stay put while child views still get their events.
 */
package com.alipay.android.phone.personalapp.favorite.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollableViewpager extends ViewPager {
    private boolean scrollable = true;

    public ScrollableViewpager(Context context) {
        this(context, null);
    }

    public ScrollableViewpager(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollable ? super.onInterceptTouchEvent(event): false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollable ? super.onTouchEvent(event) : false;
    }

    /**
     * Defaults to true, and a change applies from the next touch event.
     */
    public void setScrollable(boolean sc) {
        this.scrollable = sc;
    }
}
