/*
 * Base for the fragment pages, driving each through a fixed order of hooks that subclasses
 * override. onCreate calls parseParams and closes the activity when it fails. onCreateView
 * inflates getLayoutId into rootView, and onViewCreated registers the fragment as its
 * FragmentHostActivity's backPressedCallback before calling onViewReady; onDestroy clears that
 * field again. Create, resume and pause are reported to SpmTracker only when getPageName is
 * non-empty, while destroy is always reported. Each lifecycle method first asks PatchProxy and
 * skips its own body when the redirect handles the call.
 */
package com.alipay.android.phone.discovery.envelope.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public abstract class CommonFragment extends Fragment implements BackPressedCallback {

    /**
     * Set only in onCreateView; it is null before that and when no layout was inflated, and
     * findViewById then returns null.
     */
    protected View rootView;

    /**
     * Defaults to true, so every page takes the host's backPressedCallback slot unless it
     * overrides this to return false.
     */
    public boolean isBackPressedEnabled() {
        return true;
    }

    /**
     * Only values above zero are inflated; the default -1 leaves the fragment without a view
     * unless the superclass supplies one.
     */
    public int getLayoutId() {
        return -1;
    }

    /**
     * A null or empty name turns off the create, pause and resume reports to SpmTracker; destroy
     * is still reported.
     */
    public String getPageName() {
        return null;
    }

    /**
     * Runs at the end of onViewCreated, after the back-press registration, when rootView is
     * already set.
     */
    public void onViewReady() {
    }

    /**
     * Reads the page's arguments before its view is made; a page that finds them unusable returns
     * false and its activity closes. The base page needs none.
     */
    public boolean parseParams() {
        return true;
    }

    /**
     * False when the fragment has no activity or its activity is finishing; the UI helpers below
     * build on this check.
     */
    private boolean isActivityValid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isActivityValid()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Does nothing when the activity is gone or already finishing, so repeated calls finish it
     * only once.
     */
    public final void finishActivity() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "finishActivity()", new Class[0], Void.TYPE).isSupported && isActivityValid()) {
            getActivity().finish();
        }
    }

    /**
     * Also false once the fragment is detached, so late callbacks can check this before touching
     * views.
     */
    public final boolean isUiValid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isUiValid()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (!isActivityValid() || isDetached()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Null when the hosting activity is of another type; registration with the host is then
     * skipped.
     */
    public final FragmentHostActivity getFragmentHostActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getFragmentHostActivity()", new Class[0], FragmentHostActivity.class);
        if (result.isSupported) {
            return (FragmentHostActivity) result.result;
        }
        return getActivity() instanceof FragmentHostActivity ? (FragmentHostActivity) getActivity() : null;
    }

    public final View findViewById(int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(resId)}, this, changeQuickRedirect, false, "findViewById(int)", new Class[]{Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        } else if (this.rootView != null) {
            return this.rootView.findViewById(resId);
        } else {
            return null;
        }
    }

    /** Runs the task on the UI thread of the fragment's activity (nothing when it has none). */
    public final void runOnUiThread(Runnable task) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(task);
        }
    }

    /**
     * Overwrites whatever fragment the host held, so the last page to create its view holds the
     * slot.
     */
    private void setBackPressedCallback() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setBackPressedCallback()", new Class[0], Void.TYPE).isSupported && getFragmentHostActivity() != null) {
            getFragmentHostActivity().backPressedCallback = this;
        }
    }

    /**
     * Clears the slot whatever fragment it holds, and only while the activity is live and this
     * fragment is attached.
     */
    private void unsetBackPressedCallback() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "unsetBackPressedCallback()", new Class[0], Void.TYPE).isSupported && isUiValid() && getFragmentHostActivity() != null) {
            getFragmentHostActivity().backPressedCallback = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            // When parsing fails, the activity is asked to finish, but onCreate still goes on and
            // reports the page.
            if (!parseParams()) {
                finishActivity();
            }
            String tip = getPageName();
            if (!TextUtils.isEmpty(tip)) {
                SpmTracker.onPageCreate(this, tip);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // A view from the superclass takes precedence; getLayoutId is inflated only when the
        // superclass returns null.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            try {
                int layoutId = getLayoutId();
                // attachToRoot is false because the fragment manager adds the view to the
                // container itself, so the container only supplies layout parameters. Example:
                // getLayoutId returning -1 fails the > 0 test, and rootView stays null.
                this.rootView = layoutId > 0 ? inflater.inflate(layoutId, container, false) : null;
            } catch (Exception e) {
                // An inflation error is logged, not thrown, leaving rootView null and the page
                // without a view.
                LoggerFactory.getTraceLogger().warn("CommonFragment", e);
            }
        }
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            super.onViewCreated(view, savedInstanceState);
            if (isBackPressedEnabled()) {
                setBackPressedCallback();
            }
            onViewReady();
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            unsetBackPressedCallback();
            super.onDestroy();
            SpmTracker.onPageDestroy(this);
        }
    }

    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            String tip = getPageName();
            if (!TextUtils.isEmpty(tip)) {
                // Unlike create and resume, the pause report passes two more arguments to the
                // tracker.
                SpmTracker.onPagePause(this, tip, "LuckyMoney", null);
            }
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            String tip = getPageName();
            if (!TextUtils.isEmpty(tip)) {
                SpmTracker.onPageResume(this, tip);
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
