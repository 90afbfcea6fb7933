/*
 * A LinearLayoutManager whose vertical scrolling setScrollEnabled can switch off; while off,
 * canScrollVertically reports false whatever the base class says.
 */
package com.alipay.android.phone.discovery.o2ohome.lorrezo.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public CustomLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }
}
