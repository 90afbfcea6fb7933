/*
 * Builds fund-chart display models on top of BaseTrendDataConvertor by letting the base class fill
 * each part and then trimming or replacing it. Region1 curves are widened to 1.5dp, no top label
 * is produced, and left labels keep only their first and last text. The bottom axis is rebuilt as
 * two time labels taken from the first and last drawn points of region1's first line. The
 * constructor installs a FundFormatter, and the bottom-label step casts mFormatter to
 * FundFormatter, so any formatter later passed to setFormatter must also be one.
 */
package com.belrovia.wealth.financechart.convert;

import android.content.Context;
import android.graphics.Paint;

import com.belrovia.wealth.financechart.FundTrendChartConfig;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.formatter.FundFormatter;
import com.belrovia.wealth.financechart.model.biz.ChartBizData;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;
import com.belrovia.wealth.financechart.model.chart.LabelModel;
import com.belrovia.wealth.financechart.model.chart.LineModel;
import com.belrovia.wealth.financechart.util.KLineUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p/>
 * 基金币图形数据动作
 * FinanceChart DataConvertor
 *
 */

public class FundTrendDataConvertor extends BaseTrendDataConvertor {
    public FundTrendDataConvertor(Context context) {
        super(context);
        mContext = context;
        this.topBottomPadding = 0;
        setFormatter(new FundFormatter());
    }

    /**
     * Runs the base conversion first so the lines exist, then sets every region1 line's width to
     * 1.5dp converted to pixels for the current screen density.
     */
    @Override
    public void convertRegion1Data(ChartBizData chartBizData, ChartBaseDataModel baseDataModel) {
        super.convertRegion1Data(chartBizData, baseDataModel);

        for (LineModel line : baseDataModel.region1Model.lineList) {
            line.lineWidth = StockGraphicsUtils.dip2px(mContext, 1.5f);
        }
    }

    /**
     * Left empty so region1 gets no top label.
     */
    @Override
    protected void convertRegion1TopLabel(ChartBizData chartBizData, ChartBaseDataModel baseDataModel) {
    }

    /**
     * Blanks the text of every left label except the first and last, keeping their positions; with
     * five labels, indices 1 to 3 become empty. With two or fewer labels nothing changes.
     */
    @Override
    protected void convertRegion1LeftLabel(ChartBizData chartBizData, ChartBaseDataModel baseDataModel) {
        super.convertRegion1LeftLabel(chartBizData, baseDataModel);
        int total = baseDataModel.region1Model.regionGridModel.leftLabelModels.size();
        for (int i = 1; i < total - 1; i++) {
            baseDataModel.region1Model.regionGridModel.leftLabelModels.get(i).text = "";
        }
    }

    @Override
    protected void convertRegionGridVerticalAndBottomLabel(ChartBizData chartBizData, ChartBaseDataModel baseDataModel) {
        super.convertRegionGridVerticalAndBottomLabel(chartBizData, baseDataModel);

        // Runs only when region1 has points to draw; otherwise the bottom labels built by the base
        // class stay as they are.
        if (baseDataModel.region1Model.config.drawingNum > 0) {
            // Calling removeAll with the list itself empties it, which clears the base-made bottom
            // labels in both regions.
            baseDataModel.region1Model.regionGridModel.bottomLabelModels.removeAll(baseDataModel.region1Model.regionGridModel.bottomLabelModels);
            baseDataModel.region2Model.regionGridModel.bottomLabelModels.removeAll(baseDataModel.region2Model.regionGridModel.bottomLabelModels);
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(mChartConfig.textsizeBottom);
            textPaint.setStyle(Paint.Style.FILL);

            // A stride of drawingNum selects index 0 and then index drawingNum, which is clamped
            // to drawingNum - 1; with 120 points, the labels use points 0 and 119. Region1's first
            // line must hold at least drawingNum points.
            float stride = (float) baseDataModel.region1Model.config.drawingNum / (1);
            List<String> timeData = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                int index = (int) (i * stride);
                if (index >= baseDataModel.region1Model.config.drawingNum) {
                    index = baseDataModel.region1Model.config.drawingNum - 1;
                }
                String data = baseDataModel.region1Model.lineList.get(0).points.get(index).data;
                timeData.add(data);
            }
            // Each point's data string is turned into the millisecond value that Date expects.
            // isAcross tells getTimeLabel whether the two dates fall in different calendar years.
            Date date1 = new Date(KLineUtil.stringToLong(timeData.get(0), 0));
            Date date2 = new Date(KLineUtil.stringToLong(timeData.get(1), 0));
            boolean isAcross = date1.getYear() != date2.getYear();
            for (int i = 0; i < 2; i++) {
                String date = timeData.get(i);
                LabelModel label = new LabelModel();
                label.text = ((FundFormatter) mFormatter).getTimeLabel(date, isAcross);
                // i = 0 gives the inner rect's left edge and i = 1 gives its right edge.
                label.axisX = mRegion1InnerRect.left + ((float)i * mRegion1InnerRect.width() / (1));

                if (i > 0 && i <= 0) {
                    label.axisX -= (StockGraphicsUtils.calcTextWidth(textPaint, label
                            .text) / 2);
                } else if (i == 1) {
                    // The right-hand label moves left by its own width so the text ends at the
                    // right edge, and by a further 7dp when isLeftTextInner is set. In that case
                    // the left label moves 7dp to the right instead.
                    if (((FundTrendChartConfig) mChartConfig).isLeftTextInner) {
                        label.axisX -= (StockGraphicsUtils.calcTextWidth(textPaint, label
                                .text) + StockGraphicsUtils.dip2px(mContext, 7));
                    } else {
                        label.axisX -= (StockGraphicsUtils.calcTextWidth(textPaint, label
                                .text));
                    }
                } else if (i == 0 && ((FundTrendChartConfig) mChartConfig).isLeftTextInner) {
                    label.axisX += StockGraphicsUtils.dip2px(mContext, 7);
                }
                label.textColor = baseDataModel.region2Model.config.colorTextBottom;
                label.textSize = (int) textPaint.getTextSize();

                // Labels go under region2 when it has lines, otherwise under region1, one text
                // height plus 3dp below that region's inner bottom.
                if (baseDataModel.region2Model.lineList.size() <= 0) {
                    label.axisY = mRegion1InnerRect.bottom + StockGraphicsUtils
                            .calcTextHeight(textPaint, label.text) + StockGraphicsUtils.dip2px(mContext, 3);
                    baseDataModel.region1Model.regionGridModel.bottomLabelModels.add(label);
                } else {
                    label.axisY = mRegion2InnerRect.bottom + StockGraphicsUtils
                            .calcTextHeight(textPaint, label.text) + StockGraphicsUtils.dip2px(mContext, 3);
                    baseDataModel.region2Model.regionGridModel.bottomLabelModels.add(label);
                }
            }
        }
    }
}
