/*
 * Base for right-axis strategies: it holds the data model, the selection and long-press state and
 * a 9dp anti-aliased text paint. draw stores the canvas and then calls the three layers, which are
 * empty here.
 */
package com.belrovia.wealth.financechart.strategy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belrovia.wealth.financechart.ChartConfig;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.core.ISubStrategy;
import com.belrovia.wealth.financechart.formatter.Formatter;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;

public abstract class BaseRightStrategy implements ISubStrategy
{
    protected boolean          isLongPress;
    protected int              mSelectedItem;
    protected Canvas           mCanvas;
    protected ChartBaseDataModel mChartBaseDataModel;
    protected Paint            mRightTextPaint;
    protected Context mContext;

    public BaseRightStrategy(Context context) {
        this.mContext = context;
        this.mRightTextPaint = new Paint();
        mRightTextPaint.setAntiAlias(true);
        // 9dp default; setConfig here does not change it.
        mRightTextPaint.setTextSize(StockGraphicsUtils.dip2px(mContext, 9));
        mRightTextPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void init()
    {

    }

    @Override
    public void preDraw(Canvas originCanvas) {

    }

    @Override
    public void draw(Canvas canvas)
    {
        // Unlike the top and left bases, this draw does no null check on canvas or model, so
        // overriding layers must handle a missing model themselves.
        mCanvas = canvas;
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
}
