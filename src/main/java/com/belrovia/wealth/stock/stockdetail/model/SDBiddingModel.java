package com.belrovia.wealth.stock.stockdetail.model;

/**
 * model类
 * 处理创业板，新三板竞价转让
 */
public class SDBiddingModel {

    /**
     * 上线日期
     */
    public String mOnLineStartDate = "--";

    /**
     * 发行时间或发行结束时间
     */
    public String mIssueDate = "--";

    /**
     * 上市日期
     */
    public String mListDate = "--";

    /**
     * 当前阶段
     */
    public String mCurrentStage = "--";
}
