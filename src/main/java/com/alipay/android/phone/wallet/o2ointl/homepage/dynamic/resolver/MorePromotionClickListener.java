/*
 * Click handler bound to a promotion recommend holder. It opens the morePromotionUrl read from the
 * holder's biz data, then logs a click under a fixed spm id.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.resolver;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;

class MorePromotionClickListener implements View.OnClickListener {
    final PromotionRecommendV2Resolver.Holder holder;

    MorePromotionClickListener(PromotionRecommendV2Resolver.Holder bind) {
        this.holder = bind;
    }

    @Override
    public void onClick(View v) {
        AlipayUtils.executeUrl(holder.mBizData.getString("morePromotionUrl"));
        holder.newSpmTracker("a108.b553.c3806.d5743").click(v.getContext());
    }
}
