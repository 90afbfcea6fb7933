/*
 * Reads gift crowd parameters from a Bundle into fields, then sends one of two remote calls built
 * from those fields: a pre-receive query and the actual receive. The constructor and updateParams
 * both re-parse the bundle, and each request copies the fields when it is built, so a call made
 * after updateParams sends the new values. Each call goes through RpcRunner with a runnable that
 * invokes the remote service and an anonymous subscriber that routes the outcome. The subscriber
 * drops any response whose crowdNo differs from the local one, lets RpcUtil handle follow actions,
 * and otherwise reports to the presenter.
 */
package com.alipay.android.phone.wallet.goldword.open.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.goldword.Constants;
import com.alipay.android.phone.wallet.goldword.open.presenter.IOpenPresenter;
import com.alipay.android.phone.wallet.goldword.util.Logger;
import com.alipay.giftprod.biz.word.crowd.rpc.req.PreReceiveReq;
import com.alipay.giftprod.biz.word.crowd.rpc.req.ReceiveReq;
import com.alipay.giftprod.biz.word.crowd.rpc.result.ReceiveResponse;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUiProcessor;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.beehive.rpc.model.FollowAction;

public class OpenModelImpl implements Constants, IOpenModel {

    Logger logger = Logger.forClass(getClass());
    /**
     * Receives every outcome callback and supplies the Activity used for the RpcUiProcessor.
     */
    IOpenPresenter presenter;

    /**
     * Kept so updateParams can replace it; parseParams2 reads each value from it.
     */
    private Bundle params;
    private String sign;
    private String prevBiz;
    private String prodCode;

    private String chatUserType;
    private String chatUserId;
    /**
     * The local crowd number; responses carrying a different non-empty crowdNo are discarded by
     * every subscriber below.
     */
    String crowdNo;
    private String msgId;

    public OpenModelImpl(IOpenPresenter presenter, Bundle params) {
        this.presenter = presenter;
        this.params = params;
        // Parsing must finish before any request is built, because both requests read these
        // fields.
        parseParams2();
    }

    private void parseParams2() {
        logger.notice("parseParams() - mParams: " + params);
        // On a null bundle nothing is assigned: in the constructor the fields stay null, and in
        // updateParams they keep their previous values.
        if (params != null) {
            crowdNo = params.getString("crowdNo");
            sign = params.getString("sign");
            prevBiz = params.getString("prevBiz");
            prodCode = params.getString("prodCode");

            chatUserType = params.getString("chatUserType");
            chatUserId = params.getString("chatUserId");
            msgId = params.getString("msgId");
        }
    }

    @Override
    public final void preQueryCrowd2() {
        // RpcRunner hands the request passed as the last argument of run to execute as objects[0].
        RpcRunnable runnable = new PreReceiveRunnable(this);
        RpcSubscriber<ReceiveResponse> subscriber = new RpcSubscriber<ReceiveResponse>() {
            @Override
            protected void onException(Exception e, RpcTask rpcTask) {
                // The base handling runs first; the presenter then exits the page.
                super.onException(e, rpcTask);
                logger.debug7("preQueryCrowd rpc onException() - message: " + e.getMessage() + ", ex: "
                        + e);
                presenter.onPreQueryCrowdException2();
            }

            @Override
            protected void onFail(ReceiveResponse result) {
                logger.notice("preQueryCrowd rpc onFail() - result: " + result);
                // Stale-response guard, applied only when the response carries a non-empty
                // crowdNo: a response for crowd "A" arriving after updateParams switched to "B" is
                // dropped without telling the presenter, while a response without a crowdNo passes
                // through.
                if (result != null && result.giftInstanceModel != null && !TextUtils.isEmpty(result.giftInstanceModel.crowdNo)) {
                    if (!TextUtils.equals(result.giftInstanceModel.crowdNo, crowdNo)) {
                        logger.debug7("preQueryCrowd rpc onFail() result.giftInstanceModel.crowdNo与本地crowdNo不一致，丢弃本次rpc结果" + ", result: " + result + ", 本地crowdNo: " + crowdNo);
                        return;
                    }
                }

                // When RpcUtil reports the follow action as handled, the presenter is not
                // notified.
                if (RpcUtil.handleFollowAction(this, result)) {
                    // 已在Util方法中自动处理
                    return;
                }

                presenter.onPreQueryCrowdFail2(result);
            }

            @Override
            protected void onSuccess(ReceiveResponse result) {
                // A success that lacks giftInstanceModel or wordDetail is routed to the fail
                // callback, which shows a message and exits the page.
                if (result == null || result.giftInstanceModel == null || result.giftInstanceModel.wordDetail == null) {
                    presenter.onPreQueryCrowdFail2(result); // 走失败处理
                    logger.debug7("preQueryCrowd rpc onSuccess() 参数非法" + ", result: " + result);
                    return;
                } else if (!TextUtils.isEmpty(result.giftInstanceModel.crowdNo) && !TextUtils.equals(result.giftInstanceModel.crowdNo, crowdNo)) {
                    logger.debug7("preQueryCrowd rpc onSuccess() result.giftInstanceModel.crowdNo与本地crowdNo不一致，丢弃本次rpc结果" + ", result: " + result + ", 本地crowdNo: " + crowdNo);
                    return;
                }

                logger.notice("preQueryCrowd rpc onSuccess() - result: " + result);
                presenter.onPreQueryCrowdSuccess2(result);
            }

        };

        // Built at call time from the current fields.
        PreReceiveReq request = new PreReceiveReq();
        request.crowdNo = crowdNo;
        // String concatenation turns a null chatUserType into the four-character text null rather
        // than a null field.
        request.chatUserType = chatUserType + "";
        request.chatUserId = chatUserId;
        request.sign = sign;
        request.prevBiz = prevBiz;
        request.prodCode = prodCode;
        request.msgId = msgId;

        logger.notice("preQueryCrowd() - request: " + request);
        // Binds RPC UI handling to the presenter's current activity.
        subscriber.setRpcUiProcessor(new RpcUiProcessor(presenter.getActivity()));
        RpcRunConfig runConfig = new RpcRunConfig();
        // The pre-query uses this loading mode; openCoupon runs with a default RpcRunConfig
        // instead.
        runConfig.loadingMode = LoadingMode.CANCELABLE_EXIT_LOADING;
        RpcRunner.run(runConfig, runnable, subscriber, request);
    }

