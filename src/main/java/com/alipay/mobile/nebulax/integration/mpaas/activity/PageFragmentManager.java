/*
 * Keeps the activity's page fragments in one container and tracks them on a stack, so each new
 * page detaches the previous top before it is shown. The constructor can pre-add one hidden
 * "ready" fragment tagged with a counter. getReadyFragment hands that fragment out once by reading
 * the same counter, and otherwise creates a new fragment. attachFragment and detachFragment run
 * single-fragment transactions, and pushPage combines a detach with an add or show. Every
 * transaction uses commitAllowingStateLoss, and the methods that change the stack return false
 * without a transaction once the activity is finishing.
 */
package com.alipay.mobile.nebulax.integration.mpaas.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.base.view.LayoutUtils;
import com.alipay.mobile.nebulax.integration.base.view.NebulaFragment;
import com.alipay.mobile.nebulax.integration.base.view.tabbar.TabFragmentManager;
import com.alipay.mobile.nebulax.integration.mpaas.R;

import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manage H5Fragments for H5Pages or H5Tabs
 *
 */
public final class PageFragmentManager {

    /**
     * Patch hook passed to PatchProxy.proxy at the top of each method below the constructor; when
     * the proxy result reports isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    public FragmentActivity activity;

    public FragmentManager fragmentManager;

    /**
     * counter used to build the tags of ready fragments
     */
    private final AtomicInteger readyFragmentCounter = new AtomicInteger(0);

    /**
     * Stack of pages
     */
    public Stack<NebulaFragment> pageStack;
    public TabFragmentManager tabBar;
    /**
     * Every add in this class targets this view id, which the constructor sets to
     * R.id.fragment_container.
     */
    private int containerId;

