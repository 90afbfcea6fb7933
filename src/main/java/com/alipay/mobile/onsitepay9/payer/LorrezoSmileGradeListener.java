/*
 * Reacts to a change on the smile-face rating view: it stops the view's shimmer, opens the rating
 * page for the ad item with the trade number, the chosen score and the source app id, and logs the
 * click.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.android.phone.o2o.common.view.O2OCommentSmileGradeView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay.utils.ShareHelper2;
import com.alipay.mobile.onsitepay9.payer.widgets.MultiFunctionAdView.AdItem;

final class LorrezoSmileGradeListener implements O2OCommentSmileGradeView.OnSmileGradeChangeListener {
	private final LorrezoPaySuccessActivity activity;
	private final AdItem adItem;

	LorrezoSmileGradeListener(LorrezoPaySuccessActivity activity, AdItem adItem) {
		this.activity = activity;
		this.adItem = adItem;
	}

	@Override
	public final void onRatingChanged(View view, int val) {
        LoggerFactory.getTraceLogger().debug(LorrezoPaySuccessActivity.TAG, "onRatingChanged: val=" + val);
        // The score sent is read back from the view's current comment score rather than taken from
        // val, which is only logged.
        int rating = this.activity.smileGradeView.getCurrentCommentScore();
        this.activity.smileGradeView.stopShimmerAnimation();
        // The ad item's schema is the rating page target; the score is passed as its decimal
        // string, for example 3 becomes "3".
        ShareHelper2.openRatingPage(this.adItem.schema, this.activity.pageInfo.tradeNum, String.valueOf(rating), this.activity.pageInfo.sourceAppId);
        BehaviorLogUtil.logClickForProduct("LORREZO", this.activity, "a13.b1963.c4099.1", null, null);
	}
}
