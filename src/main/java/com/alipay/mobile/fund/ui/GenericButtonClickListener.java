package com.alipay.mobile.fund.ui;

import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.common.logagent.AlipayLogAgent;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * The card picker's add button (the title bar's "+"): opens adding a bank card; the picker's
 * express card callback hears whether one was added.
 */
final class GenericButtonClickListener implements View.OnClickListener {
    final FundSelectCardActivity activity;

    GenericButtonClickListener(FundSelectCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlipayLogAgent.writeLog(AlipayApplication.getInstance().getApplicationContext(), BehaviourIdEnum.CLICKED,
                "20000032", "selectCardView", "selectCardView", "addCard");
        activity.signExpressCard(new Bundle(), activity.expressCardCallback);
    }
}
