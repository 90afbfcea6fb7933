/*
 * Opens an ad item's schema string through ServiceLocator.openUrl when the bound view is clicked.
 * The activity and ad item are captured at construction and never reassigned.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.mobile.onsitepay9.payer.widgets.MultiFunctionAdView.AdItem;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

/**
 * 点击广告跳转处理
 *
 */
final class AdUrlClickListener  implements View.OnClickListener {
    final PaySuccessActivity activity;
    final AdItem adItem;

    AdUrlClickListener(PaySuccessActivity activity, AdItem adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    public final void onClick(View view) {
        ServiceLocator.openUrl(this.adItem.schema);
    }
}
