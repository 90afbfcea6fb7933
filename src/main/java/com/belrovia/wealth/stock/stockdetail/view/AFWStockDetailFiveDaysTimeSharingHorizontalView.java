/*
 * Shows a five-day intraday price chart for one stock inside a landscape cell, filling it first
 * from cached data and then from the network. On create it reads a memory cache keyed by stock
 * code and, on a miss, reads a disk cache on an IO executor and passes the result to a main-looper
 * handler as LOCAL_DATA. Network loads come from resume, refresh, indicator clicks and a periodic
 * loop that runs while the cell is selected. The first request asks for five days and later ones
 * ask for one day, which are merged in. Every result reaches the handler as SERVER, which stores
 * it, caches it and redraws. On destroy the latest result is written back to disk.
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

import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.IntradaysResultPB;
import com.belrovia.wealth.financechart.FundTrendChartConfig;
import com.belrovia.wealth.financechart.QuotationTypeUtil;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.listener.TimesharingHorizontalTipListener;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;
import com.belrovia.wealth.financechart.rpc.ChartRPCSubscriber;
import com.belrovia.wealth.financechart.rpc.TimesharingRPC;
import com.belrovia.wealth.financechart.view.timesharing.FiveDaysTimeSharingHorizontalView;
import com.belrovia.wealth.financechart.view.timesharing.TimeSharingAnimationListener;
import com.belrovia.wealth.financechart.view.timesharing.TimeSharingSplashView;
import com.belrovia.wealth.financechart.view.timesharing.TimesharingShowTipView;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.common.Utils.ThreadHelper;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockdetail.StockDetailActivityHorizontal;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.util.DateUtil;
import com.belrovia.wealth.stockcommon.manager.TimeSharingCacheManager;
import com.belrovia.wealth.transformer.cellinterface.base.BaseLazyChildCell;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

import java.util.Map;

/**
 * Besides being a lazy cell, it receives tip show and hide callbacks from the tip view, gets the
 * drawn chart model through start for placing the breathing light, and turns loading-indicator
 * clicks into a refresh.
 */
public class AFWStockDetailFiveDaysTimeSharingHorizontalView extends BaseLazyChildCell implements TimesharingHorizontalTipListener, TimeSharingAnimationListener, AFModuleLoadingView.OnLoadingIndicatorClickListener {
    private static final String TAG = "AFWStockDetailFiveDaysTimeSharingHorizontalView";
    private static final String PERF_TAG = "[stock_detail_trend_minute_l_5]";
    private View rootView;
    FiveDaysTimeSharingHorizontalView chartView;
    private TimeSharingSplashView splashView;
    private TimesharingShowTipView tipView;
    AFModuleLoadingView loadingView;
    StockDetailsDataBase stockDetail;
    IntradaysResultPB intradaysResult;
    private ChartBaseDataModel baseDataModel;
    /**
     * Only a prefix: onCreate appends the stock code, so a stock coded "600000" uses
     * "STOCK_TIME_SHARING_FIVE_DAYS600000" for both the memory and the disk cache.
     */
    private String cacheKey = "STOCK_TIME_SHARING_FIVE_DAYS";
    /**
     * Outcome of the latest request: 0 means none yet, 1 success, 2 a null result or one with no
     * lastClose, 3 an exception and 4 a failure. onDisplay maps each value to a loading-view
     * state.
     */
    int responseType = 0;
    private int marketState = 0;
    /**
     * The breathing light is shown only when this is "0". This default keeps it hidden until a
     * transfer event supplies a status.
     */
    private String stockStatus = "1";
    /**
     * Zero means the next request fetches the full five days. It is set after any successful
     * response that carries points, and reset to zero when a new trading day is detected.
     */
    long lastRequestTime = 0;

    /**
     * Only keeps the stock details, because all views are built later in initLazy. The from
     * argument is only logged.
     */
    public AFWStockDetailFiveDaysTimeSharingHorizontalView(StockDetailsDataBase stockDetails, String from) {
        Logger.info(TAG, PERF_TAG, from);
        this.stockDetail = stockDetails;
    }

    @Override
    public void finish() {

    }

