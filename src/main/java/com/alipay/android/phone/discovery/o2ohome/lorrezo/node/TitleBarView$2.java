/*
 * Click listener for the title bar's city entry. It drops clicks that CommonUtils.isFastClick
 * flags; otherwise it logs the click to two monitors and then asks the outer TitleBarView to show
 * city selection.
 */
package com.alipay.android.phone.discovery.o2ohome.lorrezo.node;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

class TitleBarView$2 implements View.OnClickListener {
    final /* synthetic */ TitleBarView this$0;

    TitleBarView$2(TitleBarView this$0) {
        this.this$0 = this$0;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isFastClick()) {
            MonitorLogWrap.behavorClick("UC-KB-151222-02", "city", "home");
            SpmMonitorWrap.behaviorClick(this$0.getContext(), "a13.b42.c131.d208");
            this$0.showCitySelectActivity(false, 0);
        }
    }
}
