/*
 * Process-wide singleton that installs an AutoExpoFrameLayout under each tracked activity's
 * content root. Its constructor starts the ut_exposure handler thread, which the layouts use for
 * their delayed scans. It also registers lifecycle callbacks on the application and schedules the
 * first config refresh. Activities opt in per class through addToTrack; on resume the content's
 * children are moved into a new wrapper, and on destroy the wrapper is detached.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.exposure;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.monitor.track.spm.SpmLogCator;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * activity生命周期变更时，插入AutoExpoFrameLayout
 */
public class AutoExpoMonitor {
    private final static String logTag = AutoExpoMonitor.class.getSimpleName();
    /**
     * Keyed by class, so tracking one activity covers every instance of that class.
     */
    private Set<Class> trackedActivities = Collections.synchronizedSet(new HashSet<Class>());
    /**
     * Created eagerly when the class loads, so the constructor's side effects run on first use of
     * the class. ConfigMgr.init creates a Handler on that thread, which therefore needs a Looper.
     */
    private static AutoExpoMonitor instance = new AutoExpoMonitor();
    private ActivityLifecycleForTracker lifecycleTracker;

    private Handler threadHandler;

    private AutoExpoMonitor() {

        if (threadHandler == null) {
            HandlerThread handlerThread = new HandlerThread("ut_exposure");
            handlerThread.start();
            threadHandler = new Handler(handlerThread.getLooper());
        }

        AlipayApplication alipayApplication = AlipayApplication.getInstance();
        Context application = alipayApplication.getApplicationContext();

        SpmLogCator.debug(logTag, "AutoExpoMonitor init");
        lifecycleTracker = new ActivityLifecycleForTracker();
        ((Application) application).registerActivityLifecycleCallbacks(lifecycleTracker);

        ConfigMgr.INSTANCE.init();
    }

    public static AutoExpoMonitor getInstance() {
        return instance;
    }

    /**
     * Returns false for null or when the class is already tracked, and true when it is newly
     * added.
     */
    public boolean addToTrack(Activity activity) {
        if (activity == null) {
            return false;
        }
        return trackedActivities.add(activity.getClass());
    }

    public Handler getThreadHandle() {
        return threadHandler;
    }

    /**
     * Removing stops future wrapping for the class. A wrapper already installed is left in place,
     * and destroy no longer detaches it.
     */
    public boolean removeToTrack(Activity activity) {
        if (activity == null) {
            return false;
        }
        return trackedActivities.remove(activity.getClass());
    }

    private class ActivityLifecycleForTracker implements Application.ActivityLifecycleCallbacks {

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityDestroyed(Activity activity) {

            if (activity == null) {
                return;
            }

            if ((activity instanceof TabActivity) || (activity instanceof ActivityGroup)) {
                return;
            }

            if (!trackedActivities.contains(activity.getClass())) {
                return;
            }

            try {
                ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
                if (contentFrameLayout != null) {
                    View contentView = contentFrameLayout.getChildAt(0);
                    // Only a wrapper at index 0 is removed, which takes the moved content views
                    // with it.
                    if (contentView instanceof AutoExpoFrameLayout) {
                        contentFrameLayout.removeViewAt(0);
                    }
                }
            } catch (Exception e) {
                SpmLogCator.debug(logTag, "exception:" + e.toString());
            }
        }

        public void onActivityPaused(Activity activity) {

        }

        public void onActivityResumed(Activity activity) {

            // The global switch is read on every resume, so turning it off stops new wrappers but
            // leaves installed ones.
            if (!ConfigMgr.INSTANCE.isTrackerExposureOpen()) {
                return;
            }

            if (activity == null) {
                return;
            }

            if ((activity instanceof TabActivity) || (activity instanceof ActivityGroup)) {
                return;
            }

            if (!trackedActivities.contains(activity.getClass())) {
                return;
            }

            try {
                ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
                if (contentFrameLayout == null || contentFrameLayout.getChildCount() <= 0) {
                    return;
                }

                View contentView = contentFrameLayout.getChildAt(0);

                // 已经有tracker的帧布局，就不用再添加
                if (contentView instanceof AutoExpoFrameLayout) {
                    SpmLogCator.debug(logTag, "no attachTrackerFrameLayout");
                    return;
                }

                AutoExpoFrameLayout trackerFrameLayout = new AutoExpoFrameLayout(activity);

                // Always takes index 0, so the children keep their order inside the wrapper. Each
                // one is detached before being added, since a view that already has a parent
                // cannot be added elsewhere, and it keeps its own layout params.
                while (contentFrameLayout.getChildCount() > 0) {
                    View childView = contentFrameLayout.getChildAt(0);
                    contentFrameLayout.removeViewAt(0);
                    trackerFrameLayout.addView(childView, childView.getLayoutParams());
                }

                // Both parents are FrameLayouts, so the moved params stay valid, and the
                // MATCH_PARENT wrapper gives the children the same area they had before.
                contentFrameLayout.addView(trackerFrameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                SpmLogCator.debug(logTag, "exception:" + e.toString());
            }
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }
    }

    /**
     * unRegisterActivity Listener
     */
    public void unregisterActivityLifecycleCallbacks(Application application) {
        // Does nothing without a tracker; the removal only takes effect on the application the
        // constructor registered with.
        if (lifecycleTracker != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleTracker);
        }
    }
}
