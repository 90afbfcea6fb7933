package com.alipay.android.phone.o2o.lifecircle;

import android.content.Context;

import com.alipay.android.phone.o2o.purchase.orderlist.O2oPurchaseContext;

/**
 * The context the life circle's views inflate their own layouts with: the purchase pages' context
 * (the caller's context, with the given theme laid over its own).
 */
public class O2oLifeCircleContext extends O2oPurchaseContext {

    public O2oLifeCircleContext(Context base, int themeResId) {
        super(base, themeResId);
    }
}
