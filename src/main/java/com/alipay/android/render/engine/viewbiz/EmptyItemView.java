/*
 * A view given 0×0 AbsListView layout params, so it takes no space when placed in a list or grid.
 */
package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.widget.AbsListView;

import com.alipay.mobile.antui.basic.AUView;

public class EmptyItemView extends AUView {

    public EmptyItemView(Context context) {
        super(context);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(0, 0);
        setLayoutParams(lp);
    }
}
