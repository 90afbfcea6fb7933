/*
 * Result of the order-confirmation query: delivery address, shop, money amounts and the goods,
 * split into effective and invalid item lists.
 */
package com.alipay.kbscprod.biz.client.rpc.model.order;

import java.util.List;

/**
 * success defaults to false until set; every amount, including delivery fee, discount total and
 * real amount, is a string, and discountInfoList breaks the discounts into title, type and value.
 */
public class OrderConfirmResponse {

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

    /** 订单确认id */
    public String confirmId;

    /** 地址收货人 */
    public String addressUserName;

    /** 收货人手机号 */
    public String addressMobile;

    /** 收货人地址 */
    public String address;

    /** 地址标签 */
    public String addressTag;

    /** addressId */
    public String addressId;

    /** 优惠总金额 */
    public String discountAmount;

    /** 实付金额 */
    public String realAmount;

    /** 商户id */
    public String shopId;

    /** 商户名称 */
    public String shopName;

    /** 派送费 */
    public String deliverAmount;

    /** 期望送达时间 */
    public String expectDeliverTime;

    /** 有效商品 */
    public List<Item> effectiveItems;

    /** 无效商品 */
    public List<Item> invalidItems;

    /** 优惠信息列表 */
    public List<DiscountInfo> discountInfoList;

}
