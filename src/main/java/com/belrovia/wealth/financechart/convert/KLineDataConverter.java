/*
 * Turns candlestick business data into screen-space drawing models for a two-region chart: an
 * upper price region of candles and overlay lines, and a lower indicator region of volume or
 * signed bars and indicator lines. convert drives the whole process. It fills defaults through
 * checkConfig, finds each region's max and min over the visible window, lays out the region
 * rectangles and derives a half-candle width. It then maps every visible value to pixel
 * coordinates and adds grid lines, labels and a dashed latest-price line. The layout rects, the
 * half-candle width and the config are instance state that later steps read, so the order of steps
 * inside convert matters.
 */
package com.belrovia.wealth.financechart.convert;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.ChartConfig;
import com.belrovia.wealth.financechart.KLineChartConfig;
import com.belrovia.wealth.financechart.R;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.formatter.HuShenFormatter;
import com.belrovia.wealth.financechart.model.biz.BizCandleModel;
import com.belrovia.wealth.financechart.model.biz.BizLineModel;
import com.belrovia.wealth.financechart.model.biz.BizLinePointModel;
import com.belrovia.wealth.financechart.model.biz.BizPillarListModel;
import com.belrovia.wealth.financechart.model.biz.BizPillarModel;
import com.belrovia.wealth.financechart.model.biz.ChartBizData;
import com.belrovia.wealth.financechart.model.biz.SimpleFullBizData;
import com.belrovia.wealth.financechart.model.chart.CandleModel;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;
import com.belrovia.wealth.financechart.model.chart.Config;
import com.belrovia.wealth.financechart.model.chart.LabelModel;
import com.belrovia.wealth.financechart.model.chart.LineModel;
import com.belrovia.wealth.financechart.model.chart.PillarListModel;
import com.belrovia.wealth.financechart.model.chart.PillarModel;
import com.belrovia.wealth.financechart.model.chart.PointModel;
import com.belrovia.wealth.financechart.util.KLineConverterHelper;

import java.util.List;

/**
 * <P>Description: K 线图的数据转换 </p> 
 */
public class KLineDataConverter extends SimpleBaseConverter {

    private static final String TAG = KLineDataConverter.class.getSimpleName();
    /**
     * Vertical inset, 5dp in pixels, kept inside region one's inner rect above the max and below
     * the min. The price mapping, latestPrice and the horizontal grid all subtract it twice from
     * the inner height, so changing it moves candles, lines and grid together.
     */
    protected int topBottomPadding;
    /**
     * Half of one candle slot's width in pixels, recomputed on every convert call from the
     * region-one width and drawingNum. Both region models store it as their unit, and getChartLine
     * reads it directly for x positions, so it must be set before any line is built.
     */
    private float mHalfCandleWidth;
    /**
     * Layout and color settings, either supplied through setConfig or created with defaults in
     * checkConfig. checkConfig fills zero fields in place, so a config object passed in by a
     * caller is changed by conversion.
     */
    private KLineChartConfig mChartConfig;

    /**
     * String tags for a region-two pillar list's type. convert's switch builds bars only for
     * VOLUME_BAR and CANDLE_BAR and treats an empty type as VOLUME_BAR. Any other type, LINE
     * included, produces no pillar list.
     */
    public class IndicatorLineType {
        public static final String LINE = "LINE";
        public static final String VOLUME_BAR = "VOLUME_BAR";
        public static final String CANDLE_BAR = "CANDLE_BAR";
    }

    /**
     * Keeps the context used for dp conversion and color lookups, and converts the 5dp vertical
     * inset to pixels once here using that context.
     */
    public KLineDataConverter(Context context) {
        mContext = context;
        topBottomPadding = StockGraphicsUtils.dip2px(mContext, 5.0f);
    }

    /**
     * Falls back to HuShenFormatter only when no formatter is set. convert calls this before the
     * left-axis labels are built, since those labels are formatted through mFormatter.
     */
    private void checkFormatter() {
        LoggerFactory.getTraceLogger().info(TAG, "checkFormatter");
        if (mFormatter == null) {
            mFormatter = new HuShenFormatter();
        }
    }

    @Override
    public void calking() {

    }

