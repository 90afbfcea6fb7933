package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.resolver.detail;

import android.view.View;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;

/**
 * Resolver for the promotion block on the shop detail page.
 */
public class ShopDetailPromotionResolver extends IntlResolver {

	@Override
	protected IntlResolverHolder createHolder(View view) {
		return new ShopDetailPromotionResolver$Holder(view);
	}

	@Override
	protected boolean bindInternal(IntlResolverHolder holder) {
		ShopDetailPromotionResolver$Holder collectPromotionHolder = (ShopDetailPromotionResolver$Holder)holder;
		// The holder reads the "item" key from the resolver config; its boolean result becomes
		// this bind's result.
		return collectPromotionHolder.refresh(collectPromotionHolder.getResolverConfig().getString(ShopDetailPromotionResolver$Attrs$Config.item));
	}
}
