package com.alipay.android.phone.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root view of the home tab; the home widget group puts the home view in it. Built through
 * HomeWidgetGroupLayout_.build, which sends the view-changed notification.
 */
public class HomeWidgetGroupLayout extends FrameLayout {

    public HomeWidgetGroupLayout(Context context) {
        super(context);
    }

    public HomeWidgetGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeWidgetGroupLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
