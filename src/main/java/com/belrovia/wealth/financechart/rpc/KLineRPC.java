/*
 * Loads candlestick and indicator data for the chart through QuotationManager RPCs and reports to
 * a ChartRPCSubscriber. requestIndicator and listCandlesticksWithIndicator take a ready-made
 * request and forward the raw result. requestKLineData builds the candlestick request from its
 * arguments and reshapes the result into a KLineRPCResult before forwarding. Each public request
 * method pairs an RpcSubscriber adapter with an RpcRunnable and hands both to RpcRunner.run along
 * with the request. RehabType, getIndicatorRehabType and the INDICATOR_REHAB constants translate
 * the adjustment code used on candlestick requests into the names used for indicators.
 */
package com.belrovia.wealth.financechart.rpc;

import android.text.TextUtils;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.api.QuotationManager;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.request.CandlestickWithIndicatorRequestPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.request.IndicatorRequestPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.CandlestickWithIndicatorResultPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.IndicatorResultPB;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.secuprod.biz.service.gw.stockv50.SecuIndividualInformationV50Manager;
import com.alipay.secuprod.biz.service.gw.stockv50.request.StockCandlestickV50RequestPB;
import com.alipay.secuprod.biz.service.gw.stockv50.result.StockCandlestickV50ResultPB;
import com.belrovia.wealth.financechart.QuotationTypeUtil;

import java.util.ArrayList;

/**
 * K线图:RPC
 */
public class KLineRPC {

    private static final String TAG = KLineRPC.class.getSimpleName();

    /**
     * Does nothing, not even a callback, when the request or the subscriber is null; otherwise the
     * IndicatorResultPB reaches the subscriber as is.
     */
    public void requestIndicator(
                                 IndicatorRequestPB requestIndicatorRequest,
                                 final ChartRPCSubscriber chartRPCSubscriber) {
        LoggerFactory.getTraceLogger().info(TAG, "requestIndicator");
        if (requestIndicatorRequest == null || chartRPCSubscriber == null) {
            return;
        }
        RpcSubscriber<IndicatorResultPB> rpcSubscriber = new RpcSubscriber<IndicatorResultPB>() {
            @Override
            protected void onException(Exception e, RpcTask rpcTask) {
                super.onException(e, rpcTask);
                if (chartRPCSubscriber != null) {
                    chartRPCSubscriber.onException(e);
                }
            }

            @Override
            protected void onFail(IndicatorResultPB indicatorResultPB) {
                super.onFail(indicatorResultPB);
                if (chartRPCSubscriber != null) {
                    chartRPCSubscriber.onFail(indicatorResultPB);
                }
            }

            @Override
            protected void onSuccess(IndicatorResultPB indicatorResultPB) {
                if (chartRPCSubscriber != null) {
                    chartRPCSubscriber.onSuccess(indicatorResultPB);
                }
            }
        };

        // The same run configuration is used by every request in these RPC classes: network errors
        // and warnings are shown, there is no flow tip on empty results, and the loading mode is
        // UNAWARE.
        RpcRunConfig config = new RpcRunConfig();
        config.showNetError = true;
        config.showWarn = true;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;

        RpcRunner.run(config, new IndicatorInRunnable(), rpcSubscriber, requestIndicatorRequest);

    }

    /**
     * Works on the request passed to RpcRunner.run, which arrives as objects[0], and returns the
     * result of QuotationManager.listKlineIndicator.
     */
    private static class IndicatorInRunnable implements RpcRunnable<IndicatorResultPB> {

        @Override
        public IndicatorResultPB execute(Object... objects) {
            // get param
            IndicatorRequestPB requestIndicatorRequest = (IndicatorRequestPB) objects[0];
            QuotationManager quotationManager = RpcUtil.getRpcProxy(QuotationManager.class);
            return quotationManager.listKlineIndicator(requestIndicatorRequest);
        }
    }

