package com.alipay.mobile.beehive.rpc;

import com.alipay.mobile.beehive.rpc.lifecycle.RpcRunnerLifeCycleCallback;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.lang.reflect.Type;

/**
 * The settings of one call: how it shows loading and errors, its cache, and the thread its
 * callbacks run on.
 */
public class RpcRunConfig {
    public static final String CONTENT_EXIST = "content_exist";
    public static final String CONTENT_NOT_EXIST = "content_not_exist";
    public static final String EXCEPTION_ALL = "exception_all";
    public static final String EXCEPTION_NONE = "exception_none";
    public static final String EXCEPTION_NOT_CATCH = "exception_not_catch";

    public LoadingMode loadingMode = LoadingMode.SILENT;
    /** The loading dialog's text; empty for the default. */
    public String loadingText;
    /** Whether an error is shown as the flow tip view (full page) when the page has no content. */
    public boolean showFlowTipOnEmpty = true;
    /** The view the flow tip view is put in; 0 for the page's content view. */
    public int flowTipHolderViewId;
    /** Whether a network error is shown. */
    public boolean showNetError = true;
    /** Whether a failed result or another error is shown. */
    public boolean showWarn = true;
    /** CONTENT_EXIST: the page already shows content, so errors are toasts, not the flow tip. */
    public String contentMode = CONTENT_NOT_EXIST;
    /** EXCEPTION_NOT_CATCH: runSync throws the call's exception to its caller. */
    public String exceptionMode = EXCEPTION_ALL;
    /** "CURRENT": callbacks run on the call's thread; else on the main thread. */
    public String threadMode;
    public CacheMode cacheMode = CacheMode.NONE;
    public String cacheKey;
    /** The result's type when it is read back from the cache. */
    public Type cacheType;
    /** A call made without a runnable: the operation and the type of its answer. */
    public String operationType;
    public Type responseType;
    public boolean autoHideContentOnRun = true;
    /** A call the user did not start (a refresh in the background ...). */
    public boolean runInBackground;
    public TaskScheduleService.ScheduleType taskScheduleType;
    public BaseRpcResultProcessor baseRpcResultProcessor;
    public RpcRunnerLifeCycleCallback lifeCycleCallback;

    /** A call in the background: nothing shown, not even errors. */
    public static RpcRunConfig createBackgroundConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.UNAWARE;
        config.showNetError = false;
        config.showWarn = false;
        config.showFlowTipOnEmpty = false;
        return config;
    }

    /** A call that submits something: a blocking loading, errors as toasts. */
    public static RpcRunConfig createPostConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.BLOCK_LOADING;
        config.showFlowTipOnEmpty = false;
        return config;
    }

    /** A call that loads a whole page: a cancelable loading, errors as the flow tip view. */
    public static RpcRunConfig createFullGetConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.CANCELABLE_LOADING;
        config.showFlowTipOnEmpty = true;
        return config;
    }

    /** A call that loads a part of a page that shows content already: errors as toasts. */
    public static RpcRunConfig createPartGetConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.SILENT;
        config.showFlowTipOnEmpty = false;
        config.contentMode = CONTENT_EXIST;
        return config;
    }

    boolean isCurrentThreadMode() {
        return "CURRENT".equalsIgnoreCase(threadMode);
    }
}
