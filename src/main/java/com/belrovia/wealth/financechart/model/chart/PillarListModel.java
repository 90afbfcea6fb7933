package com.belrovia.wealth.financechart.model.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * The bars of one bar series, and the series' type (volume bars, indicator bars ...).
 */
public class PillarListModel {
    public String type;
    public List<PillarModel> pillars = new ArrayList<>();
}
