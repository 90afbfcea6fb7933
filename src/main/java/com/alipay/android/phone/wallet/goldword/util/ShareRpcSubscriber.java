/*
 * Receives the outcome of the share RPC. On failure it shows the server's message or a default
 * error string, unless the RPC utility handles a follow-up action itself. On success it injects
 * the returned mock cards as local chat messages. Only if that works does it notify the share
 * callback with the target and activity.
 */
package com.alipay.android.phone.wallet.goldword.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.giftprod.biz.word.crowd.rpc.result.ShareResponse;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;

final class ShareRpcSubscriber extends RpcSubscriber {
    final ShareUtils.ShareCallback callback;
    final ShareTarget target;
    final Activity activity;

    ShareRpcSubscriber(ShareUtils.ShareCallback shareCallback, ShareTarget shareTarget, Activity activity) {
        this.callback = shareCallback;
        this.target = shareTarget;
        this.activity = activity;
    }

    @Override
    protected void onException(Exception exception, RpcTask rpcTask) {
        ShareUtils.logger.debug("startShare rpc onException() message: " + exception.getMessage());
        exception.printStackTrace();
        // Delegates to the base class after logging, so the default exception handling still runs.
        super.onException(exception, rpcTask);
    }

    @Override
    protected void onFail(Object resultObject) {
        ShareResponse shareResponse = (ShareResponse)resultObject;
        ShareUtils.logger.debug("startShare rpc onFail() result: " + shareResponse);
        // When handleFollowAction returns true, the response is treated as handled and no toast is
        // shown. A null response, or one with an empty desc, falls back to the default error text.
        if (!RpcUtil.handleFollowAction(this.activity, shareResponse)) {
            if (null != shareResponse && !TextUtils.isEmpty(shareResponse.desc)) {
                AUToast.showToastWithSuper(this.activity, 0, shareResponse.desc, 0);
            } else {
                AUToast.showToastWithSuper(this.activity, 0, this.activity.getString(R.string.err_default), 0);
            }
        }
        // The base failure handling runs in every case, after any toast.
        super.onFail(shareResponse);
    }

    @Override
    protected void onSuccess(Object resultObject) {
        ShareResponse shareResponse = (ShareResponse)resultObject;
        ShareUtils.logger.notice("startShare rpc onSuccess() result: " + shareResponse);
        // Success alone does not notify the callback. chargeLocalMsg returns false when mockCard
        // is empty, fails to parse, or the route service is absent, and then onShareComplete is
        // skipped.
        boolean chargeLocalMsgRet = ShareUtils.chargeLocalMsg(shareResponse.mockCard);
        if (null != this.callback && chargeLocalMsgRet) {
            this.callback.onShareComplete(this.target, this.activity);
        }
    }
}
