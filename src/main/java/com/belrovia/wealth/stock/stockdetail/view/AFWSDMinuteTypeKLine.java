/*
 * Shows a minute-period candlestick chart for one stock as a lazily built list cell, with an
 * indicator region below the prices. initLazy builds the chart and loading view, reads the
 * indicator config, and loads a disk-cached KLineDataManager on the IO executor, handing it to the
 * main-thread handler. onDisplay, onRefresh and the loading view's retry reach requestKLine,
 * either directly or through handler messages. Its RPC callbacks merge candles and indicator
 * values into the shared per-stock KLineDataManager and call refreshChart to redraw. The chosen
 * indicator is saved into the cell's operation params on pause and read back in
 * initOperationParam, and onDestroy writes a non-empty manager back to disk.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.StrKeyValuePB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.request.CandlestickWithIndicatorRequestPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.CandlestickWithIndicatorResultPB;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.belrovia.wealth.financechart.KLineChartConfig;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.formatter.ETFFormatter;
import com.belrovia.wealth.financechart.formatter.FundFormatter;
import com.belrovia.wealth.financechart.formatter.HKFormatter;
import com.belrovia.wealth.financechart.formatter.HuShenFormatter;
import com.belrovia.wealth.financechart.formatter.LOFFormatter;
import com.belrovia.wealth.financechart.formatter.USFormatter;
import com.belrovia.wealth.financechart.listener.IKLineGestureListener;
import com.belrovia.wealth.financechart.listener.IKLineVerticalTipListener;
import com.belrovia.wealth.financechart.model.biz.kline.KLineDataCacheManager;
import com.belrovia.wealth.financechart.model.biz.kline.KLineDataManager;
import com.belrovia.wealth.financechart.model.biz.kline.KLineModel;
import com.belrovia.wealth.financechart.rpc.ChartRPCSubscriber;
import com.belrovia.wealth.financechart.rpc.KLineRPC;
import com.belrovia.wealth.financechart.rpc.KLineRPCResult;
import com.belrovia.wealth.financechart.util.KLineUtil;
import com.belrovia.wealth.financechart.view.kline.KLineShowVerticalTipView;
import com.belrovia.wealth.financechart.view.kline.KLineVerticalView;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.common.Utils.ThreadHelper;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailActivity;
import com.belrovia.wealth.stock.stockdetail.StockDetailActivityHorizontal;
import com.belrovia.wealth.stock.stockdetail.model.SDStockIndicatorModel;
import com.belrovia.wealth.stock.stockdetail.model.SDStockIndicatorParamModel;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.util.DateUtil;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTypeUtil;
import com.belrovia.wealth.stock.stockdetail.util.SDInternalJumpHelper;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.transformer.cellinterface.base.BaseLazyChildCell;
import com.belrovia.wealth.transformer.core.TransformerListView.StockDetailExpandableListView;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.transformer.model.job.ExposureJob;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * List cell with one child item of one view type. It also gets the chart tip's show and end
 * callbacks to toggle a popup, and the loading view's indicator clicks to retry loading.
 */
public class AFWSDMinuteTypeKLine extends BaseLazyChildCell implements IKLineVerticalTipListener, AFModuleLoadingView.OnLoadingIndicatorClickListener {
    /**
     * Log tag; the constructor replaces it with one that matches klineType.
     */
    String logTag = "[stock_detail_trend_kline_1m]";
    private View rootView;
    KLineVerticalView klineView;
    KLineDataManager dataManager;
    /**
     * Disk cache key. The constructor appends the stock code and the period, so each stock and
     * period has its own entry. For example, code 600000 with MINUTE_5 gives
     * STOCK_KLINE600000MINUTE_5.
     */
    String cacheKey = "STOCK_KLINE";
    AFModuleLoadingView loadingView;
    /**
     * Indicator shown in the lower region. VOLUME and AMOUNT are the base types; any other name is
     * requested with its params from indicatorModels. While this holds a base type,
     * applyIndicatorName lets the server's showType replace it.
     */
    private String indicatorType = "VOLUME";
    String indicatorTitle;
    private String lastIndicatorType = "VOLUME";
    private List<SDStockIndicatorModel> indicatorModels;
    /**
     * Set at the end of initLazy. Until then onDisplay returns null and onRefresh does nothing.
     */
    private boolean initialized = false;
    StockDetailsDataBase stockData;
    private KLineShowVerticalTipView tipView;

