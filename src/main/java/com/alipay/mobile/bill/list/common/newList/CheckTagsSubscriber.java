/*
 * Receives the result of a user-tag query for FilterPopUpWindow. It records the request's tag
 * state on the window when the request starts and when it fails. On a non-null response it passes
 * that response and the tags list given at construction to the completion listener.
 */
package com.alipay.mobile.bill.list.common.newList;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobilebill.common.service.model.resp.tag.QueryUserTagInfoRes;

import java.util.List;

final class CheckTagsSubscriber extends RpcSubscriber {
    final FilterPopUpWindow window;
    final FilterPopUpWindow.CheckTagsUpdateCompleteListener listener;
    /**
     * The list captured when the request was built; it is handed back to the listener with the
     * response and is not read or changed here.
     */
    final List tags;

    CheckTagsSubscriber(FilterPopUpWindow paramFilterPopUpWindow, Object paramObject, FilterPopUpWindow.CheckTagsUpdateCompleteListener paramCheckTagsUpdateCompleteListener, List paramList) {
        super(paramObject);
        this.window = paramFilterPopUpWindow;
        this.listener = paramCheckTagsUpdateCompleteListener;
        this.tags = paramList;
    }

    // Status 1 is set when the request starts, 2 when it fails.
    @Override
    protected final void onException(Exception paramException, RpcTask paramRpcTask) {
        FilterPopUpWindow.setTagState(this.window, 2);
    }

    @Override
    protected final void onFail(Object paramObject) {
        FilterPopUpWindow.setTagState(this.window, 2);
    }

    @Override
    protected final void onStart() {
        FilterPopUpWindow.setTagState(this.window, 1);
    }

    @Override
    protected final void onSuccess(Object paramObject) {
        QueryUserTagInfoRes localQueryUserTagInfoRes = (QueryUserTagInfoRes)paramObject;
        // A null response is dropped: the listener is not called, and this subscriber leaves the
        // tag state as onStart set it.
        if (localQueryUserTagInfoRes != null)
            this.listener.onTagsUpdateComplete(localQueryUserTagInfoRes, this.tags);
    }
}
