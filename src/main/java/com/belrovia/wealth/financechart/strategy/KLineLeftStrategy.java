/*
 * Draws the left-side value labels for the chart's upper price region and the maximum value with
 * its unit for the lower region, onto the canvas held by the base strategy. The upper-region
 * labels run from maxMinPoint.max down to min in config.row equal steps. Before drawing, the font
 * shrinks from 12dp to 9dp if any label would not fit. Depending on leftTextShowType, either every
 * level or only the top and bottom levels are drawn. The lower region formats its maximum through
 * the formatter and stacks the value above the unit, with different vertical placement for
 * horizontal and vertical layouts. Both methods call checkFormatter first, so a HuShenFormatter is
 * used when none was set.
 */
package com.belrovia.wealth.financechart.strategy;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.R;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.formatter.HuShenFormatter;
import com.belrovia.wealth.financechart.model.chart.Config;
import com.belrovia.wealth.financechart.util.KLineUtil;

/**
 * 绘制左边文字
 */
public class KLineLeftStrategy extends BaseLeftStrategy {

    private static final String TAG = KLineLeftStrategy.class.getSimpleName();

    /**
     * Field initializers run after super(context) returns, so mContext must already be set by the
     * base constructor for this 5dp conversion to work.
     */
    protected int topBottomPadding = StockGraphicsUtils
        .dip2px(mContext, 5.0f);

    public KLineLeftStrategy(Context context) {
        super(context);
    }

    @Override
    public void drawRegion1LeftText() {
        // Nothing is drawn while isLongPress is set.
        if (!isLongPress) {
            if (mChartBaseDataModel == null) {
                LoggerFactory.getTraceLogger().warn(TAG, "drawRegion1LeftText->chart data is null");
            } else {
                if (mCanvas != null) {
                    // 先画文字
                    Paint textPaint = new Paint();
                    textPaint.setAntiAlias(true);
                    textPaint.setColor(mChartBaseDataModel.region1Model.config.colorTextLeft);

                    // 1.按照默认大小设置文字
                    textPaint.setTextSize(StockGraphicsUtils.dip2px(mContext, 12.0f));

                    // 切割固定矩形距离，用数值 / 切割个数得到每格的距离
                    int maxMinRectHeightFixed = mChartBaseDataModel.region1Model.innerRect.height() - (topBottomPadding * 2);
                    // There is one label per row boundary, so the count is rows + 1; for example,
                    // 4 rows give 5 labels.
                    int diffNum = mChartBaseDataModel.region1Model.config.row + 1;
                    // This is integer division done before the result is stored as a float, so the
                    // fraction is lost (203 / 4 gives 50.0). config.row must also be nonzero, or
                    // the int division throws.
                    float distanceDiff = maxMinRectHeightFixed / mChartBaseDataModel.region1Model.config.row;
                    LoggerFactory.getTraceLogger().info(TAG, "drawRegion1LeftText-settext-size-distanceDiff: "
                        + distanceDiff);
                    // 算出数值的差
                    float diff = ((mChartBaseDataModel.region1Model.maxMinPoint.max - mChartBaseDataModel.region1Model.maxMinPoint.min) / (float) (diffNum - 1));

                    // The formatter is needed by both loops below, so it is ensured here before
                    // the first label is formatted.
                    checkFormatter();
                    // 2.判断不同的文字能否在padding区域画下，画不下则缩小字体
                    for (int i = 0; i < diffNum; i++) {
                        // Label i has the value max - i * diff. For example, max 12, min 10 and 4
                        // rows give diff 0.5 and labels 12, 11.5, 11, 10.5, 10.
                        String leftText = mFormatter.getRegion1MarketNum(mChartBaseDataModel.region1Model.maxMinPoint.max - (i * diff));
                        // A label overflows when its width plus a 3dp margin exceeds
                        // outerRect.right. The first overflow switches the shared paint to 9dp and
                        // stops checking, so every label is drawn in one size.
                        if ((mChartBaseDataModel.region1Model.outerRect.right - StockGraphicsUtils
                            .calcTextWidth(textPaint, leftText) - StockGraphicsUtils.dip2px(mContext, 3.0f)) < 0) {
                            textPaint.setTextSize(StockGraphicsUtils.dip2px(mContext, 9.0f));
                            break;
                        }
                    }
                    LoggerFactory.getTraceLogger().info(TAG, "drawRegion1LeftText-drawtext-diffnum: "
                        + diffNum + ", diff: " + diff);
                    for (int i = 0; i < diffNum; i++) {
                        // In MAX_MIN mode only index 0 (the max) and the last index (the min)
                        // survive this filter.
                        if (Config.LEFT_TEXT_SHOW_TYPE.LEFT_TEXT_SHOW_TYPE_MAX_MIN.equals(mChartBaseDataModel.region1Model.config
                            .leftTextShowType)) {
                            if (i > 0 && i < diffNum - 1) {
                                // 只画最高点和最低点，其他不论
                                continue;
                            }
                        }
                        float x;
                        float y;
                        String leftText = mFormatter.getRegion1MarketNum(mChartBaseDataModel.region1Model.maxMinPoint.max - (i * diff));
                        x = mChartBaseDataModel.region1Model.config.leftPanningLeftContent;
                        // y is the text baseline. The top label is pushed down by its own height
                        // so it sits inside the padding. The bottom label is anchored at
                        // innerRect.bottom. Middle labels are spaced by distanceDiff from
                        // outerRect.top rather than innerRect.top.
                        if (i == 0) {
                            // 第一个点后加顶部padding
                            // 因为文字为baseline在基线上的，向下移动文字高度
                            y = mChartBaseDataModel.region1Model.innerRect.top + topBottomPadding + StockGraphicsUtils
                                .calcTextHeight(textPaint, leftText) + mChartBaseDataModel.region1Model.config.topPanningLeftContent;
                        } else if (i == diffNum - 1) {
                            // 如果是最后一个值，从底部向上移动
                            y = mChartBaseDataModel.region1Model.innerRect.bottom - topBottomPadding - mChartBaseDataModel.region1Model.config.bottomPanningLeftContent;
                        } else {
                            // 中间值，按每格距离排列
                            y = mChartBaseDataModel.region1Model.outerRect.top + topBottomPadding + i * distanceDiff;
                        }

                        mCanvas.drawText(leftText, x, y, textPaint);
                    }
                } else {
                    LoggerFactory.getTraceLogger().warn(TAG, "drawRegion1LeftText->canvas is null");
                }
            }
        }
    }

