package com.alipay.android.app.birdnest;

import android.os.Bundle;

import com.alipay.android.app.birdnest.page.BNContextImpl;
import com.alipay.android.app.birdnest.util.BirdNest;
import com.alipay.mobile.framework.app.MicroApplication;

/**
 * A template app run by the framework's "BNApp" engine: its start opens the app's page in the
 * template container, with the app's id and its start params.
 */
public class BNApplication extends MicroApplication {
    private Bundle params;

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle params) {
        this.params = params != null ? new Bundle(params) : new Bundle();
    }

    @Override
    protected void onStart() {
        openPage();
    }

    @Override
    protected void onRestart(Bundle params) {
        if (params != null) {
            this.params = new Bundle(params);
        }
        openPage();
    }

    private void openPage() {
        Bundle pageParams = new Bundle(params);
        pageParams.putString("appId", getAppId());
        BNContextImpl context = new BNContextImpl(null);
        context.setMicroApplication(this);
        BirdNest.getService().startPage(context, new BNIntent(pageParams, null));
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }
}
