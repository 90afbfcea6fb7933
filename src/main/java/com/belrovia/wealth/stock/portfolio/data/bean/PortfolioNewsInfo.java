package com.belrovia.wealth.stock.portfolio.data.bean;

import java.io.Serializable;

/**
 * 简讯实体 - 简讯相关数据
 *
 */
public class PortfolioNewsInfo implements Serializable {

    //简讯标题
    public String title;
    //简讯跳转地址
    public String schema;

}
