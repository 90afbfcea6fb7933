package com.alipay.mobile.redenvelope.proguard.rpc;

import android.app.Activity;

/**
 * One call of facade S with result R for a page: the page's activity, the facade class, what the
 * call does (runCallback) and who gets the outcome (resultCallback). The page starts it with
 * BeforeRunRunnable (before, on the UI thread) and RpcTaskExcutor (the call and its outcome).
 */
public class RpcTask<S, R> {

    public Activity activity;

    public Class<S> serviceClass;

    public RpcRunCallback runCallback;

    public RpcResultCallback resultCallback;

    /** Another party told of the task; the pages only clear it. */
    public Object listener;

    public void init(Activity activity, Class<S> serviceClass) {
        this.activity = activity;
        this.serviceClass = serviceClass;
    }
}
