/*
 * Turns a SimpleBizData series into a ChartBaseDataModel of ready-to-draw lines, grid lines and
 * labels for a chart with an upper region 1 and a lower region 2. The convert method drives
 * everything: checkConfig fills defaults, prepareToConvertRegion lays out the region rectangles,
 * then region 1 lines, region 1 grid and labels, region 2 lines, and finally region 2 labels with
 * the shared vertical grid and bottom time labels. The inherited rectangle fields are written by
 * the prepare methods and read by every later step, so layout must come first. Region 1 conversion
 * also records maxMinPoint, drawingNum and fixTotalPoint, which later grid and label steps read.
 */
package com.belrovia.wealth.financechart.convert;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.ChartConfig;
import com.belrovia.wealth.financechart.FundTrendChartConfig;
import com.belrovia.wealth.financechart.R;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.formatter.FundFormatter;
import com.belrovia.wealth.financechart.model.biz.BizLineModel;
import com.belrovia.wealth.financechart.model.biz.ChartBizData;
import com.belrovia.wealth.financechart.model.biz.SimpleBizData;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;
import com.belrovia.wealth.financechart.model.chart.LabelModel;
import com.belrovia.wealth.financechart.model.chart.LineModel;
import com.belrovia.wealth.financechart.model.chart.PointModel;

/**
 * 股票曲线图数据转换器
 */
public class BaseTrendDataConvertor extends SimpleBaseConverter {
    /**
     * Tag for the trace log lines written at the start and end of convert and by each prepare
     * method.
     */
    private static final String TAG = BaseTrendDataConvertor.class.getSimpleName();

    /**
     * Only read and written through getAvg and setAvg; none of the conversion steps here use it.
     */
    protected float mAvg = 0;

    /**
     * Null until setConfig or checkConfig assigns it; checkConfig guarantees a
     * FundTrendChartConfig, which is why later methods cast it without checking.
     */
    protected ChartConfig mChartConfig;
    /**
     * A 5dp inset in pixels, kept above and below the lines inside region 1's inner rectangle. The
     * data, horizontal grid and left label steps all use it, so changing it in one place would
     * misalign the lines and their grid.
     */
    protected int topBottomPadding;

    /**
     * mContext must be set before dip2px is called. The bottom time label step casts mFormatter to
     * FundFormatter, so a formatter of another type set later would throw there.
     */
    public BaseTrendDataConvertor(Context context) {
        mContext = context;
        setFormatter(new FundFormatter());
        topBottomPadding = StockGraphicsUtils.dip2px(mContext, 5);
    }

    /**
     * Shrinks the paint's text size one dp at a time, from maxText down to minText, and stops at
     * the first size where the text plus the start offset fits strictly inside maxWidth. For
     * example, with 12 and 5 it tries at most 8 sizes, 12dp through 5dp. If no size fits, the
     * paint is left at minText. On empty text, a null paint or non-positive sizes or width it
     * returns at once and the paint keeps whatever size it already had.
     */
    protected void adaptText(String text, int start, int maxText, int minText, Paint paint, int maxWidth) {
        if (TextUtils.isEmpty(text) || paint == null || minText <= 0 || maxText <= 0 || maxWidth <= 0)
            return;

        while (maxText >= minText) {
            paint.setTextSize(StockGraphicsUtils.dip2px(mContext, maxText));
            // Space left over once the text and the start offset are taken out; it must be above
            // zero, so an exact fit still shrinks the text.
            float leftW = maxWidth - StockGraphicsUtils.calcTextWidth(paint, text) - start;
            if (leftW > 0)
                return;
            else
                maxText--;
        }
    }

    @Override
    public void calking() {}

