package com.alipay.android.phone.wallet.o2ointl.activity;

import android.view.View;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;

/**
 * Back button handler. It records the click under the same spm id that initTitleBar tags on the
 * button, then performs the normal back action.
 */
class BackClickListener implements View.OnClickListener {
    final ShopDetailDynamicActivity activity;

    BackClickListener(ShopDetailDynamicActivity shopDetailDynamicActivity) {
        this.activity = shopDetailDynamicActivity;
    }

    @Override
    public void onClick(View view) {
        IntlSpmTracker.newInstance(this.activity.getSpmHandler(), "a108.b1606.c2899.d4103").click(view.getContext());
        this.activity.onBackPressed();
    }
}
