/*
 * Dials the customer service number shown on the recharge screen, taking it from the operations
 * view's right-hand text.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.util.Dialer;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;

final class ServicePhoneClickListener implements View.OnClickListener {
    final RechargeCardActivity activity;

    ServicePhoneClickListener(RechargeCardActivity rechargeCardActivity) {
        this.activity = rechargeCardActivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onClick(View view) {
    	LogAgentUtil2.logClick(activity.logSeed, "link", "service phone");
        CharSequence servicePhone = this.activity.operationsView
            .getCustomerServiceRightText();
        // When there is no text, the click only logs; otherwise the text is passed to Dialer.dial
        // as it is.
        if (servicePhone != null) {
            Dialer.dial(this.activity, servicePhone.toString());
        }
    }
}
