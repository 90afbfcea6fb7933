package com.alipay.android.phone.wallet.o2ointl.base.widget.stackedgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The stacked grid block's root in its template: parent tabs, gap, child tabs, then the
 * StackedGridRecyclerView as its fourth child, where the page's MenuRecyclerView looks for it.
 */
public class StackedGridLinearLayout extends LinearLayout {

    public StackedGridLinearLayout(Context context) {
        super(context);
    }

    public StackedGridLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
