/*
 * Reacts to a change on the smile grade view. It stops the view's shimmer animation, opens the
 * rating page for the ad's schema with the trade number, score and source app id, and then logs a
 * click for the product.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.android.phone.o2o.common.view.O2OCommentSmileGradeView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay.utils.ShareHelper2;
import com.alipay.mobile.onsitepay9.payer.widgets.MultiFunctionAdView.AdItem;

/**
 * 改变评分等级
 *
 */
final class SmileGradeListener  implements O2OCommentSmileGradeView.OnSmileGradeChangeListener {
    final PaySuccessActivity activity;
    final AdItem adItem;

    SmileGradeListener(PaySuccessActivity activity, AdItem adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    public final void onRatingChanged(View view, int value) {
        LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "onRatingChanged: val=" + value);
        this.activity.smileRatingBar.stopShimmerAnimation();
        // The score sent is read back from the rating bar, not taken from the value argument,
        // which is used only in the log.
        int currentCommentScore = this.activity.smileRatingBar.getCurrentCommentScore();
        ShareHelper2.openRatingPage(this.adItem.schema, this.activity.pageInfo.tradeNum, String.valueOf(currentCommentScore), this.activity.pageInfo.sourceAppId);
        BehaviorLogUtil.logClickForProduct("LORREZO", this.activity, "a13.b1963.c4099.1", null, null);
    }
}
