package com.alipay.mobile.beehive.rpc;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import com.alipay.mobile.beehive.rpc.action.DefaultActionProcessor;
import com.alipay.mobile.beehive.rpc.action.TriggerActionCallback;
import com.alipay.mobile.beehive.rpc.model.FollowAction;
import com.alipay.mobile.beehive.rpc.model.OverflowConfig;
import com.alipay.mobile.common.rpc.RpcException;

/**
 * Hears how a call went. The runner calls, on the main thread (or the call's own thread when the
 * config's threadMode is "CURRENT"): onStart, then onCacheSuccess/onCacheFail for a cached copy,
 * then onFinishStart, one of onSuccess (the processor's isSuccess), onFail or onException, and
 * onFinishEnd. The base methods show the loading and the errors through the page's
 * RpcUiProcessor, as the config asks; a subclass overrides them and calls super for that.
 * The host given is the page: an Activity, a support or platform Fragment, or a Context.
 */
public class RpcSubscriber<T> implements TriggerActionCallback {
    private RpcUiProcessor rpcUiProcessor;
    private DefaultActionProcessor actionProcessor;
    /** When set, reads the text of a failed result instead of the call's own result processor. */
    private BaseRpcResultProcessor showTypeProcessor;
    private volatile String sequenceId = "";
    private volatile RpcTask task;

    public RpcSubscriber() {
    }

    public RpcSubscriber(Object host) {
        Activity activity = activityOf(host);
        if (activity != null) {
            rpcUiProcessor = new RpcUiProcessor(activity);
        }
    }

    private static Activity activityOf(Object host) {
        if (host instanceof Activity) {
            return (Activity) host;
        }
        if (host instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) host).getActivity();
        }
        if (host instanceof android.app.Fragment) {
            return ((android.app.Fragment) host).getActivity();
        }
        Object context = host;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        return null;
    }

    /** The result processor whose text a failed result shows (onFail); null: the call's own. */
    protected void setShowTypeProcessor(BaseRpcResultProcessor processor) {
        this.showTypeProcessor = processor;
    }

    public RpcUiProcessor getRpcUiProcessor() {
        return rpcUiProcessor;
    }

    public void setRpcUiProcessor(RpcUiProcessor rpcUiProcessor) {
        this.rpcUiProcessor = rpcUiProcessor;
    }

    public DefaultActionProcessor getActionProcessor() {
        if (actionProcessor == null) {
            actionProcessor = new DefaultActionProcessor(this);
        }
        return actionProcessor;
    }

    public void setActionProcessor(DefaultActionProcessor actionProcessor) {
        this.actionProcessor = actionProcessor;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    void bind(RpcTask task, String sequenceId) {
        this.task = task;
        this.sequenceId = sequenceId;
        if (rpcUiProcessor != null) {
            rpcUiProcessor.runConfig = task.getRunConfig();
        }
    }

    RpcTask getTask() {
        return task;
    }

    /** Cancels the running call: its result is dropped and its loading hidden. */
    public void cancelRpc() {
        RpcTask current = task;
        if (current != null) {
            current.cancel();
        }
        if (rpcUiProcessor != null) {
            rpcUiProcessor.dismissProgressDialog();
        }
    }

    private RpcRunConfig config() {
        RpcTask current = task;
        return current == null ? null : current.getRunConfig();
    }

    private boolean unaware() {
        RpcRunConfig config = config();
        return config != null && config.loadingMode == LoadingMode.UNAWARE;
    }

    private Runnable retry() {
        final RpcTask current = task;
        return current == null ? null : new Runnable() {
            @Override
            public void run() {
                current.retry();
            }
        };
    }

    protected void onStart() {
        RpcRunConfig config = config();
        if (rpcUiProcessor == null || config == null) {
            return;
        }
        if (config.loadingMode != LoadingMode.UNAWARE && config.loadingMode != LoadingMode.SILENT) {
            rpcUiProcessor.hideFlowTipViewIfShow();
        }
        final LoadingMode mode = config.loadingMode;
        rpcUiProcessor.showLoading(config, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelRpc();
                RpcSubscriber.this.onCancel();
                Activity activity = rpcUiProcessor.getActivity();
                if (mode == LoadingMode.CANCELABLE_EXIT_LOADING && activity != null) {
                    activity.finish();
                }
            }
        });
    }

    protected void onCancel() {
    }

    protected void onFinishStart() {
        if (rpcUiProcessor != null) {
            rpcUiProcessor.dismissProgressDialog();
        }
    }

    protected void onFinishEnd() {
    }

    protected void onSuccess(T result) {
        if (rpcUiProcessor != null && !unaware()) {
            rpcUiProcessor.hideFlowTipViewIfShow();
        }
        onDataSuccess(result, false);
    }

    protected void onDataSuccess(T result, boolean fromCache) {
    }

    /** A successful result, on the call's thread before the main-thread callbacks. */
    protected void onDataSuccessAtBg(T result) {
    }

    protected void onCacheSuccess(T result) {
        onDataSuccess(result, true);
    }

    protected void onCacheFail() {
    }

    @SuppressWarnings("unchecked")
    protected void onFail(T result) {
        RpcRunConfig config = config();
        if (rpcUiProcessor == null || unaware() || (config != null && !config.showWarn)) {
            return;
        }
        BaseRpcResultProcessor processor = showTypeProcessor != null ? showTypeProcessor
                : task != null && task.getRpcRunner() != null
                ? task.getRpcRunner().getResultProcessor() : new BaseRpcResultProcessor();
        String text = processor.convertResultText(result);
        rpcUiProcessor.showWarn(text, null, retry());
    }

    protected void onException(Exception e, RpcTask task) {
        if (RpcUtil.isNetworkException(e)) {
            onNetworkException(e, task);
        } else {
            onNotNetworkException(e, task);
        }
    }

    protected void onNetworkException(Exception e, RpcTask task) {
        RpcRunConfig config = config();
        if (rpcUiProcessor == null || unaware() || (config != null && !config.showNetError)) {
            return;
        }
        rpcUiProcessor.showNetError(RpcUtil.isNetworkSlow(e), retry());
    }

    protected void onNotNetworkException(Exception e, RpcTask task) {
        RpcRunConfig config = config();
        if (rpcUiProcessor == null || unaware() || (config != null && !config.showWarn)) {
            return;
        }
        if (RpcUtil.isOverflowException(e)) {
            rpcUiProcessor.showOverflow(OverflowConfig.fromRpcException((RpcException) e).desc, retry());
        } else {
            rpcUiProcessor.showWarn(rpcUiProcessor.getWarnText(), null, retry());
        }
    }

    @Override
    public void onFollowActionTrigger(Object result, FollowAction action, String triggerType) {
    }
}
