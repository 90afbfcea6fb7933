/*
 * Listener on a star rating bar. It opens the rating page with the ad schema, the trade number,
 * the new rating as a string and the source app id, then logs a view click.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.widget.RatingBar;

import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay.utils.ShareHelper2;
import com.alipay.mobile.onsitepay9.payer.widgets.MultiFunctionAdView.AdItem;

final class StarRatingBarListener  implements RatingBar.OnRatingBarChangeListener {
    final PaySuccessActivity activity;
    final AdItem adItem;

    StarRatingBarListener(PaySuccessActivity activity, AdItem adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        (new StringBuilder("onRatingChanged ")).append(ratingBar).append(" ").append(rating);
        // String.valueOf of a float keeps the decimal, so a rating of 4 is sent as "4.0". fromUser
        // is not checked, so any rating change opens the page.
        ShareHelper2.openRatingPage(this.adItem.schema, this.activity.pageInfo.tradeNum, String.valueOf(rating), this.activity.pageInfo.sourceAppId);
        BehaviorLogUtil.logClickForView(this.activity, "a19.b66.c582.d883", "UC-KB");
    }
}
