/*
 * Shows a landscape candlestick chart for one stock and one period, with a lower indicator panel,
 * a right column of adjustment and indicator buttons, and pull-to-refresh for paging. Candles and
 * indicator series live in one KLineDataManager looked up by stock code and period. It is filled
 * once from a disk cache and then by RPC pages of up to 150 points, and after each merge the chart
 * is redrawn from it. A main-looper Handler orders the work: lifecycle calls, clicks and scrolls
 * post messages that fetch candles, fill indicator gaps in the visible window, and preload the
 * configured indicators one after another. The selected indicator and adjustment button are static
 * fields shared by every instance, and they are saved in the cell operation params so they can be
 * restored on the next display.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.belrovia.wealth.financechart.listener.IKLineHorizontalTipListener;
import com.belrovia.wealth.financechart.model.biz.kline.IndicatorModel;
import com.belrovia.wealth.financechart.model.biz.kline.KLineDataCacheManager;
import com.belrovia.wealth.financechart.model.biz.kline.KLineDataManager;
import com.belrovia.wealth.financechart.model.biz.kline.KLineModel;
import com.belrovia.wealth.financechart.model.biz.kline.KLinePointModel;
import com.belrovia.wealth.financechart.rpc.ChartRPCSubscriber;
import com.belrovia.wealth.financechart.rpc.KLineRPC;
import com.belrovia.wealth.financechart.rpc.KLineRPCResult;
import com.belrovia.wealth.financechart.util.KLineUtil;
import com.belrovia.wealth.financechart.view.kline.HorizontalPullRefreshView;
import com.belrovia.wealth.financechart.view.kline.IKLineHorizontalScrollListener;
import com.belrovia.wealth.financechart.view.kline.IKLineLegendListener;
import com.belrovia.wealth.financechart.view.kline.KLineHorizontalView;
import com.belrovia.wealth.financechart.view.kline.KLineLeftView;
import com.belrovia.wealth.financechart.view.kline.KLineMALegendView;
import com.belrovia.wealth.financechart.view.kline.KLineShowTipView;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.common.Utils.ThreadHelper;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.model.SDStockIndicatorModel;
import com.belrovia.wealth.stock.stockdetail.model.SDStockIndicatorParamModel;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.util.DateUtil;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTypeUtil;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEventDispatcher;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stock-detail kline view
 */
public class AFWStockDetailKLineViewHorizontal extends BaseChildCell implements IKLineHorizontalTipListener, HorizontalPullRefreshView.UpdateHandle, IKLineHorizontalScrollListener, IKLineLegendListener, AFWStockDetailKLineViewHorizontalRightColumn.OnIndicatorClickListener, AFModuleLoadingView.OnLoadingIndicatorClickListener {

    /**
     * Log tag; the constructor sets it from the period so day, week and month charts log under
     * different tags.
     */
    String                                    logTag                       = "[stock_detail_trend_kline_day_l]";
    HorizontalPullRefreshView                 pullRefreshView;
    KLineHorizontalView                       klineView;
    /**
     * Indicators offered in the right column, parsed from remote config in initView. When
     * non-empty, entry 0 is the VOLUME or AMOUNT model inserted there, and later code renames that
     * entry to the server's showType.
     */
    List<SDStockIndicatorModel>               indicatorModels;
    /**
     * Period string sent as the request period. It picks the data manager, forms part of the cache
     * key and, through KLineUtil.isMinuteType, decides how end dates are formatted.
     */
    String                                    klineType;
    AFWStockDetailKLineViewHorizontalRightColumn rightColumn;
    private KLineLeftView                     leftView;
    private KLineMALegendView                 maLegendView;
    private TextView                          region2TitleView;
    /**
     * Adjustment type sent with every request and used as the key into the data manager. It is set
     * from rehabSelectedId whenever a selection is applied, so the two are updated in that order.
     */
    String                                    rehabType                    = KLineRPC.RehabType.BEFORE.getValue();
    private int                               rehabState                   = 0;                        // 0 before, 1 no
    /**
     * Indicator last applied to this instance's title and buttons. onDisplay compares it with the
     * shared static indicatorName to pick up a change made by another instance.
     */
    private String                            lastIndicatorName            = "VOLUME";
    /**
     * End date for the next candle request; null sends no end date. onUpdate sets it to the first
     * cached point's date, and any adjustment change clears it because that date came from the
     * other type's data.
     */
    private String                            lastDate;
    /**
     * False until initParams has run once. While false the indicator load is delayed by 200 ms,
     * and once true onDisplay reloads and redraws on every later display.
     */
    private boolean                           indicatorLoaded              = false;
    /**
     * Set by the first onDisplay. Until then initParams does not post a chart update, since
     * onDisplay draws the chart itself.
     */
    private boolean                           displayed                    = false;

    /**
     * Disk cache key. The constructor appends the stock code and period, so each stock and period
     * pair is cached under its own key.
     */
    private String                            cacheKey                     = "STOCK_KLINE";

    AFModuleLoadingView                       loadingView;

    /**
     * True once the disk cache step has finished, or was already done for this manager. Request
     * failures show the error state only after this, so a failure cannot replace the loading state
     * while cached data may still arrive.
     */
    boolean                                   cacheReady                   = false;
    /**
     * Adjustment button id last applied to this instance; 0 means none yet. A difference from the
     * static rehabSelectedId tells onDisplay that the selection changed and must be applied.
     */
    private int                               lastRehabSelectedId;

    /**
     * Makes initView run once. onDisplay clears it to force a rebuild when its views are null.
     */
    private boolean                           initialized                  = false;

    StockDetailsDataBase                         stockData;
    private KLineShowTipView                  tipView;

    /**
     * True when initView hid the right column because nothing is configured for it. refreshChart
     * checks it so that it does not show the column again.
     */
    private boolean                           rightColumnHidden            = false;