    /**
     * Has the same null guard as requestIndicator. Unlike requestKLineData, it passes the
     * CandlestickWithIndicatorResultPB through unwrapped, so subscribers of the two methods
     * receive different result types from the same backend call.
     */
    public void listCandlesticksWithIndicator(
                                              CandlestickWithIndicatorRequestPB candlestickWithIndicatorRequestPB,
                                              final ChartRPCSubscriber chartRPCSubscriber) {
        LoggerFactory.getTraceLogger().info(TAG, "listCandlesticksWithIndicator");
        if (candlestickWithIndicatorRequestPB == null || chartRPCSubscriber == null) {
            return;
        }
        RpcSubscriber<CandlestickWithIndicatorResultPB> rpcSubscriber = new RpcSubscriber<CandlestickWithIndicatorResultPB>() {
            @Override
            protected void onException(Exception e, RpcTask rpcTask) {
                super.onException(e, rpcTask);
                if (chartRPCSubscriber != null) {
                    chartRPCSubscriber.onException(e);
                }
            }

            @Override
            protected void onFail(CandlestickWithIndicatorResultPB indicatorResultPB) {
                super.onFail(indicatorResultPB);
                if (chartRPCSubscriber != null) {
                    chartRPCSubscriber.onFail(indicatorResultPB);
                }
            }

            @Override
            protected void onSuccess(CandlestickWithIndicatorResultPB indicatorResultPB) {
                if (chartRPCSubscriber != null) {
                    chartRPCSubscriber.onSuccess(indicatorResultPB);
                }
            }
        };

        RpcRunConfig config = new RpcRunConfig();
        config.showNetError = true;
        config.showWarn = true;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;

        RpcRunner.run(config, new ListCandlesticksWithIndicatorInRunnableInRunnable(), rpcSubscriber,
            candlestickWithIndicatorRequestPB);
    }

    /**
     * Chooses the adjustment for the other overload: RehabType.BEFORE, code B, only when
     * QuotationTypeUtil.isHS(typeCode) is true and stockType is not an index, otherwise null. For
     * example, isHS true with a non-index stockType sends B, while an index with the same typeCode
     * sends null.
     */
    public void requestKLineData(final String stockId, final int length, String stockType, String typeCode,
                                 final String endDate, final String klineType,
                                 final ChartRPCSubscriber chartRPCSubscriber) {
        LoggerFactory.getTraceLogger().info(TAG, "requestKLineData");
        requestKLineData(stockId, length, endDate,
            klineType,
            QuotationTypeUtil.isHS(typeCode) && !QuotationTypeUtil.isIndex(stockType) ? RehabType.BEFORE.getValue()
                : null, chartRPCSubscriber);
    }

    /**
     * There is no null guard here, unlike the other request methods: the call is always issued,
     * and each callback skips delivery when chartRPCSubscriber is null.
     */
    public void requestKLineData(final String stockId, final int length, final String endDate, final String klineType,
                                 String rehabType, final ChartRPCSubscriber chartRPCSubscriber) {
        LoggerFactory.getTraceLogger().info(
            TAG,
            "[requestKLineData] stock-id: " + stockId + ", limit: " + length + ", end-date: " + endDate + ", klineType: "
                + klineType + ", rehabType: " + rehabType);

        // Wraps the response into a KLineRPCResult so the subscriber also gets the stockId
        // captured from the enclosing call.
        RpcSubscriber<CandlestickWithIndicatorResultPB> rpcSubscriber = new RpcSubscriber<CandlestickWithIndicatorResultPB>() {
            @Override
            protected void onException(Exception e, RpcTask rpcTask) {
                super.onException(e, rpcTask);
                if (chartRPCSubscriber != null) {
                    chartRPCSubscriber.onException(e);
                }
            }

            @Override
            protected void onFail(CandlestickWithIndicatorResultPB candlestickWithIndicatorResultPB) {
                super.onFail(candlestickWithIndicatorResultPB);
                if (chartRPCSubscriber != null) {
                    // On failure the result is wrapped with the stock id, the candlestick list as
                    // returned (not copied) and the show type; rehabType stays unset. A null
                    // result is forwarded as null.
                    if (candlestickWithIndicatorResultPB != null) {
                        KLineRPCResult result = new KLineRPCResult();
                        result.id = stockId;
                        result.dataList = candlestickWithIndicatorResultPB.stockCandlestickList;
                        result.type = candlestickWithIndicatorResultPB.showType;
                        chartRPCSubscriber.onFail(result);
                    } else {
                        chartRPCSubscriber.onFail(candlestickWithIndicatorResultPB);
                    }
                }
            }

            @Override
            protected void onSuccess(CandlestickWithIndicatorResultPB candlestickWithIndicatorResultPB) {
                if (chartRPCSubscriber != null) {
                    // On success the subscriber gets a KLineRPCResult with its own ArrayList copy
                    // of the candlestick list and a rehabType taken from the response's
                    // adjustType. A null response is forwarded as null, so subscribers must accept
                    // both shapes.
                    if (candlestickWithIndicatorResultPB != null) {
                        KLineRPCResult result = new KLineRPCResult();
                        result.id = stockId;
                        result.dataList = new ArrayList<>(candlestickWithIndicatorResultPB.stockCandlestickList);
                        result.type = candlestickWithIndicatorResultPB.showType;
                        result.rehabType = candlestickWithIndicatorResultPB.adjustType;
                        chartRPCSubscriber.onSuccess(result);
                    } else {
                        chartRPCSubscriber.onSuccess(candlestickWithIndicatorResultPB);
                    }
                }
            }
        };

        // limit takes length, while endDate and period come straight from the caller. adjustType
        // carries the RehabType code or null, and requestType is fixed at 1.
        CandlestickWithIndicatorRequestPB candlestickWithIndicatorRequestPB = new CandlestickWithIndicatorRequestPB();
        candlestickWithIndicatorRequestPB.symbol = stockId;
        candlestickWithIndicatorRequestPB.limit = length;
        candlestickWithIndicatorRequestPB.period = klineType;
        candlestickWithIndicatorRequestPB.endDate = endDate;
        candlestickWithIndicatorRequestPB.requestType = 1;
        candlestickWithIndicatorRequestPB.adjustType = rehabType;

        RpcRunConfig config = new RpcRunConfig();
        config.showNetError = true;
        config.showWarn = true;
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.UNAWARE;

        // Shares the runnable with listCandlesticksWithIndicator, so both reach
        // QuotationManager.listCandlesticksWithIndicator; only the result handling above differs.
        RpcRunner.run(config, new ListCandlesticksWithIndicatorInRunnableInRunnable(), rpcSubscriber,
            candlestickWithIndicatorRequestPB);
    }

