package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.antui.basic.AUHorizontalListView;

/**
 * The older widget set's horizontal list: the same view as the newer set's
 * {@link AUHorizontalListView}, under its older name.
 */
public class APHorizontalListView extends AUHorizontalListView {

    public APHorizontalListView(Context context) {
        super(context);
    }

    public APHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
