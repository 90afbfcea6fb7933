package com.belrovia.wealth.stock.stockplate.model;

/**
 * One plate of the market page's plate grid: the plate's name, id, change and link, and its
 * leading stock's name, price and change. changeState is 1 for a rise, -1 for a fall, anything
 * else flat; index is the item's place in its row (0-based).
 */
public class PlateItemModel {
    public String plateId;
    public String plateName;
    public String platePercent;
    public String stockName;
    public String stockPrice;
    public String stockPercent;
    public int changeState;
    public String actionUrl;
    public int index;
}
