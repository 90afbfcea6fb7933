/*
 * A GridView that measures its height against a very large AT_MOST limit, so it takes the full
 * height of all its rows instead of scrolling them.
 */
package com.alipay.mobile.bill.list.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GridViewWithoutScroll extends GridView {

    public GridViewWithoutScroll(Context context) {
        super(context);
    }

    public GridViewWithoutScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithoutScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The limit is shifted right by two because a MeasureSpec keeps its mode in the top two bits;
     * the size must fit in the remaining 30.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使所有条目都展开而不滚动
        super.onMeasure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(
                        Integer.MAX_VALUE >> 2,
                        View.MeasureSpec.AT_MOST
                )
        );
    }
}
