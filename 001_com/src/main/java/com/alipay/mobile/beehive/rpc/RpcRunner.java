package com.alipay.mobile.beehive.rpc;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.beehive.rpc.lifecycle.RpcRunnerLifeCycleCallback;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.backend.LocalRpcBackend;
import com.alipay.mobile.common.rpc.transport.InnerRpcInvokeContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

/**
 * Runs one call for a page: shows the loading the config asks for, runs the {@link RpcRunnable}
 * on a worker thread (or, with none, calls the config's operation type for its response type),
 * uses the cache as the config says, and hands the outcome to the {@link RpcSubscriber} on the
 * main thread (on the worker with threadMode "thread_new_bg").
 */
public class RpcRunner<T> {

    private static final String TAG = "RpcRunner";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RpcRunConfig config;
    private final RpcRunnable<T> runnable;
    private final RpcSubscriber<T> subscriber;
    private final BaseRpcResultProcessor<T> processor;
    private volatile RpcTask<T> task;
    private final String sequenceId = java.util.UUID.randomUUID().toString();

    public RpcRunner(RpcRunnable<T> runnable, RpcSubscriber<T> subscriber) {
        this(null, runnable, subscriber, null);
    }

    public RpcRunner(RpcRunConfig config, RpcRunnable<T> runnable, RpcSubscriber<T> subscriber) {
        this(config, runnable, subscriber, null);
    }

    @SuppressWarnings("unchecked")
    public RpcRunner(RpcRunConfig config, RpcRunnable<T> runnable, RpcSubscriber<T> subscriber,
                     BaseRpcResultProcessor<T> processor) {
        this.config = config == null ? new RpcRunConfig() : config;
        this.runnable = runnable;
        this.subscriber = subscriber == null ? new RpcSubscriber<T>() : subscriber;
        this.processor = processor != null ? processor : (BaseRpcResultProcessor<T>) this.config.baseRpcResultProcessor;
        this.subscriber.attach(this, this.config);
    }

    public static <T> RpcRunner<T> run(RpcRunConfig config, RpcRunnable<T> runnable, RpcSubscriber<T> subscriber,
                                       Object... params) {
        RpcRunner<T> runner = new RpcRunner<T>(config, runnable, subscriber);
        runner.start(params);
        return runner;
    }

    public static <T> RpcRunner<T> runWithProcessor(RpcRunConfig config, RpcRunnable<T> runnable,
                                                    RpcSubscriber<T> subscriber, BaseRpcResultProcessor<T> processor,
                                                    Object... params) {
        RpcRunner<T> runner = new RpcRunner<T>(config, runnable, subscriber, processor);
        runner.start(params);
        return runner;
    }

    /** Runs the call on this thread and gives its result; failures are thrown. */
    public static <T> T runSync(RpcRunConfig config, RpcRunnable<T> runnable, RpcSubscriber<T> subscriber,
                                Object... params) {
        RpcRunner<T> runner = new RpcRunner<T>(config, runnable, subscriber);
        RpcTask<T> task = new RpcTask<T>(runner.config, params);
        runner.task = task;
        return runner.call(task);
    }

    public RpcSubscriber<T> getRpcSubscriber() {
        return subscriber;
    }

    /** This runner's own id, telling its outcome from another runner's. */
    public String getSequenceId() {
        return sequenceId;
    }

    public RpcRunConfig getRpcRunConfig() {
        return config;
    }

