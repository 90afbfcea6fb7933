package com.alipay.mobile.framework.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alipay.mobile.aspect.FrameworkPointcutExecution;

/**
 * A screen of a FragmentApplication: the app that shows it (getFragmentApplication) is set when
 * the app adds it to its host.
 */
public class BaseFragment extends Fragment {
    private static final String POINTCUT_ON_READY =
            "void com.alipay.mobile.framework.app.fragment.BaseFragment.onReady(Bundle)";

    private FragmentApplication mFragmentApplication;

    public FragmentApplication getFragmentApplication() {
        return mFragmentApplication;
    }

    public void setFragmentApplication(FragmentApplication application) {
        mFragmentApplication = application;
    }

    /**
     * Called by the screen once its content is shown; data carries "readyTime" and "appId". The
     * body is empty: it is a pointcut, and the advices registered on it (performance full-link,
     * the location guide dialog) run before and after it.
     */
    public void onReady(Bundle data) {
        Object[] args = new Object[]{data};
        FrameworkPointcutExecution.onExecutionBefore(POINTCUT_ON_READY, this, args);
        FrameworkPointcutExecution.onExecutionAfter(POINTCUT_ON_READY, this, args);
    }

    /** The name of the bundle the screen's code comes from; a screen names its own by overriding this. */
    public String getBundleName() {
        return null;
    }
}
