package com.belrovia.wealth.stock.stockplate.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One move of the market trend news cell: mType 1 is a news row (other values show the default
 * view), its time, its text and the plates and stocks it concerns.
 */
public class MarketTrendInfoModel {
    public int mType;
    public String mTime;
    public String mContent;
    public List<MTRelateItemModel> mData = new ArrayList<>();
}
