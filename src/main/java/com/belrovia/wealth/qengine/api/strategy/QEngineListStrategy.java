/*
 * Extends the single-data strategy with a start date, an end date and a row limit. All three are
 * boxed, so null stands for a value the caller never set.
 */
package com.belrovia.wealth.qengine.api.strategy;

/**
 * 拉取多个时间段的策略类
 *
 */
public class QEngineListStrategy extends QEngineSingleStrategy {

    private Long startDate;
    private Long endDate;

    // 条数
    private Integer limit;

    public Long getEndDate() {
        return endDate;
    }

    public Integer getLimit() {
        return limit;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }
}
