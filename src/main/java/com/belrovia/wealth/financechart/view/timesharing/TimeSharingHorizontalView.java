/*
 * Time-sharing chart view for the landscape layout. It keeps all drawing from
 * TimeSharingVerticalView and only rewrites fields of the inherited mChartConfig. Both
 * constructors call initSpecial after super returns, so these values replace whatever the parent
 * constructors stored.
 */
package com.belrovia.wealth.financechart.view.timesharing;

import android.content.Context;
import android.util.AttributeSet;

import com.belrovia.wealth.financechart.StockGraphicsUtils;

public class TimeSharingHorizontalView extends TimeSharingVerticalView {

    public TimeSharingHorizontalView(Context context) {
        super(context);
        initSpecial();
    }

    public TimeSharingHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpecial();
    }

    /**
     * Turns on horizontal mode and places left-axis text outside the grid. Each dip size is
     * converted to pixels for the current density, giving the left column width, the two right
     * paddings, the gap between regions and the grid text paddings. The region 1 top panning is
     * set to zero dip.
     */
    private void initSpecial() {
        mChartConfig.isHorizontal = true;
        mChartConfig.isLeftTextInner = false;
        //when double region, region top panning
        mChartConfig.region1TopPanning = StockGraphicsUtils.dip2px(getContext(), 0f);
        mChartConfig.leftColumnWidth = StockGraphicsUtils.dip2px(mContext, 47f);
        mChartConfig.region1RightPanning = StockGraphicsUtils.dip2px(mContext, 56f);
        mChartConfig.region2RightPanning = StockGraphicsUtils.dip2px(mContext, 56f);
        mChartConfig.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 22f);
        // In landscape the vertical grid lines are not drawn into the top padding area.
        mChartConfig.drawVerticalGridInTopPadding = false;
        mChartConfig.gridLeftTextLeftPadding = StockGraphicsUtils.dip2px(getContext(), 5f);
        mChartConfig.gridLeftTextTopPadding = StockGraphicsUtils.dip2px(getContext(), 10f);
        mChartConfig.gridLeftTextBottomPadding = StockGraphicsUtils.dip2px(getContext(), 7f);
        mChartConfig.gridRightTextLeftPadding = StockGraphicsUtils.dip2px(getContext(), 2f);
        mChartConfig.gridRightTextBottomPadding = StockGraphicsUtils.dip2px(getContext(), 10f);
    }

}