    /** 分钟K线周期：MINUTE_1、MINUTE_5、MINUTE_15、MINUTE_30，其余按 60 分钟处理 */
    String klineType;
    /**
     * Becomes true once the cached-data message has been handled, even when the cache read failed.
     * The RPC failure paths show error state 1 only after that, so while this is false a failed
     * request with no local data leaves the loading view as it is.
     */
    boolean dataLoaded = false;
    /**
     * Lock held around this cell's disk read in initLazy and its disk write in onDestroy, so the
     * two never overlap for this instance.
     */
    AtomicInteger cacheLock = new AtomicInteger(0);
    /**
     * Indicator name that drives updateIndicatorTitle. It is filled from saved operation params,
     * or else from the data manager's showType the first time data is seen.
     */
    String restoredIndicator;
    private boolean operationParamsReady = false;
    /**
     * Set when initOperationParam restores an indicator that differs from the current one.
     * onDisplay then checks whether local data already holds it and clears the flag.
     */
    private boolean pendingRestore;
    /**
     * Taken from StockDetailActivity.stockSuspended in onCreate. When true, no requests or cache
     * loads are made and the loading view goes straight to state 3.
     */
    private boolean readOnly = false;
    StockDetailExpandableListView scrollableList;
    /**
     * Records whether this cell's long press turned off the list's scrolling, so only this cell
     * turns it back on.
     */
    boolean scrollDisabled = false;
    /**
     * Passed to the horizontal detail screen as show_index when the chart is tapped.
     */
    int showIndex;
    /**
     * Bound to the main looper, so each case runs on the UI thread whatever thread posted the
     * message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            String rehabType;
            List<StrKeyValuePB> paramList;
            switch (msg.what) {
                // Indicator-only request (reqType 2) for a custom indicator. For VOLUME or AMOUNT
                // nothing is requested here.
                case 1001:
                    if (!TextUtils.equals(indicatorType, "VOLUME")
                            && !TextUtils.equals(indicatorType, "AMOUNT")) {
                        paramList = buildIndicatorParams(indicatorType);
                        rehabType = KLineRPC.RehabType.NO.getValue();
                        requestKLine(klineType, rehabType, indicatorType, paramList, 2);
                    }
                    break;
                // Full load through requestIndicatorData; each onDisplay posts this.
                case 1002:
                    requestIndicatorData();
                    break;
                case 1003:
                    refreshChart();
                    break;
                // Result of the disk cache load. obj is the cached manager, or null when the read
                // threw and an empty message was sent. The shared cache manager decides what to
                // keep and returns the manager to use.
                case 1004:
                    KLineDataManager fromCache = (KLineDataManager) msg.obj;
                    dataManager = KLineDataCacheManager.getInstance(stockData.stockCode).updateDataManagerFromCache(klineType, fromCache);
                    LoggerFactory.getTraceLogger().debug("AFWSDMinuteTypeKLine", "MSG_CACHE_DATA, mKLineDataManager: " + dataManager + ", CACHE_KEY: " + cacheKey);
                    dataLoaded = true;
                    // Only a base indicator is replaced by the cached showType, so a restored
                    // custom indicator survives the cache load. For example, indicatorType VOLUME
                    // with cached showType AMOUNT gives indicatorType AMOUNT and the AMOUNT title
                    // on the chart.
                    if (TextUtils.equals(indicatorType, "VOLUME") || TextUtils.equals(indicatorType, "AMOUNT")) {
                        if (dataManager != null && !TextUtils.isEmpty(dataManager.showType)) {
                            indicatorType = dataManager.showType;
                        }
                        if (TextUtils.equals(dataManager.showType, "VOLUME")) {
                            indicatorTitle = "成交量";
                            klineView.setIndicatorTitle(indicatorTitle);
                        } else if (TextUtils.equals(dataManager.showType, "AMOUNT")) {
                            indicatorTitle = "成交额";
                            klineView.setIndicatorTitle(indicatorTitle);
                        }
                    }
                    // Redraws from cached data without waiting for the network.
                    refreshChart();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the cache key from the stock code and the period, and picks the log tag. Any period
     * other than the four named minute values, null included, gets the 60-minute tag. Views are
     * not created here; that waits for initLazy.
     */
    public AFWSDMinuteTypeKLine(StockDetailsDataBase stockData2, String trackParams, String minuteType, int showIndex2, StockDetailExpandableListView scrollableList2) {
        stockData = stockData2;
        klineType = minuteType;
        showIndex = showIndex2;
        scrollableList = scrollableList2;
        cacheKey += stockData.stockCode + klineType;
        if (TextUtils.equals("MINUTE_1", klineType)) {
            logTag = "[stock_detail_trend_kline_1m]";
        } else if (TextUtils.equals("MINUTE_5", klineType)) {
            logTag = "[stock_detail_trend_kline_5m]";
        } else if (TextUtils.equals("MINUTE_15", klineType)) {
            logTag = "[stock_detail_trend_kline_15m]";
        } else if (TextUtils.equals("MINUTE_30", klineType)) {
            logTag = "[stock_detail_trend_kline_30m]";
        } else {
            logTag = "[stock_detail_trend_kline_60m]";
        }
        Logger.info("AFWSDMinuteTypeKLine", logTag, trackParams);
    }

    /**
     * Lets a server-chosen base indicator replace the local one. It acts only while indicatorType,
     * or separately lastIndicatorType, is VOLUME or AMOUNT, so any other indicator is left as it
     * is. The first entry in indicatorModels, the VOLUME entry that initLazy inserts, is renamed
     * too, so lookups by name still find it. For example, VOLUME with showType AMOUNT sets
     * indicatorType and models[0].name to AMOUNT.
     */
    final void applyIndicatorName(String indicatorName) {
        if ("VOLUME".equals(indicatorType) || "AMOUNT".equals(indicatorType)) {
            indicatorType = indicatorName;
            if (indicatorModels != null && !indicatorModels.isEmpty()) {
                indicatorModels.get(0).name = indicatorName;
            }
        }
        if ("VOLUME".equals(lastIndicatorType) || "AMOUNT".equals(lastIndicatorType)) {
            lastIndicatorType = indicatorName;
            if (indicatorModels != null && !indicatorModels.isEmpty()) {
                indicatorModels.get(0).name = indicatorName;
            }
        }
    }