    void cancel() {
        RpcTask<T> t = task;
        if (t != null && !t.isFinished()) {
            t.cancel();
            post(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    subscriber.onCancel();
                }
            });
        }
    }

    public void start(final Object... params) {
        final RpcTask<T> t = new RpcTask<T>(config, params);
        task = t;
        post(new Runnable() {
            @Override
            public void run() {
                showLoading();
                subscriber.onStart();
                if (config.cacheMode == CacheMode.CACHE_AND_RPC) {
                    T cached = readCache();
                    if (cached != null) {
                        subscriber.onCacheSuccess(cached);
                    } else {
                        subscriber.onCacheFail();
                    }
                }
            }
        });
        Runnable work = new Runnable() {
            @Override
            public void run() {
                try {
                    T result = call(t);
                    t.result = result;
                    deliver(t, result, null);
                } catch (Exception e) {
                    t.exception = e;
                    t.isOverflow = RpcUtil.isOverflowException(e);
                    deliver(t, null, e);
                }
            }
        };
        if ("thread_current".equals(config.threadMode)) {
            work.run();
        } else {
            executor().execute(work);
        }
    }

    private java.util.concurrent.Executor executor() {
        try {
            TaskScheduleService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName());
            if (service != null) {
                return service.acquireExecutor(config.taskScheduleType);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        return new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable command) {
                new Thread(command, "beehive-rpc").start();
            }
        };
    }

    @SuppressWarnings("unchecked")
    private T call(RpcTask<T> t) {
        InnerRpcInvokeContext invokeContext = new InnerRpcInvokeContext();
        RpcRunnerContext context = new RpcRunnerContext(
                subscriber.getRpcUiProcessor() == null ? null : subscriber.getRpcUiProcessor().getActivity(), invokeContext);
        RpcRunnerLifeCycleCallback callback = config.lifeCycleCallback;
        if (callback != null) {
            callback.onBeforeRpc(context);
        }
        try {
            T result;
            if (runnable != null) {
                result = runnable.execute(t.getParams());
            } else {
                result = (T) LocalRpcBackend.getInstance().call(config.operationType, config.responseType,
                        t.getParams(), invokeContext);
            }
            if (callback != null) {
                callback.onRpcResult(context, result);
            }
            return result;
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onRpcException(context, e);
            }
            throw e;
        } finally {
            if (callback != null) {
                callback.onAfterRpc(context);
            }
        }
    }

    private void deliver(final RpcTask<T> t, final T result, final Exception e) {
        Runnable outcome = new Runnable() {
            @Override
            public void run() {
                t.setFinished();
                if (t.isCancelled()) {
                    return;
                }
                hideLoading();
                subscriber.onFinishStart();
                if (e == null) {
                    boolean success = processor != null ? processor.isSuccess(result) : result != null;
                    if (success) {
                        if (config.cacheMode == CacheMode.CACHE_AND_RPC || config.cacheMode == CacheMode.RPC_AND_SAVE_CACHE
                                || config.cacheMode == CacheMode.RPC_OR_CACHE) {
                            RpcCache.put(result, config.cacheKey);
                        }
                        subscriber.onSuccess(result);
                    } else {
                        subscriber.onFail(result);
                    }
                } else {
                    T cached = config.cacheMode == CacheMode.RPC_OR_CACHE ? readCache() : null;
                    if (cached != null) {
                        subscriber.onCacheSuccess(cached);
                    } else if (!"exception_none".equals(config.exceptionMode)) {
                        subscriber.onException(e, t);
                    }
                }
                subscriber.onFinishEnd();
            }
        };
        if ("thread_new_bg".equals(config.threadMode) || "thread_current".equals(config.threadMode)) {
            outcome.run();
        } else {
            post(outcome);
        }
    }

    @SuppressWarnings("unchecked")
    private T readCache() {
        if (config.cacheKey == null || config.cacheType == null) {
            return null;
        }
        return (T) RpcCache.get(config.cacheKey, config.cacheType);
    }

    private void showLoading() {
        RpcUiProcessor ui = subscriber.getRpcUiProcessor();
        if (ui == null) {
            return;
        }
        switch (config.loadingMode) {
            case BLOCK_LOADING:
                ui.showLoading(config.loadingText, false, null);
                break;
            case CANCELABLE_LOADING:
            case CANCELABLE_EXIT_LOADING:
                ui.showLoading(config.loadingText, true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel();
                        if (config.loadingMode == LoadingMode.CANCELABLE_EXIT_LOADING && ui.getActivity() != null) {
                            ui.getActivity().finish();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private void hideLoading() {
        RpcUiProcessor ui = subscriber.getRpcUiProcessor();
        if (ui != null) {
            ui.hideLoading();
        }
    }

    private static void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
