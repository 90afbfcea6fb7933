/*
 * Runs one RPC per triggerRpc call on BackgroundExecutor and reports its progress to a
 * TaskCallback on the Android main thread. The worker calls callOnStart, then the subclass's
 * rpcExecute, then callOnFinally inside a finally block, so onFinally is posted even when
 * rpcExecute throws. Each callOnX method checks the shared callback field before posting and again
 * when the posted runnable runs, so clearCallback also stops deliveries that are still queued.
 * Most methods first offer the call to PatchProxy with quickRedirect and skip their own body when
 * the result isSupported.
 */
package com.alipay.mobile.redenvelope.proguard.async;

import android.os.Handler;
import android.os.Looper;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public abstract class AsyncRpcTask<Q, B> {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Read on the worker thread and again on the main thread; while it is null, every event is
     * dropped.
     */
    protected TaskCallback<Q, B> callback;
    /**
     * Bound to the main looper when the task is built, so each posted runnable runs on the UI
     * thread whichever thread built the task.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private void runOnUIThread(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, quickRedirect, false, "runOnUIThread(java.lang.Runnable)", new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        // On the main thread already, the runnable runs inline and the callback fires
        // synchronously; otherwise it is posted, and posts from one worker run in the order they
        // were made.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            this.mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        runnable.run();
                    }
                }
            });
        }
    }

    public final void setCallback(TaskCallback<Q, B> iTaskCallback) {
        this.callback = iTaskCallback;
    }

    public final void clearCallback() {
        this.callback = null;
    }

    public final void triggerRpc(Q q) {
        if (!PatchProxy.proxy(new Object[]{q}, this, quickRedirect, false, "triggerRpc(java.lang.Object)", new Class[]{Object.class}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        AsyncRpcTask.this.callOnStart();
                        // The finally makes onFinally follow onSuccess or onFaild even when
                        // rpcExecute throws; the exception still leaves this runnable afterwards.
                        try {
                            AsyncRpcTask.this.rpcExecute(q);
                        } finally {
                            AsyncRpcTask.this.callOnFinally();
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on the executor thread between callOnStart and callOnFinally; a subclass reports its
     * outcome through callOnSuccess or callOnFaild, which move it to the main thread.
     */
    public abstract void rpcExecute(Q q);

    public final void callOnStart() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "callOnStart()", new Class[0], Void.TYPE).isSupported && this.callback != null) {
            runOnUIThread(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public final void run() {
                    // Checked again here because clearCallback may have run between posting and
                    // this run.
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && AsyncRpcTask.this.callback != null) {
                        AsyncRpcTask.this.callback.onStart();
                    }
                }
            });
        }
    }

    public final void callOnFinally() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "callOnFinally()", new Class[0], Void.TYPE).isSupported && this.callback != null) {
            runOnUIThread(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && AsyncRpcTask.this.callback != null) {
                        AsyncRpcTask.this.callback.onFinally();
                    }
                }
            });
        }
    }

    public final void callOnSuccess(final Q q, final B b) {
        if (!PatchProxy.proxy(new Object[]{q, b}, this, quickRedirect, false, "callOnSuccess(java.lang.Object,java.lang.Object)", new Class[]{Object.class, Object.class}, Void.TYPE).isSupported && this.callback != null) {
            runOnUIThread(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && AsyncRpcTask.this.callback != null) {
                        AsyncRpcTask.this.callback.onSuccess(q, b);
                    }
                }
            });
        }
    }

    /**
     * The int is a failure code chosen by the subclass; ShortCodeEnterTask passes 2 in both of its
     * failure cases.
     */
    public final void callOnFaild(final int i) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, quickRedirect, false, "callOnFaild(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported && this.callback != null) {
            runOnUIThread(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && AsyncRpcTask.this.callback != null) {
                        AsyncRpcTask.this.callback.onFaild(i);
                    }
                }
            });
        }
    }
}
