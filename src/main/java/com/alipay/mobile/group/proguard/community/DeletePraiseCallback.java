package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.DeletePraiseResp;

/**
 * Passes the delete-praise outcome to the caller's callback after the base handling: b with
 * the response on success, a with it on failure. The callback may be null.
 */
public final class DeletePraiseCallback extends RpcSubscriber<DeletePraiseResp> {
    final DeleteRpcManager manager;
    final RpcCallback2<DeletePraiseResp> callback;

    public DeletePraiseCallback(DeleteRpcManager manager, RpcCallback2<DeletePraiseResp> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(DeletePraiseResp resp) {
        super.onSuccess(resp);
        try {
            if (this.callback != null) {
                this.callback.b(resp);
            }
        } catch (Throwable th) {
            LogCatUtil.error("DeleteRpcManager", th);
        }
    }

    @Override
    protected final void onFail(DeletePraiseResp resp) {
        super.onFail(resp);
        try {
            if (this.callback != null) {
                this.callback.a(resp);
            }
        } catch (Throwable th) {
            LogCatUtil.error("DeleteRpcManager", th);
        }
    }

    @Override
    protected final void onException(Exception exception, RpcTask rpcTask) {
        super.onException(exception, rpcTask);
        try {
            if (this.callback != null) {
                this.callback.onException(exception, rpcTask);
            }
        } catch (Throwable th) {
            LogCatUtil.error("DeleteRpcManager", th);
        }
    }
}
