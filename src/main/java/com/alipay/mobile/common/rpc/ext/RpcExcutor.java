package com.alipay.mobile.common.rpc.ext;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs one remote call off the main thread: {@link #start} calls {@link #excute} on a worker,
 * then hands the result to {@link #onRpcFinish}, or the failure to {@link #onNetworkError} (no
 * network, timeout ...), {@link #onRpcException} (the server's error) or {@link #onException}.
 * While it runs, a progress dialog may show over the activity; the default failure handlers
 * tell the user with a toast.
 */
public abstract class RpcExcutor<T> {

    private static final String TAG = "RpcExcutor";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final AtomicInteger TASK_IDS = new AtomicInteger();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int taskId = TASK_IDS.incrementAndGet();
    protected Activity mActivity;
    protected View mParentView;
    protected int mFlowTipHolderViewId;
    private boolean showProgressDialog = true;
    private boolean showNetworkErrorView = true;
    private ProgressDialog progressDialog;

    public RpcExcutor() {
    }

    public RpcExcutor(Activity activity, View parentView) {
        this.mActivity = activity;
        this.mParentView = parentView;
    }

    public RpcExcutor(Activity activity, int flowTipHolderViewId) {
        this.mActivity = activity;
        this.mFlowTipHolderViewId = flowTipHolderViewId;
    }

    /** The call itself; runs on a worker thread. */
    public abstract T excute(Object... args);

    public int getTaskId() {
        return taskId;
    }

    public void setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
    }

    public void setShowNetworkErrorView(boolean showNetworkErrorView) {
        this.showNetworkErrorView = showNetworkErrorView;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void start(final Object... args) {
        if (showProgressDialog) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress();
                }
            });
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    T result = excute(args);
                    dismissProgress();
                    onRpcFinish(result, args);
                } catch (RpcException e) {
                    dismissProgress();
                    LoggerFactory.getTraceLogger().warn(TAG, e);
                    if (e.isClientError()) {
                        onNetworkError(e, args);
                    } else {
                        onRpcException(e, args);
                    }
                } catch (Exception e) {
                    dismissProgress();
                    LoggerFactory.getTraceLogger().warn(TAG, e);
                    onException(e, args);
                }
            }
        });
    }

    public void onRpcFinish(T result, Object... args) {
    }

    public void onNetworkError(RpcException e, Object... args) {
        if (showNetworkErrorView) {
            toast("网络不给力，请稍后再试");
        }
    }

    public void onRpcException(RpcException e, Object... args) {
        toast(e.getMsg());
    }

    public void onException(Exception e, Object... args) {
        toast("系统繁忙，请稍后再试");
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void toast(final String text) {
        final Activity activity = mActivity;
        if (activity == null || text == null || text.length() == 0) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showProgress() {
        Activity activity = mActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            progressDialog = ProgressDialog.show(activity, null, null, true, true);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }

    private void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().warn(TAG, e);
                    }
                    progressDialog = null;
                }
            }
        });
    }
}
