package com.alipay.mobile.beehive.rpc;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.beehive.rpc.lifecycle.RpcRunnerLifeCycleManager;
import com.alipay.mobile.common.rpc.backend.LocalRpcBackend;
import com.alipay.mobile.common.rpc.transport.InnerRpcInvokeContext;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs a call: the runnable (or, without one, the config's operationType through the RPC
 * backend) on a background thread with the given parameters, the subscriber's
 * callbacks on the main thread (see RpcSubscriber), the result judged by the result processor
 * (the config's, else the one given, else the default), the result's copy kept as the config's
 * cache mode asks, and the life-cycle callbacks told. Each start gets a new sequence id, which
 * the subscriber also holds.
 */
public class RpcRunner<T> {
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static Handler mainHandler;

    private final RpcRunConfig runConfig;
    private final RpcRunnable<T> runnable;
    private final RpcSubscriber<T> subscriber;
    private final BaseRpcResultProcessor resultProcessor;
    private volatile String sequenceId = "";
    private volatile RpcTask currentTask;

    public RpcRunner(RpcRunnable<T> runnable, RpcSubscriber<T> subscriber) {
        this(null, runnable, subscriber, null);
    }

    public RpcRunner(RpcRunConfig runConfig, RpcRunnable<T> runnable, RpcSubscriber<T> subscriber) {
        this(runConfig, runnable, subscriber, null);
    }

    public RpcRunner(RpcRunConfig runConfig, RpcRunnable<T> runnable, RpcSubscriber<T> subscriber,
                     BaseRpcResultProcessor resultProcessor) {
        this.runConfig = runConfig == null ? new RpcRunConfig() : runConfig;
        this.runnable = runnable;
        this.subscriber = subscriber;
        if (this.runConfig.baseRpcResultProcessor != null) {
            this.resultProcessor = this.runConfig.baseRpcResultProcessor;
        } else {
            this.resultProcessor = resultProcessor != null ? resultProcessor : new BaseRpcResultProcessor();
        }
    }

    @SuppressWarnings("unchecked")
    public static void run(RpcRunConfig config, RpcRunnable runnable, RpcSubscriber subscriber, Object... params) {
        new RpcRunner(config, runnable, subscriber).start(params);
    }

    @SuppressWarnings("unchecked")
    public static void runWithProcessor(RpcRunConfig config, RpcRunnable runnable, RpcSubscriber subscriber,
                                        BaseRpcResultProcessor processor, Object... params) {
        new RpcRunner(config, runnable, subscriber, processor).start(params);
    }

    /**
     * Runs the call on the calling thread and returns its result (null when it failed); the
     * subscriber's callbacks still go to the main thread. With the config's exceptionMode
     * "exception_not_catch" the call's exception is thrown to the caller. Without a runnable the
     * call goes by the config's operationType (its answer of the config's responseType).
     */
    @SuppressWarnings("unchecked")
    public static <R> R runSync(RpcRunConfig config, RpcRunnable runnable, RpcSubscriber subscriber, Object... params) {
        RpcRunner runner = new RpcRunner(config, runnable, subscriber);
        return (R) runner.execute(runner.newTask(params), true);
    }

    public void start(Object... params) {
        final RpcTask task = newTask(params);
        dispatch(new Runnable() {
            @Override
            public void run() {
                if (subscriber != null) {
                    subscriber.onStart();
                }
            }
        });
        RpcUtil.executeInBgThread(new Runnable() {
            @Override
            public void run() {
                execute(task, false);
            }
        });
    }

    private RpcTask newTask(Object[] params) {
        RpcTask task = new RpcTask(this, runConfig, params == null ? new Object[0] : params);
        currentTask = task;
        sequenceId = String.valueOf(SEQUENCE.incrementAndGet());
        if (subscriber != null) {
            subscriber.bind(task, sequenceId);
        }
        return task;
    }

    @SuppressWarnings("unchecked")
    private Object execute(final RpcTask task, boolean sync) {
        final CacheMode cacheMode = runConfig.cacheMode == null ? CacheMode.NONE : runConfig.cacheMode;
        String cacheKey = cacheKey();
        if (cacheMode == CacheMode.CACHE_AND_RPC && subscriber != null) {
            final T cached = RpcCache.get(cacheKey, runConfig.cacheType);
            dispatch(new Runnable() {
                @Override
                public void run() {
                    if (task.isCancelled()) {
                        return;
                    }
                    if (cached != null) {
                        subscriber.onCacheSuccess(cached);
                    } else {
                        subscriber.onCacheFail();
                    }
                }
            });
        }
        InnerRpcInvokeContext invokeContext = new InnerRpcInvokeContext();
        RpcUiProcessor uiProcessor = subscriber == null ? null : subscriber.getRpcUiProcessor();
        RpcRunnerContext context = new RpcRunnerContext(uiProcessor == null ? null : uiProcessor.getActivity(),
                invokeContext);
        RpcRunnerLifeCycleManager manager = RpcRunnerLifeCycleManager.getInstance();
        T result = null;
        Exception exception = null;
        try {
            manager.onBeforeRpc(context);
            if (runConfig.lifeCycleCallback != null) {
                runConfig.lifeCycleCallback.onBeforeRpc(context);
            }
            if (runnable != null) {
                result = runnable.execute(task.getParams());
            } else {
                result = (T) LocalRpcBackend.getInstance().call(runConfig.operationType, runConfig.responseType,
                        task.getParams(), invokeContext);
            }
            manager.onRpcResult(context, result);
            if (runConfig.lifeCycleCallback != null) {
                runConfig.lifeCycleCallback.onRpcResult(context, result);
            }
        } catch (Exception e) {
            exception = e;
            manager.onRpcException(context, e);
            if (runConfig.lifeCycleCallback != null) {
                runConfig.lifeCycleCallback.onRpcException(context, e);
            }
        } finally {
            manager.onAfterRpc(context);
            if (runConfig.lifeCycleCallback != null) {
                runConfig.lifeCycleCallback.onAfterRpc(context);
            }
        }
        if (exception != null && sync && RpcRunConfig.EXCEPTION_NOT_CATCH.equals(runConfig.exceptionMode)) {
            throw exception instanceof RuntimeException ? (RuntimeException) exception : new RuntimeException(exception);
        }
        if (task.isCancelled()) {
            return null;
        }
        boolean success = false;
        T fallback = null;
        if (exception == null) {
            success = resultProcessor.isSuccess(result);
            if (success) {
                if (cacheMode != CacheMode.NONE) {
                    RpcCache.put(result, cacheKey);
                }
                if (subscriber != null) {
                    subscriber.onDataSuccessAtBg(result);
                }
            }
        } else if (cacheMode == CacheMode.RPC_OR_CACHE) {
            fallback = RpcCache.get(cacheKey, runConfig.cacheType);
        }
        if (subscriber != null) {
            final T finalResult = result;
            final Exception finalException = exception;
            final boolean finalSuccess = success;
            final T cached = fallback;
            dispatch(new Runnable() {
                @Override
                public void run() {
                    if (task.isCancelled()) {
                        return;
                    }
                    subscriber.onFinishStart();
                    if (finalException == null) {
                        if (finalSuccess) {
                            subscriber.onSuccess(finalResult);
                        } else {
                            subscriber.onFail(finalResult);
                        }
                    } else if (cached != null) {
                        subscriber.onCacheSuccess(cached);
                    } else {
                        subscriber.onException(finalException, task);
                    }
                    subscriber.onFinishEnd();
                }
            });
        }
        return success ? result : null;
    }

    private String cacheKey() {
        if (runConfig.cacheKey != null) {
            return runConfig.cacheKey;
        }
        return runnable == null ? runConfig.operationType : runnable.getClass().getName();
    }

    private void dispatch(Runnable runnable) {
        if (runConfig.isCurrentThreadMode() || Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        synchronized (RpcRunner.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    public RpcSubscriber<T> getRpcSubscriber() {
        return subscriber;
    }

    public RpcRunConfig getRpcRunConfig() {
        return runConfig;
    }

    public RpcUiProcessor getRpcUiProcessor() {
        return subscriber == null ? null : subscriber.getRpcUiProcessor();
    }

    BaseRpcResultProcessor getResultProcessor() {
        return resultProcessor;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public void cancelRpc() {
        if (subscriber != null) {
            subscriber.cancelRpc();
        } else if (currentTask != null) {
            currentTask.cancel();
        }
    }
}
