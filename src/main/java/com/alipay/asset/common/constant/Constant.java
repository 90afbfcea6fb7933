package com.alipay.asset.common.constant;

/**
 * Addresses and keys shared by the wealth pages.
 */
public class Constant {
    /** The money fund's guide page for a user who came from topping up the balance. */
    public static final String FUND_FROM_RECHARGE_WAP_URL = "https://ds.wallet.example/fd-yebguide/recharge.html";
}
