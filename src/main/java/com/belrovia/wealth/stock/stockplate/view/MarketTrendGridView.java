/*
 * Lays out a grid whose text width is derived from the screen width, and measures to its full
 * content height instead of scrolling.
 */
package com.belrovia.wealth.stock.stockplate.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.commonui.widget.APGridView;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

public class MarketTrendGridView extends APGridView {

    private int columnWidth;
    private int textViewWidth;

    public int getTextViewWidth() {
        return textViewWidth;
    }

    public MarketTrendGridView(Context context) {
        super(context);
    }

    public MarketTrendGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketTrendGridView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs only when the view is inflated from XML, so textViewWidth stays 0 for instances built
     * in code. The context must be an Activity. Example: on a 1080px screen with 5dp as 15px,
     * columnWidth = (1080 - 15) * 0.35, truncated to 372.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 初始化宽度
        columnWidth = (int) ((MobileUtil.getScreenWidth((Activity) getContext())
                - MobileUtil.dpToPx(getContext(), 5))
                * 0.35f);

        // Half of what remains after the margin and both side paddings.
        textViewWidth = (columnWidth
                - getResources().getDimensionPixelOffset(R.dimen.market_trend_gridview_margin)
                - getResources().getDimensionPixelOffset(R.dimen.market_trend_gridview_padding_left_right) * 2) / 2;
    }

    /**
     * A huge AT_MOST height lets every row be laid out; shifting by 2 keeps the value clear of the
     * spec's mode bits.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
