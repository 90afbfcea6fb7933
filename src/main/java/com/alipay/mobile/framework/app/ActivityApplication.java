package com.alipay.mobile.framework.app;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A MicroApplication made of activities. Activities started through the framework for this app
 * join its stack when they are created (ActivityHelper) and leave it when destroyed; destroying
 * the app finishes the activities still open.
 */
public abstract class ActivityApplication extends MicroApplication {

    private final List<WeakReference<Activity>> mActivities = new ArrayList<WeakReference<Activity>>();

    public void pushActivity(Activity activity) {
        synchronized (mActivities) {
            for (WeakReference<Activity> ref : mActivities) {
                if (ref.get() == activity) {
                    return;
                }
            }
            mActivities.add(new WeakReference<Activity>(activity));
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (mActivities) {
            for (int i = mActivities.size() - 1; i >= 0; i--) {
                Activity a = mActivities.get(i).get();
                if (a == null || a == activity) {
                    mActivities.remove(i);
                }
            }
        }
    }

    /** The activity of this app created last and not destroyed yet, or null. */
    @Override
    public Activity getTopActivity() {
        synchronized (mActivities) {
            for (int i = mActivities.size() - 1; i >= 0; i--) {
                Activity a = mActivities.get(i).get();
                if (a != null) {
                    return a;
                }
            }
        }
        return null;
    }

    public int getActivityCount() {
        synchronized (mActivities) {
            return mActivities.size();
        }
    }

    /** The activities of this app not destroyed yet. */
    public int getActiveActivityCount() {
        synchronized (mActivities) {
            for (int i = mActivities.size() - 1; i >= 0; i--) {
                if (mActivities.get(i).get() == null) {
                    mActivities.remove(i);
                }
            }
            return mActivities.size();
        }
    }

    /** How many activities this app has started that are not destroyed yet (same as getActiveActivityCount). */
    public int getStartActivityCount() {
        return getActiveActivityCount();
    }

    /** The index-th activity of this app, oldest first, or null. */
    public Activity getActivityAt(int index) {
        synchronized (mActivities) {
            return index >= 0 && index < mActivities.size() ? mActivities.get(index).get() : null;
        }
    }

    @Override
    public void destroy(Bundle params) {
        super.destroy(params);
        List<Activity> open = new ArrayList<Activity>();
        synchronized (mActivities) {
            for (WeakReference<Activity> ref : mActivities) {
                if (ref.get() != null) {
                    open.add(ref.get());
                }
            }
            mActivities.clear();
        }
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
