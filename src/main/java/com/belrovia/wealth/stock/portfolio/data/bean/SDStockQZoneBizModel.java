package com.belrovia.wealth.stock.portfolio.data.bean;

/**
 * 股票Qzone业务数据
 *
 */
public class SDStockQZoneBizModel {
    /**名字*/
    public String mName = "";
    /**Key*/
    public String mKey = "";
    /**内容*/
    public String mValue = "";
}