    /**
     * Runs all posted work on the main looper in posting order. The two indicator-load messages
     * carry the indicator name in obj and a mode in arg1. Mode 0 first checks whether cached data
     * already has the indicator. Mode 1 scans the visible window for points missing it and
     * requests up to a computed end date.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_INDICATOR_EMPTY_DATA_LOAD:
                    Logger.debug("AFWStockDetailKLineViewHorizontal", logTag, "mira-MSG_INDICATOR_EMPTY_DATA_LOAD");
                    String indicatorName = (String)(msg.obj);
                    int state = msg.arg1;
                    // Mode 0 is the preload step. An indicator already in the cache is marked and
                    // the next one is started, with no request sent.
                    if(state == 0){
//                        read cache first
                        if(dataManager != null &&
                                dataManager.isExist(rehabType)){
                            KLineModel localData = dataManager.getData(rehabType);
                            // VOLUME and AMOUNT arrive with the candles, so they always count as
                            // present. Any other indicator counts as present when the last cached
                            // point has an entry for it; only that one point is checked.
                            boolean isHaveIndicator = false;
                            if(!TextUtils.isEmpty(indicatorName) &&
                                    (indicatorName.equals("AMOUNT") ||
                                            indicatorName.equals("VOLUME"))){
                                isHaveIndicator = true;
                            } else if(localData != null &&
                                    !localData.pointList.isEmpty() &&
                                    !TextUtils.isEmpty(indicatorName) &&
                                    localData.pointList.get(localData.pointList.size() - 1).indicatorMap.containsKey(indicatorName)) {
                                isHaveIndicator = true;

                            }

                            if(isHaveIndicator){
                                //mark preload this indicator
                                markPreLoaded(indicatorName);
                                preloadNextIndicator();
                                // Returning here skips the full request below. The chain goes on
                                // through the message that preloadNextIndicator has just posted.
                                return;
                            }
                        }
//                        cache don't exist, load data
                        requestIndicator(null, indicatorName);
                    }else if(state == 1){
//                        check kline data is load, if yes get loadEndDate and then request kline
                        if(klineView != null && dataManager != null){
                            // Window for the gap scan: from the chart's start index to count -
                            // getDiffNum() - 1, widened by the larger of startNum and
                            // getDiffNum(). Example: 300 points, getDiffNum() 60 and startNum 200
                            // give 200..239 first, then 0..299 if that pass finds no gap.
                            if(dataManager.isExist(rehabType) &&
                                    dataManager.getData(rehabType).pointList.size() > 0){
                                int count = dataManager.getData(rehabType).pointList.size();
                                int startNum = klineView.getStartNum();
                                int endNum = count - klineView.getDiffNum() - 1;
                                int targetNum = startNum > klineView.getDiffNum() ? startNum : klineView.getDiffNum();
                                EmptyMinMax minMax = findEmptyRange(dataManager, indicatorName, rehabType, startNum, endNum, targetNum);

                                String loadEndDate = getLoadEndDate(startNum, minMax, dataManager, rehabType);

                                // An empty date means no gap or an unusable range, and nothing is
                                // requested. Unlike mode 0, there is no fallback to a request
                                // without an end date.
                                if(!TextUtils.isEmpty(loadEndDate)){
                                    requestIndicator(loadEndDate, indicatorName);
                                }
                            } else {
                                // No candles cached yet, so there is no window to scan; the
                                // indicator is requested without an end date.
                                requestIndicator(null, indicatorName);
                            }
                        } else {
                            requestIndicator(null, indicatorName);
                        }
                    }

                    break;

                // Same two modes as above. onScroll posts this message with a one-second delay and
                // removes any pending copy first, so a run of scrolls leads to one load.
                case MSG_INDICATOR_SCROLL_DATA_LOAD:
                    Logger.debug("AFWStockDetailKLineViewHorizontal", logTag, "mira-MSG_INDICATOR_SCROLL_DATA_LOAD");
                    String indicatorScroll = (String)(msg.obj);
                    int scrollState = msg.arg1;
                    // Mode 0 here mirrors the preload check of the previous message.
                    if(scrollState == 0){
//                        read cache first
                        if(dataManager != null &&
                                dataManager.isExist(rehabType)){
                            KLineModel localData = dataManager.getData(rehabType);
                            boolean isHaveIndicator = false;
                            if(!TextUtils.isEmpty(indicatorScroll) &&
                                    (indicatorScroll.equals("AMOUNT") ||
                                            indicatorScroll.equals("VOLUME"))){
                                isHaveIndicator = true;
                            } else if(localData != null &&
                                    !localData.pointList.isEmpty() &&
                                    !TextUtils.isEmpty(indicatorScroll) &&
                                    localData.pointList.get(localData.pointList.size() - 1).indicatorMap.containsKey(indicatorScroll)) {
                                isHaveIndicator = true;

                            }

                            if(isHaveIndicator){
                                //mark preload this indicator
                                markPreLoaded(indicatorScroll);
                                preloadNextIndicator();
                                return;
                            }
                        }
//                        cache don't exist, load data
                        requestIndicator(null, indicatorScroll);
                    }else if(scrollState == 1){
//                        check kline data is load, if yes get loadEndDate and then request kline
                        if(klineView != null && dataManager != null){
                            if(dataManager.isExist(rehabType) &&
                                    dataManager.getData(rehabType).pointList.size() > 0){
                                int count = dataManager.getData(rehabType).pointList.size();
                                int startNum = klineView.getStartNum();
                                int endNum = count - klineView.getDiffNum() - 1;
                                int targetNum = startNum > klineView.getDiffNum() ? startNum : klineView.getDiffNum();
                                EmptyMinMax minMax = findEmptyRange(dataManager, indicatorScroll, rehabType, startNum, endNum, targetNum);

                                String loadEndDate = getLoadEndDate(startNum, minMax, dataManager, rehabType);

                                if(!TextUtils.isEmpty(loadEndDate)){
                                    requestIndicator(loadEndDate, indicatorScroll);
                                }
                            } else {
                                requestIndicator(null, indicatorScroll);
                            }
                        } else {
                            requestIndicator(null, indicatorScroll);
                        }
                    }
                    break;

                // Candles only (reqType 1), ending at lastDate.
                case MSG_REFRESH_CHART:
//                     下拉刷新或者是滑动到K线左边尽头，请求K线数据
                    requestKLine(lastDate, null, null, 1);
                    break;

                case MSG_UPDATE_CHART:
                    refreshChart();
                    break;

                // Requests candles again, with the selected indicator unless it is VOLUME or
                // AMOUNT. onDisplay posts this when the adjustment did not change.
                case MSG_REFRESH_INDICATOR:
                   reloadIndicator();
                    break;

                // Merges the disk copy read by loadCacheOnce into the manager for this period. obj
                // is null when the read failed or nothing was cached. cacheReady is set either
                // way, so later request failures can show the error state.
                case MSG_CACHE_DATA:
                    dataManager = KLineDataCacheManager.getInstance(stockData.stockCode).updateDataManagerFromCache(klineType, (KLineDataManager) msg.obj);
                    cacheReady = true;
                    LoggerFactory.getTraceLogger().debug("AFWStockDetailKLineViewHorizontal", "MSG_CACHE_DATA, mKLineDataManager: " + dataManager + ", CACHE_KEY: " + cacheKey);

                    //update title
                    if(dataManager != null &&
                            !TextUtils.isEmpty(dataManager.showType)){
                        // A cached showType replaces the default VOLUME/AMOUNT choice, so the
                        // highlighted button and panel title match the cached data.
                        replaceDefaultIndicator(dataManager.showType);
                        rightColumn.setIndicatorTextViewColor(AFWStockDetailKLineViewHorizontal.indicatorName,selectedIndicatorColor,unselectedIndicatorColor);

                        Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "updateIndicatorTitle");
                        if (TextUtils.equals(AFWStockDetailKLineViewHorizontal.indicatorName, "VOLUME")) {
                            klineView.setIndicatorTitle("成交量");
                        } else if (TextUtils.equals(AFWStockDetailKLineViewHorizontal.indicatorName, "AMOUNT")) {
                            klineView.setIndicatorTitle("成交额");
                        }
                    }

                    refreshChart();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Message codes for the handler above. They are private, so only this class posts them.
     */
    private static final int MSG_INDICATOR_EMPTY_DATA_LOAD = 1001;
    private static final int MSG_INDICATOR_SCROLL_DATA_LOAD = 1002;
    private static final int MSG_REFRESH_CHART = 1003;
    private static final int MSG_UPDATE_CHART = 1004;
    private static final int MSG_CACHE_DATA = 1005;
    private static final int MSG_REFRESH_INDICATOR = 1006;

    /**
     * Current data manager. initView, onDisplay, the cache message and every successful response
     * assign it from KLineDataCacheManager, so it can be null before those run.
     */
    KLineDataManager dataManager;

    /**
     * Turns the configured parameters of the first model with this name into request key/value
     * pairs, in list order. Returns null when no models are configured, when no name matches, or
     * when the matching model has no parameters.
     */
    private List<StrKeyValuePB> buildIndicatorParams(String indicatorName) {
        List<StrKeyValuePB> params = null;
        if(indicatorModels != null &&
                !indicatorModels.isEmpty()){
            for(SDStockIndicatorModel indicatorModel : indicatorModels){
                if(TextUtils.equals(indicatorModel.name, indicatorName)){
                    if(indicatorModel.indicatorParams != null &&
                            !indicatorModel.indicatorParams.isEmpty()){
                        params = new ArrayList<>();
                        for(SDStockIndicatorParamModel indicatorParam : indicatorModel.indicatorParams){
                            StrKeyValuePB param = new StrKeyValuePB();
                            param.k = indicatorParam.name;
                            param.v = indicatorParam.value;
                            params.add(param);
                        }

                        if(params.isEmpty()){
                            params = null;
                        }
                    }
                    return params;
                }
            }
        }
        return params;
    }

    //    rehab type
    public static int rehabSelectedId = 0;
    /**
     * This name and the adjustment button id declared just above are static, so every instance
     * shares them and a change in one period's chart is seen by the others. onCreate and onDestroy
     * reset both.
     */
    public static String indicatorName = "VOLUME";// VOLUME, MA5 etc
    /**
     * Colours for the selected and unselected buttons of the right column, resolved in initView.
     */
    int unselectedIndicatorColor;
    int selectedIndicatorColor;
    private View contentView;

    /**
     * Only stores the arguments and derives the cache key and log tag; the views are built later
     * by initView. stockData must be non-null, because its stockCode is read here.
     */
    public AFWStockDetailKLineViewHorizontal(StockDetailsDataBase stockData, String templateTag, String klineType, int cellId) {

        super();
        this.stockData = stockData;

        this.klineType = klineType;
        this.cacheKey += this.stockData.stockCode + this.klineType;

//         for klog
        if(TextUtils.equals("WEEK", this.klineType)){
            logTag = "[stock_detail_trend_kline_week_l]";
        } else if(TextUtils.equals("MONTH", this.klineType)){
            logTag = "[stock_detail_trend_kline_month_l]";
        } else {
            logTag = "[stock_detail_trend_kline_day_l]";
        }
        Logger.debug("AFWStockDetailKLineViewHorizontal", logTag, cellId + ": " + templateTag);

    }

    /**
     * 计算指标数据缺失的区间
     * @param dataManager
     * @param indicatorName  指标名称
     * @param rehabType 复权类型
     * @param startNum  查找起始位置
     * @param endNum  查找结束位置
     * @param diffNum  每次向两侧扩展的点数，<= 0 时只查找一次
     * @return 缺失指标数据的最小、最大下标，没有则为 -1
     */
     final EmptyMinMax findEmptyRange(KLineDataManager dataManager, String indicatorName,
                                       String rehabType, int startNum, int endNum, int diffNum){
        // Returns the lowest and highest index in the scan window whose point has no entry for the
        // indicator. The window is startNum..endNum, and it is widened by diffNum on each side
        // when the first pass finds nothing.
        EmptyMinMax emptyMinMax = new EmptyMinMax();

        // Bad input gives both indices -1, which callers treat the same as finding no gap.
        if(dataManager == null ||
                TextUtils.isEmpty(indicatorName) ||
                endNum < startNum){
            return emptyMinMax;
        }

        KLineModel localData = dataManager.getData(rehabType);

        if(localData == null){
            return emptyMinMax;
        }

        int count = localData.pointList.size();
        // At most two passes. The second runs only when the first found no gap and diffNum is
        // positive.
        for(int index = 0; index < 2; index++){
            if(emptyMinMax.minIndex != -1 ||
                    emptyMinMax.maxIndex != -1){
                break;
            }

            emptyMinMax.minIndex = endNum;
            emptyMinMax.maxIndex = startNum;

            // Bounded by both endNum and the list size, so an endNum past the data does not index
            // out of range.
            for(int i = startNum; i < count && i <= endNum; i++){
                IndicatorModel indicatorModel = localData.pointList.get(i).indicatorMap.get(indicatorName);
                if(indicatorModel == null){
                    if(i > emptyMinMax.maxIndex){
                        emptyMinMax.maxIndex = i;
                    }
                    if(i < emptyMinMax.minIndex){
                        emptyMinMax.minIndex = i;
                    }
                }
            }

            // A bound left at its start value is reported as -1. Example: a single gap exactly at
            // startNum ends the pass with min = startNum and max = startNum, and is returned as
            // min = startNum, max = -1.
            if(emptyMinMax.minIndex == endNum){
                emptyMinMax.minIndex = -1;
            }

            if(emptyMinMax.maxIndex == startNum){
                emptyMinMax.maxIndex = -1;
            }

//            no less than diff, just load one time
            if(diffNum <= 0){
                break;
            } else {
                // Example: window 10..40, diffNum 30 and count 100 become 0..70 for the second
                // pass.
                startNum -= diffNum;
                startNum = startNum < 0 ? 0 : startNum;
                endNum += diffNum;
                endNum = endNum < count ? endNum : count - 1;
            }
        }
        return emptyMinMax;
    }