    /**
     * @see com.belrovia.wealth.financechart.convert.SimpleBaseConverter#checkConfig(int, int)
     */
    @Override
    public void checkConfig(int viewWidth, int viewHeight) {
        // Builds a default config only when none was set through setConfig, then replaces every
        // zero count, size or color with a default. Zero acts as "unset", so a color whose int
        // value is 0 cannot be kept. A row count of 0 becomes 1, so the grid and label code, which
        // divide by row, never divide by zero.
        LoggerFactory.getTraceLogger().info(TAG, "checkConfig, view width: " + viewWidth + ", height: " + viewHeight);

        if (mChartConfig == null) {
            LoggerFactory.getTraceLogger().info(TAG, "checkConfig->mChartConfig is null");
            // Default layout: showType VOLUME, four price rows over one indicator row, a fixed
            // 180dp upper region and a 45dp left column for axis labels. All distances are given
            // in dp and passed through dip2px.
            mChartConfig = new KLineChartConfig();
            mChartConfig.showType = "VOLUME";
            mChartConfig.region1Row = 4;
            mChartConfig.region2Row = 1;
            mChartConfig.region1LeftPanning = StockGraphicsUtils.dip2px(mContext, 4.0f);
            mChartConfig.region1TopPanning = StockGraphicsUtils.dip2px(mContext, 23.0f);
            mChartConfig.region1RightPanning = StockGraphicsUtils.dip2px(mContext, 15.0f);
            mChartConfig.region2LeftPanning = mChartConfig.region1LeftPanning;
            mChartConfig.region2RightPanning = mChartConfig.region1RightPanning;
            mChartConfig.region2BottomPanning = StockGraphicsUtils.dip2px(mContext, 20.0f);
            mChartConfig.viewWidth = viewWidth;
            mChartConfig.viewHeight = viewHeight;
            mChartConfig.leftColumnWidth = StockGraphicsUtils.dip2px(mContext, 45.0f);
            mChartConfig.leftColumnLeftPadding = StockGraphicsUtils.dip2px(mContext, 7.0f);
            mChartConfig.leftColumnRightPadding = StockGraphicsUtils.dip2px(mContext, 0.0f);
            mChartConfig.leftColumnTopPadding = StockGraphicsUtils.dip2px(mContext, 14.0f);
            mChartConfig.leftColumnBottomPadding = 0;
            mChartConfig.leftColumnHeight = StockGraphicsUtils.dip2px(mContext, 115.0f);
            mChartConfig.region1OuterHeight = StockGraphicsUtils.dip2px(mContext, 180.0f);

            mChartConfig.regionGapPadding = StockGraphicsUtils.dip2px(mContext, 5.0f);
        }

        if (mChartConfig.region1Row == 0) {
            mChartConfig.region1Row = 1;
        }

        if (mChartConfig.region2Row == 0) {
            mChartConfig.region2Row = 1;
        }

        // A width or height already stored in the config wins over the arguments; only a zero
        // value is replaced by the view size passed in.
        if (mChartConfig.viewWidth == 0) {
            mChartConfig.viewWidth = viewWidth;
        }

        if (mChartConfig.viewHeight == 0) {
            mChartConfig.viewHeight = viewHeight;
        }

        if (mChartConfig.colorFullRegion == 0) {
            mChartConfig.colorFullRegion = android.R.color.transparent;
        }

        if (mChartConfig.colorRegion1Outer == 0) {
            mChartConfig.colorRegion1Outer = android.R.color.transparent;
        }

        if (mChartConfig.colorRegion1Inner == 0) {
            mChartConfig.colorRegion1Inner = android.R.color.transparent;
        }

        if (mChartConfig.colorRegion2Outer == 0) {
            mChartConfig.colorRegion2Outer = android.R.color.transparent;
        }

        if (mChartConfig.colorRegion2Inner == 0) {
            mChartConfig.colorRegion2Inner = android.R.color.transparent;
        }

        if (mChartConfig.colorPositive == 0) {
            mChartConfig.colorPositive = ContextCompat.getColor(mContext, R.color.chart_candle_positive);
        }

        if (mChartConfig.colorNegative == 0) {
            mChartConfig.colorNegative = ContextCompat.getColor(mContext, R.color.chart_candle_negative);
        }

        // Looked up once here and shared as the default for all four grid line colors.
        int color_grid_line_color = ContextCompat.getColor(mContext, R.color.chart_grid_line_color);

        if (mChartConfig.colorRegion1GridHorizontal == 0) {
            // region1GridHorizontal will same as region1GridVertical
            mChartConfig.colorRegion1GridHorizontal = color_grid_line_color;
        }

        if (mChartConfig.colorRegion1GridVertical == 0) {
            mChartConfig.colorRegion1GridVertical = color_grid_line_color;
        }

        if (mChartConfig.colorRegion2GridHorizontal == 0) {
            // region2GridHorizontal will same as region2GridVertical
            mChartConfig.colorRegion2GridHorizontal = color_grid_line_color;
        }

        if (mChartConfig.colorRegion2GridVertical == 0) {
            mChartConfig.colorRegion2GridVertical = color_grid_line_color;
        }

        if (mChartConfig.colorRegion1TextTop == 0) {
            mChartConfig.colorRegion1TextTop = ContextCompat.getColor(mContext, R.color.chart_common_gray_color);
        }

        if (mChartConfig.colorRegion1TextLeft == 0) {
            mChartConfig.colorRegion1TextLeft = ContextCompat.getColor(mContext, R.color.chart_grid_text_color);
        }

        if (mChartConfig.colorRegion1TextBottom == 0) {
            mChartConfig.colorRegion1TextBottom = ContextCompat.getColor(mContext, R.color.chart_grid_text_color);
        }

        if (mChartConfig.colorRegion1TextRight == 0) {
            mChartConfig.colorRegion1TextRight = ContextCompat.getColor(mContext, R.color.chart_grid_text_color);
        }

        if (mChartConfig.colorRegion2TextLeft == 0) {
            mChartConfig.colorRegion2TextLeft = ContextCompat.getColor(mContext, R.color.chart_grid_text_color);
        }

        if (mChartConfig.colorRegion2TextTop == 0) {
            mChartConfig.colorRegion2TextTop = ContextCompat.getColor(mContext, R.color.chart_grid_text_color);
        }

        if (mChartConfig.colorRegion2TextRight == 0) {
            mChartConfig.colorRegion2TextRight = ContextCompat.getColor(mContext, R.color.chart_grid_text_color);
        }

        if (mChartConfig.colorRegion2TextBottom == 0) {
            mChartConfig.colorRegion2TextBottom = ContextCompat.getColor(mContext, R.color.chart_grid_text_color);
        }

        if (mChartConfig.colorRegion2IndicatorLine1 == 0) {
            mChartConfig.colorRegion2IndicatorLine1 = ContextCompat.getColor(mContext, R.color.chart_region2_line_1_color);
        }

        if (mChartConfig.colorRegion2IndicatorLine2 == 0) {
            mChartConfig.colorRegion2IndicatorLine2 = ContextCompat.getColor(mContext, R.color.chart_region2_line_2_color);
        }

        if (mChartConfig.colorRegion2IndicatorLine3 == 0) {
            mChartConfig.colorRegion2IndicatorLine3 = ContextCompat.getColor(mContext, R.color.chart_region2_line_3_color);
        }

        if (mChartConfig.colorRegion2IndicatorLine4 == 0) {
            mChartConfig.colorRegion2IndicatorLine4 = ContextCompat.getColor(mContext, R.color.chart_region2_line_4_color);
        }

        if (mChartConfig.colorRegion2IndicatorLine5 == 0) {
            mChartConfig.colorRegion2IndicatorLine5 = ContextCompat.getColor(mContext, R.color.chart_region2_line_5_color);
        }

        if (mChartConfig.colorRegion2IndicatorLine6 == 0) {
            mChartConfig.colorRegion2IndicatorLine6 = ContextCompat.getColor(mContext, R.color.chart_region2_line_6_color);
        }

        if (mChartConfig.colorRegion2LineMACDPositive == 0) {
            mChartConfig.colorRegion2LineMACDPositive = ContextCompat.getColor(mContext, R.color.chart_candle_positive);
        }

        if (mChartConfig.colorRegion2LineMACDNegative == 0) {
            mChartConfig.colorRegion2LineMACDNegative = ContextCompat.getColor(mContext, R.color.chart_candle_negative);
        }

        // Text sizes below 0.1 count as unset, which catches 0 in a float field without an exact
        // comparison; each defaults to 12dp.
        if (mChartConfig.textsizeTop < 0.1) {
            mChartConfig.textsizeTop = StockGraphicsUtils.dip2px(mContext, 12.0f);
        }

        if (mChartConfig.textsizeBottom < 0.1) {
            mChartConfig.textsizeBottom = StockGraphicsUtils.dip2px(mContext, 12.0f);
        }

        if (mChartConfig.textsizeLeft < 0.1) {
            mChartConfig.textsizeLeft = StockGraphicsUtils.dip2px(mContext, 12.0f);
        }

        if (mChartConfig.textsizeRight < 0.1) {
            mChartConfig.textsizeRight = StockGraphicsUtils.dip2px(mContext, 12.0f);
        }
    }

