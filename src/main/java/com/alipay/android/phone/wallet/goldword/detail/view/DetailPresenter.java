package com.alipay.android.phone.wallet.goldword.detail.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.giftprod.biz.word.crowd.rpc.QueryCrowdRpc;
import com.alipay.giftprod.biz.word.crowd.rpc.req.QueryDetailReq;
import com.alipay.giftprod.biz.word.crowd.rpc.result.QueryDetailResponse;
import com.alipay.giftprod.biz.word.crowd.rpc.result.ReceiveResponse;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUiProcessor;

/**
 * Loads the detail of one crowd for the detail page (by its prodCode and crowdNo) and hands the
 * result to the page: a rendered detail, or the network error view. The open page may pass the
 * response it already has ("dataSource" with "skipRpc"), which is shown without a query.
 */
final class DetailPresenter {
    /** The product code of the cash crowd; every other code is a gold crowd. */
    static final String PROD_CODE_CASH = "CROWD_COMMON_CASH";

    final DetailActivity activity;
    private String crowdNo;
    private String prodCode;
    private QueryDetailResponse detail;

    DetailPresenter(DetailActivity activity, Bundle params) {
        this.activity = activity;
        updateParams(params);
    }

    void updateParams(Bundle params) {
        if (params != null) {
            crowdNo = params.getString("crowdNo");
            prodCode = params.getString("prodCode");
        }
    }

    String getCrowdNo() {
        return crowdNo;
    }

    String getProdCode() {
        return prodCode;
    }

    /** The share link of the crowd for the DingTalk channel, from the last detail. */
    String getDingding() {
        return detail == null ? null : detail.dingShareLink;
    }

    /** The hours until an unreceived crowd goes back to its creator, from the last detail. */
    String getRefundHour() {
        return detail == null ? null : detail.refundHour;
    }

    /** The skin the creator chose, from the last detail. */
    String getSkinId() {
        return detail == null ? null : detail.skinId;
    }

    /** Whether the user is the receiver the last detail names. */
    boolean isReceiver() {
        return detail != null && !TextUtils.isEmpty(detail.receiverId)
                && TextUtils.equals(detail.receiverId, Misc.getCurrentUserId());
    }

    /** Shows the response the open page already has, as the detail of its crowd. */
    void showReceived(ReceiveResponse received) {
        QueryDetailResponse response = new QueryDetailResponse();
        response.success = received.success;
        response.code = received.code;
        response.followAction = received.followAction;
        response.desc = received.desc;
        response.giftInstanceModel = received.giftInstanceModel;
        response.giftFlowModels = received.giftFlowModels;
        response.organizationLink = received.organizationLink;
        response.skinId = received.skinId;
        response.prodCode = received.prodCode;
        response.status = received.status;
        response.refundHour = received.refundHour;
        response.goldenRecord = received.goldenRecord;
        response.singleGoldenRecord = received.singleGoldenRecord;
        response.dingShareLink = received.dingShareLink;
        response.receiverId = received.receiverId;
        response.flowStatus = received.flowStatus;
        onDetail(response);
    }

    /** Queries the crowd's detail; the page shows it, or the error view with a retry. */
    void queryDetail() {
        QueryDetailReq req = new QueryDetailReq();
        req.prodCode = prodCode;
        req.crowdNo = crowdNo;
        DetailActivity.logger.info("queryDetail() - crowdNo: " + crowdNo + ", prodCode: " + prodCode);
        RpcSubscriber<QueryDetailResponse> subscriber = new RpcSubscriber<QueryDetailResponse>() {
            @Override
            protected void onSuccess(QueryDetailResponse result) {
                if (result == null || result.giftInstanceModel == null || result.giftInstanceModel.wordDetail == null) {
                    onFail(result);
                    return;
                }
                onDetail(result);
            }

            @Override
            protected void onFail(QueryDetailResponse result) {
                String tips = result == null || TextUtils.isEmpty(result.desc)
                        ? activity.getString(R.string.err_server_error) : result.desc;
                activity.runOnUiThread(new NetErrorRunnable(activity, AUNetErrorView.TYPE_NETWORK_ERROR, tips));
            }

            @Override
            protected void onException(Exception e, RpcTask rpcTask) {
                DetailActivity.logger.error("queryDetail() - exception: " + e);
                activity.runOnUiThread(new NetErrorRunnable(activity, AUNetErrorView.TYPE_NETWORK_ERROR, null));
            }
        };
        subscriber.setRpcUiProcessor(new RpcUiProcessor(activity));
        RpcRunner.run(new RpcRunConfig(), new QueryDetailRunnable(), subscriber, req);
    }

    private void onDetail(QueryDetailResponse response) {
        detail = response;
        if (!TextUtils.isEmpty(response.prodCode)) {
            prodCode = response.prodCode;
        }
        if (response.giftInstanceModel != null && !TextUtils.isEmpty(response.giftInstanceModel.crowdNo)) {
            crowdNo = response.giftInstanceModel.crowdNo;
        }
        boolean isCreator = response.giftInstanceModel != null
                && TextUtils.equals(response.giftInstanceModel.creatorId, Misc.getCurrentUserId());
        boolean isCash = PROD_CODE_CASH.equals(prodCode);
        activity.runOnUiThread(new HideErrorRunnable(activity));
        activity.runOnUiThread(new ShowDetailRunnable(activity, response, isCreator, isCash));
    }

    /** objects[0] is the QueryDetailReq that queryDetail passes to RpcRunner.run. */
    static final class QueryDetailRunnable implements RpcRunnable {
        @Override
        public Object execute(Object[] objects) {
            return Misc.getRpcProxy(QueryCrowdRpc.class).queryCrowd((QueryDetailReq) objects[0]);
        }
    }

    /** Clears what an earlier detail left on the page, then renders this one. */
    static final class ShowDetailRunnable implements Runnable {
        final DetailActivity activity;
        final RenderDetailRunnable render;

        ShowDetailRunnable(DetailActivity activity, QueryDetailResponse response, boolean isCreator, boolean isCash) {
            this.activity = activity;
            this.render = new RenderDetailRunnable(activity, response, isCreator, isCash);
        }

        @Override
        public void run() {
            if (activity.isFinishing()) {
                return;
            }
            activity.flowContainer.removeAllViews();
            activity.detailDescView = null;
            activity.showContent();
            render.run();
        }
    }
}
