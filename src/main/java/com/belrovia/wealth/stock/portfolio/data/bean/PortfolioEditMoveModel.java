package com.belrovia.wealth.stock.portfolio.data.bean;

/**
 * 编辑模式改变排序
 *
 */
public class PortfolioEditMoveModel {

    /**
     * 股票id
     */
    public String stockid;

    /**
     * 移动到的下标位置
     */
    public String moveToIndex;
}
