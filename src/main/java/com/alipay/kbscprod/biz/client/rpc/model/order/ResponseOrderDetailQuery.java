package com.alipay.kbscprod.biz.client.rpc.model.order;

import java.util.List;

/**
 * 订单详情查询出参
 */
public class ResponseOrderDetailQuery {

    /** 是否成功 */
    public boolean success = false;

    /** 返回码 */
    public String errorCode;

    /** 错误描述 */
    public String errorMsg;

    /** 口语错误Msg */
    public String tip;

    /** 服务器错误码 */
    public String errorName;

    /** 订单编号 */
    public String orderId;

    /** 交易单号 */
    public String tradeNo;

    /** 订单状态描述 */
    public String statusDesc;

    /** 订单状态表示 */
    public String statusName;

    /** 订单状态 */
    public String status;

    /** 支付金额 */
    public String realAmount;

    /** 期望送达时间 */
    public String expectDeliverTime;

    /** 配送费 */
    public String deliverAmount;

    /** 配送时间 */
    public String deliverTime;

    /** 收货人名称 */
    public String addressUserName;

    /** 收货人手机号 */
    public String addressMobile;

    /** 收货地址 */
    public String address;

    /** 备注 */
    public String remark;

    /** 配送员名称 */
    public String riderName;

    /** 配送员电话 */
    public String riderPhone;

    /** 公司名称 */
    public String logisticsCompanyName;

    /** 公司电话 */
    public String logisticsCompanyPhone;

    /** 商户id */
    public String shopId;

    /** 商户名称 */
    public String shopName;

    /** 有关商品详情 */
    public List<Item> effectiveItems;

    /** 优惠信息列表 */
    public List<DiscountInfo> discountInfoList;

    /** 物流信息 */
    public List<OrderLogisticsStatusVO> orderLogisticsStatusVOList;

    /** 有关用户是否需要发票 */
    public Boolean needInvoice;

    /** 订单创建时间 */
    public String orderCreateTime;
}