    private static class ListCandlesticksWithIndicatorInRunnableInRunnable implements
                                                                          RpcRunnable<CandlestickWithIndicatorResultPB> {

        @Override
        public CandlestickWithIndicatorResultPB execute(Object... objects) {
            // get param
            CandlestickWithIndicatorRequestPB listCandlesticksWithIndicatorRequest = (CandlestickWithIndicatorRequestPB) objects[0];
            QuotationManager quotationManager = RpcUtil.getRpcProxy(QuotationManager.class);
            return quotationManager.listCandlesticksWithIndicator(listCandlesticksWithIndicatorRequest);
        }
    }

    /**
     * Calls SecuIndividualInformationV50Manager.queryLastListByEndDateAndLimit with a
     * StockCandlestickV50RequestPB taken from objects[0].
     */
    private static class InRunnable implements RpcRunnable<StockCandlestickV50ResultPB> {

        @Override
        public StockCandlestickV50ResultPB execute(Object... objects) {
            // get param
            StockCandlestickV50RequestPB stockQuStockCandlestickRealTimeV2Request = (StockCandlestickV50RequestPB) objects[0];
            SecuIndividualInformationV50Manager secuIndividualInformationExtFacade = RpcUtil.getRpcProxy(SecuIndividualInformationV50Manager.class);
            return secuIndividualInformationExtFacade.queryLastListByEndDateAndLimit(stockQuStockCandlestickRealTimeV2Request);
        }
    }

    /**
     * Maps a candlestick adjustment code to its indicator name by comparing it with each RehabType
     * value. Null or empty input, the NO code and any unknown code all yield NONE; for example, B
     * yields FORWARD and A yields BACKWARD.
     */
    public static String getIndicatorRehabType(String rehabType) {
        if (TextUtils.isEmpty(rehabType) || TextUtils.equals(rehabType, RehabType.NO.getValue())) {
            return INDICATOR_REHAB_NO;
        } else if (TextUtils.equals(rehabType, RehabType.BEFORE.getValue())) {
            return INDICATOR_REHAB_BEFORE;
        } else if (TextUtils.equals(rehabType, RehabType.AFTER.getValue())) {
            return INDICATOR_REHAB_AFTER;
        } else {
            return INDICATOR_REHAB_NO;
        }
    }

    /**
     * Adjustment codes sent as adjustType on candlestick requests; getValue returns the code,
     * never the enum name.
     */
    public static enum RehabType {
        /** 无复权 */
        NO(""),
        /** 后复权 */
        AFTER("A"),
        /** 前复权 */
        BEFORE("B");

        private String value;

        RehabType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    /**
     * Indicator-side adjustment names; within this class, getIndicatorRehabType is the only code
     * that picks between them.
     */
    public static final String INDICATOR_REHAB_NO = "NONE";
    public static final String INDICATOR_REHAB_BEFORE = "FORWARD";
    public static final String INDICATOR_REHAB_AFTER ="BACKWARD";
}