    /**
     * Result of findEmptyRange. A value of -1 on either side means no index was recorded for that
     * side.
     */
    public class EmptyMinMax{
        public int minIndex;
        public int maxIndex;

        public EmptyMinMax(){
            minIndex = -1;
            maxIndex = -1;
        }
    }

    /**
     * 根据指标数据缺失区间计算K线数据请求的截止日期
     * @param indicatorEmptyRange
     * @param dataManager
     * @return  loadEndDate
     */
    private String getLoadEndDate(int index, EmptyMinMax indicatorEmptyRange, KLineDataManager dataManager, String rehabType) {
        // Maps a gap range to a point index and returns that point's date, to be used as the
        // request end date. index is the chart's start index. Returns null for a missing or
        // inverted range, for no gap, or when there is no data. The both-bounds branch reads
        // klineView, so the views must already exist.
        int loadEndIndex = 0;
        if(indicatorEmptyRange == null ||
                (indicatorEmptyRange.maxIndex != -1 &&
                        indicatorEmptyRange.minIndex > indicatorEmptyRange.maxIndex) ||
                (indicatorEmptyRange.minIndex == -1 &&
                        indicatorEmptyRange.maxIndex == -1) ||
                dataManager == null ||
                rehabType == null){
            return null;
        }

        KLineModel localData = dataManager.getData(rehabType);

        if(localData == null){
            return null;
        }

        // Only a low bound was found: the request ends at that point.
        if(indicatorEmptyRange.maxIndex == -1){
            loadEndIndex = indicatorEmptyRange.minIndex;
        } else if(indicatorEmptyRange.minIndex == -1){
            // Only a high bound was found: the request reaches 149 points past it. Example: max 50
            // gives index 199, which the clamp below lowers to the last point when fewer points
            // are cached.
            loadEndIndex = indicatorEmptyRange.maxIndex + 149;
        } else {
            // Both bounds are found and lie less than 149 points apart. Example: min 120 and max
            // 160 take this branch, while min 0 and max 200 fall to the high bound below.
            if(indicatorEmptyRange.maxIndex - indicatorEmptyRange.minIndex < 149){
                // The gap starts after the chart's start index. Example: index 100 and min 120
                // give 269.
                if(index < indicatorEmptyRange.minIndex){
                    loadEndIndex = indicatorEmptyRange.minIndex + 149;
                } else {
                    // The gap starts at the start index and ends at the window end, count -
                    // getDiffNum() - 1. Example: 300 points and getDiffNum() 60 put that end at
                    // 239, which gives 264 before the clamp.
                    if(index == indicatorEmptyRange.minIndex &&
                            localData.pointList.size() - klineView.getDiffNum() - 1 == indicatorEmptyRange.maxIndex){
//                        have load all data, avoid request min-index K line time and again
                        loadEndIndex = indicatorEmptyRange.maxIndex + 25;
                    } else {
                        loadEndIndex = indicatorEmptyRange.maxIndex;
                    }
                }
            } else {
                // The gap spans 149 points or more: the request ends at its high bound.
                loadEndIndex = indicatorEmptyRange.maxIndex;
            }
        }

        // Offsets past the data are clamped, so they use the last cached point's date.
        if(loadEndIndex >= localData.pointList.size()){
            loadEndIndex = localData.pointList.size() - 1;
        }

        return localData.pointList.get(loadEndIndex).date;
    }

    /**
     * init kline and pull refresh view
     */
    private void initView(){
        // Builds the view tree and chart settings once, while initialized is false. It wires this
        // cell as the chart's scroll, legend, tip and pull handler, picks the number formatter and
        // configures the right column from remote config. It then applies saved params through
        // initParams. mContext must be an Activity, because the loading view's context is cast to
        // one.
        Logger.info("AFWStockDetailKLineViewHorizontal", logTag,  "initInternal->");

        if(initialized){
            Logger.info("AFWStockDetailKLineViewHorizontal", logTag,  "initInternal->already init, return");
            return;
        }
        Logger.info("AFWStockDetailKLineViewHorizontal", logTag,  "initInternal->change init state to true");
        initialized = true;

        Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "onCreateInternal");
        // Inflated without a parent; onDisplay returns this view to the host.
        contentView = LayoutInflater.from(this.mContext).inflate(R.layout.stockdetail_kline_view_horizontal, null);
        klineView = (KLineHorizontalView) contentView.findViewById(R.id.new_stockdetails_graphics_kline_canvas);
        klineView.setOnScrollListener(this);
        klineView.setCrossLineDelayDismiss(true);

        pullRefreshView = (HorizontalPullRefreshView) contentView.findViewById(R.id.horizonal_pull_down);
        maLegendView = (KLineMALegendView) contentView.findViewById(R.id.horizontal_ma_legend);
        region2TitleView = (TextView) contentView.findViewById(R.id.horizontal_region2_title);
        klineView.setLegendListener(this);

        leftView = (KLineLeftView) contentView.findViewById(R.id.stockdetails_graphics_horizontal_day_kline_left);
        rightColumn = (AFWStockDetailKLineViewHorizontalRightColumn) contentView.findViewById(R.id.stockdetails_graphics_horizontal_day_kline_right);

        // Chart draw callbacks go to the pull-refresh wrapper that contains the chart.
        klineView.setKLineOnDrawListener(pullRefreshView);
        rightColumn.setBackgroundResource(R.drawable.stockdetail_kline_view_horizontal_right_column_border);
        rightColumn.setDividerColor(R.color.chart_kline_right_column_selected_color);
        pullRefreshView.setHintTextColor(ContextCompat.getColor(getContext(), R.color.jn_stockdetail_dividend_title_text_color));
        pullRefreshView.setUpdateHandle(this);

        // The tip view is built in code rather than inflated; onDisplay registers it as this
        // cell's popup.
        tipView = new KLineShowTipView(getContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tipView.setLayoutParams(layoutParams);
        tipView.setTipDisplayListener(this);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consume clicks on the tip view
            }
        });
        klineView.setLeftViewListener(leftView);
        klineView.setTipListener(tipView);
        loadingView = (AFModuleLoadingView) contentView.findViewById(R.id.important_news_loading);
        loadingView.setOnLoadingIndicatorClickListener(this);
        // State 0 is the state shown while no data exists for the current type; reloadIndicator
        // and onDisplay set the same state in that case.
        Activity ui = (Activity) loadingView.getContext();
        ui.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.showState(0);
            }
        });