    @Override
    public void checkConfig(int parentWidth, int parentHeight) {
        // Any other ChartConfig type is dropped here with all its settings, because later steps
        // cast to FundTrendChartConfig.
        if (mChartConfig == null || !(mChartConfig instanceof FundTrendChartConfig)) {
            mChartConfig = new FundTrendChartConfig();

            mChartConfig.region1Row = 4;
            mChartConfig.region2Row = 1;

            mChartConfig.region1LeftPanning = StockGraphicsUtils.dip2px(mContext, 7);
            mChartConfig.region1TopPanning = StockGraphicsUtils.dip2px(mContext, 23);
            mChartConfig.region1RightPanning = StockGraphicsUtils.dip2px(mContext, 7);
            mChartConfig.region2LeftPanning = mChartConfig.region1LeftPanning;
            mChartConfig.region2RightPanning = mChartConfig.region1RightPanning;
            mChartConfig.region2BottomPanning = StockGraphicsUtils.dip2px(mContext, 10);

            // Only a newly built config takes the parent size here; a supplied config gets it just
            // below, and only when its own size is zero.
            mChartConfig.viewWidth = parentWidth;
            mChartConfig.viewHeight = parentHeight;

            mChartConfig.leftColumnWidth = StockGraphicsUtils.dip2px(mContext, 47);
            mChartConfig.leftColumnLeftPadding = StockGraphicsUtils.dip2px(mContext, 0);
            mChartConfig.leftColumnRightPadding = StockGraphicsUtils.dip2px(mContext, 0);
            mChartConfig.leftColumnTopPadding = StockGraphicsUtils.dip2px(mContext, 0);
            mChartConfig.leftColumnBottomPadding = 0;

            mChartConfig.region1OuterHeight = StockGraphicsUtils.dip2px(mContext, 160);

            mChartConfig.regionGapPadding = StockGraphicsUtils.dip2px(mContext, 5);
        }
        // A supplied config with a nonzero size keeps it, so a parent size that has since changed
        // does not reach the layout through this method.
        if (mChartConfig.viewWidth == 0)
            mChartConfig.viewWidth = parentWidth;
        if (mChartConfig.viewHeight == 0)
            mChartConfig.viewHeight = parentHeight;

        if (mChartConfig.colorPositive == 0)
            mChartConfig.colorPositive = ContextCompat.getColor(mContext, R.color.chart_candle_positive);
        if (mChartConfig.colorNegative == 0)
            mChartConfig.colorNegative = ContextCompat.getColor(mContext, R.color.chart_candle_negative);

        if (mChartConfig.colorFullRegion == 0)
            mChartConfig.colorFullRegion = android.R.color.transparent;
        if (mChartConfig.colorRegion1Outer == 0)
            mChartConfig.colorRegion1Outer = android.R.color.transparent;
        if (mChartConfig.colorRegion1Inner == 0)
            mChartConfig.colorRegion1Inner = android.R.color.transparent;

        if (mChartConfig.colorRegion2Outer == 0)
            mChartConfig.colorRegion2Outer = android.R.color.transparent;
        if (mChartConfig.colorRegion2Inner == 0)
            mChartConfig.colorRegion2Inner = android.R.color.transparent;

        // Fetched once and shared as the default for all four grid line colours.
        int gridLineColor = ContextCompat.getColor(mContext, R.color.chart_grid_line_color);
        if (mChartConfig.colorRegion1GridHorizontal == 0)
            mChartConfig.colorRegion1GridHorizontal = gridLineColor;
        if (mChartConfig.colorRegion1GridVertical == 0)
            mChartConfig.colorRegion1GridVertical = gridLineColor;

        if (mChartConfig.colorRegion2GridHorizontal == 0)
            mChartConfig.colorRegion2GridHorizontal = gridLineColor;
        if (mChartConfig.colorRegion2GridVertical == 0)
            mChartConfig.colorRegion2GridVertical = gridLineColor;

        if (mChartConfig.colorRegionLine1 == 0)
            mChartConfig.colorRegionLine1 = ContextCompat.getColor(mContext, R.color.chart_cross_line_color);
        if (mChartConfig.colorRegionLine1Shadow == 0)
            mChartConfig.colorRegionLine1Shadow = ContextCompat.getColor(mContext,
                R.color.chart_minute_line_fitter);

        if (mChartConfig.colorRegion1TextTop == 0)
            mChartConfig.colorRegion1TextTop = ContextCompat.getColor(mContext, R.color.chart_grid_text_color);
        if (mChartConfig.colorRegion1TextLeft == 0)
            mChartConfig.colorRegion1TextLeft = ContextCompat.getColor(mContext, R.color.chart_grid_text_color);
        if (mChartConfig.colorRegion1TextBottom == 0)
            mChartConfig.colorRegion1TextBottom = ContextCompat.getColor(mContext, R.color.chart_grid_text_color);
        if (mChartConfig.colorRegion1TextRight == 0)
            mChartConfig.colorRegion1TextRight = ContextCompat.getColor(mContext, R.color.chart_grid_text_color);

        if (mChartConfig.colorRegion2TextLeft == 0)
            mChartConfig.colorRegion2TextLeft = ContextCompat.getColor(mContext, R.color.chart_grid_text_color);
        if (mChartConfig.colorRegion2TextTop == 0)
            mChartConfig.colorRegion2TextTop = ContextCompat.getColor(mContext, R.color.chart_grid_text_color);
        if (mChartConfig.colorRegion2TextRight == 0)
            mChartConfig.colorRegion2TextRight = ContextCompat.getColor(mContext, R.color.chart_grid_text_color);
        if (mChartConfig.colorRegion2TextBottom == 0)
            mChartConfig.colorRegion2TextBottom = ContextCompat.getColor(mContext, R.color.chart_grid_text_color);

        if (mChartConfig.colorDashAvgLine == 0)
            mChartConfig.colorDashAvgLine = ContextCompat.getColor(mContext, R.color.chart_share_minute_dashavg_color);

        // The text sizes are floats, so anything under 0.1 counts as unset and becomes 10dp in
        // pixels.
        if (mChartConfig.textsizeTop < 0.1)
            mChartConfig.textsizeTop = StockGraphicsUtils.dip2px(mContext, 10);
        if (mChartConfig.textsizeBottom < 0.1)
            mChartConfig.textsizeBottom = StockGraphicsUtils.dip2px(mContext, 10);
        if (mChartConfig.textsizeLeft < 0.1)
            mChartConfig.textsizeLeft = StockGraphicsUtils.dip2px(mContext, 10);
        if (mChartConfig.textsizeRight < 0.1)
            mChartConfig.textsizeRight = StockGraphicsUtils.dip2px(mContext, 10);
    }

    @Override
    public ChartBaseDataModel convert(ChartBizData bizData) {
        if (bizData == null)
            return null;

        LoggerFactory.getTraceLogger().info(TAG, "convert start");
        ChartBaseDataModel baseModel = new ChartBaseDataModel();

        // Must run before prepareToConvertRegion, which reads the view size and paddings from
        // mChartConfig; on a first call without setConfig the config is still null until here.
        checkConfig(bizData.viewWidth, bizData.viewHeight);

        prepareToConvertRegion(baseModel);
        baseModel.rawData = bizData;

        if (mChartConfig.viewHeight > 0 && mChartConfig.viewWidth > 0) {
            convertRegion1Data(bizData, baseModel);
            convertRegion1Grid(bizData, baseModel);
            convertRegion2Data(bizData, baseModel);
            convertRegion2Grid(bizData, baseModel);
            LoggerFactory.getTraceLogger().info(TAG, "convert end");
        }

        return baseModel;
    }

