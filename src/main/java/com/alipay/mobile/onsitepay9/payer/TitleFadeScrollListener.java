/*
 * Fades in the pay title bar as the scroll view scrolls. Alpha is scrollY divided by the merchant
 * name's bottom minus its text size, capped at 1. For example, with a bottom of 200 and a text
 * size of 40, a scroll of 80 gives 0.5.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.ViewTreeObserver;

/**
 * 滚动监听器，透明度变化处理
 *
 */
final class TitleFadeScrollListener  implements ViewTreeObserver.OnScrollChangedListener {
    final PaySuccessActivity activity;

    TitleFadeScrollListener(PaySuccessActivity activity) {
        this.activity = activity;
    }

    public final void onScrollChanged() {
        float alpha = Math.min(this.activity.shareScrollView.getScrollY() * 1.0F / (this.activity.merchantNameText.getBottom() - (int)this.activity.merchantNameText.getTextSize()), 1.0F);
        this.activity.payTitleBar.setAlpha(alpha);
    }
}