//        choose the formatter by stockMarket and stockType

        if(stockData != null){
            // Market checks run before type checks, so a China, HK or US listing gets its market
            // formatter whatever its type. The type-based formatters apply only to other markets,
            // with HuShenFormatter as the fallback. Each branch gives the chart and the left axis
            // the same formatter.
            if(QuotationTypeUtil.isChinaMarket(stockData.stockMarket)){
                klineView.setFormatter(new HuShenFormatter());
                leftView.setFormatter(new HuShenFormatter());
            } else if(QuotationTypeUtil.isHk(stockData.stockMarket)){
                klineView.setFormatter(new HKFormatter(stockData.stockType));
                leftView.setFormatter(new HKFormatter(stockData.stockType));
            } else if(QuotationTypeUtil.isUsMarket(stockData.stockMarket)){
                klineView.setFormatter(new USFormatter());
                leftView.setFormatter(new USFormatter());
            } else if(QuotationTypeUtil.isEtf(stockData.stockType)) {
                klineView.setFormatter(new ETFFormatter());
                leftView.setFormatter(new ETFFormatter());
            } else if(QuotationTypeUtil.isLof(stockData.stockType)) {
                klineView.setFormatter(new LOFFormatter());
                leftView.setFormatter(new LOFFormatter());
            } else if(QuotationTypeUtil.isEu(stockData.stockType)){
                klineView.setFormatter(new FundFormatter());
                leftView.setFormatter(new FundFormatter());
            } else {
                klineView.setFormatter(new HuShenFormatter());
                leftView.setFormatter(new HuShenFormatter());
            }
        }

        // Landscape chart settings: day colours, four grid rows in the main region and one in the
        // indicator region, paddings converted from dp to pixels, and the cross shadow drawn in
        // the cross-line colour.
        KLineChartConfig config = new KLineChartConfig();
        config.colorDashLatestPriceLine = ContextCompat.getColor(mContext, R.color.chart_latest_price_line_day);
        config.colorRegion1Inner = ContextCompat.getColor(mContext, R.color.jn_stockdetail_common_background_white_color);
        config.colorRegion2Inner = ContextCompat.getColor(mContext, R.color.jn_stockdetail_common_background_white_color);
        config.colorCrossLine = ContextCompat.getColor(getContext(), R.color.chart_cross_line_color);
        config.colorFloatBoxFill = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_box_color);
        config.colorFloatBoxText = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color);
        config.colorCrossShandow = config.colorCrossLine;
        config.isHorizontal = true;
        config.isNight = false;

        config.solidPillar = true;
        config.region1Row = 4;
        config.region2Row= 1;
        config.leftColumnTopPadding = StockGraphicsUtils.dip2px(getContext(), 5.0F);
        config.leftColumnBottomPadding = StockGraphicsUtils.dip2px(getContext(), 5.0F);
        config.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 22.0F);
        config.region1BottomTextTopPadding = StockGraphicsUtils.dip2px(getContext(), 3.0F);
        config.showLatestPriceLine = true;



        klineView.setChartConfig(config);
        klineView.init();

        // rehabState still has its field value here; initParams may restore a saved value and
        // change the selection afterwards.
        if(rehabState == 0){
            rehabSelectedId = R.id.stockdetail_kline_view_horizontal_rehab_before;
        } else {
            rehabSelectedId = R.id.stockdetail_kline_view_horizontal_rehab_no;
        }

        rightColumn.setOnClickListener(this);
        unselectedIndicatorColor = ContextCompat.getColor(getContext(), R.color.chart_kline_right_column_unselected_color);
        selectedIndicatorColor = ContextCompat.getColor(getContext(), R.color.chart_kline_right_column_selected_color);

        tipView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.jn_stockdetail_common_background_white_color));
        tipView.setTextColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
        tipView.setDateTextColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));

        loadingView.setBackgroundColor(
                ThemeUtils.getThemeColor(
                        mContext,
                        ThemeUtils.getColor(
                                mContext,
                                R.color.jn_stockdetail_news_background_color
                        )
                )
        );
        rightColumn.setRehabTextViewColor(rehabSelectedId, selectedIndicatorColor, unselectedIndicatorColor);

        // Looked up by stock code and period; the cache step and responses later replace this
        // reference.
        dataManager = KLineDataCacheManager.getInstance(stockData.stockCode).getDataManager(klineType);

        boolean hasRehab = false; //default hide rehab buttons

        // The adjustment buttons are shown only when both QuotationTypeUtil checks pass. hasRehab
        // then keeps the column visible even with no indicators configured.
        if(QuotationTypeUtil.isChinaMarket(stockData.stockMarket) && QuotationTypeUtil.isEs(stockData.stockType)){
            rightColumn.showRehabButtonBar(View.VISIBLE);
            rightColumnHidden = false;
            hasRehab = true;
        } else {
            rightColumn.showRehabButtonBar(View.GONE);
        }

        // if switchValue is null hide rightView
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName());
        // An empty config keeps the column only when the adjustment buttons are shown. Otherwise
        // the config is parsed into indicator models.
        String switchValue = configService.getConfig("KLineIndicatorConfig");
        if(TextUtils.isEmpty(switchValue)) {
            //if rightView need showing, rehab buttons or indicators should show
            if(hasRehab==false) {
                Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "switchValue is null hide rightView");
                rightColumn.setVisibility(View.GONE);
                rightColumnHidden = true;
            }
        } else {
            rightColumnHidden = false;
            indicatorModels = SDStockIndicatorModel.getIndicatorConfig(switchValue);
            if(indicatorModels != null && !indicatorModels.isEmpty()){
                //if indicator exists, show indicators
                rightColumnHidden = false;

                //add volume or amount
                SDStockIndicatorModel indicatorConfigModel = new SDStockIndicatorModel();
                // The volume panel is inserted as the column's first choice. AMOUNT is used when
                // the cached data was last served with that show type.
                indicatorConfigModel.name = "VOLUME";
                if(dataManager != null &&
                        "AMOUNT".equals(dataManager.showType)){
                    indicatorConfigModel.name = "AMOUNT";
                }
                indicatorModels.add(0, indicatorConfigModel);
                rightColumn.setIndicators(indicatorModels);
                rightColumn.setIndicatorTextViewColor(indicatorName, selectedIndicatorColor, unselectedIndicatorColor);
            } else {
                //switchValue is not null but no indicator configured
                if(hasRehab==false) {
                    rightColumn.setVisibility(View.GONE);
                    rightColumnHidden = true;
                }
            }
        } // endif switchValue not null

        // Applies saved operation params and posts the first candle and indicator loads, so it
        // needs the views built above.
        initParams();
        Logger.info("AFWStockDetailKLineViewHorizontal", logTag,  "initInternal->finish");
    }



    /**
     * 请求指标数据（成交量、成交额除外）
     * @param loadEndDate
     * @param indicatorName
     */
    private void requestIndicator(String loadEndDate, String indicatorName){
        // Sends an indicator-only request (reqType 2) and marks the indicator preloaded as soon as
        // it is sent, not when the response comes back. VOLUME, AMOUNT and empty names are skipped
        // because they come with the candles.
        if(TextUtils.isEmpty(indicatorName) || "VOLUME".equals(indicatorName) || "AMOUNT".equals(indicatorName)) {
            return;
        } else {
            requestKLine(loadEndDate, indicatorName, buildIndicatorParams(indicatorName), 2);
            //mark preload this indicator
            markPreLoaded(indicatorName);
        }
    }

    /**
     * request kline data
     * @param loadEndDate: request K line data  end date
     * @param indicatorType : ma5,ma10 etc
     * @param indicatorParams : ma5 5 ma10 10 etc
     *  @param reqType
     */
    private void requestKLine(String loadEndDate, final String indicatorType, List<StrKeyValuePB> indicatorParams, final int reqType){

        // reqType 0 asks for candles with an indicator, 1 for candles only and 2 for the indicator
        // only; onSuccess branches on the same values. An empty end date is sent as null.
        // Otherwise minute periods keep the full time and other periods send only the date part.
        if(TextUtils.isEmpty(loadEndDate)){
            loadEndDate = null;
        } else {
            if(KLineUtil.isMinuteType(klineType)){
                //            covert end date to minute format
                Calendar calendar = Calendar.getInstance();
                // Parse, set the seconds to zero and format back in the same pattern, so the time
                // is sent with 00 seconds.
                calendar.setTime(DateUtil.parseDate(loadEndDate, "yyyy-MM-dd HH:mm:ss", Locale.CHINA));
                calendar.set(Calendar.SECOND, 0);
                Date targetDate = calendar.getTime();
                loadEndDate = DateUtil.formatDate(targetDate, "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            } else {
                loadEndDate = DateUtil.reformatDate("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", loadEndDate);
            }

        }

        KLineRPC kLineRPC = new KLineRPC();

        // At most 150 points per request. The adjustment type is the current rehabType.
        CandlestickWithIndicatorRequestPB request = new CandlestickWithIndicatorRequestPB();
        request.symbol = stockData.stockCode;
        request.limit = 150;

        request.period = klineType;

        //        indicator, get indicator data
        request.indicatorName = indicatorType;
        request.endDate = loadEndDate;
        request.requestType = reqType;
        request.adjustType = rehabType;

        if(indicatorParams != null){
            request.param = indicatorParams;
        }
        // The callbacks read rehabType, dataManager and indicatorName when they run, not when the
        // request was sent.
        kLineRPC.listCandlesticksWithIndicator(request, new ChartRPCSubscriber() {
            @Override
            public void onException(Exception e) {
                Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "kline-load-onException");
                // Failure handling is the same in onException and onFail. With no cached data for
                // the type, the error state 1 is shown, but only once the disk cache step has
                // finished. With data, only an indicator-only request marks the indicator region
                // failed (2) and redraws.
                if(dataManager == null ||
                        !dataManager.isExist(rehabType)){
                    if(cacheReady){
                        Activity ui = (Activity) loadingView.getContext();
                        ui.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.showState(1);
                            }
                        });
                    }
                } else {
                    if(reqType == 2){
                        klineView.setRegion2LoadingState(2);
                        refreshChart();
                    }
                }
            }

            @Override
            public void onFail(Object o) {
                Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "kline-load-onFail");

                if (dataManager == null ||
                        !dataManager.isExist(rehabType)) {
                    if (cacheReady) {
                        Activity ui = (Activity) loadingView.getContext();
                        ui.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.showState(1);
                            }
                        });
                    }
                } else {
                    if(reqType == 2){
                        klineView.setRegion2LoadingState(2);
                        refreshChart();
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                // The candle part runs for reqType 0 and 1 and the indicator part for 0 and 2.
                // Afterwards the chart is redrawn and the loading view set to state 2, unless no
                // candles are cached for the type.
                CandlestickWithIndicatorResultPB result = (CandlestickWithIndicatorResultPB)o;
                Logger.debug("AFWStockDetailKLineViewHorizontal", logTag, "stock: kline main response");

                Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "kline-load-onSuccess");

                // Fetched again so the response merges into the manager currently registered for
                // this stock and period.
                dataManager = KLineDataCacheManager.getInstance(stockData.stockCode).getDataManager(klineType);

//                有K线数据，数据有可能是新加的也有可能是历史加的更多数据
                if(reqType == 1 || reqType == 0){
                    boolean isLoadNone = false;
                    // An empty page counts as empty data only when the cache also has no points.
                    // Then the right column is hidden, state 3 is shown and the method returns
                    // before any merge.
                    if(result == null || result.stockCandlestickList == null || result.stockCandlestickList.size() <= 0){
                        Logger.warn("AFWStockDetailKLineViewHorizontal", logTag, "result is null or empty");
                        isLoadNone = isDataEmpty(rehabType);

                        //数据为空
                        if(isLoadNone){
                            Activity ui = (Activity) loadingView.getContext();
                            ui.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    {
                                        if (rightColumn != null) {
                                            rightColumn.setVisibility(View.GONE);
                                        }
                                        loadingView.showState(3);
                                    }
                                }
                            });
                        }
                    }

