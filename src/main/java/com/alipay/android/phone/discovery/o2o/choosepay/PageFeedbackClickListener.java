/*
 * Feedback handler for the template page: shows the notice only when the provider's activity is a
 * BaseFragmentActivity, the type the cast needs for toast, but always logs the click with the
 * page's shopid map.
 */
package com.alipay.android.phone.discovery.o2o.choosepay;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

class PageFeedbackClickListener implements View.OnClickListener {
    final PageChoosePayment payment;

    PageFeedbackClickListener(PageChoosePayment payment) {
        this.payment = payment;
    }

    @Override
    public void onClick(View v) {
        if (payment.mProvider.getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) payment.mProvider.getActivity()).toast("已通知到商户~", 1);
        }
        SpmMonitorWrap.behaviorClick(payment.mProvider.getActivity(), "a13.b1489.c2576.d3538", payment.buildExtParam());
    }
}
