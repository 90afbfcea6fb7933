/*
 * Click listener that calls VoiceHelper.gotoVoiceSearch and then logs the click with
 * SpmMonitorWrap. It has no fast-click check, so every tap reaches gotoVoiceSearch.
 */
package com.alipay.android.phone.discovery.o2ohome.lorrezo.node;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.VoiceHelper;

class TitleBarView$5 implements View.OnClickListener {

    final /* synthetic */ TitleBarView this$0;

    TitleBarView$5(TitleBarView this$0) {
        this.this$0 = this$0;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public void onClick(View view) {
        VoiceHelper.gotoVoiceSearch();
        SpmMonitorWrap.behaviorClick(this$0.getContext(), "a13.b42.c4742.d7452");
    }
}
