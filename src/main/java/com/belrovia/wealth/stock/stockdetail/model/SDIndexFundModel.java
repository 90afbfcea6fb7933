package com.belrovia.wealth.stock.stockdetail.model;

/**
 * 指数基金model
 */
public class SDIndexFundModel {

    /**
     * 指数基金名称
     */
    public String fundName;

    /**
     * 价格
     */
    public String price;

    /**
     * 指数基金代码
     */
    public String fundCode;

    /**
     * 基金集合类型：1=场内指数基金,2=其余指数基金
     */
    public String fundType;

    /**
     * 上海还是深圳市场：0=深圳，1=上海
     */
    public String market;

    /**
     * 时间
     */
    public String time;

    /**
     * 涨跌幅度
     */
    public String priceChangeRatio;

    /**
     * 价格变化状态：1=上涨，2=下跌，3=不涨不跌
     */
    public Integer priceChangeStatus;

    /**
     * 基金产品ID
     */
    public String productId;

    /**
     * 跳转链接
     */
    public String actionUrl;

    /**
     * 是否显示title
     */
    public boolean needTitle;
}
