/*
 * Sends the open-reply RPC response to GroupFeedPresenter's view through onOpenReplyResult on
 * success and failure alike, and failure skips the base class's onFail handling.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.OpenReplyResp;

public final class OpenReplyCallback extends RpcCallback2 {
    
    final GroupFeedPresenter presenter;
    
    public OpenReplyCallback(GroupFeedPresenter presenter) {
       this.presenter = presenter;
    }

    @Override
    public void onFail(Object resp) {
        presenter.view.onOpenReplyResult((OpenReplyResp) resp);
    }

    @Override
    public void onSuccess(Object resp) {
        presenter.view.onOpenReplyResult((OpenReplyResp) resp);
    }
}
