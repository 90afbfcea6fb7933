/*
 * Caps the height a ListView measures to. When autoSize is on and listViewHeight is zero or more,
 * onMeasure swaps the parent's height spec for an AT_MOST spec of that height, so a short list
 * wraps its rows and a long one stops at the cap. listViewHeight starts at 0, so the cap is 0
 * until setListViewHeight is called.
 */
package com.alipay.android.phone.o2o.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MaxHeightListView extends ListView {

    private boolean autoSize = true;

    private int listViewHeight;

    public MaxHeightListView(final Context context) {
        super(context);
    }

    public MaxHeightListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getListViewHeight() {
        return this.listViewHeight;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Example: a cap of 300 with ten 50px rows measures 300, and with three rows measures 150.
        // A negative cap or autoSize false passes the parent's spec through unchanged.
        super.onMeasure(widthMeasureSpec,
                this.listViewHeight >= 0 && this.autoSize ? MeasureSpec.makeMeasureSpec(
                        this.listViewHeight, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }

    /**
     * 当setAutoSize(false)时候，不限制最大高度
     */
    public void setAutoSize(final boolean autoSize) {
        this.autoSize = autoSize;
    }

    public void setListViewHeight(final int listViewHeight) {
        this.listViewHeight = listViewHeight;
    }
}