    @Override
    public void convertRegion1Data(ChartBizData bizData, ChartBaseDataModel baseModel) {
        SimpleBizData data = (SimpleBizData) bizData;
        baseModel.region1Model.invisibleRegion = mChartConfig.invisibleRegion1;
        // The model is given the converter's own rectangle objects. The prepare methods update
        // them in place on every convert, so a model from an earlier call sees the later layout.
        baseModel.fullRegionRect = mFullRegionContentRect;
        baseModel.region1Model.outerRect = mRegion1ContentRect;
        baseModel.region1Model.innerRect = mRegion1InnerRect;

        baseModel.region1Model.config.leftPanning = mChartConfig.region1LeftPanning;
        baseModel.region1Model.config.topPanning = mChartConfig.region1TopPanning;
        baseModel.region1Model.config.rightPanning = mChartConfig.region1RightPanning;
        baseModel.region1Model.config.bottomPanning = mChartConfig.region1BottomPanning;
        baseModel.region1Model.config.colorGridHorizontol = mChartConfig.colorRegion1GridHorizontal;
        baseModel.region1Model.config.alphaGridHorizontal = mChartConfig.alphaRegion1GridHorizontal;
        baseModel.region1Model.config.colorGridVertical = mChartConfig.colorRegion1GridVertical;
        baseModel.region1Model.config.alphaGridVertical = mChartConfig.alphaRegion1GridVertical;
        baseModel.region1Model.config.leftPanelWidth = mChartConfig.leftColumnWidth;
        baseModel.region1Model.config.leftPanningLeftContent = mChartConfig.leftColumnLeftPadding;
        baseModel.region1Model.config.topPanningLeftContent = mChartConfig.leftColumnTopPadding;
        baseModel.region1Model.config.rightPanningLeftContent = mChartConfig.leftColumnRightPadding;
        baseModel.region1Model.config.bottomPanningLeftContent = mChartConfig.leftColumnBottomPadding;
        baseModel.region1Model.config.candlePanelHeightLeftContent = mChartConfig.leftColumnHeight;
        baseModel.region1Model.config.row = mChartConfig.region1Row;

        baseModel.colorFullRegionRect = mChartConfig.colorFullRegion;
        baseModel.region1Model.colorOuterRect = mChartConfig.colorRegion1Outer;
        baseModel.region1Model.colorInnerRect = mChartConfig.colorRegion1Inner;

        baseModel.region1Model.config.colorTextLeft = mChartConfig.colorRegion1TextLeft;
        baseModel.region1Model.config.colorTextTop = mChartConfig.colorRegion1TextTop;
        baseModel.region1Model.config.colorTextRight = mChartConfig.colorRegion1TextRight;
        baseModel.region1Model.config.colorTextBottom = mChartConfig.colorRegion1TextBottom;

        // The point count comes from the first line only; other lines are placed with the same x
        // spacing whatever their length.
        if (data != null && data.lineRegion1Models != null && data.lineRegion1Models.size() > 0) {
            // 分时线点个数
            int realPointNum = data.lineRegion1Models.get(0).linePointModels.size();
            // The range starts from the first line and is widened by every line. For example,
            // lines with max/min 10/4 and 12/6 give a range of 12/4.
            baseModel.region1Model.maxMinPoint.max = data.lineRegion1Models.get(0).max;
            baseModel.region1Model.maxMinPoint.min = data.lineRegion1Models.get(0).min;
            for (BizLineModel line : data.lineRegion1Models) {
                if (line.max > baseModel.region1Model.maxMinPoint.max) {
                    baseModel.region1Model.maxMinPoint.max = line.max;
                }
                if (line.min < baseModel.region1Model.maxMinPoint.min) {
                    baseModel.region1Model.maxMinPoint.min = line.min;
                }
            }

            // Half the pixel width per point, measured inside the side paddings and the left
            // column. For example, width 360, paddings 7 and 7, column 47 and 100 points give
            // 299/200 = 1.495. The guard avoids dividing by zero when the first line is empty.
            if (realPointNum > 0) {
                baseModel.region1Model.unit = (mRegion1OuterRectF.width() - mChartConfig.region1RightPanning
                    - mChartConfig.region1LeftPanning - mChartConfig.leftColumnWidth) / (realPointNum * 2);
            }

            baseModel.region1Model.config.drawingNum = realPointNum;
            baseModel.drawingNum = realPointNum;

            FundTrendChartConfig config = (FundTrendChartConfig) mChartConfig;
            // A zero fixTotalPoint is set to this call's count and kept on the shared config, so
            // later converts and region 2 keep that spacing. For example, a fixed total of 241
            // with 120 points fills about half the width.
            if (config.fixTotalPoint == 0)
                config.fixTotalPoint = realPointNum;

            // Fallback palette for lines whose fillColor is 0, picked by j % 3, so a fourth line
            // reuses the first colour.
            int colors[] = new int[] {
                    ContextCompat.getColor(mContext, R.color.chart_region1_line_1_color),
                    ContextCompat.getColor(mContext, R.color.chart_region1_line_2_color),
                    ContextCompat.getColor(mContext, R.color.chart_region1_line_3_color)
            };

            // 转换为y点的比例
            float scaleY = baseModel.region1Model.maxMinPoint.max - baseModel.region1Model.maxMinPoint.min;
            // Pixels per value unit over the inner height minus both insets. For example, inner
            // height 200, inset 10 and range 12..4 give 180/8 = 22.5. Flat data, where max equals
            // min, gives 0, so every point sits on the top inset line.
            if (scaleY > 0) {
                scaleY = (mRegion1InnerRect.bottom - mRegion1InnerRect.top - topBottomPadding * 2) / scaleY;
            } else {
                scaleY = 0;
            }

            for (int j = 0; j < data.lineRegion1Models.size(); j++) {
                BizLineModel line = data.lineRegion1Models.get(j);

                // 画线
                LineModel lineModel = new LineModel();
                lineModel.name = line.name;
                lineModel.fillColor = line.fillColor;
                lineModel.lineWidth = StockGraphicsUtils.dip2px(mContext, 1);
                if (lineModel.fillColor == 0)
                    lineModel.fillColor = colors[j % 3];

                // Each point's x is the inner left edge plus i times inner width/(fixTotalPoint -
                // 1). For example, width 300 with 241 total points gives 1.25 px per point, and
                // only the fixed total, not the line length, sets the spacing.
                for (int i = 0; i < line.linePointModels.size(); i++) {
                    // x轴
                    float axisX = mRegion1InnerRect.left + i * ((mRegion1InnerRect.right - mRegion1InnerRect.left) / (float) (config.fixTotalPoint - 1));
                    // y轴
                    PointModel pointModel = new PointModel();
                    pointModel.axisX = axisX;
                    pointModel.value = line.linePointModels.get(i).value;
                    pointModel.data = line.linePointModels.get(i).data;
                    pointModel.timestamp = line.linePointModels.get(i).timestamp;
                    // The y axis is inverted: max maps to top plus inset and min to bottom minus
                    // inset. For example, value 8, max 12, scale 22.5, top 23 and inset 10 give
                    // 22.5*4 + 23 + 10 = 123.
                    pointModel.axisY = (scaleY * (baseModel.region1Model.maxMinPoint.max -
                            line.linePointModels.get(i).value)) + mRegion1InnerRect.top + topBottomPadding;

                    lineModel.points.add(pointModel);
                }
                baseModel.region1Model.lineList.add(lineModel);
            }
        }
    }

