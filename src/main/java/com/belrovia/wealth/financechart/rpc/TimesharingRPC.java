/*
 * requestTimesharingData queries StockStockTrends with a stock code and forwards the
 * StockTrendResponse as is. requestFiveDaysTimesharingData queries QuotationManager.listIntradays,
 * copies the returned list, and rewrites each price, amount and volume string in place with
 * transFivedayData before forwarding. splitAndGet does the per-field extraction by splitting on
 * the bar character. Both request methods pair an RpcSubscriber adapter with a private RpcRunnable
 * and pass the request to RpcRunner.run.
 */
package com.belrovia.wealth.financechart.rpc;

import android.text.TextUtils;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.api.QuotationManager;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.IntradayPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.request.IntradayRequestPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.IntradaysResultPB;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.wealthbffweb.stock.stockTrends.StockStockTrends;
import com.alipay.wealthbffweb.stock.stockTrends.StockTrendRequest;
import com.alipay.wealthbffweb.stock.stockTrends.StockTrendResponse;

import java.util.ArrayList;

public class TimesharingRPC {

	public void requestTimesharingData(final String stockCode,
			String s, final ChartRPCSubscriber chartRPCSubscriber) {
		// Forwards the raw StockTrendResponse; a null subscriber only suppresses delivery.
		RpcSubscriber<StockTrendResponse> rpcSubscriber = new RpcSubscriber<StockTrendResponse>() {
			@Override
			protected void onException(Exception e, RpcTask rpcTask) {
				super.onException(e, rpcTask);
				if (chartRPCSubscriber != null) {
					chartRPCSubscriber.onException(e);
				}
			}

			@Override
			protected void onFail(StockTrendResponse stockTrendResponse) {
				super.onFail(stockTrendResponse);
				if (chartRPCSubscriber != null) {
					chartRPCSubscriber.onFail(stockTrendResponse);
				}
			}

			@Override
			protected void onSuccess(StockTrendResponse stockTrendResponse) {
				if (chartRPCSubscriber != null) {
					chartRPCSubscriber.onSuccess(stockTrendResponse);
				}
			}
		};

		StockTrendRequest stockTrendRequest = new StockTrendRequest();
		stockTrendRequest.stockCode = stockCode;
		
		RpcRunConfig config = new RpcRunConfig();
		config.showNetError = true;
		config.showWarn = true;
		config.showFlowTipOnEmpty = false;
		config.loadingMode = LoadingMode.UNAWARE;

		RpcRunner.run(config, new InRunnable(), rpcSubscriber, stockTrendRequest);
	}

	/**
	 * Takes the StockTrendRequest from objects[0] and calls StockStockTrends.query through an RPC
	 * proxy.
	 */
	private static class InRunnable implements
			RpcRunnable<StockTrendResponse> {

		@Override
		public StockTrendResponse execute(Object... objects) {
			// get param
			StockTrendRequest stockTrendRequest = (StockTrendRequest) objects[0];
			StockStockTrends stockStockTrends= RpcUtil
					.getRpcProxy(StockStockTrends.class);
			return stockStockTrends
					.query(stockTrendRequest);
		}
	}

	/**
	 * 按"|"分割, 取第index段; 不足时返回原字符串
	 */
	private static String splitAndGet(String s, int index) {
		// Null or empty input is returned unchanged. For 3.10|3.25, index 1 gives 3.25, while a
		// value with no bar returns itself for index 0 and for index 1. Java's split drops
		// trailing empty segments, so for 5| index 1 returns the whole 5| string.
		if (!TextUtils.isEmpty(s)) {
			String[] split = s.split("\\|");
			if (split.length > index) {
				return split[index];
			}
		}
		return s;
	}
	
	/**
	 * 五日数据转换
	 * 
	 * @param intradaysResultPB
	 */
	private static void transFivedayData(IntradaysResultPB intradaysResultPB) {
		// Mutates the IntradayPB objects in place. lastClose, avgPrice and price keep segment 1
		// (the second), while currentAmount and currentVolume keep segment 0 (the first). Fields
		// without enough segments stay as they were.
		if (intradaysResultPB != null) {
			intradaysResultPB.lastClose = splitAndGet(
					intradaysResultPB.lastClose, 1);
			for (IntradayPB intradayPB : intradaysResultPB.intradays) {
				intradayPB.avgPrice = splitAndGet(intradayPB.avgPrice, 1);
				intradayPB.price = splitAndGet(intradayPB.price, 1);
				intradayPB.currentAmount = splitAndGet(intradayPB.currentAmount, 0);
				intradayPB.currentVolume = splitAndGet(intradayPB.currentVolume, 0);
			}
		}
	}

	/**
	 * 分时五日交易:rpc
	 */
	private static class InRunnable2 implements RpcRunnable<IntradaysResultPB> {

		/**
		 * Reads the IntradayRequestPB from objects[0] and returns the result of
		 * QuotationManager.listIntradays.
		 */
		@Override
		public IntradaysResultPB execute(Object... objects) {
			// get param
			IntradayRequestPB intradayRequestPB = (IntradayRequestPB) objects[0];
			QuotationManager quotationManager = RpcUtil
					.getRpcProxy(QuotationManager.class);
			return quotationManager.listIntradays(intradayRequestPB);
		}
	}

	public void requestFiveDaysTimesharingData(
			String stockId, String timeUnit, int offset,
			final ChartRPCSubscriber chartRPCSubscriber) {
		RpcSubscriber<IntradaysResultPB> rpcSubscriber = new RpcSubscriber<IntradaysResultPB>() {
			@Override
			protected void onException(Exception e, RpcTask rpcTask) {
				super.onException(e, rpcTask);
				if (chartRPCSubscriber != null) {
					chartRPCSubscriber.onException(e);
				}
			}

			@Override
			protected void onFail(IntradaysResultPB intradaysResultPB) {
				super.onFail(intradaysResultPB);
				if (chartRPCSubscriber != null) {
					chartRPCSubscriber.onFail(intradaysResultPB);
				}
			}

			@Override
			protected void onSuccess(IntradaysResultPB intradaysResultPB) {
				if (chartRPCSubscriber != null) {
					// Runs only when a subscriber is present. The list is replaced with an
					// ArrayList copy before conversion, but the copy holds the same IntradayPB
					// objects, so their fields are still rewritten in place.
					intradaysResultPB.intradays=new ArrayList<IntradayPB>(intradaysResultPB.intradays);
					//数据转换
					transFivedayData(intradaysResultPB);
					chartRPCSubscriber.onSuccess(intradaysResultPB);
				}
			}
		};

		IntradayRequestPB intradayRequestPB = new IntradayRequestPB();
		// time is left empty and format is fixed at 2; only symbol, timeUnit and offset come from
		// the caller.
		intradayRequestPB.time = "";
		intradayRequestPB.symbol = stockId;
		intradayRequestPB.timeUnit = timeUnit;
		intradayRequestPB.offset = offset;
		intradayRequestPB.format = 2;
		RpcRunConfig config = new RpcRunConfig();
		config.showNetError = true;
		config.showWarn = true;
		config.showFlowTipOnEmpty = false;
		config.loadingMode = LoadingMode.UNAWARE;
		RpcRunner.run(config, new InRunnable2(), rpcSubscriber, intradayRequestPB);
	}
}
