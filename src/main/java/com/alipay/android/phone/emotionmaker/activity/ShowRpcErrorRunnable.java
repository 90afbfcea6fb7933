/*
 * Shows the activity's error view with a failure tip and a retry action wired to
 * RetryClickListener; any exception while doing so is only logged.
 */
package com.alipay.android.phone.emotionmaker.activity;

import android.view.View;

import com.alipay.android.phone.emotionmaker.R;
import com.alipay.mobile.common.logging.LogCatLog;

final class ShowRpcErrorRunnable implements Runnable {
    final EmotionPackageRpcExecutor rpcExecutor;

    ShowRpcErrorRunnable(EmotionPackageRpcExecutor rpcExecutor) {
        this.rpcExecutor = rpcExecutor;
    }

    @Override
    public final void run() {
        try {
            // Only non-silent failures post this runnable, so a silent background refresh never
            // brings up this view.
            rpcExecutor.activity.errorView.setVisibility(View.VISIBLE);
            rpcExecutor.activity.errorView.setTips(rpcExecutor.activity.getResources().getString(R.string.init_rpc_faild_tips));
            rpcExecutor.activity.errorView.setAction(rpcExecutor.activity.getResources().getString(R.string.try_again), new RetryClickListener(this));
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }
}
