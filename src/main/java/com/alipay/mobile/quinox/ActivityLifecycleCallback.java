package com.alipay.mobile.quinox;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the program's started activities (the Application registers it at start), to tell
 * whether the program is in the background: none of its activities is started.
 */
public class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private static final ActivityLifecycleCallback sInstance = new ActivityLifecycleCallback();

    private static volatile int sStarted;

    public static ActivityLifecycleCallback getInstance() {
        return sInstance;
    }

    public static boolean isApplicationInBackground() {
        return sStarted <= 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (ActivityLifecycleCallback.class) {
            sStarted++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (ActivityLifecycleCallback.class) {
            if (sStarted > 0) {
                sStarted--;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
