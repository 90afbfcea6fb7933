package com.alipay.mobile.framework.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * An app whose screens are fragments shown in a host activity (in the host's container that
 * getFragmentContainerId names) instead of activities of its own. An app the framework creates
 * without a host takes the activity on top when it is created, if that one can hold fragments.
 * Its fragments are removed from the host when the app is destroyed.
 */
public abstract class FragmentApplication extends MicroApplication {
    private static final String TAG = "FragmentApplication";

    protected FragmentActivity mHostActivity;
    private final List<BaseFragment> mFragments = new ArrayList<BaseFragment>();

    public FragmentApplication(FragmentActivity hostActivity) {
        mHostActivity = hostActivity;
    }

    public FragmentActivity getHostActivity() {
        return mHostActivity;
    }

    /** The id of the host's view that the app's fragments go into. */
    public abstract int getFragmentContainerId();

    @Override
    public void create(Bundle params) {
        if (mHostActivity == null) {
            MicroApplicationContext context = getMicroApplicationContext();
            WeakReference<Activity> top = context == null ? null : context.getTopActivity();
            Activity activity = top == null ? null : top.get();
            if (activity instanceof FragmentActivity && !activity.isFinishing()) {
                mHostActivity = (FragmentActivity) activity;
            }
        }
        super.create(params);
    }

    /** Shows the fragment over the app's others in the host's container. */
    public void add(BaseFragment fragment) {
        show(fragment, false);
    }

    /** Shows the fragment in place of what the host's container holds. */
    public void replace(BaseFragment fragment) {
        show(fragment, true);
    }

    private void show(BaseFragment fragment, boolean replace) {
        if (fragment == null || mHostActivity == null || mHostActivity.isFinishing()) {
            LoggerFactory.getTraceLogger().warn(TAG, getAppId() + ": no host for " + fragment);
            return;
        }
        fragment.setFragmentApplication(this);
        FragmentManager manager = mHostActivity.getSupportFragmentManager();
        if (replace) {
            manager.beginTransaction().replace(getFragmentContainerId(), fragment).commitAllowingStateLoss();
            mFragments.clear();
        } else {
            manager.beginTransaction().add(getFragmentContainerId(), fragment).commitAllowingStateLoss();
        }
        mFragments.add(fragment);
    }

    @Override
    public void destroy(Bundle params) {
        boolean wasDestroyed = isDestroyed();
        super.destroy(params);
        if (wasDestroyed || mHostActivity == null || mHostActivity.isFinishing()) {
            return;
        }
        try {
            FragmentManager manager = mHostActivity.getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
            for (BaseFragment fragment : mFragments) {
                if (fragment.isAdded()) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        mFragments.clear();
    }
}
