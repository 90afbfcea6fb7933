package com.alipay.android.phone.wallet.o2ointl.activity;

import android.view.View;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;

/**
 * Back button handler. It records the click under the same spm id that initTitleBar tags on the
 * button, then performs the normal back action.
 */
class ShopDetailDynamicActivity$3 implements View.OnClickListener {
    final ShopDetailDynamicActivity val$activity;

    ShopDetailDynamicActivity$3(ShopDetailDynamicActivity shopDetailDynamicActivity) {
        this.val$activity = shopDetailDynamicActivity;
    }

    @Override
    public void onClick(View view) {
        IntlSpmTracker.newInstance(this.val$activity.getSpmHandler(), "a108.b1606.c2899.d4103").click(view.getContext());
        this.val$activity.onBackPressed();
    }
}
