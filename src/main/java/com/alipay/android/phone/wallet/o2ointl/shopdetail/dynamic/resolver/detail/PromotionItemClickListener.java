/*
 * Handles a tap on one promotion item by logging an SPM click with the item's position-based SPM
 * id, promotion id and name, then opening the item's jumpUrl.
 */
package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.resolver.detail;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;

class PromotionItemClickListener implements android.view.View.OnClickListener
{
    final ShopDetailPromotionResolver.Holder holder;
    final String detailSpmId;
    final String promotionId;
    final String promotionName;
    /**
     * The item JSON is kept rather than its URL, so jumpUrl is read at click time and reflects any
     * change made to the item after binding.
     */
    final JSONObject item;

    PromotionItemClickListener(final ShopDetailPromotionResolver.Holder holder, final String detailSpmId, final String promotionId, final String promotionName, final JSONObject item) {
        this.holder = holder;
        this.detailSpmId = detailSpmId;
        this.promotionId = promotionId;
        this.promotionName = promotionName;
        this.item = item;
    }

    @Override
    public void onClick(final View view) {
        this.holder.newSpmTracker(this.detailSpmId).addExtParam("promotionid", this.promotionId).addExtParam("name", this.promotionName).click(view.getContext());
        AlipayUtils.executeUrl(this.item.getString("jumpUrl"));
    }
}
