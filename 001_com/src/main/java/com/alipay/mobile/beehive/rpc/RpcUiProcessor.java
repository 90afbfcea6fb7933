package com.alipay.mobile.beehive.rpc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Shows a call on the page: the loading dialog, warnings as toasts, the network error.
 */
public class RpcUiProcessor {

    private final Activity activity;
    private ProgressDialog loading;

    public RpcUiProcessor(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getNetErrorText() {
        return "网络无法连接";
    }

    public String getNetErrorSlowText() {
        return "网络不给力，请稍后再试";
    }

    public String getWarnText() {
        return "系统繁忙，请稍后再试";
    }

    public void dismissProgressDialog() {
        hideLoading();
    }

    private boolean usable() {
        return activity != null && !activity.isFinishing();
    }

    public void showLoading(String text, boolean cancelable, DialogInterface.OnCancelListener onCancel) {
        if (!usable()) {
            return;
        }
        hideLoading();
        try {
            loading = ProgressDialog.show(activity, null, text, true, cancelable, onCancel);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("RpcUiProcessor", e);
        }
    }

    public void hideLoading() {
        if (loading != null) {
            try {
                loading.dismiss();
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn("RpcUiProcessor", e);
            }
            loading = null;
        }
    }

    public void showWarn(String msg, String subMsg, DialogInterface.OnClickListener listener) {
        showWarn(msg, listener);
    }

    public void showWarn(String msg, DialogInterface.OnClickListener listener) {
        if (usable() && msg != null && msg.length() > 0) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showNetError(boolean slow) {
        showWarn(slow ? getNetErrorSlowText() : getNetErrorText(), null);
    }
}
