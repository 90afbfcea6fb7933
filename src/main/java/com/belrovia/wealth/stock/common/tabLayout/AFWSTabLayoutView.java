package com.belrovia.wealth.stock.common.tabLayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The row of tab titles of a tab layout (a horizontal list of the titles).
 */
public class AFWSTabLayoutView extends RecyclerView {

    public AFWSTabLayoutView(Context context) {
        super(context);
    }

    public AFWSTabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AFWSTabLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
