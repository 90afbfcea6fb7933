package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.beehive.template.view.CornerListView;

/** The antui name of the round-cornered list used in pop menus. */
public class AUCornerListView extends CornerListView {
    public AUCornerListView(Context context) {
        super(context);
    }

    public AUCornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUCornerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
