package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list view of the antui set. */
public class AUListView extends ListView {

    public AUListView(Context context) {
        super(context);
    }

    public AUListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
