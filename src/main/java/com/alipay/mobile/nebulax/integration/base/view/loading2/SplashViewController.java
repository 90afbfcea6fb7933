/*
 * Controls the splash screen through one SplashFragment and a Status value that starts at WAITING,
 * becomes LOADING on showLoading and ERROR on showError, and ends at EXIT. Until the fragment is
 * attached, entry info and the error flag go into its arguments bundle; once it is attached, its
 * methods are called directly. exit lets the fragment finish before notifying the caller, and
 * backPressed exits the whole app while loading or in error.
 */
package com.alipay.mobile.nebulax.integration.base.view.loading2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.model.EntryInfo;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.common.R;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;

public final class SplashViewController extends BaseSplashView {

    private static final String LOGTAG = "NebulaXInt:SplashView";

    private FragmentManager fragmentManager;

    private int containerId;

    private Status status;

    private SplashFragment splashFragment;

    private App app2;

    private AppInfo appInfo;

    public SplashViewController(FragmentManager fragmentManager, App app2, AppInfo appInfo) {
        super(app2);
        this.fragmentManager = fragmentManager;
        this.app2 = app2;
        // The fragment always goes into the fragment_container view of the host layout.
        this.containerId = R.id.fragment_container;
        this.status = Status.WAITING;
        this.appInfo = appInfo;
    }

    @Override
    public void showLoading(EntryInfo info) {
        super.showLoading(info);
        // An error screen is never replaced by a loading screen; the call is logged and ignored.
        if (status == Status.ERROR) {
            NXLogger.w(LOGTAG, "showLoading not work on ERROR Status");
            return;
        }
        status = Status.LOADING;
        // The fragment is created and added only once, under the tag that exit and showError look
        // up later. commitAllowingStateLoss avoids an exception after state is saved, but the add
        // may be lost on restore.
        if (this.splashFragment == null) {
            this.splashFragment = new SplashFragment();
            fragmentManager.beginTransaction().add(containerId, splashFragment, "SplashViewImpl").commitAllowingStateLoss();
        }
        NXLogger.d(LOGTAG, "showLoading with loadingFragment added " + splashFragment.isAdded() + " and loadingInfo:" + info);
        try {
            // Commits run asynchronously, so right after the first add isAdded() is usually false
            // and the info goes into the arguments; later calls reach updateLoadingInfo directly.
            Bundle args = this.splashFragment.getArguments() == null ? new Bundle() : this.splashFragment.getArguments();
            if (!splashFragment.isAdded()) {
                args.putParcelable("entryInfo", info);
                args.putParcelable("appInfo", appInfo);
                splashFragment.setArguments(args);
            } else {
                splashFragment.updateLoadingInfo(info);
            }
        } catch (Throwable t) {
            NXLogger.e(LOGTAG, "showLoading with loadingFragment exception", t);
        }
    }

    @Override
    public void update(EntryInfo info) {
        // The warning does not stop the update; it still goes ahead.
        if (status != Status.LOADING) {
            NXLogger.w(LOGTAG, "updateLoading before showLoading would not working!");
        }
        if (splashFragment != null) {
            NXLogger.d(LOGTAG, "updateLoading with loadingFragment isAdded: "
                + splashFragment.isAdded() + " and loadingInfo:" + info);
            // Unlike showLoading, only entryInfo is written, and nothing happens if showLoading
            // never created the fragment.
            Bundle args = splashFragment.getArguments() == null ? new Bundle() : splashFragment.getArguments();
            if (!splashFragment.isAdded()) {
                args.putParcelable("entryInfo", info);
                splashFragment.setArguments(args);
            } else {
                splashFragment.updateLoadingInfo(info);
            }
        }
    }

    @Override
    public void exit(final ExitListener listener) {
        super.exit(listener);
        // WAITING and EXIT notify the listener at once. LOADING and ERROR let the tagged fragment
        // run its exit first, falling back to an immediate callback when no SplashFragment is
        // found.
        switch (status) {
            case WAITING:
            case EXIT:
                if(null != listener){
                    listener.onExit();
                }
                break;
            case LOADING:
            case ERROR:
                Fragment loadingFragment = fragmentManager.findFragmentByTag("SplashViewImpl");
                NXLogger.d(LOGTAG, "exitLoading with loadingFragment: " + loadingFragment);
                if (loadingFragment instanceof SplashFragment) {
                    ((SplashFragment) loadingFragment).exit(new ExitListener() {
                        @Override
                        public void onExit() {
                            if(null != listener){
                                listener.onExit();
                            }
                        }
                    });
                }else{
                    if(null != listener){
                        listener.onExit();
                    }
                }
                break;
        }
        // Status becomes EXIT as soon as exit returns, whenever the fragment calls back.
        status = Status.EXIT;
    }

    @Override
    public boolean backPressed() {
        boolean backHandled;
        // Back is consumed, and the whole app exits, only while loading or showing an error;
        // otherwise it is left to the caller.
        if (status == Status.LOADING || status == Status.ERROR) {
            //process app back
            backHandled = true;
            app2.exit();
        } else {
            backHandled = false;
        }
        return backHandled;
    }


    @Override
    public Status getStatus() {
        return status;
    }


    @Override
    public void showError() {
        // Status is set to ERROR even with no fragment; the tag lookup result is only logged.
        // Before attach, a showError flag is stored in the arguments.
        status = Status.ERROR;
        Fragment loadingFragment = fragmentManager.findFragmentByTag("SplashViewImpl");
        NXLogger.d(LOGTAG, "showFail with loadingFragment: " + loadingFragment);
        if (splashFragment != null) {
        Bundle args = splashFragment.getArguments() == null ? new Bundle() : splashFragment.getArguments();
            if (!splashFragment.isAdded()) {
                args.putBoolean("showError", true);
                splashFragment.setArguments(args);
            } else {
                splashFragment.showFail();
            }
        }
    }
}
