package com.alipay.mobile.location;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alipay.mobile.aspect.advice.UploadLocationAdvice;

/**
 * Once location is enabled, every page that opens is a point at which the location may be
 * reported: its class name goes to UploadLocationAdvice (off the main thread), which reports when the configured points
 * and intervals say so.
 */
public class UploadLocationActivityLifeCycle implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        UploadLocationAdvice.uploadLocationAsynchronous(activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
