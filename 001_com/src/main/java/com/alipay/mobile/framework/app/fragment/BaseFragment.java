package com.alipay.mobile.framework.app.fragment;

import android.support.v4.app.Fragment;

/**
 * A screen of a FragmentApplication: the app that shows it (getFragmentApplication) is set when
 * the app adds it to its host.
 */
public class BaseFragment extends Fragment {
    private FragmentApplication mFragmentApplication;

    public FragmentApplication getFragmentApplication() {
        return mFragmentApplication;
    }

    void setFragmentApplication(FragmentApplication application) {
        mFragmentApplication = application;
    }
}