//                    Empty data return, do nothing
                    if(isLoadNone){
                        Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "onSuccess->reqType is KLine or KLINE_INDICATOR, K线数据为空，展示暂无数据，return");
                        return;
                    }

                    // The server's showType is posted to other cells as a custom event and stored
                    // on the manager. It also renames the default VOLUME/AMOUNT selection and the
                    // first model.
                    if (result != null) {
                        if(!TextUtils.isEmpty(result.showType)){
                            Intent operationParams = new Intent();
                            operationParams.putExtra("show_type", result.showType);
                            TransformerCellEvent event = new TransformerCellEvent(null, 0, TransformerCellEvent.Action.ACTION_CUSTOM, "", operationParams);
                            mTransformerCellEventDispatcher.postEvent(event);
                        }

                        dataManager.showType = result.showType;

//                        数据中对指标类型进行修正
                        replaceDefaultIndicator(dataManager.showType);
                        if(indicatorModels != null &&
                                indicatorModels.size() > 0 &&
                                ("VOLUME".equals(indicatorModels.get(0).name) ||
                                        "AMOUNT".equals(indicatorModels.get(0).name))){
                            indicatorModels.get(0).name = result.showType;
                        }
                    }

                    rightColumn.setIndicatorTextViewColor(indicatorName,selectedIndicatorColor,unselectedIndicatorColor);

                    Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "updateIndicatorTitle");
                    if (TextUtils.equals(indicatorName, "VOLUME")) {
                        klineView.setIndicatorTitle("成交量");
                    } else if (TextUtils.equals(indicatorName, "AMOUNT")) {
                        klineView.setIndicatorTitle("成交额");
                    }

                    //check if take only one record
                    if(result != null && result.stockCandlestickList != null && !result.stockCandlestickList.isEmpty()){
                        // Pull hint flag: true when a single-record page has the same date as the
                        // first cached point, the date being the text before the first '|'. A null
                        // or empty page also passes true through the outer else, and any other
                        // page passes false.
                        if(result.stockCandlestickList.size() == 1){
                            String kLineStr = result.stockCandlestickList.get(0);
                            if(!TextUtils.isEmpty(kLineStr)){
                                KLineModel localData = dataManager.getData(rehabType);
                                if(localData != null &&
                                        !localData.pointList.isEmpty()){
                                    KLinePointModel firstPoint = localData.pointList.get(0);
                                    String[] args = kLineStr.split("\\|");
                                    String newDatetime = args.length > 0 ? args[0] : "";
                                    if(TextUtils.equals(firstPoint.date, newDatetime)){
                                        pullRefreshView.invisibleHintText(true);
                                    } else {
                                        pullRefreshView.invisibleHintText(false);
                                    }
                                } else {
                                    pullRefreshView.invisibleHintText(false);
                                }
                            } else {
                                pullRefreshView.invisibleHintText(false);
                            }
                        } else {
                            pullRefreshView.invisibleHintText(false);
                        }
                    } else {
                        pullRefreshView.invisibleHintText(true);
                    }

//                    add kline data
                    if(result != null && result.stockCandlestickList != null){
                        // The raw '|'-separated records are copied into a KLineRPCResult with the
                        // response's show and adjust types and merged. The minute flag comes from
                        // the period.
                        KLineRPCResult kLineRPCResult = new KLineRPCResult();
                        kLineRPCResult.id = stockData.stockId;
                        kLineRPCResult.dataList = new ArrayList<String>(result.stockCandlestickList);
                        kLineRPCResult.type = result.showType;
                        kLineRPCResult.rehabType = result.adjustType;
                        dataManager.addKLine(kLineRPCResult, KLineUtil.isMinuteType(klineType));
                    }
                }

//                有指标数据，直接添加即可
                if(reqType == 2 || reqType == 0){

                    //no indicator data
                    if(result == null){
                        // A null result marks the indicator region failed and returns without
                        // redrawing or changing the loading view.
                        klineView.setRegion2LoadingState(2);
                        return;
                    } else {
                        klineView.setRegion2LoadingState(0);
                        // After the merge the preload chain continues. Only when every configured
                        // indicator is preloaded does it rescan the selected indicator's window
                        // and post a mode-1 load. Remaining gaps keep being requested until
                        // getLoadEndDate returns null.
                        dataManager.addIndicator(indicatorType, result.indicatorResult, result.adjustType);
                        if(!preloadNextIndicator()) {
                            // reload current indicator if some of its data is still missing
                            String indicatorNameVOl = indicatorName;
                            int startNum, minusNum, diffNum;
                            String loadEndDateVOL;
                            if (dataManager.isExist(rehabType) &&
                                    dataManager.getData(rehabType).pointList.size() > 0) {
                                int count = dataManager.getData(rehabType).pointList.size();
                                startNum = klineView.getStartNum();
                                minusNum = count - klineView.getDiffNum() - 1;
                                diffNum = startNum > klineView.getDiffNum() ? startNum : klineView.getDiffNum();
                                EmptyMinMax minMax = findEmptyRange(dataManager, indicatorNameVOl, rehabType, startNum, minusNum, diffNum);

                                loadEndDateVOL = getLoadEndDate(startNum, minMax, dataManager, rehabType);
//                                 if loadEndDate not equal null, reload current indicator to ask it's data to ensure has load all indicator data
                                if (!TextUtils.isEmpty(loadEndDateVOL)) {
                                    Message msg = Message.obtain();
                                    msg.what = MSG_INDICATOR_EMPTY_DATA_LOAD;
                                    msg.obj = indicatorNameVOl;
                                    msg.arg1 = 1;

                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    }
                }

//                数据为空，已经显示暂无数据，不用再更新K线
                if(isDataEmpty(rehabType)){
                    Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "onSuccess->K线缓存数据是空，没请求下来K线或者K线已经显示了暂无数据, return");
                    return;
                }

                // Reached only when points are cached for the current type.
                refreshChart();

//                hide loading
                Activity ui = (Activity) loadingView.getContext();
                ui.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "onSuccess_show");
                        loadingView.showState(2);
                    }
                });
            }
        });
    }

    /**
     * Restores the indicator and adjustment saved by restoreOperationParam and updates the title
     * and buttons. It then posts the candle load first and the indicator load second. initView
     * calls it last, after the views exist.
     */
    private void initParams() {

        Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "initParams");

//        get params from cell operate params
        boolean needLoadIndicatorFromServer = false;
        if(mCellOperationParams != null &&
                mCellOperationParams.containsKey("rehab_state_key")){
            Intent operationParams = mCellOperationParams.get("rehab_state_key");
            rehabState = operationParams.getIntExtra("rehab_state", 0);
            String indicatorNameLocal = operationParams.getStringExtra("indicator_name");
            Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "indicator-tag-get: " + indicatorNameLocal);
            // A saved indicator that differs from the last applied one updates the loading state
            // and title. For indicators other than VOLUME and AMOUNT, the later indicator load
            // uses mode 1 and scans the visible window.
            if(!TextUtils.isEmpty(indicatorNameLocal)){
                indicatorName = indicatorNameLocal;

                if(!TextUtils.equals(indicatorNameLocal,lastIndicatorName)){
                    updateIndicatorLoadingState();

                    if(TextUtils.equals(indicatorName, "VOLUME")){
                        klineView.setIndicatorTitle("成交量");
                    } else if(TextUtils.equals(indicatorName, "AMOUNT")){
                        klineView.setIndicatorTitle("成交额");
                    } else {
//                        title with params, e.g. "MA(5, 10)"
                        if(indicatorModels != null){
                            String indicatorTitle;
                            for(SDStockIndicatorModel indicatorModel : indicatorModels){
                                if(TextUtils.equals(indicatorModel.name, indicatorName)){
                                    // The title is the name followed by the parameter values in
                                    // parentheses, separated by a comma and a space; a model
                                    // without parameters gives just the name.
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(indicatorName);
                                    if(indicatorModel.indicatorParams != null &&
                                            !indicatorModel.indicatorParams.isEmpty()){
                                        sb.append("(");

                                        int count = indicatorModel.indicatorParams.size();
                                        for(int i = 0; i < count; i++){
                                            SDStockIndicatorParamModel indicatorParam = indicatorModel.indicatorParams.get(i);

                                            if(i != 0){
                                                sb.append(", ");
                                            }
                                            sb.append(indicatorParam.value);
                                        }
                                        sb.append(")");
                                    }

                                    indicatorTitle = sb.toString();
                                    klineView.setIndicatorTitle(indicatorTitle);
                                    break;
                                }
                            }

                        }

                        needLoadIndicatorFromServer = true;
                    }
                    rightColumn.setIndicatorTextViewColor(indicatorName,selectedIndicatorColor,unselectedIndicatorColor);
                    lastIndicatorName = indicatorName;
                }
            }

            if(rehabState == 0){
                rehabSelectedId = R.id.stockdetail_kline_view_horizontal_rehab_before;
            } else {
                rehabSelectedId = R.id.stockdetail_kline_view_horizontal_rehab_no;
            }
            // Only a non-zero saved state switches to no adjustment here. A zero state keeps the
            // current type unless the block below applies it.
            if(rehabState != 0){
                if(rehabSelectedId == R.id.stockdetail_kline_view_horizontal_rehab_no){
                    rehabType = KLineRPC.RehabType.NO.getValue();
                } else if(rehabSelectedId == R.id.stockdetail_kline_view_horizontal_rehab_before){
                    rehabType = KLineRPC.RehabType.BEFORE.getValue();
                }

                rightColumn.setRehabTextViewColor(rehabSelectedId, selectedIndicatorColor, unselectedIndicatorColor);
                lastRehabSelectedId = rehabSelectedId;

                if(dataManager == null ||
                        !dataManager.isExist(rehabType)){
                    Activity ui = (Activity) loadingView.getContext();
                    ui.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.showState(0);
                        }
                    });
                }
            }

//            when param has changed, update kline view
            if(displayed) {
                // Posted only after the first display, because before that onDisplay draws the
                // chart itself.
                Message msg = Message.obtain();
                msg.what = MSG_UPDATE_CHART;
                handler.sendMessage(msg);
            }
        }

//        no rehab selection yet, derive it from rehabState
        if(rehabSelectedId == 0 ||
            lastRehabSelectedId == 0){
            // Sets rehabType from the derived button and records it as last applied, so onDisplay
            // sees no pending change.
            if(rehabState == 0){
                rehabSelectedId = R.id.stockdetail_kline_view_horizontal_rehab_before;
            } else {
                rehabSelectedId = R.id.stockdetail_kline_view_horizontal_rehab_no;
            }
            if(rehabSelectedId == R.id.stockdetail_kline_view_horizontal_rehab_no){
                rehabType = KLineRPC.RehabType.NO.getValue();
            } else if(rehabSelectedId == R.id.stockdetail_kline_view_horizontal_rehab_before){
                rehabType = KLineRPC.RehabType.BEFORE.getValue();
            }

            rightColumn.setRehabTextViewColor(rehabSelectedId, selectedIndicatorColor, unselectedIndicatorColor);
            lastRehabSelectedId = rehabSelectedId;
        }