    /**
     * Draws the lower region's maximum as two lines: a formatted number, then a unit string below
     * it. Both are right-aligned 3dp left of leftPanelWidth.
     */
    @Override
    public void drawRegion2LeftText() {
        LoggerFactory.getTraceLogger().info(TAG, "drawRegion2LeftText");
        if (mChartBaseDataModel == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "drawRegion2LeftText->candle data is null");
        } else if (mCanvas == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "drawRegion1LeftText->canvas is null");
        } else {
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(ContextCompat.getColor(mContext, R.color.chart_grid_text_color));
            textPaint.setTextSize(StockGraphicsUtils.dip2px(mContext, 10.0f));

            checkFormatter();
            // The max goes through three steps: converted to text, scaled by getRegion2MarkValue,
            // parsed back to float (0.0f is passed as the fallback argument), and formatted with
            // getRegion2MarketNum. The unit is later derived from the unscaled max string.
            String stringValue = String.valueOf(mChartBaseDataModel.region2Model.maxMinPoint.max);
            stringValue = mFormatter.getRegion2MarkValue(stringValue);
            float doubleValue = KLineUtil.stringToFloat(stringValue, 0.0f);
            String value = mFormatter.getRegion2MarketNum(doubleValue);
            float x, y;
            // Both branches compute the same x. Only y differs: horizontal mode measures from
            // region 2's outer top, while vertical mode measures up from viewHeight less
            // bottomPanning, then adds twice the text height and subtracts 51dp.
            if (mChartBaseDataModel.isHorizontal) {
                x = mChartBaseDataModel.region2Model.config.leftPanelWidth - StockGraphicsUtils.calcTextWidth(textPaint, value) - StockGraphicsUtils
                    .dip2px(mContext, 3.0f);
                y = mChartBaseDataModel.region2Model.outerRect.top + StockGraphicsUtils.calcTextHeight(textPaint, value) * 2;
            } else {
                x = mChartBaseDataModel.region2Model.config.leftPanelWidth - StockGraphicsUtils.calcTextWidth(textPaint, value) - StockGraphicsUtils
                    .dip2px(mContext, 3.0f);
                y = mChartBaseDataModel.viewHeight - mChartBaseDataModel.region2Model.config.bottomPanning + StockGraphicsUtils
                    .calcTextHeight(textPaint, value) * 2 - StockGraphicsUtils
                    .dip2px(mContext, 51.0f);
            }
            mCanvas.drawText(value, x, y, textPaint);
            String unit = mFormatter.getRegion2MarkUnit(String.valueOf(mChartBaseDataModel.region2Model.maxMinPoint.max));
            float x1, y1;
            // The unit baseline sits below the value's baseline, by twice the text height plus 5dp
            // in horizontal mode and by one text height plus 5dp otherwise.
            if (mChartBaseDataModel.isHorizontal) {
                x1 = mChartBaseDataModel.region2Model.config.leftPanelWidth - StockGraphicsUtils.calcTextWidth(textPaint, unit) - StockGraphicsUtils
                    .dip2px(mContext, 3.0f);
                y1 = y + StockGraphicsUtils
                    .calcTextHeight(textPaint, value) * 2 + StockGraphicsUtils.dip2px(mContext, 5.0f);
            } else {
                x1 = mChartBaseDataModel.region2Model.config.leftPanelWidth - StockGraphicsUtils.calcTextWidth(textPaint, unit) - StockGraphicsUtils
                    .dip2px(mContext, 3.0f);
                y1 = y + StockGraphicsUtils
                    .calcTextHeight(textPaint, value) + StockGraphicsUtils.dip2px(mContext, 5.0f);
            }
            LoggerFactory.getTraceLogger().info(TAG, "drawRegion2LeftText-unit: " + unit + ", dux: " + x1 + ", duy: " + y1);
            mCanvas.drawText(unit, x1, y1, textPaint);
        }
    }

    /**
     * Lazily supplies a HuShenFormatter so callers that never set one still get formatted labels.
     * A formatter set earlier is kept.
     */
    private void checkFormatter() {
        if (mFormatter == null) {
            this.mFormatter = new HuShenFormatter();
        }
    }
}
