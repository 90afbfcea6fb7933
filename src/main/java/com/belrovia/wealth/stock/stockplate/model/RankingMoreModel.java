package com.belrovia.wealth.stock.stockplate.model;

/** The "more" row at the foot of a ranking tab card: the page a tap on it opens. */
public class RankingMoreModel extends BaseModel {
    public String actionUrl;
}
