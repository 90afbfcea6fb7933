package com.belrovia.wealth.financechart.model.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of a chart region: its grid lines and the labels on its four sides; rowType says how
 * the rows are laid out.
 */
public class RegionGridModel {
    public int rowType;
    public List<LineModel> horizontalLineModels = new ArrayList<>();
    public List<LineModel> dashHorizontalLineModels = new ArrayList<>();
    public List<LineModel> verticalLineModels = new ArrayList<>();
    public List<LabelModel> leftLabelModels = new ArrayList<>();
    public List<LabelModel> topLabelModels = new ArrayList<>();
    public List<LabelModel> bottomLabelModels = new ArrayList<>();
}
