/*
 * Serializable holder for one request's settings. It defaults to formatted output, refresh type 0,
 * no data types, no enduring types and no date.
 */
package com.belrovia.wealth.qengine.api.strategy;

import java.io.Serializable;

/**
 * 请求单条数据的策略类
 *
 */
public class QEngineSingleStrategy implements Serializable {
    // 返回格式
    private Boolean format = true;
    // 刷新方式
    private int refreshType = 0;
    // 指定数据类型，按位组合
    private int dataType = 0;
    // K线指定的日期
    private Long date;
    //常驻的数据类型
    private int enduringType = 0;

    /**
     * The data type is a bitmask. The server reads bits 1 through 1024 and sends each set bit to
     * its own manager, so a value of 0 requests nothing.
     */
    public int getDataType() {
        return dataType;
    }

    public Long getDate() {
        return date;
    }

    public int getEnduringType() {
        return enduringType;
    }

    public Boolean getFormat() {
        return format;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setEnduringType(int enduringType) {
        this.enduringType = enduringType;
    }

    public void setFormat(Boolean format) {
        this.format = format;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }
}
