/*
 * Builds market trend display models from BaseTrendDataConvertor and installs a
 * TimeSharingFormatter. Region1 gets full-height vertical grid lines, which are mirrored into
 * region2 unless region2 is hidden. There are no horizontal grid lines, no top label and no
 * region2 left labels, and the bottom axis shows the fixed strings from
 * FundTrendChartConfig.labels. Right-side labels show each grid row's percent change from mAvg,
 * and convertVolShadow fills the area under the first curve with narrow vertical lines whose tops
 * follow the curve. mChartConfig is cast to FundTrendChartConfig in several methods, so the chart
 * must be given that config type.
 */
package com.belrovia.wealth.financechart.convert;

import android.content.Context;
import android.graphics.Paint;

import com.belrovia.wealth.financechart.FundTrendChartConfig;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.formatter.FundFormatter;
import com.belrovia.wealth.financechart.formatter.TimeSharingFormatter;
import com.belrovia.wealth.financechart.model.biz.ChartBizData;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;
import com.belrovia.wealth.financechart.model.chart.LabelModel;
import com.belrovia.wealth.financechart.model.chart.LineModel;
import com.belrovia.wealth.financechart.model.chart.PointModel;

/**
 * <p/>
 * 大行情数据动作
 * FinanceChart DataConvertor
 *
 */

public class MarketTrendDataConvertor extends BaseTrendDataConvertor {

    /**
     * The formatter is replaced only if the base constructor did not already set a
     * TimeSharingFormatter; convertRegion1LeftLabel casts mFormatter to that type.
     */
    public MarketTrendDataConvertor(Context context) {
        super(context);
        mContext = context;
        if (!(mFormatter instanceof TimeSharingFormatter)) {
            setFormatter(new TimeSharingFormatter());
        }
    }

    /**
     * Vertical grid lines are built first. The bottom-label lists are then emptied (removeAll with
     * the list itself), so only the configured labels added below remain.
     */
    @Override
    protected void convertRegionGridVerticalAndBottomLabel(ChartBizData chartBizData, ChartBaseDataModel baseDataModel) {
        convertRegionGridVertical(baseDataModel);
        baseDataModel.region1Model.regionGridModel.bottomLabelModels.removeAll(baseDataModel.region1Model.regionGridModel.bottomLabelModels);
        baseDataModel.region2Model.regionGridModel.bottomLabelModels.removeAll(baseDataModel.region2Model.regionGridModel.bottomLabelModels);
        FundTrendChartConfig fundConfig = (FundTrendChartConfig) mChartConfig;
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(mChartConfig.textsizeBottom);
        textPaint.setStyle(Paint.Style.FILL);
        // fundConfig.labels must hold at least labelNum entries, and positions divide by labelNum
        // - 1, so labelNum is expected to be at least 2.
        for (int i = 0; i < fundConfig.labelNum; i++) {
            LabelModel label = new LabelModel();
            label.text = fundConfig.labels.get(i);
            // Labels are spread evenly across the inner width: with labelNum 3 on a 300px rect
            // starting at 0, x is 0, 150 and 300 before adjustment. Inner labels are then centred
            // on their x and the last is right-aligned to the edge, 7dp further in when
            // isLeftTextInner is set. In that case the first label moves 7dp to the right.
            label.axisX = mRegion1InnerRect.left + (float) i * mRegion1InnerRect.width() / (fundConfig.labelNum - 1);
            if (i > 0 && i < fundConfig.labelNum - 1) {
                label.axisX -= (StockGraphicsUtils.calcTextWidth(textPaint, label.text) / 2);
            } else if (i == fundConfig.labelNum - 1) {
                if (((FundTrendChartConfig) mChartConfig).isLeftTextInner) {
                    label.axisX -= (StockGraphicsUtils.calcTextWidth(textPaint, label.text)
                            + StockGraphicsUtils.dip2px(mContext, 7));
                } else {
                    label.axisX -= (StockGraphicsUtils.calcTextWidth(textPaint, label.text));
                }
            } else if (i == 0 && ((FundTrendChartConfig) mChartConfig).isLeftTextInner) {
                label.axisX += StockGraphicsUtils.dip2px(mContext, 7);
            }
            label.textColor = baseDataModel.region2Model.config.colorTextBottom;
            label.textSize = (int) textPaint.getTextSize();
            // Both branches place the label the same way, one text height plus 4dp below region1's
            // inner bottom, and add it to region1. Without showGapText, no bottom label is added
            // at all.
            if (baseDataModel.region2Model.innerRect.height() <= 0) {
                if (mChartConfig.showGapText) {
                    label.axisY = mRegion1InnerRect.bottom + StockGraphicsUtils.calcTextHeight(textPaint, label.text)
                            + StockGraphicsUtils.dip2px(mContext, 4);
                    baseDataModel.region1Model.regionGridModel.bottomLabelModels.add(label);
                }
            } else if (mChartConfig.showGapText) {
                label.axisY = mRegion1InnerRect.bottom + StockGraphicsUtils.calcTextHeight(textPaint, label.text)
                        + StockGraphicsUtils.dip2px(mContext, 4);
                baseDataModel.region1Model.regionGridModel.bottomLabelModels.add(label);
            }
        }
    }