    @Override
    public void convertRegion1Grid(ChartBizData bizData, ChartBaseDataModel baseModel) {
        convertRegion1GridHorizontol(bizData, baseModel);
        convertRegion1LeftLabel(bizData, baseModel);
        convertRegion1TopLabel(bizData, baseModel);
    }

    protected void convertRegion1GridHorizontol(ChartBizData bizData, ChartBaseDataModel baseModel) {
        // Int arithmetic, truncated before it becomes a float: height 137 with inset 10 and 4 rows
        // gives 117/4 = 29, not 29.25. The row count must be nonzero, or the int division throws.
        float deltaY = (baseModel.region1Model.innerRect.height() - topBottomPadding * 2) / baseModel.region1Model.config.row;
        // row + 1 lines bound the row bands, from top plus inset down in deltaY steps.
        for (int i = 0; i < baseModel.region1Model.config.row + 1; i++) {
            LineModel lineModel = new LineModel();
            lineModel.fillColor = baseModel.region1Model.config.colorGridHorizontol;
            lineModel.alpha = baseModel.region1Model.config.alphaGridHorizontal;

            PointModel startPoint = new PointModel();
            PointModel endPoint = new PointModel();
            startPoint.axisX = baseModel.region1Model.innerRect.left;
            startPoint.axisY = baseModel.region1Model.innerRect.top + topBottomPadding + deltaY * i;
            endPoint.axisX = baseModel.region1Model.innerRect.right;
            endPoint.axisY = startPoint.axisY;

            lineModel.points.add(startPoint);
            lineModel.points.add(endPoint);

            baseModel.region1Model.regionGridModel.horizontalLineModels.add(lineModel);
        }

        // When this flag is set, adds a horizontal line along the inner top edge, half a pixel
        // down, without setting alpha.
        if (mChartConfig.drawVerticalGridInTopPadding) {
            LineModel lineModel = new LineModel();
            lineModel.fillColor = baseModel.region1Model.config.colorGridHorizontol;

            PointModel startPoint = new PointModel();
            PointModel endPoint = new PointModel();
            startPoint.axisX = baseModel.region1Model.innerRect.left;
            startPoint.axisY = baseModel.region1Model.innerRect.top + 0.5f;
            endPoint.axisX = baseModel.region1Model.innerRect.right;
            endPoint.axisY = startPoint.axisY;

            lineModel.points.add(startPoint);
            lineModel.points.add(endPoint);

            baseModel.region1Model.regionGridModel.horizontalLineModels.add(lineModel);
        }
        // The same flag also adds a line along the inner bottom edge, again without alpha.
        if (mChartConfig.drawVerticalGridInTopPadding) {
            LineModel lineModel = new LineModel();
            lineModel.fillColor = baseModel.region1Model.config.colorGridHorizontol;

            PointModel startPoint = new PointModel();
            PointModel endPoint = new PointModel();
            startPoint.axisX = baseModel.region1Model.innerRect.left;
            startPoint.axisY = baseModel.region1Model.innerRect.bottom;
            endPoint.axisX = baseModel.region1Model.innerRect.right;
            endPoint.axisY = startPoint.axisY;

            lineModel.points.add(startPoint);
            lineModel.points.add(endPoint);

            baseModel.region1Model.regionGridModel.horizontalLineModels.add(lineModel);
        }
    }

    /**
     * Makes row + 1 value labels, from max down to min in equal steps, formatted by
     * getRegion1MarketNum. For example, max 12, min 4 and 4 rows give 12, 10, 8, 6, 4.
     */
    protected void convertRegion1LeftLabel(ChartBizData bizData, ChartBaseDataModel baseModel) {
        Paint labelPaint = new Paint();
        labelPaint.setTextSize(mChartConfig.textsizeLeft);

        FundTrendChartConfig config = (FundTrendChartConfig) mChartConfig;
        int realHeight = baseModel.region1Model.innerRect.height() - topBottomPadding * 2;

        int rows = baseModel.region1Model.config.row + 1;

        // Same truncated int division as the horizontal grid, so the labels step in the same whole
        // pixels as the grid lines.
        float deltaY = realHeight / baseModel.region1Model.config.row;
        float deltaPrice = (baseModel.region1Model.maxMinPoint.max - baseModel.region1Model.maxMinPoint.min) /
                (float) (rows - 1);
        for (int i = 0; i < rows; i++) {
            String text = mFormatter.getRegion1MarketNum(baseModel.region1Model.maxMinPoint.max - i * deltaPrice);
            // Reset for each label because adaptText may have shrunk the paint for the previous
            // label, and it leaves the paint untouched on empty text.
            labelPaint.setTextSize(mChartConfig.textsizeLeft);

            float x;
            float y;
            // In inner mode labels sit inside the plot at its left edge. The first hangs below the
            // top by its text height, and the last sits above the bottom. The middle ones are at
            // top + i*deltaY minus 3dp, without the inset the grid lines use.
            if (config.isLeftTextInner) {
                x = mRegion1InnerRect.left + mChartConfig.gridLeftTextLeftPadding;
                if (i == 0) {
                    y = baseModel.region1Model.innerRect.top + StockGraphicsUtils.calcTextHeight(labelPaint, text) + mChartConfig.gridLeftTextTopPadding;
                } else if (i == rows - 1) {
                    y = baseModel.region1Model.innerRect.bottom - mChartConfig.gridLeftTextBottomPadding;
                } else {
                    y = baseModel.region1Model.innerRect.top + i * deltaY - StockGraphicsUtils.dip2px(mContext, 3);
                }
            } else {
                // In outer mode the text is fitted from 12dp down to 5dp into the left column,
                // leaving 8dp, then right-aligned 5dp from the column edge. Middle labels are
                // centred on their grid line by adding half the text height to the baseline.
                adaptText(text, StockGraphicsUtils.dip2px(mContext, 8), 12, 5, labelPaint, baseModel.region1Model.config.leftPanelWidth);
                x = baseModel.region1Model.config.leftPanelWidth - StockGraphicsUtils.calcTextWidth(labelPaint, text) - StockGraphicsUtils.dip2px(mContext, 5);
                if (i == 0) {
                    y = baseModel.region1Model.innerRect.top + StockGraphicsUtils.calcTextHeight(labelPaint, text) + mChartConfig.gridLeftTextTopPadding;
                } else if (i == rows - 1) {
                    y = baseModel.region1Model.innerRect.bottom - mChartConfig.gridLeftTextBottomPadding;
                } else {
                    y = baseModel.region1Model.innerRect.top + topBottomPadding + i * deltaY + StockGraphicsUtils.calcTextHeight(labelPaint, text) / 2;
                }
            }

            LabelModel labelModel = new LabelModel();
            labelModel.axisX = x;
            labelModel.axisY = y;
            labelModel.textColor = baseModel.region1Model.config.colorTextLeft;
            labelModel.text = text;
            // Stores the pixel size the paint ended with, truncated to an int, so the drawn text
            // matches the measured one.
            labelModel.textSize = (int) labelPaint.getTextSize();

            baseModel.region1Model.regionGridModel.leftLabelModels.add(labelModel);
        }
    }

