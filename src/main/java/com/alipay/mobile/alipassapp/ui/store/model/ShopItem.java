package com.alipay.mobile.alipassapp.ui.store.model;

/**
 * One shop where a pass can be used, as the shop list shows it.
 */
public class ShopItem {
    public String shopId;
    public String name;
    public String phone;
    public String address;
    public String latitude;
    public String longitude;
    public String distance;
}
