/*
 * Relays the cancel-stick RPC result to GroupFeedPresenter's view through onCancelStickFeedResult,
 * on failure and on success alike.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.CancelStickFeedResp;

/**
 * 取消置顶
 */
public final class CancelStickCallback extends RpcCallback2 {
    
    final GroupFeedPresenter presenter;

    public CancelStickCallback(GroupFeedPresenter presenter) {
        this.presenter = presenter;
    }
    
    /**
     * Cancelling runs only the base handling, and the view is not told.
     */
    @Override
    public void onCancel() {
        super.onCancel();
    }
    
    @Override
    public void onFail(Object resp) {
        // The base onFail runs first, and then the view receives the same response.
        super.onFail((CancelStickFeedResp)resp);
        presenter.view.onCancelStickFeedResult((CancelStickFeedResp)resp);
    }
    
    @Override
    public void onSuccess(Object resp) {
        presenter.view.onCancelStickFeedResult((CancelStickFeedResp)resp);
    }
    
}
