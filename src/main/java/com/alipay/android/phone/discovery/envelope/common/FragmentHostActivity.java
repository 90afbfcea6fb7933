/*
 * An activity that shows one page fragment at a time in its placeholder container and runs RPCs
 * for those pages. loadFragment swaps in a fragment and puts the previous one on the back stack,
 * and onBackPressed finishes the activity once no fragment is left. execRpc starts an
 * EnvelopeRpcExecutor and keeps it as pendingRpc. On errors, showNetErrorView or
 * showServerExceptionView replaces the fragment area with a lazily inflated FlowTipView whose
 * retry button reruns that executor, and hideFlowTipView swaps them back. CommonFragment pages
 * register themselves in backPressedCallback.
 */
package com.alipay.android.phone.discovery.envelope.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewStub;

import com.alipay.android.phone.discovery.envelope.EnvelopeBaseContentActivity;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.ui.FlowTipView;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APTitleBar;

import java.util.List;

public class FragmentHostActivity extends EnvelopeBaseContentActivity {

    /**
     * Set in onCreate, so loadFragment works only after onCreate has run.
     */
    protected int fragmentContainerId;
    /**
     * Null until the first error view is shown; it is inflated from a ViewStub at most once.
     */
    FlowTipView flowTipView;

    /**
     * Written by CommonFragment when a page's view is created, and set to null when that page is
     * destroyed.
     */
    BackPressedCallback backPressedCallback;

    /**
     * Hidden whenever the flow tip is shown, and shown again by hideFlowTipView.
     */
    View fragmentPlaceholderParent;

    /**
     * Each execRpc call replaces it, and the retry button reruns whichever executor is held here.
     */
    private EnvelopeRpcExecutor<?> pendingRpc;//pending的rpc

