package com.belrovia.wealth.financechart.model.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawn line (a price or indicator line, or a grid line): its points, width, colours and alpha;
 * pointsInterval is the share of a step the dashes of a dashed line take.
 */
public class LineModel {
    public String name;
    public List<PointModel> points = new ArrayList<>();
    public float lineWidth;
    public int strokeColor;
    public int fillColor;
    public int alpha = 255;
    public float pointsInterval;
}
