/*
 * A list cell that shows a K-line chart for one stock and one period, with an indicator sub-chart
 * (region 2) and a price-adjustment (rehab) selector. Its views are built on the first selection.
 * It then reads a disk-cached data manager on an IO thread and hands it to a main-looper handler,
 * and it requests fresh candles and indicators over RPC. Both paths end in updateChart, which
 * redraws on the UI thread. The shared state is the per-stock KLineDataManager, currentIndicator
 * and the static rehabSelected, which is saved into the cell's operation params on pause and
 * restored by initOperationParam when the cell is rebuilt.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.belrovia.wealth.stock.stockdetail.model.SDStockIndicatorModel;
import com.belrovia.wealth.stock.stockdetail.model.SDStockIndicatorParamModel;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.util.DateUtil;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTypeUtil;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.core.TransformerListView.StockDetailExpandableListView;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.transformer.model.job.ExposureJob;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AFWStockDetailKLineView extends BaseChildCell implements IKLineVerticalTipListener, AFModuleLoadingView.OnLoadingIndicatorClickListener {
    /**
     * Dialog labels indexed by rehabSelected; index 0 maps to the BEFORE adjust type in
     * getRehabType and index 1 to NO.
     */
    static final String[] rehabNames = {"前复权", "不复权"};
    /**
     * Static, so every instance and the landscape screen opened by the gesture listener see one
     * value; onCreate resets it to 0 and initOperationParam may overwrite it from a saved intent.
     */
    public static int rehabSelected = 0;
    private LinearLayout buttonContainer;
    private View contentView;
    private boolean initialized = false;
    private boolean notListed = false;
    /**
     * Set when initOperationParam restores an indicator other than the current one; onDisplay
     * consumes it once to check whether that indicator's data must be requested.
     */
    private boolean pendingRestore;
    /**
     * Parsed from the KLineIndicatorConfig config value in isSelect, with a VOLUME entry inserted
     * at index 0 that switchIndicator renames to the server's showType.
     */
    private List<SDStockIndicatorModel> indicatorModels;
    private KLineShowVerticalTipView tipView; // 图表浮层
    /**
     * Follows the same rule as currentIndicator in switchIndicator: a VOLUME or AMOUNT value is
     * replaced by the server's showType.
     */
    private String defaultIndicator = "VOLUME";
    /**
     * Written by the gesture listener to remember that it turned list scrolling off during a long
     * press.
     */
    boolean scrollDisabled = false;
    KLineVerticalView klineVerticalView; // kline图表
    /**
     * Holds the radio choice while the rehab dialog is open; it is copied to rehabSelected only
     * when the positive button is pressed.
     */
    int dialogSelection = 0;
    Button rehabButton;
    AFModuleLoadingView loadingView;
    String selectedIndicator; // 最后一次选中的指标
    /**
     * Indicator drawn in region 2. VOLUME and AMOUNT arrive with the candle data itself; any other
     * name needs an indicator request (requestType 0 or 2) with its configured params.
     */
    String currentIndicator = "VOLUME";
    /**
     * Rehab value last applied; onDisplay and the dialog compare it with rehabSelected to decide
     * whether a reload is needed.
     */
    int lastRehab = 0;
    KLineDataManager dataManager;
    String indicatorTitle;
    String klineTag = "[stock_detail_trend_kline_day]";
    StockDetailsDataBase stockData;
    StockDetailExpandableListView listView;
    String klineType;
    /**
     * Prefix of the disk cache key; the constructor appends stock code and kline type, so code ABC
     * with DAY gives STOCK_KLINEABCDAY.
     */
    String cacheKey = "STOCK_KLINE";
    int showIndex;
    private boolean paramsReady = false;
    /**
     * Set by the 1004 message. The RPC failure callbacks show the loading view's failure state
     * only after this is set, so a failure that arrives before the cache step leaves the loading
     * state as it is.
     */
    boolean cacheApplied = false;
    /**
     * Serves only as the monitor that keeps the cache read in isSelect and the cache write in
     * onDestroy from overlapping.
     */
    AtomicInteger cacheLock = new AtomicInteger(0);
    /**
     * Main-looper handler that moves work onto the UI thread: 1002 refreshes candles and
     * indicator, 1003 redraws, 1004 applies the disk-cache result, and 1001 requests only the
     * current indicator.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 1002:
                    AFWStockDetailKLineView.this.refreshData();
                    return;
                case 1003:
                    AFWStockDetailKLineView.this.updateChart();
                    return;
                case 1004:
                    // Merges the cached manager into the shared manager for this period and keeps
                    // what the cache manager returns; obj is null when the IO task failed and sent
                    // an empty 1004.
                    AFWStockDetailKLineView.this.dataManager = KLineDataCacheManager.getInstance(AFWStockDetailKLineView.this.stockData.stockCode).updateDataManagerFromCache(AFWStockDetailKLineView.this.klineType, (KLineDataManager) message.obj);
                    AFWStockDetailKLineView.this.cacheApplied = true;
                    LoggerFactory.getTraceLogger().debug("AFWStockDetailKLineView", "MSG_CACHE_DATA, mKLineDataManager: " + AFWStockDetailKLineView.this.dataManager + ", CACHE_KEY: " + AFWStockDetailKLineView.this.cacheKey);
                    // Only a VOLUME or AMOUNT indicator follows the cached showType; a restored
                    // custom indicator is kept as it is.
                    if (TextUtils.equals(AFWStockDetailKLineView.this.currentIndicator, "VOLUME") || TextUtils.equals(AFWStockDetailKLineView.this.currentIndicator, "AMOUNT")) {
                        if (AFWStockDetailKLineView.this.dataManager != null && !TextUtils.isEmpty(AFWStockDetailKLineView.this.dataManager.showType))
                            AFWStockDetailKLineView.this.currentIndicator = AFWStockDetailKLineView.this.dataManager.showType;
                        // VOLUME and AMOUNT get the fixed titles 成交量 and 成交额; any other show type
                        // leaves the current title unchanged.
                        if (TextUtils.equals(AFWStockDetailKLineView.this.dataManager.showType, "VOLUME")) {
                            AFWStockDetailKLineView.this.indicatorTitle = "成交量";
                            AFWStockDetailKLineView.this.klineVerticalView.setIndicatorTitle(AFWStockDetailKLineView.this.indicatorTitle);
                        } else if (TextUtils.equals(AFWStockDetailKLineView.this.dataManager.showType, "AMOUNT")){
                            AFWStockDetailKLineView.this.indicatorTitle = "成交额";
                            AFWStockDetailKLineView.this.klineVerticalView.setIndicatorTitle(AFWStockDetailKLineView.this.indicatorTitle);
                        }
                    }
                    AFWStockDetailKLineView.this.updateChart();
                    return;
                case 1001:
                    // VOLUME and AMOUNT come with the candle response, so no separate indicator
                    // request is made for them.
                    if (TextUtils.equals(AFWStockDetailKLineView.this.currentIndicator, "VOLUME") || TextUtils.equals(AFWStockDetailKLineView.this.currentIndicator, "AMOUNT"))
                        return;
                    String rehab = AFWStockDetailKLineView.getRehabType(AFWStockDetailKLineView.rehabSelected);
                    List params = AFWStockDetailKLineView.this.buildIndicatorParams(AFWStockDetailKLineView.this.currentIndicator);
                    // requestType 2 asks for the indicator alone; its result is handled only by
                    // the indicator branch of onSuccess.
                    AFWStockDetailKLineView.this.requestCandlesticks(AFWStockDetailKLineView.this.klineType, rehab, AFWStockDetailKLineView.this.currentIndicator, params, 2);
                    return;
            }
        }
    };

    /**
     * Builds the cache key and log tag from the period; any klineType other than WEEK or MONTH,
     * including null, gets the day tag.
     */
    public AFWStockDetailKLineView(StockDetailsDataBase stockData, String logMessage, String klineType, int showIndex, StockDetailExpandableListView listView) {
        this.stockData = stockData;
        this.klineType = klineType;
        this.showIndex = showIndex;
        this.listView = listView;
        this.cacheKey += this.stockData.stockCode + this.klineType;
        if (TextUtils.equals("WEEK", this.klineType)) {
            this.klineTag = "[stock_detail_trend_kline_week]";
        } else if (TextUtils.equals("MONTH", this.klineType)) {
            this.klineTag = "[stock_detail_trend_kline_month]";
        } else {
            this.klineTag = "[stock_detail_trend_kline_day]";
        }
        Logger.info("AFWStockDetailKLineView", this.klineTag, logMessage);
    }


    /**
     * Turns the configured parameters of the named indicator into key/value request params. Only
     * the first model with that name is used, and null is returned when no models are loaded, the
     * name is not found, or the matching model has no parameters, so callers must accept null.
     */
    private List<StrKeyValuePB> buildIndicatorParams(String indicatorName) {
        if (this.indicatorModels != null && (!this.indicatorModels.isEmpty())) {
            Iterator iterator = this.indicatorModels.iterator();
            while (true) {
                if (!iterator.hasNext())
                    return null;
                SDStockIndicatorModel indicatorModel = (SDStockIndicatorModel)iterator.next();
                if (TextUtils.equals(indicatorModel.name, indicatorName)) {
                    if (indicatorModel.indicatorParams != null && (!indicatorModel.indicatorParams.isEmpty())) {
                        ArrayList arrayList = new ArrayList();
                        iterator = indicatorModel.indicatorParams.iterator();
                        while (iterator.hasNext()) {
                            SDStockIndicatorParamModel indicatorParamModel = (SDStockIndicatorParamModel)iterator.next();
                            StrKeyValuePB strKeyValuePB = new StrKeyValuePB();
                            strKeyValuePB.k = indicatorParamModel.name;
                            strKeyValuePB.v = indicatorParamModel.value;
                            arrayList.add(strKeyValuePB);
                        }
                        if (!arrayList.isEmpty())
                            return (List)arrayList;
                    }
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Sends one candlestick-with-indicator RPC. requestType 1 fetches candles only, 2 fetches the
     * indicator only, and 0 fetches both. The callbacks store the results in the shared data
     * manager and redraw. Nothing is sent when the stock is not listed or period is empty.
     */
    private void requestCandlesticks(final String period, final String adjustType, final String indicatorName, List<StrKeyValuePB> params, final int requestType ) {
        if (this.notListed) {
            Logger.debug("AFWStockDetailKLineView", this.klineTag, "not listed, return");
            return;
        }

        if (TextUtils.isEmpty(period)) {
            Logger.debug("AFWStockDetailKLineView", this.klineTag, "stock: klineType is null");
            return;
        }

        String endDate = null;
        if (!TextUtils.isEmpty(null))
            endDate = DateUtil.reformatDate("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", null);

        KLineRPC kLineRPC = new KLineRPC();
        CandlestickWithIndicatorRequestPB candlestickWithIndicatorRequestPB = new CandlestickWithIndicatorRequestPB();
        candlestickWithIndicatorRequestPB.symbol = this.stockData.stockCode;
        // Each request asks for 150 points for the symbol, period and adjust type.
        candlestickWithIndicatorRequestPB.limit = 150;
        candlestickWithIndicatorRequestPB.period = period;
        candlestickWithIndicatorRequestPB.indicatorName = indicatorName;
        candlestickWithIndicatorRequestPB.endDate = endDate;
        candlestickWithIndicatorRequestPB.requestType = requestType;
        candlestickWithIndicatorRequestPB.adjustType = adjustType;

        if (params != null)
            candlestickWithIndicatorRequestPB.param = params;

        kLineRPC.listCandlesticksWithIndicator(candlestickWithIndicatorRequestPB, new ChartRPCSubscriber() {
            @Override
            public final void onException(Exception exception) {
                // When data for this adjust type is already stored, a failure matters only for an
                // indicator-only request, which sets region 2 to state 2 and redraws the candles
                // that exist. With no stored data, the failure state is shown only once cache has
                // been applied.
                if (AFWStockDetailKLineView.this.dataManager != null && AFWStockDetailKLineView.this.dataManager.isExist(adjustType)) {
                    if (requestType == 2) {
                        AFWStockDetailKLineView.this.klineVerticalView.setRegion2LoadingState(2);
                        AFWStockDetailKLineView.this.updateChart();
                        Logger.error("AFWStockDetailKLineView", AFWStockDetailKLineView.this.klineTag, "requestIndicator exception");
                    }
                } else if (AFWStockDetailKLineView.this.cacheApplied) {
                    // The loading view is changed from the RPC callback by posting to its
                    // activity's UI thread.
                    AFWStockDetailKLineView.this.rehabButton.setVisibility(4);
                    ((Activity)AFWStockDetailKLineView.this.loadingView.getContext()).runOnUiThread(new Runnable() {
                        public final void run() {
                            AFWStockDetailKLineView.this.loadingView.showState(1);
                        }
                    });
                }
            }

            @Override
            public final void onFail(Object result) {
                if (AFWStockDetailKLineView.this.dataManager != null && AFWStockDetailKLineView.this.dataManager.isExist(adjustType)) {
                    if (requestType == 2) {
                        AFWStockDetailKLineView.this.klineVerticalView.setRegion2LoadingState(2);
                        AFWStockDetailKLineView.this.updateChart();
                        Logger.error("AFWStockDetailKLineView", AFWStockDetailKLineView.this.klineTag, "requestIndicator fail");
                    }
                } else if (AFWStockDetailKLineView.this.cacheApplied) {
                    AFWStockDetailKLineView.this.rehabButton.setVisibility(4);
                    ((Activity)AFWStockDetailKLineView.this.loadingView.getContext()).runOnUiThread(new Runnable() {
                        public final void run() {
                            Logger.info("AFWStockDetailKLineView", AFWStockDetailKLineView.this.klineTag, "onSuccess_error");
                            AFWStockDetailKLineView.this.loadingView.showState(1);
                        }
                    });
                }
            }

            @Override
            public final void onSuccess(Object result) {
                CandlestickWithIndicatorResultPB candlestickWithIndicatorResultPB = (CandlestickWithIndicatorResultPB)result;
                Logger.debug("AFWStockDetailKLineView", AFWStockDetailKLineView.this.klineTag, "stock: kline main response");
                // Rebinds to the shared manager for the requested period, so the results land in
                // the same object that the cache step and updateChart read.
                AFWStockDetailKLineView.this.dataManager = KLineDataCacheManager.getInstance(AFWStockDetailKLineView.this.stockData.stockCode).getDataManager(period);
                if (requestType == 1 || requestType == 0) {
                    boolean notLocalData = false;
                    // Null or empty candles show the empty state (3) only when nothing is stored
                    // for this adjust type. Otherwise a null list just redraws the stored data,
                    // while an empty list falls through and is added.
                    if (candlestickWithIndicatorResultPB == null || candlestickWithIndicatorResultPB.stockCandlestickList == null || candlestickWithIndicatorResultPB.stockCandlestickList.size() <= 0) {
                        Logger.error("AFWStockDetailKLineView", AFWStockDetailKLineView.this.klineTag, "result is null or empty");
                        notLocalData = isLocalDataMissing(adjustType);
                        if (notLocalData)
                            ((Activity) AFWStockDetailKLineView.this.loadingView.getContext()).runOnUiThread(new Runnable() {
                                public final void run() {
                                    AFWStockDetailKLineView.this.loadingView.showState(3);
                                }
                            });
                    }

                    if (notLocalData) {
                        Logger.info("AFWStockDetailKLineView", AFWStockDetailKLineView.this.klineTag, "onSuccess->reqType is KLine or KLINE_INDICATOR, K线数据为空，展示暂无数据，return");
                        return;
                    }
                    if (candlestickWithIndicatorResultPB == null || candlestickWithIndicatorResultPB.stockCandlestickList == null) {
                        AFWStockDetailKLineView.this.updateChart();
                        return;
                    }

                    // The response's showType is stored on the manager, and through
                    // switchIndicator it replaces a VOLUME or AMOUNT current indicator.
                    AFWStockDetailKLineView.this.dataManager.showType = candlestickWithIndicatorResultPB.showType;
                    switchIndicator(AFWStockDetailKLineView.this.dataManager.showType);
                    // The rehab button becomes visible only for China-market stocks whose type
                    // passes isEs.
                    if (QuotationTypeUtil.isChinaMarket(AFWStockDetailKLineView.this.stockData.stockMarket) && QuotationTypeUtil.isEs(AFWStockDetailKLineView.this.stockData.stockType))
                        AFWStockDetailKLineView.this.rehabButton.setVisibility(0);

                    // When nothing was restored or chosen yet, the first candle response decides
                    // the selected indicator and its title.
                    if (TextUtils.isEmpty(AFWStockDetailKLineView.this.selectedIndicator )) {
                        AFWStockDetailKLineView.this.selectedIndicator = AFWStockDetailKLineView.this.dataManager.showType;
                        if (TextUtils.equals(AFWStockDetailKLineView.this.dataManager.showType, "VOLUME")) {
                            AFWStockDetailKLineView.this.indicatorTitle = "成交量";
                            AFWStockDetailKLineView.this.klineVerticalView.setIndicatorTitle(AFWStockDetailKLineView.this.indicatorTitle);
                        } else if (TextUtils.equals(AFWStockDetailKLineView.this.dataManager.showType, "AMOUNT")){
                            AFWStockDetailKLineView.this.indicatorTitle = "成交额";
                            AFWStockDetailKLineView.this.klineVerticalView.setIndicatorTitle(AFWStockDetailKLineView.this.indicatorTitle);
                        }
                    }
                    AFWStockDetailKLineView.this.updateIndicatorTitle();
                    KLineRPCResult kLineRPCResult = new KLineRPCResult();
                    kLineRPCResult.id = AFWStockDetailKLineView.this.stockData.stockId;
                    // addKLine receives a new list holding the response's candles, the response's
                    // show and adjust types, and whether klineType is a minute period.
                    kLineRPCResult.dataList = new ArrayList(candlestickWithIndicatorResultPB.stockCandlestickList);
                    kLineRPCResult.type = candlestickWithIndicatorResultPB.showType;
                    kLineRPCResult.rehabType = candlestickWithIndicatorResultPB.adjustType;
                    AFWStockDetailKLineView.this.dataManager.addKLine(kLineRPCResult, KLineUtil.isMinuteType(AFWStockDetailKLineView.this.klineType));
                }

                // With requestType 0 the candle branch above runs first, so one response fills
                // both candles and indicator.
                if (requestType == 2 || requestType == 0) {
                    // Only an indicator-only request can get here with a null result, because for
                    // requestType 0 the candle branch already returned on null.
                    if (requestType == 2 && candlestickWithIndicatorResultPB == null) {
                        AFWStockDetailKLineView.this.klineVerticalView.setRegion2LoadingState(2);
                        return;
                    }
                    AFWStockDetailKLineView.this.klineVerticalView.setRegion2LoadingState(0);
                    // Region 2 is set back to state 0 before the indicator result is stored under
                    // its name and adjust type.
                    AFWStockDetailKLineView.this.dataManager.addIndicator(indicatorName, candlestickWithIndicatorResultPB.indicatorResult, candlestickWithIndicatorResultPB.adjustType);
                }

                // No redraw and no shown state while the manager still has no points for this
                // adjust type, for example when an indicator-only response arrives before any
                // candles.
                if (isLocalDataMissing(adjustType)) {
                    Logger.info("AFWStockDetailKLineView", AFWStockDetailKLineView.this.klineTag, "onSuccess->K线缓存数据是空，没请求下来K线或者K线已经显示了暂无数据, return");
                    return;
                }

                AFWStockDetailKLineView.this.updateChart();
                ((Activity)AFWStockDetailKLineView.this.loadingView.getContext()).runOnUiThread(new Runnable() {
                    public final void run() {
                        Logger.info("AFWStockDetailKLineView", AFWStockDetailKLineView.this.klineTag, "onSuccess_show");
                        AFWStockDetailKLineView.this.loadingView.showState(2);
                    }
                });
            }
        });
    }

    /**
     * 0 maps to BEFORE; any other value, including 1, maps to NO.
     */
    private static String getRehabType(int rehab) {
        return (rehab == 0) ? KLineRPC.RehabType.BEFORE.getValue() : KLineRPC.RehabType.NO.getValue();
    }

    /**
     * VOLUME and AMOUNT count as present because they come with the candles. Other indicators are
     * looked up only in the last point's indicatorMap, so a model whose latest point lacks the key
     * counts as missing, and an empty name returns false.
     */
    static boolean hasIndicatorData(KLineModel kLineModel, String indicator) {
        if (TextUtils.isEmpty(indicator))
            return false;
        if (indicator.equals("VOLUME") || indicator.equals("AMOUNT"))
            return true;
        if (kLineModel != null && !kLineModel.pointList.isEmpty() && (!TextUtils.isEmpty(indicator)))
            return kLineModel.pointList.get(kLineModel.pointList.size() - 1).indicatorMap.containsKey(indicator);
        return false;
    }

    /**
     * Returns true and logs the reason when there is no manager, no data for the adjust type, a
     * null model, or a model with zero points.
     */
    private boolean isLocalDataMissing(String rehabType) {
        if (this.dataManager == null) {
            Logger.error("AFWStockDetailKLineView", this.klineTag, "mKLineDataManager is null");
            return true;
        }
        if (!this.dataManager.isExist(rehabType)) {
            Logger.error("AFWStockDetailKLineView", this.klineTag, rehabType + ", not existmKLineDataManager is null");
            return true;
        }
        KLineModel kLineModel = this.dataManager.getData(rehabType);
        if (kLineModel == null) {
            Logger.error("AFWStockDetailKLineView", this.klineTag, "localData is null");
            return true;
        }
        if (kLineModel.pointList.size() == 0) {
            Logger.error("AFWStockDetailKLineView", this.klineTag, "localData.pointList.size() is null");
            return true;
        }
        return false;
    }

    /**
     * Chooses the request from currentIndicator: candles only (1) with no indicator for VOLUME or
     * AMOUNT, otherwise candles plus indicator (0) with that indicator's configured params.
     */
    final void refreshData() {
        String rehabType = getRehabType(rehabSelected);
        if (TextUtils.equals(this.currentIndicator, "VOLUME") || TextUtils.equals(this.currentIndicator, "AMOUNT")) {
            // 只需请求K线部分
            String rehab = getRehabType(rehabSelected);
            requestCandlesticks(this.klineType, rehab, null, null, 1);
        } else {
            // 请求K线和指标部分
            List params = buildIndicatorParams(this.currentIndicator);
            requestCandlesticks(this.klineType, rehabType, this.currentIndicator, params, 0);
        }
    }

    /**
     * Replaces a VOLUME or AMOUNT placeholder with the server's showType in currentIndicator and
     * defaultIndicator, renaming the first indicator model to match, and leaves a custom indicator
     * alone. For example currentIndicator VOLUME with showType AMOUNT gives currentIndicator
     * AMOUNT and model 0 named AMOUNT.
     */
    final void switchIndicator(String showType) {
        if (("VOLUME".equals(this.currentIndicator)) || ("AMOUNT".equals(this.currentIndicator))) {
            this.currentIndicator = showType;
            if (this.indicatorModels != null && !this.indicatorModels.isEmpty()) {
                this.indicatorModels.get(0).name = showType;
            }
        }
        if ("VOLUME".equals(this.defaultIndicator) || "AMOUNT".equals(this.defaultIndicator)) {
            this.defaultIndicator = showType;
            if (this.indicatorModels != null && !this.indicatorModels.isEmpty()) {
                this.indicatorModels.get(0).name = showType;
            }
        }
    }

    /**
     * Builds the title from selectedIndicator: fixed labels for VOLUME and AMOUNT, otherwise the
     * name followed by its parameter values. For example MACD with values 12, 26 and 9 gives
     * MACD(12, 26, 9). An unknown name or a null model list leaves the previous title.
     */
    final void updateIndicatorTitle() {
        if (TextUtils.equals(this.selectedIndicator, "VOLUME")) {
            this.indicatorTitle = "成交量";
        } else if (TextUtils.equals(this.selectedIndicator, "AMOUNT")) {
            this.indicatorTitle = "成交额";
        } else if (this.indicatorModels != null) {
            Iterator iterator = this.indicatorModels.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    return;
                }
                SDStockIndicatorModel indicatorModel = (SDStockIndicatorModel) iterator.next();
                if (TextUtils.equals(indicatorModel.name, this.selectedIndicator)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(this.selectedIndicator);
                    if (indicatorModel.indicatorParams == null || indicatorModel.indicatorParams.isEmpty()) {
                        this.indicatorTitle = stringBuilder.toString();
                        return;
                    }
                    stringBuilder.append("(");
                    int i = 0;
                    int paramSize = indicatorModel.indicatorParams.size();
                    while (i < paramSize) {
                        SDStockIndicatorParamModel indicatorParamModel = indicatorModel.indicatorParams.get(i);
                        if (i != 0) {
                            stringBuilder.append(", ");
                        }
                        stringBuilder.append(indicatorParamModel.value);
                        i++;
                    }
                    stringBuilder.append(")");
                    this.indicatorTitle = stringBuilder.toString();
                    return;
                }
            }
        }
    }

    /**
     * Redraws only when the manager holds data for the current rehab type. The view update is
     * posted to the activity's UI thread, so RPC and handler code can call this, and it is skipped
     * while the chart view is not built.
     */
    public final void updateChart() {
        Logger.info("AFWStockDetailKLineView", this.klineTag, "kline-load-updateData");
        String rehabType = getRehabType(rehabSelected);
        if (this.dataManager == null || !this.dataManager.isExist(rehabType)) {
            Logger.error("AFWStockDetailKLineView", this.klineTag, "mKLineDataManager: " + this.dataManager);
            return;
        }
        if (this.klineVerticalView != null) {
            Logger.info("AFWStockDetailKLineView", this.klineTag, "runOnUiThread, mKLineVerticalView: " + this.klineVerticalView + ", mKLineVerticalView.getContext(): " + this.klineVerticalView.getContext());
            ((Activity) this.klineVerticalView.getContext()).runOnUiThread(new Runnable() {
                public final void run() {
                    Logger.info("AFWStockDetailKLineView", AFWStockDetailKLineView.this.klineTag, "updateData enter Runnable");
                    // -1 is passed when no model matches currentIndicator, for example when no
                    // indicator config was loaded.
                    int curIndicatorRowType = -1;
                    if (AFWStockDetailKLineView.this.indicatorModels != null && !AFWStockDetailKLineView.this.indicatorModels.isEmpty()) {
                        Iterator iterator = AFWStockDetailKLineView.this.indicatorModels.iterator();
                        while (true) {
                            if (!iterator.hasNext())
                                break;
                            SDStockIndicatorModel indicatorModel = (SDStockIndicatorModel) iterator.next();
                            if (TextUtils.equals(indicatorModel.name, AFWStockDetailKLineView.this.currentIndicator)) {
                                curIndicatorRowType = indicatorModel.indicatorRowType;
                                break;
                            }
                        }
                    }
                    AFWStockDetailKLineView.this.klineVerticalView.updateData(AFWStockDetailKLineView.this.klineType, AFWStockDetailKLineView.rehabSelected == 0 ? KLineRPC.RehabType.BEFORE.getValue() : KLineRPC.RehabType.NO.getValue(), AFWStockDetailKLineView.this.currentIndicator, curIndicatorRowType, AFWStockDetailKLineView.this.dataManager);
                    // State 2 is the shown state; a successful draw replaces any loading or
                    // failure state.
                    AFWStockDetailKLineView.this.loadingView.showState(2);
                }
            });
        }
    }

    @Override
    public void doExposure(int position) {
        super.doExposure(position);
        LoggerFactory.getTraceLogger().debug("WJM_EX", this.mClientResourceId + ": " + position);
    }

    @Override
    public int getChildCellItemCount() {
        // The whole chart lives in a single child row of one type.
        return 1;
    }

    @Override
    public int getChildCellType(int childPosition) {
        return 0;
    }

    @Override
    public int getChildCellTypeCount() {
        return 1;
    }

    /**
     * Receives the cell's saved operation params. A saved intent under rehab_state_key restores
     * the static rehab choice and, when it names an indicator other than the current one, makes
     * that indicator current and flags pendingRestore for onDisplay. paramsReady set here is what
     * lets onDisplay redraw.
     */
    @Override
    public void initOperationParam(Map<String, Intent> maps) {
        super.initOperationParam(maps);
        Logger.info("AFWStockDetailKLineView", this.klineTag, "kline-load-initOperationParam");
        this.mCellOperationParams = maps;
        this.paramsReady = true;
        // Binds to the manager shared for this stock and period.
        this.dataManager = KLineDataCacheManager.getInstance(this.stockData.stockCode).getDataManager(this.klineType);
        if (this.mCellOperationParams != null && this.mCellOperationParams.containsKey("rehab_state_key")) {
            Intent intent = maps.get("rehab_state_key");
            // A missing extra falls back to 0, the BEFORE adjustment.
            rehabSelected = intent.getIntExtra("rehab_state", 0);
            this.selectedIndicator = intent.getStringExtra("indicator_name");
            // 只有非默认值的时候，和最后选中指标，才认为有效
            if (!TextUtils.isEmpty(selectedIndicator) && !TextUtils.equals(selectedIndicator, currentIndicator)) {
                currentIndicator = selectedIndicator;
                defaultIndicator = currentIndicator;
                pendingRestore = true;
            }
            // lastRehab is synced so onDisplay does not treat the restored value as a user change.
            lastRehab = rehabSelected;
        }
    }

    /**
     * Builds the views on the first selection only; later calls just log. Views, listeners and the
     * indicator config are set up first, then initialized is set, and only then is the cache load
     * queued, so the 1004 message finds klineVerticalView and the models ready.
     */
    @Override
    public void isSelect(boolean isSelect) {
        Logger.info("AFWStockDetailKLineView", this.klineTag, "kline-load-isSelect");
        super.isSelect(isSelect);
        Logger.debug("AFWStockDetailKLineView", this.klineTag, "KLine " + this.klineType + (isSelect ? "is" : "isn't") + "selected");
        if (isSelect && !this.initialized) {
            this.contentView = LayoutInflater.from(this.mContext).inflate(R.layout.stockdetail_kline_view, null);
            this.buttonContainer = (LinearLayout) LayoutInflater.from(this.mContext).inflate(R.layout.stockdetail_button_view, null);
            this.klineVerticalView = (KLineVerticalView) this.contentView.findViewById(R.id.new_stockdetails_graphics_kline_canvas);
            this.klineVerticalView.setCrossLineDelayDismiss(true);
            this.tipView = new KLineShowVerticalTipView(this.mContext);
            this.rehabButton = (Button) this.buttonContainer.findViewById(R.id.rehab_button);
            this.rehabButton.setPadding(0, 0, StockGraphicsUtils.dip2px(getContext(), 3.0F), 0);
            this.rehabButton.setCompoundDrawablePadding(-StockGraphicsUtils.dip2px(getContext(), 3.0F));
            this.klineVerticalView.setOnGestureListener(new AFWStockDetailKLineView$GestureListener(this));
            // The formatter is chosen by market first (China, HK, US), then by type (ETF, LOF,
            // isEu), with the China formatter as the fallback; a null stockData sets no formatter.
            if (this.stockData != null) {
                if (QuotationTypeUtil.isChinaMarket(this.stockData.stockMarket)) {
                    this.klineVerticalView.setFormatter(new HuShenFormatter());
                } else if (QuotationTypeUtil.isHk(this.stockData.stockMarket)) {
                    this.klineVerticalView.setFormatter(new HKFormatter(this.stockData.stockType));
                } else if (QuotationTypeUtil.isUsMarket(this.stockData.stockMarket)) {
                    this.klineVerticalView.setFormatter(new USFormatter());
                } else if (QuotationTypeUtil.isEtf(this.stockData.stockType)) {
                    this.klineVerticalView.setFormatter(new ETFFormatter());
                } else if (QuotationTypeUtil.isLof(this.stockData.stockType)) {
                    this.klineVerticalView.setFormatter(new LOFFormatter());
                } else if (QuotationTypeUtil.isEu(this.stockData.stockType)) {
                    this.klineVerticalView.setFormatter(new FundFormatter());
                } else {
                    this.klineVerticalView.setFormatter(new HuShenFormatter());
                }
            }
            KLineChartConfig kLineChartConfig = new KLineChartConfig();
            kLineChartConfig.colorDashLatestPriceLine = ContextCompat.getColor(this.mContext, R.color.chart_latest_price_line_day);
            kLineChartConfig.colorCrossLine = ContextCompat.getColor(getContext(), R.color.chart_cross_line_color);
            kLineChartConfig.colorFloatBoxFill = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_box_color);
            kLineChartConfig.colorFloatBoxText = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color);
            kLineChartConfig.colorCrossShandow = kLineChartConfig.colorCrossLine;
            kLineChartConfig.isNight = false;
            kLineChartConfig.solidPillar = true;
            // The price region gets 4 grid rows and the indicator region 1.
            kLineChartConfig.region1Row = 4;
            kLineChartConfig.region2Row = 1;
            kLineChartConfig.region1TopPanning = StockGraphicsUtils.dip2px(getContext(), 0.0F);
            // Region 2 copies region 1's side panning values as they stand on the fresh config,
            // since region 1's are not set in this method.
            kLineChartConfig.region2LeftPanning = kLineChartConfig.region1LeftPanning;
            kLineChartConfig.region2RightPanning = kLineChartConfig.region1RightPanning;
            kLineChartConfig.region2BottomPanning = StockGraphicsUtils.dip2px(getContext(), 0.0F);
            kLineChartConfig.leftColumnLeftPadding = StockGraphicsUtils.dip2px(getContext(), 5.0F);
            kLineChartConfig.leftColumnTopPadding = StockGraphicsUtils.dip2px(getContext(), 2.0F);
            kLineChartConfig.leftColumnBottomPadding = StockGraphicsUtils.dip2px(getContext(), 2.0F);
            kLineChartConfig.onlyShowMaxMinLeftColumn = true;
            kLineChartConfig.leftColumnHeight = StockGraphicsUtils.dip2px(getContext(), 115.0F);
            kLineChartConfig.region1OuterHeight = StockGraphicsUtils.dip2px(getContext(), 142.0F);
            kLineChartConfig.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 18.0F);
            kLineChartConfig.region1BottomTextTopPadding = StockGraphicsUtils.dip2px(getContext(), 2.0F);
            kLineChartConfig.showLatestPriceLine = true;
            this.klineVerticalView.setChartConfig(kLineChartConfig);
            this.klineVerticalView.init();
            // A 53x15dp container is placed 143.5dp from the top, just below the 142dp outer
            // height given to region 1.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(StockGraphicsUtils.dip2px(getContext(), 53.0F), StockGraphicsUtils.dip2px(getContext(), 15.0F));
            layoutParams.setMargins(0, StockGraphicsUtils.dip2px(getContext(), 143.5F), 0, 0);
            this.buttonContainer.setLayoutParams(layoutParams);
            this.klineVerticalView.addView(this.buttonContainer);
            this.loadingView = (AFModuleLoadingView) this.contentView.findViewById(R.id.important_news_loading);
            // A listed stock shows the loading state (0) and lets the view's retry click reach
            // onIndicatorClick; an unlisted one shows state 3, the same state used for empty data,
            // with no retry.
            if (this.notListed) {
                this.loadingView.showState(3);
            } else {
                this.loadingView.setOnLoadingIndicatorClickListener(this);
                this.loadingView.showState(0);
            }
            this.rehabButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    Map spmParams = SpmTrackerUtils.buildSpmParams(AFWStockDetailKLineView.this.stockData, AFWStockDetailKLineView.this.mTemplateTag);
                    if (AFWStockDetailKLineView.this.klineType != null) {
                        if ("DAY".equals(AFWStockDetailKLineView.this.klineType)) {
                            spmParams.put("tab_name", "DK");
                        } else if ("WEEK".equals(AFWStockDetailKLineView.this.klineType)) {
                            spmParams.put("tab_name", "WK");
                        } else if ("MONTH".equals(AFWStockDetailKLineView.this.klineType)) {
                            spmParams.put("tab_name", "MK");
                        }
                        SpmTracker.click(this, "SJS64.P2467.c3778.d6755", Constants.MONITOR_BIZ_CODE,spmParams );
                    }
                    // Opening the dialog drops any unconfirmed choice by resetting both values to
                    // the last applied rehab.
                    rehabSelected = lastRehab;
                    dialogSelection = lastRehab;
                    AlertDialog.Builder builder = new AlertDialog.Builder(AFWStockDetailKLineView.this.getContext());
                    builder.setSingleChoiceItems(rehabNames, rehabSelected, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            dialogSelection = which;
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            rehabSelected = dialogSelection;
                            // Only a real change continues: the label updates, region 2 shows
                            // loading if the new adjust type lacks candles or indicator data, the
                            // stored data is redrawn, and a full refresh is requested.
                            if (lastRehab == rehabSelected) {
                                return;
                            }
                            lastRehab = rehabSelected;
                            AFWStockDetailKLineView.this.rehabButton.setText(rehabNames[rehabSelected]);
                            String rehabType = getRehabType(rehabSelected);
                            if (dataManager == null || !dataManager.isExist(rehabType) || !hasIndicatorData(dataManager.getData(rehabType), currentIndicator)) {
                                klineVerticalView.setRegion2LoadingState(1);
                            }
                            // updateChart returns early when nothing is stored for the new type,
                            // and the refresh below then fills it in.
                            updateChart();
                            refreshData();
                        }
                    });
                    builder.show();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
            this.tipView.setLayoutParams(params);
            this.tipView.setTipDisplayListener(this);
            // The empty listener makes the tip overlay clickable, so taps on it are consumed
            // there.
            this.tipView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                }
            });
            this.klineVerticalView.setTipListener(this.tipView);
            this.contentView.setBackgroundResource(R.color.jn_stockdetail_common_background_white_color);
            this.tipView.setTextColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
            this.loadingView.setBackgroundColor(ThemeUtils.getColor(this.mContext, ThemeUtils.getThemeColorRes(this.mContext, R.color.jn_stockdetail_news_background_color)));
            // The indicator list comes from the remote config service; an empty value leaves
            // indicatorModels null, and then no indicator params or row types can be found.
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName());
            String indicatorConfig = configService.getConfig("KLineIndicatorConfig");
            if (!TextUtils.isEmpty(indicatorConfig)) {
                this.indicatorModels = SDStockIndicatorModel.getIndicatorConfig(indicatorConfig);
                if (this.indicatorModels != null && (!this.indicatorModels.isEmpty())) {
                    // The VOLUME entry at index 0 is the slot that switchIndicator renames to the
                    // server's showType.
                    SDStockIndicatorModel indicatorModel = new SDStockIndicatorModel();
                    indicatorModel.name = "VOLUME";
                    this.indicatorModels.add(0, indicatorModel);
                }
            }
            this.initialized = true;
            if (!this.notListed) {
                // Reads the disk cache off the main thread under cacheLock and hands the result to
                // the handler as message 1004, so the manager is only touched on the main thread.
                ThreadHelper.acquireExecutor("IO").execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            Logger.info("AFWStockDetailKLineView", AFWStockDetailKLineView.this.klineTag, "loadCacheOnce->start");
                            synchronized (AFWStockDetailKLineView.this.cacheLock) {
                                // Marks the shared manager for this period as cache-loaded before
                                // the disk read.
                                KLineDataCacheManager.getInstance(AFWStockDetailKLineView.this.stockData.stockCode).getDataManager(AFWStockDetailKLineView.this.klineType).isCacheLoaded = true;
                                KLineDataManager kLineDataManager = StockDiskCacheManager.INSTANCE.get(AFWStockDetailKLineView.this.cacheKey, KLineDataManager.class);
                                LoggerFactory.getTraceLogger().debug("AFWStockDetailKLineView", "loadCacheOnce, manager: " + kLineDataManager + ", CACHE_KEY: " + AFWStockDetailKLineView.this.cacheKey);
                                Message message = Message.obtain();
                                message.what = 1004;
                                message.obj = kLineDataManager;
                                AFWStockDetailKLineView.this.handler.sendMessage(message);
                            }
                            Logger.info("AFWStockDetailKLineView", AFWStockDetailKLineView.this.klineTag, "loadCacheOnce->finish");
                        } catch (Exception exception) {
                            if (exception.getMessage() != null)
                                Logger.error("loadCacheOnce->error", AFWStockDetailKLineView.this.klineTag, exception.getMessage());
                            // On a read failure 1004 is still sent, with no obj, so cacheApplied
                            // is still set and updateChart still runs on whatever the shared
                            // manager holds.
                            AFWStockDetailKLineView.this.handler.sendEmptyMessage(1004);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads the suspension flag of a hosting StockDetailActivity into notListed, and resets the
     * static rehab choice and the indicators. A new cell thus starts from the BEFORE adjustment
     * and VOLUME until initOperationParam restores saved values.
     */
    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map<String, String> maps) {
        super.onCreate(context, cellBasicInfo, maps);
        if (context instanceof StockDetailActivity)
            this.notListed = ((StockDetailActivity) context).stockSuspended;
        rehabSelected = 0; // 复位上一次复权选择
        lastRehab = 0;
        this.currentIndicator = "VOLUME";
        this.defaultIndicator = "VOLUME";
    }

    /**
     * Drops the saved params entry, writes a non-empty manager to disk on the IO thread, unbinds
     * the chart, and clears the per-stock cache managers. The IO write reads the dataManager field
     * when it runs, after this method has returned.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mCellOperationParams != null && this.mCellOperationParams.containsKey("rehab_state_key")) {
            try {
                this.mCellOperationParams.remove("rehab_state_key");
            } catch (Exception exception) {
                Logger.debug("AFWStockDetailKLineView", this.klineTag, exception.toString());
            }
        }
        if (this.dataManager != null && !this.dataManager.isEmpty()) {
            ThreadHelper.acquireExecutor("IO").execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        Logger.info("AFWStockDetailKLineView", AFWStockDetailKLineView.this.klineTag, "onDestroy->save data start");
                        synchronized (AFWStockDetailKLineView.this.cacheLock) {
                            // Holding the same lock as the load keeps this save from overlapping a
                            // cache read still running for this cell.
                            StockDiskCacheManager.INSTANCE.put(AFWStockDetailKLineView.this.cacheKey, AFWStockDetailKLineView.this.dataManager);
                            LoggerFactory.getTraceLogger().debug("AFWStockDetailKLineView", "saveCache, mKLineDataManager: " + AFWStockDetailKLineView.this.dataManager + ", CACHE_KEY: " + AFWStockDetailKLineView.this.cacheKey);
                        }
                        Logger.info("AFWStockDetailKLineView", AFWStockDetailKLineView.this.klineTag, "onDestroy->save data finish");
                        return;
                    } catch (Exception exception) {
                        if (exception.getMessage() != null)
                            Logger.error("onDestroy->save data error", AFWStockDetailKLineView.this.klineTag, exception.getMessage());
                        return;
                    }

                }
            });
        } else {
            Logger.info("AFWStockDetailKLineView", this.klineTag, "mKLineDataManager is Empty");
        }
        if (this.klineVerticalView != null)
            this.klineVerticalView.uninit();
        KLineDataCacheManager.clearInstance();
    }

    /**
     * Returns null until isSelect has built the views. Each display rebinds the manager, handles a
     * pending indicator restore, posts a full refresh, and reloads if the rehab choice changed. It
     * also redraws when params are ready and posts exposure logging jobs.
     */
    @Override
    public View onDisplay(View convertView, int position) {
        Logger.info("AFWStockDetailKLineView", this.klineTag, "kline-load-onDisplay");
        if (!this.initialized)
            return null;
        Logger.info("AFWStockDetailKLineView", this.klineTag, "kline-load-onDisplay2");
        this.mTransformerRefreshManager.initPopupView(this.mCellId, this.tipView);
        this.dataManager = KLineDataCacheManager.getInstance(this.stockData.stockCode).getDataManager(this.klineType);
        LoggerFactory.getTraceLogger().debug("AFWStockDetailKLineView", "onDisplay, mKLineDataManager: " + this.dataManager + ", CACHE_KEY: " + this.cacheKey);
        switchIndicator(this.dataManager.showType);

        // 当缓存存在的时候，应该判断要展示的是否存在，不存在需要主动刷新
        if (pendingRestore) {
            // VOLUME and AMOUNT always pass hasIndicatorData, so only a restored custom indicator
            // marks region 2 as loading, and it also posts a 1001 indicator request when its data
            // is missing.
            boolean needRefresh = !TextUtils.equals(currentIndicator, "VOLUME") && !TextUtils.equals(currentIndicator, "AMOUNT");
            String rehabType = getRehabType(rehabSelected);
            KLineModel kLineModel = dataManager.getData(rehabType);
            if (!hasIndicatorData(kLineModel, currentIndicator)) {
                Message message = Message.obtain();
                message.what = 1001; // 按需去请求指标
                handler.sendMessage(message);
                needRefresh = true;
            }
            if (needRefresh)
                klineVerticalView.setRegion2LoadingState(1);
            pendingRestore = false;
        }

        rehabButton.setText(rehabNames[rehabSelected]);
        String rehabType = getRehabType(rehabSelected);
        if (TextUtils.isEmpty(selectedIndicator) && dataManager != null && dataManager.isExist(rehabType)) {
            selectedIndicator = dataManager.showType;
            if (TextUtils.equals(dataManager.showType, "VOLUME")) {
                indicatorTitle = "成交量";
                klineVerticalView.setIndicatorTitle(indicatorTitle);
            } else if (TextUtils.equals(dataManager.showType, "AMOUNT")){
                indicatorTitle = "成交额";
                klineVerticalView.setIndicatorTitle(indicatorTitle);
            }
        }
        updateIndicatorTitle();
        // Posted rather than called, so the refresh runs on a later turn of the main looper after
        // this method has returned.
        Message message = Message.obtain();
        message.what = 1002; // 都刷新一次
        handler.sendMessage(message);

        // 复权选择变化后需要重新请求
        if (lastRehab != rehabSelected) {
            // Region 2 shows loading only if the new adjust type lacks candles or the current
            // indicator; lastRehab is then updated so this block runs once per change.
            if (dataManager == null || !dataManager.isExist(rehabType) || !hasIndicatorData(dataManager.getData(rehabType), currentIndicator)) {
                klineVerticalView.setRegion2LoadingState(1);
            }
            onRefresh();
            lastRehab = rehabSelected;
        }
        rehabButton.setText(rehabNames[rehabSelected]);
        if (!TextUtils.isEmpty(selectedIndicator )) {
            klineVerticalView.setIndicatorTitle(indicatorTitle);
        }
        // paramsReady is set only by initOperationParam, so without saved params the redraw waits
        // for the cache or RPC path.
        if (paramsReady)
            updateChart();
        final Map spmParams = SpmTrackerUtils.createSpmParams(this.stockData, this.mTemplateTag);
        if (this.klineType != null) {
            if ("DAY".equals(this.klineType)) {
                spmParams.put("tab_name", "DK");
            } else if ("WEEK".equals(this.klineType )) {
                spmParams.put("tab_name", "WK");
            } else if ("MONTH".equals(this.klineType)) {
                spmParams.put("tab_name", "MK");
            }
            // The job id includes the kline type, so each period's cell posts its own exposure
            // job.
            this.mTransformerJobManager.postExposureJob(new ExposureJob(this.contentView, "SJS64.P2467.c3778.d5712" + this.klineType, "AFWStockDetailKLineView", new Runnable() {
                @Override
                public final void run() {
                    SpmTracker.expose(this, "SJS64.P2467.c3778.d5712", Constants.MONITOR_BIZ_CODE,spmParams );
                }
            }));
        }
        // The button's exposure is posted only if the button is visible at display time.
        if (rehabButton.getVisibility() == View.VISIBLE)
            this.mTransformerJobManager.postExposureJob(new ExposureJob(this.rehabButton, "SJS64.P2467.c3778.d6755" + this.klineType, "AFWStockDetailKLineView", new Runnable() {
                @Override
                public final void run() {
                    SpmTracker.expose(this, "SJS64.P2467.c3778.d6755", Constants.MONITOR_BIZ_CODE,spmParams );
                }
            }));
        return this.contentView;
    }

    // 指标失败时候点击刷新
    @Override
    public void onIndicatorClick() {
        // A retry goes through onRefresh, which ignores it until the views are built.
        onRefresh();
    }
    @Override
    public void onPause() {
        // Only the selected cell saves its rehab and indicator state; restoreOperationParam
        // ignores both arguments.
        if (isSelected())
            restoreOperationParam(null, null);
    }

    @Override
    public void onRefresh() {
        if (initialized)
            refreshData();
    }

    @Override
    public void onShow(String date, String open, String close, String high, String low, String change, String changeRate, String volume, String amount) {
        // The rehab button stays hidden while the crosshair tip is shown, and onShowEnd brings it
        // back.
        this.mTransformerRefreshManager.showPopupView(this.mCellId);
        this.rehabButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onShowEnd() {
        this.mTransformerRefreshManager.hidePopupView(this.mCellId);
        // Uses the same rule as the candle response: only China-market stocks passing isEs keep
        // the button, and others get GONE rather than INVISIBLE.
        if (QuotationTypeUtil.isChinaMarket(this.stockData.stockMarket) && QuotationTypeUtil.isEs(this.stockData.stockType)) {
            this.rehabButton.setVisibility(View.VISIBLE);
        } else {
            this.rehabButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void restoreOperationParam(String key, Intent data) {
        // Stores rehabSelected and currentIndicator in an intent under rehab_state_key, replacing
        // any earlier entry, and initOperationParam reads the same extras back when the cell is
        // rebuilt. A null params map stores nothing, and any exception is only logged.
        Map<String, Intent> map = this.mCellOperationParams;
        try {
            if (map != null) {
                Intent intent = new Intent();
                intent.putExtra("rehab_state", rehabSelected);
                intent.putExtra("indicator_name", currentIndicator);
                Logger.info("AFWStockDetailKLineView", this.klineTag, "indicator-tag-save: " + currentIndicator + ", mKLineType: " + this.klineType + ", sRehabSelected: " + rehabSelected);
                if (this.mCellOperationParams.containsKey("rehab_state_key"))
                    try {
                        this.mCellOperationParams.remove("rehab_state_key");
                    } catch (Exception exception) {
                        Logger.debug("AFWStockDetailKLineView", this.klineTag, exception.toString());
                    }
                this.mCellOperationParams.put("rehab_state_key", intent);
                return;
            }
            return;
        } catch (Exception exception1) {
            Logger.debug("AFWStockDetailKLineView", this.klineTag, exception1.toString());
            return;
        }
    }
}
