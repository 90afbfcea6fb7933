/*
 * Shows a landscape minute-interval candlestick chart for one stock, with a right column of
 * selectable sub-chart indicators. When the cell is selected, initView builds the views and reuses
 * a KLineDataManager shared per stock code and period, and loadCacheOnce reads a disk copy on an
 * IO thread and hands it to a main-looper handler. initParams then queues handler messages: one
 * fetches candlesticks and one fetches the current indicator. requestKLine sends 150-point
 * requests whose reqType decides how onSuccess merges the data and redraws, and
 * preloadNextIndicator chains requests for the remaining indicators. Scroll and selection use
 * findEmptyRange and getLoadEndDate to request only points that lack indicator values. The
 * selected indicator is the static AFWStockDetailKLineViewHorizontal.indicatorName, so every
 * instance reads and writes the same value, while lastIndicatorName records the one this view last
 * applied.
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
import com.belrovia.wealth.transformer.cellinterface.base.BaseLazyChildCell;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEventDispatcher;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 分时线横屏
 */
public class AFWSDMinuteTypeKLineHorizontalView extends BaseLazyChildCell implements IKLineHorizontalTipListener,
        HorizontalPullRefreshView.UpdateHandle, IKLineHorizontalScrollListener, IKLineLegendListener,
        AFWStockDetailKLineViewHorizontalRightColumn.OnIndicatorClickListener,
        AFModuleLoadingView.OnLoadingIndicatorClickListener {
    /*K线类型*/
    String klineType;
    /*股票信息*/
    StockDetailsDataBase stockData;
    /*上一个选中的指标类型*/
    private String lastIndicatorName = "VOLUME";

    /**
     * 分时（分钟）横屏界面
     */
    public AFWSDMinuteTypeKLineHorizontalView(StockDetailsDataBase stockData, String tag, String klineType, int position) {
        // stockData must be non-null, because its stockCode is read below to build the cache key.
        this.stockData = stockData;
        this.klineType = klineType;
        // Field initializers run before this body, so cacheKey starts as "STOCK_KLINE" and
        // becomes, for example, "STOCK_KLINE600000MINUTE_5" for code 600000 and type MINUTE_5.
        // loadCacheOnce reads the disk cache under this key.
        cacheKey += this.stockData.stockCode + this.klineType;
        // Every branch assigns logTag. Any klineType that matches none of the four names, null
        // included, gets the 60-minute tag.
        if (TextUtils.equals("MINUTE_1", this.klineType)) {
            logTag = "[stock_detail_trend_kline_1m_l]";
        } else if (TextUtils.equals("MINUTE_5", this.klineType)) {
            logTag = "[stock_detail_trend_kline_5m_l]";
        } else if (TextUtils.equals("MINUTE_15", this.klineType)) {
            logTag = "[stock_detail_trend_kline_15m_l]";
        } else if (TextUtils.equals("MINUTE_30", this.klineType)) {
            logTag = "[stock_detail_trend_kline_30m_l]";
        } else {
            logTag = "[stock_detail_trend_kline_60m_l]";
        }
        Logger.debug("AFWSDMinuteTypeKLineHorizontalView", logTag, position + ": " + tag);
    }

    /**
     * Set to true only as the last step of initParams. Until then the first indicator message is
     * delayed by 200 ms, and onDisplay skips its reload and redraw.
     */
    private boolean paramsReady = false;
    /**
     * Set by onDisplay. initParams posts a chart refresh (1004) only once the cell has been
     * displayed.
     */
    private boolean displayed = false;

    /**
     * Bound to the main looper, so every case below runs on the UI thread, even when the message
     * comes from the IO cache read or from an RPC callback.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            // Messages 1001 and 1002 both carry the indicator name in obj and the
            // loadIndicatorData mode in arg1. 1002 is the delayed, debounced one that onScroll
            // removes before resending.
            switch (msg.what) {
                case 1002: // 滑动后的指标数据加载
                    Logger.debug("AFWSDMinuteTypeKLineHorizontalView", logTag, "dev-MSG_INDICATOR_SCROLL_DATA_LOAD");
                    loadIndicatorData((String) msg.obj, msg.arg1);
                    break;
                case 1001: // 指标空数据加载
                    Logger.debug("AFWSDMinuteTypeKLineHorizontalView", logTag, "dev-MSG_INDICATOR_EMPTY_DATA_LOAD");
                    loadIndicatorData((String) msg.obj, msg.arg1);
                    break;
                case 1003: // 加载K线
                    // Requests candlesticks only (reqType 1). lastDate stays null until a pull in
                    // onUpdate sets it, so the first request asks for the newest 150 points.
                    requestKLine(lastDate, null, null, 1);
                    break;
                case 1004: // 刷新图表
                    refreshChart();
                    break;
                case 1005: { // 缓存数据读取完成
                    // obj may be null when the disk read threw, because the catch branch sends an
                    // empty 1005. The merged manager returned by the cache manager replaces the
                    // field.
                    dataManager = KLineDataCacheManager.getInstance(stockData.stockCode).updateDataManagerFromCache
                            (klineType, (KLineDataManager) msg.obj);
                    LoggerFactory.getTraceLogger().debug("AFWSDMinuteTypeKLineHorizontalView",
                            "MSG_CACHE_DATA, mKLineDataManager: " + String.valueOf(dataManager) + ", CACHE_KEY: "
                                    + cacheKey);
                    // Set here even when nothing was read from disk. The RPC failure handlers show
                    // the error state only after this flag is true.
                    cacheApplied = true;
                    // A cached showType replaces a VOLUME or AMOUNT default, then the right column
                    // highlight and the sub-chart title follow the new name.
                    if (dataManager != null && !TextUtils.isEmpty(dataManager.showType)) {
                        replaceDefaultIndicator(dataManager.showType);
                        rightColumn.setIndicatorTextViewColor(AFWStockDetailKLineViewHorizontal.indicatorName,
                                selectedColor, unselectedColor);
                        updateIndicatorTitle();
                    }
                    // Redraws only if the merged manager holds non-rehab data. Otherwise
                    // refreshChart just logs.
                    refreshChart();
                    break;
                }
                case 1006: // 重新加载指标
                    // Sent from onDisplay on every display after the first init, so the chart data
                    // and the current indicator are fetched again.
                    reloadIndicator();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Guards initView so it builds the layout once. onDisplay resets it to false to force a
     * rebuild when the views are missing.
     */
    private boolean initialized = false;
    /**
     * True when the indicator config is empty or holds no models. refreshChart then leaves the
     * right column hidden instead of making it visible again.
     */
    private boolean rightHidden = false;

    // mode 0: 用于第一屏幕初次数据拉取. 1: 用于缩放数据拉取数据。
    private void loadIndicatorData(String indicatorName, int mode) {
        // Mode 0 serves the initial load and the preload chain: it skips the request when the
        // indicator is already present, then moves on to the next indicator. Mode 1 requests only
        // the gap in the visible range. Any other mode does nothing.
        if (mode == 0) {
            boolean preLoaded = false; // 进行优化。第一屏数据请求以后，应该立即请求下一个指标
            // Without non-rehab candles preLoaded stays false, so a mode-0 call always sends a
            // request with no end date.
            if (dataManager != null && dataManager.isExist(KLineRPC.RehabType.NO.getValue())) {
                // 只有第一屏幕数据存在时候，才检测指标是否加载到数据。
                KLineModel localData = dataManager.getData(KLineRPC.RehabType.NO.getValue());
                // Volume and amount come with the candlesticks, so they count as loaded without
                // any request.
                if (!TextUtils.isEmpty(indicatorName) &&
                        (indicatorName.equals("VOLUME") || indicatorName.equals("AMOUNT"))) {
                    preLoaded = true;
                } else {
                    KLinePointModel lastPoint;
                    // Only the newest point is checked: if it carries a value for this indicator,
                    // the indicator counts as loaded, whatever older points hold.
                    if (localData != null && !localData.pointList.isEmpty() && !TextUtils.isEmpty(indicatorName)) {
                        lastPoint = localData.pointList.get(localData.pointList.size() - 1);
                        preLoaded = lastPoint.indicatorMap.containsKey(indicatorName);
                    }
                }
            }
            // A loaded indicator is marked and the chain goes straight on to the next unmarked
            // one. No response arrives to continue it, so it continues here.
            if (preLoaded) {
                markPreLoaded(indicatorName);
                preloadNextIndicator();
                // 如果该指标本身已经预加载过，那么就不会进入请求流程，不走 requestIndicator 流程，因此也不会走后续数据获取流程
            } else {
                // A null end date asks for the 150 points ending at the newest data.
                requestIndicator(null, indicatorName);
            }
        } else if (mode == 1) {
            if (klineView != null && dataManager != null) {
                // 过滤到只更新空白区域。
                if (dataManager.isExist(KLineRPC.RehabType.NO.getValue()) && dataManager.getData(KLineRPC.RehabType.NO.getValue()).pointList.size() > 0) {
                    int size = dataManager.getData(KLineRPC.RehabType.NO.getValue()).pointList.size();
                    int startNum = klineView.getStartNum();
                    // The visible range runs from getStartNum to size - getDiffNum - 1. For
                    // example, with 300 points, diff 20 and start 200, the range is 200..279 and
                    // the widening threshold is 200.
                    int endIndex = size - klineView.getDiffNum() - 1;
                    int filterStartNum = startNum > klineView.getDiffNum() ? startNum : klineView.getDiffNum();
                    EmptyMinMax emptyMinMax = findEmptyRange(dataManager, indicatorName, KLineRPC.RehabType.NO.getValue(), startNum, endIndex, filterStartNum);
                    // Yields null when findEmptyRange found no gap. In that case the request below
                    // is skipped.
                    String loadEndDate = getLoadEndDate(startNum, emptyMinMax, dataManager, KLineRPC.RehabType.NO.getValue());
                    if (!TextUtils.isEmpty(loadEndDate)) {
                        requestIndicator(loadEndDate, indicatorName);
                    }
                } else { // 当前指标没有数据，直接加载
                    // No candles yet, so request the newest window for this indicator with no end
                    // date.
                    requestIndicator(null, indicatorName);
                }
            } else { // 当前没有数据，直接加载
                requestIndicator(null, indicatorName);
            }
        }
    }

    @Override
    public void restoreOperationParam(String formerParamId, Intent value) {
        // Both parameters are ignored. The current rehab state and indicator name go into a new
        // Intent stored under "rehab_state_key", and initParams reads "indicator_name" back from
        // it.
        try {
            if (this.mCellOperationParams != null) {
                Intent rehabStateIntent = new Intent();
                // rehabSelected is a static value on another class, so the value saved here
                // reflects whatever any view last set.
                rehabStateIntent.putExtra("rehab_state", AFWStockDetailKLineView.rehabSelected);
                // 指标名称
                rehabStateIntent.putExtra("indicator_name", AFWStockDetailKLineViewHorizontal.indicatorName);
                if (this.mCellOperationParams.containsKey("rehab_state_key")) {
                    try {
                        this.mCellOperationParams.remove("rehab_state_key");
                    } catch (Exception e) {
                        Logger.error("AFWSDMinuteTypeKLineHorizontalView", logTag, e.toString());
                    }
                }
                // The remove above plus this put replace any earlier Intent, so only the latest
                // state is kept.
                this.mCellOperationParams.put("rehab_state_key", rehabStateIntent);
            }
        } catch (Exception e) {
            Logger.error("AFWSDMinuteTypeKLineHorizontalView", logTag, e.toString());
        }
    }

    @Override
    public void onCreate(Context context, CellBasicInfo cellInfo, Map<String, String> cellParams) {
        super.onCreate(context, cellInfo, cellParams);
        // Resets the static indicator name too, which changes it for every instance that reads it.
        lastIndicatorName = "VOLUME";
        AFWStockDetailKLineViewHorizontal.indicatorName = "VOLUME";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // klineView exists only after initView has run, so a cell that was never selected has
        // nothing to release.
        if (klineView != null) {
            klineView.uninit();
        }
        lastIndicatorName = "VOLUME";
        AFWStockDetailKLineViewHorizontal.indicatorName = "VOLUME";
    }

    @Override
    public int getChildCellTypeCount() {
        // One child of one type. onDisplay returns that child's content view.
        return 1;
    }

    /**
     * Date of the first cached point, captured by onUpdate. It becomes the end date of
     * pull-to-refresh and reload requests.
     */
    private String lastDate;

    @Override
    public int getChildCellType(int position) {
        return 0;
    }

    @Override
    public int getChildCellItemCount() {
        return 1;
    }

    @Override
    public void setEventDispatcher(TransformerCellEventDispatcher eventDispatcher) {
        this.mTransformerCellEventDispatcher = eventDispatcher;
    }

    @Override
    public void isSelect(boolean isSelected) {
        Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "kline-load-isSelect");
        super.isSelect(isSelected);
        // initView returns early after its first run. The disk cache is read only when the shared
        // manager for this stock and period has not been marked as loaded.
        if (isSelected) {
            initView();
            // isCacheLoaded is set at the start of loadCacheOnce, so a second instance for the
            // same stock and period skips the disk read even while the first read is still
            // running.
            if (!KLineDataCacheManager.getInstance(stockData.stockCode).getDataManager(klineType).isCacheLoaded) {
                loadCacheOnce();
            } else {
                // Another instance already applied the cache to the shared manager, so failures
                // may show the error state right away.
                cacheApplied = true;
            }
        }

        Logger.debug("AFWSDMinuteTypeKLineHorizontalView", logTag,
                "KLineHorizontal " + klineType + (isSelected ? "is" : "isn't") + "selected");
    }

    /**
     * Always overwritten in the constructor by a tag chosen from klineType, and prefixed to every
     * log call here.
     */
    String logTag = "[stock_detail_trend_kline_1m_l]";

    private void initView() {
        Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "initInternal->");
        // After the first run every later call returns here, unless onDisplay clears the flag.
        if (initialized) {
            Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "initInternal->already init, return");
            return;
        }

        Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "initInternal->change init state to true");
        initialized = true;

        Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "onCreateInternal");
        // Inflated with no parent. onDisplay hands this view back as the cell's content.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.stockdetail_kline_view_horizontal, null);

        klineView = (KLineHorizontalView) contentView.findViewById(R.id.new_stockdetails_graphics_kline_canvas);
        klineView.setOnScrollListener(this);
        // Delays the removal of the cross line. onIndicatorSelected and onViewClick call
        // dismissCrossLineDelay to end it early.
        klineView.setCrossLineDelayDismiss(true);

        pullRefreshView = (HorizontalPullRefreshView) contentView.findViewById(R.id.horizonal_pull_down);
        maLegendView = (KLineMALegendView) contentView.findViewById(R.id.horizontal_ma_legend);
        region2TitleView = (TextView) contentView.findViewById(R.id.horizontal_region2_title);
        klineView.setLegendListener(this);
        leftView = (KLineLeftView) contentView.findViewById(R.id.stockdetails_graphics_horizontal_day_kline_left);
        rightColumn = (AFWStockDetailKLineViewHorizontalRightColumn) contentView.findViewById(
                R.id.stockdetails_graphics_horizontal_day_kline_right);

        // The pull view is told about draws, and as update handle it calls onUpdate when the user
        // pulls for earlier data.
        klineView.setKLineOnDrawListener(pullRefreshView);
        rightColumn.setBackgroundResource(R.drawable.stockdetail_kline_view_horizontal_right_column_border);
        rightColumn.setDividerColor(R.color.chart_kline_right_column_selected_color);
        pullRefreshView.setHintTextColor(ContextCompat
                .getColor(getContext(), R.color.jn_stockdetail_dividend_title_text_color));
        pullRefreshView.setUpdateHandle(this);
        tipView = new KLineShowTipView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tipView.setLayoutParams(layoutParams);
        tipView.setTipDisplayListener(this);
        // An empty listener still makes the tip view clickable, so taps on it are consumed by it
        // and do not reach the views beneath.
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

            }
        });
        klineView.setLeftViewListener(leftView);
        klineView.setTipListener(tipView);
        loadingView = (AFModuleLoadingView) contentView.findViewById(R.id.important_news_loading);
        // The loading view's context is cast to Activity here and in every later runOnUiThread
        // call, so this cell must sit inside an Activity.
        loadingView.setOnLoadingIndicatorClickListener(this);
        ((Activity) loadingView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "runOnUiThread 1");
                // State 0 is what this class shows whenever no non-rehab candles exist yet. State
                // 2 follows a successful draw.
                loadingView.showState(0);
            }
        });
        // Market checks come before type checks, so an ETF or LOF listed in a China, HK or US
        // market gets that market's formatter. If stockData is null, no formatter is set.
        if (stockData != null) {
            if (QuotationTypeUtil.isChinaMarket(stockData.stockMarket)) {
                klineView.setFormatter(new HuShenFormatter());
                leftView.setFormatter(new HuShenFormatter());
            } else if (QuotationTypeUtil.isHk(stockData.stockMarket)) {
                klineView.setFormatter(new HKFormatter(stockData.stockType));
                leftView.setFormatter(new HKFormatter(stockData.stockType));
            } else if (QuotationTypeUtil.isUsMarket(stockData.stockMarket)) {
                klineView.setFormatter(new USFormatter());
                leftView.setFormatter(new USFormatter());
            } else if (QuotationTypeUtil.isEtf(stockData.stockType)) {
                klineView.setFormatter(new ETFFormatter());
                leftView.setFormatter(new ETFFormatter());
            } else if (QuotationTypeUtil.isLof(stockData.stockType)) {
                klineView.setFormatter(new LOFFormatter());
                leftView.setFormatter(new LOFFormatter());
            } else if (QuotationTypeUtil.isEu(stockData.stockType)) {
                klineView.setFormatter(new FundFormatter());
                leftView.setFormatter(new FundFormatter());
            } else {
                klineView.setFormatter(new HuShenFormatter());
                leftView.setFormatter(new HuShenFormatter());
            }
        }

        // Day colours are hard-coded (isNight is false). Region 1 gets 4 grid rows and the
        // indicator region gets 1.
        KLineChartConfig chartConfig = new KLineChartConfig();
        chartConfig.colorDashLatestPriceLine = ContextCompat
                .getColor(mContext, R.color.chart_latest_price_line_day);
        chartConfig.colorRegion1Inner = ContextCompat
                .getColor(mContext, R.color.jn_stockdetail_common_background_white_color);
        chartConfig.colorRegion2Inner = ContextCompat
                .getColor(mContext, R.color.jn_stockdetail_common_background_white_color);
        chartConfig.colorCrossLine = ContextCompat.getColor(getContext(), R.color.chart_cross_line_color);
        chartConfig.colorFloatBoxFill = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_box_color);
        chartConfig.colorFloatBoxText = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color);
        // The cross-line shadow reuses the cross-line colour instead of a separate resource.
        chartConfig.colorCrossShandow = chartConfig.colorCrossLine;
        chartConfig.isHorizontal = true;
        chartConfig.isNight = false;
        chartConfig.solidPillar = true;
        chartConfig.region1Row = 4;
        chartConfig.region2Row = 1;
        // Paddings are given in dp and turned into pixels for the current screen density.
        chartConfig.leftColumnTopPadding = StockGraphicsUtils.dip2px(getContext(), 5);
        chartConfig.leftColumnBottomPadding = StockGraphicsUtils.dip2px(getContext(), 5);
        chartConfig.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 22);
        chartConfig.region1BottomTextTopPadding = StockGraphicsUtils.dip2px(getContext(), 3);
        chartConfig.showLatestPriceLine = true;
        klineView.setChartConfig(chartConfig);

        // Must come after setChartConfig and the formatters, so the chart starts with this
        // configuration.
        klineView.init();
        // The right column reports selections through onIndicatorSelected, which this class
        // implements.
        rightColumn.setOnClickListener(this);
        unselectedColor = ContextCompat.getColor(getContext(), R.color.chart_kline_right_column_unselected_color);
        selectedColor = ContextCompat.getColor(getContext(), R.color.chart_kline_right_column_selected_color);
        tipView.setBackgroundColor(ContextCompat
                .getColor(getContext(), R.color.jn_stockdetail_common_background_white_color));
        tipView.setTextColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
        tipView.setDateTextColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
        loadingView.setBackgroundColor(ThemeUtils.getThemeColor(mContext, ThemeUtils.getThemeColorRes(mContext,
                R.color.jn_stockdetail_news_background_color)));

        // 复用 KLineDataManager
        dataManager = KLineDataCacheManager.getInstance(stockData.stockCode).getDataManager(klineType);

        // 隐藏复权按钮
        rightColumn.showRehabButtonBar(View.GONE);
        // 初始化指标动态参数.
        String switchValue = ((ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(ConfigService.class.getName()))
                .getConfig("KLineIndicatorConfig");
        // The rehab button bar is hidden above because every request here uses RehabType.NO. An
        // empty KLineIndicatorConfig value hides the right column and marks it as hidden for
        // refreshChart.
        if (TextUtils.isEmpty(switchValue)) {
            Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "switchValue is null hide rightView");
            rightColumn.setVisibility(View.GONE);
            rightHidden = true;
        } else {
            rightHidden = false;
            // Parses the config into indicator models. A null or empty result hides the column in
            // the else branch below.
            indicatorModels = SDStockIndicatorModel
                    .getIndicatorConfig(switchValue);
            if (indicatorModels != null && !indicatorModels.isEmpty()) {
                rightHidden = false;
                // A synthetic model for volume or amount is inserted at index 0.
                // replaceDefaultIndicator, initParams and onSuccess later rename
                // indicatorModels.get(0) on the understanding that this slot holds it.
                SDStockIndicatorModel volumeIndicatorModel = new SDStockIndicatorModel();
                volumeIndicatorModel.name = "VOLUME";
                // If the shared manager last reported AMOUNT as its show type, the first entry
                // starts as amount instead of volume.
                if (dataManager != null && "AMOUNT".equals(dataManager.showType)) {
                    volumeIndicatorModel.name = "AMOUNT";
                }
                // The config list is changed in place, so getIndicatorConfig must return a
                // modifiable list.
                indicatorModels.add(0, volumeIndicatorModel); // mock 量和额指标为对象。
                rightColumn.setIndicators(indicatorModels);
                // 默认指标
                rightColumn.setIndicatorTextViewColor(AFWStockDetailKLineViewHorizontal.indicatorName,
                        selectedColor, unselectedColor);
            } else {
                rightColumn.setVisibility(View.GONE);
                rightHidden = true;
            }
        }
        // Runs last, because it reads indicatorModels and klineView and posts the first data
        // requests.
        initParams();
        Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "initInternal->finish");
    }

    /**
     * Resolved once in initView and passed on every highlight of the right column.
     */
    int selectedColor;
    int unselectedColor;
    @Override
    public final void onIndicatorSelected(String indicatorName) {
        // The static name is written before the comparison. An early return below therefore leaves
        // it different from lastIndicatorName, and onDisplay later notices the mismatch and
        // replays the selection.
        AFWStockDetailKLineViewHorizontal.indicatorName = indicatorName;
        // Choosing the indicator that is already applied changes nothing.
        if (!TextUtils.equals(lastIndicatorName, AFWStockDetailKLineViewHorizontal.indicatorName)) {
            if (klineView == null) {
                Logger.warn("AFWSDMinuteTypeKLineHorizontalView", logTag, "onClick->kline view is null, return");
                return;
            }
            // Ends any lingering cross line and sets the sub-chart loading state before the chart
            // is redrawn with the new indicator.
            klineView.dismissCrossLineDelay();
            updateIndicatorLoadingState();
            if (dataManager != null) {
                // Redraws at once with whatever values are cached. Points without a value stay
                // empty until the load sent below fills them.
                klineView.updateData(klineType, KLineRPC.RehabType.NO.getValue(), AFWStockDetailKLineViewHorizontal.indicatorName,
                        getIndicatorRowType(), dataManager);
            }

            // Volume and amount use fixed titles and need no request, because their data comes
            // with the candles.
            if (TextUtils.equals(indicatorName, "VOLUME")) {
                klineView.setIndicatorTitle("成交量");
            } else if (TextUtils.equals(indicatorName, "AMOUNT")) {
                klineView.setIndicatorTitle("成交额");
            } else {
                // The title is the name plus the parameter values, for example "MACD" with values
                // 12, 26 and 9 gives "MACD(12, 26, 9)". A model without parameters gives just the
                // name, and a name with no model keeps the old title.
                if (indicatorModels != null) {
                    for (SDStockIndicatorModel model : indicatorModels) {
                        if (TextUtils.equals(model.name, indicatorName)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(indicatorName);
                            if (model.indicatorParams != null && !model.indicatorParams.isEmpty()) {
                                sb.append("(");
                                int size = model.indicatorParams.size();
                                for (int i = 0; i < size; i++) {
                                    SDStockIndicatorParamModel param = model.indicatorParams.get(i);
                                    if (i != 0) {
                                        sb.append(", ");
                                    }
                                    sb.append(param.value);
                                }
                                sb.append(")");
                            }
                            klineView.setIndicatorTitle(sb.toString());
                            break;
                        }
                    }
                }

                // 非量或者额指标发送数据加载消息。
                Message loadMsg = Message.obtain();
                // Mode 1 asks loadIndicatorData to fetch only the gap in the visible range, not
                // the newest window.
                loadMsg.what = 1001;
                loadMsg.obj = indicatorName;
                loadMsg.arg1 = 1;
                handler.sendMessage(loadMsg);
            }
            rightColumn.setIndicatorTextViewColor(AFWStockDetailKLineViewHorizontal.
                    indicatorName, selectedColor, unselectedColor);
            lastIndicatorName = AFWStockDetailKLineViewHorizontal.indicatorName;
            // Keeps the saved Intent in step, so a later initParams restores this indicator.
            if (mCellOperationParams != null) {
                Intent intent = mCellOperationParams.get("rehab_state_key");
                if (intent != null) {
                    intent.putExtra("indicator_name", indicatorName);
                }
            }
        }
    }

    /**
     * Set in initView. The other view fields below are set there too, so they are null until the
     * first init.
     */
    KLineHorizontalView klineView;
    private KLineMALegendView maLegendView;
    private TextView region2TitleView;
    HorizontalPullRefreshView pullRefreshView;
    private View contentView;
    private KLineShowTipView tipView;
    private KLineLeftView leftView;
    /**
     * Gets the indicator list in initView and reports taps through onIndicatorSelected.
     */
    AFWStockDetailKLineViewHorizontalRightColumn rightColumn;
    AFModuleLoadingView loadingView;
    /**
     * The instance kept by KLineDataCacheManager for this stock code and klineType. Every fetch
     * here replaces the field with that shared object, so data added by another instance for the
     * same pair shows up here.
     */
    KLineDataManager dataManager;
    /**
     * 下面是缓存代码
     */
    private String cacheKey = "STOCK_KLINE";
    /**
     * Becomes true once the disk read has been handled, or when the shared manager was already
     * loaded. Before that, RPC failures on an empty chart leave the loading state in place.
     */
    boolean cacheApplied = false;

    /**
     * The disk read runs on the "IO" executor. The result reaches the UI only through message
     * 1005, which merges it on the main thread.
     */
    private void loadCacheOnce() {
        Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "loadCacheOnce");
        // 加载缓存数据
        ThreadHelper.acquireExecutor("IO").execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Marked before the read, so the flag stays set even when the read throws, and
                    // the disk is never read again for this manager.
                    KLineDataCacheManager.getInstance(stockData.stockCode).getDataManager(klineType).isCacheLoaded =
                            true;
                    // The local variable shadows the field on purpose of scope: only the 1005
                    // handler, on the main thread, writes the field.
                    KLineDataManager dataManager = StockDiskCacheManager.INSTANCE.get(cacheKey,
                            KLineDataManager.class);
                    LoggerFactory.getTraceLogger().debug("AFWSDMinuteTypeKLineHorizontalView",
                            "loadCacheOnce, manager: " + dataManager + ", CACHE_KEY: " + cacheKey);
                    Message msg = Message.obtain();
                    msg.what = 1005;
                    // May be null when nothing is stored under cacheKey. The 1005 handler passes
                    // it to the cache manager either way.
                    msg.obj = dataManager;
                    handler.sendMessage(msg);
                    Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "loadCacheOnce->finish");
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Logger.warn("loadCacheOnce->error", logTag, e.getMessage());
                    }
                    // A failed read still sends 1005 with null obj, so cacheApplied still becomes
                    // true and the chart still tries to redraw.
                    handler.sendEmptyMessage(1005);
                }
            }
        });
    }

    /**
     * 拉取指标数据后刷新图表
     */
    final void refreshChart() {
        Logger.debug("AFWSDMinuteTypeKLineHorizontalView", logTag, "dev-loadIndicator-onSuccess-updateData");
        Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "kline-load-updateData");
        // Requires non-rehab candles. Without them nothing is drawn and the loading state stays as
        // it is.
        if (dataManager != null && dataManager.isExist(KLineRPC.RehabType.NO.getValue())) {
            // Null views mean initView has not run yet.
            if (klineView != null && loadingView != null) {
                Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag,
                        "runOnUiThread, mKLineHorizontalView: " + klineView + ", mKLineHorizontalView.getContext(): "
                                + klineView.getContext());
                ((Activity) klineView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "updateData enter Runnable");
                        // Shows the right column again when it is gone or invisible, unless
                        // initView hid it for lack of indicator config.
                        if (rightColumn != null && (rightColumn.getVisibility() == View.GONE || rightColumn
                                .getVisibility() == View.INVISIBLE) && !rightHidden) {
                            // 有指标，才显示，或者等于不显示。
                            rightColumn.setVisibility(View.VISIBLE);
                        }
                        // Draws with the current static indicator and its row type, -1 when no
                        // model matches.
                        klineView.updateData(klineType,
                                KLineRPC.RehabType.NO.getValue(),
                                AFWStockDetailKLineViewHorizontal.indicatorName,
                                getIndicatorRowType(), dataManager);
                        // Runs after updateData inside the same Runnable, so the loading overlay
                        // is dismissed only once the chart holds the data.
                        loadingView.showState(2);
                    }
                });
            } else {
                Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag,
                        "updateData->kline view or refresh view is null, return");
            }
        } else {
            Logger.warn("AFWSDMinuteTypeKLineHorizontalView", logTag, "mKLineDataManager: " + dataManager);
        }
    }

    @Override
    public View onDisplay(View convertView, int index) {
        Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "kline-load-onDisplay");
        super.onDisplay(convertView, index);
        displayed = true;
        View view = contentView;
        // Fetched again because a response or the cache merge may have replaced the shared manager
        // since the last fetch.
        dataManager = KLineDataCacheManager.getInstance(stockData.stockCode).getDataManager(klineType);
        LoggerFactory.getTraceLogger().debug("AFWSDMinuteTypeKLineHorizontalView", "onDisplay, mKLineDataManager: "
                + dataManager + ", CACHE_KEY: " + cacheKey);
        // Null views mean isSelect(true) never ran, so the layout, the cache read and initParams
        // run here instead.
        if (klineView == null || loadingView == null) {
            Logger.warn("AFWSDMinuteTypeKLineHorizontalView", logTag,
                    "onDisplay->kline horizontal view or mRefreshView is null, should force init again");
            // Cleared so initView does not return early.
            initialized = false;
            initView();
            view = contentView;

            if (dataManager != null) {
                if (!dataManager.isCacheLoaded) {
                    Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "onDisplay->kline manager load cache");
                    loadCacheOnce();
                } else {
                    Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag,
                            "onDisplay->kline manager already has data");
                    cacheApplied = true;
                }
            } else {
                Logger.warn("AFWSDMinuteTypeKLineHorizontalView", logTag, "onDisplay->kline manager is null");
            }
        }

        // With data already present the overlay is dismissed at once. The matching state-0 branch
        // below covers the no-data case.
        if (dataManager != null && dataManager.isExist(KLineRPC.RehabType.NO.getValue())) {
            ((Activity) loadingView
                    .getContext()).runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "runOnUiThread 2");
                    loadingView.showState(2);
                }
            });
        }

        if (dataManager != null) {
            // A VOLUME or AMOUNT selection follows the manager's showType. A null showType is
            // passed through unchanged.
            replaceDefaultIndicator(dataManager.showType);
        }

        // Same title rule as onIndicatorSelected, with null checks because klineView may still be
        // missing here.
        if (TextUtils.equals(AFWStockDetailKLineViewHorizontal.indicatorName, "VOLUME")) {
            if (klineView != null) {
                klineView.setIndicatorTitle("成交量");
            }
        } else if (TextUtils.equals(AFWStockDetailKLineViewHorizontal.indicatorName,
                "AMOUNT")) {
            if (klineView != null) {
                klineView.setIndicatorTitle("成交额");
            }
        } else if (indicatorModels != null) {
            for (SDStockIndicatorModel model : indicatorModels) {
                if (TextUtils.equals(model.name, AFWStockDetailKLineViewHorizontal.indicatorName)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(AFWStockDetailKLineViewHorizontal.indicatorName);
                    if (model.indicatorParams != null && !model.indicatorParams.isEmpty()) {
                        sb.append("(");
                        int size = model.indicatorParams.size();
                        for (int i = 0; i < size; i++) {
                            SDStockIndicatorParamModel param = model.indicatorParams.get(i);
                            if (i != 0) {
                                sb.append(", ");
                            }
                            sb.append(param.value);
                        }
                        sb.append(")");
                    }
                    if (klineView != null) {
                        klineView.setIndicatorTitle(sb.toString());
                    }
                    break;
                }
            }
        }
        // Registers the tip view as this cell's popup. onShow and onShowEnd then show and hide it
        // by cell id.
        if (mTransformerRefreshManager != null) {
            mTransformerRefreshManager.initPopupView(mCellId, tipView);
        }
        // Shows state 0 while there are no non-rehab candles to draw.
        if (dataManager == null || !dataManager.isExist(KLineRPC.RehabType.NO.getValue())) {
            ((Activity) loadingView
                    .getContext()).runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (loadingView != null) {
                        Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "runOnUiThread 3");
                        loadingView.showState(0);
                    }
                }
            });
        }
        // Catches a selection recorded in the static name that this view has not applied, for
        // example one written by another instance or by an earlier early return in
        // onIndicatorSelected.
        if (!TextUtils.equals(AFWStockDetailKLineViewHorizontal.indicatorName, lastIndicatorName)) {
            updateIndicatorLoadingState();
            onIndicatorSelected(AFWStockDetailKLineViewHorizontal.indicatorName);
        }
        // 曝光
        if (rightColumn != null) {
            // The exposure event is logged only when the right column is visible, that is when
            // indicators are configured and data has been drawn.
            if(rightColumn.getVisibility() == View.VISIBLE){
                Map<String, String> params = SpmTrackerUtils.buildSpmParams(stockData, mTemplateTag);
                params.put("tab_name", "Kminutes");
                SpmTracker.expose(this, "SJS64.b1870.c4421.d6756", Constants.MONITOR_BIZ_CODE, params);
            }
        } else {
            Logger.warn("AFWSDMinuteTypeKLineHorizontalView", logTag, "onDisplay->kline right view is null");
        }

        // False on the first display, because initParams has already queued the requests. Later
        // displays reload the data and redraw what is cached.
        if (paramsReady) {
            // 刷新重置指标数据
            Message msg = Message.obtain();
            // Posted rather than called directly, so the reload runs after this method returns the
            // view.
            msg.what = 1006;
            handler.sendMessage(msg);
            // 刷新图
            refreshChart();
        }
        return view;
    }

    @Override
    public void onPause() {
        // The state is saved only for the selected cell, so the indicator the user was looking at
        // is the one restored.
        if (isSelected()) {
            restoreOperationParam(null, null);
        }
    }

    @Override
    public void draw() {
        // maLegendView and klineView are both set in initView, so a non-null legend means
        // klineView can be used.
        if (maLegendView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) maLegendView.getLayoutParams();
            // The legend takes the width the chart reports and a fixed height of 12 dp.
            params.width = klineView.getLegendWidth();
            params.height = StockGraphicsUtils.dip2px(getContext(), 12f);
            maLegendView.setLayoutParams(params);
            maLegendView.invalidate();
        }
    }

    /**
     * Only closes the pull-to-refresh gesture after a fixed wait. It does not track the requests
     * sent by onUpdate.
     */
    final class RefreshTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            // Always returns null after about one second.
            return waitOneSecond();
        }

        private String waitOneSecond() {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                Logger.error("AFWSDMinuteTypeKLineHorizontalView", logTag, e.getMessage());
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            String res = (String) result;
            // The result is always null, so isEmpty is true and the pull view always ends with
            // true.
            pullRefreshView.endUpdate(TextUtils.isEmpty(res));
        }
    }

    @Override
    public void onRefresh() {
        reloadIndicator();
    }

    @Override
    public final void onViewClick(View v) {
        // Logs the click with the same event id as the exposure in onDisplay, then ends the cross
        // line at once.
        Map<String, String> params = SpmTrackerUtils.buildSpmParams(stockData, mTemplateTag);
        params.put("tab_name", "Kminutes");
        SpmTracker.click(this, "SJS64.b1870.c4421.d6756", Constants.MONITOR_BIZ_CODE, params);
        klineView.dismissCrossLineDelay();
    }

    @Override
    public void onIndicatorClick() {
        // A tap on the loading view's retry indicator runs the same reload as a pull.
        onRefresh();
    }

    // 标记指标已预加载
    private void markPreLoaded(String indicatorName) {
        // Only the first model with a matching name is marked. The flag stops preloadNextIndicator
        // from choosing it again.
        if (indicatorModels != null && !TextUtils.isEmpty(indicatorName)) {
            for (SDStockIndicatorModel indicatorModel : indicatorModels) {
                if (indicatorModel.name.equals(indicatorName)) {
                    indicatorModel.hadPreLoaded = true;
                    break;
                }
            }
        }
    }

    @Override
    public void onScroll(int offset, boolean toRight) {
        // Scrolling loads nothing for volume or amount, or while there are no candles.
        if (dataManager != null && dataManager.isExist(KLineRPC.RehabType.NO.getValue())
                && !dataManager.getData(KLineRPC.RehabType.NO.getValue()).pointList.isEmpty()) {
            if (!"VOLUME".equals(AFWStockDetailKLineViewHorizontal.indicatorName)
                    && !"AMOUNT".equals(AFWStockDetailKLineViewHorizontal.indicatorName)) {

                // 找出最大最小空的区域范围。
                Logger.debug("AFWSDMinuteTypeKLineHorizontalView", logTag, "dev-startNum: " + offset + ", isRight: " + toRight);

                // Same visible-range arithmetic as loadIndicatorData mode 1, with the scroll
                // offset as the start index.
                int endIndex = dataManager.getData(KLineRPC.RehabType.NO.getValue()).pointList.size() - klineView.getDiffNum() - 1;
                // The threshold is at least the start offset, so a second pass of findEmptyRange
                // widens the start down to index 0.
                int filterStartNum = offset > klineView.getDiffNum() ? offset : klineView.getDiffNum();
                EmptyMinMax emptyMinMax = findEmptyRange(dataManager, AFWStockDetailKLineViewHorizontal.indicatorName,
                        KLineRPC.RehabType.NO.getValue(), offset, endIndex, filterStartNum);

                // At least one bound found means some visible point lacks this indicator's value.
                if (emptyMinMax.last != -1 || emptyMinMax.first != -1) {
                    updateIndicatorLoadingState();
                    // Removing the pending load before posting a new one debounces the scroll:
                    // rapid scrolls send a single load one second after the last scroll that found
                    // a gap.
                    handler.removeMessages(1002);
                    Message indicatorLoadMsg = Message.obtain();
                    indicatorLoadMsg.what = 1002;
                    indicatorLoadMsg.obj = AFWStockDetailKLineViewHorizontal.indicatorName;
                    indicatorLoadMsg.arg1 = 1;
                    // The message carries the indicator name at scroll time. loadIndicatorData
                    // works out the gap again when it runs.
                    handler.sendMessageDelayed(indicatorLoadMsg, 1000); // 延迟查询。
                }
            }
        }
    }

    @Override
    public void onUpdate() {
        // Records the date of the first cached point. The reload below and any later 1003 message
        // send it as the end date of their 150-point request.
        if (dataManager != null && dataManager.isExist(KLineRPC.RehabType.NO.getValue())) {
            KLineModel localData = dataManager.getData(KLineRPC.RehabType.NO.getValue());
            if (localData != null && !localData.pointList.isEmpty()) {
                lastDate = localData.pointList.get(0).date;
            }
        }

        // Starts the real reload. The RefreshTask only ends the pull animation after one second.
        onRefresh();
        new RefreshTask().execute();
    }

    @Override
    public void onShow(String time, String avgPrice, String priceChange, String pricePercent, String open, String last,
            String high, String low) {
        // The price arguments are not used. Only the popup registered in onDisplay is shown.
        if (mTransformerRefreshManager != null) {
            mTransformerRefreshManager.showPopupView(mCellId);
        }
    }

    @Override
    public void onShowEnd() {
        if (mTransformerRefreshManager != null) {
            mTransformerRefreshManager.hidePopupView(mCellId);
        }
    }

    @Override
    public void updateLegend(String label1, int color1, int maxlimit1, String label2, int color2, int maxlimit2) {
        // Forwards the moving-average legend labels, colours and limits. Nothing happens before
        // initView.
        if (maLegendView != null) {
            maLegendView.update(label1, color1, maxlimit1, label2, color2, maxlimit2);
        }
    }

    @Override
    public void updateRegion2Legend(int x, int y, String legend, int legendColor, boolean hidden) {
        if (region2TitleView != null) {
            // Hidden clears the text and removes the view from layout.
            if (hidden) {
                region2TitleView.setText("");
                region2TitleView.setVisibility(View.GONE);
            } else {
                // The title is placed 8 dp right of the given x, at the given y, with 10 dip text.
                int legendPadding = StockGraphicsUtils.dip2px(getContext(), 8f);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) region2TitleView.getLayoutParams();
                params.leftMargin = x + legendPadding;
                params.topMargin = y;
                region2TitleView.setLayoutParams(params);
                region2TitleView.setTextColor(legendColor);
                region2TitleView.setBackgroundColor(ContextCompat.getColor(getContext(),
                        R.color.kline_region2_title_bg_color));
                region2TitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                region2TitleView.setText(legend);
                region2TitleView.setVisibility(View.VISIBLE);
            }
        }
    }

    List<SDStockIndicatorModel> indicatorModels;

    private void initParams() {
        // Restores the saved indicator and queues the first candle and indicator requests. It sets
        // paramsReady, which changes how later calls and onDisplay behave.
        Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "initParams");
        // Stays false unless a restored indicator other than volume or amount differs from
        // lastIndicatorName. That choice sets the mode of the indicator load below: 1 for a gap
        // load, 0 for the preload path.
        boolean loadEmptyData = false;
        if (mCellOperationParams != null && mCellOperationParams.containsKey("rehab_state_key")) {
            // Only a non-empty saved name changes the static selection.
            String indicatorName = mCellOperationParams.get("rehab_state_key")
                    .getStringExtra("indicator_name");
            Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "indicator-tag-get: " + indicatorName);
            if (!TextUtils.isEmpty(indicatorName)) {
                AFWStockDetailKLineViewHorizontal.indicatorName = indicatorName; // 变更指标
                if (!TextUtils.equals(indicatorName, lastIndicatorName)) {
                    // 指标更新
                    updateIndicatorLoadingState();
                    // klineView is used without a null check, which holds because initParams is
                    // called only at the end of initView.
                    if (TextUtils.equals(AFWStockDetailKLineViewHorizontal.indicatorName, "VOLUME")) {
                        klineView.setIndicatorTitle("成交量");
                        loadEmptyData = false;
                    } else if (TextUtils.equals(AFWStockDetailKLineViewHorizontal.indicatorName, "AMOUNT")) {
                        klineView.setIndicatorTitle("成交额");
                        loadEmptyData = false;
                    } else {
                        // For an indicator other than volume or amount, the title is built as in
                        // onIndicatorSelected and loadEmptyData becomes true.
                        if (indicatorModels != null) {
                            for (SDStockIndicatorModel model : indicatorModels) {
                                if (TextUtils.equals(model.name, AFWStockDetailKLineViewHorizontal.indicatorName)) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(AFWStockDetailKLineViewHorizontal.indicatorName);
                                    if (model.indicatorParams != null && !model.indicatorParams.isEmpty()) {
                                        sb.append("(");
                                        int size = model.indicatorParams.size();
                                        for (int i = 0; i < size; i++) {
                                            SDStockIndicatorParamModel param = model.indicatorParams.get(i);
                                            if (i != 0) {
                                                sb.append(", ");
                                            }
                                            sb.append(param.value);
                                        }
                                        sb.append(")");
                                    }
                                    klineView.setIndicatorTitle(sb.toString());
                                    break;
                                }
                            }
                        }
                        // 刷新初始化指标，如果本身没有。
                        loadEmptyData = true;
                    }
                    rightColumn.setIndicatorTextViewColor(AFWStockDetailKLineViewHorizontal.indicatorName,
                            selectedColor, unselectedColor);
                    lastIndicatorName = AFWStockDetailKLineViewHorizontal.indicatorName;
                }
            }

            // The 1004 redraw is posted only once the cell has been displayed.
            if (displayed) {
                // 刷新图
                Message msg = Message.obtain();
                msg.what = 1004;
                handler.sendMessage(msg);
            }
        }

        // 单纯刷新时间单元的数据把。
        Message msg1 = Message.obtain();
        // Queued before the indicator message. A handler runs messages in order of their due time,
        // so the candle request goes out first.
        msg1.what = 1003;
        handler.sendMessage(msg1);

        // 返回已经添加相关数据，直接更新最小最大空。异步加载。当前指标加载。
        Message msg = Message.obtain();
        // Carries the current static name. mode 0 checks whether it is already loaded, mode 1
        // loads the visible gap.
        msg.what = 1001;
        msg.obj = AFWStockDetailKLineViewHorizontal.indicatorName;
        msg.arg1 = loadEmptyData ? 1 : 0;
        msg.arg2 = 0;
        // Only the first call delays this message, by 200 ms. Later calls send it at once.
        if (!paramsReady) {
            handler.sendMessageDelayed(msg, 200);
        } else {
            handler.sendMessage(msg);
        }

        // A restored AMOUNT renames the synthetic entry at index 0 and updates the highlight to
        // match.
        if (TextUtils.equals(AFWStockDetailKLineViewHorizontal.indicatorName, "AMOUNT") && indicatorModels != null &&
                !indicatorModels.isEmpty()) {
            // 横屏改变后，更新 Volume/Amount 为当前值。
            indicatorModels.get(0).name = "AMOUNT";
            rightColumn.setIndicatorTextViewColor(AFWStockDetailKLineViewHorizontal.indicatorName,
                    selectedColor, unselectedColor);
        }
        // Set last, so everything above runs with the first-call behaviour on the first pass.
        paramsReady = true;
    }

    private int getIndicatorRowType() {
        // Returns the row type of the first model whose name equals the current static name, or -1
        // when the list is empty or nothing matches.
        if (indicatorModels != null && !indicatorModels.isEmpty()) {
            for (SDStockIndicatorModel indicatorModel : indicatorModels) {
                if (TextUtils.equals(indicatorModel.name, AFWStockDetailKLineViewHorizontal.indicatorName)) {
                    return indicatorModel.indicatorRowType;
                }
            }
        }
        return -1;
    }

    final boolean isDataEmpty(String rehabTypeKey) {
        // True at the first missing level: no manager, no entry for the key, a null model, or an
        // empty point list.
        if (dataManager == null) {
            Logger.warn("AFWSDMinuteTypeKLineHorizontalView", logTag, "mKLineDataManager is null");
            return true;
        }
        if (!dataManager.isExist(rehabTypeKey)) {
            Logger.warn("AFWSDMinuteTypeKLineHorizontalView", logTag, rehabTypeKey + ", not existmKLineDataManager is null");
            return true;
        }
        KLineModel localData = dataManager.getData(rehabTypeKey);
        if (localData == null) {
            Logger.warn("AFWSDMinuteTypeKLineHorizontalView", logTag, "localData is null");
            return true;
        }
        if (localData.pointList.size() == 0) {
            Logger.warn("AFWSDMinuteTypeKLineHorizontalView", logTag, "localData.pointList.size() is null");
            return true;
        }
        return false;
    }

    /**
     * Inclusive bounds of the points that lack an indicator value. -1 means that bound was not
     * found.
     */
    public class EmptyMinMax {
        public int first = -1;
        public int last = -1;
    }

    /**
     * 返回空点的范围，如果结果为-1，-1，则都有值。
     */
    final EmptyMinMax findEmptyRange(KLineDataManager mgr, String indicatorName, String rehabType, int start,
            int end, int threshold) {
        // Scans points start..end for entries whose indicatorMap has no value for the name. With
        // both bounds -1 it may repeat once over a window widened by the threshold on each side,
        // clamped to the list.
        EmptyMinMax emptyMinMax = new EmptyMinMax();
        // Bad input returns -1/-1, the same result as no gap, so callers treat it as nothing to
        // load.
        if (mgr == null || TextUtils.isEmpty(indicatorName) || end < start) {
            return emptyMinMax;
        }
        KLineModel localData = mgr.getData(rehabType);
        if (localData == null) {
            return emptyMinMax;
        }
        int size = localData.pointList.size();
        // At most two passes, and a second pass only when the first found neither bound.
        for (int index = 0; emptyMinMax.first == -1 && emptyMinMax.last == -1 && index < 2; index++) {
            // 外层循环，检测范围是否满足找到空的区域范围。内层循环，找到范围内的空区域
            emptyMinMax.first = end;
            // Sentinels start inverted: first at end and last at start, so any missing point moves
            // them inward.
            emptyMinMax.last = start;
            // 求最大最小空的范围点
            for (int i = start; i < size && i <= end; i++) {
                // The loop also stops at size, so an end past the list is safe.
                KLinePointModel point = localData.pointList.get(i);
                IndicatorModel indicatorValue = point.indicatorMap.get(indicatorName);
                if (null == indicatorValue) {
                    // Example: start 10, end 20, points 12 to 15 missing gives first 12 and last
                    // 15.
                    if (i > emptyMinMax.last) {
                        emptyMinMax.last = i;
                    }
                    if (i < emptyMinMax.first) {
                        emptyMinMax.first = i;
                    }
                }
            }

            // A bound left on its sentinel becomes -1. When the only missing point is index end,
            // first stays at end and turns into -1 while last is end, and a missing point only at
            // start gives the mirror result.
            if (emptyMinMax.first == end) {
                emptyMinMax.first = -1;
            }
            if (emptyMinMax.last == start) {
                emptyMinMax.last = -1;
            }

            // 如果没有找出范围，那么扩大阈值范围，继续寻找
            if (threshold > 0) {
                // Example: start 200, end 279, threshold 200, size 300 gives a second window of
                // 0..299, with 479 clamped to 299.
                start = start - threshold;
                if (start < 0) {
                    start = 0;
                }
                end = end + threshold;
                if (end >= size) {
                    end = size - 1;
                }
            } else {
                // A threshold of zero or less allows only one pass.
                break;
            }
        }
        // Callers read -1/-1 as no gap, otherwise a range they turn into an end date.
        return emptyMinMax;
    }

    // 根据空区域计算指标请求的截止日期（每次请求 150 条）
    private String getLoadEndDate(int startNum, EmptyMinMax emptyMinMax, KLineDataManager mgr, String rehabType) {
        // Picks the point whose date becomes endDate for a 150-point request, matching limit 150
        // in requestKLine. Returns null when there is no gap, when first is past a found last
        // (last != -1), or when there is no data. Callers send no request on null.
        String endDate = null;
        if (emptyMinMax != null && (emptyMinMax.last == -1 || emptyMinMax.first <= emptyMinMax.last)
                && (emptyMinMax.first != -1 || emptyMinMax.last != -1) && mgr != null && rehabType != null) {
            KLineModel localData = mgr.getData(rehabType);
            if (localData != null) {
                int endIndex;
                // Only first found: that point is the end date, so the 150 points up to it are
                // fetched.
                if (emptyMinMax.last == -1) {
                    endIndex = emptyMinMax.first;
                } else if (emptyMinMax.first == -1) {
                    endIndex = emptyMinMax.last + 149;
                } else if (emptyMinMax.last - emptyMinMax.first < 149) {
                    // The view starts before the gap, so the window starts at the gap: first 100
                    // gives index 249.
                    if (startNum < emptyMinMax.first) {
                        endIndex = emptyMinMax.first + 149;
                    } else if (startNum == emptyMinMax.first
                            && localData.pointList.size() - klineView.getDiffNum() - 1 == emptyMinMax.last) {
                        // The gap starts at the view start and runs to the last visible index, so
                        // only 25 points past it are covered.
                        endIndex = emptyMinMax.last + 25;
                    } else {
                        // Any other gap position uses the gap's own last index.
                        endIndex = emptyMinMax.last;
                    }
                } else {
                    // A gap of 149 points or more ends at its last index. Points further back stay
                    // empty until a later scroll asks again.
                    endIndex = emptyMinMax.last;
                }
                // Clamps to the last point. For example, index 249 with 230 points becomes 229.
                int index = endIndex >= localData.pointList.size() ? localData.pointList.size() - 1 : endIndex;
                endDate = localData.pointList.get(index).date;
            }
        }
        return endDate;
    }

    // 根据可见区域是否有空的指标点设置副图加载状态。
    private void updateIndicatorLoadingState() {
        // Volume and amount leave the sub-chart loading state untouched.
        if (!TextUtils.equals(AFWStockDetailKLineViewHorizontal.indicatorName, "VOLUME")
                && !TextUtils.equals(AFWStockDetailKLineViewHorizontal.indicatorName, "AMOUNT")) {
            if (klineView == null) {
                Logger.warn("AFWSDMinuteTypeKLineHorizontalView", logTag,
                        "setShowIndicatorLoading->kline view is null, return");
                return;
            }
            // State 0 means the visible range has no gap. State 1 means a gap, or no candles at
            // all. The RPC failure handlers use state 2.
            if (dataManager != null && dataManager.isExist(KLineRPC.RehabType.NO.getValue())
                    && dataManager.getData(KLineRPC.RehabType.NO.getValue()).pointList.size() > 0) {
                int size = dataManager.getData(KLineRPC.RehabType.NO.getValue()).pointList.size();
                int startNum = klineView.getStartNum();
                int endIndex = size - klineView.getDiffNum() - 1;
                int filterStartNum = startNum > klineView.getDiffNum() ? startNum : klineView.getDiffNum();
                EmptyMinMax emptyMinMax = findEmptyRange(dataManager, AFWStockDetailKLineViewHorizontal.indicatorName,
                        KLineRPC.RehabType.NO.getValue(), startNum, endIndex, filterStartNum);
                // Both bounds at -1 is the no-gap result of findEmptyRange.
                if (emptyMinMax.first == -1 && emptyMinMax.last == -1) { // 说明没有空区域。
                    klineView.setRegion2LoadingState(0);
                } else {
                    klineView.setRegion2LoadingState(1);
                }
            } else {// 当前指标没有数据，直接加载
                klineView.setRegion2LoadingState(1);
            }
        }
    }

    private void reloadIndicator() {
        // Without candles the overlay goes back to state 0. loadingView must already exist, which
        // initView ensures.
        if (dataManager == null || !dataManager.isExist(KLineRPC.RehabType.NO.getValue())) { // 如果没有数据执行的加载。
            ((Activity) loadingView
                    .getContext()).runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "runOnUiThread 4");
                    loadingView.showState(0);
                }
            });
        }
        // Other indicators ask for candles and indicator together (reqType 0), with parameters
        // from the config.
        if (!"VOLUME".equals(AFWStockDetailKLineViewHorizontal.indicatorName)
                && !"AMOUNT".equals(AFWStockDetailKLineViewHorizontal.indicatorName)) {
            List<StrKeyValuePB> list = buildIndicatorParams(AFWStockDetailKLineViewHorizontal.indicatorName);
            requestKLine(lastDate, AFWStockDetailKLineViewHorizontal.indicatorName, list, 0);
        } else {
            // Volume and amount ask for candles only (reqType 1).
            requestKLine(lastDate, null, null, 1);
        }
    }

    private List<StrKeyValuePB> buildIndicatorParams(String name) {
        // Maps each configured parameter's name and value to a key-value entry, in list order.
        if (indicatorModels != null && !indicatorModels.isEmpty()) {
            for (SDStockIndicatorModel indicatorModel : indicatorModels) {
                if (TextUtils.equals(indicatorModel.name, name)) {
                    if (indicatorModel.indicatorParams != null && !indicatorModel.indicatorParams.isEmpty()) {
                        List<StrKeyValuePB> indicatorParams = new ArrayList<StrKeyValuePB>();
                        for (SDStockIndicatorParamModel model : indicatorModel.indicatorParams) {
                            StrKeyValuePB keyValuePB = new StrKeyValuePB();
                            keyValuePB.k = model.name;
                            keyValuePB.v = model.value;
                            indicatorParams.add(keyValuePB);
                        }
                        // The list is non-empty here whenever indicatorParams was non-empty, so a
                        // model with no parameters falls through to null.
                        if (!indicatorParams.isEmpty()) {
                            return indicatorParams;
                        }
                    }
                    // Only the first model with the name is used.
                    break;
                }
            }
        }
        // Null leaves param.param unset in requestKLine.
        return null;
    }

    // 发送下一个未预加载指标的加载消息，没有则返回 false。
    final boolean preloadNextIndicator() {
        // The chain runs as follows: a mode-0 load either marks the indicator and calls this
        // again, or sends a request that marks it, and that request's success calls this again. It
        // stops once every non-volume/amount model is marked.
        if (indicatorModels != null) {
            for (SDStockIndicatorModel indicatorModel : indicatorModels) {
                // Volume and amount are never requested as indicators, so they are skipped.
                if (!indicatorModel.hadPreLoaded && !"VOLUME".equals(indicatorModel.name)
                        && !"AMOUNT".equals(indicatorModel.name)) {
                    Message indicatorLoadMsg = Message.obtain();
                    indicatorLoadMsg.what = 1001;
                    indicatorLoadMsg.obj = indicatorModel.name;
                    indicatorLoadMsg.arg1 = 0;
                    // Posted rather than run directly, so each step of the chain is a separate
                    // handler turn.
                    handler.sendMessage(indicatorLoadMsg);
                    return true;
                }
            }
        }
        return false;
    }

    // 当前可见区域仍有空的指标点时，再次发送加载消息。
    private void loadVisibleIndicatorGap(String indicatorName) {
        // dataManager and klineView are not null-checked. This method is only called from
        // onSuccess, after dataManager has been fetched again.
        if (dataManager.isExist(KLineRPC.RehabType.NO.getValue())
                && dataManager.getData(KLineRPC.RehabType.NO.getValue()).pointList.size() > 0) {
            int size = dataManager.getData(KLineRPC.RehabType.NO.getValue()).pointList.size();
            int startNum = klineView.getStartNum();
            int endIndex = size - klineView.getDiffNum() - 1;
            int filterStartNum = startNum > klineView.getDiffNum() ? startNum : klineView.getDiffNum();
            EmptyMinMax emptyMinMax = findEmptyRange(dataManager, indicatorName, KLineRPC.RehabType.NO.getValue(),
                    startNum, endIndex, filterStartNum);
            // getLoadEndDate is used only to test for a gap. The mode-1 load recomputes the range
            // and the date when it runs.
            if (!TextUtils.isEmpty(getLoadEndDate(startNum, emptyMinMax, dataManager,
                    KLineRPC.RehabType.NO.getValue()))) {
                Message loadMsg = Message.obtain();
                loadMsg.what = 1001;
                loadMsg.obj = indicatorName;
                loadMsg.arg1 = 1;
                handler.sendMessage(loadMsg);
            }
        }
    }

    private void requestIndicator(final String loadEndDate, final String name) {
        // Names that are empty, VOLUME or AMOUNT return without a request. Any other name is
        // requested with reqType 2 and marked as preloaded as soon as the request is sent, before
        // any response.
        if (TextUtils.isEmpty(name) || "VOLUME".equals(name) || "AMOUNT".equals(
                name)) {
            // 量、额 不需要请求指标数据。如果指标为空，则不需要发起请求。
            return;
        }
        // 发起指标请求
        requestKLine(loadEndDate, name, buildIndicatorParams(name), 2);
        // 标记指标是否已经请求。
        markPreLoaded(name);
    }

    /**
     * Only a VOLUME or AMOUNT choice is swapped for showType, for example AMOUNT after the server
     * reports amount. Any other indicator is kept.
     */
    final void replaceDefaultIndicator(String showType) {
        // 刷新当前用户默认指标
        if ("VOLUME".equals(AFWStockDetailKLineViewHorizontal.indicatorName)
                || "AMOUNT".equals(AFWStockDetailKLineViewHorizontal.indicatorName)) {
            // 替换横屏指标
            AFWStockDetailKLineViewHorizontal.indicatorName = showType;
            // The synthetic entry at index 0 is renamed as well, so the right column lists the new
            // name.
            if (indicatorModels != null && !indicatorModels.isEmpty()) {
                indicatorModels.get(0).name = showType;
            }
        }
        // lastIndicatorName follows too, so onDisplay does not see the swap as a new user
        // selection.
        if ("VOLUME".equals(lastIndicatorName)
                || "AMOUNT".equals(lastIndicatorName)) {
            // 替换派发指标
            lastIndicatorName = showType;
            if (indicatorModels != null && !indicatorModels.isEmpty()) {
                indicatorModels.get(0).name = showType;
            }
        }
    }

    /**
     * Sets only the volume or amount titles. Other indicators keep whatever title they had.
     */
    private void updateIndicatorTitle() {
        Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "updateIndicatorTitle");
        // klineView is used unchecked. This is called from the 1005 handler and onSuccess, once
        // the views exist.
        if (TextUtils.equals(AFWStockDetailKLineViewHorizontal.indicatorName, "VOLUME")) {
            klineView.setIndicatorTitle("成交量");
        } else if (TextUtils.equals(AFWStockDetailKLineViewHorizontal.indicatorName, "AMOUNT")) {
            klineView.setIndicatorTitle("成交额");
        }
    }

    /**
     * Broadcasts the server's show type to other cells as a custom event. An empty value sends
     * nothing.
     */
    private void postShowType(String showType) {
        if (!TextUtils.isEmpty(showType)) {
            Intent intent = new Intent();
            intent.putExtra("show_type", showType);
            // Requires setEventDispatcher to have been called first.
            mTransformerCellEventDispatcher
                    .postEvent(new TransformerCellEvent(null, 0, TransformerCellEvent.Action.ACTION_CUSTOM, "", intent));
        }
    }

    // K线结果为空且本地也无数据时展示暂无数据，并返回 true。
    private boolean showNoDataIfEmpty(CandlestickWithIndicatorResultPB result, String rehabType) {
        // True only when the response has no candles and the manager also has none. An empty
        // response with data already cached keeps the chart.
        boolean noData;
        if (result != null && result.stockCandlestickList != null && result.stockCandlestickList.size() > 0) {
            noData = false;
        } else {
            Logger.warn("AFWSDMinuteTypeKLineHorizontalView", logTag, "result is null or empty");
            // Checks the manager as it is at this moment, before the response is merged.
            noData = isDataEmpty(rehabType);
            if (noData) {
                ((Activity) loadingView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "runOnUiThread 7");
                        if (rightColumn != null) {
                            rightColumn.setVisibility(View.GONE);
                        }
                        // The right column is hidden and the overlay shows state 3.
                        loadingView.showState(3);
                    }
                });
            }
        }
        return noData;
    }

    /**
     * reqType 1 fetches candles only, 2 fetches one indicator, and 0 fetches both. onSuccess and
     * the failure handlers branch on this value.
     */
    private void requestKLine(final String loadEndDate, final String indicatorName,
            List<StrKeyValuePB> indicatorParams,
            final int reqType) {
        // With no loadEndDate the request has no end date and covers the newest points.
        String endDate = null;
        if (!TextUtils.isEmpty(loadEndDate)) {
            // Minute periods keep the time and zero the seconds, so a time of 09:35:27 is sent as
            // 09:35:00. Other periods keep only the date part.
            if (KLineUtil.isMinuteType(klineType)) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(DateUtil.parseDate(loadEndDate, "yyyy-MM-dd HH:mm:ss", Locale.CHINA));
                calendar.set(Calendar.SECOND, 0);
                endDate = DateUtil.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss",
                        Locale.CHINA);
            } else {
                endDate = DateUtil.reformatDate("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd",
                        loadEndDate);
            }
        }

        // A new RPC object is used for each request. Responses are not matched to earlier
        // requests, so an older one may arrive after a newer one.
        KLineRPC kLineRPC = new KLineRPC();
        CandlestickWithIndicatorRequestPB param = new CandlestickWithIndicatorRequestPB();
        param.symbol = stockData.stockCode;
        // Each request asks for 150 points.
        param.limit = 150;
        param.period = klineType;
        param.indicatorName = indicatorName;
        param.endDate = endDate;
        param.requestType = reqType;
        // Always non-rehab, matching the RehabType.NO key used for every read of the manager.
        param.adjustType = KLineRPC.RehabType.NO.getValue();
        // Null parameters leave param.param unset.
        if (indicatorParams != null) {
            param.param = indicatorParams;
        }

        kLineRPC.listCandlesticksWithIndicator(param, new ChartRPCSubscriber() {
            @Override
            public final void onException(Exception e) {
                // Same handling as onFail: with no candles the error state appears once the cache
                // has been applied, and a failed indicator-only request on a drawn chart sets
                // state 2 and redraws.
                Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "kline-load-onException");
                if (dataManager == null || !dataManager.isExist(KLineRPC.RehabType.NO.getValue())) {
                    // 需要检测是否使用了缓存
                    if (cacheApplied) {
                        ((Activity) loadingView
                                .getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "runOnUiThread 6");
                                loadingView.showState(1);
                            }
                        });
                    }
                } else {
                    // Failures of reqType 0 or 1 with data present change nothing on screen.
                    if (reqType == 2) {
                        klineView.setRegion2LoadingState(2);
                        refreshChart();
                    }
                }
            }

            @Override
            public final void onFail(Object data) {
                Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "kline-load-onFail");
                // Failure on an empty chart shows state 1 only after the cache step, so a failure
                // during the disk read leaves state 0.
                if (dataManager == null || !dataManager.isExist(KLineRPC.RehabType.NO.getValue())) {
                    // 需要检测是否使用了缓存
                    if (cacheApplied) {
                        ((Activity) loadingView
                                .getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "runOnUiThread 5");
                                loadingView.showState(1);
                            }
                        });
                    }
                } else {
                    // The sub-chart gets state 2 and the chart is redrawn with what is cached.
                    if (reqType == 2) {
                        klineView.setRegion2LoadingState(2);
                        refreshChart();
                    }
                }
            }

            @Override
            public final void onSuccess(Object data) {
                // The cast assumes the subscriber passes the response object. A null result is
                // handled in each branch below.
                final CandlestickWithIndicatorResultPB result = (CandlestickWithIndicatorResultPB) data;
                Logger.debug("AFWSDMinuteTypeKLineHorizontalView", logTag,
                        "stock: kline main response");
                Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "kline-load-onSuccess");
                // Fetched again because the 1005 cache merge may have replaced the shared manager
                // while this request was running.
                dataManager = KLineDataCacheManager.getInstance(stockData.stockCode).getDataManager(klineType);
                // Candle responses (types 1 and 0) are checked for emptiness, set the show type,
                // adjust the pull hint and merge the candles.
                if (reqType == 1 || reqType == 0) {
                    // An empty response on an empty chart ends here, before any indicator merge.
                    if (showNoDataIfEmpty(result, KLineRPC.RehabType.NO.getValue())) {
                        // K线如果为空则直接退出。
                        Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag,
                                "onSuccess->reqType is KLine or KLINE_INDICATOR, K线数据为空，展示暂无数据，return");
                        return;
                    }

                    // 更新替换指标。
                    if (result != null) { // kline response
                        // Other cells are told about the show type before it is stored, and before
                        // the default selection is swapped.
                        postShowType(result.showType);
                        dataManager.showType = result.showType; // cache maybe need show type when user changed status or refresh page.
                        replaceDefaultIndicator(dataManager.showType);
                        // If replaceDefaultIndicator kept slot 0 unchanged because another
                        // indicator is selected, slot 0 is still renamed to the show type here.
                        if (indicatorModels != null && indicatorModels.size() > 0 && ("VOLUME"
                                .equals(indicatorModels.get(0).name) || "AMOUNT"
                                .equals(indicatorModels.get(0).name))) {
                            // 更新指定指标。
                            indicatorModels.get(0).name = result.showType;
                        }
                    }

                    // Redraws the highlight and the volume/amount title for the name that may have
                    // just been swapped.
                    rightColumn.setIndicatorTextViewColor(AFWStockDetailKLineViewHorizontal.indicatorName,
                            selectedColor, unselectedColor);
                    updateIndicatorTitle();

                    // A single point equal to the first cached point means the pull found nothing
                    // earlier, so the pull hint is hidden. Any other non-empty response shows it.
                    if (result != null && result.stockCandlestickList != null && !result.stockCandlestickList.isEmpty()) {
                        if (result.stockCandlestickList.size() == 1) {
                            String resultStr = result.stockCandlestickList.get(0);
                            if (!TextUtils.isEmpty(resultStr)) {
                                KLineModel localData = dataManager.getData(KLineRPC.RehabType.NO.getValue());
                                KLinePointModel lastPoint;
                                if (localData != null && !localData.pointList.isEmpty()) {
                                    lastPoint = localData.pointList.get(0);
                                    String[] splitPoint = resultStr.split("\\|");
                                    String responseFristDate = splitPoint.length > 0 ? splitPoint[0] : "";
                                    if (TextUtils.equals(lastPoint.date, responseFristDate)) {
                                        pullRefreshView.invisibleHintText(true);
                                    } else {
                                        pullRefreshView.invisibleHintText(false);
                                    }
                                    // 若返回数据只有一个点，而且这个点的时间跟缓存里第一个点的时间是一样的，则不需要上拉下拉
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
                        // An empty list also hides the hint, since there is nothing further to
                        // pull.
                        pullRefreshView.invisibleHintText(true);
                    }

                    // Candles are merged only when the list exists. The copy keeps later changes
                    // to the response list out of the manager.
                    if (result != null && result.stockCandlestickList != null) {
                        KLineRPCResult kLineRPCResult = new KLineRPCResult(); // init KLine Response
                        kLineRPCResult.id = stockData.stockId;
                        kLineRPCResult.dataList = new ArrayList<String>(result.stockCandlestickList);
                        kLineRPCResult.type = result.showType;
                        kLineRPCResult.rehabType = result.adjustType;
                        // The minute flag lets the manager merge by time instead of by date.
                        dataManager.addKLine(kLineRPCResult, KLineUtil.isMinuteType(klineType));
                    }
                }

                // Indicator responses (types 2 and 0) merge the values under the requested name,
                // then continue the preload chain.
                if (reqType == 2 || reqType == 0) {
                    // A response without a result puts region 2 into state 2 and
                    // keeps the existing chart.
                    if (result == null) {
                        klineView.setRegion2LoadingState(2);
                        return;
                    }
                    // State 0 is set before the merge. The next redraw shows the new values.
                    klineView.setRegion2LoadingState(0);
                    // indicatorName is the name captured when the request was sent, so a late
                    // response fills the indicator it asked for even if the selection has changed.
                    dataManager.addIndicator(indicatorName, result.indicatorResult, result.adjustType, true);
                    // 加载下一个指标。
                    if (!preloadNextIndicator()) {
                        // Once every indicator is marked, any gap still in the visible range of
                        // the current indicator is requested again.
                        loadVisibleIndicatorGap(AFWStockDetailKLineViewHorizontal.indicatorName);
                    }
                }

                // 数据为空则退出。
                if (isDataEmpty(KLineRPC.RehabType.NO.getValue())) {
                    // Returns when there is still nothing to draw, for example after the no-data
                    // state was shown.
                    Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag,
                            "onSuccess->K线缓存数据是空，没请求下来K线或者K线已经显示了暂无数据, return");
                    return;
                }

                // 开始更新图表。
                refreshChart();

                ((Activity) loadingView
                        .getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        Logger.info("AFWSDMinuteTypeKLineHorizontalView", logTag, "onSuccess_show");
                        // Posted after refreshChart's own Runnable, so the overlay ends in state 2
                        // after the redraw.
                        loadingView.showState(2);
                    }
                });
            }
        });
    }
}
