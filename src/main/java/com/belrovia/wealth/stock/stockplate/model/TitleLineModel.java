package com.belrovia.wealth.stock.stockplate.model;

/** The title line of a ranking tab card: the page a tap on it opens. */
public class TitleLineModel extends BaseModel {
    public String title;
    public String actionUrl;
}
