/*
 * Yearly totals on top of CommonResult: counts are ints while the matching amounts are Strings,
 * and no arithmetic or consistency check between them is done here.
 */
package com.alipay.mobilepromo.biz.service.coupon.result;

import com.alipay.mobilepromo.common.service.facade.coupon.result.CommonResult;

import java.io.Serializable;

public class GiftMessageSumResult extends CommonResult implements Serializable {

    /** 年度 */
    public String year;

    /** 总发送数量 */
    public int sendTotalCount;

    /** 总发送面额 */
    public String sendTotalAmount;

    /** 总领取数量 */
    public int receiveTotalCount;

    /** 总领取面额 */
    public String receiveTotalAmount;

}
