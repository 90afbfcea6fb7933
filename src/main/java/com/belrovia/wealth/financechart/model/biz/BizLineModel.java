package com.belrovia.wealth.financechart.model.biz;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of one line (price, average, indicator): its points, its largest and smallest value,
 * and its colours.
 */
public class BizLineModel {
    public String name;
    public List<BizLinePointModel> linePointModels = new ArrayList<>();
    public float max;
    public float min;
    public int strokeColor;
    public int fillColor;
}