    /**
     * Places each region 1 line's name as a legend in the band above the inner rectangle. Each
     * line gets one equal slot, and the name is centred in it: width 360 with 3 lines gives
     * centres at 60, 180 and 300. There is no null check here, so lineRegion1Models must be
     * non-null; an empty list adds nothing.
     */
    protected void convertRegion1TopLabel(ChartBizData bizData, ChartBaseDataModel baseModel) {
        SimpleBizData data = (SimpleBizData) bizData;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(mChartConfig.textsizeTop);

        // Half the gap between the outer and inner top; adding half the text height below puts the
        // text's centre there.
        float y = (baseModel.region1Model.innerRect.top - baseModel.region1Model.outerRect.top) / 2;
        int size = data.lineRegion1Models.size();
        for (int i = 0; i < size; i++) {
            BizLineModel model = data.lineRegion1Models.get(i);
            LabelModel label = new LabelModel();
            label.text = model.name;
            label.axisX = i * mRegion1OuterRectF.width() / size + mRegion1OuterRectF.width() / (size * 2)
                    - StockGraphicsUtils.calcTextWidth(paint, label.text) / 2;
            label.axisY = StockGraphicsUtils.calcTextHeight(paint, label.text) / 2 + y;
            label.textSize = (int) paint.getTextSize();
            label.textColor = baseModel.region1Model.config.colorTextTop;

            baseModel.region1Model.regionGridModel.topLabelModels.add(label);
        }
    }


    @Override
    public void convertRegion2Data(ChartBizData bizData, ChartBaseDataModel baseModel) {
        SimpleBizData data = (SimpleBizData) bizData;
        // 外矩形控制量
        baseModel.region2Model.colorOuterRect = mChartConfig.colorRegion2Outer;
        // 内矩形控制量
        baseModel.region2Model.colorInnerRect = mChartConfig.colorRegion2Inner;
        baseModel.region2Model.config.colorTextLeft = mChartConfig.colorRegion2TextLeft;
        baseModel.region2Model.config.colorTextTop = mChartConfig.colorRegion2TextTop;
        baseModel.region2Model.config.colorTextRight = mChartConfig.colorRegion2TextRight;
        baseModel.region2Model.config.colorTextBottom = mChartConfig.colorRegion2TextBottom;
        baseModel.region2Model.config.row = mChartConfig.region2Row;
        // 尺寸控制量
        baseModel.region2Model.outerRect = mRegion2OuterRect;
        baseModel.region2Model.innerRect = mRegion2InnerRect;
        baseModel.region2Model.invisibleRegion = mChartConfig.invisibleRegion2;
        baseModel.region2Model.config.leftPanelWidth = mChartConfig.leftColumnWidth;
        baseModel.region2Model.config.leftPanning = mChartConfig.region2LeftPanning;
        baseModel.region2Model.config.topPanning = mChartConfig.region2TopPanning;
        baseModel.region2Model.config.rightPanning = mChartConfig.region2RightPanning;
        baseModel.region2Model.config.bottomPanning = mChartConfig.region2BottomPanning;
        baseModel.region2Model.config.colorGridHorizontol = mChartConfig.colorRegion2GridHorizontal;
        baseModel.region2Model.config.colorGridVertical = mChartConfig.colorRegion2GridVertical;

        if (data != null && data.lineRegion2Models != null && data.lineRegion2Models.size() > 0) {
            // 分时线点个数
            int realPointNum = data.lineRegion2Models.get(0).linePointModels.size();
            baseModel.region2Model.maxMinPoint.max = data.lineRegion2Models.get(0).max;
            baseModel.region2Model.maxMinPoint.min = data.lineRegion2Models.get(0).min;
            for (BizLineModel line : data.lineRegion2Models) {
                if (line.max > baseModel.region2Model.maxMinPoint.max) {
                    baseModel.region2Model.maxMinPoint.max = line.max;
                }
                if (line.min < baseModel.region2Model.maxMinPoint.min) {
                    baseModel.region2Model.maxMinPoint.min = line.min;
                }
            }

            // Region 1 usually sets fixTotalPoint first, so when both regions have data, region 2
            // spaces its points by region 1's count.
            FundTrendChartConfig config = (FundTrendChartConfig) mChartConfig;
            if (config.fixTotalPoint == 0)
                config.fixTotalPoint = realPointNum;

            // Unlike region 1 there is no zero-count guard here. An empty first line makes this a
            // float division by zero, which gives Infinity rather than an exception.
            baseModel.region2Model.unit = (mRegion2OuterRectF.width() - mChartConfig.region2RightPanning -
                    mChartConfig.region2LeftPanning - mChartConfig.leftColumnWidth) / (realPointNum * 2);
            baseModel.region2Model.config.drawingNum = realPointNum;

            // 转换为y点的比例
            float scale = baseModel.region2Model.maxMinPoint.max - baseModel.region2Model.maxMinPoint.min;
            // Pixels per value unit across the whole inner height; a flat range gives 0, so every
            // point lies on the bottom edge.
            if (scale > 0) {
                scale = (mRegion2InnerRect.bottom - mRegion2InnerRect.top) / scale;
            } else {
                scale = 0;
            }

            for (int j = 0; j < data.lineRegion2Models.size(); j++) {
                BizLineModel line = data.lineRegion2Models.get(j);

                // 画线
                LineModel lineModel = new LineModel();
                lineModel.name = line.name;
                lineModel.fillColor = line.fillColor;
                lineModel.lineWidth = StockGraphicsUtils.dip2px(mContext, 1);

                for (int i = 0; i < line.linePointModels.size(); i++) {
                    // x轴
                    float axisX = mRegion2InnerRect.left + i * ((mRegion2InnerRect.right - mRegion2InnerRect.left) / (float) (config.fixTotalPoint - 1));
                    // y轴
                    PointModel pointModel = new PointModel();
                    pointModel.axisX = axisX;
                    pointModel.value = line.linePointModels.get(i).value;
                    pointModel.data = line.linePointModels.get(i).data;
                    pointModel.timestamp = line.linePointModels.get(i).timestamp;
                    // Measured up from the bottom: min lands on the bottom edge and max on the
                    // top. For example, bottom 360, min 0, max 1000 and height 60 give a scale of
                    // 0.06, and value 250 maps to 345.
                    pointModel.axisY = mRegion2InnerRect.bottom -
                            (line.linePointModels.get(i).value - baseModel.region2Model.maxMinPoint.min) * scale;

                    lineModel.points.add(pointModel);
                }
                baseModel.region2Model.lineList.add(lineModel);
            }
        }
    }

