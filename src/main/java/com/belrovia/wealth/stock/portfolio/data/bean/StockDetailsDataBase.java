/*
 * Carries the basic stock fields sent as inputs to a details request.
 */
package com.belrovia.wealth.stock.portfolio.data.bean;

import java.io.Serializable;

/**
 * 详情请求基础入参数据类
 *
 */
public class StockDetailsDataBase implements Serializable{

    /**
     * A fixed serialVersionUID keeps older serialized forms readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 4505411739760627026L;

    public String price;

	public String stockCode;//a-h用

	public String stockId;

	public String stockMarket;

	public String stockName;

	public String stockState;//股票停牌状态

	public String stockSymbol;

	public String stockType;

	public String subType;

    public String stockChangeState;
}
