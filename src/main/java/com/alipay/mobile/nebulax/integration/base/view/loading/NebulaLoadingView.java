/*
 * Drives a loading view that the activity's layout provides by id, showing it after a delay and
 * hiding it on demand or on back. show cancels any pending task and posts a new one on the main
 * thread, which sets the text and makes the view visible after delayMillis. dismiss cancels that
 * task and hides the view. backPressed reports whether the loading view is on screen, and first
 * dismisses it when the last show asked for that.
 */
package com.alipay.mobile.nebulax.integration.base.view.loading;

import android.app.Activity;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.view.H5LoadingView;
import com.alipay.mobile.nebulax.app.ui.loading.LoadingView;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;

public final class NebulaLoadingView implements LoadingView {
    public static ChangeQuickRedirect quickRedirect;
    private Activity activity;
    private H5LoadingView loadingView;
    /**
     * Despite its name, this is the pending runnable that shows the loading view; it is held so a
     * later show or dismiss can cancel it before it runs.
     */
    private Runnable dismissTask;
    private boolean dismissOnBack;

    public NebulaLoadingView(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void show(final String text, int delayMillis, boolean dismissOnBack) {
        if (!PatchProxy.proxy(new Object[]{text, Integer.valueOf(delayMillis), Byte.valueOf(dismissOnBack ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "show(java.lang.String,int,boolean)", new Class[]{String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (this.loadingView == null) {
                this.loadingView = (H5LoadingView) this.activity.findViewById(R.id.h5_loading_view);
            }
            this.dismissOnBack = dismissOnBack;
            // Cancelling the previous task means only the latest call shows: show("A", 500, …)
            // followed by show("B", 0, …) displays B and never A.
            if (this.dismissTask != null) {
                ExecutorUtils.removeOnMain(this.dismissTask);
            }
            this.dismissTask = new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        NebulaLoadingView.this.loadingView.setText(text);
                        NebulaLoadingView.this.loadingView.setVisibility(0);
                    }
                }
            };
            ExecutorUtils.runOnMain(this.dismissTask, (long) delayMillis);
        }
    }

    @Override
    public final void dismiss() {
        // Does nothing before the first show, since loadingView is looked up only there. Example:
        // show("Loading", 500, true) then dismiss() after 200 ms removes the task, so the view
        // never appears.
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "dismiss()", new Class[0], Void.TYPE).isSupported && this.loadingView != null) {
            if (this.dismissTask != null) {
                ExecutorUtils.removeOnMain(this.dismissTask);
                this.dismissTask = null;
            }
            this.loadingView.setVisibility(8);
        }
    }

    @Override
    public final boolean backPressed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "backPressed()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (this.loadingView == null || this.loadingView.getVisibility() != 0) {
            return false;
        } else {
            if (this.dismissOnBack) {
                dismiss();
            }
            return true;
        }
    }
}