    @Override
    public void convertRegion2Grid(ChartBizData bizData, ChartBaseDataModel baseModel) {
        convertRegion2GridHorizontol(baseModel);
        convertRegion2GridLeftLabel(bizData, baseModel);
        convertVolShadow(baseModel);
        convertRegionGridVerticalAndBottomLabel(bizData, baseModel);
    }

    protected void convertRegion2GridHorizontol(ChartBaseDataModel baseModel) {

    }

    /**
     * With no region 2 lines and region 2 visible, adds a single "0" label at the top. With lines,
     * adds the formatted max value and its unit.
     */
    protected void convertRegion2GridLeftLabel(ChartBizData bizData, ChartBaseDataModel baseModel) {
        if (baseModel.region2Model.lineList.size() <= 0) {
            if (!this.mChartConfig.invisibleRegion2) {
                Paint paint = new Paint();
                paint.setTextSize(this.mChartConfig.textsizeLeft);

                float y;
                float x;
                if (((FundTrendChartConfig) this.mChartConfig).isLeftTextInner) {
                    x = baseModel.region2Model.innerRect.left + StockGraphicsUtils.dip2px(mContext, 7);
                    y = baseModel.region2Model.innerRect.top + StockGraphicsUtils.calcTextHeight(paint, "0") + StockGraphicsUtils.dip2px(mContext, 7);
                } else {
                    x = baseModel.region2Model.config.leftPanelWidth - StockGraphicsUtils.calcTextWidth(paint, "0") - StockGraphicsUtils.dip2px(mContext, 5);
                    y = baseModel.region2Model.innerRect.top + StockGraphicsUtils.calcTextHeight(paint, "0");
                }

                LabelModel labelModel = new LabelModel();
                labelModel.axisX = x;
                labelModel.axisY = y;
                labelModel.textColor = baseModel.region2Model.config.colorTextLeft;
                labelModel.text = "0";
                labelModel.textSize = (int) paint.getTextSize();

                baseModel.region2Model.regionGridModel.leftLabelModels.add(labelModel);
            }
        } else {
            // 位置信息
            Paint paint = new Paint();
            float y;
            float x;

            // The value and unit below are both formatted from the String.valueOf form of the
            // float max.
            String volValue = mFormatter.getRegion2MarkValue(String.valueOf(baseModel.region2Model.maxMinPoint.max));
            // The paint is new, so fitting starts at 12dp; textsizeLeft does not apply to this
            // value label.
            adaptText(volValue, StockGraphicsUtils.dip2px(mContext, 8), 12, 5, paint, baseModel.region2Model.config.leftPanelWidth);

            if (((FundTrendChartConfig) this.mChartConfig).isLeftTextInner) {
                x = baseModel.region2Model.innerRect.left + StockGraphicsUtils.dip2px(mContext, 7);
                y = baseModel.region2Model.innerRect.top + StockGraphicsUtils.calcTextHeight(paint, volValue) + StockGraphicsUtils.dip2px(mContext, 7);
            } else {
                x = baseModel.region2Model.config.leftPanelWidth - StockGraphicsUtils.calcTextWidth(paint, volValue) - StockGraphicsUtils.dip2px(mContext, 5);
                y = baseModel.region2Model.innerRect.top + StockGraphicsUtils.calcTextHeight(paint, volValue);
            }

            LabelModel labelModel = new LabelModel();
            labelModel.axisX = x;
            labelModel.axisY = y;
            labelModel.textColor = baseModel.region2Model.config.colorTextLeft;
            labelModel.text = volValue;
            labelModel.textSize = (int) paint.getTextSize();

            baseModel.region2Model.regionGridModel.leftLabelModels.add(labelModel);

            // 单位标识
            paint.setTextSize(this.mChartConfig.textsizeLeft);
            LabelModel unitLabelModel = new LabelModel();
            String unit = mFormatter.getRegion2MarkUnit(String.valueOf(baseModel.region2Model.maxMinPoint.max));

            // In inner mode the unit is appended to the value label's text. This shows because
            // that same label object is already in the list.
            if (((FundTrendChartConfig) this.mChartConfig).isLeftTextInner) {
                labelModel.text = labelModel.text + unit;
            } else {
                // In outer mode the unit is right-aligned in the left column, with its baseline
                // 2dp above region 2's inner bottom.
                float unitX = baseModel.region2Model.config.leftPanelWidth - StockGraphicsUtils.calcTextWidth(paint, unit) - StockGraphicsUtils.dip2px(mContext, 5);
                float unitY = baseModel.region2Model.innerRect.bottom - StockGraphicsUtils.dip2px(mContext, 2);
                unitLabelModel.axisX = unitX;
                unitLabelModel.axisY = unitY;
                unitLabelModel.textColor = baseModel.region2Model.config.colorTextLeft;
                unitLabelModel.text = unit;
                unitLabelModel.textSize = (int) paint.getTextSize();

                baseModel.region2Model.regionGridModel.leftLabelModels.add(unitLabelModel);
            }

        }
    }

