/*
 * Adapts the base trend convertor to time-sharing charts by overriding its grid, label and shadow
 * hooks. Each hook appends LineModel and LabelModel entries to the region1 or region2 grid models
 * of a ChartBaseDataModel. The overrides read state held by the base class (mChartConfig,
 * mFormatter, mAvg, topBottomPadding, mRegion1InnerRect, mContext), so that state must be set
 * before the base class invokes them. Region1 gets optional reference lines at mAvg and at the
 * latest plotted price, percent-change labels relative to mAvg, and a shadow of thin vertical bars
 * under the price line. Region2 gets border lines, a lone "0" label when it has no lines, and one
 * colored bar per point. Most overrides assume mChartConfig is a FundTrendChartConfig.
 */
package com.belrovia.wealth.financechart.convert;

import android.content.Context;
import android.graphics.Paint;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.FundTrendChartConfig;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.formatter.TimeSharingFormatter;
import com.belrovia.wealth.financechart.model.biz.ChartBizData;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;
import com.belrovia.wealth.financechart.model.chart.LabelModel;
import com.belrovia.wealth.financechart.model.chart.LineModel;
import com.belrovia.wealth.financechart.model.chart.PointModel;

public class TimeSharingDataConvertor extends BaseTrendDataConvertor {
    private static final String TAG = "TimeSharingDataConvertor";

    /**
     * The TimeSharingFormatter is installed only if the base constructor did not already provide
     * one; convertRegion1LeftLabel casts mFormatter to that type, so it must hold one.
     */
    public TimeSharingDataConvertor(Context context) {
        super(context);
        mContext = context;
        if (!(mFormatter instanceof TimeSharingFormatter)) {
            setFormatter(new TimeSharingFormatter());
        }
    }

