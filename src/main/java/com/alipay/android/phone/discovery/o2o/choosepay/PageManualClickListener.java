/*
 * Manual option handler for the template page: opens a fixed in-app scheme URL through
 * AlipayUtils, then logs the click against the provider's activity with the page's shopid map,
 * using the same click id as ManualClickListener.
 */
package com.alipay.android.phone.discovery.o2o.choosepay;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

class PageManualClickListener implements View.OnClickListener {
    final PageChoosePayment payment;

    PageManualClickListener(PageChoosePayment payment) {
        this.payment = payment;
    }

    @Override
    public void onClick(View v) {
        AlipayUtils.executeUrl("alipays://platformapi/startapp?appId=20000691&url=%2Fwww%2Fsrc%2Findex.html%3Fscene%3Dapp_zhuanzhang_koubeisp%23%2FhallIndex");
        SpmMonitorWrap.behaviorClick(payment.mProvider.getActivity(), "a13.b1489.c2576.d3539", payment.buildExtParam());
    }
}
