package com.alipay.android.msp.settings.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The deduct (auto debit) list the settings page shows may change while the user is on another
 * page (an agreement cancelled there): once attached to the settings page, the callback hears each
 * time the page comes back to the front after it was left, so the list can be loaded again.
 */
public class DeductListInfo {

    /** Hears that the deduct list may have changed. */
    public interface Callback {
        void onDeductListMayChange();
    }

    private final Callback callback;
    private Activity attached;
    private boolean left;
    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == attached && left) {
                left = false;
                callback.onDeductListMayChange();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == attached) {
                left = true;
            }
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
    };

    public DeductListInfo(Callback callback) {
        this.callback = callback;
    }

    public void attach(Activity activity) {
        if (attached != null || activity == null) {
            return;
        }
        attached = activity;
        left = false;
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
    }

    public void detach(Activity activity) {
        if (attached == null || attached != activity) {
            return;
        }
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
        attached = null;
    }
}