    /**
     * This and the next two empty overrides suppress horizontal grid lines in both regions and
     * region1's top label.
     */
    @Override
    protected void convertRegion1GridHorizontol(ChartBizData chartBizData, ChartBaseDataModel baseDataModel) {
    }

    @Override
    protected void convertRegion2GridHorizontol(ChartBaseDataModel baseDataModel) {
    }

    @Override
    protected void convertRegion1TopLabel(ChartBizData chartBizData, ChartBaseDataModel baseDataModel) {
    }

    @Override
    protected void convertRegion1LeftLabel(ChartBizData chartBizData,
                                           ChartBaseDataModel baseDataModel) {
        // After the base labels, adds gridCount = row + 1 percent labels from top to bottom, with
        // each value stepping down by valStride from max. Example: max 110, min 90, row 2 and mAvg
        // 100 give valStride 10 and values 0.1, 0 and -0.1. When mAvg is not positive, every value
        // stays 0.
        super.convertRegion1LeftLabel(chartBizData, baseDataModel);

        Paint textPaint = new Paint();
        textPaint.setTextSize(mChartConfig.textsizeLeft);
        int innerHeight = baseDataModel.region1Model.innerRect.height() - 2 * topBottomPadding;
        int gridCount = baseDataModel.region1Model.config.row + 1;
        float gridStride = innerHeight / (baseDataModel.region1Model.config.row);
        float valStride = (baseDataModel.region1Model.maxMinPoint.max - baseDataModel.region1Model
                .maxMinPoint.min)
                / (gridCount - 1);
        for (int i = 0; i < gridCount; i++) {
            // 右侧百分比数据
            float value = 0;
            if (mAvg > 0) {
                value = (baseDataModel.region1Model.maxMinPoint.max - i * valStride - mAvg) / mAvg;
            }

            String text = ((TimeSharingFormatter) mFormatter).getRegion1MarketNumRight(value);
            LabelModel label = new LabelModel();
            float x = 0;
            float y = 0;
            // With isLeftTextInner, the text is right-aligned inside the inner rect; otherwise it
            // starts just outside the right edge. The top label's baseline sits one text height
            // plus padding below the top, and the bottom one sits padding above the bottom. Middle
            // labels sit on their grid row, and are shifted half a text height down when outside.
            if (((FundTrendChartConfig)mChartConfig).isLeftTextInner) {
                x = baseDataModel.region1Model.innerRect.right - StockGraphicsUtils
                        .calcTextWidth(textPaint, text) - mChartConfig.gridRightTextRightPadding;
                if (i == 0) {
                    y = baseDataModel.region1Model.innerRect.top + StockGraphicsUtils.calcTextHeight(textPaint, text) + mChartConfig.gridRightTextTopPadding;
                } else if (i == gridCount - 1) {
                    y = baseDataModel.region1Model.innerRect.bottom - mChartConfig.gridRightTextBottomPadding;
                } else {
                    y = baseDataModel.region1Model.innerRect.top + topBottomPadding + i * gridStride;
                }
            } else {
                x = baseDataModel.region1Model.innerRect.right + mChartConfig
                        .gridRightTextLeftPadding;
                if (i == 0) {
                    y = baseDataModel.region1Model.innerRect.top + StockGraphicsUtils.calcTextHeight(textPaint, text) + mChartConfig.gridRightTextTopPadding;
                } else if (i == gridCount - 1) {
                    y = baseDataModel.region1Model.innerRect.bottom - mChartConfig.gridRightTextBottomPadding;
                } else {
                    y = baseDataModel.region1Model.innerRect.top + topBottomPadding + i * gridStride + StockGraphicsUtils.calcTextHeight(textPaint, text) / 2;
                }
            }
            label.axisX = x;
            label.axisY = y;
            label.textColor = baseDataModel.region1Model.config.colorTextLeft;
            label.text = text;
            label.textSize = (int) textPaint.getTextSize();
            baseDataModel.region1Model.regionGridModel.leftLabelModels.add(label);
        }

        if (!mChartConfig.isHorizontal) {
            // The list is split into two halves of equal length, the labels from the base class
            // and those just added. In each half, every text except the first and last is blanked.
            // With 10 labels, total is 5 and indices 1 to 3 and 6 to 8 are emptied.
            int total = baseDataModel.region1Model.regionGridModel.leftLabelModels.size() / 2;
            for (int i = 1; i < total - 1; i++) {
                // 去掉最大值最小值中间的那条
                baseDataModel.region1Model.regionGridModel.leftLabelModels.get(i).text = "";
                baseDataModel.region1Model.regionGridModel.leftLabelModels.get(i + total).text = "";
            }
        }

        if (baseDataModel.region1Model.lineList.size() <= 0 || baseDataModel.region1Model.lineList.get(0)
                .points.size() <= 0) {
            baseDataModel.region1Model.regionGridModel.leftLabelModels.size();
        }
    }

