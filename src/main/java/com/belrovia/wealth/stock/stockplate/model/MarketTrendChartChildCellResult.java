package com.belrovia.wealth.stock.stockplate.model;

import java.util.ArrayList;
import java.util.List;

/** The rows of the market trend chart cell: the title row when it shows one, then the chart. */
public class MarketTrendChartChildCellResult {
    public List<BaseModel> items = new ArrayList<>();

    public MarketTrendChartChildCellResult(boolean showTitle) {
        if (showTitle) {
            items.add(new TitleModel());
        }
        BaseModel chart = new BaseModel();
        chart.viewType = 1;
        items.add(chart);
    }
}
