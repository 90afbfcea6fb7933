/*
 * Base for left-axis strategies. draw checks that data and canvas are present and then runs the
 * three layers. drawLayer3 hands the text for each visible region to drawRegion1LeftText and
 * drawRegion2LeftText, which subclasses provide. setFormatter keeps its argument in mFormatter for
 * those subclass methods.
 */
package com.belrovia.wealth.financechart.strategy;

import android.content.Context;
import android.graphics.Canvas;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.ChartConfig;
import com.belrovia.wealth.financechart.core.ISubStrategy;
import com.belrovia.wealth.financechart.formatter.Formatter;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;

public abstract class BaseLeftStrategy implements ISubStrategy
{
    private static final String TAG = BaseLeftStrategy.class.getSimpleName();

    protected Context mContext;
    protected ChartBaseDataModel mChartBaseDataModel;
    protected Formatter mFormatter;
    protected boolean isLongPress;
    protected int mSelectedItem;
    protected Canvas mCanvas;

    public BaseLeftStrategy(Context c)
    {
        this.mContext = c;
    }

    @Override
    public void init()
    {
        
    }

    @Override
    public void preDraw(Canvas originCanvas) {

    }

    @Override
    public void draw(Canvas c)
    {
        // Stored before the null checks, so mCanvas reflects the last canvas passed in even when
        // drawing is skipped.
        mCanvas = c;
        LoggerFactory.getTraceLogger().info(TAG, "draw");

        // Each early return is logged as a warning and no layer runs, so layers reached through
        // draw see a non-null model and canvas.
        if (mChartBaseDataModel == null)
        {
            LoggerFactory.getTraceLogger().warn(TAG, "draw->chart data is null");
            return;
        }

        if (null == mCanvas)
        {
            LoggerFactory.getTraceLogger().warn(TAG, "draw->canvas is null");
            return;
        }

        drawLayer1();
        drawLayer2();
        drawLayer3();
    }

    @Override
    public void drawLayer1()
    {

    }

    @Override
    public void drawLayer2()
    {

    }

    @Override
    public void drawLayer3()
    {
        // Each region's text is skipped independently when that region is marked invisible.
        if(!mChartBaseDataModel.region1Model.invisibleRegion)
        {
            drawRegion1LeftText();
        }

        if(!mChartBaseDataModel.region2Model.invisibleRegion)
        {
            drawRegion2LeftText();
        }
    }

    @Override
    public void setConfig(ChartConfig config)
    {

    }

    @Override
    public void setData(ChartBaseDataModel model)
    {
        this.mChartBaseDataModel = model;
    }

    @Override
    public void setFormatter(Formatter formatter)
    {
        this.mFormatter = formatter;
    }

    @Override
    public void setLongPress(boolean isLongPress)
    {
        this.isLongPress = isLongPress;
    }

    @Override
    public void setSelectedItem(int selectedItem)
    {
        this.mSelectedItem = selectedItem;
    }

    @Override
    public void uninit()
    {
        
    }

    /**
     * 绘制上区域的左边文字
     */
    public abstract void drawRegion1LeftText();

    /**
     * 绘制下区域的左边文字
     */
    public abstract void drawRegion2LeftText();

}
