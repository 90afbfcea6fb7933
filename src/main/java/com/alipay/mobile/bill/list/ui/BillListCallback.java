package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;

/** The search's list answer goes to the page; a failed call only takes the progress away. */
final class BillListCallback extends RpcSubscriber<QueryListRes> {
    final BillWordSearchActivity activity;

    BillListCallback(BillWordSearchActivity activity, Object host) {
        super(host);
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(QueryListRes result) {
        super.onSuccess(result);
        activity.onQueryResult(result);
    }

    @Override
    protected final void onFail(QueryListRes result) {
        super.onFail(result);
        activity.hideProgress();
    }

    @Override
    protected final void onException(Exception e, RpcTask task) {
        super.onException(e, task);
        activity.hideProgress();
    }
}
