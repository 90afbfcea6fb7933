/*
 * Handler for the manual option on the payment choice screen: opens a fixed in-app scheme URL
 * through AlipayUtils, then logs the click with the activity's shopid tracking map, reusing the
 * page's a13.b1489 prefix.
 */
package com.alipay.android.phone.discovery.o2o.choosepay;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

class ManualClickListener implements View.OnClickListener {
    final ChoosePaymentActivity activity;

    ManualClickListener(ChoosePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlipayUtils.executeUrl("alipays://platformapi/startapp?appId=20000691&url=%2Fwww%2Fsrc%2Findex.html%3Fscene%3Dapp_zhuanzhang_koubeisp%23%2FhallIndex");
        SpmMonitorWrap.behaviorClick(activity, "a13.b1489.c2576.d3539", activity.getTrackPageName());
    }
}
