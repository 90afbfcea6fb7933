/*
 * Passes an RpcException to the thread's default uncaught-exception handler, and ignores null and
 * every other throwable. On the main looper the handler is called from a newly started thread, so
 * it does not run on the main thread. Elsewhere it runs synchronously on the caller.
 */
package com.alipay.mobile.social.rxjava.support;

import android.os.Looper;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.rpc.RpcException;

public class RpcExceptionUncaughter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将RpcException交给默认的UncaughtExceptionHandler处理；在主线程时另起一个线程抛出。
     */
    public static void uncaughtException(final Throwable throwable) {
        // Nothing happens when PatchProxy reports isSupported or when throwable is null.
        if (!PatchProxy.proxy(new Object[]{throwable}, null, changeQuickRedirect, true,
                "uncaughtException(java.lang.Throwable)", new Class[]{Throwable.class},
                Void.TYPE).isSupported && throwable != null) {
            if ((throwable instanceof RpcException)) {
                // myLooper() is null on threads without a looper, so those threads take the
                // synchronous else branch.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    new Thread(new Runnable() {
                        @Override
                        public final void run() {
                            if (PatchProxy.proxy(new Object[0], this,
                                    changeQuickRedirect, false, "run()",
                                    new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // The thread passed here is the new worker thread, not the caller.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        }
                    }).start();
                } else {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }
    }
}