    /**
     * 大行情重写画网格竖线的逻辑。左右两边没有留白，画满整个区域
     *
     * @param baseDataModel
     */
    private void convertRegionGridVertical(ChartBaseDataModel baseDataModel) {
        //绘制竖线
        mChartConfig.column = 2;
        // column is forced to 2 on the shared config, which gives lines at the left edge, centre
        // and right edge of region1's inner rect (i * width / 2). The centre line is always added.
        // An edge line is added when the text is not inside the chart or when the matching
        // forceDraw flag is set.
        for (int i = 0; i < mChartConfig.column + 1; i++) {
            float startPointX = mRegion1InnerRect.left + (float) i * mRegion1InnerRect.width() / mChartConfig.column;
            float stopPointX = startPointX;

            if (i > 0 && i < mChartConfig.column || !((FundTrendChartConfig)mChartConfig).isLeftTextInner || (((FundTrendChartConfig)mChartConfig).forceDrawFirstVerticalGridLine && i == 0) || (((FundTrendChartConfig)mChartConfig).forceDrawLastVerticalGridline && i == mChartConfig.column)) {
                LineModel line1 = new LineModel();
                line1.fillColor = baseDataModel.region1Model.config.colorGridVertical;
                line1.lineWidth = StockGraphicsUtils.dip2px(mContext, 0.5f);
                PointModel point1 = new PointModel();
                PointModel point2 = new PointModel();
                point1.axisX = startPointX;
                point1.axisY = baseDataModel.region1Model.innerRect.top;
                point2.axisX = stopPointX;
                point2.axisY = baseDataModel.region1Model.innerRect.bottom;
                line1.points.add(point1);
                line1.points.add(point2);

                baseDataModel.region1Model.regionGridModel.verticalLineModels.add(line1);

                // Region2 gets a line at the same x spanning its own inner rect, unless
                // invisibleRegion2 is set.
                if (!mChartConfig.invisibleRegion2) {
                    LineModel line2 = new LineModel();
                    line2.fillColor = baseDataModel.region2Model.config.colorGridVertical;
                    line2.lineWidth = StockGraphicsUtils.dip2px(mContext, 0.5f);
                    PointModel point3 = new PointModel();
                    PointModel point4 = new PointModel();
                    point3.axisX = startPointX;
                    point4.axisX = stopPointX;
                    point3.axisY = baseDataModel.region2Model.innerRect.top;
                    point4.axisY = baseDataModel.region2Model.innerRect.bottom;
                    line2.points.add(point3);
                    line2.points.add(point4);
                    baseDataModel.region2Model.regionGridModel.verticalLineModels.add(line2);
                }
            }
        }

        // Time labels sample region1's first line at indices 0, drawingNum / 2 and drawingNum
        // clamped to drawingNum - 1; with 100 points that is 0, 50 and 99. The centre label is
        // centred on its x, the last is right-aligned and the first stays at the left edge.
        if (baseDataModel.region1Model.config.drawingNum > 0) {
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(mChartConfig.textsizeBottom);
            textPaint.setStyle(Paint.Style.FILL);

            float stride = (float) baseDataModel.region1Model.config.drawingNum / (float) mChartConfig.column;
            for (int i = 0; i < mChartConfig.column + 1; i++) {
                int index = (int) (i * stride);
                if (index >= baseDataModel.region1Model.config.drawingNum) {
                    index = baseDataModel.region1Model.config.drawingNum - 1;
                }
                String data = baseDataModel.region1Model.lineList.get(0).points.get(index).data;
                LabelModel label = new LabelModel();
                label.text = ((FundFormatter) mFormatter).getTimeLabel(data, false);
                label.axisX = mRegion1InnerRect.left + ((float)i * mRegion1InnerRect.width() / (float)mChartConfig.column);

                if ((i > 0 && i < mChartConfig.column) || !((FundTrendChartConfig)mChartConfig).isLeftTextInner) {
                    if (i > 0 && i < mChartConfig.column) {
                        label.axisX -= (StockGraphicsUtils.calcTextWidth(textPaint, label.text) /
                                2);
                    }
                }
                if (i == mChartConfig.column) {
                    label.axisX -= (StockGraphicsUtils.calcTextWidth(textPaint, label.text));
                }
                label.textColor = baseDataModel.region2Model.config.colorTextBottom;
                label.textSize = (int) textPaint.getTextSize();

                // Placed below region2 when it has lines, otherwise below region1, one text height
                // plus region1BottomTextTopPadding below that region's inner bottom.
                if (baseDataModel.region2Model.lineList.size() <= 0) {
                    label.axisY = mRegion1InnerRect.bottom + StockGraphicsUtils.calcTextHeight
                            (textPaint, label.text) + mChartConfig.region1BottomTextTopPadding;
                    baseDataModel.region1Model.regionGridModel.bottomLabelModels.add(label);
                } else {
                    label.axisY = mRegion2InnerRect.bottom + StockGraphicsUtils.calcTextHeight
                            (
                                    textPaint, label.text) + mChartConfig.region1BottomTextTopPadding;
                    baseDataModel.region2Model.regionGridModel.bottomLabelModels.add(label);
                }
            }
        }
    }

