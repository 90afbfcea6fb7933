/*
 * A NestedScrollView that always reports it can scroll downward (a positive direction), so callers
 * never see it as being at its bottom; checks in the upward direction use the normal result. It
 * also keeps its own NestedScrollingChildHelper, which code in the same package can reach.
 */
package com.alipay.mobile.alipassapp.ui.widget;

import android.content.Context;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class PullExtendNestedScrollView extends NestedScrollView {
    public PullExtendNestedScrollView(Context context) {
        this(context, null);
    }

    public PullExtendNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullExtendNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (direction > 0) return true;
        else return super.canScrollVertically(direction);
    }

    NestedScrollingChildHelper getScrollingChildHelper() {
        return scrollingChildHelper;
    }

    private NestedScrollingChildHelper scrollingChildHelper = new NestedScrollingChildHelper(this);
}
