package com.alipay.mobile.pubsvc.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;

/**
 * Loading the account failed: the server's message (or the page's default one) as a toast once
 * the account is on screen, else on the page's network error view (as the account setting page
 * does).
 */
final class RpcErrorRunnable implements Runnable {
    final FunctionSettingActivity activity;
    final RpcException exception;

    RpcErrorRunnable(FunctionSettingActivity activity, RpcException exception) {
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    public final void run() {
        activity.dismissProgressDialog();
        String msg = TextUtils.isEmpty(exception.getMsg())
                ? activity.getString(R.string.FunctionSettingActivity_422) : exception.getMsg();
        if (activity.accountSetResult != null) {
            activity.toast(msg, Toast.LENGTH_SHORT);
        } else if (activity.networkErrorView != null) {
            activity.networkErrorView.setTips(msg);
            activity.networkErrorView.setVisibility(View.VISIBLE);
        }
    }
}
