package com.alipay.mobile.framework.service;

import android.os.Bundle;

import com.alipay.mobile.framework.MicroApplicationContext;

/**
 * A service that the framework creates once, by the interface (abstract class) that callers look
 * it up by, and keeps until the process ends. The framework attaches its context, then calls
 * create; destroy is called when the context clears its state.
 */
public abstract class MicroService {

    private MicroApplicationContext mMicroApplicationContext;
    private boolean mActivated;

    public void attachContext(MicroApplicationContext microApplicationContext) {
        mMicroApplicationContext = microApplicationContext;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return mMicroApplicationContext;
    }

    public boolean isActivated() {
        return mActivated;
    }

    public final void create(Bundle params) {
        onCreate(params);
        mActivated = true;
    }

    public final void destroy(Bundle params) {
        mActivated = false;
        onDestroy(params);
    }

    protected abstract void onCreate(Bundle params);

    protected abstract void onDestroy(Bundle params);
}
