package com.alipay.android.phone.wallet.o2ointl.base.widget.stackedgrid;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical layout manager of the dynamic pages' outer list. Its vertical scrolling can be
 * switched off while a stacked grid inside the list scrolls by itself, and on again (the grid
 * does so when it shrinks to a single loading or error row).
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
