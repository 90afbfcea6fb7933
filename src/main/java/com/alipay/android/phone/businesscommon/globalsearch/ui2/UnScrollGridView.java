/*
 * Extends GridView only to change how tall it measures: whatever height the parent offers is
 * replaced by a very large AT_MOST bound, and the width spec passes through unchanged, so the grid
 * sizes itself to all of its rows. The constructors only pass their arguments on.
 */
package com.alipay.android.phone.businesscommon.globalsearch.ui2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.alipay.mobile.common.logging.LogCatLog;

public class UnScrollGridView extends GridView {
    public UnScrollGridView(Context context) {
        super(context);
    }

    public UnScrollGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public UnScrollGridView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Measure with the largest AT_MOST height so the grid shows all rows and never scrolls
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
        } catch (Exception e) {
            // Any exception thrown while measuring is logged here and not rethrown.
            LogCatLog.printStackTraceAndMore(e);
        }
    }
}