    /**
     * @see com.belrovia.wealth.financechart.convert.SimpleBaseConverter#convert(ChartBizData)
     */
    @Override
    public ChartBaseDataModel convert(ChartBizData bizData) {
        // Returns null when bizData is not a SimpleFullBizData. Returns a model with only the raw
        // fields filled when the view width or height is still zero after checkConfig. Otherwise
        // the steps run in a fixed order: max and min first, because the mapping needs them; rects
        // next, because the candle width and all coordinates read them; region-one pillars before
        // region-two pillars, because volume bars copy from the first region-one candle list;
        // grids last, because they read innerRect, maxMinPoint and latestPrice.
        LoggerFactory.getTraceLogger().info(TAG, "convert");

        SimpleFullBizData rawData;

        // instanceof is false for null as well, so a null argument also ends in a null result.
        if (bizData instanceof SimpleFullBizData) {
            rawData = (SimpleFullBizData) bizData;
        } else {
            rawData = null;
        }

        ChartBaseDataModel chartData = new ChartBaseDataModel();

        if (rawData == null) {
            LoggerFactory.getTraceLogger().info(TAG, "convert->rawData is null");
            chartData = null;
        } else {
            // These raw fields are copied before the view-size check, so even the early return
            // below carries them.
            chartData.rawData = rawData.dataList;

            chartData.drawingNum = rawData.drawingNum;

            chartData.startNum = rawData.startNum;

            chartData.scrollOffset = rawData.scrollOffset;

            // Row types are stored before computeRegion2MaxMinPoint runs, because that method
            // reads region two's rowType to decide whether to make its range symmetric about zero.
            chartData.region1Model.regionGridModel.rowType = rawData.region1BizData.rowType;
            chartData.region2Model.regionGridModel.rowType = rawData.region2BizData.rowType;

            LoggerFactory.getTraceLogger().info(TAG, "drawing num: " + rawData.drawingNum +
                ", start num: " + rawData.startNum +
                ", scroll offset: " + rawData.scrollOffset +
                ", region1 row type: " + rawData.region1BizData.rowType +
                ", region2 row type: " + rawData.region2BizData.rowType);

            // May create or change mChartConfig; every later read of the config in this method
            // depends on this call.
            checkConfig(rawData.viewWidth, rawData.viewHeight);

            checkFormatter();

            chartData.isHorizontal = mChartConfig.isHorizontal;

            chartData.isNight = mChartConfig.isNight;

            // The check reads the config's size, not the raw data's, because checkConfig keeps a
            // size that was already stored in the config.
            if (mChartConfig.viewWidth == 0 || mChartConfig.viewHeight == 0) {
                //不合法数据，直接返回
                return chartData;
            }

            chartData.viewWidth = mChartConfig.viewWidth;

            chartData.viewHeight = mChartConfig.viewHeight;

            chartData.colorAlpha = mChartConfig.colorAlpha;

            // startNum and scrollOffset together select the visible window. It runs from index
            // startNum up to, but not including, list size minus scrollOffset.
            computeRegion1MaxMinPoint(rawData.startNum, rawData.scrollOffset, rawData, chartData);

            computeRegion2MaxMinPoint(rawData.startNum, rawData.scrollOffset, rawData, chartData);

            //做内部rect数据准备
            prepareToConvertRegion(chartData);

            // Takes region one's usable width (outer width less right and left panning and the
            // left column), splits it into drawingNum slots and halves one slot. Example: width
            // 1080, panning 45 and 12, column 135 and 60 candles give 888 / 120 = 7.4 pixels.
            // drawingNum must be positive; with zero the float division gives an infinite or NaN
            // width.
            mHalfCandleWidth = (mRegion1OuterRectF.width() - mChartConfig.region1RightPanning - mChartConfig.region1LeftPanning - mChartConfig.leftColumnWidth) / (rawData.drawingNum * 2);

            LoggerFactory.getTraceLogger().info(TAG, "candle half width: " + mHalfCandleWidth);
            // convert stores references to the converter's own rect objects here and below. The
            // prepare methods update these objects in place on every call.
            chartData.fullRegionRect = mFullRegionContentRect;

            /******************************区域一图形配置***************************************/

            LoggerFactory.getTraceLogger().info(TAG, "chart settings");
            // The invisible flags travel to the model and also drive layout in
            // prepareRegion1OuterRect and prepareRegion2OuterRect.
            chartData.region1Model.invisibleRegion = mChartConfig.invisibleRegion1;

            chartData.region1Model.outerRect = mRegion1ContentRect;

            //区域一内部的绘图区域
            chartData.region1Model.innerRect = mRegion1InnerRect;

            // Both regions get the same unit, so they share one x scale and a volume bar lines up
            // under its candle.
            chartData.region1Model.unit = mHalfCandleWidth;

            chartData.region1Model.config.drawingNum = rawData.drawingNum;

            chartData.region1Model.config.leftPanning = mChartConfig.region1LeftPanning;

            chartData.region1Model.config.topPanning = mChartConfig.region1TopPanning;

            chartData.region1Model.config.rightPanning = mChartConfig.region1RightPanning;

            chartData.region1Model.config.bottomPanning = mChartConfig.region1BottomPanning;

            chartData.region1Model.config.colorGridHorizontol = mChartConfig.colorRegion1GridHorizontal;

            chartData.region1Model.config.colorGridVertical = mChartConfig.colorRegion1GridVertical;

            //区域1的底部上偏移距离
            chartData.region1Model.config.bottomTextTopPadding = mChartConfig.region1BottomTextTopPadding;

            //全左侧预留空间的宽度
            chartData.region1Model.config.leftPanelWidth = mChartConfig.leftColumnWidth;

            //只展示区域内数值最大最小值的左栏位
            if (mChartConfig.onlyShowMaxMinLeftColumn) {
                // Only switched on here; when the flag is false the model keeps whatever
                // leftTextShowType it already holds.
                chartData.region1Model.config.leftTextShowType = Config.LEFT_TEXT_SHOW_TYPE.LEFT_TEXT_SHOW_TYPE_MAX_MIN;
            }

            //左侧预留空间左侧预留空间左边距
            chartData.region1Model.config.leftPanningLeftContent = mChartConfig.leftColumnLeftPadding;
            //左侧预留空间顶部预留空间
            chartData.region1Model.config.topPanningLeftContent = mChartConfig.leftColumnTopPadding;
            //左侧预留空间右侧预留空间
            chartData.region1Model.config.rightPanningLeftContent = mChartConfig.leftColumnRightPadding;
            //左侧预留空间底部预留空间
            chartData.region1Model.config.bottomPanningLeftContent = mChartConfig.leftColumnBottomPadding;
            //左侧预留空间有K线部分的高度
            chartData.region1Model.config.candlePanelHeightLeftContent = mChartConfig.leftColumnHeight;

            //行数
            chartData.region1Model.config.row = mChartConfig.region1Row;

            //canvas背景色
            chartData.colorFullRegionRect = mChartConfig.colorFullRegion;

            chartData.region1Model.colorOuterRect = mChartConfig.colorRegion1Outer;

            chartData.region1Model.colorInnerRect = mChartConfig.colorRegion1Inner;

            chartData.region2Model.colorOuterRect = mChartConfig.colorRegion2Outer;

            chartData.region2Model.colorInnerRect = mChartConfig.colorRegion2Inner;

            chartData.region1Model.config.colorTextLeft = mChartConfig.colorRegion1TextLeft;

            chartData.region1Model.config.colorTextTop = mChartConfig.colorRegion1TextTop;

            chartData.region1Model.config.colorTextRight = mChartConfig.colorRegion1TextRight;

            chartData.region1Model.config.colorTextBottom = mChartConfig.colorRegion1TextBottom;

            chartData.region2Model.config.colorTextLeft = mChartConfig.colorRegion2TextLeft;

            chartData.region2Model.config.colorTextTop = mChartConfig.colorRegion2TextTop;

            chartData.region2Model.config.colorTextRight = mChartConfig.colorRegion2TextRight;

            chartData.region2Model.config.colorTextBottom = mChartConfig.colorRegion2TextBottom;


            /******************************区域二图形配置***************************************/
            chartData.region2Model.config.row = mChartConfig.region2Row;

            chartData.region2Model.outerRect = mRegion2OuterRect;

            chartData.region2Model.innerRect = mRegion2InnerRect;

            chartData.region2Model.unit = mHalfCandleWidth;

            chartData.region2Model.invisibleRegion = mChartConfig.invisibleRegion2;
            chartData.region2Model.config.leftPanelWidth = mChartConfig.leftColumnWidth;
            chartData.region2Model.config.drawingNum = rawData.drawingNum;
            chartData.region2Model.config.leftPanning = mChartConfig.region2LeftPanning;
            chartData.region2Model.config.topPanning = mChartConfig.region2TopPanning;
            chartData.region2Model.config.rightPanning = mChartConfig.region2RightPanning;
            chartData.region2Model.config.bottomPanning = mChartConfig.region2BottomPanning;
            //区域二底部内容预留空间
            chartData.region2Model.config.bottomTextTopPadding = mChartConfig.region2BottomTextTopPadding;

            chartData.region2Model.config.colorGridHorizontol = mChartConfig.colorRegion2GridHorizontal;

            chartData.region2Model.config.colorGridVertical = mChartConfig.colorRegion2GridVertical;

            LoggerFactory.getTraceLogger().info(TAG, "convert region1 data");

            //区域一名称
            chartData.region1Model.name = rawData.region1BizData.name;

            /************************区域一计算最大最小值***************************/

            float region1Difference = chartData.region1Model.maxMinPoint.max - chartData.region1Model.maxMinPoint.min;

            // The origin is where value zero would sit, measured from the top of the padded area:
            // max times usable height over the range. With max 12, min 10 and a usable height of
            // 180, the origin is 12 * 180 / 2 = 1080. A price p then lands at 1080 - p * 90, which
            // is 0 for 12 and 180 for 10.
            float region1Origin;

            //绘图区一价格的计算原点距离顶部的 高度
            if (region1Difference > 0 && mRegion1InnerRect != null) {
                region1Origin = chartData.region1Model.maxMinPoint.max * (mRegion1InnerRect.height() - 2 * topBottomPadding) / region1Difference;
            } else {
                // With a flat or negative range the divisor is left out, which is the same as
                // using a range of 1. That matches the clamp to 1 just below.
                region1Origin = chartData.region1Model.maxMinPoint.max * (mRegion1InnerRect.height() - 2 * topBottomPadding);
            }

            //区域一最高价和最低价之间绘制高度之差
            if (region1Difference <= 0) {
                // The clamp comes after the origin is computed; every mapping below divides by
                // region1Difference, so a range of 0 would divide by zero.
                region1Difference = 1;
            }


            /*****************************区域一K线绘图数据整合**************************/
            for (BizPillarListModel each : rawData.region1BizData.pillarRegionModels) {
                // latestPrice is the y pixel of the last close in the whole list, not the last
                // visible close, in absolute view coordinates with the inner top and padding
                // added. When there are several candle lists, the last one processed sets it.
                if (each.pillarListModels != null) {
                    int usefullHeight = mRegion1InnerRect.height() - 2 * topBottomPadding;
                    int weekCandleListSize = each.pillarListModels.size();
                    BizCandleModel weekCandle = (BizCandleModel) each.pillarListModels.get(weekCandleListSize - 1);
                    chartData.region1Model.latestPrice = region1Origin - weekCandle.closePoint * usefullHeight / region1Difference + mRegion1InnerRect.top + topBottomPadding;
                }
                // scrollOffset is passed as the parameter named drawingNum; there it is the count
                // of trailing items left out of the window.
                PillarListModel pillarListModel = getRegion1CandlePillarList(rawData.startNum, rawData.scrollOffset, region1Origin, region1Difference, each, chartData);
                if (pillarListModel != null) {
                    chartData.region1Model.pillarList.add(pillarListModel);
                }
            }

            /*****************************区域一曲线绘图数据整合**************************/
            for (BizLineModel each : rawData.region1BizData.lineRegionModels) {
                // Passing true selects region one's padded mapping and the range clamp inside
                // getChartLine.
                LineModel lineModel = getChartLine(rawData.startNum, rawData.scrollOffset, region1Origin, region1Difference, mRegion1InnerRect, each, true);
                if (lineModel != null) {
                    chartData.region1Model.lineList.add(lineModel);
                }
            }

            LoggerFactory.getTraceLogger().info(TAG, "convert region2 data");

            //区域二名称
            chartData.region2Model.name = rawData.region2BizData.name;

            // Region two has no vertical padding, so its origin is max times the full inner height
            // over the range. With a zero range the divisor is dropped here, and getChartLine then
            // centres the lines instead.
            float region2Origin = 0;
            float region2Difference = chartData.region2Model.maxMinPoint.max - chartData.region2Model.maxMinPoint.min;
            //绘图区二价格的计算原点距离顶部的 高度
            if (region2Difference > 0) {
                region2Origin = chartData.region2Model.maxMinPoint.max * mRegion2InnerRect.height() / region2Difference;
            } else {
                region2Origin = chartData.region2Model.maxMinPoint.max * mRegion2InnerRect.height();
            }

            /************************区域二指标绘图数据整合********************************/
            for (BizPillarListModel each : rawData.region2BizData.pillarRegionModels) {
                // TextUtils.isEmpty is also true for null. The default type is written back into
                // the business object, so the input list is changed by conversion.
                if (TextUtils.isEmpty(each.type)) {
                    each.type = IndicatorLineType.VOLUME_BAR;
                }
                PillarListModel pillarListModel;
                switch (each.type) {
                    case IndicatorLineType.VOLUME_BAR:
                        pillarListModel = getChartIndicatorVOLPillar(rawData.startNum, rawData.scrollOffset, each, chartData);
                        break;
                    case IndicatorLineType.CANDLE_BAR:
                        pillarListModel = getChartIndicatorCandlePillar(rawData.startNum, rawData.scrollOffset, each, chartData);
                        break;
                    default:
                        pillarListModel = null;
                        break;
                }

                if (pillarListModel != null) {
                    chartData.region2Model.pillarList.add(pillarListModel);
                }
            }

            // Any alpha other than 255 counts as translucent, and the helper is asked for line
            // colors to match.
            boolean hasAlpha = chartData.colorAlpha != 255 ? true : false;
            /*****************************区域二曲线绘图数据整合**************************/
            for (int i = 0, size = rawData.region2BizData.lineRegionModels.size(); i < size; i++) {
                BizLineModel each = rawData.region2BizData.lineRegionModels.get(i);
                LineModel lineModel = getChartLine(rawData.startNum, rawData.scrollOffset, region2Origin, region2Difference, mRegion2InnerRect, each, false);
                if (lineModel != null) {
                    // The color comes from the line's position in the list. It replaces the
                    // business line's fillColor that getChartLine had copied.
                    lineModel.fillColor = KLineConverterHelper.getRegion2LineColor(mContext, i, hasAlpha);
                    chartData.region2Model.lineList.add(lineModel);
                }
            }

            /************************** 数据加工 ***********************************/
            convertRegion1Grid(bizData, chartData);

            // Region two gets only its left and right border lines; no horizontal lines or labels
            // are built for it.
            convertRegion2Grid(bizData, chartData);
        }

        return chartData;
    }


