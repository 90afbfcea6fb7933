package com.alipay.kbscprod.biz.client.rpc.model.order;

/**
 * 物流信息
 */
public class OrderLogisticsStatusVO {

    /** 订单状态code */
    public String status;

    /** 订单状态名称 */
    public String statusName;

    /** 订单状态描述 */
    public String memo;

    /** 更新时间 */
    public String updatedTime;
}
