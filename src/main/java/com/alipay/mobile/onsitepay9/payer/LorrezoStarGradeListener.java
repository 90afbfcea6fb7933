/*
 * Reacts to a change on the star rating bar: it stops the view's shimmer, opens the rating page
 * for the ad item with the trade number, the star value and the source app id, and logs the click.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.widget.RatingBar;

import com.alipay.android.phone.o2o.common.view.O2OCommentStarGradeView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay.utils.ShareHelper2;
import com.alipay.mobile.onsitepay9.payer.widgets.MultiFunctionAdView.AdItem;

final class LorrezoStarGradeListener implements O2OCommentStarGradeView.OnStarGradeChangeListener {
    private final LorrezoPaySuccessActivity activity;
    private final AdItem adItem;

    LorrezoStarGradeListener(LorrezoPaySuccessActivity activity, AdItem adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        LoggerFactory.getTraceLogger().debug(LorrezoPaySuccessActivity.TAG, "onRatingChanged: rating=" + rating);
        this.activity.starGradeView.stopShimmerAnimation();
        // The float rating becomes a string with a decimal part, so four stars is sent as "4.0"
        // and three and a half as "3.5".
        ShareHelper2.openRatingPage(this.adItem.schema, this.activity.pageInfo.tradeNum, String.valueOf(rating), this.activity.pageInfo.sourceAppId);
        BehaviorLogUtil.logClickForProduct("LORREZO", this.activity, "a13.b1963.c4099.1", null, null);
    }
}
