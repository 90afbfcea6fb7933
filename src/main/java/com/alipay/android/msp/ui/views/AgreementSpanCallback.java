package com.alipay.android.msp.ui.views;

import android.text.style.ClickableSpan;
import android.view.View;

import com.alipay.android.msp.drivers.actions.EventAction;

/** The agreement link of the fingerprint row's tip: the business shows the fingerprint pay's agreement. */
class AgreementSpanCallback extends ClickableSpan {

    private final MspSettingsMainFragment mFragment;

    AgreementSpanCallback(MspSettingsMainFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        mFragment.processEvent(new EventAction("/setting/fingerprint/agreement"));
    }
}
