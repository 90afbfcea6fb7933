package com.alipay.mobile.chatsdk.api;

/** A public account the user reads often, as the frequently-used list names it. */
public class FrequentlyItemModel {
    public String publicId;
}
