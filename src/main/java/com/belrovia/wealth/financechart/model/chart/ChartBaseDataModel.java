package com.belrovia.wealth.financechart.model.chart;

import android.graphics.Rect;

/**
 * What a chart draws, worked out from its data: the two regions, the whole chart's rect, the view
 * size, and the window of points shown (startNum, drawingNum, scrollOffset). rawData is the data
 * it was worked out from.
 */
public class ChartBaseDataModel {
    public RegionModel region1Model = new RegionModel();
    public RegionModel region2Model = new RegionModel();
    public Rect fullRegionRect = new Rect();
    public int colorFullRegionRect;
    public int colorAlpha = 255;
    public int viewWidth;
    public int viewHeight;
    public boolean isHorizontal;
    public boolean isNight;
    public int startNum;
    public int drawingNum;
    public int scrollOffset;
    public boolean dataHasBeenDrawn;
    public Object rawData;
}
