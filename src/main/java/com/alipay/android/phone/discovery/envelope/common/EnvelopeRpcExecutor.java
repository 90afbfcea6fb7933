/*
 * Runs one RPC through RpcExcutor and delivers its outcome to a CommonRpcCallback on the UI thread
 * of a weakly held Activity. run stores the callback and arguments, then calls start. The
 * overridden excute hands the arguments to the callback's execute. The overridden onRpcFinish,
 * onNetworkError and onRpcException each post their work through runOnUiThread. Callback handlers
 * get the first say on every outcome; when they return false, the executor falls back to toasts,
 * fragment error views, help pages or generic error display. Each method first consults
 * PatchProxy.proxy and skips its own body when the result reports isSupported.
 */
package com.alipay.android.phone.discovery.envelope.common;

import android.app.Activity;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.giftprod.common.service.facade.result.CommonResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.ext.RpcExcutor;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.redenvelope.proguard.help.HelpPageOpener;

import java.lang.ref.WeakReference;

public class EnvelopeRpcExecutor<T> extends RpcExcutor<T> {
    
    /**
     * Passed to every PatchProxy.proxy call in this class. Whenever such a call reports
     * isSupported, the method skips its body and, where it returns a value, returns the proxy's
     * result instead.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Held weakly so a pending RPC does not keep the Activity alive. Every use calls get() afresh,
     * and instanceof on a null referent is simply false. The no-arg constructor wraps null, so
     * get() yields null and every instanceof check in this class fails.
     */
    WeakReference<Activity>           activityRef;
    /**
     * Strong callback slot, used when weakCallback is false. onRpcSuccess clears it, while
     * onNetworkError may fill it again.
     */
    CommonRpcCallback<T>              rpcCallback;
    /**
     * Callback slot used when weakCallback is true, letting the callback be garbage collected;
     * getRpcCallback then returns null.
     */
    private WeakReference<CommonRpcCallback<T>> rpcCallbackRef;
    /**
     * Chooses which of the two callback fields run writes and getRpcCallback reads; init sets it
     * to false.
     */
    private boolean                             weakCallback;
    /**
     * When true, network and server errors go to FragmentHostActivity error views instead of a
     * toast; false by default.
     */
    boolean                                     useFragmentErrorView = false;
    /** 保存参数 */
    Object[]                                    args;
    /** Whether the progress dialog may be cancelled, as the page asks; RpcExcutor's dialog takes no such flag. */
    boolean                                     cancelable;
    
    /**
     * No explicit super call, so RpcExcutor's no-arg constructor runs; init then wraps a null
     * Activity.
     */
    public EnvelopeRpcExecutor() {
        init(null);
    }
    
    /**
     * 
     * @param activity
     */
    public EnvelopeRpcExecutor(Activity activity) {
        super(activity, 0);
        init(activity);
    }
    