    /**
     * Horizontal lines come first; that step also adds the latest-price line. Then come left value
     * labels, top line-name labels and the two vertical borders. Every step reads the rects and
     * max/min set in convert, so this runs only after them.
     */
    @Override
    public void convertRegion1Grid(ChartBizData data, ChartBaseDataModel chart) {
        LoggerFactory.getTraceLogger().info(TAG, "convertRegion1Grid");

        convertRegion1GridHorizontal(chart);

        convertRegion1LeftLabel(chart);

        convertRegion1TopLabel(data, chart);

        convertRegion1GridVerticalLeftRight(chart);
    }

    @Override
    public void convertRegion2Grid(ChartBizData data, ChartBaseDataModel chart) {
        LoggerFactory.getTraceLogger().info(TAG, "convertRegion2Grid");
        convertRegion2GridVerticalLeftRight(chart);
    }


    /**
     * 准备界面UI绘制所需的内部区域信息
     */
    @Override
    public void prepareToConvertRegion(ChartBaseDataModel chart) {
        // Region two's outer top is placed below region one's content bottom, and each inner rect
        // is inset from its outer rect. So region one's outer rect must come first, and each outer
        // rect before its inner one.
        LoggerFactory.getTraceLogger().info(TAG, "prepareToConvertRegion");
        prepareFullRegionRect(mChartConfig.viewWidth, mChartConfig.viewHeight);
        prepareRegion1OuterRect(mChartConfig.viewWidth, mChartConfig.viewHeight);
        prepareRegion1InnerRect();
        prepareRegion2OuterRect(mChartConfig.viewWidth, mChartConfig.viewHeight);
        prepareRegion2InnerRect();
    }

    /**
     * Covers the whole view from the origin.
     */
    public void prepareFullRegionRect(int viewWidth, int viewHeight) {
        LoggerFactory.getTraceLogger().info(TAG, "prepareFullRegionRect, width: " + viewWidth + ", height: " + viewHeight);
        mFullRegionContentRect.set(0, 0, viewWidth, viewHeight);
    }


    /**
     * When region one is hidden, region two takes the whole view. Otherwise it starts
     * regionGapPadding below region one's content bottom and runs to the view bottom; for example,
     * a bottom of 540 and a gap of 15 put region two's top at 555. The float and int rects are
     * kept in step in both branches.
     */
    public void prepareRegion2OuterRect(int viewWidth, int viewHeight) {
        LoggerFactory.getTraceLogger().info(TAG, "prepareRegion2OuterRect, width: " + viewWidth + ", height: " + viewHeight);

        if (mChartConfig.invisibleRegion1) {
            mRegion2OuterRectF.set(0, 0, viewWidth, viewHeight);
            mRegion2OuterRect.left = (int) mRegion2OuterRectF.left;
            mRegion2OuterRect.top = (int) mRegion2OuterRectF.top;
            mRegion2OuterRect.right = (int) mRegion2OuterRectF.right;
            mRegion2OuterRect.bottom = (int) mRegion2OuterRectF.bottom;
        } else {
            mRegion2OuterRect.top = mChartConfig.regionGapPadding + mRegion1ContentRect.bottom;
            mRegion2OuterRect.left = 0;
            mRegion2OuterRect.right = viewWidth;
            mRegion2OuterRect.bottom = viewHeight;
            mRegion2OuterRectF.set(mRegion2OuterRect);
        }
    }


