/*
 * Transfer option handler for the template page: opens a fixed app-start scheme URL through
 * AlipayUtils, then logs the click against the provider's activity with the same id as
 * TransferClickListener and the page's shopid map.
 */
package com.alipay.android.phone.discovery.o2o.choosepay;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

class PageTransferClickListener implements View.OnClickListener {
    final PageChoosePayment payment;

    PageTransferClickListener(PageChoosePayment payment) {
        this.payment = payment;
    }

    @Override
    public void onClick(View v) {
        AlipayUtils.executeUrl("alipays://platformapi/startapp?appId=09999988&actionType=toAccount&goBack=YES");
        SpmMonitorWrap.behaviorClick(payment.mProvider.getActivity(), "a13.b1489.c2575.d3537", payment.buildExtParam());
    }
}
