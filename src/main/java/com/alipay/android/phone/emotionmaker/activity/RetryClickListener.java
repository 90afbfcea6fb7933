/*
 * Hides the error view and reruns the request with the failed executor's version and silent flag.
 * That flag is false, since only non-silent failures show this view.
 */
package com.alipay.android.phone.emotionmaker.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final ShowRpcErrorRunnable parent;

    RetryClickListener(ShowRpcErrorRunnable showRpcErrorRunnable) {
        parent = showRpcErrorRunnable;
    }

    @Override
    public final void onClick(View view) {
        parent.rpcExecutor.activity.errorView.setVisibility(View.GONE);
        parent.rpcExecutor.activity.runRpc(parent.rpcExecutor.version, parent.rpcExecutor.silent);
    }
}
