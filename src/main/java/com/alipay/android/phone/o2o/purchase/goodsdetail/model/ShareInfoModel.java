package com.alipay.android.phone.o2o.purchase.goodsdetail.model;

public class ShareInfoModel {
    public String itemName;
    public String originalPrice;
    public String priceUnit;
    public String promoPrice;
    public String reducePrice;
    public String salesPrice;
    public String shopName;
}