    /**
     * The cell exposes exactly one child item of one type, which is the root view returned by
     * onDisplay.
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

    @Override
    public void initLazy() {
        super.initLazy();
        Logger.debug(TAG, PERF_TAG, "initLazy");
        // Inflated with no parent. onDisplay hands this same root back for every position.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.stockdetail_fivedays_timesharing_horizontal_view, null);
        chartView = (FiveDaysTimeSharingHorizontalView) rootView.findViewById(R.id.new_stockdetails_graphics_fivedays_timesharing_horizontal_canvas);
        chartView.setTimeSharingAnimationListener(this);
        chartView.setCrossLineDelayDismiss(true);
        splashView = (TimeSharingSplashView) rootView.findViewById(R.id.new_stockdetails_graphics_fivedays_timesharing_horizontal_splash_canvas);
        tipView = new TimesharingShowTipView(mContext);
        loadingView = (AFModuleLoadingView) rootView.findViewById(R.id.important_news_loading);
        loadingView.setOnLoadingIndicatorClickListener(this);
        ((Activity) loadingView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                loadingView.showState(2);
            }
        });

        tipView.setTextSize(13);
        tipView.setTextColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
        tipView.setDefaultValueColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
        chartView.setTextColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
        chartView.setDefaultValueColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
        loadingView.setBackgroundColor(ThemeUtils.adaptColor(mContext, ThemeUtils.resolveColor(mContext, R.color.jn_stockdetail_news_background_color)));
        chartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(mContext, StockDetailActivityHorizontal.class);
                intent.putExtra("stock_detail_data", stockDetail);
            }
        });

        // Layout and color settings for the chart. They must be in place before setChartConfig and
        // init below.
        FundTrendChartConfig chartConfig = new FundTrendChartConfig();
        chartConfig.colorDashLatestPriceLine = ContextCompat.getColor(mContext, R.color.chart_latest_price_line_day);
        chartConfig.colorCrossLine = ContextCompat.getColor(getContext(), R.color.chart_cross_line_color);
        chartConfig.colorFloatBoxFill = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_box_color);
        chartConfig.colorFloatBoxText = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color);
        chartConfig.colorRegionLine1 = ContextCompat.getColor(mContext, R.color.chart_minute_line_color);
        chartConfig.colorRegionLine1Shadow = ContextCompat.getColor(mContext, R.color.chart_minute_line_fitter);


        // The crosshair shadow reuses the crosshair line color rather than taking a color of its
        // own.
        chartConfig.colorCrossShandow = chartConfig.colorCrossLine;
        chartConfig.colorDashAvgLine = ContextCompat.getColor(mContext, R.color.chart_avg_dash);
        chartConfig.isHorizontal = true;
        chartConfig.isNight = false;
        chartConfig.isLeftTextInner = false;
        chartConfig.leftColumnWidth = StockGraphicsUtils.dip2px(mContext, 47);
        chartConfig.region1RightPanning = StockGraphicsUtils.dip2px(mContext, 56);
        chartConfig.region2RightPanning = StockGraphicsUtils.dip2px(mContext, 56);
        chartConfig.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 22);
        chartConfig.showGapText = true;
        chartConfig.fixTotalPoint = 242 * 1;
        chartConfig.column = 5;
        chartConfig.region1Row = 4;
        chartConfig.region2Row = 1;
        chartConfig.region1LeftPanning = StockGraphicsUtils.dip2px(getContext(), 0);
        chartConfig.region1TopPanning = StockGraphicsUtils.dip2px(getContext(), 0);
        chartConfig.region1RightPanning = StockGraphicsUtils.dip2px(getContext(), 56);
        chartConfig.region2LeftPanning = chartConfig.region1LeftPanning;
        chartConfig.region2RightPanning = chartConfig.region1RightPanning;
        chartConfig.region2BottomPanning = StockGraphicsUtils.dip2px(getContext(), 13);
        chartConfig.region1BottomPanning = 0;
        // Region height is taken from screen height with integer math. For example, a 1080 px
        // screen gives 1080 * 36 / 75 = 518 px, with the fraction dropped.
        chartConfig.region1OuterHeight = (MobileUtil.getScreenHeight(getContext()) * 36) / 75;
        chartConfig.textsizeLeft = StockGraphicsUtils.dip2px(getContext(), 12);
        chartConfig.textsizeBottom = StockGraphicsUtils.dip2px(getContext(), 12);
        chartConfig.leftColumnLeftPadding = StockGraphicsUtils.dip2px(getContext(), 0);
        chartConfig.leftColumnRightPadding = StockGraphicsUtils.dip2px(getContext(), 0);
        chartConfig.leftColumnTopPadding = StockGraphicsUtils.dip2px(getContext(), 0);
        chartConfig.leftColumnBottomPadding = 0;
        chartConfig.gridLeftTextLeftPadding = StockGraphicsUtils.dip2px(getContext(), 5);
        chartConfig.gridLeftTextTopPadding = StockGraphicsUtils.dip2px(getContext(), 5);
        chartConfig.gridLeftTextBottomPadding = StockGraphicsUtils.dip2px(getContext(), 5);
        chartConfig.gridRightTextTopPadding = StockGraphicsUtils.dip2px(getContext(), 5);
        chartConfig.gridRightTextLeftPadding = StockGraphicsUtils.dip2px(getContext(), 2);
        chartConfig.gridRightTextBottomPadding = StockGraphicsUtils.dip2px(getContext(), 5);
        chartConfig.region1BottomTextTopPadding = StockGraphicsUtils.dip2px(getContext(), 4);
        chartConfig.drawVerticalGridInTopPadding = true;
        chartConfig.showLastCloseLine = true;
        chartConfig.showLatestPriceLine = true;

        chartView.setChartConfig(chartConfig);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tipView.setLayoutParams(params);
        tipView.setHorizontal(true);
        tipView.setTipDisplayListener(this);
        // An empty listener still makes the tip view clickable, so taps on it are consumed there
        // instead of reaching the views beneath.
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
            }
        });
        // The chart feeds crosshair values to tipView, and tipView reports showing and hiding back
        // through onShow and onShowEnd.
        chartView.setTipListener(tipView);
        // Called last, after the config and all listeners have been attached.
        chartView.init();
    }

    @Override
    public void isSelect(boolean isSelected) {
        super.isSelect(isSelected);
        Logger.debug(TAG, PERF_TAG, "-->isSelect, selected: " + isSelected);
        // Polling runs only while this cell is selected, so a hidden tab does not keep requesting
        // data.
        if (isSelected) {
            startLoopTaskDelay(5, 5);
        } else {
            stopLoopTask();
        }
    }

    /**
     * 定时任务
     */
    @Override
    @WorkerThread
    public void loopTask() {
        // Runs on a worker thread, so loadData's main-looper check skips the loading spinner
        // during background polls.
        Logger.info(TAG, PERF_TAG, "loopTask");
        loadData();
    }