    /**
     * With the ready-fragment switch on, the counter moves from 0 to 1, so the hidden fragment is
     * tagged "readyFragment1" and the first getReadyFragment call finds it.
     */
    public PageFragmentManager(App app, FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = this.activity.getSupportFragmentManager();

        this.containerId = R.id.fragment_container;

        pageStack = new Stack<>();

        // add a default ready fragment
        if (LayoutUtils.isReadyFragmentEnabled()) {
            NebulaFragment readyFragment = new NebulaFragment();
            Bundle bundle = new Bundle();
            // Binds the pre-created fragment to the app instance through its node id, so the page
            // later taken from it belongs to this app.
            bundle.putLong("NXAppInstanceId", app.getNodeId());
            readyFragment.setArguments(bundle);
            // always need commit
            this.fragmentManager.beginTransaction().add(containerId, readyFragment,
                    "readyFragment".concat(String.valueOf(this.readyFragmentCounter.addAndGet(1)))).hide(readyFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Gets the prepared ready Fragment, or a new one if none was added.
     */
    public final synchronized NebulaFragment getReadyFragment() {
        // The method is synchronized, so two callers cannot both find the same tag before the
        // counter moves on.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getReadyFragment()", new Class[0], NebulaFragment.class);
        if (proxyResult.isSupported) {
            return (NebulaFragment) proxyResult.result;
        }
        // find ready fragment
        Fragment result = fragmentManager.findFragmentByTag("readyFragment" + this.readyFragmentCounter.get());
        NXLogger.d("NebulaXInt:FragmentManager", "getReadyFragment hit " + readyFragmentCounter + " " + (result != null));
        // Moving the counter past a found tag means the ready fragment is returned only once; a
        // second call looks for "readyFragment2".
        if (null != result) readyFragmentCounter.incrementAndGet();
        else result = new NebulaFragment();
        return (NebulaFragment) result;
    }

    /**
     * Detaches the fragment if it is not hidden.
     */
    public final boolean detachFragment(Fragment fragment) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fragment, new Byte((byte) 0)}, this, patchRedirect, false, "detachFragment(android.support.v4.app.Fragment,boolean)", new Class[]{Fragment.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) return (boolean) proxyResult.result;

        // No transaction is started on a finishing activity, and false tells the caller nothing
        // changed.
        if (activity.isFinishing()) {
            H5Log.d("NebulaXInt:FragmentManager", "activity is finishing");
            return false;
        }

        // Hidden or null fragments are left alone and give false. True means a detach was
        // attempted, even if the commit threw and was only logged.
        if (null != fragment && !fragment.isHidden()) {
            final FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
            try {
                fragmentTransaction.detach(fragment).commitAllowingStateLoss();
            } catch (Throwable t) {
                H5Log.e("NebulaXInt:FragmentManager", t);
            }
            return true;
        }
        return false;
    }

    /**
     * Attaches the fragment if it is not visible, optionally with an animation.
     */
    public final boolean attachFragment(Fragment fragment, boolean animation, boolean inRight) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fragment, new Byte(animation ? (byte) 1 : (byte) 0), new Byte(inRight ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "attachFragment(android.support.v4.app.Fragment,boolean,boolean)", new Class[]{Fragment.class, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) return (boolean) proxyResult.result;

        if (activity.isFinishing()) {
            H5Log.d("NebulaXInt:FragmentManager", "activity is finishing");
            return false;
        }
        // isVisible is false for detached, hidden or not-yet-added fragments, so each of these
        // gets an attach transaction.
        if (null != fragment && !fragment.isVisible()) {
            final FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
            if (animation) {
                // A slide-in from the right has no exit animation (0). The other case uses the
                // tab-switch enter and exit pair.
                if (inRight) fragmentTransaction.setCustomAnimations(com.alipay.mobile.nebula.R.anim.h5_translate_in_right, 0);
                else fragmentTransaction.setCustomAnimations(com.alipay.mobile.nebula.R.anim.h5_tabswitch_in, com.alipay.mobile.nebula.R.anim.h5_tabswitch_out);
            }
            fragmentTransaction.attach(fragment).commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    /**
     * Returns true once the transaction has been attempted. Returns false when the activity is
     * finishing, the fragment is null, or it is already on the stack, so the same page cannot be
     * pushed twice.
     */
    public final boolean pushPage(final NebulaFragment fragment, boolean animation) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fragment, new Byte(animation ? (byte) 1 : (byte) 0), new Byte((byte) 0)}, this, patchRedirect, false, "pushPage(com.alipay.mobile.nebulax.integration.base.view.NebulaFragment,boolean,boolean)",
                new Class[]{NebulaFragment.class, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) return (boolean) proxyResult.result;

        if (activity.isFinishing()) return false;
        if (null != fragment && !pageStack.contains(fragment)) {
            // hide now top
            if (!pageStack.isEmpty()) detachFragment(pageStack.peek());
            // push next top
            if (!pageStack.contains(fragment)) pageStack.push(fragment);

            if (!activity.isFinishing()) {

                final FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
                H5Log.d("NebulaXInt:FragmentManager", " add fragment");
                // only for push, for pop default just show previous page
                try {
                    if (animation) {
                        fragmentTransaction.setCustomAnimations(com.alipay.mobile.nebula.R.anim.h5_tabswitch_in, com.alipay.mobile.nebula.R.anim.h5_tabswitch_out);
                    }

                    // A fragment that was already added (for example a ready fragment hidden in
                    // the constructor) is shown rather than added again.
                    if (fragment.isAdded())
                        fragmentTransaction.show(fragment);
                    else
                        fragmentTransaction.add(this.containerId, fragment);

                    // Removing the splash fragment in the same transaction makes it go away in the
                    // same commit that brings in the first page.
                    Fragment splashFragment = this.fragmentManager.findFragmentByTag("SplashViewImpl");
                    if (splashFragment != null)
                        fragmentTransaction.remove(splashFragment);

                    fragmentTransaction.commitAllowingStateLoss();

                } catch (Throwable t) {
                    H5Log.e("NebulaXInt:FragmentManager", "catch fragment exception ", t);
                }
                // The page is already on the stack at this point, so true is returned even when
                // the transaction threw.
                return true;
            }
        }
        return false;
    }
}
