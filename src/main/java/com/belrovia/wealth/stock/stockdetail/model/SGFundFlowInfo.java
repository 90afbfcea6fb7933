package com.belrovia.wealth.stock.stockdetail.model;

import java.util.List;

/**
 * A stock's fund flow for the detail page's pie chart: the total amount as the server gives it
 * (the chart shows no data for an empty or zero total) and one entry per flow (retail and main
 * funds, in and out).
 */
public class SGFundFlowInfo extends BaseModel {
    public String money;
    public List<SGFundFlowItem> items;
}
