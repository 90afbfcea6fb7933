/*
 * Handles the forbid-reply RPC for GroupFeedPresenter: a failure shows the server's memo as a
 * short toast, and a success hands the response to the view.
 */
package com.alipay.mobile.group.proguard.presenter;

import android.widget.Toast;

import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.ForbiddenReplyResp;

public final class ForbiddenReplyCallback extends RpcCallback2 {
    
    final GroupFeedPresenter presenter;
    
    public ForbiddenReplyCallback(GroupFeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object resp) {
        super.onFail((ForbiddenReplyResp)resp);
        // On failure only the memo is shown; the view's onForbidReplyResult is not called.
        presenter.view.toast(((ForbiddenReplyResp) resp).memo, Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(Object resp) {
        presenter.view.onForbidReplyResult((ForbiddenReplyResp) resp);
    }

}
