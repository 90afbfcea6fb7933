package com.alipay.android.phone.discovery.envelope.common.activity;

import android.os.Bundle;

import com.alipay.android.phone.discovery.envelope.EnvelopeBaseActivity;

/**
 * An envelope page with a presenter: the page builds it before its own onCreate runs, and its spm id
 * is the page name the tracker records.
 */
public abstract class RedEnvelopeBaseActivity extends EnvelopeBaseActivity {

    protected BasePresenter2 presenter;

    public abstract BasePresenter2 buildPresenter();

    public abstract String getPageSpmId();

    @Override
    public String getPageName() {
        return getPageSpmId();
    }

    @Override
    public void onCreate(Bundle bundle) {
        presenter = buildPresenter();
        super.onCreate(bundle);
    }
}