    /**
     * Adds column + 1 vertical grid lines at evenly spaced x across region 1's inner width, with a
     * copy at the same x in region 2 when that region is visible. It then adds two full-height
     * region 1 lines at x = 0 and x = viewWidth, followed by the bottom time labels.
     */
    protected void convertRegionGridVerticalAndBottomLabel(ChartBizData bizData, ChartBaseDataModel baseModel) {
        for (int i = 0; i < mChartConfig.column + 1; i++) {
            // For example, inner left 54, width 299 and 4 columns give x = 54, 128.75, 203.5,
            // 278.25, 353.
            float x = mRegion1InnerRect.left + i * mRegion1InnerRect.width() / (float) mChartConfig.column;
            // In inner-text mode the first and last edge lines are skipped unless the matching
            // force flag is set; in outer mode every position is drawn.
            if ((i <= 0 || i >= mChartConfig.column) && ((FundTrendChartConfig) mChartConfig).isLeftTextInner &&
                    !(((FundTrendChartConfig) mChartConfig).forceDrawFirstVerticalGridLine && i == 0) &&
                    !(((FundTrendChartConfig) mChartConfig).forceDrawLastVerticalGridline && i == mChartConfig.column))
                continue;

            LineModel lineModel = new LineModel();
            lineModel.fillColor = baseModel.region1Model.config.colorGridVertical;
            lineModel.lineWidth = StockGraphicsUtils.dip2px(mContext, 0.5f);

            PointModel start = new PointModel();
            PointModel end = new PointModel();
            start.axisX = x;
            start.axisY = baseModel.region1Model.innerRect.top;
            end.axisX = start.axisX;
            end.axisY = baseModel.region1Model.innerRect.bottom;

            lineModel.points.add(start);
            lineModel.points.add(end);

            baseModel.region1Model.regionGridModel.verticalLineModels.add(lineModel);

            // The region 2 copy spans only region 2's inner top to bottom.
            if (!this.mChartConfig.invisibleRegion2) {
                LineModel lineModel2 = new LineModel();
                lineModel2.fillColor = baseModel.region2Model.config.colorGridVertical;
                lineModel2.lineWidth = StockGraphicsUtils.dip2px(mContext, 0.5f);

                PointModel start2 = new PointModel();
                PointModel end2 = new PointModel();
                start2.axisX = x;
                end2.axisX = start2.axisX;
                start2.axisY = baseModel.region2Model.innerRect.top;
                end2.axisY = baseModel.region2Model.innerRect.bottom;

                lineModel2.points.add(start2);
                lineModel2.points.add(end2);
                baseModel.region2Model.regionGridModel.verticalLineModels.add(lineModel2);
            }
        }

        // These two edge lines are always added, whatever isLeftTextInner and the force flags say.
        LineModel lineModel = new LineModel();
        lineModel.fillColor = baseModel.region1Model.config.colorGridVertical;
        lineModel.lineWidth = StockGraphicsUtils.dip2px(mContext, 0.5f);

        PointModel start = new PointModel();
        PointModel end = new PointModel();
        start.axisX = 0;
        start.axisY = baseModel.region1Model.innerRect.top;
        end.axisX = start.axisX;
        end.axisY = baseModel.region1Model.innerRect.bottom;

        lineModel.points.add(start);
        lineModel.points.add(end);

        baseModel.region1Model.regionGridModel.verticalLineModels.add(lineModel);

        LineModel lineModel1 = new LineModel();
        lineModel1.fillColor = baseModel.region1Model.config.colorGridVertical;
        lineModel1.lineWidth = StockGraphicsUtils.dip2px(mContext, 0.5f);
        PointModel start1 = new PointModel();
        PointModel end1 = new PointModel();
        start1.axisX = mChartConfig.viewWidth;
        start1.axisY = baseModel.region1Model.innerRect.top;
        end1.axisX = start1.axisX;
        end1.axisY = baseModel.region1Model.innerRect.bottom;

        lineModel1.points.add(start1);
        lineModel1.points.add(end1);

        baseModel.region1Model.regionGridModel.verticalLineModels.add(lineModel1);

        // Runs only when region 1 had points, because it reads the first region 1 line's point
        // data.
        if (baseModel.region1Model.config.drawingNum > 0) {
            // 画X刻度底部标签
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextSize(mChartConfig.textsizeBottom);
            paint.setStyle(Paint.Style.FILL);

            // Points per column. For example, 242 points and 4 columns give 60.5, so the labels
            // use indexes 0, 60, 121, 181 and 242, with 242 clamped to 241.
            float part = baseModel.region1Model.config.drawingNum / (float) mChartConfig.column;

            for (int j = 0; j < mChartConfig.column + 1; j++) {
                int index = (int) (part * j);
                if (index >= baseModel.region1Model.config.drawingNum) index = baseModel.region1Model.config.drawingNum - 1;
                // Each label's text is the data string of the chosen point, turned into a time
                // label by FundFormatter.
                String text = baseModel.region1Model.lineList.get(0).points.get(index).data;

                LabelModel labelModel = new LabelModel();
                labelModel.text = ((FundFormatter) mFormatter).getTimeLabel(text, false);

                // x坐标,不同列 所对应的x坐标
                labelModel.axisX = mRegion1InnerRect.left + j * mRegion1InnerRect.width() / (float) mChartConfig.column;

                // The first label starts at the left edge, middle labels are centred on their grid
                // line, and the last is right-aligned so it ends at the right edge.
                if (j > 0 && j < mChartConfig.column) {
                    // 中间部分居中
                    labelModel.axisX -= (float) (StockGraphicsUtils.calcTextWidth(paint, labelModel.text) / 2);
                }
                // 最后一列右对齐
                if (j == mChartConfig.column) {
                    labelModel.axisX -= StockGraphicsUtils.calcTextWidth(paint, labelModel.text);
                }

                // Uses region 2's bottom text colour even when the label goes under region 1.
                labelModel.textColor = baseModel.region2Model.config.colorTextBottom;
                labelModel.textSize = (int) paint.getTextSize();

                // Labels go under region 1 when region 2 has no lines, otherwise under region 2.
                // Both cases use region1BottomTextTopPadding.
                if (baseModel.region2Model.lineList.size() <= 0) {
                    labelModel.axisY = mRegion1InnerRect.bottom + StockGraphicsUtils.calcTextHeight(paint, labelModel.text) +
                            mChartConfig.region1BottomTextTopPadding;

                    baseModel.region1Model.regionGridModel.bottomLabelModels.add(labelModel);
                } else {
                    labelModel.axisY = mRegion2InnerRect.bottom + StockGraphicsUtils.calcTextHeight(paint, labelModel.text) +
                            mChartConfig.region1BottomTextTopPadding;

                    baseModel.region2Model.regionGridModel.bottomLabelModels.add(labelModel);
                }
            }
        }
    }

