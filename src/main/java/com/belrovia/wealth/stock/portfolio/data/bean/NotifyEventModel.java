/*
 * Holds a stock id and the source-data type of the quotation event it belongs to.
 */
package com.belrovia.wealth.stock.portfolio.data.bean;

public class NotifyEventModel {

    /**
     * 源数据类型
     */
    public String quotationEvent;

    /**
     * 股票id
     */
    public String id;
}