    @Override
    public final void updateParams(Bundle params) {
        // Only refreshes the fields; no request is sent here.
        this.params = params;
        parseParams2();
    }

    @Override
    public final void openCoupon2() {
        RpcRunnable runnable = new ReceiveRunnable(this);
        RpcSubscriber<ReceiveResponse> subscriber = new RpcSubscriber<ReceiveResponse>() {
            @Override
            protected void onException(Exception e, RpcTask rpcTask) {
                // Exceptions from the receive call are logged only, so the presenter gets no
                // callback for them.
                super.onException(e, rpcTask);
                logger.debug7("openCoupon rpc onException() - message: " + e.getMessage() + ", ex: " + e);
                e.printStackTrace();
            }

            @Override
            protected void onFail(ReceiveResponse result) {
                logger.notice("openCoupon rpc onFail() - result: " + result);

                // The same stale-response guard as in the pre-query subscriber.
                if (result != null && result.giftInstanceModel != null && !TextUtils.isEmpty(result.giftInstanceModel.crowdNo)) {
                    if (!TextUtils.equals(result.giftInstanceModel.crowdNo, crowdNo)) {
                        logger.debug7("openCoupon rpc onFail() result.giftInstanceModel.crowdNo与本地crowdNo不一致，丢弃本次rpc结果" + ", result: " + result + ", 本地crowdNo: " + crowdNo);
                        return;
                    }
                }

                // Only follow actions RpcUtil does not handle reach onQueryCrowdFail2.
                if (RpcUtil.handleFollowAction(this, result)) {
                    // 已在Util方法中自动处理
                    return;
                }

                presenter.onQueryCrowdFail2(result);
            }

            @Override
            public void onFollowActionTrigger(Object operationType, FollowAction followAction, String reason) {
                if (TextUtils.equals(followAction.type, "unrealNameContinue") && followAction.extInfo != null) {
                    String realNameUrl = followAction.extInfo.get("gift_verify_name_url");
                    presenter.goRealNameCertify2(realNameUrl);
                }
            }

            @Override
            protected void onSuccess(ReceiveResponse result) {
                // Only a null response is treated as failure; unlike the pre-query, a missing
                // giftInstanceModel or wordDetail is accepted.
                if (result == null) {
                    presenter.onQueryCrowdFail2(result); // 走失败处理
                    logger.debug7("openCoupon rpc onSuccess() 参数非法" + ", result: " + null);
                    return;
                } else if (result.giftInstanceModel != null && !TextUtils.isEmpty(result.giftInstanceModel.crowdNo) && !TextUtils.equals(result.giftInstanceModel.crowdNo, crowdNo)) {
                    logger.debug7("openCoupon rpc onSuccess() result.giftInstanceModel.crowdNo与本地crowdNo不一致，丢弃本次rpc结果" + ", result: " + result + ", 本地crowdNo: " + crowdNo);
                    return;
                }

                logger.notice("openCoupon rpc onSuccess() - result: " + result);
                presenter.onQueryCrowdSuccess2(result);
            }
        };

        // Carries the same fields as the pre-receive request.
        ReceiveReq request = new ReceiveReq();
        request.crowdNo = crowdNo;
        request.chatUserType = chatUserType + "";
        request.chatUserId = chatUserId;
        request.sign = sign;
        request.prevBiz = prevBiz;
        request.prodCode = prodCode;
        request.msgId = msgId;

        logger.notice("openCoupon() - request: " + request);
        subscriber.setRpcUiProcessor(new RpcUiProcessor(presenter.getActivity()));
        RpcRunner.run(new RpcRunConfig(), runnable, subscriber, request);
    }
}
