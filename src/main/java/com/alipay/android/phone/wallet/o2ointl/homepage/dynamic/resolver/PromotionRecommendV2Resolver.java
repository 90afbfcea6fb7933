package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.resolver;

import android.view.View;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;

public class PromotionRecommendV2Resolver extends IntlResolver {
    @Override
    protected IntlResolverHolder createHolder(View view) {
        return new PromotionRecommendV2Resolver$Holder(view);
    }

    @Override
    protected boolean bindInternal(IntlResolverHolder holder) {
        PromotionRecommendV2Resolver$Holder holder1 = (PromotionRecommendV2Resolver$Holder) holder;
        // The config value named by item selects which recommend data the holder shows.
        String recommendKey = holder1.getResolverConfig().getString(PromotionRecommendV2Resolver$Attrs$Config.item);
        holder1.refreshMoreView();
        return holder1.refresh(recommendKey);
    }
}
