package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.resolver.detail;

/**
 * Template data keys for the promotion block; renaming a value breaks matching with the data that
 * uses it.
 */
public class ShopDetailPromotionResolver$Attrs {
		public static final String _shopId = "_shopId";
		public static final String merchantName = "merchantName";
		public static final String promotionName = "promotionName";
		public static final String promotionContent = "promotionContent";
		public static final String promotionId = "promotionId";
		public static final String validTime = "validTime";
		public static final String useCondition = "useCondition";
		public static final String jumpUrl = "jumpUrl";
		public static final String useScope = "useScope";
		public static final String morePromotionUrl = "morePromotionUrl";
		public static final String totalCount = "totalCount";
		public static final String showCount = "showCount";
		public static final String promotions = "promotions";
	}