//        load kline
        Message message1 = Message.obtain();
        // The candle request is posted before the indicator load. The first time, the indicator
        // message is delayed 200 ms, so it runs after the candle message on the main looper.
        message1.what = MSG_REFRESH_CHART;
        handler.sendMessage(message1);

        Message msgIndicatorLoad = Message.obtain();
        msgIndicatorLoad.what = MSG_INDICATOR_EMPTY_DATA_LOAD;
        msgIndicatorLoad.obj = indicatorName;
        msgIndicatorLoad.arg1 = (needLoadIndicatorFromServer?1:0);
        msgIndicatorLoad.arg2 = 0;

//          第一次进入，请求指标稍微延迟
        if(!indicatorLoaded){
            handler.sendMessageDelayed(msgIndicatorLoad, 200);
        } else {
            handler.sendMessage(msgIndicatorLoad);
        }

        // A saved AMOUNT choice renames the first model so the column highlights it.
        if(TextUtils.equals(indicatorName, "AMOUNT") &&
            indicatorModels != null && !indicatorModels.isEmpty()){
            indicatorModels.get(0).name = "AMOUNT";
            rightColumn.setIndicatorTextViewColor(indicatorName,selectedIndicatorColor,unselectedIndicatorColor);

        }
        indicatorLoaded = true;
    }

    /**
     * True unless the manager exists and holds, for the given type, a non-null model with at least
     * one point.
     */
    final boolean isDataEmpty(String rehabType) {
        boolean isNull = false;
        if(dataManager != null) {
            if(dataManager.isExist(rehabType)){
                KLineModel localData = dataManager.getData(rehabType);
                if(localData != null){
                    if(localData.pointList.size() == 0){
                        Logger.warn("AFWStockDetailKLineViewHorizontal", logTag, "localData.pointList.size() is null");
                        isNull = true;
                    } else {
                        isNull = false;
                    }
                } else {
                    Logger.warn("AFWStockDetailKLineViewHorizontal", logTag, "localData is null");
                    isNull = true;
                }
            } else {
                Logger.warn("AFWStockDetailKLineViewHorizontal", logTag, rehabType + ", not existmKLineDataManager is null");
                isNull = true;
            }
        } else {
            Logger.warn("AFWStockDetailKLineViewHorizontal", logTag, "mKLineDataManager is null");
            isNull = true;
        }
        return isNull;
    }

    /**
     * Sets the indicator region to 0 when the visible window has no gap for the selected
     * indicator. It sets 1 when there is a gap or no candles are cached. VOLUME and AMOUNT leave
     * the state as it is.
     */
    private void updateIndicatorLoadingState(){
        if(TextUtils.equals(indicatorName, "VOLUME") ||
                TextUtils.equals(indicatorName, "AMOUNT")){
            return;
        }

        if(klineView == null){
            Logger.warn("AFWStockDetailKLineViewHorizontal", logTag, "setShowIndicatorLoading->kline view is null, return");
            return;
        }

        if(dataManager != null &&
                dataManager.isExist(rehabType) &&
                dataManager.getData(rehabType).pointList.size() > 0){

            // update if there is some indicator data should be load
            int startNum, minusNum, diffNum;

            int count = dataManager.getData(rehabType).pointList.size();

            startNum = klineView.getStartNum();
            minusNum = count - klineView.getDiffNum() - 1;
            diffNum = startNum > klineView.getDiffNum() ? startNum : klineView.getDiffNum();

            EmptyMinMax minMax = findEmptyRange(dataManager, indicatorName, rehabType, startNum, minusNum, diffNum);

            if(minMax.maxIndex == -1 &&
                    minMax.maxIndex == -1){
                klineView.setRegion2LoadingState(0);
            } else {
                klineView.setRegion2LoadingState(1);
            }

        } else {
            klineView.setRegion2LoadingState(1);
        }
    }

    /**
     * Replaces the VOLUME/AMOUNT placeholder with the server's showType, both in the current and
     * last-applied names and in the first model. Any other selected indicator is left as it is.
     */
    final void replaceDefaultIndicator(String showType){
        if("VOLUME".equals(indicatorName) ||
                "AMOUNT".equals(indicatorName)){
            indicatorName = showType;

            if(indicatorModels != null &&
                    !indicatorModels.isEmpty()){
                indicatorModels.get(0).name = showType;
            }

        }

        if("VOLUME".equals(lastIndicatorName) ||
                "AMOUNT".equals(lastIndicatorName)){
            lastIndicatorName = showType;

            if(indicatorModels != null &&
                    !indicatorModels.isEmpty()){
                indicatorModels.get(0).name = showType;
            }

        }
    }

    /**
     * Tab code for the tracking params: DK, WK or MK. Any other period, including minute periods,
     * gives an empty string.
     */
    private String getKLineTypeCode(){
        String klineTypeCode = "";
        if("DAY".equals(klineType)) {
            klineTypeCode = "DK";
        } else if("WEEK".equals(klineType)) {
            klineTypeCode = "WK";
        } else if("MONTH".equals(klineType)){
            klineTypeCode = "MK";
        }

        return klineTypeCode;
    }

    /**
     * Flags the first model with this name. Does nothing when there are no models, the name is
     * empty or no name matches.
     */
    private void markPreLoaded(String indicatorName){
        if(indicatorModels != null && !TextUtils.isEmpty(indicatorName)){
            for(SDStockIndicatorModel indicatorModel : indicatorModels){
                if(indicatorModel.name.equals(indicatorName)){
                    indicatorModel.hadPreLoaded = true;
                    return;
                }
            }
        }
    }

    /**
     * 预加载下一个尚未加载的指标
     * @return 是否发起了预加载
     */
    final boolean preloadNextIndicator(){
        // Posts a mode-0 load for the first model not yet preloaded, skipping VOLUME and AMOUNT,
        // and returns true; returns false when none is left. The handler either marks a cached
        // indicator and calls back here, or requests it and the response calls back here. So
        // indicators load one after another in list order.
        if(indicatorModels != null){
            for(SDStockIndicatorModel indicatorModel : indicatorModels){
                if(!indicatorModel.hadPreLoaded &&
                        !"VOLUME".equals(indicatorModel.name) &&
                        !"AMOUNT".equals(indicatorModel.name)){
                    Message msg = Message.obtain();
                    msg.what = MSG_INDICATOR_EMPTY_DATA_LOAD;
                    msg.obj = indicatorModel.name;
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Redraws from the manager on the UI thread and sets the loading view to state 2. Does nothing
     * when no data exists for the current type or the views are not built.
     */
    final void refreshChart(){
        Logger.debug("AFWStockDetailKLineViewHorizontal", logTag, "mira-loadIndicator-onSuccess-updateData");
        Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "kline-load-updateData");
        if(dataManager != null &&
                dataManager.isExist(rehabType)){
            if(klineView != null && loadingView != null){
                Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "runOnUiThread, mKLineHorizontalView: " + klineView + ", mKLineHorizontalView.getContext(): " + klineView.getContext());
                Activity ui = (Activity) klineView.getContext();
                ui.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "updateData enter Runnable");
                        // Shows again a right column that the empty-data path hid, but not one
                        // that initView hid because nothing was configured.
                        if(rightColumn != null &&
                                (rightColumn.getVisibility() == View.GONE || rightColumn.getVisibility() == View.INVISIBLE) &&
                                !rightColumnHidden){
                            rightColumn.setVisibility(View.VISIBLE);
                        }
                        klineView.updateData(klineType, rehabType, indicatorName,
                                getIndicatorRowType(), dataManager);
                        loadingView.showState(2);
                    }
                });
            } else {
                Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "updateData->kline view or refresh view is null, return");
            }
        } else {
            Logger.warn("AFWStockDetailKLineViewHorizontal", logTag, "mKLineDataManager: " + dataManager);
        }
    }

    /**
     * Reads the disk copy on the IO executor and passes it to the main thread through
     * MSG_CACHE_DATA. isCacheLoaded is set before the read, so isSelect and onDisplay do not start
     * a second read. A failed read still posts the message, with a null object, so cacheReady
     * becomes true.
     */
    private void loadCacheOnce(){
        Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "loadCacheOnce");
        ThreadHelper.acquireExecutor("IO").execute(new Runnable() {
            @Override
            public void run() {
                try {
                    KLineDataCacheManager.getInstance(stockData.stockCode).getDataManager(klineType).isCacheLoaded = true;
                    KLineDataManager manager = StockDiskCacheManager.INSTANCE.get(cacheKey, KLineDataManager.class);
                    LoggerFactory.getTraceLogger().debug("AFWStockDetailKLineViewHorizontal", "loadCacheOnce, manager: " + manager + ", CACHE_KEY: " + cacheKey);
                    Message msg = Message.obtain();
                    msg.what = MSG_CACHE_DATA;
                    msg.obj = manager;
                    handler.sendMessage(msg);
                    Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "loadCacheOnce->finish");
                } catch (Exception e) {
                    if(e.getMessage() != null){
                        Logger.warn("loadCacheOnce->error", logTag, e.getMessage());
                    }
                    handler.sendEmptyMessage(MSG_CACHE_DATA);
                }
            }
        });
    }

    /**
     * Handles right-column taps: logs the click and closes the cross line. For adjustment buttons
     * that change the selection, it clears lastDate, redraws any cached data of the new type and
     * requests fresh candles. The chosen state is then written into the saved params when an entry
     * exists.
     */
    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();

        Map<String, String> stockSpmParams = SpmTrackerUtils.buildSpmParams(stockData, mTemplateTag);
        stockSpmParams.put("tab_name", getKLineTypeCode());

        SpmTracker.click(this, "SJS64.b1870.c4421.d6756", Constants.MONITOR_BIZ_CODE, stockSpmParams);

        klineView.dismissCrossLineDelay();

        // Any other view id keeps the current selection, so only the click log and cross-line
        // dismissal take effect.
        if(viewId == R.id.stockdetail_kline_view_horizontal_rehab_no){
            rehabSelectedId = viewId;
            rehabType = KLineRPC.RehabType.NO.getValue();
        } else if(viewId == R.id.stockdetail_kline_view_horizontal_rehab_before){
            rehabSelectedId = viewId;
            rehabType = KLineRPC.RehabType.BEFORE.getValue();
        }

        if(lastRehabSelectedId != rehabSelectedId){

            lastDate = null;

            rightColumn.setRehabTextViewColor(rehabSelectedId, selectedIndicatorColor, unselectedIndicatorColor);

            updateIndicatorLoadingState();

//            refresh chart
            if(dataManager != null){
                klineView.clear();
                klineView.updateData(klineType, rehabType, indicatorName,
                        getIndicatorRowType(), dataManager);
            }
//            请求有复权，无复权数据
            onRefresh();

            lastRehabSelectedId = rehabSelectedId;
        }

        // Local value, 0 for the before button and 1 otherwise; the field of the same name is left
        // unchanged.
        int rehabState = rehabSelectedId == R.id.stockdetail_kline_view_horizontal_rehab_before ? 0 : 1;

