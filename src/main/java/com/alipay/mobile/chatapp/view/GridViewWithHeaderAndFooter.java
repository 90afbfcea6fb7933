package com.alipay.mobile.chatapp.view;

import android.content.Context;
import android.util.AttributeSet;

/** The chat module's grid with header and footer rows: the UI kit's grid of that name. */
public class GridViewWithHeaderAndFooter extends com.alipay.mobile.antui.load.GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