    protected void convertVolShadow(ChartBaseDataModel baseModel) {

    }

    public float getAvg() {
        return mAvg;
    }

    /**
     * The full region is the whole view, from the origin.
     */
    public void prepareFullRegionRect(int parentWidth, int parentHeight) {
        mFullRegionContentRect.set(0, 0, parentWidth, parentHeight);
    }

    /**
     * Must run after prepareRegion1OuterRect, since it reads the content rect. The top uses
     * region1TopPanning directly because region 1 starts at y = 0, and the left edge also skips
     * the left column.
     */
    public void prepareRegion1InnerRect() {
        LoggerFactory.getTraceLogger().info(TAG, "prepareRegion1InnerRect");

        mRegion1InnerRect.top = mChartConfig.region1TopPanning;
        mRegion1InnerRect.left = mChartConfig.region1LeftPanning + mChartConfig.leftColumnWidth;
        mRegion1InnerRect.right = mRegion1ContentRect.right - mChartConfig.region1RightPanning;
        mRegion1InnerRect.bottom = mRegion1ContentRect.bottom - mChartConfig.region1BottomPanning;
    }

    /**
     * Takes region1OuterHeight when it is positive. Otherwise it takes the whole parent height
     * when region 2 is hidden, or two thirds when it is shown: 300 gives 200 in int arithmetic. A
     * config built by checkConfig always sets 160dp, so the fallback applies only to supplied
     * configs.
     */
    public void prepareRegion1OuterRect(int parentWidth, int parentHeight) {
        LoggerFactory.getTraceLogger().info(TAG, "prepareRegion1OuterRect");
        int region1Height;
        if (mChartConfig.invisibleRegion2) {
            if (mChartConfig.region1OuterHeight > 0) {
                region1Height = mChartConfig.region1OuterHeight;
            } else {
                region1Height = parentHeight;
            }
        } else {
            if (mChartConfig.region1OuterHeight > 0) {
                region1Height = mChartConfig.region1OuterHeight;
            } else {
                region1Height = parentHeight * 2 / 3;
            }
        }
        mRegion1OuterRectF.set(0, 0, parentWidth, region1Height);

        // Copies the float rect into the int rect the other steps use, truncating each edge.
        mRegion1ContentRect.left = (int) mRegion1OuterRectF.left;
        mRegion1ContentRect.top = (int) mRegion1OuterRectF.top;
        mRegion1ContentRect.right = (int) mRegion1OuterRectF.right;
        mRegion1ContentRect.bottom = (int) mRegion1OuterRectF.bottom;
    }

    public void prepareRegion2InnerRect() {
        LoggerFactory.getTraceLogger().info(TAG, "prepareRegion2InnerRect");
        // A hidden region 2 gets a zero rectangle, so its labels and lines collapse to the origin.
        if (mChartConfig.invisibleRegion2) {
            mRegion2InnerRect.top = 0;
            mRegion2InnerRect.left = 0;
            mRegion2InnerRect.right = 0;
            mRegion2InnerRect.bottom = 0;
        } else {
            mRegion2InnerRect.top = mRegion2OuterRect.top + mChartConfig.region2TopPanning;
            mRegion2InnerRect.left = mChartConfig.region2LeftPanning + mChartConfig.leftColumnWidth;
            mRegion2InnerRect.right = mRegion2OuterRect.right - mChartConfig.region2RightPanning;
            mRegion2InnerRect.bottom = mRegion2OuterRect.bottom - mChartConfig.region2BottomPanning;
        }
    }

    /**
     * There are three cases. A hidden region 1 gives region 2 the whole view. A hidden region 2
     * zeroes only the float rect and leaves the int rect as it was. Otherwise region 2 runs from
     * regionGapPadding below region 1 to the view bottom, so region 1 bottom 480 with gap 15 gives
     * top 495. It must run after prepareRegion1OuterRect.
     */
    public void prepareRegion2OuterRect(int parentWidth, int parentHeight) {
        LoggerFactory.getTraceLogger().info(TAG, "prepareRegion2OuterRect");
        if (mChartConfig.invisibleRegion1) {
            mRegion2OuterRectF.set(0, 0, parentWidth, parentHeight);

            mRegion2OuterRect.left = (int) mRegion2OuterRectF.left;
            mRegion2OuterRect.top = (int) mRegion2OuterRectF.top;
            mRegion2OuterRect.right = (int) mRegion2OuterRectF.right;
            mRegion2OuterRect.bottom = (int) mRegion2OuterRectF.bottom;
        } else if (mChartConfig.invisibleRegion2) {
            mRegion2OuterRectF.set(0, 0, 0, 0);
        } else {
            mRegion2OuterRect.top = mChartConfig.regionGapPadding + mRegion1ContentRect.bottom;
            mRegion2OuterRect.left = 0;
            mRegion2OuterRect.right = parentWidth;
            mRegion2OuterRect.bottom = parentHeight;
            mRegion2OuterRectF.set(mRegion2OuterRect);
        }
    }

    @Override
    public void prepareToConvertRegion(ChartBaseDataModel baseModel) {
        prepareFullRegionRect(mChartConfig.viewWidth, mChartConfig.viewHeight);
        prepareRegion1OuterRect(mChartConfig.viewWidth, mChartConfig.viewHeight);
        prepareRegion1InnerRect();
        prepareRegion2OuterRect(mChartConfig.viewWidth, mChartConfig.viewHeight);
        prepareRegion2InnerRect();

        baseModel.isHorizontal = mChartConfig.isHorizontal;
        baseModel.isNight = mChartConfig.isNight;
        baseModel.viewWidth = mChartConfig.viewWidth;
        baseModel.viewHeight = mChartConfig.viewHeight;
    }

    public void setAvg(float mAvg) {
        this.mAvg = mAvg;
    }

    @Override
    public void setConfig(ChartConfig config) {
        mChartConfig = config;
    }
}
