package com.alipay.android.phone.wealth.bankcardmanager.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** The backlog list's vertical layout manager. */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
