package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.resolver.detail;

/**
 * Config key names read from the promotion resolver's config.
 */
public class ShopDetailPromotionResolver$Attrs$Config {
		public static final String item = "item";
	}
