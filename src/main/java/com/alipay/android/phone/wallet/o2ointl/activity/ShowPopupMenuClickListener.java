package com.alipay.android.phone.wallet.o2ointl.activity;

import android.view.View;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.TitleButtonInfo;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;

/**
 * Handles clicks on the "more" title button: logs the click under the button's spm id and drops
 * the page's popup menu from the button.
 */
class ShowPopupMenuClickListener implements View.OnClickListener {
    final ShopDetailDynamicActivity activity;
    final TitleButtonInfo info;

    ShowPopupMenuClickListener(ShopDetailDynamicActivity shopDetailDynamicActivity, TitleButtonInfo titleButtonInfo) {
        this.activity = shopDetailDynamicActivity;
        this.info = titleButtonInfo;
    }

    @Override
    public void onClick(View view) {
        IntlSpmTracker.newInstance(this.activity.getSpmHandler(), this.info.spmId).click(view.getContext());
        ShopDetailDynamicActivity.showPopupMenu(this.activity, view);
    }
}
