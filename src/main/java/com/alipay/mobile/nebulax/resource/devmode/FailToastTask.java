/*
 * Runnable that shows one long Toast with a fixed message, used by
 * TinyDevModeInterceptor.showFailToast after a failed dev-mode auth. It is posted to the main
 * thread through ExecutorUtils.runOnMain, skips the toast when no Application context is
 * available, and logs any Throwable rather than let it escape.
 */
package com.alipay.mobile.nebulax.resource.devmode;

import android.app.Application;
import android.widget.Toast;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.base.api.Utils;

public final class FailToastTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept but never read in run; the toast needs only the application context.
     */
    final TinyDevModeInterceptor interceptor;

    FailToastTask(TinyDevModeInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) {
            return;
        }
        try {
            // Uses the Application rather than an Activity so the toast does not depend on a
            // screen still being alive.
            Application context = Utils.getApplicationContext();
            if (context != null) {
                Toast.makeText(context,
                        "\u62b1\u6b49\uff0c\u60a8\u672a\u83b7\u5f97\u6b64\u5e94\u7528\u7684\u4f7f\u7528\u6743\u9650",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Throwable t) {
            // Catches Throwable so a failure on the main thread is only logged and cannot crash
            // the app.
            NXLogger.e("NebulaXRes:TinyDevModeInterceptor", t);
        }
    }
}
