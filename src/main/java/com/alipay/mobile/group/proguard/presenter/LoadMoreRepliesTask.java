/*
 * Passes the result of a replies query to GroupFeedPresenter's view. Success and failure both go
 * to onRepliesResult. An exception carries no response, so it only signals onRpcCompleted.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryRepliesResp;

public final class LoadMoreRepliesTask extends RpcCallback2 {
    
    final GroupFeedPresenter presenter;

    public LoadMoreRepliesTask(GroupFeedPresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public void onException(Exception ex, RpcTask rpcTask) {
        super.onException(ex, rpcTask);
        presenter.view.onRpcCompleted();
    }

    @Override
    public void onFail(Object resp) {
        // The base onFail is not called here, unlike in most callbacks in this package.
        presenter.view.onRepliesResult((QueryRepliesResp) resp);
    }

    @Override
    public void onSuccess(Object resp) {
        presenter.view.onRepliesResult((QueryRepliesResp) resp);
    }
}
