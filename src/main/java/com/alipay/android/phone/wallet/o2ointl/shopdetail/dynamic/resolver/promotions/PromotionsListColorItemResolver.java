package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.resolver.promotions;

import android.view.View;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;

/**
 * Resolver for one coloured item in the promotions list.
 */
public class PromotionsListColorItemResolver
        extends IntlResolver
{
    @Override
    protected IntlResolverHolder createHolder(View view) {
        return new PromotionsListColorItemResolver$Holder(view);
    }
    @Override
    protected boolean bindInternal(IntlResolverHolder holder) {
        ((PromotionsListColorItemResolver$Holder) holder).refresh();
        return true;
    }
}
