package com.alipay.android.launcher.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** An item of a launcher tab's title bar (the search bar, the bill button ...): it lays out its own content. */
public class TitleBarItemView extends LinearLayout {

    public TitleBarItemView(Context context) {
        super(context);
    }

    public TitleBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The launcher's tab now on top (0 the home tab), -1 before the tab bar stands. */
    protected int getCurrentTab() {
        return IBaseWidgetGroup.getCurrentTab();
    }
}
