/*
 * Hosts a lazily built list cell that draws a five-day intraday price chart for one stock and
 * keeps it refreshed. onCreate reads a disk-cached result on an IO thread and hands it to
 * dataHandler. requestData fetches five days first and then only the latest day.
 * FiveDaysTimeSharingCallback merges each reply and posts it to the same handler, which stores it
 * in intradayData and the in-memory cache before showData redraws on the UI thread. Selection,
 * refresh, pause and the failure callbacks start or stop the periodic loop task, and
 * needRestartLoop records that a stopped loop must be restarted. onDestroy writes intradayData
 * back to disk under cacheKey.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.IntradaysResultPB;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.FundTrendChartConfig;
import com.belrovia.wealth.financechart.QuotationTypeUtil;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.listener.TimesharingHorizontalTipListener;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;
import com.belrovia.wealth.financechart.rpc.TimesharingRPC;
import com.belrovia.wealth.financechart.view.timesharing.FiveDaysTimeSharingVerticalView;
import com.belrovia.wealth.financechart.view.timesharing.TimeSharingAnimationListener;
import com.belrovia.wealth.financechart.view.timesharing.TimeSharingSplashView;
import com.belrovia.wealth.financechart.view.timesharing.TimesharingShowTipView;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.common.Utils.ThreadHelper;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailActivity;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.tftemplate.SDCellEventHelper;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.manager.TimeSharingCacheManager;
import com.belrovia.wealth.transformer.cellinterface.base.BaseLazyChildCell;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.core.TransformerListView.StockDetailExpandableListView;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.transformer.model.job.ExposureJob;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

import java.util.Map;

/**
 * five days time sharing chart
 */
public class AFWStockDetailFiveDaysTimeSharingView extends BaseLazyChildCell implements TimesharingHorizontalTipListener, TimeSharingAnimationListener, AFModuleLoadingView.OnLoadingIndicatorClickListener {