//        将复权信息保存到cell operation params
        if(mCellOperationParams != null){
            Intent operationParams = mCellOperationParams.get("rehab_state_key");
            if(operationParams != null){
                operationParams.putExtra("rehab_state", rehabState);
            }
        }
    }

    /**
     * 切换指标
     * @param arg
     */
    @Override
    public void onIndicatorSelected(final String arg) {
        // The shared name is set before the equality check, so even a repeated choice updates the
        // static field. A change updates the loading state, redraws and sets the title. For
        // indicators other than VOLUME and AMOUNT it also posts a mode-1 load for window gaps. The
        // choice is saved into the params.
        indicatorName = arg;
        if(TextUtils.equals(lastIndicatorName,indicatorName)){
            return;
        }

        if(klineView == null){
            Logger.warn("AFWStockDetailKLineViewHorizontal", logTag, "onClick->kline view is null, return");
            return;
        }

        klineView.dismissCrossLineDelay();
        updateIndicatorLoadingState();

//            refresh chart
        if(dataManager != null){

            klineView.updateData(klineType, rehabType, indicatorName,
                    getIndicatorRowType(), dataManager);
        }

        if(TextUtils.equals(arg, "VOLUME")){
            klineView.setIndicatorTitle("成交量");
        } else if(TextUtils.equals(arg, "AMOUNT")){
            klineView.setIndicatorTitle("成交额");
        } else {
//            title with params, e.g. "MA(5, 10)"
            if(indicatorModels != null){
                for(SDStockIndicatorModel indicatorModel : indicatorModels){
                    if(TextUtils.equals(indicatorModel.name, arg)){
                        StringBuilder sb = new StringBuilder();
                        sb.append(arg);
                        if(indicatorModel.indicatorParams != null &&
                                !indicatorModel.indicatorParams.isEmpty()){
                            sb.append("(");

                            int count = indicatorModel.indicatorParams.size();
                            for(int i = 0; i < count; i++){
                                SDStockIndicatorParamModel indicatorParam = indicatorModel.indicatorParams.get(i);

                                if(i != 0){
                                    sb.append(", ");
                                }
                                sb.append(indicatorParam.value);
                            }
                            sb.append(")");
                        }
                        klineView.setIndicatorTitle(sb.toString());
                        break;
                    }
                }
            }
            Message msg = Message.obtain();
            msg.what = MSG_INDICATOR_EMPTY_DATA_LOAD;
            msg.obj = arg;
            msg.arg1 = 1;
            handler.sendMessage(msg);
        }

        rightColumn.setIndicatorTextViewColor(indicatorName,selectedIndicatorColor,unselectedIndicatorColor);
        lastIndicatorName = indicatorName;
        if(mCellOperationParams != null){
            Intent operationParams = mCellOperationParams.get("rehab_state_key");
            if(operationParams != null){
                operationParams.putExtra("indicator_name", arg);
            }
        }

    }

    /**
     * Sizes the MA legend strip to the chart's legend width and a height of 12 dp.
     */
    @Override
    public void draw() {

        if(maLegendView != null){

            RelativeLayout.LayoutParams maLp = (RelativeLayout.LayoutParams)maLegendView.getLayoutParams();
            maLp.width = klineView.getLegendWidth();
            maLp.height = StockGraphicsUtils.dip2px(getContext(), 12.0F);
            maLegendView.setLayoutParams(maLp);
            maLegendView.invalidate();
        }
    }

    /**
     * Row type of the selected indicator from config; -1 when the indicator is not configured.
     */
    private int getIndicatorRowType(){
        int indicatorRowType = -1;
        if(indicatorModels != null &&
                !indicatorModels.isEmpty()){
            for(SDStockIndicatorModel indicatorConfigModel : indicatorModels){
                if(TextUtils.equals(indicatorConfigModel.name, indicatorName)){
                    indicatorRowType = indicatorConfigModel.indicatorRowType;
                    break;
                }
            }
        }
        return indicatorRowType;
    }

    /**
     * The cell has a single item of a single type.
     */
    @Override
    public int getChildCellItemCount() {
        return 1;
    }

    @Override
    public int getChildCellType(int i) {
        return 0;
    }

    @Override
    public int getChildCellTypeCount() {
        return 1;
    }

    /**
     * On selection, builds the views once and starts the disk read if this manager has not loaded
     * it yet; otherwise it marks the cache step as done.
     */
    @Override
    public void isSelect(boolean isSelected) {
        Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "kline-load-isSelect");

        super.isSelect(isSelected);
        if (isSelected()) {
            initView();

            KLineDataManager manager = KLineDataCacheManager.getInstance(stockData.stockCode).getDataManager(klineType);
            if (!manager.isCacheLoaded) {
                loadCacheOnce();
            } else {
                cacheReady = true;
            }
        }
        Logger.debug("AFWStockDetailKLineViewHorizontal", logTag, "KLineHorizontal " + klineType
                + (isSelected ? "is" : "isn't") + "selected");
    }

    /**
     * Resets the shared static selection for a new cell: no adjustment button id and VOLUME.
     */
    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map<String, String> bundle) {
        super.onCreate(context, cellBasicInfo, bundle);
        lastRehabSelectedId = 0;
        rehabSelectedId = 0;
        lastIndicatorName = "VOLUME";
        indicatorName = "VOLUME";
    }

    /**
     * Releases the chart and resets the shared statics in the same way as onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(klineView != null){
            klineView.uninit();
        }

        lastRehabSelectedId = 0;
        rehabSelectedId = 0;
        lastIndicatorName = "VOLUME";
        indicatorName = "VOLUME";
    }

    /**
     * Called each time the cell is shown. It rebuilds the views if needed, syncs the indicator and
     * adjustment from the shared statics, and refreshes the data. Returns contentView, which may
     * have been rebuilt.
     */
    @Override
    public View onDisplay(View view, int i) {
        Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "kline-load-onDisplay");
        displayed = true;

        View rootView = this.contentView;
        dataManager = KLineDataCacheManager.getInstance(stockData.stockCode).getDataManager(klineType);
        LoggerFactory.getTraceLogger().debug("AFWStockDetailKLineViewHorizontal", "onDisplay, mKLineDataManager: " + dataManager + ", CACHE_KEY: " + cacheKey);

        // Null views mean initView has not built this instance's views. The flag is cleared so
        // initView runs again, and the disk read starts as in isSelect.
        if(klineView == null ||
                loadingView == null){
            Logger.warn("AFWStockDetailKLineViewHorizontal", logTag, "onDisplay->kline horizontal view or mRefreshView is null, should force init again");
            initialized = false;
            initView();
            rootView = this.contentView;

//            load cache data when first enter
            if(dataManager != null){
                if(!dataManager.isCacheLoaded){
                    Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "onDisplay->kline manager load cache");

                    loadCacheOnce();

                } else {
                    Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "onDisplay->kline manager already has data");

                    cacheReady = true;
                }
            } else {
                Logger.warn("AFWStockDetailKLineViewHorizontal", logTag, "onDisplay->kline manager is null");
            }


        }

//         if data with  rehab type exist, hide loading view
        if(dataManager != null) {
            if (dataManager.isExist(rehabType)){
                Activity ui = (Activity)loadingView.getContext();
                ui.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        {
                            loadingView.showState(2);
                        }
                    }
                });
            }
        }

        // Applies a stored showType before the title is chosen.
        if(dataManager != null) {
            replaceDefaultIndicator(dataManager.showType);
        }

        if(TextUtils.equals(indicatorName, "VOLUME")){
            if(klineView != null){
                klineView.setIndicatorTitle("成交量");
            }
        } else if(TextUtils.equals(indicatorName, "AMOUNT")){
            if(klineView != null){
                klineView.setIndicatorTitle("成交额");
            }
        } else {
//            title with params, e.g. "MA(5, 10)"
            if(indicatorModels != null){
                String indicatorTitle;
                for(SDStockIndicatorModel indicatorModel : indicatorModels){
                    if(TextUtils.equals(indicatorModel.name, indicatorName)){
                        StringBuilder sb = new StringBuilder();
                        sb.append(indicatorName);
                        if(indicatorModel.indicatorParams != null &&
                                !indicatorModel.indicatorParams.isEmpty()){
                            sb.append("(");

                            int count = indicatorModel.indicatorParams.size();
                            for(int j = 0; j < count; j++){
                                SDStockIndicatorParamModel indicatorParam = indicatorModel.indicatorParams.get(j);

                                if(j != 0){
                                    sb.append(", ");
                                }
                                sb.append(indicatorParam.value);
                            }
                            sb.append(")");
                        }

                        indicatorTitle = sb.toString();
                        if(klineView != null){
                            klineView.setIndicatorTitle(indicatorTitle);
                        }
                        break;
                    }
                }

            }
        }

        // The tip view becomes this cell's popup; onShow and onShowEnd show and hide it.
        if(mTransformerRefreshManager != null){
            mTransformerRefreshManager.initPopupView(mCellId, tipView);
        }


