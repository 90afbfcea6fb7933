/*
 * Reports a submitted reply to GroupFeedPresenter's view. Success calls onReplyResult. Cancel,
 * exception and failure all end with onRpcFailed.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.ReplyResp;

public final class SubmitReplyTask extends RpcCallback2 {
    
    final GroupFeedPresenter presenter;
    
    public SubmitReplyTask(GroupFeedPresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public void onCancel() {
        super.onCancel();
        presenter.view.onRpcFailed();
    }
    
    @Override
    public void onException(Exception ex, RpcTask rpcTask) {
        super.onException(ex, rpcTask);
        presenter.view.onRpcFailed();
    }
    
    @Override
    public void onFail(Object resp) {
        // On failure the view gets onReplyResult first and then onRpcFailed; the finally block
        // makes onRpcFailed run even when the cast, the base onFail or onReplyResult throws.
        try {
            super.onFail((ReplyResp) resp);
            presenter.view.onReplyResult((ReplyResp) resp);
        } finally {
            presenter.view.onRpcFailed();
        }
    }

    @Override
    public void onSuccess(Object resp) {
        presenter.view.onReplyResult((ReplyResp) resp);
    }

}
