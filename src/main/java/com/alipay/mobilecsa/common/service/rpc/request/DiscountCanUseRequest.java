package com.alipay.mobilecsa.common.service.rpc.request;

/** Asks whether a discount voucher (item) can be used now at a shop. */
public class DiscountCanUseRequest {
    public String itemId;
    public String shopId;
}
