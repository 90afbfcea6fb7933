package com.alipay.android.phone.o2o.purchase.orderlist.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * The order lists' layout manager: a LinearLayoutManager whose layout pass survives the list's
 * data changing under it (the lists are refreshed item by item while they scroll); such a pass is
 * logged and the next one lays the items out.
 */
public class RecyclerViewLinearLayoutManager extends LinearLayoutManager {

    public RecyclerViewLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            O2OLog.getInstance().debug("RecyclerViewLinearLayoutManager", e.toString());
        }
    }
}