//       if rehab not change, reload current data
        boolean needUpdateOldData = true;

        // The static selection differs from the one last applied here. The type is applied and
        // lastDate cleared, and the reload below is skipped because onRefresh has already sent a
        // request.
        if(lastRehabSelectedId != rehabSelectedId){
            if(rehabSelectedId == R.id.stockdetail_kline_view_horizontal_rehab_no){
                rehabType = KLineRPC.RehabType.NO.getValue();
            } else if(rehabSelectedId == R.id.stockdetail_kline_view_horizontal_rehab_before){
                rehabType = KLineRPC.RehabType.BEFORE.getValue();
            }

            if(rightColumn != null){
                rightColumn.setRehabTextViewColor(rehabSelectedId, selectedIndicatorColor, unselectedIndicatorColor);
            }

            lastDate = null;
            onRefresh();
            updateIndicatorLoadingState();
            lastRehabSelectedId = rehabSelectedId;
            needUpdateOldData = false;
        }

        if(dataManager == null ||
                !dataManager.isExist(rehabType)){
            Activity ui = (Activity) loadingView.getContext();
            ui.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(loadingView != null) {
                        loadingView.showState(0);
                    }
                }
            });
        }

         // Another instance changed the shared indicator. onIndicatorSelected applies it, and it
         // does not return early because the two names differ.
         if(!TextUtils.equals(indicatorName, lastIndicatorName)) {
             updateIndicatorLoadingState();
             onIndicatorSelected(indicatorName);
        }
        // if rightColumn showing, record it
        if(rightColumn!=null) {
            // Exposure is logged only while the right column is visible.
            if(rightColumn.getVisibility()==View.VISIBLE) {
                Map<String, String> spmParams = SpmTrackerUtils.buildSpmParams(stockData, mTemplateTag);
                spmParams.put("tab_name", getKLineTypeCode());
                SpmTracker.expose(this, "SJS64.b1870.c4421.d6756", Constants.MONITOR_BIZ_CODE, spmParams);
            }
        } else {
            Logger.warn("AFWStockDetailKLineViewHorizontal", logTag, "onDisplay->kline right view is null");
        }

        // On later displays the cell reloads, unless an adjustment change already requested data,
        // and draws the cached data at once.
        if(indicatorLoaded){
            if(needUpdateOldData){
                Message msg = Message.obtain();
                msg.what = MSG_REFRESH_INDICATOR;
                handler.sendMessage(msg);
            }
            refreshChart();
        }

        return rootView;
    }

    /**
     * A tap on the loading view retries the load.
     */
    @Override
    public void onIndicatorClick() {
        onRefresh();
    }

    /**
     * Saves the selection when paused while selected.
     */
    @Override
    public void onPause() {
        if (isSelected()) {
            restoreOperationParam(null, null);
        }
    }

    @Override
    public void onRefresh() {
        reloadIndicator();
    }

    /**
     * Scans the window at the new start index for gaps in the selected indicator. If any are
     * found, it marks the region as loading and replaces a pending scroll load with one posted
     * 1000 ms later. VOLUME, AMOUNT and an empty cache never trigger this.
     */
    @Override
    public void onScroll(int startNum, boolean isRight) {
//         request indicator data
        if(dataManager != null &&
                dataManager.isExist(rehabType) &&
                !dataManager.getData(rehabType).pointList.isEmpty() &&
                !"VOLUME".equals(indicatorName) &&
                !"AMOUNT".equals(indicatorName)){
            Logger.debug("AFWStockDetailKLineViewHorizontal", logTag, "mira-startNum: " + startNum + ", isRight: " + isRight);

            int count = dataManager.getData(rehabType).pointList.size();

            int minusNum = count - klineView.getDiffNum() - 1;
            int diffNum = startNum > klineView.getDiffNum() ? startNum : klineView.getDiffNum();

            EmptyMinMax minMax = findEmptyRange(dataManager, indicatorName, rehabType, startNum, minusNum, diffNum);
            if(minMax.maxIndex != -1 ||
                    minMax.minIndex != -1){
                updateIndicatorLoadingState();
                handler.removeMessages(MSG_INDICATOR_SCROLL_DATA_LOAD);
                Message msg = Message.obtain();
                msg.what = MSG_INDICATOR_SCROLL_DATA_LOAD;
                msg.obj = indicatorName;
                msg.arg1 = 1;
                handler.sendMessageDelayed(msg, 1000);
            }
        }
    }

    @Override
    public void onShow(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7) {
        if(mTransformerRefreshManager != null){
            mTransformerRefreshManager.showPopupView(mCellId);
        }
    }

    @Override
    public void onShowEnd() {
        if(mTransformerRefreshManager != null){
            mTransformerRefreshManager.hidePopupView(mCellId);
        }
    }

    /**
     * Pull-to-refresh. When the adjustment is unchanged and points exist, the first cached point's
     * date becomes the end date for the request sent by onRefresh. RefreshDelayTask ends the pull
     * after a fixed delay.
     */
    @Override
    public void onUpdate() {
        if(lastRehabSelectedId == rehabSelectedId &&
                dataManager != null &&
                dataManager.isExist(rehabType)){
            KLineModel localData = dataManager.getData(rehabType);
            if(localData != null &&
                    !localData.pointList.isEmpty()){
                lastDate = localData.pointList.get(0).date;
            }
        }
        onRefresh();
        new RefreshDelayTask().execute();
    }

    /**
     * Waits one second off the main thread and then ends the pull, whether or not the request has
     * returned. waitBeforeEnd always returns null, so endUpdate always receives true.
     */
    final class RefreshDelayTask extends AsyncTask<Void, Void, String> {
        private String waitBeforeEnd() {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                Logger.error("AFWStockDetailKLineViewHorizontal", logTag, e.getMessage());
            }
            return null;
        }

        @Override
        protected String doInBackground(Void... strings) {
            return waitBeforeEnd();
        }

        @Override
        protected void onPostExecute(String s) {
            pullRefreshView.endUpdate(TextUtils.isEmpty(s));
        }
    }

    /**
     * Writes the current adjustment (0 for before, 1 otherwise) and the indicator into a new
     * Intent under rehab_state_key, replacing any earlier entry; initParams reads the same extras.
     * The method's arguments are not used.
     */
    @Override
    public void restoreOperationParam(String key, Intent operationParam) {
//        保存数据 indicatorName, mRehabType
        Map<String, Intent> operationParams = mCellOperationParams;
        try {
            if (operationParams != null) {
                Intent intent = new Intent();
                intent.putExtra("rehab_state", rehabSelectedId == R.id.stockdetail_kline_view_horizontal_rehab_before ? 0 : 1);
                intent.putExtra("indicator_name", indicatorName);
                Logger.info("AFWStockDetailKLineViewHorizontal", logTag, "indicator-tag-save: " + indicatorName + ", mKLineType: " + klineType + ", sRehabSelected: " + rehabSelectedId);
                if (this.mCellOperationParams.containsKey("rehab_state_key")) {
                    try {
                        this.mCellOperationParams.remove("rehab_state_key");
                    } catch (Exception e) {
                        Logger.error("AFWStockDetailKLineViewHorizontal", logTag, e.toString());
                    }
                }
                this.mCellOperationParams.put("rehab_state_key", intent);
            }
        } catch (Exception e) {
        Logger.error("AFWStockDetailKLineViewHorizontal", logTag, e.toString());
        }
    }

    @Override
    public void setEventDispatcher(TransformerCellEventDispatcher transformerCellEventDispatcher) {
        mTransformerCellEventDispatcher = transformerCellEventDispatcher;
    }

    /**
     * Forwards the MA legend text and positions from the chart.
     */
    @Override
    public void updateLegend(String label, int xLabel, int yLabel, String value, int xValue, int yValue) {
        if(maLegendView != null){
            maLegendView.update(label, xLabel, yLabel, value, xValue, yValue);
        }
    }

    /**
     * Places the indicator title at the chart's coordinates plus an 8 dp left offset, in the given
     * colour at 10 dp text size, or clears and hides it.
     */
    @Override
    public void updateRegion2Legend(int xValue, int yValue, String value, int color, boolean shouldHide) {
        if(region2TitleView != null){
            if(shouldHide){
                region2TitleView.setText("");
                region2TitleView.setVisibility(View.GONE);
            } else {
                int padding = StockGraphicsUtils.dip2px(getContext(), 8.0F);

                RelativeLayout.LayoutParams region2TitleViewLp = (RelativeLayout.LayoutParams) region2TitleView.getLayoutParams();
                region2TitleViewLp.leftMargin = padding + xValue;
                region2TitleViewLp.topMargin = yValue;
                region2TitleView.setLayoutParams(region2TitleViewLp);
                region2TitleView.setTextColor(color);
                region2TitleView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.kline_region2_title_bg_color));
                region2TitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
                region2TitleView.setText(value);
                region2TitleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the loading state when nothing is cached, then requests candles ending at lastDate.
     * VOLUME and AMOUNT use a candles-only request; any other indicator is requested together with
     * the candles, with its parameters (reqType 0).
     */
    private void reloadIndicator() {
        if(dataManager == null ||
                !dataManager.isExist(rehabType)){
            Activity ui = (Activity) loadingView.getContext();
            ui.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    {
                        loadingView.showState(0);
                    }
                }
            });
        }
//        request kline, with indicator if one is selected
        if("VOLUME".equals(indicatorName) ||
                "AMOUNT".equals(indicatorName)){
            requestKLine(lastDate, null, null, 1);
        } else {
            List<StrKeyValuePB> params = buildIndicatorParams(indicatorName);

            requestKLine(lastDate, indicatorName, params, 0);
        }
    }
}
