package com.alipay.mobile.verifyidentity.module.shield.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** The options' grid of a shield question: as tall as all its rows, the page scrolls instead. */
public class ShieldGridView extends GridView {

    public ShieldGridView(Context context) {
        super(context);
    }

    public ShieldGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
