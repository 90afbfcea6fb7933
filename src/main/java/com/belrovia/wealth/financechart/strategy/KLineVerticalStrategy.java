/*
 * Renders a portrait-mode K-line chart in three layers on top of KLineBaseStrategy. Layer 1 draws
 * horizontal grids for each visible region and delegates the time axis to mBottomStrategy. Layer 2
 * draws pillars and lines for each visible region, then region 1's dashed horizontals. Layer 3
 * hands data and formatter to mLeftStrategy and draws it on mOriginCanvas. The formatter is held
 * here: set through setFormatter or defaulted to HuShenFormatter in init.
 */
package com.belrovia.wealth.financechart.strategy;

import android.content.Context;
import android.graphics.Paint;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.formatter.Formatter;
import com.belrovia.wealth.financechart.formatter.HuShenFormatter;
import com.belrovia.wealth.financechart.model.chart.LineModel;

/**
 * 竖屏交易
 */
public class KLineVerticalStrategy extends KLineBaseStrategy {

    private final static String TAG = KLineVerticalStrategy.class.getSimpleName();
    /**
     * This is the formatter handed to the left strategy in drawLayer3. It is null until
     * setFormatter or init assigns it.
     */
    private Formatter mFormatter;


    public KLineVerticalStrategy(Context context) {
        super(context);
    }

    @Override
    public void drawLayer1() {
        // The base layer is drawn first so grids and axis text paint over it.
        super.drawLayer1();
        if (mChartBaseDataModel != null && mCanvas != null) {
            if (!mChartBaseDataModel.region1Model.invisibleRegion) {
                // 区域1刻度
                drawRegion1GridHorizontal();
            }
            if (!mChartBaseDataModel.region2Model.invisibleRegion) {
                // 成交量格栅
                drawRegion2GridHorizontal();
            }
            // 绘制底层文字
            drawBottomText();
        } else {
            LoggerFactory.getTraceLogger().warn(TAG, "drawLayer1->data: " + mChartBaseDataModel + ", canvas: " + mCanvas);
        }
    }

    @Override
    public void drawLayer2() {
        super.drawLayer2();
        if (mChartBaseDataModel != null && mCanvas != null) {
            // Nothing in this layer is drawn until region 1 has at least one line or pillar.
            // Region 2's pillars and lines are skipped while drawLoadingView returns true.
            if (mChartBaseDataModel.region1Model.lineList.size() > 0 || mChartBaseDataModel.region1Model.pillarList.size() > 0) {
                if (!mChartBaseDataModel.region1Model.invisibleRegion) {
                    // 区域1柱状图
                    drawRegion1Pillar();
                    // 区域1折线
                    drawLine(mChartBaseDataModel.region1Model.lineList, region1LinePaths);
                }
                if (!mChartBaseDataModel.region2Model.invisibleRegion) {
                    if (!drawLoadingView()) {
                        // 区域2柱状图
                        this.drawRegion2Pillar();
                        // 区域2折线
                        drawLine(mChartBaseDataModel.region2Model.lineList, region2LinePaths);
                    }
                }
                drawRegion1DashHorizontal();
            }

        } else {
            LoggerFactory.getTraceLogger().warn(TAG, "drawLayer2->data: " + mChartBaseDataModel + ", canvas: " + mCanvas);
        }
    }

    @Override
    public void drawLayer3() {
        // Data and formatter are pushed on every draw so the left strategy reflects the latest
        // model. It draws on mOriginCanvas rather than mCanvas. super.drawLayer3 is not called.
        if (mLeftStrategy != null) {
            LoggerFactory.getTraceLogger().debug(TAG, "left strategy->draw");
            mLeftStrategy.setData(mChartBaseDataModel);
            mLeftStrategy.setFormatter(mFormatter);
            mLeftStrategy.draw(mOriginCanvas);
        }
    }

    /**
     * 底部轴上的文字
     */
    private void drawBottomText() {
        LoggerFactory.getTraceLogger().info(TAG, "drawBottomText");
        // The bottom strategy receives the current model just before drawing on mCanvas.
        if (mBottomStrategy != null) {
            mBottomStrategy.setData(mChartBaseDataModel);
            mBottomStrategy.draw(mCanvas);
        }
    }

    /**
     * Draws region 2's top border across its own inner width and its bottom border across region
     * 1's inner width. Each horizontalLineModels entry is then drawn from its first point to its
     * second, all in the first entry's fillColor.
     */
    protected void drawRegion2GridHorizontal() {
        LoggerFactory.getTraceLogger().debug(TAG, "drawRegion2GridHorizontal");
        mDrawPaint.setStyle(Paint.Style.STROKE);
        mDrawPaint.setAntiAlias(true);
        mDrawPaint.setStrokeWidth(StockGraphicsUtils.dip2px(mContext, 0.5f));

        mDrawPaint.setColor(mChartBaseDataModel.region2Model.config.colorGridHorizontol);
        // 画2的开始位置
        mCanvas.drawLine(mChartBaseDataModel.region2Model.innerRect.left, mChartBaseDataModel.region2Model.innerRect.top,
            mChartBaseDataModel.region2Model.innerRect.right, mChartBaseDataModel.region2Model.innerRect.top, mDrawPaint);

        mCanvas.drawLine(mChartBaseDataModel.region1Model.innerRect.left, mChartBaseDataModel.region2Model.innerRect.bottom,
            mChartBaseDataModel.region1Model.innerRect.right, mChartBaseDataModel.region2Model.innerRect.bottom, mDrawPaint);
        if (mChartBaseDataModel.region2Model.regionGridModel.horizontalLineModels.size() > 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(mChartBaseDataModel.region2Model.regionGridModel.horizontalLineModels.get(0).fillColor);
            paint.setStrokeWidth(StockGraphicsUtils.dip2px(mContext, 0.5f));
            for (LineModel lineModel : mChartBaseDataModel.region2Model.regionGridModel.horizontalLineModels) {
                mCanvas.drawLine(lineModel.points.get(0).axisX, lineModel.points.get(0).axisY, lineModel.points.get(1).axisX, lineModel.points.get(1).axisY, paint);
            }
        }

    }

    @Override
    public void init() {
        super.init();
        LoggerFactory.getTraceLogger().info(TAG, "init");
        // A formatter set through setFormatter before init is kept; otherwise HuShenFormatter is
        // used.
        if (mFormatter == null) {
            mFormatter = new HuShenFormatter();
        }
    }

    @Override
    public void setFormatter(Formatter mFormatter) {
        // This stores the formatter only in this class's field, and it takes effect at the next
        // drawLayer3.
        this.mFormatter = mFormatter;
    }
}
