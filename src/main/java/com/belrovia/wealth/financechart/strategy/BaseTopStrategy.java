/*
 * Base for top-area strategies: it holds the data model, the selection and long-press state and a
 * 9dp anti-aliased paint in mTopPaint. draw runs the three layers, which are empty here, only when
 * both a canvas and a model are present.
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

public abstract class BaseTopStrategy implements ISubStrategy
{
    protected boolean          isLongPress;
    protected int              mSelectedItem;
    protected Canvas           mCanvas;
    protected ChartBaseDataModel mChartBaseDataModel;
    protected Paint            mTopPaint;
    protected Context          mContext;

    public BaseTopStrategy(Context c)
    {
        this.mContext = c;
        this.mTopPaint = new Paint();
        mTopPaint.setAntiAlias(true);
        // 9dp default; setConfig here does not change it.
        mTopPaint.setTextSize(StockGraphicsUtils.dip2px(mContext, 9));
        mTopPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void init() {

    }

    @Override
    public void preDraw(Canvas originCanvas) {

    }

    @Override
    public void draw(Canvas c)
    {
        mCanvas = c;
        // The canvas is stored before the check, so mCanvas can become null; all layers are
        // skipped when the canvas or the model is missing.
        if (null == mCanvas || mChartBaseDataModel == null) return;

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

    @Override
    public void uninit()
    {

    }
}
