/*
 * Landscape variant of the five-day time-sharing chart. It reuses the parent's data flow and only
 * changes layout values in the shared chart config. Each constructor runs the parent's setup first
 * and then initSpecial, so these values overwrite whatever the parent set.
 */
package com.belrovia.wealth.financechart.view.timesharing;

import android.content.Context;
import android.util.AttributeSet;

import com.belrovia.wealth.financechart.StockGraphicsUtils;

public class FiveDaysTimeSharingHorizontalView extends FiveDaysTimeSharingVerticalView {

    public FiveDaysTimeSharingHorizontalView(Context context) {
        super(context);
        initSpecial();
    }

    public FiveDaysTimeSharingHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpecial();
    }

    /**
     * Setting isHorizontal makes the parent give region 1 73/106 of the chart height rather than
     * 35/53. All paddings and widths are converted from dp to pixels.
     */
    private void initSpecial() {
        mChartConfig.isHorizontal = true;
        mChartConfig.isLeftTextInner = false;
        mChartConfig.region1TopPanning = StockGraphicsUtils.dip2px(getContext(), 0);
        mChartConfig.leftColumnWidth = StockGraphicsUtils.dip2px(mContext, 47);
        mChartConfig.region1RightPanning = StockGraphicsUtils.dip2px(mContext, 56);
        mChartConfig.region2RightPanning = StockGraphicsUtils.dip2px(mContext, 56);
        mChartConfig.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 22);
        mChartConfig.drawVerticalGridInTopPadding = false;
        mChartConfig.gridLeftTextLeftPadding = StockGraphicsUtils.dip2px(getContext(), 5);
        mChartConfig.gridLeftTextTopPadding = StockGraphicsUtils.dip2px(getContext(), 10);
        mChartConfig.gridLeftTextBottomPadding = StockGraphicsUtils.dip2px(getContext(), 7);
        mChartConfig.gridRightTextLeftPadding = StockGraphicsUtils.dip2px(getContext(), 2);
        mChartConfig.gridRightTextBottomPadding = StockGraphicsUtils.dip2px(getContext(), 10);
    }

}
