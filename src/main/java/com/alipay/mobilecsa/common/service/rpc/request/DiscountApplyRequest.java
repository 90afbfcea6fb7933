package com.alipay.mobilecsa.common.service.rpc.request;

/** Asks to obtain a discount voucher (item) for a shop; appId follows the item's service window when set. */
public class DiscountApplyRequest {
    public String appId;
    public String itemId;
    public String shopId;
    /** The user's longitude. */
    public double x;
    /** The user's latitude. */
    public double y;
}