    /**
     * getFragments can return null or keep null slots for removed fragments, so only a non-null
     * entry counts. Example: [null, pageA] gives true, while [null] or a null list gives false.
     */
    private boolean hasFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hasFragment()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return false;
        }
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            // The layout must be set before the placeholder views can be found.
            setContentView(ResourceIds.LayoutRes2.fragment_host);
            this.fragmentPlaceholderParent = findViewById(ResourceIds.IdRes2.fragment_placeholder_parent);
            this.fragmentContainerId = ResourceIds.IdRes2.fragment_placeholder;
        }
    }

    public final void execRpc(CommonRpcCallback<?> rpcCallback,
            boolean showProgressDialog, boolean cancelable) {
        if (!PatchProxy.proxy(new Object[]{rpcCallback, new Byte(showProgressDialog ? (byte) 1 : (byte) 0), new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "execRpc(com.alipay.android.phone.discovery.envelope.common.CommonRpcCallback,boolean,boolean)", new Class[]{CommonRpcCallback.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            // A second redirect may supply the executor itself; an executor obtained that way is
            // stored but not run here.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{this, rpcCallback, new Byte(showProgressDialog ? (byte) 1 : (byte) 0), new Byte(cancelable ? (byte) 1 : (byte) 0)}, null, EnvelopeRpcExecutor.patchRedirect, true, "execRpc(android.app.Activity,com.alipay.android.phone.discovery.envelope.common.CommonRpcCallback,boolean,boolean)", new Class[]{Activity.class, CommonRpcCallback.class, Boolean.TYPE, Boolean.TYPE}, EnvelopeRpcExecutor.class);
            EnvelopeRpcExecutor executor;
            if (result.isSupported) {
                executor = (EnvelopeRpcExecutor) result.result;
            } else {
                executor = new EnvelopeRpcExecutor<>(this);
                executor.setShowProgressDialog(showProgressDialog);
                executor.setShowNetworkErrorView(false);
                executor.cancelable = cancelable;
                executor.run(rpcCallback);
            }
            // Stored in both branches so that a later retry can reach it.
            this.pendingRpc = executor;
        }
    }

    /**
     * isFinishing判断
     * @param runnable
     */
    public final void safeRunOnUiThread(Runnable runnable) {
        // The runnable is dropped without notice when the activity is finishing.
        if (!PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, "safeRunOnUiThread(java.lang.Runnable)", new Class[]{Runnable.class}, Void.TYPE).isSupported && !isFinishing()) {
            runOnUiThread(runnable);
        }
    }

    @Override
    public final APTitleBar getTitleBar() {
        return this.titleBar;
    }

    public final void loadFragment(Fragment fragment, Bundle bundle) {
        // Both the two-argument form and the three-argument form with true are offered to the
        // redirect. A null fragment or a finishing activity leaves everything as it is.
        if (!PatchProxy.proxy(new Object[]{fragment, bundle}, this, changeQuickRedirect, false, "loadFragment(android.support.v4.app.Fragment,android.os.Bundle)", new Class[]{Fragment.class, Bundle.class}, Void.TYPE).isSupported && !PatchProxy.proxy(new Object[]{fragment, bundle, new Byte((byte) 1)}, this, changeQuickRedirect, false, "loadFragment(android.support.v4.app.Fragment,android.os.Bundle,boolean)", new Class[]{Fragment.class, Bundle.class, Boolean.TYPE}, Void.TYPE).isSupported && fragment != null) {
            if (!isFinishing()) {
                // A null bundle keeps whatever arguments the fragment already has.
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The tag is the fragment's class name, so a page can be found again by
                // findFragmentByTag with that name.
                transaction.replace(this.fragmentContainerId, fragment, fragment.getClass().getName());
                // The first fragment is not put on the back stack, so pressing back from it
                // finishes the activity, while each later load can be undone. Example: load A,
                // then B; back returns to A, and back again closes the activity.
                if (hasFragment()) {
                    transaction.addToBackStack(null);
                }
                try {
                    // Allows the commit after state was saved, at the cost of losing the
                    // transaction if the activity is restored; an IllegalStateException is logged,
                    // not thrown.
                    transaction.commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    LogCatLog.d("FragmentHostActivity", "loadFragment: " + e.getMessage());
                }
            }
        }
    }

    /**
     * A ViewStub can be inflated only once, so callers check flowTipView for null before calling
     * this.
     */
    final void createFlowTipView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "createFlowTipView()", new Class[0], Void.TYPE).isSupported) {
            ((ViewStub) findViewById(ResourceIds.IdRes2.flow_tip_view)).inflate();
            this.flowTipView = (FlowTipView) findViewById(ResourceIds.IdRes2.flow_tip);
        }
    }

    /**
     * Needs flowTipView to exist; each call sets a new retry listener and hides the fragment area
     * behind the tip.
     */
    final void resetFlowTipViewType(int type) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, "resetFlowTipViewType(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.flowTipView.setAction(getString(ResourceIds.StringRes2.try_again), new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View v) {
                    // Nothing happens when no RPC has been started yet.
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported && FragmentHostActivity.this.pendingRpc != null) {
                        // retry the pending rpc with its last callback and parameters
                        EnvelopeRpcExecutor executor = FragmentHostActivity.this.pendingRpc;
                        if (!PatchProxy.proxy(new Object[0], executor, EnvelopeRpcExecutor.patchRedirect, false, "retry()", new Class[0], Void.TYPE).isSupported && executor.rpcCallback != null) {
                            // Reruns the RPC with the callback and arguments saved on the
                            // executor.
                            executor.run(executor.rpcCallback, executor.args);
                        }
                    }
                }
            });
            this.flowTipView.resetFlowTipType(type);
            this.flowTipView.setVisibility(View.VISIBLE);
            this.fragmentPlaceholderParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onBackPressed()", new Class[0], Void.TYPE).isSupported) {
            // super pops the back stack when it holds an entry and otherwise finishes the
            // activity; the check below finishes the activity when the pop left no fragment.
            super.onBackPressed();
            if (!hasFragment() && !isFinishing()) {
                finish();
            }
        }
    }

    /**
     * Consulted by this activity's PatchProxy calls; the retry listener has its own redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** The network error tip with its retry, in place of the page's fragments. */
    final void showNetErrorView() {
        // Created on first use only, as the stub can't be inflated twice.
        if (this.flowTipView == null) {
            createFlowTipView();
        }
        resetFlowTipViewType(APFlowTipView.TYPE_NETWORK_ERROR);
    }

    /** The server busy tip with its retry, in place of the page's fragments. */
    final void showServerExceptionView() {
        if (this.flowTipView == null) {
            createFlowTipView();
        }
        resetFlowTipViewType(APFlowTipView.TYPE_WARNING);
    }

    /** The page's fragments again, once an answer came. */
    final void hideFlowTipView() {
        // Does nothing when no error view was ever shown.
        if (this.flowTipView != null) {
            this.flowTipView.setVisibility(View.GONE);
            this.fragmentPlaceholderParent.setVisibility(View.VISIBLE);
        }
    }
}
