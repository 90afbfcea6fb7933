package com.alipay.kbscprod.biz.client.rpc.model.order;

/**
 * 优惠信息
 */
public class DiscountInfo {

    /** 标题 */
    public String title;

    /** 类型 */
    public String type;

    /** 费用 */
    public String value;

}
