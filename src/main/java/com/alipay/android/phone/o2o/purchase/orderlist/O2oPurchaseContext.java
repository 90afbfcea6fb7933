package com.alipay.android.phone.o2o.purchase.orderlist;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

/**
 * The context the purchase pages inflate their own layouts with: the caller's context, with the
 * given theme laid over its own (a theme id of -1 or 0 keeps the caller's theme).
 */
public class O2oPurchaseContext extends ContextWrapper {
    private final int themeResId;
    private Resources.Theme theme;

    public O2oPurchaseContext(Context base, int themeResId) {
        super(base);
        this.themeResId = themeResId;
    }

    @Override
    public Resources.Theme getTheme() {
        if (themeResId <= 0) {
            return super.getTheme();
        }
        if (theme == null) {
            theme = getResources().newTheme();
            theme.setTo(super.getTheme());
            theme.applyStyle(themeResId, true);
        }
        return theme;
    }
}