    @Override
    public void onAction(String action, TransformerCellEvent data) {
        // Only transfer-data events are handled. A missing market_state keeps the previous value,
        // and an empty stock_status leaves the status unchanged.
        if (data.action.equals(TransformerCellEvent.Action.ACTION_TRANSFER_DATA)) {
            final Intent transferData = data.getEventData();
            marketState = transferData.getIntExtra("market_state", marketState);
            if (chartView != null) {
                chartView.setMarketState(marketState);
            }
            String status = transferData.getStringExtra("stock_status");
            if (!TextUtils.isEmpty(status)) {
                stockStatus = status;
                if (chartView != null) {
                    chartView.setStockStatus(stockStatus);
                }
            }
            // Market state or status may have changed, so the breathing light is shown, hidden or
            // moved again.
            refreshBreathingLight();
        }
    }

    @Override
    public void onCreate(Context context, CellBasicInfo cellConfig, Map<String, String> busParams) {
        super.onCreate(context, cellConfig, busParams);
        // Must run before either cache lookup, since both use the completed key.
        cacheKey += stockDetail.stockCode;
        // The memory cache is checked first, and the disk is read only when it has nothing for
        // this key.
        if (TimeSharingCacheManager.getInstance().get5(cacheKey) != null) {
            intradaysResult = TimeSharingCacheManager.getInstance().get5(cacheKey);
            Logger.info(TAG, PERF_TAG, "time-sharing-5: get data in memory cache");
        }
        if (intradaysResult == null) {
            // The disk read stays off the main thread. The handler drops this result if network
            // data has already filled intradaysResult by the time it arrives.
            ThreadHelper.acquireExecutor("IO").execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger.debug(TAG, PERF_TAG, "onCreate->load local data->start");
                        final IntradaysResultPB intradaysResultLocal = StockDiskCacheManager.INSTANCE.get(cacheKey, IntradaysResultPB.class);
                        if (intradaysResultLocal != null) {
                            Logger.debug(TAG, PERF_TAG, "onCreate->load local data->get");
                            Message msg = Message.obtain();
                            msg.what = LOCAL_DATA;
                            msg.obj = intradaysResultLocal;
                            handler.sendMessage(msg);
                            Logger.info(TAG, PERF_TAG, "onCreate->load local data->finish");
                        }
                    } catch (Exception e) {
                        // A failed disk read is only logged, leaving the cell to rely on the
                        // network load.
                        if (e.getMessage() != null) {
                            Logger.debug("onCreate-load local data->error", PERF_TAG, e.getMessage());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, PERF_TAG, "-->onDestroy");
        // Releases the chart and cancels the splash timer, so the breathing animation does not
        // keep firing after the cell is gone.
        if (chartView != null) {
            chartView.uninit();
        }
        if (splashView != null && splashView.getTimer() != null) {
            splashView.getTimer().cancel();
            splashView.setTimer(null);
        }
        // The latest data is persisted on the IO executor, so the next onCreate can draw from disk
        // before the network answers.
        if (intradaysResult != null) {
            ThreadHelper.acquireExecutor("IO").execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger.debug(TAG, PERF_TAG, "onDestroy->save data->start");
                        StockDiskCacheManager.INSTANCE.put(cacheKey, intradaysResult);
                        Logger.info(TAG, PERF_TAG, "onDestroy->save data->finish");
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            Logger.error("onDestroy-save data->error", PERF_TAG, e.getMessage());
                        }
                    }
                }
            });
        }
    }

    @Override
    public View onDisplay(View convertView, int position) {
        super.onDisplay(convertView, position);
        // convertView is ignored, and the single root built in initLazy is always returned.
        View view = rootView;
        // Registers tipView as this cell's popup, which onShow and onShowEnd later display and
        // hide by cell id.
        mTransformerRefreshManager.initPopupView(mCellId, tipView);
        Logger.debug(TAG, PERF_TAG, "handleRefreshView");
        // Maps responseType to a loading state: 1 gives 2, 2 gives 3, and both 3 and 4 give 1. A
        // value of 0 leaves the view as it is.
        if (loadingView == null) {
            Logger.debug(TAG, PERF_TAG, "handleRefreshView->view is null");
        } else if (responseType == 1) {
            Logger.debug(TAG, PERF_TAG, "handleRefreshView->show");
            loadingView.showState(2);
        } else if (responseType == 2) {
            Logger.debug(TAG, PERF_TAG, "handleRefreshView->已退市empty");
            loadingView.showState(3);
        } else if (responseType == 3) {
            Logger.debug(TAG, PERF_TAG, "handleRefreshView->exception");
            loadingView.showState(1);
        } else if (responseType == 4) {
            Logger.debug(TAG, PERF_TAG, "handleRefreshView->error");
            loadingView.showState(1);
        } else {
            Logger.debug(TAG, PERF_TAG, "handleRefreshView->init");
        }
        // Redraws from whatever data is held. updateChart does nothing for null, so a cell without
        // data keeps only its loading state.
        updateChart(intradaysResult);
        return view;
    }

    @Override
    public void onIndicatorClick() {
        // Tapping the indicator in its error state retries through the same path as a manual
        // refresh.
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, PERF_TAG, "-->onPause");
        // Polling stops while paused, and onResume triggers one immediate load instead.
        stopLoopTask();
    }

    @Override
    @MainThread
    public void onRefresh() {
        Logger.info(TAG, PERF_TAG, "on refresh");
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, PERF_TAG, "-->onResume");
        onRefresh();
    }

    @Override
    public void onShow(String action, String x, String openPrice, String maxPrice, String minPrice, String cjl, String lastPrice) {
        mTransformerRefreshManager.showPopupView(mCellId);
    }

    @Override
    public void onShowEnd() {
        mTransformerRefreshManager.hidePopupView(mCellId);
    }

    @Override
    public void start(ChartBaseDataModel baseDataModel) {
        this.baseDataModel = baseDataModel;
        refreshBreathingLight();
    }

    private void loadData() {
        Logger.info(TAG, PERF_TAG, "load data");
        // The loading state is shown only when there is nothing to draw yet and the call came from
        // the main thread, so polls and reloads with data keep the chart visible.
        if (intradaysResult == null && Looper.myLooper() == Looper.getMainLooper()) {
            postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    if (loadingView != null) {
                        loadingView.showState(0);
                    }
                }
            });
        }
        // Captured once per request, so the callback merges according to the state when the
        // request was made. For example, the first call sends -5 and replaces the data; after a
        // success with points, later calls send -1 and merge.
        boolean mergeWithLocal = lastRequestTime > 0;
        int datestart = mergeWithLocal ? -1 : -5;
        TimesharingRPC timesharingRPC = new TimesharingRPC();

        timesharingRPC.requestFiveDaysTimesharingData(stockDetail.stockCode, "DAY", datestart, new ChartRPCSubscriber() {
            @Override
            public void onException(Exception e) {
                Logger.info(TAG, PERF_TAG, "responseType = 3 分时数据返回异常");
                // responseType is recorded even when earlier data exists. The error state is only
                // shown when there is nothing to display.
                responseType = 3;
                if (intradaysResult == null || intradaysResult.intradays == null) {
                    postToMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            Logger.info(TAG, PERF_TAG, "onSuccess_7");
                            if (loadingView != null) {
                                loadingView.showState(1);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(Object o) {
                Logger.info(TAG, PERF_TAG, "responseType = 4 分时数据返回失败");
                responseType = 4;
                if (intradaysResult == null || intradaysResult.intradays == null) {
                    postToMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            Logger.info(TAG, PERF_TAG, "onSuccess_6");
                            if (loadingView != null) {
                                loadingView.showState(1);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object object) {
                final IntradaysResultPB intradaysResultPB = (IntradaysResultPB) object;
                // A null result or an empty lastClose sets state 3, the one onDisplay uses for
                // responseType 2, and leaves any held data untouched.
                if (intradaysResultPB == null || TextUtils.isEmpty(intradaysResultPB.lastClose)) {
                    Logger.info(TAG, PERF_TAG, "responseType 已退市");
                    responseType = 2;
                    Logger.info(TAG, PERF_TAG, "onSuccess_1");
                    postToMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            Logger.info(TAG, PERF_TAG, "onSuccess_2");
                            if (loadingView != null) {
                                loadingView.showState(3);
                            }
                        }
                    });
                } else {
                    // a new trading day invalidates the cached data, so request the full range next time
                    if (mergeWithLocal && intradaysResult != null && intradaysResult.intradays != null && !intradaysResult.intradays.isEmpty() && intradaysResultPB.intradays != null && !intradaysResultPB.intradays.isEmpty()) {
                        // Compares the date of the last cached point with the date of the first
                        // new point. When they differ, nothing is sent to the handler, so the old
                        // chart stays until the next poll requests five days again because
                        // lastRequestTime is now zero.
                        if (!DateUtil.isSameDay(intradaysResult.intradays.get(intradaysResult.intradays.size() - 1).date, intradaysResultPB.intradays.get(0).date)) {
                            Logger.info(TAG, PERF_TAG, "clear local cache, get full data");
                            lastRequestTime = 0;
                            intradaysResult = null;
                            return;
                        }
                    }
                    responseType = 1;
                    Logger.info(TAG, PERF_TAG, "responseType = 1 " + ("分时数据返回"));
                    IntradaysResultPB resultPB = null;
                    if (mergeWithLocal) {
                        // Incremental responses are combined with the held data through the chart.
                        // Full responses replace it outright.
                        resultPB = chartView.mergeData(intradaysResult, intradaysResultPB);
                    } else {
                        resultPB = intradaysResultPB;
                    }
                    Logger.info(TAG, PERF_TAG, "onSuccess_3");
                    // no ui operation here
                    Message msg = Message.obtain();
                    msg.what = SERVER;
                    msg.obj = resultPB;
                    handler.sendMessage(msg);
                    Logger.info(TAG, PERF_TAG, "onSuccess_5");
                    // An empty point list does not advance lastRequestTime. If it was zero, the
                    // next request still asks for the full five days.
                    if (intradaysResultPB.intradays != null && intradaysResultPB.intradays.size() > 0) {
                        lastRequestTime = System.currentTimeMillis();
                    }

                }
            }
        });
    }

    /**
     * Uses the chart's context as an Activity. Before initLazy, when chartView is null, posted
     * tasks are silently dropped.
     */
    private void postToMainThread(Runnable task) {
        if (chartView != null) {
            Activity activity = (Activity) chartView.getContext();
            activity.runOnUiThread(task);
        }
    }

    /**
     * Places the pulsing dot on the last drawn point of the first line, using the model passed to
     * start.
     */
    private void refreshBreathingLight() {
        if (baseDataModel == null || splashView == null) {
            return;
        }
        // Hidden unless the status is exactly "0" and the market state is 1, 2 or 3.
        if (TextUtils.isEmpty(stockStatus) || !stockStatus.equals("0") || (marketState != 2 && marketState != 1 && marketState != 3)) {
            splashView.setVisibility(View.GONE);
            return;
        }
        // Leaves visibility unchanged when no points have been drawn yet, since there is no
        // position to anchor the dot to.
        if (baseDataModel.region1Model.lineList.isEmpty() || baseDataModel.region1Model.lineList.get(0) == null
                || baseDataModel.region1Model.lineList.get(0).points.size() == 0) {
            Logger.warn(TAG, PERF_TAG, "startBreathingLight list empty code = " + stockDetail.stockCode);
            return;
        }
        if (!splashView.isShown()) {
            splashView.setVisibility(View.VISIBLE);
        }
        // The dot is a 13 dp square and deltaCenter is half its width, so subtracting it centers
        // the dot on the point, while gap shifts it down 10 dp.
        int splashWidth = StockGraphicsUtils.dip2px(getContext(), 13);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(splashWidth, splashWidth);

        int index = baseDataModel.region1Model.lineList.get(0).points.size() - 1;
        int gap = StockGraphicsUtils.dip2px(getContext(), 10);
        int deltaCenter = StockGraphicsUtils.dip2px(getContext(), 6.5f);
        // For example, at a density of 2 these are 26, 13 and 20 px, so a point at (300.7, 120.2)
        // gives leftMargin 300 - 13 = 287 and topMargin 120 + 20 - 13 = 127.
        param.leftMargin = (int) baseDataModel.region1Model.lineList.get(0).points.get(index).axisX - deltaCenter;
        param.topMargin = (int) baseDataModel.region1Model.lineList.get(0).points.get(index).axisY + gap - deltaCenter;
        splashView.setLayoutParams(param);
        splashView.startAnmiTimerIfNeeded();
    }

    /**
     * Accepts anything, but acts only on an IntradaysResultPB. The loading state changes on the
     * calling thread, while drawing is posted to the main thread.
     */
    public final void updateChart(Object data) {
        if (data instanceof IntradaysResultPB) {
            if (data != null && loadingView != null) {
                loadingView.showState(2);
            }
            if (chartView != null) {
                postToMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        final IntradaysResultPB intradaysResultPB = (IntradaysResultPB) data;
                        // US-market stocks are drawn in GMT-5 and all others in GMT+8.
                        chartView.updateData(intradaysResultPB, stockDetail.stockType, marketState, stockStatus,
                                QuotationTypeUtil.isUS(stockDetail.stockMarket) ? "GMT-5" : "GMT+8");
                    }
                });
            }
        }
    }

    /**
     * Bound to the main looper, so both disk and network results are applied on the UI thread in
     * arrival order.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(android.os.Message msg) {
            // Disk data is used only if nothing has been loaded yet, so it never overwrites a
            // newer network result.
            if (msg.what == LOCAL_DATA) {
                Logger.info(TAG, PERF_TAG, "onSuccess_4_start");
                if (msg.obj == null) {
                    Logger.error(TAG, PERF_TAG, "handleMessage->timesharing local data is null");
                } else if (intradaysResult != null) {
                    Logger.warn(TAG, PERF_TAG, "handleMessage->timesharing unuse local data");
                } else {
                    intradaysResult = (IntradaysResultPB) msg.obj;
                    updateChart(intradaysResult);
                    TimeSharingCacheManager.getInstance().put5(cacheKey, intradaysResult);
                    Logger.info(TAG, PERF_TAG, "onSuccess_4_end");
                }
            } else if (msg.what == SERVER) {
                Logger.info(TAG, PERF_TAG, "onSuccess_4_2_start");
                if (msg.obj == null) {
                    Logger.error(TAG, PERF_TAG, "handleMessage->timesharing network data is null");
                } else {
                    // Network data is always stored and cached, even when drawing is skipped.
                    intradaysResult = (IntradaysResultPB) msg.obj;
                    TimeSharingCacheManager.getInstance().put5(cacheKey, intradaysResult);
                    // Redrawing is held back during a long press so the crosshair view is not
                    // disturbed. The stored data is drawn on the next update or display.
                    if (chartView != null && !chartView.isInLongPress()) {
                        updateChart(intradaysResult);
                        Logger.info(TAG, PERF_TAG, "onSuccess_4_2_end");
                    } else {
                        Logger.info(TAG, PERF_TAG, "handleMessage->user in long press");
                    }
                }
            }
        }
    };

    /**
     * Message codes that tell the handler whether a result came from the disk cache or from the
     * network.
     */
    private static final int LOCAL_DATA = 10001;

    private static final int SERVER = 10005;
}
