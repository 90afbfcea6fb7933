/*
 * Base for typed RPC requests. doRpcRequest moves the call to a background thread through
 * QEngineThreadHelper, and from there RpcRunner.run executes the runnable with the request, the
 * config from initRpcRunConfig and a private subscriber. Each subscriber callback posts to a
 * main-looper Handler and forwards the result to mResponseListener if one is set at that moment.
 * Once clear() has run, results still arrive but are only logged.
 */
package com.belrovia.wealth.qengine.core.request.helper;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.core.request.listener.IQEngineResponseListener;

public abstract class QEngineBaseRequest<REQ, RES> {
    /**
     * This handler is bound to the main looper and created lazily. Each callback re-creates it if
     * it is null, so results reach the main thread even without a prior doRpcRequest.
     */
    private Handler handler;
    protected String mTag = "QEngineBaseRequest";
    protected IQEngineResponseListener<RES> mResponseListener;

    public QEngineBaseRequest () {}

    public void clear() {
        LoggerFactory.getTraceLogger().error(mTag, "....clear");
        // Any callback already posted checks the listener when it runs, so clearing here also
        // stops responses that are in flight.
        mResponseListener = null;
    }

    public void doRpcRequest(final REQ req, final RpcRunnable rpcRunnable) {
        // A null request or runnable returns silently, and the listener is never called.
        if (req == null || rpcRunnable == null) {
            return;
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        QEngineThreadHelper.getInstance().runTaskAtBg(new Runnable() {
            @Override
            public void run() {
                initAndStartRpcRunner(req, rpcRunnable);
            }
        });
    }

    public void initAndStartRpcRunner(REQ req, RpcRunnable rpcRunnable) {
        // req becomes the runnable's args, so the runnable reads it as args[0].
        RpcRunner.run(initRpcRunConfig(), rpcRunnable, initRpcSubscriber(), req);
    }

    /**
     * This is the hook for subclasses that need a custom RpcRunConfig; by default it returns a
     * fresh config with no changes.
     */
    public RpcRunConfig initRpcRunConfig() {
        return new RpcRunConfig();
    }

    public void setQEngineResponseListener(IQEngineResponseListener<RES> listener) {
        mResponseListener = listener;
    }

    private RpcSubscriber<RES> initRpcSubscriber() {
        return new RpcSubscriber<RES>() {

            @Override
            protected void onException(final Exception ex, final RpcTask task) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                // The listener is read inside the posted runnable on the main thread, not on the
                // RPC thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the log line depends on the message being present; the listener is
                        // called even when ex is null.
                        if (ex != null && ex.getMessage() != null) {
                            LoggerFactory.getTraceLogger().warn(mTag, "request onException, error=" + ex.getMessage());
                        }
                        if (mResponseListener != null) {
                            mResponseListener.onException(ex, task);
                        } else {
                            LoggerFactory.getTraceLogger().warn(mTag, "request onException, mResponseListener == null");
                        }
                    }
                });
            }

            @Override
            protected void onFail(final RES result) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoggerFactory.getTraceLogger().warn(mTag, "request onFail");
                        if (mResponseListener != null) {
                            mResponseListener.onFail(result);
                        } else {
                            LoggerFactory.getTraceLogger().warn(mTag, "request onFail, mResponseListener == null");
                        }
                    }
                });

            }

            @Override
            protected void onSuccess(final RES result) {
                // The super call runs first, before the result is handed to the main thread.
                super.onSuccess(result);
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mResponseListener != null) {
                            LoggerFactory.getTraceLogger().warn(mTag, "request onDataSuccess");
                            mResponseListener.onSuccess(result);
                        } else {
                            LoggerFactory.getTraceLogger().warn(mTag, "request onDataSuccess, mResponseListener == null");
                        }
                    }
                });
            }

        };
    }
}
