package com.alipay.android.phone.o2o.o2ocommon.util.monitor;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the dtLogMonitor of the page in front (the last created or resumed o2o page), which
 * pages opened from it inherit (AlipayUtils.mergeDtLogMonitor).
 */
public enum DtLogMonitor {
    INSTANCE;

    private WeakReference<Activity> currentPage;

    public synchronized void onCreate(Activity activity) {
        currentPage = new WeakReference<>(activity);
    }

    public synchronized void onResume(Activity activity) {
        currentPage = new WeakReference<>(activity);
    }

    public synchronized void onDestroy(Activity activity) {
        if (currentPage != null && currentPage.get() == activity) {
            currentPage = null;
        }
    }

    /**
     * The front page's dtLogMonitor, or null when there is no page (or it has none).
     */
    public synchronized String getCurrentDtLogMonitor() {
        Activity activity = currentPage != null ? currentPage.get() : null;
        return activity == null ? null : DtLogUtils.getDtLogMonitor(activity);
    }
}
