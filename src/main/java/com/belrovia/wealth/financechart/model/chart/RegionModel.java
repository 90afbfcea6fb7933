package com.belrovia.wealth.financechart.model.chart;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * One region of a chart (the price region above, the indicator region below): its rects, layout
 * config, the value range it shows, its grid, and the lines and bars drawn in it.
 */
public class RegionModel {
    public String name;
    public Config config = new Config();
    public Rect outerRect = new Rect();
    public Rect innerRect = new Rect();
    public int colorOuterRect;
    public int colorInnerRect;
    public boolean invisibleRegion;
    /** Half the width of one step (candle) along x. */
    public float unit;
    /** The canvas y of the latest price. */
    public float latestPrice;
    public MaxMinPoint maxMinPoint = new MaxMinPoint();
    public RegionGridModel regionGridModel = new RegionGridModel();
    public List<LineModel> lineList = new ArrayList<>();
    public List<PillarListModel> pillarList = new ArrayList<>();

    /** The largest and smallest value the region shows. */
    public static class MaxMinPoint {
        public float max;
        public float min;
    }
}
