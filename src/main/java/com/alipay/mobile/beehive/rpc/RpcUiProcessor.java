package com.alipay.mobile.beehive.rpc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;

/**
 * What a call shows on its page: the loading (a progress dialog or the title bar's progress), and
 * its errors, either as a toast or as the flow tip view (an AUNetErrorView put in the config's
 * holder view, or over the page's content) with a retry button.
 */
public class RpcUiProcessor {
    static final String NET_ERROR_TEXT = "Network unavailable. Check your connection and try again.";
    static final String NET_ERROR_SLOW_TEXT = "The network is slow. Please try again.";
    static final String WARN_TEXT = "Something went wrong. Please try again later.";
    static final String RETRY_TEXT = "Retry";

    private static final String TITLE_BAR_CLASS = "com.alipay.mobile.commonui.widget.APTitleBar";

    private final Activity activity;
    private Runnable retryRunnable;
    private int flowTipHolderId;
    private AUNetErrorView flowTipView;
    private ProgressDialog progressDialog;
    private View titleBarWithProgress;
    RpcRunConfig runConfig;

    public RpcUiProcessor(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setRetryRunnable(Runnable retryRunnable) {
        this.retryRunnable = retryRunnable;
    }

    public void setFlowTipHolderId(int holderId) {
        this.flowTipHolderId = holderId;
    }

    public String getNetErrorText() {
        return NET_ERROR_TEXT;
    }

    public String getNetErrorSlowText() {
        return NET_ERROR_SLOW_TEXT;
    }

    public String getWarnText() {
        return WARN_TEXT;
    }

    private boolean alive() {
        return activity != null && !activity.isFinishing();
    }

    // ---------------------------------------------------------------- loading

    void showLoading(RpcRunConfig config, final DialogInterface.OnCancelListener cancelListener) {
        if (!alive() || config == null) {
            return;
        }
        if (config.flowTipHolderViewId != 0 && flowTipHolderId == 0) {
            flowTipHolderId = config.flowTipHolderViewId;
        }
        switch (config.loadingMode) {
            case BLOCK_LOADING:
                showProgressDialog(config.loadingText, false, null);
                break;
            case CANCELABLE_LOADING:
            case CANCELABLE_EXIT_LOADING:
                showProgressDialog(config.loadingText, true, cancelListener);
                break;
            case TITLEBAR_LOADING:
                startTitleBarProgress();
                break;
            default:
                break;
        }
    }

    public void showProgressDialog(String text, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (!alive()) {
            return;
        }
        String msg = text == null ? "" : text;
        if (activity instanceof ActivityResponsable) {
            ((ActivityResponsable) activity).showProgressDialog(msg, cancelable, cancelListener);
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (activity instanceof ActivityResponsable) {
            ((ActivityResponsable) activity).dismissProgressDialog();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
                // the window may be gone already
            }
        }
        stopTitleBarProgress();
    }

    private void startTitleBarProgress() {
        View bar = null;
        if (activity instanceof IRpcUiResponsible) {
            bar = ((IRpcUiResponsible) activity).getTitleBar();
        }
        if (bar == null && activity.getWindow() != null) {
            bar = findTitleBar(activity.getWindow().getDecorView());
        }
        titleBarWithProgress = bar;
        callProgress(bar, "startProgressBar");
    }

    private void stopTitleBarProgress() {
        callProgress(titleBarWithProgress, "stopProgressBar");
        titleBarWithProgress = null;
    }

    /** The title bars (AUTitleBar, APTitleBar) show their progress through these two methods. */
    private static void callProgress(View bar, String method) {
        if (bar == null) {
            return;
        }
        try {
            bar.getClass().getMethod(method).invoke(bar);
        } catch (Exception ignored) {
            // a bar without a progress
        }
    }

    private static View findTitleBar(View view) {
        if (view instanceof AUTitleBar || TITLE_BAR_CLASS.equals(view.getClass().getName())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findTitleBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- flow tip view

    protected AUNetErrorView createAuFlowTipView() {
        return new AUNetErrorView(activity);
    }

    /** The flow tip view, made and put in its holder the first time. */
    public View createFlowTipViewIfNot() {
        if (flowTipView != null || activity == null) {
            return flowTipView;
        }
        flowTipView = createAuFlowTipView();
        ViewGroup holder = holder();
        if (holder != null) {
            holder.addView(flowTipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return flowTipView;
    }

    private ViewGroup holder() {
        View holder = null;
        if (flowTipHolderId != 0) {
            holder = activity.findViewById(flowTipHolderId);
        }
        if (holder == null) {
            holder = activity.findViewById(android.R.id.content);
        }
        return holder instanceof ViewGroup ? (ViewGroup) holder : null;
    }

    private void showFlowTip(int type, String tips, String subTips, final Runnable action, String actionText) {
        createFlowTipViewIfNot();
        if (flowTipView == null) {
            return;
        }
        flowTipView.resetNetErrorType(type);
        flowTipView.setTips(tips);
        flowTipView.setSubTips(subTips);
        if (action != null) {
            flowTipView.setAction(TextUtils.isEmpty(actionText) ? RETRY_TEXT : actionText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideFlowTipViewIfShow();
                    action.run();
                }
            });
        } else {
            flowTipView.setNoAction();
        }
        flowTipView.setVisibility(View.VISIBLE);
        if (flowTipView.getParent() instanceof View && flowTipHolderId != 0) {
            ((View) flowTipView.getParent()).setVisibility(View.VISIBLE);
        }
    }

    public void hideFlowTipViewIfShow() {
        if (flowTipView == null) {
            return;
        }
        flowTipView.setVisibility(View.GONE);
        if (flowTipView.getParent() instanceof View && flowTipHolderId != 0) {
            ((View) flowTipView.getParent()).setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------- errors

    private boolean useFlowTip() {
        return runConfig == null
                || (runConfig.showFlowTipOnEmpty && !RpcRunConfig.CONTENT_EXIST.equals(runConfig.contentMode));
    }

    public void showWarn(String msg, String subMsg) {
        showWarn(msg, subMsg, retryRunnable);
    }

    public void showWarn(String msg, String subMsg, Runnable retry) {
        if (!alive()) {
            return;
        }
        String text = TextUtils.isEmpty(msg) ? WARN_TEXT : msg;
        if (useFlowTip()) {
            showFlowTip(AUNetErrorView.TYPE_SYSTEM_ERROR, text, subMsg, retry, null);
        } else {
            toast(text);
        }
    }

    public void showEmptyView(String msg, String subMsg, Runnable action) {
        showEmptyView(msg, subMsg, action, null);
    }

    public void showEmptyView(String msg, String subMsg, Runnable action, String actionText) {
        if (!alive()) {
            return;
        }
        showFlowTip(AUNetErrorView.TYPE_EMPTY, msg, subMsg, action, actionText);
    }

    void showNetError(boolean slow, Runnable retry) {
        if (!alive()) {
            return;
        }
        String text = slow ? NET_ERROR_SLOW_TEXT : NET_ERROR_TEXT;
        if (useFlowTip()) {
            showFlowTip(AUNetErrorView.TYPE_NETWORK_ERROR, text, null, retry, null);
        } else {
            toast(text);
        }
    }

    void showOverflow(String desc, Runnable retry) {
        if (!alive()) {
            return;
        }
        if (useFlowTip()) {
            showFlowTip(AUNetErrorView.TYPE_OVERFLOW, desc, null, retry, null);
        } else {
            toast(desc);
        }
    }

    public void toast(String text) {
        if (alive() && !TextUtils.isEmpty(text)) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }
}
