/*
 * Shows the multi-ad view inside the function ad container, hides the single-ad container, and
 * fills the view with the given ad items plus the page's amount, trade number and source app id.
 * When filling fails, the runnable reposts itself on the container and tries again.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.onsitepay9.payer.widgets.MultiFunctionAdView.AdItem;

final class FunctionAdsRunnable  implements Runnable {
    final PaySuccessActivity activity;
    final AdItem[] items;
    /**
     * A one-element array used as a mutable counter shared with the creator, so the retry count
     * survives each repost of this same runnable.
     */
    final int[] retryCount;

    FunctionAdsRunnable(final PaySuccessActivity activity, final AdItem[] items, final int[] retryCount) {
        this.activity = activity;
        this.items = items;
        this.retryCount = retryCount;
    }

    public final void run() {
        // 显示广告位
        this.activity.functionAdContainer.setVisibility(View.VISIBLE);
        this.activity.singleFunctionAdContainer.setVisibility(View.GONE);
        this.activity.multiFunctionAdView.setVisibility(View.VISIBLE);
        boolean setItemRes = this.activity.multiFunctionAdView.setItems(this.items, this.activity.pageInfo.amount,
                this.activity.pageInfo.tradeNum, this.activity.pageInfo.sourceAppId);
        if (setItemRes) { // 设置广告成功
            LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "set item success");
        } else if (this.retryCount[0] < 3) { // 设置图标失败，重试
            LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "set item failed, retry " + this.retryCount[0]);
            ++this.retryCount[0];
            this.activity.functionAdContainer.postDelayed(this, 0);
        } else {
            LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "set item failed, stop retry " + this.retryCount[0]);
        }

    }
}
