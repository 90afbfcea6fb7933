package com.belrovia.wealth.stock.stockplate.model;

/**
 * One plate or stock related to a market trend item, shown in the trend's grid: its id, name,
 * change and link. changeStatus is 1 for a rise, 2 for a fall, anything else flat. A fake item
 * only fills the grid's last place and opens the full list when tapped.
 */
public class MTRelateItemModel {
    public String id;
    public String name;
    public String changePercent;
    public int changeStatus;
    public String actionUrl;
    public boolean isPlate;
    public boolean isFake;
}
