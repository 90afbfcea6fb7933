/*
 * Scan option handler for the template page: opens a fixed app-start scheme URL through
 * AlipayUtils and logs the click with the same id as ScanClickListener, along with the page's
 * shopid map.
 */
package com.alipay.android.phone.discovery.o2o.choosepay;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

class PageScanClickListener implements View.OnClickListener {
    final PageChoosePayment payment;

    PageScanClickListener(PageChoosePayment payment) {
        this.payment = payment;
    }

    @Override
    public void onClick(View v) {
        AlipayUtils.executeUrl("alipays://platformapi/startapp?appId=10000007");
        SpmMonitorWrap.behaviorClick(payment.mProvider.getActivity(), "a13.b1489.c2575.d3536", payment.buildExtParam());
    }
}
