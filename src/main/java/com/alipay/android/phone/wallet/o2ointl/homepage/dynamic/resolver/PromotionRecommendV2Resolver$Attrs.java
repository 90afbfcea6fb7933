package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.resolver;

/**
 * JSON field names the promotion recommend holder reads from its data.
 */
class PromotionRecommendV2Resolver$Attrs {
  public static final String itemList = "itemList";
  
  public static final String jumpUrl = "jumpUrl";
  
  public static final String merchantName = "merchantName";

  /**
   * Count of promotions in total, shown next to the more entry.
   */
  public static final String totalCount = "totalCount";

  public static final String morePromotionUrl = "morePromotionUrl";
  
  public static final String promotionContent = "promotionContent";
  
  public static final String promotionId = "promotionId";
  
  public static final String promotionName = "promotionName";
  
  /**
   * The leading underscore marks a key set on the client, not one sent by the server.
   */
  public static final String _logoImageColor = "_logoImageColor";
  
  public static final String promotion = "promotion";
  
  public static final String shopInfo = "shopInfo";
  
  public static final String shopLogoUrl = "shopLogoUrl";
  
  public static final String title = "title";
  
  public static final String useCondition = "useCondition";
  
  public static final String useScope = "useScope";
  
  public static final String validTime = "validTime";
  
  private PromotionRecommendV2Resolver$Attrs() {}
}
