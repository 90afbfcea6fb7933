/*
 * Fetches pages of account movements for the list controller and reads paging and list data from
 * the response. exec runs the query with a page number and the filter type passed to startLoad,
 * and sends the time range from the previous response. The getters read the inherited rpcResult
 * field. A result with code 2112 counts as success; onFinishInUi then shows an empty-state tip
 * with a button leading to the bill list.
 */
package com.alipay.mobile.accountdetail.ui;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.banlance.R;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.wealth.common.component.RefreshAndLoadMoreViewController;
import com.alipay.mobilebill.biz.rpc.acctrans.QueryTransListRPCService;
import com.alipay.mobilebill.biz.shared.acctrans.model.QueryTransListReq;
import com.alipay.mobilebill.biz.shared.acctrans.model.QueryTransListRes;

import java.util.List;

final class TransListRpcWrapper extends RefreshAndLoadMoreViewController.RpcWrapper {
    final DealListActivity activity;
    /**
     * The time range from the latest non-null response, sent with the next request. It is null
     * until the first response arrives and is only replaced after that.
     */
    private String lastTimeRange = null;

    TransListRpcWrapper(DealListActivity activity,
                        RefreshAndLoadMoreViewController controller) {
        // RpcWrapper is an inner class of the controller
        controller.super();
        this.activity = activity;
    }

    @Override
    public final Object exec(int page, Object[] args) {
        QueryTransListReq req = new QueryTransListReq();
        if (lastTimeRange != null) {
            req.timeRange = lastTimeRange;
        }
        req.nextPage = page;
        // A page size of 10 must match the divisor in getTotalPage.
        req.pageCount = 10;
        // args[0] is the filter type given to startLoad: "" for all, "OUT" or "IN".
        String queryType = (String) args[0];
        req.queryTransType = queryType;

        RpcService rpcService = (RpcService) activity.mApp
                .getServiceByInterface(RpcService.class.getName());
        QueryTransListRPCService rpc = rpcService.getRpcProxy(QueryTransListRPCService.class);

        QueryTransListRes result = rpc.getTransList(req);
        if (result != null) {
            lastTimeRange = result.timeRange;
        }
        return result;
    }

    @Override
    protected final int getCurrentPage() {
        return !isBizSuccess() ? 0 : ((QueryTransListRes) rpcResult).page;
    }

    @Override
    protected final List<?> getListData() {
        return !isBizSuccess() ? null : ((QueryTransListRes) rpcResult).transList;
    }

    @Override
    public final String getResultView() {
        return ((QueryTransListRes) rpcResult).bizResult.message;
    }

    @Override
    protected final int getTotalPage() {
        // Rounds up: a totalCount of 23 gives ceil(2.3) = 3 pages. A failed result gives 0.
        return !isBizSuccess() ? 0 : (int) Math.ceil(1.0D
            * ((QueryTransListRes) rpcResult).totalCount / 10);
    }

    @Override
    public final boolean isBizSuccess() {
        // A null response is a failure. Result code 2112 counts as success even when the success
        // flag is false.
        return rpcResult != null
            && (((QueryTransListRes) rpcResult).bizResult.success || ((QueryTransListRes) rpcResult).bizResult.resultCode == 2112);
    }

    @Override
    public final void onFinishInUi(Object rpcResult, int rpcType, Object[] args) {
        QueryTransListRes querylist_result = (QueryTransListRes) rpcResult;
        if (querylist_result != null && querylist_result.bizResult != null
                && querylist_result.bizResult.resultCode == 2112) {
            SpmTracker.expose(activity, "a210.b3722.c8788", "AccountBalance");
            activity.loadMoreController.showEmptyView();

            APFlowTipView flowTipView = activity.loadMoreController.getFlowTipView();
            flowTipView.resetFlowTipType(18);

            flowTipView.setAction(activity.getString(R.string.goto_bill),
                    new GotoBillClickListener(this));
            flowTipView.getActionButton().setVisibility(View.VISIBLE);
            flowTipView.setTips(querylist_result.bizResult.message);
        }
    }
}
