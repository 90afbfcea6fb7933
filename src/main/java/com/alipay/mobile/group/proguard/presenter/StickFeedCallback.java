/*
 * Relays the result of GroupFeedPresenter's stick-feed request to its view's onStickFeedResult,
 * running the base onFail first when the call fails.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.StickFeedResp;

public final class StickFeedCallback extends RpcCallback2 {
    
    final GroupFeedPresenter presenter;

    public StickFeedCallback(GroupFeedPresenter presenter) {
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
        super.onFail((StickFeedResp)resp);
        presenter.view.onStickFeedResult((StickFeedResp)resp);
    }
    
    @Override
    public void onSuccess(Object resp) {
        presenter.view.onStickFeedResult((StickFeedResp)resp);
    }
}
