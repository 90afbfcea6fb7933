package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import java.io.Serializable;
import java.util.List;

/** A shop in the search results: name, rating, price, distance, at most two promotions. */
public class O2oShopInfo implements Serializable {
    public String id;
    public String groupId;
    public String title;
    public String shopId;
    public String shopName;
    public String shopSource;
    public String shopLabel;
    public String shopLogoUrl;
    public String shopDistrict;
    public String shopUrl;
    public String address;
    public String distance;
    public String averagePrice;
    public double shopScore;
    public int commentCount;
    public String commentCountText;
    public List<O2oPromotion> promotions;
}
