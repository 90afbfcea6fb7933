package com.alipay.publiccore.client.message;

/**
 * Consumption statistic message. Month, increase, decrease and description are all strings, so
 * nothing here parses or checks them. Fields are public and also have accessors, so both paths
 * read and write the same state.
 */
public class ConsuStatistMsgEntry extends BaseMsgEntry {

    /**
     * 选择月份
     */
    public String month;
    /**
     * 较上个月增加的消费
     */
    public String monthInc;
    /**
     * 较上个月减少的消费
     */
    public String monthDec;

    /**
     * 消费统计描述
     */
    public String statistDesc;

    /**
     * @return the month
     */
    public String getMonth() {
        return month;
    }

    /**
     * @return the monthDec
     */
    public String getMonthDec() {
        return monthDec;
    }

    /**
     * @return the monthInc
     */
    public String getMonthInc() {
        return monthInc;
    }

    /**
     * @return the statistDesc
     */
    public String getStatistDesc() {
        return statistDesc;
    }

    /**
     * @param month
     *            the month to set
     */
    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * @param monthDec
     *            the monthDec to set
     */
    public void setMonthDec(String monthDec) {
        this.monthDec = monthDec;
    }

    /**
     * @param monthInc
     *            the monthInc to set
     */
    public void setMonthInc(String monthInc) {
        this.monthInc = monthInc;
    }

    /**
     * @param statistDesc
     *            the statistDesc to set
     */
    public void setStatistDesc(String statistDesc) {
        this.statistDesc = statistDesc;
    }

}
