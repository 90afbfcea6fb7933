/*
 * Scan option handler for the activity screen: opens a fixed app-start scheme URL through
 * AlipayUtils, then logs the click with the activity's shopid map; the URL and click id match
 * PageScanClickListener.
 */
package com.alipay.android.phone.discovery.o2o.choosepay;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

class ScanClickListener implements View.OnClickListener {
    final ChoosePaymentActivity activity;

    ScanClickListener(ChoosePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlipayUtils.executeUrl("alipays://platformapi/startapp?appId=10000007");
        SpmMonitorWrap.behaviorClick(activity, "a13.b1489.c2575.d3536", activity.getTrackPageName());
    }
}
