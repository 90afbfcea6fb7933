package com.alipay.android.phone.wallet.o2ointl.base.widget.stackedgrid;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** What the stacked grid shows in place of its items when a tag's first load failed; sized to the list. */
public class StackedGridErrorView extends TextView {

    public StackedGridErrorView(Context context) {
        this(context, null);
    }

    public StackedGridErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#999999"));
    }
}