    /**
     * When region two is visible, region one's height is region1OuterHeight. If that is not
     * positive, it is two thirds of the view height by integer division, so 1000 gives 666. When
     * region two is hidden, region one uses the whole view height.
     */
    public void prepareRegion1OuterRect(int viewWidth, int viewHeight) {
        LoggerFactory.getTraceLogger().info(TAG, "prepareRegion1OuterRect, width: " + viewWidth + ", height: " + viewHeight);
        if (!mChartConfig.invisibleRegion2) {
            if (mChartConfig.region1OuterHeight > 0) {
                viewHeight = mChartConfig.region1OuterHeight;
            } else {
                viewHeight = (viewHeight) * 2 / 3;
            }

        }
        mRegion1OuterRectF.set(0, 0, viewWidth, viewHeight);

        // The int content rect mirrors the float rect by truncation. Region one's inner rect and
        // region two's outer top read this int version.
        mRegion1ContentRect.left = (int) mRegion1OuterRectF.left;
        mRegion1ContentRect.top = (int) mRegion1OuterRectF.top;
        mRegion1ContentRect.right = (int) mRegion1OuterRectF.right;
        mRegion1ContentRect.bottom = (int) mRegion1OuterRectF.bottom;
    }

    /**
     * Region one starts at y 0, so its top panning is already an absolute y. The left edge skips
     * both the panning and the label column, and the left value labels are drawn inside that
     * column.
     */
    public void prepareRegion1InnerRect() {
        LoggerFactory.getTraceLogger().info(TAG, "prepareRegion1InnerRect");
        //top 位置， left 位置，使用padding
        mRegion1InnerRect.top = mChartConfig.region1TopPanning;
        mRegion1InnerRect.left = mChartConfig.region1LeftPanning + mChartConfig.leftColumnWidth;
        //right/bottom设置，根据margin来进行缩小，保证右侧数值展示空间
        mRegion1InnerRect.right = mRegion1ContentRect.right - mChartConfig.region1RightPanning;
        mRegion1InnerRect.bottom = mRegion1ContentRect.bottom - mChartConfig.region1BottomPanning;
    }

    /**
     * Unlike region one, the top is offset by the outer rect's top, because region two starts
     * lower in the view.
     */
    public void prepareRegion2InnerRect() {
        LoggerFactory.getTraceLogger().info(TAG, "prepareRegion2InnerRect");

        //top 位置， left 位置，使用padding
        mRegion2InnerRect.top = mRegion2OuterRect.top + mChartConfig.region2TopPanning;
        mRegion2InnerRect.left = mChartConfig.region2LeftPanning + mChartConfig.leftColumnWidth;

        //right/bottom设置，根据margin来进行缩小，保证右侧数值展示空间
        mRegion2InnerRect.right = mRegion2OuterRect.right - mChartConfig.region2RightPanning;
        mRegion2InnerRect.bottom = mRegion2OuterRect.bottom - mChartConfig.region2BottomPanning;
    }

    /**
     * Only a KLineChartConfig is accepted. Any other config, or null, is ignored, and the previous
     * config stays in use, or checkConfig's defaults if there is none.
     */
    @Override
    public void setConfig(ChartConfig config) {
        if (config instanceof KLineChartConfig) {
            mChartConfig = (KLineChartConfig) config;
        }

    }

    /**
     * 将K线形态的原始数据转换为区域一的画图柱形数据
     *
     * @param startNum      开始绘制的位置的坐标
     * @param drawingNum    列表末尾不参与绘制的条数
     * @param pillarBizList 原始的数据列表
     */
    private PillarListModel getRegion1CandlePillarList(int startNum, int drawingNum, float origin, float difference, BizPillarListModel pillarBizList, ChartBaseDataModel chartData) {
        // Each visible candle becomes a CandleModel whose open, high, low and close are y offsets
        // from region one's inner top: (max - value) * usable height / range + padding. Unlike
        // latestPrice and line points, the inner top is not added. Example: origin 1080, range 2,
        // usable 180, padding 10 and close 11 give 1080 - 990 + 10 = 100.
        LoggerFactory.getTraceLogger().info(TAG, "getRegion1CandlePillarList");

        if (pillarBizList == null) {
            return null;
        }

        // Candles are added in window order, so pillar k matches business index startNum + k; the
        // volume converter relies on this alignment.
        PillarListModel pillarModel = new PillarListModel();

        int usefulDataSize = pillarBizList.pillarListModels.size();

        int rectHeight = mRegion1InnerRect.height() - 2 * topBottomPadding;

        /*********************************** 一个一个的柱子的综合数据 ***********************************/
        for (int i = startNum; i < usefulDataSize - drawingNum; i++) {
            if (usefulDataSize <= i) {
                continue;
            }
            BizCandleModel each = (BizCandleModel) pillarBizList.pillarListModels.get(i);
            CandleModel pillar = new CandleModel();

            pillar.date = each.date;
            pillar.lastClosePointValue = each.lastClosePointValue;
            pillar.openPoint = origin - each.openPoint * rectHeight / difference + topBottomPadding;
            pillar.highPoint = origin - each.highPoint * rectHeight / difference + topBottomPadding;
            pillar.lowPoint = origin - each.lowPoint * rectHeight / difference + topBottomPadding;
            pillar.closePoint = origin - each.closePoint * rectHeight / difference + topBottomPadding;


            pillarModel.pillars.add(pillar);

            // Slot centre: inner left, plus two units per earlier candle, plus one unit. With left
            // 147 and unit 7.4, the third visible candle sits at 147 + 29.6 + 7.4 = 184.
            pillar.stepX = chartData.region1Model.innerRect.left + chartData.region1Model.unit * 2 * (i - startNum) + chartData.region1Model.unit; //柱子的中心点

            if (mChartConfig.solidPillar) {
                pillar.solid = true;
            } else {
                // A rising candle (open below close) is hollow and any other candle is solid,
                // unless the config forces every pillar solid.
                pillar.solid = each.openPoint < each.closePoint ? false : true;
            }

            int candleColor = getCandleColor(each, i, pillarBizList);
            // isPositive follows the chosen color, not only the price move; a flat candle can
            // still be positive under getCandleColor's rules.
            if (candleColor == mChartConfig.colorPositive) {
                pillar.isPositive = true;
            }
            pillar.pillarColor = candleColor;


        }
        return pillarModel;
    }

    /**
     * 计算时特殊规则
     * 开盘＜收盘，为红色
     * 开盘＞收盘，为绿色
     * 开盘＝收盘，且收盘＞昨收，为红色
     * 开盘＝收盘，且收盘＜昨收，为绿色
     * 开盘＝收盘，且收盘＝昨收，若前一柱子为红色，此时为红色，否则为绿色
     */
    private int getCandleColor(BizCandleModel each, int position, BizPillarListModel data) {
        // Walks back to earlier candles only while open equals close and close equals the previous
        // close. Each step applies the same rules to the older candle. If the walk passes index 0,
        // or a null argument or out-of-range position stops the loop, the result is the positive
        // color. Example: index 5 is flat at its previous close, and index 4 opens at 10 and
        // closes at 9, so index 5 gets the negative color.
        int color;
        while (each != null && data != null && position < data.pillarListModels.size()) {
            if (each.openPoint < each.closePoint) {
                color = mChartConfig.colorPositive;
                return color;
            }

            // Reached only when open is not below close, so here open is above close.
            if (each.openPoint != each.closePoint) {
                color = mChartConfig.colorNegative;
                return color;
            }

            if (each.closePoint > each.lastClosePointValue) {
                color = mChartConfig.colorPositive;
                return color;
            }


            // Reached only when close equals open and is not above the previous close.
            if (each.closePoint != each.lastClosePointValue) {
                color = mChartConfig.colorNegative;
                return color;
            }

            position--;
            if (position < 0) {
                color = mChartConfig.colorPositive;
                return color;
            } else {
                each = (BizCandleModel) data.pillarListModels.get(position);
            }
        }
        return mChartConfig.colorPositive;
    }

