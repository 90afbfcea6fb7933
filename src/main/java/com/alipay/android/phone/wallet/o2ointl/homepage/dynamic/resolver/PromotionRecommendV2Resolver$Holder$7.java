package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.resolver;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;

/**
 * Click on the more view opens morePromotionUrl from the holder's bizData, then logs the click.
 */
class PromotionRecommendV2Resolver$Holder$7 implements View.OnClickListener {
    final PromotionRecommendV2Resolver$Holder this$0;

    PromotionRecommendV2Resolver$Holder$7(PromotionRecommendV2Resolver$Holder bind) {
        this.this$0 = bind;
    }

    @Override
    public void onClick(View v) {
        AlipayUtils.executeUrl(this$0.mBizData.getString("morePromotionUrl"));
        // Spm id a108.b553.c3806.d5743 sits under the home page B position b553.
        this$0.newSpmTracker("a108.b553.c3806.d5743").click(v.getContext());
    }
}
