/*
 * Fetches a fund's profit-trend map for one fund code and hands the outcome to a
 * ChartRPCSubscriber. requestFundTrendData wraps the caller's subscriber in an RpcSubscriber,
 * builds the request, and passes both with InRunnable to RpcRunner.run. InRunnable.execute then
 * calls FundMarketManager.queryFundProfitTrendMap through an RPC proxy. Exceptions, failures and
 * successes are forwarded unchanged, with the raw FundProfitTrendMapResult as the payload.
 */
package com.belrovia.wealth.financechart.rpc;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.fund.api.FundMarketManager;
import com.alipay.secuprod.biz.service.gw.fund.request.FundProfitTrendMapRequest;
import com.alipay.secuprod.biz.service.gw.fund.result.FundProfitTrendMapResult;

/**
 * 基金分时:RPC
 */
public class FundTrendLineRPC {

    public void requestFundTrendData(String fundCode, final ChartRPCSubscriber chartRPCSubscriber){
        // A null chartRPCSubscriber is allowed: each callback checks it, so the request still runs
        // and its result is simply not delivered. Exceptions and failures go through the base
        // RpcSubscriber handling first, while success is forwarded directly.
        RpcSubscriber<FundProfitTrendMapResult> rpcSubscriber = new RpcSubscriber<FundProfitTrendMapResult>() {
            @Override
            protected void onException(Exception e, RpcTask rpcTask) {
                super.onException(e, rpcTask);
                if (chartRPCSubscriber != null) {
                    chartRPCSubscriber.onException(e);
                }
            }

            @Override
            protected void onFail(FundProfitTrendMapResult fundProfitTrendMapResult) {
                super.onFail(fundProfitTrendMapResult);
                if (chartRPCSubscriber != null) {
                    chartRPCSubscriber.onFail(fundProfitTrendMapResult);
                }
            }

            @Override
            protected void onSuccess(FundProfitTrendMapResult fundProfitTrendMapResult) {
                if (chartRPCSubscriber != null) {
                    chartRPCSubscriber.onSuccess(fundProfitTrendMapResult);
                }
            }
        };

        FundProfitTrendMapRequest fundProfitTrendMapRequest = new FundProfitTrendMapRequest();
        fundProfitTrendMapRequest.fundCode = fundCode;

        RpcRunConfig config = new RpcRunConfig();
        config.showNetError = true;
        config.showWarn = true;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;

        // The request is the trailing argument so that InRunnable.execute finds it at objects[0];
        // any other type there would fail its cast.
        RpcRunner.run(config, new InRunnable(), rpcSubscriber, fundProfitTrendMapRequest);
    }

    private static class InRunnable implements RpcRunnable<FundProfitTrendMapResult> {
        @Override
        public FundProfitTrendMapResult execute(Object... objects) {
            // get param
            FundProfitTrendMapRequest fundProfitTrendMapRequest = (FundProfitTrendMapRequest) objects[0];
            FundMarketManager quotationManager = RpcUtil.getRpcProxy(FundMarketManager.class);
            return quotationManager.queryFundProfitTrendMap(fundProfitTrendMapRequest);
        }
    }

}
