package com.alipay.mobile.socialcardwidget.a;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/** The card list's item animator: the default add/remove/move/change animations. */
public class b extends DefaultItemAnimator {
    public b(RecyclerView recyclerView) {
    }
}
