package com.alipay.android.phone.wallet.o2ointl.activity;

import android.view.View;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.TitleButtonInfo;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;

/**
 * Handles clicks on the "more" title button: logs the click under the button's spm id and drops
 * the page's popup menu from the button.
 */
class ShopDetailDynamicActivity$2 implements View.OnClickListener {
    final ShopDetailDynamicActivity val$activity;
    final TitleButtonInfo val$info;

    ShopDetailDynamicActivity$2(ShopDetailDynamicActivity shopDetailDynamicActivity, TitleButtonInfo titleButtonInfo) {
        this.val$activity = shopDetailDynamicActivity;
        this.val$info = titleButtonInfo;
    }

    @Override
    public void onClick(View view) {
        IntlSpmTracker.newInstance(this.val$activity.getSpmHandler(), this.val$info.spmId).click(view.getContext());
        ShopDetailDynamicActivity.showPopupMenu(this.val$activity, view);
    }
}
