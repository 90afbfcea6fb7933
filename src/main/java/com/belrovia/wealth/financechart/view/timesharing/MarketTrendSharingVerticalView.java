/*
 * Market trend chart built on TimeSharingBaseView. It supplies its own chart config and convertor,
 * and after each data update it hands the config and the engine's chart model to an optional
 * listener. That listener is the only state the class adds.
 */
package com.belrovia.wealth.financechart.view.timesharing;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.alipay.wealthbffweb.stock.stockTrends.StockTrendResponse;
import com.belrovia.wealth.financechart.FundTrendChartConfig;
import com.belrovia.wealth.financechart.R;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.convert.BaseTrendDataConvertor;
import com.belrovia.wealth.financechart.convert.MarketTrendDataConvertor;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;

public class MarketTrendSharingVerticalView extends TimeSharingBaseView {

    private OnDataUpdateCallBack mCallBack;

    public MarketTrendSharingVerticalView(Context context) {
        super(context);
    }

    public MarketTrendSharingVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected FundTrendChartConfig getConfig() {
        FundTrendChartConfig chartConfig = new FundTrendChartConfig();
        chartConfig.fixTotalPoint = 242;
        chartConfig.column = 2;
        chartConfig.isLeftTextInner = true;
        chartConfig.region1Row = 4;
        chartConfig.region2Row = 1;
        showAllRegion(chartConfig);
        chartConfig.leftColumnWidth = StockGraphicsUtils.dip2px(mContext, 0);
        chartConfig.leftColumnLeftPadding = StockGraphicsUtils.dip2px(getContext(), 0);
        chartConfig.leftColumnRightPadding = StockGraphicsUtils.dip2px(getContext(), 0);
        chartConfig.leftColumnTopPadding = StockGraphicsUtils.dip2px(getContext(), 0);
        chartConfig.leftColumnBottomPadding = 0;
        chartConfig.region1OuterHeight = StockGraphicsUtils.dip2px(getContext(), 160);
        chartConfig.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 5);
        chartConfig.colorCrossLine = ContextCompat.getColor(getContext(), R.color.chart_cross_line_color);
        chartConfig.colorFloatBoxFill = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_box_color);
        chartConfig.colorFloatBoxText = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color);
        chartConfig.colorRegionLine1 = ContextCompat.getColor(mContext, R.color.chart_cross_line_color);
        chartConfig.colorRegionLine1Shadow = ContextCompat.getColor(mContext, R.color.chart_minute_line_fitter);
        chartConfig.drawVerticalGridInTopPadding = false;
        return chartConfig;
    }

    @Override
    public void updateData(StockTrendResponse result, String showType, String stockType, int status, String stockStatus,
                           boolean delegateRequestLayout, boolean needZoom) {
        // The callback runs after the base update, so it sees the config and model that update
        // produced. It is skipped when no engine exists.
        super.updateData(result, showType, stockType, status, stockStatus, delegateRequestLayout, needZoom);
        if (mCallBack != null && mChartEngine != null) { //兼容mChartEngine为null的情况
            mCallBack.onUpdateData(mChartConfig, mChartEngine.getChartBaseDataModel());
        }
    }

    @Override
    public BaseTrendDataConvertor getConvertor() {
        return new MarketTrendDataConvertor(getContext());
    }

    /**
     * Passing null removes the listener.
     */
    public void setOnDataUpdateCallBack(OnDataUpdateCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Receives the config and chart model after each updateData.
     */
    public interface OnDataUpdateCallBack {
        public void onUpdateData(FundTrendChartConfig config, ChartBaseDataModel model);
    }
}
