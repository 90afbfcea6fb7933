/*
 * Serializable holder for the millisecond wait before the next poll and the number of polls
 * already made, both starting at zero.
 */
package com.alipay.giftprod.amy.service.facade.model.extend;

import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;

public class PollingStrategyVo extends ToString implements Serializable {

    /** 
     * 睡眠时间 单位毫秒
     * 下次轮询时间间隔 
     */
    public long sleepTimeOnMill = 0;

    /** 
     * 已经进行轮询的次数
     */
    public int hasPollingTimes = 0;

}
