package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.resolver.promotions;

/**
 * Data keys used by a promotions list item; the values must match the keys in the item data.
 */
public class PromotionsListColorItemResolver$Attrs
{
    public static final String promotion = "promotion";
    public static final String jumpUrl = "jumpUrl";
    public static final String promotionId = "promotionId";
    public static final String promotionName = "promotionName";
    public static final String promotionContent = "promotionContent";
    public static final String validTime = "validTime";
    public static final String useCondition = "useCondition";
    public static final String useScope = "useScope";
    public static final String shopId = "shopId";
    public static final String _itemIndex = "_itemIndex";
    public static final String _logoImageColor = "_logoImageColor";
    public static final String shopInfo = "shopInfo";
    public static final String merchantName = "merchantName";
    public static final String shopName = "shopName";
    public static final String shopLogoUrl = "shopLogoUrl";
    public static final String collectedCount = "collectedCount";
}