    /**
     * Shared as the log tag by the callback and the state runnables in this package.
     */
    static final String logTag = AFWStockDetailFiveDaysTimeSharingView.class.getSimpleName();
    /**
     * Holds the latest data shown. dataHandler writes it, and the callback clears it when a
     * one-day reply starts a new trading day. Its presence decides whether a failure replaces the
     * chart with a loading state.
     */
    IntradaysResultPB intradayData;//TimesharingData
    /**
     * Parent list whose scrolling is locked while the tip popup or a long press is active. It may
     * be null, so every use checks it.
     */
    StockDetailExpandableListView listView;
    /**
     * Drawn chart model delivered through start(); needed to place the breathing-light dot on the
     * last point.
     */
    private ChartBaseDataModel chartData;
    /**
     * onCreate appends the stock code, so one per-stock key addresses both the disk cache and
     * TimeSharingCacheManager; for example code 000001 gives STOCK_TIME_SHARING_FIVE_DAYS000001.
     */
    private String cacheKey = "STOCK_TIME_SHARING_FIVE_DAYS";
    StockDetailsDataBase stockDetailData;
    FiveDaysTimeSharingVerticalView chartView;
    private TimeSharingSplashView splashView;
    private TimesharingShowTipView tipView;
    private View rootView;
    /**
     * Package-visible so the state runnables and the callback can switch its state.
     */
    AFModuleLoadingView loadingView;
    //0 初始, 1 成功, 2 已退市, 3 异常, 4 失败
    int loadStatus = 0;
    /**
     * Updated from ACTION_TRANSFER_DATA events. Values 1, 2 and 3, together with stockStatus "0",
     * enable the breathing light.
     */
    private int marketState = 0;//市场状态
    /**
     * Only a non-empty stock_status extra replaces it, so it never becomes empty after this
     * default.
     */
    private String stockStatus = "1";
    /**
     * Used only as a flag. It goes above zero after a successful non-empty reply, which switches
     * requestData to one-day requests, and a reset to 0 forces a full five-day reload.
     */
    long lastRequestTime = 0;
    /**
     * Set on first selection; until then onDisplay returns null and onRefresh does nothing.
     */
    private boolean viewReady = false;
    /**
     * Copied from the host activity's stockSuspended in onCreate. When true, requestData sends
     * nothing and the loading view shows state 3.
     */
    private boolean notListed = false;
    /**
     * Set whenever polling stops or on first selection; onRefresh restarts the loop once and
     * clears it.
     */
    boolean needRestartLoop;
    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs this cell. Message 10001 carries disk-cached data from onCreate and 10005 carries
     * network data from the callback.
     */
    Handler dataHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 10001) {
                Logger.info(logTag,"[stock_detail_trend_minute_5]","onSuccess_4_start");
                if (msg.obj == null) {
                    Logger.error(logTag,"[stock_detail_trend_minute_5]","handleMessage->timesharing local data is null");
                } else {
                    // Network data that arrived before the disk read finished wins, and the older
                    // cached copy is dropped.
                    if (intradayData != null) {
                        Logger.warn(logTag,"[stock_detail_trend_minute_5]","handleMessage->timesharing unuse local data");
                        return;
                    }
                    intradayData = (IntradaysResultPB) msg.obj;
                    showData(intradayData);
                    TimeSharingCacheManager.getInstance().put5(cacheKey, intradayData);
                    Logger.info(logTag,"[stock_detail_trend_minute_5]","onSuccess_4_end");
                }
            } else if (msg.what == 10005) {
                //更新UI
                Logger.info(logTag,"[stock_detail_trend_minute_5]","onSuccess_4_2_start");
                if (msg.obj == null) {
                    Logger.error(logTag, "[stock_detail_trend_minute_5]", "handleMessage->timesharing network data is null");
                } else {
                    // Network data is always stored and cached, even when drawing is skipped
                    // below, so a later showData call picks it up.
                    intradayData = (IntradaysResultPB) msg.obj;
                    TimeSharingCacheManager.getInstance().put5(cacheKey, intradayData);
                    // Redraw is skipped while the chart is in a long press or not yet built;
                    // intradayData still holds the new data.
                    if (chartView == null || chartView.isInLongPress()) {
                        Logger.info(logTag, "[stock_detail_trend_minute_5]", "handleMessage->user in long press");
                    } else {
                        showData(intradayData);
                        Logger.info(logTag, "[stock_detail_trend_minute_5]", "onSuccess_4_2_end");
                    }
                }
            }
        }
    };

    /**
     * Only stores references; views are built later in initLazy, and ct is used only for logging.
     */
    public AFWStockDetailFiveDaysTimeSharingView(StockDetailsDataBase stockDetailData, String ct, StockDetailExpandableListView listView) {
        Logger.info(logTag,"[stock_detail_trend_minute_5]",ct);
        this.stockDetailData = stockDetailData;
        this.listView = listView;
    }

    /**
     * Sends one quotation request; called from onResume, onRefresh and the worker-thread loopTask.
     * For a suspended stock it returns before any network call.
     */
    private void requestData() {
        //注册接收服务器数据
        if (notListed) {
            Logger.debug(logTag, "[stock_detail_trend_minute_5]", "not listed stock");
            return;
        }
        Logger.debug(logTag, "[stock_detail_trend_minute_5]", "load data");

        // The loading state 0 appears only when nothing is drawn yet and the call comes from the
        // main thread, so worker-thread loop ticks never show it over an existing chart.
        if (intradayData == null && Looper.getMainLooper() == Looper.myLooper() && loadingView != null) {
            ((Activity)loadingView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    loadingView.showState(0);
                }
            });
        }

        //已有数据时只请求最近一天，否则请求五日
        int days = -5;
        // Example: the first call asks for -5, five days. After a successful non-empty reply sets
        // lastRequestTime, later calls ask for -1 and pass clearOld true, so the callback merges
        // the one-day reply into intradayData.
        if (lastRequestTime > 0) {
            days = -1;
        }

        boolean clearOld = days == -1;
        TimesharingRPC rpc = new TimesharingRPC();
        rpc.requestFiveDaysTimesharingData(stockDetailData.stockCode, "DAY", days, new FiveDaysTimeSharingCallback(this, clearOld));
    }

    /**
     * 处理呼吸光动画
     */
    private void updateBreathingLight() {
        // Called from start() after drawing and from onAction after status changes; does nothing
        // until both the chart model and the splash view exist.
        if (chartData == null || splashView == null) {
            return;
        }
        // The dot shows only for stockStatus "0" with marketState 1, 2 or 3; any other combination
        // hides it.
        if (!TextUtils.isEmpty(stockStatus) && stockStatus.equals("0") && (marketState == 2 || marketState == 1 || marketState == 3)) {
            if (!chartData.region1Model.lineList.isEmpty() && chartData.region1Model.lineList.get(0) != null
                    && chartData.region1Model.lineList.get(0).points.size() != 0) {
                if (!splashView.isShown()) {
                    splashView.setVisibility(View.VISIBLE);
                }
                //定位呼吸光
                int diameter = StockGraphicsUtils.dip2px(getContext(), 13);
                // The 13dp dot is centred on the last point of the first line and shifted down by
                // 7dp. With a 13px half-width and a 14px offset, a last point at (300, 100) gives
                // leftMargin 287 and topMargin 101.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(diameter, diameter);
                int pointCount = chartData.region1Model.lineList.get(0).points.size();
                int dotOffsetY = StockGraphicsUtils.dip2px(getContext(), 7);
                int halfRadius = StockGraphicsUtils.dip2px(getContext(), 6.5f);
                param.leftMargin = (int) chartData.region1Model.lineList.get(0).points.get(pointCount - 1).axisX - halfRadius;
                param.topMargin = (int) chartData.region1Model.lineList.get(0).points.get(pointCount - 1).axisY + dotOffsetY - halfRadius;
                splashView.setLayoutParams(param);
                splashView.startAnmiTimerIfNeeded();
            } else {
                Logger.warn(logTag,"[stock_detail_trend_minute_5]","startBreathingLight list empty code = " + stockDetailData.stockCode);
            }
        } else {
            splashView.setVisibility(View.GONE);
        }
    }

    /**
     * 请求数据成功后 更新界面
     *
     * @param data 返回数据
     */
    public final void showData(final Object data) {
        // Accepts Object but acts only on IntradaysResultPB, so a null argument does nothing, as
        // from onDisplay before any data.
        if (data instanceof IntradaysResultPB) {
            if (data != null && loadingView != null) {
                // The loading state is switched on the caller's thread, while the chart update
                // itself is posted to the UI thread.
                loadingView.showState(2);
            }
            if (chartView != null) {
                ((Activity)chartView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // US-market stocks are drawn in GMT-5 and every other market in GMT+8.
                        chartView.updateData((IntradaysResultPB) data, stockDetailData.stockType, marketState, stockStatus, QuotationTypeUtil.isUS(stockDetailData.stockMarket) ? "GMT-5" : "GMT+8");
                    }
                });
            }
        }
    }


    @Override
    public void doExposure(int visibleIndex) {
        super.doExposure(visibleIndex);
        LoggerFactory.getTraceLogger().debug("WJM_EX", mClientResourceId + ": " + visibleIndex);
    }

    @Override
    public void finish() {

    }

    /**
     * The cell has one child row of one view type, whose view onDisplay supplies.
     */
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
     * Builds the view tree once, before any useful onDisplay. chartView, splashView, tipView and
     * loadingView stay null until this runs, which is why other methods null-check them.
     */
    @Override
    public void initLazy() {
        super.initLazy();
        Logger.debug(logTag, "[stock_detail_trend_minute_5]", "initLazy");

        rootView = LayoutInflater.from(mContext).inflate(R.layout.stockdetail_five_days_timesharing_view, null);
        chartView = (FiveDaysTimeSharingVerticalView) rootView.findViewById(R.id.new_stockdetails_graphics_five_days_timesharing_canvas);
        chartView.setTimeSharingAnimationListener(this);
        chartView.setCrossLineDelayDismiss(true);
        splashView = (TimeSharingSplashView) rootView.findViewById(R.id.new_stockdetails_graphics_five_days_timesharing_splash_canvas);
        tipView = new TimesharingShowTipView(mContext);
        loadingView = (AFModuleLoadingView) rootView.findViewById(R.id.important_news_loading);

        // A suspended stock gets state 3 with no retry listener. Otherwise, tapping the loading
        // indicator calls onRefresh through onIndicatorClick.
        if (notListed) {
            loadingView.showState(3);
        } else {
            loadingView.setOnLoadingIndicatorClickListener(this);
            loadingView.showState(2);
        }

        rootView.setBackgroundResource(R.color.jn_stockdetail_common_background_white_color);
        tipView.setTextColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
        tipView.setDefaultValueColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));

        chartView.setTextColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
        chartView.setDefaultValueColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));

        loadingView.setBackgroundColor(ThemeUtils.getColor(mContext, ThemeUtils.resolveColorRes(mContext, R.color.jn_stockdetail_news_background_color)));

        chartView.setOnGestureListener(new FiveDaysTimeSharingGestureListener(this));
        FundTrendChartConfig config = new FundTrendChartConfig();
        config.colorDashLatestPriceLine = ContextCompat.getColor(mContext, R.color.chart_latest_price_line_day);
        config.colorCrossLine = ContextCompat.getColor(getContext(), R.color.chart_cross_line_color);
        config.colorFloatBoxFill = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_box_color);
        config.colorFloatBoxText = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color);
        config.colorRegionLine1 = ContextCompat.getColor(mContext, R.color.chart_minute_line_color);
        config.colorRegionLine1Shadow = ContextCompat.getColor(mContext, R.color.chart_minute_line_fitter);
        config.colorCrossShandow = config.colorCrossLine;
        config.colorDashAvgLine = ContextCompat.getColor(mContext, R.color.chart_avg_dash);
        config.isNight = false;
        config.fixTotalPoint = 242;//五日的固定
        config.column = 5;//五日的固定
        config.isLeftTextInner = true;//五日的固定
        config.region1Row = 4;
        config.region2Row = 1;
        config.region1LeftPanning = StockGraphicsUtils.dip2px(getContext(), 0);
        config.region1TopPanning = StockGraphicsUtils.dip2px(getContext(), 0);
        config.region1RightPanning = StockGraphicsUtils.dip2px(getContext(), 0);
        config.region2LeftPanning = config.region1LeftPanning;
        config.region2RightPanning = config.region1RightPanning;
        config.region2BottomPanning = StockGraphicsUtils.dip2px(getContext(), 13);
        config.region1BottomPanning = 0;
        config.leftColumnWidth = StockGraphicsUtils.dip2px(mContext, 0);
        config.leftColumnLeftPadding = StockGraphicsUtils.dip2px(getContext(), 0);
        config.leftColumnRightPadding = StockGraphicsUtils.dip2px(getContext(), 0);
        config.leftColumnTopPadding = StockGraphicsUtils.dip2px(getContext(), 0);
        config.leftColumnBottomPadding = 0;
        config.textsizeLeft = StockGraphicsUtils.dip2px(getContext(), 12);
        config.textsizeBottom = StockGraphicsUtils.dip2px(getContext(), 12);
        config.region1OuterHeight = StockGraphicsUtils.dip2px(getContext(), 147);
        config.drawVerticalGridInTopPadding = true;

        config.gridLeftTextLeftPadding = StockGraphicsUtils.dip2px(getContext(), 5);
        config.gridLeftTextTopPadding = StockGraphicsUtils.dip2px(getContext(), 9);
        config.gridLeftTextBottomPadding = StockGraphicsUtils.dip2px(getContext(), 9);
        config.gridRightTextRightPadding = config.gridLeftTextLeftPadding;
        config.gridRightTextTopPadding = config.gridLeftTextTopPadding;
        config.gridRightTextBottomPadding = config.gridLeftTextBottomPadding;
        config.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 18);
        config.showGapText = true;
        config.showLastCloseLine = true;
        config.showLatestPriceLine = true;

        chartView.setChartConfig(config);
        //定位tipview到view大小
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tipView.setLayoutParams(param);
        // tipView reports its popup appearing and ending back through onShow and onShowEnd, which
        // lock and unlock the list scroll.
        tipView.setTipDisplayListener(this);
        tipView.setOnClickListener(new FiveDaysTipViewClickListener(this));

        chartView.setTipListener(tipView);
        chartView.init();
    }

    /**
     * On first selection, cached data is replayed and viewReady is set. Every selection starts
     * polling with startLoopTaskDelay(5, 5), and deselection stops it and marks it for restart.
     */
    @Override
    public void isSelect(boolean selected) {
        super.isSelect(selected);
        Logger.warn(logTag, "[stock_detail_trend_minute_5]", "selected: " + selected);
        Logger.info(logTag,"[stock_detail_trend_minute_5]","five day " + (selected ? "is" : "isn't") + " selected");
        if (selected) {
            if (!viewReady) {
                needRestartLoop = true;
                if (intradayData != null) {
                    showData(intradayData);
                }
                viewReady = true;
            }
            Logger.warn(logTag,"[stock_detail_trend_minute_5]","isSelect, startAutoRefresh");
            startLoopTaskDelay(5, 5);
        } else {
            Logger.warn(logTag,"[stock_detail_trend_minute_5]","isSelect, stopAutoRefresh");
            needRestartLoop = true;
            stopLoopTask();
        }
    }

    /**
     * Runs on the loop's worker thread on each tick. Because it goes through requestData, each
     * tick after the first success fetches only the latest day.
     */
    @Override
    @WorkerThread
    public void loopTask() {
        Logger.info(logTag, "[stock_detail_trend_minute_5]", "loopTask");
        requestData();
    }

    /**
     * Handles only ACTION_TRANSFER_DATA events. A missing market_state keeps the current
     * marketState and an empty stock_status is ignored; the breathing light is then re-evaluated.
     */
    @Override
    public void onAction(String action, TransformerCellEvent event) {
        if (event.action.equals(TransformerCellEvent.Action.ACTION_TRANSFER_DATA)) {
            // 获取事件传入的数据
            Intent intent = event.getEventData();
            // 自己维护底层init组件传过来的数据
            marketState = intent.getIntExtra("market_state", marketState);//市场状态
            if (chartView != null) {
                chartView.setMarketState(marketState);
            }
            String status = intent.getStringExtra("stock_status");
            if (!TextUtils.isEmpty(status)) {
                stockStatus = status;
                if (chartView != null) {
                    chartView.setStockStatus(stockStatus);
                }
            }
            updateBreathingLight();
        }
    }

    /**
     * notListed and cacheKey are set here, before any request or cache access can use them.
     */
    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map<String, String> bundleBase) {
        super.onCreate(context, cellBasicInfo, bundleBase);
        if (context instanceof StockDetailActivity) {
            notListed = ((StockDetailActivity) context).stockSuspended;
        }
        cacheKey += stockDetailData.stockCode;
        // The disk read runs on the IO executor. A hit is handed to dataHandler as message 10001,
        // so showing and in-memory caching happen in handleMessage instead of on the IO thread.
        ThreadHelper.acquireExecutor("IO").execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.debug(logTag,"[stock_detail_trend_minute_5]","onCreate->load local data->start");
                    IntradaysResultPB dataCache = StockDiskCacheManager.INSTANCE.get
                            (cacheKey, IntradaysResultPB.class);
                    if (dataCache != null) {
                        Logger.debug(logTag,"[stock_detail_trend_minute_5]","onCreate->load local data->get");
                        Message msg = Message.obtain();
                        msg.what = 10001;
                        msg.obj = dataCache;
                        dataHandler.sendMessage(msg);
                        Logger.info(logTag, "[stock_detail_trend_minute_5]", "onCreate->load local data->finish");
                    }
                } catch (Exception e) {
                    // Exceptions are swallowed and only those with a message are logged; a failed
                    // read leaves the chart to the network request.
                    if (e.getMessage() != null) {
                        Logger.error("onCreate->load local data->error", "[stock_detail_trend_minute_5]", e.getMessage());
                    }
                }
            }
        });

        SDCellEventHelper.put(mClientResourceId,mCellId);
    }

    /**
     * Releases the chart and the dot's timer, clears the in-memory entry, persists the last data
     * to disk for the next onCreate, and stops polling.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.warn(logTag,"[stock_detail_trend_minute_5]","onDestroy");

        if (chartView != null) {
            chartView.uninit();
        }

        if (splashView != null && splashView.getTimer() != null) {
            splashView.getTimer().cancel();
            splashView.setTimer(null);
        }
        TimeSharingCacheManager.getInstance().put5(cacheKey, null);
        if (intradayData != null) {
            ThreadHelper.acquireExecutor("IO").execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger.info(logTag,"[stock_detail_trend_minute_5]","onDestroy->save data start");
                        StockDiskCacheManager.INSTANCE.put(cacheKey, intradayData);
                        Logger.info(logTag, "[stock_detail_trend_minute_5]", "onDestroy->save data finish");
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            Logger.error("onDestroy->save data error", "[stock_detail_trend_minute_5]", e.getMessage());
                        }
                    }
                }
            });
        }
        stopLoopTask();
    }

    /**
     * Returns null until the first selection sets viewReady, and the same rootView on every call
     * after that.
     */
    @Override
    public View onDisplay(View inflatedView, int index) {
        super.onDisplay(inflatedView, index);

        View displayView = null;
        if (viewReady) {
            //每次处理完position之后 如果有tipview 进行弹出框的初始化
            displayView = rootView;
            mTransformerRefreshManager.initPopupView(mCellId, tipView);
            Logger.debug(logTag, "[stock_detail_trend_minute_5]", "handleRefreshView");
            // loadStatus maps to loading states: 1 to 2, 2 to 3, and 3 and 4 to 1; 0 leaves the
            // current state.
            if (loadingView == null) {
                Logger.debug(logTag, "[stock_detail_trend_minute_5]", "handleRefreshView->view is null");
            } else if (loadStatus == 1) {
                Logger.debug(logTag, "[stock_detail_trend_minute_5]", "handleRefreshView->show");
                loadingView.showState(2);
            } else if (loadStatus == 2) {
                Logger.debug(logTag, "[stock_detail_trend_minute_5]", "handleRefreshView->已退市empty");
                loadingView.showState(3);
            } else if (loadStatus == 3) {
                Logger.debug(logTag, "[stock_detail_trend_minute_5]", "handleRefreshView->exception");
                loadingView.showState(1);
            } else if (loadStatus == 4) {
                Logger.debug(logTag, "[stock_detail_trend_minute_5]", "handleRefreshView->error");
                loadingView.showState(1);
            } else {
                Logger.debug(logTag, "[stock_detail_trend_minute_5]", "handleRefreshView->init");
            }
            // Redraws on every display; with no data yet, showData does nothing.
            showData(intradayData);
            // The exposure job sends the stock's tracking parameters with tab_name FiveShare for
            // rootView.
            mTransformerJobManager.postExposureJob(new ExposureJob(rootView, "SJS64.P2467.c3778.d5712_FiveShare", logTag,
                    new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> args = SpmTrackerUtils.buildSpmParams(stockDetailData, mTemplateTag);
                            args.put("tab_name", "FiveShare");
                            SpmTracker.expose(this,
                                    "SJS64.P2467.c3778.d5712",
                                    Constants.MONITOR_BIZ_CODE,
                                    args);
                        }
                    }));

        }
        return displayView;
    }

    /**
     * A tap on the loading indicator retries through onRefresh, which also restarts polling that a
     * failure stopped.
     */
    @Override
    public void onIndicatorClick() {
        onRefresh();
    }

    /**
     * Polling stops here. onResume only sends a single request, and the loop resumes through
     * isSelect or onRefresh.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.info(logTag,"[stock_detail_trend_minute_5]","onPause");
        stopLoopTask();
    }

    /**
     * Ignored before first selection. Otherwise it restarts the loop only when needRestartLoop is
     * set, then always requests once.
     */
    @Override
    @MainThread
    public void onRefresh() {
        Logger.info(logTag,"[stock_detail_trend_minute_5]","on refresh");
        if (viewReady) {
            if (needRestartLoop) {
                Logger.info(logTag,"[stock_detail_trend_minute_5]","on refresh, startLoopTaskDelay");
                startLoopTaskDelay(5, 5);
                needRestartLoop = false;
            }
            requestData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(logTag,"[stock_detail_trend_minute_5]","-->onResume");
        requestData();
    }

    /**
     * The parent list stays locked while the tip popup is shown; onShowEnd unlocks it and hides
     * the popup.
     */
    @Override
    public void onShow(String pointX, String pointY, String textWidth, String textHeight, String popupWidth, String popupHeight, String xAdjust) {
        if (listView != null) {
            listView.setDisableScroll(true);
        }
        mTransformerRefreshManager.showPopupView(mCellId);
    }

    @Override
    public void onShowEnd() {
        if (listView != null) {
            listView.setDisableScroll(false);
        }
        mTransformerRefreshManager.hidePopupView(mCellId);
    }

    /**
     * 图表数据绘制后更新呼吸光位置
     * @param data 图表数据
     */
    @Override
    public void start(final ChartBaseDataModel data) {
        // chartView calls this as its TimeSharingAnimationListener once data is drawn.
        this.chartData = data;
        updateBreathingLight();
    }

    /**
     * Written only by FiveDaysTimeSharingGestureListener; true while a long press has locked the
     * list scroll.
     */
    boolean longPressActive = false;
}
