/*
 * Requests quotation ticks for one stock and forwards the outcome to a ChartRPCSubscriber.
 * requestMingxiData builds a QuotationTickV50RequestPB, wraps the caller's subscriber in an
 * RpcSubscriber, and runs InRunnable through RpcRunner. InRunnable.execute calls
 * SecuIndividualInformationV50Manager.queryQuotationTick via an RPC proxy. Results are forwarded
 * as the raw QuotationTickV50ResultPB, with failures and exceptions passed along unchanged.
 */
package com.belrovia.wealth.financechart.rpc;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.secuprod.biz.service.gw.stockv50.SecuIndividualInformationV50Manager;
import com.alipay.secuprod.biz.service.gw.stockv50.request.QuotationTickV50RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.QuotationTickV50ResultPB;

public class MingxiRPC {

	public void requestMingxiData(final String stockId,
			final ChartRPCSubscriber chartRPCSubscriber) {
		// A null chartRPCSubscriber is tolerated: the request still runs and every callback skips
		// delivery. Exceptions and failures pass through the base RpcSubscriber handling before
		// being forwarded.
		RpcSubscriber<QuotationTickV50ResultPB> rpcSubscriber = new RpcSubscriber<QuotationTickV50ResultPB>() {
			@Override
			protected void onException(Exception e, RpcTask rpcTask) {
				super.onException(e, rpcTask);
				if (chartRPCSubscriber != null) {
					chartRPCSubscriber.onException(e);
				}
			}

			@Override
			protected void onFail(
					QuotationTickV50ResultPB quotationTickV50ResultPB) {
				super.onFail(quotationTickV50ResultPB);
				if (chartRPCSubscriber != null) {
					chartRPCSubscriber.onFail(quotationTickV50ResultPB);
				}
			}

			@Override
			protected void onSuccess(
					QuotationTickV50ResultPB quotationTickV50ResultPB) {
				if (chartRPCSubscriber != null) {
					chartRPCSubscriber.onSuccess(quotationTickV50ResultPB);
				}
			}
		};

		QuotationTickV50RequestPB quotationTickV50Request = new QuotationTickV50RequestPB();
		quotationTickV50Request.stockId = stockId;
		// The limit is fixed and sent as the string 10, so callers cannot change how many ticks
		// are requested.
		quotationTickV50Request.limitNum = "10";
		
		RpcRunConfig config = new RpcRunConfig();
		config.showNetError = true;
		config.showWarn = true;
		config.showFlowTipOnEmpty = false;
		config.loadingMode = LoadingMode.UNAWARE;

		RpcRunner.run(config, new InRunnable(), rpcSubscriber, quotationTickV50Request);
	}

	/**
	 * Reads the request from objects[0], matching the argument order given to RpcRunner.run.
	 */
	private static class InRunnable implements
			RpcRunnable<QuotationTickV50ResultPB> {

		@Override
		public QuotationTickV50ResultPB execute(Object... objects) {
			// get param
			QuotationTickV50RequestPB quotationTickV50Request = (QuotationTickV50RequestPB) objects[0];
			SecuIndividualInformationV50Manager secuIndividualInformationExtFacade = RpcUtil
					.getRpcProxy(SecuIndividualInformationV50Manager.class);
			return secuIndividualInformationExtFacade
					.queryQuotationTick(quotationTickV50Request);
		}
	}
}
