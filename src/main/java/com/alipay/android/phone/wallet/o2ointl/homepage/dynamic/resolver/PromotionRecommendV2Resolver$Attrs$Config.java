package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.resolver;

/**
 * Key names read from the resolver config.
 */
class PromotionRecommendV2Resolver$Attrs$Config {
  public static final String item = "item";
  
  private PromotionRecommendV2Resolver$Attrs$Config() {}
}