    /**
     * Sends one candlestick RPC and merges the answer into the shared per-stock manager. reqType
     * picks what is handled: 1 takes only candles, 2 only indicator values, and 0 both. Nothing is
     * sent when readOnly, and an empty nodeType is logged and returns. The callbacks set the
     * loading view through runOnUiThread and end in refreshChart once data exists for rehabType.
     */
    private void requestKLine(final String nodeType, final String rehabType, final String indicatorName, List<StrKeyValuePB> params, final int reqType) {
        String endTime = null;
        if (!readOnly) {
            if (TextUtils.isEmpty(nodeType)) {
                Logger.warn("AFWSDMinuteTypeKLine", logTag, "stock: " + "klineType is null");
                return;
            }
            // 没有指定结束日期，endTime 保持为 null
            if (!TextUtils.isEmpty((String) null)) {
                if (KLineUtil.isMinuteType(klineType)) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(DateUtil.parseDate((String) null, "yyyy-MM-dd HH:mm:ss", Locale.CHINA));
                    calendar.set(13, 0);
                    endTime = DateUtil.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                } else {
                    endTime = DateUtil.reformatDate("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", (String) null);
                }
            }
            // The request asks for a limit of 150 candles of the given period. endDate stays null,
            // and param is set only when params is non-null.
            KLineRPC kLineRPC = new KLineRPC();
            CandlestickWithIndicatorRequestPB requestPBuffer = new CandlestickWithIndicatorRequestPB();
            requestPBuffer.symbol = stockData.stockCode;
            requestPBuffer.limit = 150;
            requestPBuffer.period = nodeType;
            requestPBuffer.indicatorName = indicatorName;
            requestPBuffer.endDate = endTime;
            requestPBuffer.requestType = reqType;
            requestPBuffer.adjustType = rehabType;
            if (params != null) {
                requestPBuffer.param = params;
            }
            kLineRPC.listCandlesticksWithIndicator(requestPBuffer, new ChartRPCSubscriber() {
                @Override
                public final void onSuccess(Object obj) {
                    CandlestickWithIndicatorResultPB responsePBuffer = (CandlestickWithIndicatorResultPB) obj;
                    Logger.warn("AFWSDMinuteTypeKLine", logTag, "stock: kline main response");
                    // The manager is read again from the per-stock cache by nodeType, so the
                    // result lands in the manager that this cache holds for that period.
                    dataManager = KLineDataCacheManager.getInstance(stockData.stockCode).getDataManager(nodeType);
                    if (reqType == 1 || reqType == 0) {
                        boolean isLasting = false;
                        // An empty response only ends the request when there is also no local data
                        // for this adjust type. Otherwise the cached candles are kept. A null
                        // response or list only redraws them, and an empty list continues.
                        if (responsePBuffer == null || responsePBuffer.stockCandlestickList == null || responsePBuffer.stockCandlestickList.size() <= 0) {
                            Logger.d("AFWSDMinuteTypeKLine", logTag, "result is null or empty");
                            isLasting = isLocalDataEmpty(rehabType);
                            if (isLasting) {
                                ((Activity) loadingView.getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        loadingView.showState(3);
                                    }
                                });
                            }
                        }
                        if (isLasting) {
                            Logger.info("AFWSDMinuteTypeKLine", logTag, "onSuccess->reqType is KLine or KLINE_INDICATOR, K线数据为空，展示暂无数据，return");
                            return;
                        }
                        if (responsePBuffer == null || responsePBuffer.stockCandlestickList == null) {
                            refreshChart();
                            return;
                        }
                        // Stores the server's showType and lets it replace a base indicator before
                        // titles are chosen.
                        dataManager.showType = responsePBuffer.showType;
                        applyIndicatorName(dataManager.showType);
                        // restoredIndicator is defaulted here only when nothing was restored from
                        // operation params, so a saved choice wins over the server's showType.
                        if (TextUtils.isEmpty(restoredIndicator)) {
                            restoredIndicator = dataManager.showType;
                            if (TextUtils.equals(dataManager.showType, "VOLUME")) {
                                indicatorTitle = "成交量";
                                klineView.setIndicatorTitle(indicatorTitle);
                            } else if (TextUtils.equals(dataManager.showType, "AMOUNT")) {
                                indicatorTitle = "成交额";
                                klineView.setIndicatorTitle(indicatorTitle);
                            }
                        }
                        updateIndicatorTitle();
                        // Wraps a copy of the candle list with the stock id, show type and adjust
                        // type, then merges it using the minute flag derived from klineType.
                        KLineRPCResult kLineRPCResult = new KLineRPCResult();
                        kLineRPCResult.id = stockData.stockId;
                        kLineRPCResult.dataList = new ArrayList<>(responsePBuffer.stockCandlestickList);
                        kLineRPCResult.type = responsePBuffer.showType;
                        kLineRPCResult.rehabType = responsePBuffer.adjustType;
                        dataManager.addKLine(kLineRPCResult, KLineUtil.isMinuteType(klineType));
                    }
                    // Indicator values are merged for reqType 0 and 2. For an indicator-only
                    // request with no response, the lower region goes to loading state 2 and the
                    // callback returns without redrawing.
                    if (reqType == 2 || reqType == 0) {
                        if (reqType != 2 || responsePBuffer != null) {
                            // After a successful indicator response the lower region goes to state
                            // 0 before the values are merged.
                            klineView.setRegion2LoadingState(0);
                            dataManager.addIndicator(indicatorName, responsePBuffer.indicatorResult, responsePBuffer.adjustType, true);
                        } else {
                            klineView.setRegion2LoadingState(2);
                            return;
                        }
                    }
                    // Candles may still be missing after the merge. In that case the chart is not
                    // redrawn and the loading view keeps its current state.
                    if (isLocalDataEmpty(rehabType)) {
                        Logger.info("AFWSDMinuteTypeKLine", logTag, "onSuccess->K线缓存数据是空，没请求下来K线或者K线已经显示了暂无数据, return");
                        return;
                    }
                    // After a successful merge the chart is redrawn and the loading view is set to
                    // state 2 on the UI thread.
                    refreshChart();
                    ((Activity) loadingView.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            Logger.info("AFWSDMinuteTypeKLine", logTag, "onSuccess_show");
                            loadingView.showState(2);
                        }
                    });
                }

                @Override
                public void onFail(Object object) {
                    // With local data for rehabType, only an indicator-only failure changes
                    // anything: the lower region goes to state 2 and the chart is redrawn from the
                    // held data. With no local data, error state 1 is shown once the cache load
                    // has been handled.
                    if (dataManager != null && dataManager.isExist(rehabType)) {
                        if (reqType == 2) {
                            klineView.setRegion2LoadingState(2);
                            refreshChart();
                            Logger.d("AFWSDMinuteTypeKLine", logTag, "requestIndicator fail");
                        }
                    } else if (dataLoaded) {
                        ((Activity) loadingView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                Logger.info("AFWSDMinuteTypeKLine", logTag, "onSuccess_error");
                                loadingView.showState(1);
                            }
                        });
                    }
                }

                @Override
                public void onException(Exception e) {
                    // The error state is skipped whenever local data for this adjust type already
                    // exists.
                    if (dataManager == null || !dataManager.isExist(rehabType)) {
                        if (dataLoaded) {
                            ((Activity) loadingView.getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    loadingView.showState(1);
                                }
                            });
                        }
                    }
                    // Unlike onFail, an indicator-only exception marks the lower region and
                    // redraws even when no local data exists; refreshChart itself skips drawing in
                    // that case.
                    if (reqType == 2) {
                        klineView.setRegion2LoadingState(2);
                        refreshChart();
                        Logger.d("AFWSDMinuteTypeKLine", logTag, "requestIndicator exception");
                    }
                }
            });
        }
    }

    /**
     * True when there is no manager, no entry for rehabType, no model for it, or a model with no
     * points. Only a model that holds at least one point counts as data.
     */
    final boolean isLocalDataEmpty(String rehabType) {
        boolean isEmpty = false;
        if (dataManager == null) {
            Logger.d("AFWSDMinuteTypeKLine", logTag, "mKLineDataManager is null");
            isEmpty = true;
        } else if (!dataManager.isExist(rehabType)) {
            Logger.d("AFWSDMinuteTypeKLine", logTag, rehabType + ", not exist" + "mKLineDataManager is null");
            isEmpty = true;
        } else {
            KLineModel localData = dataManager.getData(rehabType);
            if (localData == null) {
                Logger.d("AFWSDMinuteTypeKLine", logTag, "localData is null");
                isEmpty = true;
            } else if (localData.pointList.size() == 0) {
                Logger.d("AFWSDMinuteTypeKLine", logTag, "localData.pointList.size() is null");
                isEmpty = true;
            }
        }
        return isEmpty;
    }

    /**
     * Turns the params of the first model named indicatorName into key/value pairs for the
     * request. Returns null when there are no models, no model with that name, or a model with no
     * params. For example, a model IND with params p1=9 and p2=3 yields [{k:p1,v:9},{k:p2,v:3}].
     */
    private List<StrKeyValuePB> buildIndicatorParams(String indicatorName) {
        if (indicatorModels != null && !indicatorModels.isEmpty()) {
            int size = indicatorModels.size();
            for (int i = 0; i < size; i++) {
                SDStockIndicatorModel model = indicatorModels.get(i);
                if (TextUtils.equals(model.name, indicatorName)) {
                    if (model.indicatorParams != null && !model.indicatorParams.isEmpty()) {
                        List<StrKeyValuePB> params = new ArrayList<>();
                        Iterator<SDStockIndicatorParamModel> it = model.indicatorParams.iterator();
                        while (it.hasNext()) {
                            SDStockIndicatorParamModel sdStockIndicatorParamModel = it.next();
                            StrKeyValuePB pb = new StrKeyValuePB();
                            pb.k = sdStockIndicatorParamModel.name;
                            pb.v = sdStockIndicatorParamModel.value;
                            params.add(pb);
                        }
                        if (!params.isEmpty()) {
                            return params;
                        }
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Chooses the full-load request. A custom indicator asks for candles and its values together
     * (reqType 0) with its params. VOLUME or AMOUNT asks for candles only (reqType 1) with no
     * indicator name. Each request uses the NO adjust type, and readOnly skips the request.
     */
    private void requestIndicatorData() {
        if (!readOnly) {
            String rehabType = KLineRPC.RehabType.NO.getValue();
            if (!TextUtils.equals(indicatorType, "VOLUME") && !TextUtils.equals(indicatorType, "AMOUNT")) {
                requestKLine(klineType, rehabType, indicatorType, buildIndicatorParams(indicatorType), 0);
            } else {
                requestKLine(klineType, KLineRPC.RehabType.NO.getValue(), null, null, 1);
            }
        }
    }

    /**
     * Sets indicatorTitle from restoredIndicator but does not push it to the chart; callers do
     * that. Base types get their fixed titles. A custom indicator gets its name plus its param
     * values in brackets: IND with values 9 and 3 gives IND(9, 3), and IND without params gives
     * IND. If no model matches, the title is left unchanged.
     */
    final void updateIndicatorTitle() {
        if (TextUtils.equals(restoredIndicator, "VOLUME")) {
            indicatorTitle = "成交量";
        } else if (TextUtils.equals(restoredIndicator, "AMOUNT")) {
            indicatorTitle = "成交额";
        } else if (indicatorModels != null) {
            Iterator<SDStockIndicatorModel> it = indicatorModels.iterator();
            while (it.hasNext()) {
                SDStockIndicatorModel model = it.next();
                if (TextUtils.equals(model.name, restoredIndicator)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(restoredIndicator);
                    if (model.indicatorParams == null || model.indicatorParams.isEmpty()) {
                        indicatorTitle = builder.toString();
                        return;
                    }
                    builder.append("(");
                    int size = model.indicatorParams.size();
                    for (int i = 0; i < size; i++) {
                        SDStockIndicatorParamModel paramModel = model.indicatorParams.get(i);
                        if (i != 0) {
                            builder.append(", ");
                        }
                        builder.append(paramModel.value);
                    }
                    builder.append(")");
                    indicatorTitle = builder.toString();
                    return;
                }
            }
        }
    }

    /**
     * Redraws only when the manager holds data for the NO adjust type and the chart exists.
     * Drawing runs on the UI thread of the chart's activity, and afterwards the loading view goes
     * to state 2.
     */
    public final void refreshChart() {
        Logger.info("AFWSDMinuteTypeKLine", logTag, "kline-load-updateData");
        if (dataManager == null || !dataManager.isExist(KLineRPC.RehabType.NO.getValue())) {
            Logger.d("AFWSDMinuteTypeKLine", logTag, "mKLineDataManager: " + dataManager);
        } else if (klineView != null) {
            Logger.info("AFWSDMinuteTypeKLine", logTag, "runOnUiThread, mKLineVerticalView: " + klineView + ", mKLineVerticalView.getContext(): " + klineView.getContext());
            ((Activity) klineView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Logger.info("AFWSDMinuteTypeKLine", logTag, "updateData enter Runnable");
                    // The row type of the model named indicatorType is passed to the chart. It
                    // stays -1 when there are no models or none has that name.
                    int indicatorRowType = -1;
                    if (!(indicatorModels == null || indicatorModels.isEmpty())) {
                        boolean isFind = false;
                        SDStockIndicatorModel sdStockIndicatorModel = null;
                        Iterator<SDStockIndicatorModel> it = indicatorModels.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            sdStockIndicatorModel = it.next();
                            if (TextUtils.equals(sdStockIndicatorModel.name, indicatorType)) {
                                isFind = true;
                                break;
                            }
                        }
                        if (isFind) {
                            indicatorRowType = sdStockIndicatorModel.indicatorRowType;
                        }
                    }
                    klineView.updateData(klineType, KLineRPC.RehabType.NO.getValue(), indicatorType, indicatorRowType, dataManager);
                    loadingView.showState(2);
                }
            });
        }
    }

    @Override
    public void doExposure(int index) {
        super.doExposure(index);
        LoggerFactory.getTraceLogger().debug("WJM_EX", mClientResourceId + ": " + index);
    }

    @Override
    public int getChildCellItemCount() {
        return 1;
    }

    @Override
    public int getChildCellType(int position) {
        return 0;
    }

    @Override
    public int getChildCellTypeCount() {
        return 1;
    }

    /**
     * Builds the cell's views the first time they are needed: chart, tip view, gesture handling,
     * formatter, layout config, loading view and indicator list. It then starts the single disk
     * cache load. initialized is set before the load is queued, so onDisplay can show the chart
     * while cached data is still being read.
     */
    @Override
    protected void initLazy() {
        Logger.info("AFWSDMinuteTypeKLine", logTag, "kline-load-initLazy");
        super.initLazy();
        rootView = LayoutInflater.from(mContext).inflate(R.layout.stockdetail_kline_view, null);
        klineView = (KLineVerticalView) rootView.findViewById(R.id.new_stockdetails_graphics_kline_canvas);
        klineView.setCrossLineDelayDismiss(true);
        tipView = new KLineShowVerticalTipView(mContext);
        // Only tap and long press do work here; the other gesture callbacks are empty.
        klineView.setOnGestureListener(new IKLineGestureListener() {
            @Override
            public final void onTouch(float x, float y, boolean isCrossLineOn) {
            }

            @Override
            public final void onClick() {
                // The click is tracked only when klineType is set. The horizontal detail screen
                // opens either way, with the stock data and showIndex.
                Map<String, String> params = SpmTrackerUtils.buildSpmParams(stockData, mTemplateTag);
                if (klineType != null) {
                    params.put("tab_name", "Kminutes");
                    SpmTracker.click(this, "SJS64.P2467.c3778.d5712", Constants.MONITOR_BIZ_CODE, params);
                }
                SDInternalJumpHelper.refreshStockDetail(mContext);
                Intent intent = new Intent(mContext, StockDetailActivityHorizontal.class);
                intent.putExtra("stock_detail_data", stockData);
                intent.putExtra("show_index", showIndex);
                mContext.startActivity(intent);
            }

            @Override
            public final void onLongPress(float x, float y, boolean isCrossLineOn) {
                // While the cross line is on, list scrolling is held off. When the cross line goes
                // off, scrolling is restored only if this cell had turned it off.
                if (isCrossLineOn) {
                    if (scrollableList != null) {
                        if (!scrollDisabled) {
                            scrollDisabled = true;
                        }
                        scrollableList.setDisableScroll(true);
                    }
                } else if (scrollableList != null && scrollDisabled) {
                    scrollDisabled = false;
                    scrollableList.setDisableScroll(false);
                }
            }

            @Override
            public final void onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            }

            @Override
            public final void disableParentScroll(boolean disable) {
            }

            @Override
            public final void onScale(float beforeScaleCount, float scaleCount) {
            }

            @Override
            public final boolean onScroll(float deltaXPx, boolean isToDirectionRight) {
                return false;
            }
        });
        // Market checks come before type checks, so a stock that matches both a market and a fund
        // type gets the market formatter. Anything unmatched falls back to HuShenFormatter.
        // Without stockData no formatter is set.
        if (stockData != null) {
            if (QuotationTypeUtil.isChinaMarket(stockData.stockMarket)) {
                klineView.setFormatter(new HuShenFormatter());
            } else if (QuotationTypeUtil.isHk(stockData.stockMarket)) {
                klineView.setFormatter(new HKFormatter(stockData.stockType));
            } else if (QuotationTypeUtil.isUsMarket(stockData.stockMarket)) {
                klineView.setFormatter(new USFormatter());
            } else if (QuotationTypeUtil.isEtf(stockData.stockType)) {
                klineView.setFormatter(new ETFFormatter());
            } else if (QuotationTypeUtil.isLof(stockData.stockType)) {
                klineView.setFormatter(new LOFFormatter());
            } else if (QuotationTypeUtil.isEu(stockData.stockType)) {
                klineView.setFormatter(new FundFormatter());
            } else {
                klineView.setFormatter(new HuShenFormatter());
            }
        }
        // Sizes are given in dp and converted to pixels. The price region has 4 rows and the
        // indicator region 1. Region 2 copies region 1's left and right panning from the config's
        // own defaults.
        KLineChartConfig kLineChartConfig = new KLineChartConfig();
        kLineChartConfig.colorDashLatestPriceLine = ContextCompat.getColor(mContext, R.color.chart_latest_price_line_day);
        kLineChartConfig.colorCrossLine = ContextCompat.getColor(getContext(), R.color.chart_cross_line_color);
        kLineChartConfig.colorFloatBoxFill = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_box_color);
        kLineChartConfig.colorFloatBoxText = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color);
        kLineChartConfig.colorCrossShandow = kLineChartConfig.colorCrossLine;
        kLineChartConfig.isNight = false;
        kLineChartConfig.solidPillar = true;
        kLineChartConfig.region1Row = 4;
        kLineChartConfig.region2Row = 1;
        kLineChartConfig.region1TopPanning = StockGraphicsUtils.dip2px(getContext(), 0.0f);
        kLineChartConfig.region2LeftPanning = kLineChartConfig.region1LeftPanning;
        kLineChartConfig.region2RightPanning = kLineChartConfig.region1RightPanning;
        kLineChartConfig.region2BottomPanning = StockGraphicsUtils.dip2px(getContext(), 0.0f);
        kLineChartConfig.leftColumnLeftPadding = StockGraphicsUtils.dip2px(getContext(), 5.0f);
        kLineChartConfig.leftColumnTopPadding = StockGraphicsUtils.dip2px(getContext(), 2.0f);
        kLineChartConfig.leftColumnBottomPadding = StockGraphicsUtils.dip2px(getContext(), 2.0f);
        kLineChartConfig.onlyShowMaxMinLeftColumn = true;
        kLineChartConfig.leftColumnHeight = StockGraphicsUtils.dip2px(getContext(), 115.0f);
        kLineChartConfig.region1OuterHeight = StockGraphicsUtils.dip2px(getContext(), 142.0f);
        kLineChartConfig.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 18.0f);
        kLineChartConfig.region1BottomTextTopPadding = StockGraphicsUtils.dip2px(getContext(), 2.0f);
        kLineChartConfig.showLatestPriceLine = true;
        klineView.setChartConfig(kLineChartConfig);
        klineView.init();
        loadingView = (AFModuleLoadingView) rootView.findViewById(R.id.important_news_loading);
        // Read-only cells show state 3 and get no retry listener. Other cells start in state 0 and
        // retry through onIndicatorClick.
        if (readOnly) {
            loadingView.showState(3);
        } else {
            loadingView.setOnLoadingIndicatorClickListener(this);
            loadingView.showState(0);
        }
        // The tip view fills its parent in both directions (-1 is MATCH_PARENT).
        tipView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // The tip view reports show and end back through onShow and onShowEnd, which toggle the
        // popup registered in onDisplay.
        tipView.setTipDisplayListener(this);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
            }
        });
        klineView.setTipListener(tipView);
        rootView.setBackgroundResource(R.color.jn_stockdetail_common_background_white_color);
        tipView.setTextColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
        loadingView.setBackgroundColor(ThemeUtils.getThemeColor(mContext, ThemeUtils.resolveThemeColorRes(mContext, R.color.jn_stockdetail_news_background_color)));
        // The indicator list comes from the KLineIndicatorConfig remote config. A VOLUME entry is
        // placed first only when parsing gave a non-empty list. With no config, indicatorModels
        // stays null, so row types fall back to -1 and custom titles are not built.
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName());
        String configInfo = configService.getConfig("KLineIndicatorConfig");
        if (!TextUtils.isEmpty(configInfo)) {
            indicatorModels = SDStockIndicatorModel.getIndicatorConfig(configInfo);
            if (indicatorModels != null && !indicatorModels.isEmpty()) {
                SDStockIndicatorModel volumeModel = new SDStockIndicatorModel();
                volumeModel.name = "VOLUME";
                indicatorModels.add(0, volumeModel);
            }
        }
        initialized = true;
        // The cache load runs on the IO executor under cacheLock. Its result always comes back as
        // message 1004: an object on success or an empty message on failure, so dataLoaded is set
        // either way.
        if (!readOnly) {
            ThreadHelper.acquireExecutor("IO").execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        Logger.info("AFWSDMinuteTypeKLine", logTag, "loadCacheOnce->start");
                        synchronized (cacheLock) {
                            // The flag is set before the disk read, so it stays true even when the
                            // read throws.
                            KLineDataCacheManager.getInstance(stockData.stockCode).getDataManager(klineType).isCacheLoaded = true;
                            KLineDataManager manager = StockDiskCacheManager.INSTANCE.get(cacheKey, KLineDataManager.class);
                            LoggerFactory.getTraceLogger().debug("AFWSDMinuteTypeKLine", "loadCacheOnce, manager: " + manager + ", CACHE_KEY: " + cacheKey);
                            Message message = Message.obtain();
                            message.what = 1004;
                            message.obj = manager;
                            handler.sendMessage(message);
                        }
                        Logger.info("AFWSDMinuteTypeKLine", logTag, "loadCacheOnce->finish");
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            Logger.d("loadCacheOnce->error", logTag, e.getMessage());
                        }
                        handler.sendEmptyMessage(1004);
                    }
                }
            });
        }
    }

    /**
     * Keeps the cell's operation params and picks up an indicator saved by restoreOperationParam
     * under rehab_state_key. A saved name that differs from the current one replaces both
     * indicator fields and sets pendingRestore for onDisplay. Marking the params ready also lets
     * onDisplay redraw at once.
     */
    @Override
    public void initOperationParam(Map<String, Intent> operationParams) {
        super.initOperationParam(operationParams);
        Logger.info("AFWSDMinuteTypeKLine", logTag, "kline-load-initOperationParam");
        mCellOperationParams = operationParams;
        operationParamsReady = true;
        dataManager = KLineDataCacheManager.getInstance(stockData.stockCode).getDataManager(klineType);
        if (mCellOperationParams != null && mCellOperationParams.containsKey("rehab_state_key")) {
            restoredIndicator = mCellOperationParams.get("rehab_state_key").getStringExtra("indicator_name");
            if (!TextUtils.isEmpty(restoredIndicator) && !TextUtils.equals(restoredIndicator, indicatorType)) {
                indicatorType = restoredIndicator;
                lastIndicatorType = indicatorType;
                pendingRestore = true;
            }
        }
    }

    /**
     * readOnly is taken only from a StockDetailActivity; any other context leaves it false. Both
     * indicator fields are reset to VOLUME.
     */
    @Override
    public void onCreate(Context context2, CellBasicInfo basicInfo, Map<String, String> map) {
        super.onCreate(context2, basicInfo, map);
        if (context2 instanceof StockDetailActivity) {
            readOnly = ((StockDetailActivity) context2).stockSuspended;
        }
        indicatorType = "VOLUME";
        lastIndicatorType = "VOLUME";
    }

    /**
     * Saves a non-empty manager to disk on the IO executor under cacheLock, then releases the
     * chart and clears the shared per-stock cache. The save task reads the dataManager field when
     * it runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataManager == null || dataManager.isEmpty()) {
            Logger.info("AFWSDMinuteTypeKLine", logTag, "mKLineDataManager is Empty");
        } else {
            ThreadHelper.acquireExecutor("IO").execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        Logger.info("AFWSDMinuteTypeKLine", logTag, "onDestroy->save data start");
                        synchronized (cacheLock) {
                            StockDiskCacheManager.INSTANCE.put(cacheKey, dataManager);
                            LoggerFactory.getTraceLogger().debug("AFWSDMinuteTypeKLine", "saveCache, mKLineDataManager: " + dataManager + ", CACHE_KEY: " + cacheKey);
                        }
                        Logger.info("AFWSDMinuteTypeKLine", logTag, "onDestroy->save data finish");
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            Logger.d("onDestroy->save data error", logTag, e.getMessage());
                        }
                    }
                }
            });
        }
        if (klineView != null) {
            klineView.uninit();
        }
        KLineDataCacheManager.clearInstance();
    }

    /**
     * Returns null until initLazy has finished; otherwise it reuses the single root view. Each
     * call reads the shared manager again, checks a pending restored indicator, defaults
     * restoredIndicator, posts a full load and registers an exposure job.
     */
    @Override
    public View onDisplay(View convertView, int position) {
        super.onDisplay(convertView, position);
        Logger.info("AFWSDMinuteTypeKLine", logTag, "kline-load-onDisplay");
        if (!initialized) {
            return null;
        }
        Logger.info("AFWSDMinuteTypeKLine", logTag, "kline-load-onDisplay2");
        View convertView2 = rootView;
        // Registers tipView as this cell's popup so onShow and onShowEnd can toggle it.
        mTransformerRefreshManager.initPopupView(mCellId, tipView);
        dataManager = KLineDataCacheManager.getInstance(stockData.stockCode).getDataManager(klineType);
        LoggerFactory.getTraceLogger().debug("AFWSDMinuteTypeKLine", "onDisplay, mKLineDataManager: " + dataManager + ", CACHE_KEY: " + cacheKey);
        applyIndicatorName(dataManager.showType);
        // A restored custom indicator needs its values. When the last local point has no entry for
        // it, an indicator-only request is posted; for example, a restored IND whose last point's
        // indicatorMap lacks IND posts 1001. The lower region shows loading state 1 for any custom
        // indicator and for any posted request.
        if (pendingRestore) {
            boolean isRequest = false;
            if (!TextUtils.equals(indicatorType, "VOLUME") && !TextUtils.equals(indicatorType, "AMOUNT")) {
                isRequest = true;
            }
            String rehabType = KLineRPC.RehabType.NO.getValue();
            KLineModel localData = dataManager.getData(rehabType);
            String restoreIndicatorName = indicatorType;
            boolean isExist = false;
            // VOLUME and AMOUNT count as present without looking at the data.
            if (!TextUtils.isEmpty(restoreIndicatorName) && (restoreIndicatorName.equals("VOLUME") || restoreIndicatorName.equals("AMOUNT"))) {
                isExist = true;
            } else if (localData != null && !localData.pointList.isEmpty() && !TextUtils.isEmpty(restoreIndicatorName)
                    && localData.pointList.get(localData.pointList.size() - 1).indicatorMap.containsKey(restoreIndicatorName)) {
                isExist = true;
            }
            // 本地数据中没有所选指标时，重新请求指标数据
            if (!isExist) {
                Message message = Message.obtain();
                message.what = 1001;
                handler.sendMessage(message);
                isRequest = true;
            }
            if (isRequest) {
                klineView.setRegion2LoadingState(1);
            }
            pendingRestore = false;
        }
        // When nothing was restored and data exists for the NO adjust type, the manager's showType
        // becomes restoredIndicator and its fixed title is set on the chart.
        if (!(!TextUtils.isEmpty(restoredIndicator) || dataManager == null || !dataManager.isExist(KLineRPC.RehabType.NO.getValue()))) {
            restoredIndicator = dataManager.showType;
            if (TextUtils.equals(dataManager.showType, "VOLUME")) {
                indicatorTitle = "成交量";
                klineView.setIndicatorTitle(indicatorTitle);
            } else if (TextUtils.equals(dataManager.showType, "AMOUNT")) {
                indicatorTitle = "成交额";
                klineView.setIndicatorTitle(indicatorTitle);
            }
        }
        updateIndicatorTitle();
        // A full load is posted on every display, even when cached data is already shown.
        Message message2 = Message.obtain();
        message2.what = 1002;
        handler.sendMessage(message2);
        if (!TextUtils.isEmpty(restoredIndicator)) {
            klineView.setIndicatorTitle(indicatorTitle);
        }
        // Redraws from held data right away only after initOperationParam has run.
        if (operationParamsReady) {
            refreshChart();
        }
        // Exposure is registered only when klineType is set. The job id is the spm id plus
        // klineType, while the exposed spm id has no period.
        final Map<String, String> trackParams = SpmTrackerUtils.createSpmParams(stockData, mTemplateTag);
        if (klineType != null) {
            trackParams.put("tab_name", "Kminutes");
            mTransformerJobManager.postExposureJob(new ExposureJob(rootView, "SJS64.P2467.c3778.d5712" + klineType, "AFWSDMinuteTypeKLine", new Runnable() {
                @Override
                public final void run() {
                    SpmTracker.expose(this, "SJS64.P2467.c3778.d5712", Constants.MONITOR_BIZ_CODE, trackParams);
                }
            }));
        }
        return convertView2;
    }

    @Override
    public void onIndicatorClick() {
        onRefresh();
    }

    /**
     * Saves the indicator into operation params only for the selected cell.
     */
    @Override
    public void onPause() {
        if (isSelected()) {
            restoreOperationParam(null, null);
        }
    }

    /**
     * The loading view's retry reaches this through onIndicatorClick, and it does nothing before
     * initLazy.
     */
    @Override
    public void onRefresh() {
        if (initialized) {
            requestIndicatorData();
        }
    }

    /**
     * Any tip display shows this cell's popup; the tip strings are not used here.
     */
    @Override
    public void onShow(String direction, String indicatorStr1, String indicatorStr2, String indicatorStr3, String indicatorColor1, String indicatorColor2, String indicatorColor3, String timeString, String priceString) {
        mTransformerRefreshManager.showPopupView(mCellId);
    }

    @Override
    public void onShowEnd() {
        mTransformerRefreshManager.hidePopupView(mCellId);
    }

    /**
     * Both arguments are ignored. Writes the current indicator and the shared rehab selection into
     * a new intent under rehab_state_key, replacing any earlier one, and initOperationParam reads
     * it back. Nothing is saved until mCellOperationParams has been set.
     */
    @Override
    public void restoreOperationParam(String operationString, Intent extra) {
        if (mCellOperationParams != null) {
            try {
                Intent intent = new Intent();
                intent.putExtra("rehab_state", AFWStockDetailKLineView.rehabSelected);
                intent.putExtra("indicator_name", indicatorType);
                Logger.info("AFWSDMinuteTypeKLine", logTag, "indicator-tag-save: " + indicatorType + ", mKLineType: " + klineType + ", sRehabSelected: " + AFWStockDetailKLineView.rehabSelected);
                if (mCellOperationParams.containsKey("rehab_state_key")) {
                    try {
                        mCellOperationParams.remove("rehab_state_key");
                    } catch (Exception e) {
                        Logger.warn("AFWSDMinuteTypeKLine", logTag, e.toString());
                    }
                }
                mCellOperationParams.put("rehab_state_key", intent);
            } catch (Exception e2) {
                Logger.warn("AFWSDMinuteTypeKLine", logTag, e2.toString());
            }
        }
    }
}
