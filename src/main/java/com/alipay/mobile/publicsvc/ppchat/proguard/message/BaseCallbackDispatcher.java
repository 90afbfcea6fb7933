/*
 * Delivers the outcome of background requests to registered ResultListener objects on the Android
 * main thread. Subclasses call dispatchCode for a normal reply, dispatchRpcError for an
 * RpcException and dispatchResult for other failures. Each of these first posts dismissProgress,
 * then posts a runnable that calls the matching method on every listener, but only when a listener
 * is registered. Both posts use the same main-looper Handler, so the progress dialog is dismissed
 * before listeners hear. Callers add and remove listeners on their own thread, while the main
 * thread iterates the map.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.ErrorResult;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.EventType;

public abstract class BaseCallbackDispatcher {
    /**
     * Every delivery and every progress dismissal is posted onto the main looper, so they run in
     * the order they were posted.
     */
    private final Handler handler;
    /**
     * Listeners are keyed by their hashCode and are read when the posted runnable runs, not when
     * the dispatch is called.
     */
    final SparseArray<ResultListener> listeners;

    protected BaseCallbackDispatcher() {
        this.listeners = new SparseArray();
        this.handler = new Handler(Looper.getMainLooper());
    }

    protected final void dispatchResult(final EventType eventType, final Object result) {
        int i = EventType.SUCESS_ERROR_SUB_VALUE.value + eventType.value;
        dismissProgress();
        // With no listener at dispatch time nothing is posted here, though the progress dismissal
        // above still is.
        if (this.listeners != null && this.listeners.size() > 0) {
            this.handler.post(new Runnable() {

                public final void run() {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(listeners.keyAt(i)).onResult(result);
                    }
                }
            });
        }
    }

    protected final void dispatchRpcError(final RpcException error, final Context paramContext) {
        dismissProgress();
        if (this.listeners != null && this.listeners.size() > 0) {
            final ErrorResult errorResult = new ErrorResult();
            // The message is built on the calling thread, and every listener receives this same
            // ErrorResult object.
            errorResult.errorMessage = PPChatMsgHelper.getNetErrorTip(error, paramContext);
            errorResult.errorCode = 512;
            this.handler.post(new Runnable() {

                public final void run() {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(listeners.keyAt(i)).onRpcError(errorResult, error);
                    }
                }
            });
        }
    }

    protected final void dispatchCode(final Object result, final EventType dispatchType) {
        dismissProgress();
        if (this.listeners != null && this.listeners.size() > 0) {
            handler.post(new Runnable() {

                public final void run() {
                    for (int i = 0; i < listeners.size(); i++) {
                        // Listeners receive the numeric value of the event type, not the enum
                        // itself.
                        listeners.get(listeners.keyAt(i)).onCodeResult(dispatchType.value, result);
                    }
                }
            });
        }
    }

    protected final void dismissProgress() {
        handler.post(new Runnable() {

            public final void run() {
                MicroApplicationContext microApplicationContext =
                        AlipayApplication.getInstance().getMicroApplicationContext();
                if (microApplicationContext != null) {
                    try {
                        // Errors from dismissing are logged and not rethrown, so they do not
                        // escape into the main looper.
                        microApplicationContext.dismissProgressDialog();
                    } catch (IllegalAccessError ex) {
                        LoggerFactory.getTraceLogger().error("StackTrace", ex);
                    } catch (Exception ex) {
                        LoggerFactory.getTraceLogger().error("StackTrace", ex);
                    }
                }
            }
        });
    }

    public final void addListener(ResultListener listener) {
        if (listener != null) {
            // A listener whose hashCode equals one already registered is ignored, and so is adding
            // the same listener twice.
            int key = listener.hashCode();
            if (listeners.get(key) == null) listeners.put(key, listener);
        }
    }

    public final void removeListener(ResultListener listener) {
        if (listener != null) {
            // Removal goes by the hash key alone, and an absent key leaves the map unchanged.
            int key = listener.hashCode();
            if (listeners.get(key) != null) listeners.remove(key);
        }
    }
}
