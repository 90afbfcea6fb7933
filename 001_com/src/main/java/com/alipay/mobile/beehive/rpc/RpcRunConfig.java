package com.alipay.mobile.beehive.rpc;

import com.alipay.mobile.beehive.rpc.lifecycle.RpcRunnerLifeCycleCallback;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

/**
 * How a {@link RpcRunner} runs its call: the loading shown, the errors shown (warn toast, network
 * error view, empty-result tip), the cache use, and the thread.
 */
public class RpcRunConfig {

    public LoadingMode loadingMode = LoadingMode.SILENT;
    public String loadingText;
    public boolean showWarn = true;
    public boolean showNetError = true;
    public boolean showFlowTipOnEmpty;
    public int flowTipHolderViewId;
    public boolean autoHideContentOnRun;
    public CacheMode cacheMode = CacheMode.NONE;
    public String cacheKey;
    public Class<?> cacheType;
    public String operationType;
    public boolean runInBackground;
    /** "content_exist" when the page already shows content (errors then go to a toast). */
    public String contentMode;
    /** Which exceptions the runner shows: "exception_all", "exception_none" ... */
    public String exceptionMode;
    /** The thread the subscriber hears on: the main thread unless "thread_new_bg" or CURRENT. */
    public String threadMode;
    public TaskScheduleService.ScheduleType taskScheduleType = TaskScheduleService.ScheduleType.RPC;
    /** With no runnable: the call's result type, called by operationType. */
    public Class<?> responseType;
    public RpcRunnerLifeCycleCallback lifeCycleCallback;
    public BaseRpcResultProcessor baseRpcResultProcessor;

    /** A call the user does not wait for: no loading, no error shown. */
    public static RpcRunConfig createBackgroundConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.SILENT;
        config.showWarn = false;
        config.showNetError = false;
        config.showFlowTipOnEmpty = false;
        config.runInBackground = true;
        return config;
    }

    /** A call that sends something: a loading dialog, errors as toasts. */
    public static RpcRunConfig createPostConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.CANCELABLE_LOADING;
        config.showWarn = true;
        config.showNetError = false;
        return config;
    }

    /** A call that fills the whole page: a blocking loading, errors on the page. */
    public static RpcRunConfig createFullGetConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.BLOCK_LOADING;
        config.showNetError = true;
        config.showFlowTipOnEmpty = true;
        return config;
    }

    /** A call that fills part of the page: loading in the title bar, errors as toasts. */
    public static RpcRunConfig createPartGetConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.TITLEBAR_LOADING;
        config.showNetError = false;
        return config;
    }
}
