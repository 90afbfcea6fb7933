/*
 * Horizontal K-line chart strategy that orders the base drawing helpers into layers. Layer 1 draws
 * region 2's legend through the bottom strategy. Layer 2 draws the left axis text, then region 1
 * candles, lines and top legend, then region 2 content or its loading overlay, and last the dashed
 * guide lines. Both layers do nothing but log when the model or canvas is missing. init gives a
 * default formatter when none was set beforehand.
 */
package com.belrovia.wealth.financechart.strategy;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.formatter.Formatter;
import com.belrovia.wealth.financechart.formatter.HuShenFormatter;

public class KLineHorizontalStrategy extends KLineBaseStrategy {

    private static final String TAG = KLineHorizontalStrategy.class.getSimpleName();
    private Formatter mFormatter;

    public KLineHorizontalStrategy(Context context) {
        super(context);
    }

    @Override
    public void drawLayer1() {
        super.drawLayer1();

        if (mChartBaseDataModel != null && mCanvas != null) {
            // The region-2 legend is skipped when region 2 is hidden.
            if (!mChartBaseDataModel.region2Model.invisibleRegion) {
               //绘制区域2图例数据
               drawRegion2BottomText();
            }
        } else {
            LoggerFactory.getTraceLogger().info(TAG, "drawLayer1->data: " + mChartBaseDataModel + ", canvas: " + mCanvas);
        }
    }

    @Override
    public void drawLayer2() {
        super.drawLayer2();

        if (mChartBaseDataModel != null && mCanvas != null) {
            //绘制左侧视图文字
            if (mLeftStrategy != null) {
                LoggerFactory.getTraceLogger().debug(TAG, "left strategy->draw");

                // The left strategy gets the current model and formatter on every draw, so
                // formatter changes apply on the next redraw.
                mLeftStrategy.setData(mChartBaseDataModel);
                mLeftStrategy.setFormatter(mFormatter);
                mLeftStrategy.draw(mCanvas);
            }

            // Chart content is drawn only when region 1 has at least one line or pillar list;
            // otherwise only the left text appears.
            if (mChartBaseDataModel.region1Model.lineList.size() > 0 ||
                    mChartBaseDataModel.region1Model.pillarList.size() > 0) {

                //绘制区域1K线视图及图例数据
                if (!mChartBaseDataModel.region1Model.invisibleRegion) {
                    // Candles are drawn before lines so indicator lines sit on top of them.
                    drawRegion1Pillar();
                    drawLine(mChartBaseDataModel.region1Model.lineList, region1LinePaths);

                    drawRegion1TopText();
                }

                //绘制区域2轨道
                if (!mChartBaseDataModel.region2Model.invisibleRegion) {
                    // Region-2 pillars and lines are drawn only when no loading or error overlay
                    // was drawn.
                    if (!drawLoadingView()) {
                        drawRegion2Pillar();

                        drawLine(mChartBaseDataModel.region2Model.lineList, region2LinePaths);
                    }
                }

                //画区域1虚线
                drawRegion1DashHorizontal();
            }
        } else {
            LoggerFactory.getTraceLogger().info(TAG, "drawLayer2->data: " + mChartBaseDataModel + ", canvas: " + mCanvas);
        }

    }

    @Override
    public void drawLayer3() {
        super.drawLayer3();
    }

    //画区域1顶部文字
    private void drawRegion1TopText() {
        LoggerFactory.getTraceLogger().info(TAG, "drawRegion1TopText");
        if (mTopStrategy != null) {
            mTopStrategy.setData(mChartBaseDataModel);
            // The top strategy gets the long-press state and selected index so its legend can show
            // the pressed candle's values.
            mTopStrategy.setLongPress(isLongPress);
            mTopStrategy.setSelectedItem(mSelectedItem);
            mTopStrategy.draw(mCanvas);
        }
    }

    //画区域2文字
    private void drawRegion2BottomText() {
        LoggerFactory.getTraceLogger().info(TAG, "drawRegion2BottomText");
        if (mBottomStrategy != null) {
            mBottomStrategy.setData(mChartBaseDataModel);
            mBottomStrategy.draw(mCanvas);
        }
    }

    @Override
    public void init() {
        super.init();
        LoggerFactory.getTraceLogger().info(TAG, "init");
        // Calling setFormatter before init keeps the caller's formatter; a later call replaces the
        // default.
        if (mFormatter == null) {
            mFormatter = new HuShenFormatter();
        }
    }

    @Override
    public void setFormatter(Formatter formatter) {
        this.mFormatter = formatter;
    }
}
