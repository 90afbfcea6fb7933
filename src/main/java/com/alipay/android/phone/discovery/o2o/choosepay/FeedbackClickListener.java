/*
 * Feedback button handler for the payment choice screen: shows a short notice through the
 * activity, then logs the click with the activity's shopid tracking map.
 */
package com.alipay.android.phone.discovery.o2o.choosepay;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

class FeedbackClickListener implements View.OnClickListener {
    final ChoosePaymentActivity activity;

    FeedbackClickListener(ChoosePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toast("已通知到商户~",1);
        SpmMonitorWrap.behaviorClick(activity, "a13.b1489.c2576.d3538", activity.getTrackPageName());
    }
}
