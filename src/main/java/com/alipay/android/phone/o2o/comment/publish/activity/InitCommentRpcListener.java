/*
 * Receives the outcome of the comment-initialisation RPC run by the activity's initRpcExecutor,
 * and every callback first stops the activity's progress bar. A business failure shows an error
 * panel with retry code 1, and a gateway exception is only logged. A success refreshes the UI,
 * starts the shimmer unless skipShimmer is set, and fills the page from the response.
 */
package com.alipay.android.phone.o2o.comment.publish.activity;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.mobilecsa.common.service.rpc.response.CommentInitResponse;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

class InitCommentRpcListener implements RpcExecutor.OnRpcRunnerListener {
    final SubmitCommentActivity activity;

    InitCommentRpcListener(SubmitCommentActivity submitCommentActivity) {
        this.activity = submitCommentActivity;
    }

    @Override
    public void onFailed(RpcExecutor rpcExecutor, String str, String str2, boolean z) {
        this.activity.progressHelper.stopProgressBar();
        // Passes the description before the business code. Code 1 is the value that
        // RetryErrorClickListener maps to rerunning retryInitTask.
        SubmitCommentActivity.showRpcError(this.activity, 1, str2, str);
        O2OLog.getInstance().debug("SubmitCommentActivity", "initComment failed, bizCode: " + str + " describe: " + str2);
    }

    @Override
    public void onGwException(RpcExecutor rpcExecutor, int i, String str) {
        // Unlike onFailed, this shows no error view, so the page stays as it was apart from the
        // stopped progress bar.
        this.activity.progressHelper.stopProgressBar();
        O2OLog.getInstance().debug("SubmitCommentActivity", "initComment failed, bizCode: " + i + " describe: " + str);
    }

    @Override
    public void onSuccess(RpcExecutor rpcExecutor, Object obj, boolean z) {
        this.activity.progressHelper.stopProgressBar();
        // The response is read back from the executor; the obj argument is not used.
        CommentInitResponse commentInitResponse = (CommentInitResponse) this.activity.initRpcExecutor.getResponse();
        // A null response ends the call after logging, so the UI is not refreshed and no data is
        // filled in.
        if (commentInitResponse == null) {
            O2OLog.getInstance().debug("SubmitCommentActivity", "initComment success, response is null");
            return;
        }
        this.activity.refreshCommentUi();
        // When skipShimmer is set, the shimmer view is left idle on this path.
        if (!this.activity.skipShimmer) {
            this.activity.shimmerView.start();
        }
        SubmitCommentActivity.fillInitData(this.activity, (CommentInitResponse) this.activity.initRpcExecutor.getResponse());
        O2OLog.getInstance().debug("SubmitCommentActivity", "initComment success, response:" + commentInitResponse.toString());
    }
}
