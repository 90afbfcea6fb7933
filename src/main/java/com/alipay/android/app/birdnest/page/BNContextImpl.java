package com.alipay.android.app.birdnest.page;

import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.framework.app.MicroApplication;

/** A page's context: its activity (may be null) and the module (micro app) that opened it. */
public class BNContextImpl implements BNContext {
    private final Activity activity;
    private MicroApplication microApplication;

    public BNContextImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    public MicroApplication getMicroApplication() {
        return microApplication;
    }

    public void setMicroApplication(MicroApplication microApplication) {
        this.microApplication = microApplication;
    }
}
