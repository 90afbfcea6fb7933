package com.belrovia.wealth.stock.stockdetail.model;

/**
 * One fund flow of the pie chart: its name (e.g. 主力流入), which also picks its place and colour,
 * and its value, the arc's share of the total.
 */
public class SGFundFlowItem extends BaseModel {
    public String mValueName;
    public float mValue;
}
