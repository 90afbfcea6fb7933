/*
 * Result envelope for cart calls; money amounts are carried as strings, and entries are split into
 * available and disabled lists.
 */
package com.alipay.kbscprod.biz.client.rpc.model.cart;

import java.util.List;

public class CartResponse {
    /** 是否成功 */
    public boolean                      success              = false;

    /** 返回码 */
    public String                       errorCode;

    /** 错误描述 */
    public String                       errorMsg;

    /** 口语错误Msg */
    public String                       tip;

    /** 服务器错误码 */
    public String                       errorName;

    /**
     * A separate string from tip; setting one leaves the other null.
     */
    public String                       tips;

    /**
     * 购物车信息
     */
    // 满减信息
    public String discountAmount;

    // 商品总额
    public String originalTotalAmount;

    // 商品应付金额
    public String buyerPayAmount;

    /**
     * Delivery fee, kept as a string like the other amounts here.
     */
    public String deliveryFee;


    /** 有效的购物车商品列表 */
    public List<CartEntry> avaliableCartEntryList;

    /** 无效的购物车商品列表 */
    public List<CartEntry> disabledCartEntryList;
}