    /**
     * 将VOL形态的原始数据转换为画图数据
     *
     * @param startNum      开始绘制的位置的坐标
     * @param drawingNum    列表末尾不参与绘制的条数
     * @param pillarBizList 原始的数据列表
     */
    private PillarListModel getChartIndicatorVOLPillar(int startNum, int drawingNum, BizPillarListModel pillarBizList, ChartBaseDataModel chartData) {
        // Volume bars depend on region one's candles. The method returns null when region one has
        // no pillar lists, and it reads the first list at index i - startNum, so that list must
        // cover the same window. Each bar's volValue is a y offset from region two's inner top:
        // (max - volume) * height / max. With max 1000, height 100 and volume 250 it is 75.
        LoggerFactory.getTraceLogger().info(TAG, "getChartIndicatorVOLPillar");

        if (pillarBizList == null || chartData == null || chartData.region1Model.pillarList.size() == 0) {
            return null;
        }

        PillarListModel pillarModel = new PillarListModel();
        pillarModel.type = pillarBizList.type;
        int usefulDataSize = pillarBizList.pillarListModels.size();

        /*********************************** 一个一个的柱子的综合数据 ***********************************/
        for (int i = startNum; i < usefulDataSize - drawingNum; i++) {
            if (usefulDataSize <= i) {
                continue;
            }
            BizPillarModel each = pillarBizList.pillarListModels.get(i);
            PillarModel pillar = new PillarModel();

            // Empty entries are still added, with no color or value, so bar k stays aligned with
            // candle k.
            pillar.isEmpty = each.isEmpty;
            if (!pillar.isEmpty) {
                // Fill, color and direction are copied from the matching candle, so each bar shows
                // the same up or down look; the solidPillar flag then forces fill, as it does for
                // candles.
                pillar.solid = chartData.region1Model.pillarList.get(0).pillars.get(i - startNum).solid;
                pillar.pillarColor = chartData.region1Model.pillarList.get(0).pillars.get(i - startNum).pillarColor;
                pillar.volValue = (chartData.region2Model.maxMinPoint.max - each.volValue) * mRegion2InnerRect.height() / chartData.region2Model.maxMinPoint.max;

                pillar.isPositive = chartData.region1Model.pillarList.get(0).pillars.get(i - startNum).isPositive;
                if (mChartConfig.solidPillar) {
                    pillar.solid = true;
                }
            }

            pillarModel.pillars.add(pillar);
        }
        return pillarModel;
    }

    /**
     * Signed bars use half the region-two range, and origin comes out as max * height / (max -
     * min), the y of value zero. A positive value stores the y of its top, (max - v) * height /
     * (max - min). A negative value stores its length below zero, |v| * height / (max - min).
     * Example: max 5, min -5 and height 100 give origin 50; value 3 gives 20 and value -3 gives
     * 30. With a zero range, origin is 0 and the half range is set to 1.
     */
    private PillarListModel getChartIndicatorCandlePillar(int startNum, int drawingNum, BizPillarListModel pillarBizList, ChartBaseDataModel chartData) {
        LoggerFactory.getTraceLogger().info(TAG, "getChartIndicatorCandlePillar");
        if (pillarBizList == null) {
            return null;
        }

        PillarListModel pillarModel = new PillarListModel();
        pillarModel.type = pillarBizList.type;
        int usefulDataSize = pillarBizList.pillarListModels.size();
        float origin;
        float difference = Math.abs(chartData.region2Model.maxMinPoint.max - chartData.region2Model.maxMinPoint.min) / 2;
        if (difference > 0) {
            origin = chartData.region2Model.maxMinPoint.max * mRegion2InnerRect.height() / (difference * 2);
        } else {
            origin = 0;
            difference = 1;
        }

        /*********************************** 一个一个的柱子的综合数据 ***********************************/
        for (int i = startNum; i < usefulDataSize - drawingNum; i++) {
            if (usefulDataSize <= i) {
                continue;
            }
            BizPillarModel each = pillarBizList.pillarListModels.get(i);
            PillarModel pillar = new PillarModel();

            pillar.isEmpty = each.isEmpty;
            if (!pillar.isEmpty) {

                // Zero counts as negative: it gets the negative color, is solid and has length 0.
                if (each.volValue > 0) {
                    pillar.solid = false;
                    pillar.pillarColor = mChartConfig.colorPositive;
                    pillar.volValue = origin - each.volValue * mRegion2InnerRect.height() / (2 * difference);
                    pillar.isPositive = true;
                } else {
                    pillar.isPositive = false;
                    pillar.solid = true;
                    pillar.pillarColor = mChartConfig.colorNegative;
                    pillar.volValue = Math.abs(each.volValue) * mRegion2InnerRect.height() / (2 * difference);
                }
            }

            // The forced fill applies to empty entries too, unlike in the volume bars.
            if (mChartConfig.solidPillar) {
                pillar.solid = true;
            }

            pillarModel.pillars.add(pillar);
        }

        return pillarModel;
    }

    /**
     * 准备单独的曲线点的信息
     *
     * @param rect           曲线所在的绘图区域
     * @param bizLineModular 原始的曲线数据
     * @param isRegion1      是否为区域一的曲线
     */
    private LineModel getChartLine(int startNum, int drawingNum, float origin, float difference, Rect rect, BizLineModel bizLineModular, boolean isRegion1) {
        // Builds one polyline from the visible window, with x from the shared half-candle width so
        // points sit at candle centres. Region one maps values with padding and treats a zero
        // range as 1. Region two uses the full height, y = (max - value) * height / range + top,
        // and puts every point at mid-height when the range is zero. Empty points are left out, so
        // an index into points need not match the candle index.
        LoggerFactory.getTraceLogger().info(TAG, "getChartLine");

        if (bizLineModular == null || rect == null) {
            return null;
        }
        LineModel line = new LineModel();
        line.name = bizLineModular.name;
        int usefulDataSize = bizLineModular.linePointModels.size();
        /*********************************** 一个一个的曲线的综合数据 ***********************************/
        for (int i = startNum; i < usefulDataSize - drawingNum; i++) {
            if (usefulDataSize <= i) {
                continue;
            }
            BizLinePointModel bizPoint = bizLineModular.linePointModels.get(i);

            float stepX;
            // Same centre formula as the candles, but it uses rect.left, so x follows whichever
            // region's rect was passed in.
            stepX = rect.left + mHalfCandleWidth * 2 * (i - startNum) + mHalfCandleWidth;

            PointModel point = new PointModel();
            point.isEmpty = bizPoint.isEmpty;

            if (!point.isEmpty) {

                point.data = bizPoint.data;

                point.timestamp = bizPoint.timestamp;

                point.axisX = stepX;

                point.value = bizPoint.value;


                if (isRegion1) {
                    if (difference == 0) {
                        difference = 1;
                    }

                    // Example: top 60, padding 10, origin 1080, range 2 and usable height 180 put
                    // value 12 at 70 and value 10 at 250.
                    point.axisY = origin - point.value * (rect.height() - 2 * topBottomPadding) / difference + rect.top + topBottomPadding;
                } else {
                    if (difference == 0) {
                        point.axisY = rect.height() / 2 + rect.top;
                    } else {
                        point.axisY = origin - point.value * rect.height() / difference + rect.top;
                    }

                }

                line.points.add(point);
            }
        }

        // Both colors are copied from the business line here; convert then overwrites fillColor
        // for region-two lines.
        line.fillColor = bizLineModular.fillColor;

        line.strokeColor = bizLineModular.strokeColor;

        return line;
    }


