/*
 * Passes the progress of the user-tag RPC to the filter popup. Start sets the popup's tag state to
 * 1, failure and exception set it to 2, and a non-null success response goes to the popup's tag
 * loader.
 */
package com.alipay.mobile.bill.list.common.newList;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobilebill.common.service.model.resp.tag.QueryUserTagInfoRes;

final class UserTagRpcSubscriber extends RpcSubscriber {
    final FilterPopUpWindow window;

    

    UserTagRpcSubscriber(FilterPopUpWindow window, Object processor) {
        super(processor);
        this.window = window;
    }

    @Override
    protected final void onException(Exception error, RpcTask rpcTask) {
        FilterPopUpWindow.setTagState(this.window, 2);
    }

    @Override
    protected final void onFail(Object response) {
        FilterPopUpWindow.setTagState(this.window, 2);
    }

    @Override
    protected final void onStart() {
        FilterPopUpWindow.setTagState(this.window, 1);
    }

    @Override
    protected final void onSuccess(Object response) {
        QueryUserTagInfoRes queryUserTagInfoRes = (QueryUserTagInfoRes) response;
        // A null success response changes nothing, so the tag state stays as onStart left it.
        if (queryUserTagInfoRes != null) {
            FilterPopUpWindow.onTagsLoaded(this.window, queryUserTagInfoRes);
        }
    }
}
