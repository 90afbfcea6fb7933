package com.alipay.android.phone.discovery.o2o.search.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One choice of a filter menu's tab container (the root of view_tabview_item): it carries its
 * ItemData as its tag and its selection, which the container copies back into the data.
 */
public class O2OMenuItemLayout extends LinearLayout {

    public O2OMenuItemLayout(Context context) {
        super(context);
    }

    public O2OMenuItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public O2OMenuItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
