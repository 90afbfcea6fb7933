package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import java.io.Serializable;

/** The shop of a shop detail page. */
public class ShopInfo implements Serializable {
    public static final String SOURCE_YELP = "YELP";

    public String shopId;
    public String shopName;
    public String shopLogoUrl;
    public String shopSource;
    public String shopCodeUrl;
    public String reportErrorUrl;

    /** Whether the shop's data (and rating) come from Yelp. */
    public static boolean isYelp(String shopSource) {
        return SOURCE_YELP.equalsIgnoreCase(shopSource);
    }
}
