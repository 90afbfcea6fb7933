/*
 * A Serializable holder, with no behavior, for one stock's identifying and display strings; its
 * serialVersionUID is fixed, so the stream id is not computed from the class shape.
 */
package com.belrovia.wealth.stock.stockdetail.model;

import java.io.Serializable;

public class StockDetailsDataBase implements Serializable {
    private static final long serialVersionUID = 4505411739760627026L;
    //股票代码
    public String stockCode;
    //股票ID
    public String stockId;
    public String stockName;
    //股票所在市场
    public String stockMarket;
    //股票类型
    public String stockType;
    //股票状态
    public String stockState;
    //股票涨跌状态
    public String stockChangeState;
    //股票价格
    public String price;
    //股票subType
    public String subType;

    /*
     * 单一股票原子化字段
     */
    public String stockSymbol;
}
