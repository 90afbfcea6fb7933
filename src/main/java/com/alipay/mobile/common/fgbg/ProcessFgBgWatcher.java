package com.alipay.mobile.common.fgbg;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether this process shows a screen: it counts the started activities (once attached to the
 * application) and tells its callbacks when the first one starts and the last one stops.
 */
public class ProcessFgBgWatcher {

    /** Told when the process comes to the front or goes to the back, with the activity. */
    public interface FgBgCallback {
        void onMoveToForeground(String activityName);

        void onMoveToBackground(String activityName);
    }

    private static final ProcessFgBgWatcher INSTANCE = new ProcessFgBgWatcher();

    private final List<FgBgCallback> callbacks = new CopyOnWriteArrayList<FgBgCallback>();
    private int startedCount;
    private boolean attached;

    public static ProcessFgBgWatcher getInstance() {
        return INSTANCE;
    }

    /** Starts counting the application's activities (once). */
    public synchronized void attach(Application application) {
        if (attached || application == null) {
            return;
        }
        attached = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                boolean first;
                synchronized (ProcessFgBgWatcher.this) {
                    first = startedCount++ == 0;
                }
                if (first) {
                    for (FgBgCallback callback : callbacks) {
                        callback.onMoveToForeground(activity.getClass().getName());
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                boolean last;
                synchronized (ProcessFgBgWatcher.this) {
                    last = startedCount > 0 && --startedCount == 0;
                }
                if (last) {
                    for (FgBgCallback callback : callbacks) {
                        callback.onMoveToBackground(activity.getClass().getName());
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void registerCallback(FgBgCallback callback) {
        attach(LauncherApplicationAgent.getInstance().getApplicationContext());
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(FgBgCallback callback) {
        callbacks.remove(callback);
    }

    /** Whether a screen of this process is in front. */
    public boolean isProcessForeground(Context context) {
        if (context != null && context.getApplicationContext() instanceof Application) {
            attach((Application) context.getApplicationContext());
        }
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public boolean isProcessBackground(Context context) {
        return !isProcessForeground(context);
    }
}