    private void convertRegion1GridVerticalLeftRight(ChartBaseDataModel chartData) {
        LoggerFactory.getTraceLogger().info(TAG, "convertRegion1GridVerticalLeftRight");
        convertRegionGridVerticalLeftRight(chartData.region1Model.innerRect, chartData.region1Model.regionGridModel.verticalLineModels);
    }

    private void convertRegion2GridVerticalLeftRight(ChartBaseDataModel chartData) {
        LoggerFactory.getTraceLogger().info(TAG, "convertRegion2GridVerticalLeftRight");
        convertRegionGridVerticalLeftRight(chartData.region2Model.innerRect, chartData.region2Model.regionGridModel.verticalLineModels);
    }

    /**
     * Adds two vertical segments running top to bottom, one at each side edge of the inner rect.
     * The color is chosen by object identity. Only the mRegion2InnerRect instance, which convert
     * stores as region two's innerRect, gets region two's grid color.
     */
    private void convertRegionGridVerticalLeftRight(Rect innerRect, List<LineModel> verticalLineModels) {
        LoggerFactory.getTraceLogger().info(TAG, "convertRegionGridVerticalLeftRight");

        if (innerRect != null && verticalLineModels != null) {
            LineModel leftLineModule = new LineModel();
            LineModel rightLineModule = new LineModel();

            int gridColor = innerRect == mRegion2InnerRect ? mChartConfig.colorRegion2GridVertical : mChartConfig.colorRegion1GridVertical;
            leftLineModule.fillColor = gridColor;
            rightLineModule.fillColor = gridColor;

            PointModel leftTopPoint = new PointModel();
            leftTopPoint.axisX = innerRect.left;
            leftTopPoint.axisY = innerRect.top;

            PointModel leftBottomPoint = new PointModel();
            leftBottomPoint.axisX = innerRect.left;
            leftBottomPoint.axisY = innerRect.bottom;

            PointModel rightTopPoint = new PointModel();
            rightTopPoint.axisX = innerRect.right;
            rightTopPoint.axisY = innerRect.top;

            PointModel rightBottomPoint = new PointModel();
            rightBottomPoint.axisX = innerRect.right;
            rightBottomPoint.axisY = innerRect.bottom;

            leftLineModule.points.add(leftTopPoint);
            leftLineModule.points.add(leftBottomPoint);

            rightLineModule.points.add(rightTopPoint);
            rightLineModule.points.add(rightBottomPoint);

            verticalLineModels.add(leftLineModule);
            verticalLineModels.add(rightLineModule);
        }
    }

    /**
     * Makes row + 1 value labels from max down to min in equal steps, each placed at inner top
     * plus i * step. Example: 4 rows, max 12, min 10 and height 200 give the values 12, 11.5, 11,
     * 10.5 and 10 at y offsets 0, 50, 100, 150 and 200. step comes from integer division, so a
     * height of 201 also gives 50.
     */
    private void convertRegion1LeftLabel(ChartBaseDataModel chartData) {
        LoggerFactory.getTraceLogger().info(TAG, "convertRegion1LeftLabel");

        Paint paint = new Paint();

        paint.setTextSize(StockGraphicsUtils.dip2px(mContext, 10));

        int usefulHeight = chartData.region1Model.innerRect.height();

        int gridRowNum = chartData.region1Model.config.row + 1;

        float step = usefulHeight / chartData.region1Model.config.row;

        float inter = (chartData.region1Model.maxMinPoint.max - chartData.region1Model.maxMinPoint.min) / (gridRowNum - 1);

        //过滤一遍，如果显示不完整，所以降低一个字号
        for (int i = 0; i < gridRowNum; i++) {
            float marketNum = chartData.region1Model.maxMinPoint.max - i * inter;

            String yVal = mFormatter.getRegion1MarketNum(marketNum);

            float yValValid = chartData.region1Model.innerRect.left - StockGraphicsUtils.calcTextWidth(paint, yVal) - StockGraphicsUtils.dip2px(mContext, 3);

            // One overflowing label lowers the size for all labels, so the column stays uniform.
            // The size is not lowered again if 8dp still does not fit.
            if (yValValid < 0) {
                paint.setTextSize(StockGraphicsUtils.dip2px(mContext, 8));
                break;
            }
        }

        for (int i = 0; i < gridRowNum; i++) {

            float marketNum = chartData.region1Model.maxMinPoint.max - i * inter;
            String yVal = mFormatter.getRegion1MarketNum(marketNum);

            LabelModel label = new LabelModel();

            // Labels are right-aligned 3dp left of leftPanelWidth. Half the text height is added
            // to y to centre the text on its row position.
            float xVal = chartData.region1Model.config.leftPanelWidth - StockGraphicsUtils.calcTextWidth(paint, yVal) - StockGraphicsUtils.dip2px(mContext, 3);
            float yVar = chartData.region1Model.innerRect.top + i * step + StockGraphicsUtils.calcTextHeight(paint, yVal) / 2;

            label.axisX = xVal;
            label.axisY = yVar;


            label.textColor = chartData.region1Model.config.colorTextLeft;
            label.text = yVal;

            label.textSize = (int) paint.getTextSize();

            chartData.region1Model.regionGridModel.leftLabelModels.add(label);
        }
    }

    /**
     * Splits region one's full outer width into one equal slot per overlay line and centres each
     * line's name in its slot. Vertically, the name sits halfway into the band above the inner
     * rect. Example: width 1080 and three lines give centres at 180, 540 and 900. The cast relies
     * on convert having already checked the type.
     */
    private void convertRegion1TopLabel(ChartBizData data, ChartBaseDataModel chartData) {
        LoggerFactory.getTraceLogger().info(TAG, "convertRegion1TopLabel");

        SimpleFullBizData bizData = (SimpleFullBizData) data;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(StockGraphicsUtils.dip2px(mContext, 9));

        float countHeight = (chartData.region1Model.innerRect.top - chartData.region1Model.outerRect.top) / 2;
        for (int i = 0, size = bizData.region1BizData.lineRegionModels.size(); i < size; i++) {
            BizLineModel each = bizData.region1BizData.lineRegionModels.get(i);
            LabelModel label = new LabelModel();
            label.text = each.name;
            label.axisX = mRegion1OuterRectF.width() * i / size + (mRegion1OuterRectF.width() / (size * 2)) - StockGraphicsUtils.calcTextWidth(paint, label.text) / 2;
            label.axisY = StockGraphicsUtils.calcTextHeight(paint, label.text) / 2 + countHeight;
            label.textSize = (int) paint.getTextSize();
            label.textColor = chartData.region1Model.config.colorTextTop;

            chartData.region1Model.regionGridModel.topLabelModels.add(label);
        }
    }

    /**
     * Seeds max and min from the first visible candle's open and close. It then widens them with
     * every visible open, close, high and low, and with overlay line values. Line values of zero
     * or below are ignored. When region one has no candles in the window, min stays 0 and only
     * positive line values can raise max, so the range starts at 0.
     */
    private void computeRegion1MaxMinPoint(int startNum, int drawingNum, SimpleFullBizData bizData, ChartBaseDataModel chartData) {
        LoggerFactory.getTraceLogger().info(TAG, "computeRegion1MaxMinPoint");

        if (bizData == null || chartData == null) {
            return;
        }

        float max = 0, min = 0;

        for (BizPillarListModel eachRegion : bizData.region1BizData.pillarRegionModels) {
            int usefullDataSize = eachRegion.pillarListModels.size();
            for (int i = startNum; i < usefullDataSize - drawingNum; i++) {
                BizPillarModel each = eachRegion.pillarListModels.get(i);
                if (i == startNum) {
                    if (each.openPoint < each.closePoint) {
                        max = each.closePoint;
                        min = each.openPoint;
                    } else {
                        max = each.openPoint;
                        min = each.closePoint;
                    }
                }

                if (each.openPoint > max) {
                    max = each.openPoint;
                }

                if (each.openPoint < min) {
                    min = each.openPoint;
                }

                if (each.closePoint > max) {
                    max = each.closePoint;
                }

                if (each.closePoint < min) {
                    min = each.closePoint;
                }

                if (each.highPoint > max) {
                    max = each.highPoint;
                }

                if (each.lowPoint < min) {
                    min = each.lowPoint;
                }
            }
        }

        for (BizLineModel eachLine : bizData.region1BizData.lineRegionModels) {
            int usefullLineDataSize = eachLine.linePointModels.size();
            for (int i = startNum; i < usefullLineDataSize - drawingNum; i++) {
                BizLinePointModel each = eachLine.linePointModels.get(i);
                if (each.value > 0) {
                    if (each.value > max) {
                        max = each.value;
                    }

                    if (each.value < min) {
                        min = each.value;
                    }
                }
            }
        }

        chartData.region1Model.maxMinPoint.max = max;
        chartData.region1Model.maxMinPoint.min = min;
    }

