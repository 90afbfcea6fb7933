package com.belrovia.wealth.stock.stockplate.model;

/** The title row of a market page cell: its text and the page a tap on it opens. */
public class TitleModel extends BaseModel {
    public String title;
    public String actionUrl;
}
