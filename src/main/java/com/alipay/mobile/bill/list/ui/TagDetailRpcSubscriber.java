/*
 * Drives the tag detail screen through one page query of bills. On start it either updates the
 * footer for a load-more, or clears the list and shows the loading view. Success copies the next
 * page type and paging into the activity's query, appends the items and sets the footer from
 * hasMore. Failure updates the footer only when items are already shown.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;

final class TagDetailRpcSubscriber extends RpcSubscriber {
    final BillTagDetailActivity activity;
    /**
     * True when this request fetches a further page, and false for a fresh load that clears the
     * existing items.
     */
    final boolean loadMore;
    final QueryListReq request;

    TagDetailRpcSubscriber(BillTagDetailActivity billTagDetailActivity, ActivityResponsable activityResponsable, boolean loadMore, QueryListReq queryListReq) {
        super(activityResponsable);
        this.activity = billTagDetailActivity;
        this.loadMore = loadMore;
        this.request = queryListReq;
    }

    @Override
    protected final void onFail(Object response) {
        super.onFail((QueryListRes) response);
        if (!this.activity.billItems.isEmpty()) {
            this.activity.billListView.showFooterViewByState(2, "");
        }
    }

    @Override
    protected final void onFinishStart() {
        super.onFinishStart();
        BillTagDetailActivity.showListView(this.activity);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        if (this.loadMore) {
            this.activity.billListView.showFooterViewByState(0, "");
        } else {
            if (this.activity.billItems != null) {
                this.activity.billItems.clear();
                this.activity.billListView.reloadData();
            }
            BillTagDetailActivity.showLoadingView(this.activity);
        }
        // Any flow tip left from an earlier response is hidden whenever a request starts.
        this.activity.rpcRunner.getRpcSubscriber().getRpcUiProcessor().hideFlowTipViewIfShow();
    }

    @Override
    protected final void onSuccess(Object response) {
        QueryListRes queryListRes = (QueryListRes) response;
        super.onSuccess(queryListRes);
        if (queryListRes != null) {
            // A response with no items, arriving while the list is empty, shows the empty view and
            // returns before the paging state is touched.
            if (queryListRes.billListItems.isEmpty() && this.activity.billItems.isEmpty()) {
                BillTagDetailActivity.showEmptyView(this.activity);
                return;
            }
            this.activity.queryReq.pageType = queryListRes.nextQueryPageType;
            this.activity.queryReq.paging = queryListRes.paging;
            BillTagDetailActivity.appendBillItems(this.activity, queryListRes.billListItems);
            if (queryListRes.hasMore) {
                this.activity.billListView.enableLoadMore();
                this.activity.billListView.showFooterViewByState(0, "");
            } else {
                // When there are no more pages, the footer shows getListEmptyTip, built from
                // whether the list is empty, the original request and the server's time-range tip.
                this.activity.billListView.showFooterViewByState(1, BillListUtils.getListEmptyTip(this.activity, this.activity.billItems.isEmpty(), this.request, queryListRes.timeRangeTip));
            }
            if (queryListRes.billListItems.isEmpty() && !this.loadMore) {
                BillTagDetailActivity.showEmptyView(this.activity);
            }
        }
    }
}