    /**
     * Seeds max and min from the first visible bar's value, then widens them with every visible
     * bar and line value, negatives included. Row type 3 then makes the range symmetric about zero
     * using the larger magnitude. Example: max 8 and min -3 become 8 and -8; max 2 and min -6
     * become 6 and -6.
     */
    private void computeRegion2MaxMinPoint(int startNum, int drawingNum, SimpleFullBizData rawData, ChartBaseDataModel chartData) {
        LoggerFactory.getTraceLogger().info(TAG, "computeRegion2MaxMinPoint");

        if (rawData == null || chartData == null) {
            return;
        }

        float max = 0, min = 0;

        for (BizPillarListModel eachRegion : rawData.region2BizData.pillarRegionModels) {
            int usefulPillarDataSize = eachRegion.pillarListModels.size();
            for (int i = startNum; i < usefulPillarDataSize - drawingNum; i++) {
                BizPillarModel each = eachRegion.pillarListModels.get(i);

                if (i == startNum) {
                    max = each.volValue;
                    min = each.volValue;
                }

                if (each.volValue > max) {
                    max = each.volValue;
                }

                if (each.volValue < min) {
                    min = each.volValue;
                }
            }
        }
        for (BizLineModel eachLine : rawData.region2BizData.lineRegionModels) {
            int usefullLineDataSize = eachLine.linePointModels.size();
            for (int i = startNum; i < usefullLineDataSize - drawingNum; i++) {
                BizLinePointModel each = eachLine.linePointModels.get(i);

                if (each.value > max) {
                    max = each.value;
                }

                if (each.value < min) {
                    min = each.value;
                }
            }
        }

        switch (chartData.region2Model.regionGridModel.rowType) {
            case 3: {
                // 以0为中轴，上下对称
                if (Math.abs(max) >= Math.abs(min)) {
                    min = -Math.abs(max);
                } else {
                    max = Math.abs(min);
                }
                break;
            }
            default: {
                break;
            }
        }
        chartData.region2Model.maxMinPoint.max = max;
        chartData.region2Model.maxMinPoint.min = min;
    }

    /**
     * Builds row + 1 evenly spaced lines across the padded height. It then adds one line at the
     * inner top, half a pixel down, one at the inner bottom, and last the dashed latest-price
     * line. Example: height 200, padding 10 and 4 rows give usable 180 and step 45, with lines at
     * top + 10, 55, 100, 145 and 190. Integer division drops any remainder in step.
     */
    private void convertRegion1GridHorizontal(ChartBaseDataModel chartData) {
        LoggerFactory.getTraceLogger().info(TAG, "convertRegion1GridHorizontal");
        int usefulHeight = chartData.region1Model.innerRect.height() - 2 * topBottomPadding;

        float step = usefulHeight / chartData.region1Model.config.row;

        for (int i = 0; i < chartData.region1Model.config.row + 1; i++) {
            LineModel line = new LineModel();

            line.fillColor = chartData.region1Model.config.colorGridHorizontol;

            PointModel leftPoint = new PointModel();
            PointModel rightPoint = new PointModel();

            leftPoint.axisX = chartData.region1Model.innerRect.left;
            leftPoint.axisY = chartData.region1Model.innerRect.top + topBottomPadding + i * step;

            rightPoint.axisX = chartData.region1Model.innerRect.right;
            rightPoint.axisY = leftPoint.axisY;

            line.points.add(leftPoint);
            line.points.add(rightPoint);

            chartData.region1Model.regionGridModel.horizontalLineModels.add(line);
        }


        LineModel line = new LineModel();

        line.fillColor = chartData.region1Model.config.colorGridHorizontol;

        PointModel leftPoint = new PointModel();
        PointModel rightPoint = new PointModel();

        leftPoint.axisX = chartData.region1Model.innerRect.left;
        leftPoint.axisY = chartData.region1Model.innerRect.top + 0.5f;

        rightPoint.axisX = chartData.region1Model.innerRect.right;
        rightPoint.axisY = leftPoint.axisY;

        line.points.add(leftPoint);
        line.points.add(rightPoint);

        chartData.region1Model.regionGridModel.horizontalLineModels.add(line);

        {
            LineModel BottomLine = new LineModel();

            BottomLine.fillColor = chartData.region1Model.config.colorGridHorizontol;

            PointModel left = new PointModel();
            PointModel right = new PointModel();

            left.axisX = chartData.region1Model.innerRect.left;
            left.axisY = chartData.region1Model.innerRect.bottom;

            right.axisX = chartData.region1Model.innerRect.right;
            right.axisY = left.axisY;

            BottomLine.points.add(left);
            BottomLine.points.add(right);

            chartData.region1Model.regionGridModel.horizontalLineModels.add(BottomLine);
        }

        convertLatestPriceLine(chartData);
    }

    /**
     * 添加当前价格对应的点线
     */
    private void convertLatestPriceLine(ChartBaseDataModel chart) {
        // Adds a dashed horizontal line at latestPrice across region one's inner width. It does so
        // only when region one has candles and the y lies within the inner rect, edges included.
        // latestPrice comes from the last candle of the whole list, so after scrolling it can fall
        // outside the visible range and be skipped.
        LoggerFactory.getTraceLogger().debug(TAG, "convertLatestPriceLine");
        if (chart == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "convertLatestPriceLine->chart data is null, return");
            return;
        }
        if (mChartConfig == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "convertLatestPriceLine->chart config is null, return");
            return;
        }
        if (chart.region1Model.pillarList.size() <= 0) {
            LoggerFactory.getTraceLogger().warn(TAG, "convertLatestPriceLine->region1 pillar size is 0, return");
            return;
        }

        float latestPrice = chart.region1Model.latestPrice;
        if (latestPrice > chart.region1Model.innerRect.bottom ||
            latestPrice < chart.region1Model.innerRect.top) {
            LoggerFactory.getTraceLogger().warn(TAG, "convertLatestPriceLine->latestPrice is out of region, return");
            return;
        }

        LineModel line = new LineModel();
        line.fillColor = chart.region1Model.config.colorGridHorizontol;
        PointModel leftPoint = new PointModel();
        PointModel rightPoint = new PointModel();
        leftPoint.axisX = chart.region1Model.innerRect.left;
        leftPoint.axisY = chart.region1Model.latestPrice;
        rightPoint.axisX = chart.region1Model.innerRect.right;
        rightPoint.axisY = leftPoint.axisY;
        line.points.add(leftPoint);
        line.points.add(rightPoint);
        // The interval value depends on the isHorizontal flag: 0.3 / 0.7, about 0.43, when it is
        // set, and 0.75 otherwise.
        if (mChartConfig.isHorizontal) {
            line.pointsInterval = 0.3f / 0.7f;
        } else {
            line.pointsInterval = 0.75f;
        }
        // The line is drawn in colorDashLatestPriceLine. checkConfig gives this color no default,
        // so it must come from the supplied config.
        line.fillColor = mChartConfig.colorDashLatestPriceLine;

        chart.region1Model.regionGridModel.dashHorizontalLineModels.add(line);
        LoggerFactory.getTraceLogger().debug(TAG, "convertLatestPriceLine->add latest price line");
    }
}