    /**
     * 画渐变透明投影线
     */
    @Override
    protected void convertVolShadow(ChartBaseDataModel baseDataModel) {
        // Stroke width is 1dp in pixels. A zero alphaRegionLine1Shadow leaves the colour's own
        // alpha.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(StockGraphicsUtils.dip2px(mContext, 2f / 2));
        paint.setColor(mChartConfig.colorRegionLine1Shadow);
        if (mChartConfig.alphaRegionLine1Shadow != 0) {
            paint.setAlpha(mChartConfig.alphaRegionLine1Shadow);
        }
        // Needs at least two points. stepX is the mean x spacing, wireCount is the number of
        // stroke-wide lines that fit into it plus one, and width is each line's integer width. For
        // example, stepX 10 with a 3px stroke gives wireCount 4 and width 3.
        if (baseDataModel.region1Model.lineList.size() > 0 && baseDataModel.region1Model.lineList.get(0).points.size() > 1) {
            //边线每根的点数
            int pointCount = baseDataModel.region1Model.lineList.get(0).points.size();
            //x方向
            float stepX = (baseDataModel.region1Model.lineList.get(0).points.get(pointCount - 1).axisX - baseDataModel.region1Model.lineList.get(0).points.get(0).axisX) / (pointCount - 1);
            //竖线根数
            int wireCount = (int) (stepX / paint.getStrokeWidth()) + 1;
            //竖线每根的宽度
            int width = (int) (stepX / wireCount) + 1;
            int startPointX = (int) baseDataModel.region1Model.lineList.get(0).points.get(0).axisX;
            for (int i = 0; i < pointCount - 1; i++) {
                // Line tops move linearly from point i's y toward point i+1's y; a drop of 6
                // spread over 4 lines gives tops at +0, +2, +4 and +6.
                float stride = (baseDataModel.region1Model.lineList.get(0).points.get(i + 1).axisY - baseDataModel.region1Model.lineList.get(0).points.get(i).axisY);
                float wireStride = wireCount > 1 ? stride / (wireCount - 1) : stride;
                //创建x方向的竖线
                for (int j = 0; j < wireCount; j++) {
                    LineModel lineModel = new LineModel();
                    lineModel.fillColor = paint.getColor();
                    if (paint.getAlpha() !=0) {
                        lineModel.alpha = paint.getAlpha();
                    }
                    lineModel.lineWidth = width;
                    PointModel point1 = new PointModel();
                    PointModel point2 = new PointModel();
                    point1.axisX = startPointX;
                    point1.axisY = baseDataModel.region1Model.lineList.get(0).points.get(i).axisY + (wireStride * j);
                    point2.axisX = point1.axisX;
                    // Each line runs from its top down to region1's inner bottom, which fills the
                    // area under the curve.
                    point2.axisY = baseDataModel.region1Model.innerRect.bottom;
                    lineModel.points.add(point1);
                    lineModel.points.add(point2);
                    float startX = point1.axisX;
                    float endX = baseDataModel.region1Model.lineList.get(0).points.get(i + 1).axisX;
                    // startPointX advances only when a line is kept, so the kept lines sit side by
                    // side. Once x reaches the next point's x, the segment's remaining lines are
                    // skipped and the next segment continues from there.
                    if (startX < endX) {
                        baseDataModel.region1Model.regionGridModel.verticalLineModels.add(lineModel);
                        startPointX += width;
                    }
                }
            }
        }
    }


    /**
     * Empty, so region2 gets no left labels.
     */
    @Override
    protected void convertRegion2GridLeftLabel(ChartBizData chartBizData,
                                               ChartBaseDataModel baseDataModel) {
    }
}