    /**
     * 昨收线
     */
    private void convertLastCloseLine(ChartBaseDataModel chartData) {
        // Draws a horizontal line across region1 at the price mAvg. It returns early, adding
        // nothing, when chartData or mChartConfig is null.
        LoggerFactory.getTraceLogger().debug(TAG, "convertLastCloseLine");
        if (chartData == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "convertLastCloseLine->chart data is null, return");
            return;
        }
        if (mChartConfig == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "convertLastCloseLine->chart config is null, return");
            return;
        }

        // 添加昨收线
        float delta = chartData.region1Model.maxMinPoint.max - chartData.region1Model.maxMinPoint.min;
        // Ratio is pixels per price unit over the inner height minus top and bottom padding. For
        // example, height 200, padding 10, max 11 and min 9 give 180/2 = 90; with mAvg 10 the line
        // lands at top + 10 + (11 - 10) * 90 = top + 100.
        float ratio = 0;
        if (delta > 0) {
            ratio = (chartData.region1Model.innerRect.height() - topBottomPadding * 2) / delta;
        }
        LineModel lineModelX = new LineModel();
        lineModelX.fillColor = chartData.region1Model.config.colorGridHorizontol;
        PointModel startPointX = new PointModel();
        PointModel endPointX = new PointModel();
        startPointX.axisX = chartData.region1Model.innerRect.left;
        if (delta > 0) {
            startPointX.axisY = chartData.region1Model.innerRect.top + topBottomPadding +
                (chartData.region1Model.maxMinPoint.max - mAvg) * ratio;
        } else {
            // When max equals min there is no price span to scale by, so the line is centered
            // vertically in the inner rect instead.
            startPointX.axisY = chartData.region1Model.innerRect.top + chartData.region1Model.innerRect.height() / 2f;
        }
        endPointX.axisX = chartData.region1Model.innerRect.right;
        endPointX.axisY = startPointX.axisY;
        lineModelX.points.add(startPointX);
        lineModelX.points.add(endPointX);
        // Horizontal and non-horizontal configurations use different pointsInterval values for the
        // reference line.
        if (mChartConfig.isHorizontal) {
            lineModelX.pointsInterval = 3f / 7f;
        } else {
            lineModelX.pointsInterval = 0.75f;
        }
        // This replaces the grid color assigned a few lines above, so the line is drawn in the
        // config's average-line color.
        lineModelX.fillColor = mChartConfig.colorDashAvgLine;
        // This line goes into horizontalLineModels, while the latest-price line goes into
        // dashHorizontalLineModels.
        chartData.region1Model.regionGridModel.horizontalLineModels.add(lineModelX);
        LoggerFactory.getTraceLogger().debug(TAG, "convertLastCloseLine->add last close line");
    }

    /**
     * 现价线
     */
    private void convertLatestPriceLine(ChartBaseDataModel chartData) {
        // Draws a horizontal line across region1 at the height of the last point of the first
        // region1 line. Because it reuses that point's already computed axisY, region1 lines must
        // be converted before this runs.
        LoggerFactory.getTraceLogger().debug(TAG, "convertLatestPriceLine");
        if (chartData == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "convertLatestPriceLine->chart data is null, return");
            return;
        }
        if (mChartConfig == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "convertLatestPriceLine->chart config is null, return");
            return;
        }

        // 添加现价线
        if (chartData.region1Model.lineList.size() <= 0) {
            LoggerFactory.getTraceLogger().warn(TAG, "convertLatestPriceLine->region1 line size is 0, return");
            return;
        }
        // Only lineList.get(0) is consulted; any other region1 lines do not affect the
        // latest-price height.
        int pointSize = chartData.region1Model.lineList.get(0).points.size();
        if (pointSize <= 0) {
            LoggerFactory.getTraceLogger().warn(TAG, "convertLatestPriceLine->region1 line(0) point size is 0, return");
            return;
        }
        LineModel lineModelX = new LineModel();
        lineModelX.fillColor = chartData.region1Model.config.colorGridHorizontol;
        PointModel startPointX = new PointModel();
        PointModel endPointX = new PointModel();
        startPointX.axisX = chartData.region1Model.innerRect.left;
        startPointX.axisY = chartData.region1Model.lineList.get(0).points.get(pointSize - 1).axisY;
        endPointX.axisX = chartData.region1Model.innerRect.right;
        endPointX.axisY = startPointX.axisY;
        lineModelX.points.add(startPointX);
        lineModelX.points.add(endPointX);
        if (mChartConfig.isHorizontal) {
            lineModelX.pointsInterval = 3f / 7f;
        } else {
            lineModelX.pointsInterval = 0.75f;
        }
        // Without a FundTrendChartConfig the line keeps the region's horizontal grid color.
        if (mChartConfig instanceof FundTrendChartConfig) {
            FundTrendChartConfig config = (FundTrendChartConfig) mChartConfig;
            lineModelX.fillColor = config.colorDashLatestPriceLine;
        }
        chartData.region1Model.regionGridModel.dashHorizontalLineModels.add(lineModelX);
        LoggerFactory.getTraceLogger().debug(TAG, "convertLatestPriceLine->add last price line");
    }

    @Override
    protected void convertRegion1GridHorizontol(ChartBizData chartBizData,
        ChartBaseDataModel chartData) {
        // The base grid lines are added first, so the reference lines are appended after them. The
        // two flags are independent, so either line, both or neither may be added.
        super.convertRegion1GridHorizontol(chartBizData, chartData);

        if (mChartConfig instanceof FundTrendChartConfig) {
            FundTrendChartConfig config = (FundTrendChartConfig) mChartConfig;
            if (config.showLastCloseLine) {
                convertLastCloseLine(chartData);
            }
            if (config.showLatestPriceLine) {
                convertLatestPriceLine(chartData);
            }
        }
    }

    @Override
    protected void convertRegion1LeftLabel(ChartBizData chartBizData,
        ChartBaseDataModel chartData) {
        // Despite the method name, every label here is anchored to innerRect.right, either just
        // inside it or just outside it.
        super.convertRegion1LeftLabel(chartBizData, chartData);

        Paint textPaint = new Paint();
        textPaint.setTextSize(mChartConfig.textsizeLeft);
        int hPadding = topBottomPadding;
        int gridHeight = chartData.region1Model.innerRect.height() - hPadding * 2;
        // There is one label per grid boundary, so row grid rows give row + 1 labels from top
        // (max) to bottom (min).
        int rowCount = chartData.region1Model.config.row + 1;
        float rowHeight = gridHeight / chartData.region1Model.config.row;
        float delta = chartData.region1Model.maxMinPoint.max - chartData.region1Model.maxMinPoint.min;
        // For example, max 11, min 9 and row 4 give rowCount 5 and valueDelta 0.5, so the label
        // prices are 11, 10.5, 10, 9.5 and 9. With mAvg 10 these become 0.1, 0.05, 0, -0.05 and
        // -0.1 before formatting.
        float valueDelta = delta / (rowCount - 1);
        for (int i = 0; i < rowCount; i++) {
            float value = 0;
            // When mAvg is zero or negative every label value stays 0, which avoids dividing by
            // mAvg.
            if (mAvg > 0) {
                value = (chartData.region1Model.maxMinPoint.max - i * valueDelta - mAvg) / mAvg;
            }

            float axisX, axisY;
            String formatedValue = ((TimeSharingFormatter) mFormatter).getRegion1MarketNumRight(value);
            // In the inner layout labels are right-aligned inside the rect. The first label is
            // pushed down by its own text height so it stays inside the top edge, and the last
            // sits a padding above the bottom edge.
            if (((FundTrendChartConfig) mChartConfig).isLeftTextInner) {
                axisX = chartData.region1Model.innerRect.right -
                    StockGraphicsUtils.calcTextWidth(textPaint, formatedValue)
                    - mChartConfig.gridRightTextRightPadding;
                if (i == 0) {
                    axisY = chartData.region1Model.innerRect.top +
                        StockGraphicsUtils.calcTextHeight(textPaint, formatedValue) +
                        mChartConfig.gridRightTextTopPadding;
                } else if (i == rowCount - 1) {
                    axisY = chartData.region1Model.innerRect.bottom - mChartConfig.gridRightTextBottomPadding;
                } else {
                    // Inner middle labels use the grid line's y directly. The outer branch below
                    // adds half the text height, which centers the text on that line.
                    axisY = chartData.region1Model.innerRect.top + hPadding + i * rowHeight;
                }
            } else {
                // In the outer layout labels start just right of the inner rect, offset by
                // gridRightTextLeftPadding.
                axisX = chartData.region1Model.innerRect.right + mChartConfig.gridRightTextLeftPadding;
                if (i == 0) {
                    axisY = chartData.region1Model.innerRect.top +
                        StockGraphicsUtils.calcTextHeight(textPaint, formatedValue) +
                        mChartConfig.gridRightTextTopPadding;
                } else if (i == rowCount - 1) {
                    axisY = chartData.region1Model.innerRect.bottom - mChartConfig.gridRightTextBottomPadding;
                } else {
                    axisY = chartData.region1Model.innerRect.top + hPadding + i * rowHeight +
                        StockGraphicsUtils.calcTextHeight(textPaint, formatedValue) / 2;
                }
            }

            LabelModel labelModel = new LabelModel();
            labelModel.axisX = axisX;
            labelModel.axisY = axisY;
            labelModel.textColor = chartData.region1Model.config.colorTextLeft;
            labelModel.text = formatedValue;
            labelModel.textSize = (int) textPaint.getTextSize();
            chartData.region1Model.regionGridModel.leftLabelModels.add(labelModel);
        }

        // In non-horizontal mode this blanks middle labels in each half of the label list. For a
        // list of 10 labels, size is 5, so indices 1 to 3 and 6 to 8 are cleared, leaving 0, 4, 5
        // and 9. The count includes any labels the base class added.
        if (!mChartConfig.isHorizontal) {
            int size = chartData.region1Model.regionGridModel.leftLabelModels.size() / 2;
            for (int i = 1; i < size - 1; i++) {
                chartData.region1Model.regionGridModel.leftLabelModels.get(i).text = "";
                chartData.region1Model.regionGridModel.leftLabelModels.get(i + size).text = "";
            }
        }

        if (chartData.region1Model.lineList.size() <= 0
            || chartData.region1Model.lineList.get(0).points.size() <= 0) {
            chartData.region1Model.regionGridModel.leftLabelModels.size();
        }
    }

    /**
     * Left empty so region1 gets no top labels.
     */
    @Override
    protected void convertRegion1TopLabel(ChartBizData chartBizData,
        ChartBaseDataModel chartData) {
    }

    @Override
    protected void convertRegion2GridHorizontol(ChartBaseDataModel chartData) {
        // A region2 with no height gets no border lines at all.
        if (chartData.region2Model.innerRect.height() <= 0) {
            return;
        }

        // This is the bottom border of region2; the line built next is the top border, and both
        // are appended to horizontalLineModels.
        LineModel lineModel = new LineModel();
        lineModel.fillColor = chartData.region2Model.config.colorGridHorizontol;
        PointModel start = new PointModel();
        PointModel end = new PointModel();
        start.axisX = chartData.region2Model.innerRect.left;
        end.axisX = chartData.region2Model.innerRect.right;
        start.axisY = chartData.region2Model.innerRect.bottom;
        end.axisY = start.axisY;
        lineModel.points.add(start);
        lineModel.points.add(end);
        chartData.region2Model.regionGridModel.horizontalLineModels.add(lineModel);

        // 添加一条上边框
        LineModel lineModelTop = new LineModel();
        lineModelTop.fillColor = chartData.region2Model.config.colorGridHorizontol;
        PointModel startTop = new PointModel();
        PointModel endTop = new PointModel();
        startTop.axisX = chartData.region2Model.innerRect.left;
        endTop.axisX = chartData.region2Model.innerRect.right;
        startTop.axisY = chartData.region2Model.innerRect.top;
        endTop.axisY = startTop.axisY;
        lineModelTop.points.add(startTop);
        lineModelTop.points.add(endTop);
        chartData.region2Model.regionGridModel.horizontalLineModels.add(lineModelTop);
    }

    @Override
    protected void convertRegion2GridLeftLabel(ChartBizData chartBizData,
        ChartBaseDataModel chartData) {
        // Horizontal configurations use the base labels. Otherwise the only label is a single "0",
        // added when region2 has no lines and is not marked invisible.
        if (mChartConfig.isHorizontal) {
            super.convertRegion2GridLeftLabel(chartBizData, chartData);
        } else {
            if (chartData.region2Model.lineList.size() <= 0 && !mChartConfig.invisibleRegion2) {
                Paint textPaint = new Paint();
                textPaint.setTextSize(mChartConfig.textsizeLeft);
                float axisX, axisY;
                // The inner layout insets the label 7dp from the left edge and places it 7dp plus
                // the text height below the top. The outer layout right-aligns it inside
                // leftPanelWidth with a 5dp margin.
                if (((FundTrendChartConfig) mChartConfig).isLeftTextInner) {
                    axisX = chartData.region2Model.innerRect.left +
                        StockGraphicsUtils.dip2px(mContext, 7.0f);
                    axisY = chartData.region2Model.innerRect.top + StockGraphicsUtils.calcTextHeight(textPaint, "0") +
                        StockGraphicsUtils.dip2px(mContext, 7.0f);
                } else {
                    axisX = chartData.region2Model.config.leftPanelWidth -
                        StockGraphicsUtils.calcTextWidth(textPaint, "0") -
                        StockGraphicsUtils.dip2px(mContext, 5.0f);
                    axisY = chartData.region2Model.innerRect.top + StockGraphicsUtils.calcTextHeight(textPaint, "0");
                }
                LabelModel labelModel = new LabelModel();
                labelModel.axisX = axisX;
                labelModel.axisY = axisY;
                labelModel.textColor = chartData.region2Model.config.colorTextLeft;
                labelModel.text = "0";
                labelModel.textSize = (int) textPaint.getTextSize();
                chartData.region2Model.regionGridModel.leftLabelModels.add(labelModel);
            }
        }
    }

    @Override
    protected void convertRegionGridVerticalAndBottomLabel(ChartBizData chartBizData,
        ChartBaseDataModel chartData) {
        // The base labels are generated first, and then every bottom label in both regions is
        // discarded: removeAll with the list itself empties it. The replacement labels come from
        // config.labels.
        super.convertRegionGridVerticalAndBottomLabel(chartBizData, chartData);

        // chartData.region1: 删除原始bottom label数据， 添加gap值
        chartData.region1Model.regionGridModel.bottomLabelModels
            .removeAll(chartData.region1Model.regionGridModel.bottomLabelModels);
        // chartData.region2: 删除原始bottom label数据
        chartData.region2Model.regionGridModel.bottomLabelModels
            .removeAll(chartData.region2Model.regionGridModel.bottomLabelModels);

        // config.labels must hold at least labelNum entries, and labelNum - 1 is the divisor for
        // spacing.
        FundTrendChartConfig config = (FundTrendChartConfig) mChartConfig;
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(mChartConfig.textsizeBottom);
        textPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < config.labelNum; i++) {
            LabelModel labelModel = new LabelModel();
            labelModel.text = config.labels.get(i);
            // Labels are spread evenly over region1's width. For example, width 300 and labelNum 4
            // give x offsets 0, 100, 200 and 300 before alignment.
            labelModel.axisX =
                mRegion1InnerRect.left + (float) i * mRegion1InnerRect.width() / (config.labelNum - 1);
            // Middle labels are centered on their x. The last label is right-aligned, with an
            // extra 7dp inset in the inner layout, and the first is inset 7dp only in the inner
            // layout, so the end labels stay within the rect.
            if (i > 0 && i < config.labelNum - 1) {
                labelModel.axisX -= StockGraphicsUtils.calcTextWidth(textPaint, labelModel.text) / 2;
            } else if (i == config.labelNum - 1) {
                if (((FundTrendChartConfig) mChartConfig).isLeftTextInner) {
                    labelModel.axisX -= StockGraphicsUtils.calcTextWidth(textPaint, labelModel.text) +  StockGraphicsUtils.dip2px(mContext, 7.0f);
                } else {
                    labelModel.axisX -= StockGraphicsUtils.calcTextWidth(textPaint, labelModel.text);
                }
            } else if (i == 0) {
                if (((FundTrendChartConfig) mChartConfig).isLeftTextInner) {
                    labelModel.axisX += StockGraphicsUtils.dip2px(mContext, 7.0f);
                }
            }
            labelModel.textColor = chartData.region2Model.config.colorTextBottom;
            labelModel.textSize = (int) textPaint.getTextSize();

            // Labels are kept only when showGapText is set, placed 4dp plus the text height below
            // region1's bottom, and stored in region1's list whatever region2's height is.
            if (chartData.region2Model.innerRect.height() <= 0) {
                if (mChartConfig.showGapText) {
                    labelModel.axisY = mRegion1InnerRect.bottom +
                        StockGraphicsUtils.calcTextHeight(textPaint, labelModel.text) + StockGraphicsUtils.dip2px(mContext, 4.0f);
                    chartData.region1Model.regionGridModel.bottomLabelModels.add(labelModel);
                }
            } else {
                if (mChartConfig.showGapText) {
                    labelModel.axisY = mRegion1InnerRect.bottom +
                        StockGraphicsUtils.calcTextHeight(textPaint, labelModel.text) + StockGraphicsUtils.dip2px(mContext, 4.0f);
                    chartData.region1Model.regionGridModel.bottomLabelModels.add(labelModel);
                }
            }
        }
    }

    @Override
    protected void convertVolShadow(ChartBaseDataModel chartData) {
        // The paint is never drawn with; it only carries the color, alpha and stroke width that
        // are copied into the generated bar models.
        Paint barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(StockGraphicsUtils.dip2px(mContext, 1.0f));
        barPaint.setColor(mChartConfig.colorRegionLine1Shadow);
        // An alpha of 0 in the config is treated as unset, leaving the paint's default alpha.
        if (mChartConfig.alphaRegionLine1Shadow != 0) {
            barPaint.setAlpha(mChartConfig.alphaRegionLine1Shadow);
        }

        // With fewer than two region1 points, segmentCount stays 1 and no shadow bars are
        // generated.
        int segmentCount = 1;
        // 分时阴影颜色渐变。需要产生一些柱子，来填充阴影渐变空间
        if (chartData.region1Model.lineList.size() > 0 && chartData.region1Model.lineList.get(0).points.size() > 1) {
            int sizeRegion1Points = chartData.region1Model.lineList.get(0).points.size();
            // This is the average horizontal spacing between consecutive region1 points, computed
            // from the first and last x.
            float xDeltaRegion1Points =
                (chartData.region1Model.lineList.get(0).points.get(sizeRegion1Points - 1).axisX - chartData.region1Model.lineList
                    .get(0).points.get(0).axisX)
                    / (sizeRegion1Points - 1);
            // It splits each point interval into bars roughly one stroke wide. For example, a
            // spacing of 5.5px and a stroke of 2px give segmentCount 3 and gap (int)(5.5 / 3) + 1
            // = 2.
            segmentCount = (int) (xDeltaRegion1Points / barPaint.getStrokeWidth()) + 1;
            int gap = (int) (xDeltaRegion1Points / segmentCount) + 1;

            int startX = (int) chartData.region1Model.lineList.get(0).points.get(0).axisX;
            for (int i = 0; i < sizeRegion1Points - 1; i++) {
                float deltaSubY =
                    chartData.region1Model.lineList.get(0).points.get(i + 1).axisY - chartData.region1Model.lineList
                        .get(0).points.get(i).axisY;
                // Dividing by segmentCount - 1 makes the bar tops interpolate linearly, so bar j =
                // segmentCount - 1 reaches point i + 1's y. With a single segment the step is
                // never used.
                if (segmentCount > 1) {
                    deltaSubY /= segmentCount - 1;
                }
                for (int j = 0; j < segmentCount; j++) {
                    LineModel lineModel = new LineModel();
                    lineModel.fillColor = barPaint.getColor();
                    if (barPaint.getAlpha() != 0) {
                        lineModel.alpha = barPaint.getAlpha();
                    }
                    lineModel.lineWidth = gap;
                    PointModel start = new PointModel();
                    PointModel end = new PointModel();
                    start.axisX = startX;
                    start.axisY = chartData.region1Model.lineList.get(0).points.get(i).axisY + j * deltaSubY;
                    end.axisX = start.axisX;
                    end.axisY = chartData.region1Model.innerRect.bottom;

                    lineModel.points.add(start);
                    lineModel.points.add(end);
                    // A bar is kept, and startX advanced by gap, only while it starts left of the
                    // next point. Otherwise it is dropped, so bars never run past the next
                    // interval and startX carries over into the next one.
                    if (startX < chartData.region1Model.lineList.get(0).points.get(i + 1).axisX) {
                        chartData.region1Model.regionGridModel.verticalLineModels.add(lineModel);
                        startX += gap;
                    }
                }
            }
        }
        // Each region2 point gets a full-height bar, colored by comparing region1 point i with
        // point i - 1. This requires region1's first line to have at least as many points as
        // region2's first line.
        if (chartData.region2Model.lineList.size() > 0) {
            int size = chartData.region2Model.lineList.get(0).points.size();
            for (int i = 0; i < size; i++) {
                LineModel lineModel = new LineModel();
                lineModel.lineWidth = barPaint.getStrokeWidth();
                PointModel start = new PointModel();
                PointModel end = new PointModel();
                // The first point, and any point whose region1 y is smaller (higher on screen)
                // than the previous one, get colorPositive. A larger y gets colorNegative.
                if (i > 0
                    && !(chartData.region1Model.lineList.get(0).points.get(i).axisY < chartData.region1Model.lineList
                    .get(0).points.get(i - 1).axisY)) {
                    if (chartData.region1Model.lineList.get(0).points.get(i).axisY > chartData.region1Model.lineList
                        .get(0).points.get(i - 1).axisY) {
                        lineModel.fillColor = mChartConfig.colorNegative;
                    } else {
                        // An unchanged y repeats the previous bar's color. This relies on index i
                        // - 1 of verticalLineModels being the bar added on the previous iteration.
                        lineModel.fillColor =
                            chartData.region2Model.regionGridModel.verticalLineModels.get(i - 1).fillColor;
                    }
                } else {
                    lineModel.fillColor = mChartConfig.colorPositive;
                }
                start.axisX = chartData.region2Model.lineList.get(0).points.get(i).axisX;
                start.axisY = chartData.region2Model.lineList.get(0).points.get(i).axisY;
                end.axisX = start.axisX;
                end.axisY = chartData.region2Model.innerRect.bottom;
                lineModel.points.add(start);
                lineModel.points.add(end);
                chartData.region2Model.regionGridModel.verticalLineModels.add(lineModel);
            }
        }
    }

}
