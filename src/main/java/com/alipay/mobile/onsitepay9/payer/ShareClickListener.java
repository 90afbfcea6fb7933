/*
 * On click, shows the share pop-up menu for the captured ad item, passing the activity and its
 * share scroll view to ShareHelper2.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.mobile.onsitepay.utils.ShareHelper2;
import com.alipay.mobile.onsitepay9.payer.widgets.MultiFunctionAdView.AdItem;

final class ShareClickListener  implements View.OnClickListener {
    final PaySuccessActivity activity;
    final AdItem adItem;

    ShareClickListener(PaySuccessActivity activity, AdItem adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    public final void onClick(View view) {
        ShareHelper2.showSharePopMenu(this.activity, this.activity.shareScrollView, this.adItem);
    }
}