    /**
     * 
     * @param activity
     */
    private void init(Activity activity) {
        // Both constructors call init because the later methods dereference activityRef without
        // checking it for null.
        if (!(PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "init(android.app.Activity)",
                new Class[]{Activity.class}, Void.TYPE)).isSupported) {
            activityRef = new WeakReference<Activity>(activity);
            weakCallback = false;
        }
    }
    
    /**
     * @return the current callback, or null if a weakly held callback was collected
     */
    final CommonRpcCallback<T> getRpcCallback() {
        // Returns the strong field or the weak referent, depending on weakCallback. Callers must
        // handle null, which arises when no run stored a callback, after onRpcSuccess cleared the
        // strong field, or when a weak referent was collected.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false,
                "getRpcCallback()", new Class[0], CommonRpcCallback.class);
        if (!proxyResult.isSupported) {
            if (!weakCallback) {
                return rpcCallback;
            } else {
                // A missing WeakReference and a collected referent both give null.
                if (rpcCallbackRef != null && rpcCallbackRef.get() != null) {
                    return rpcCallbackRef.get();
                } else {
                    return null;
                }
            }
        } else {
            return (CommonRpcCallback) proxyResult.result;
        }
    }
    
    /**
     * @param run
     * @param args
     * @see com.alipay.mobile.common.rpc.ext.RpcExcutor#start(Object[])
     */
    public final void run(CommonRpcCallback<T> run, Object... args) {
        if (!(PatchProxy.proxy(new Object[]{run, args}, this, patchRedirect, false,
                "run(com.alipay.android.phone.discovery.envelope.common.CommonRpcCallback,java.lang.Object[])",
                new Class[]{CommonRpcCallback.class, Object[].class}, Void.TYPE)).isSupported) {
            // A null callback returns before args or either callback field is touched, so start is
            // not called and no RPC runs.
            if (run == null) {
                return;
            }
            // Overwrites the previous call's arguments; the same array is also passed to start.
            this.args = args;
            
            if (weakCallback) {
                // Keeps the existing WeakReference when it already points at this callback;
                // otherwise replaces it, dropping any earlier callback.
                if (rpcCallbackRef == null || rpcCallbackRef.get() != run) {
                    rpcCallbackRef = new WeakReference<CommonRpcCallback<T>>(run);
                }
            } else {
                rpcCallback = run;
            }
            // Called last, so the callback and args are stored before start can reach excute.
            start(args);
        }
    }
    
    /** @see com.alipay.mobile.common.rpc.ext.RpcExcutor#excute(java.lang.Object[]) */
    @Override
    public T excute(Object... args) {
        // Delegates to the current callback's execute with the arguments received here. If no
        // callback is reachable, it logs a warning and returns null rather than throwing.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, this, patchRedirect, false,
                "excute(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        if (!proxyResult.isSupported) {
            if (getRpcCallback() != null) {
                return getRpcCallback().execute(args);
            }
            LoggerFactory.getTraceLogger().warn("EnvelopeRpcExecutor", "rpcCallbackRef.get is null");
            return null;
        }
        return (T) proxyResult.result;
    }
    
    /** @see com.alipay.mobile.common.rpc.ext.RpcExcutor#onNetworkError(com.alipay.mobile.common.rpc.RpcException, java.lang.Object[]) */
    @Override
    public void onNetworkError(final RpcException rpcException, final Object... param) {
        // The work is deferred into a Runnable posted through runOnUiThread. rpcException and
        // param are final so the anonymous class can capture them.
        if (!(PatchProxy.proxy(new Object[]{rpcException, param}, this, patchRedirect, false,
                "onNetworkError(com.alipay.mobile.common.rpc.RpcException,java.lang.Object[])",
                new Class[]{RpcException.class, Object[].class}, Void.TYPE)).isSupported) {
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeRedirect;
                
                @Override
                public final void run() {
                    if (!(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0],
                            Void.TYPE)).isSupported) {
                        CommonRpcCallback<T> rpcCallback = getRpcCallback();
                        // The fallback runs when there is no callback or its handleNetworkError
                        // returns false. For example, a callback returning true suppresses both
                        // the toast and the error view.
                        if (rpcCallback == null || !rpcCallback.handleNetworkError(rpcException, param)) {
                            if (!useFragmentErrorView) {
                                // Shows the network_can_not_connect toast only when the Activity
                                // implements ActivityResponsable; any other Activity, or a
                                // collected one, shows nothing.
                                if (activityRef.get() instanceof ActivityResponsable) {
                                    ((ActivityResponsable) activityRef.get()).toast(
                                            activityRef.get().getString(ResourceIds.Strings.network_can_not_connect), 0);
                                }
                            } else {
                                if (activityRef.get() instanceof FragmentHostActivity) {
                                    // Stores the callback in the strong field before the error
                                    // view is shown, so it is held strongly again even if it came
                                    // from the weak reference.
                                    EnvelopeRpcExecutor.this.rpcCallback = rpcCallback;
                                    ((FragmentHostActivity) activityRef.get()).showNetErrorView();
                                }
                            }
                        }
                    }
                }
            });
        }
    }
    
    /** @see com.alipay.mobile.common.rpc.ext.RpcExcutor#onRpcException(com.alipay.mobile.common.rpc.RpcException, java.lang.Object[]) */
    @Override
    public void onRpcException(RpcException rpcException, Object... param) {
        // Unlike onNetworkError, there is no toast fallback. An unhandled exception shows the
        // server exception view only when useFragmentErrorView is set and the Activity is a
        // FragmentHostActivity; otherwise nothing is displayed.
        if (!(PatchProxy.proxy(new Object[]{rpcException, param}, this, patchRedirect, false,
                "onRpcException(com.alipay.mobile.common.rpc.RpcException,java.lang.Object[])",
                new Class[]{RpcException.class, Object[].class}, Void.TYPE)).isSupported) {
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeRedirect;
                
                @Override
                public final void run() {
                    if (!(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0],
                            Void.TYPE)).isSupported) {
                        CommonRpcCallback<T> rpcCallback = getRpcCallback();
                        if (rpcCallback == null || !rpcCallback.handleRpcException(rpcException, param)) {
                            if (useFragmentErrorView && activityRef.get() instanceof FragmentHostActivity) {
                                ((FragmentHostActivity) activityRef.get()).showServerExceptionView();
                            }
                        }
                    }
                }
            });
        }
    }
    
    /** @see com.alipay.mobile.common.rpc.ext.RpcExcutor#onRpcFinish(java.lang.Object, java.lang.Object[]) */
    @Override
    public void onRpcFinish(final T result, final Object... param) {
        // Moves to the UI thread, then splits the result into success or failure using
        // EnvelopeUiUtil.isSuccessResult.
        if (!(PatchProxy.proxy(new Object[]{result, param}, this, patchRedirect, false,
                "onRpcFinish(java.lang.Object,java.lang.Object[])", new Class[]{Object.class, Object[].class},
                Void.TYPE)).isSupported) {
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeRedirect;
                
                @Override
                public final void run() {
                    if (!(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0],
                            Void.TYPE)).isSupported) {
                        // Any non-null result, successful or not, hides the flow tip view on a
                        // FragmentHostActivity; a null result leaves the view as it is.
                        if (result != null) {
                            if (activityRef.get() instanceof FragmentHostActivity) {
                                ((FragmentHostActivity) activityRef.get()).hideFlowTipView();
                            }
                        }
                        // These call the executor's own onRpcSuccess and onRpcFail, not the
                        // callback's, so the fallback chain in onRpcFail applies and subclasses
                        // can override either method.
                        if (EnvelopeUiUtil.isSuccessResult(result)) {
                            EnvelopeRpcExecutor.this.onRpcSuccess(result, param);
                        } else {
                            EnvelopeRpcExecutor.this.onRpcFail(result, param);
                        }
                    }
                }
            });
        }
    }
    
    public void onRpcSuccess(T result, Object... param) {
        if (!(PatchProxy.proxy(new Object[]{result, param}, this, patchRedirect, false,
                "onRpcSuccess(java.lang.Object,java.lang.Object[])", new Class[]{Object.class, Object[].class},
                Void.TYPE)).isSupported) {
            // Runs on the UI thread when reached from onRpcFinish; a missing callback just skips
            // delivery.
            CommonRpcCallback<T> rpcCallback = getRpcCallback();
            if (rpcCallback != null) {
                rpcCallback.onRpcSuccess(result, param);
            }
            // Clears only the strong field, after the callback has run. In strong mode,
            // getRpcCallback then returns null until the next run; the weak reference is left
            // untouched.
            this.rpcCallback = null;
        }
    }
    
    /**
     * Works through fallbacks in order and stops at the first one that handles the failure. Trace:
     * the callback returns false, and the result is a CommonResult that both showCommonResultError
     * and tryOpenHelpPage decline. If the Activity is ActivityResponsable, showRpcError then
     * displays the error.
     */
    public void onRpcFail(T result, Object... param) {
        if (!(PatchProxy.proxy(new Object[]{result, param}, this, patchRedirect, false,
                "onRpcFail(java.lang.Object,java.lang.Object[])", new Class[]{Object.class, Object[].class},
                Void.TYPE)).isSupported) {
            boolean result1 = false;
            CommonRpcCallback<T> rpcCallback = getRpcCallback();
            if (rpcCallback != null) {
                result1 = rpcCallback.onRpcFail(result, param);
            }
            
            // This check comes before the callback's answer is used, so a CommonResult error can
            // still appear even when the callback reported the failure handled.
            if (result instanceof CommonResult) {
                if (EnvelopeUiUtil.showCommonResultError(activityRef.get(), (CommonResult) result, false)) {
                    return;
                }
            }
            
            if (result1) {
                return;
            }
            
            // 只有CommonResult才继续提示
            if (!(result instanceof CommonResult)) {
                // Non-CommonResult failures, including a null result, stop here when the callback
                // did not handle them, so no help page or generic error is shown.
                return;
            }
            // A true return means a help page opened for this result, which ends the chain.
            boolean result2 = HelpPageOpener.tryOpenHelpPage(activityRef.get(), (CommonResult) result);
            if (result2) {
                return;
            }
            
            // Last resort, and only for an Activity implementing ActivityResponsable.
            if (activityRef.get() instanceof ActivityResponsable) {
                EnvelopeUiUtil.showRpcError((ActivityResponsable) activityRef.get(), result);
            }
        }
    }
    
    /** @see com.alipay.mobile.common.rpc.ext.RpcExcutor#runOnUiThread(java.lang.Runnable) */
    @Override
    public void runOnUiThread(final Runnable runnable) {
        // Overrides the base method without calling it. The runnable is posted to the Activity's
        // UI thread only when EnvelopeUiUtil.isActivityValid accepts the current Activity.
        // Otherwise it is dropped and never runs, so every callback hook routed through here is
        // skipped for that Activity.
        if (!(PatchProxy.proxy(new Object[]{runnable}, this, patchRedirect, false,
                "runOnUiThread(java.lang.Runnable)", new Class[]{Runnable.class}, Void.TYPE)).isSupported) {
            Activity activity = activityRef.get();
            if (EnvelopeUiUtil.isActivityValid(activity)) {
                // Wraps the caller's runnable in another Runnable that makes its own PatchProxy
                // check before calling it.
                activity.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeRedirect;
                    
                    @Override
                    public final void run() {
                        if (!(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0],
                                Void.TYPE)).isSupported) {
                            runnable.run();
                        }
                    }
                });
            }
        }
    }
}
