/*
 * First step of AsyncClick.destroy, run on the caller's thread. It unregisters the layout listener
 * from the target so no further positions are posted. It then posts the given runnable, the
 * overlay removal, to the handler, where it queues behind any earlier updates.
 */
package com.alipay.android.phone.home.util;

import android.os.Handler;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class StopLayoutTrackingRunnable implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final AsyncClick      asyncClick;
    final Handler handler;
    final Runnable runnable;

    public StopLayoutTrackingRunnable(final AsyncClick asyncClick, final Handler handler, final Runnable runnable) {
        this.asyncClick = asyncClick;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if(!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported){
            AsyncClick.removeOnGlobalLayoutListener2(asyncClick.targetView, asyncClick.layoutListener);
            handler.post(runnable);
        }
    }
}
