/*
 * Shows a stock's intraday time-sharing chart inside a lazily built list cell, next to a side
 * panel that switches between five-level bid/ask quotes and a trade-by-trade tick list. Chart data
 * first comes from a per-stock disk cache read on an IO thread, then from a repeating RPC poll.
 * Successful results from both pass through messageHandler on the main looper, which stores the
 * latest response in trendResponse and the memory cache and hands it to updateTrendData. Bid/ask
 * quotes and ticks arrive through callbacks registered with a quote engine under fixed tags;
 * pause, deselection and destroy unregister them. onCreate must run before initLazy, because it
 * sets the cache key and skipLoad that initLazy and loading read.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.wealthbffweb.stock.stockTrends.StockTrendResponse;
import com.belrovia.wealth.financechart.FundTrendChartConfig;
import com.belrovia.wealth.financechart.QuotationTypeUtil;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.listener.ITimeSharingLifecycleListener;
import com.belrovia.wealth.financechart.listener.TimesharingHorizontalTipListener;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;
import com.belrovia.wealth.financechart.rpc.ChartRPCSubscriber;
import com.belrovia.wealth.financechart.rpc.TimesharingRPC;
import com.belrovia.wealth.financechart.view.timesharing.SDMingxiWidget;
import com.belrovia.wealth.financechart.view.timesharing.SDPanKouView;
import com.belrovia.wealth.financechart.view.timesharing.TimeSharingAnimationListener;
import com.belrovia.wealth.financechart.view.timesharing.TimeSharingSplashView;
import com.belrovia.wealth.financechart.view.timesharing.TimeSharingVerticalView;
import com.belrovia.wealth.financechart.view.timesharing.TimesharingShowTipView;
import com.belrovia.wealth.qengine.api.QEngineServer;
import com.belrovia.wealth.qengine.api.build.QEBidAskLevelStrategyBuilder;
import com.belrovia.wealth.qengine.api.build.QETicksStrategyBuilder;
import com.belrovia.wealth.qengine.api.strategy.QEngineListStrategy;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;
import com.belrovia.wealth.qengine.logic.model.QEngineBidAskLevelModel;
import com.belrovia.wealth.qengine.logic.model.QEngineTickModel;
import com.belrovia.wealth.qengine.logic.model.QEngineTicksResultModel;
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
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.transformer.cellinterface.base.BaseLazyChildCell;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.core.TransformerListView.StockDetailExpandableListView;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.transformer.model.job.ExposureJob;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Acts as three listeners. As the chart's tip listener, onShow and onShowEnd show and hide the
 * list's popup for this cell. As the animation listener, start hands over the drawn chart model
 * that places the breathing light. As the loading view's click listener, tapping the indicator
 * retries through onRefresh.
 */
public class AFWStockDetailTimeSharingView extends BaseLazyChildCell implements TimesharingHorizontalTipListener, TimeSharingAnimationListener, AFModuleLoadingView.OnLoadingIndicatorClickListener {

    private static final String TAG = "AFWStockDetailTimeSharingView";
    /**
     * Prefix of the key under which trend responses are kept in both the memory cache and the disk
     * cache. onCreate appends the stock code, so each stock gets its own entry.
     */
    private static final String CACHE_KEY = "STOCK_TIME_SHARING";
    private static final int EXCEPTION_TYPE = 3;// 请求异常类型
    private static final int ERROR_TYPE = 4;// 请求失败类型
    private static final int EXITED_COMPANY_TYPE = 2;// 退市类型
    private static final int CACHE_TYPE = 0;// 初始状态
    private static final int NETWORK_TYPE = 1;// 从网络获取
    /**
     * Sentinel meaning no market state has been received yet. initLazy forwards marketState to the
     * chart only when onAction has replaced it, and stockStatus uses the string "-100" the same
     * way.
     */
    private static final int MARKET_STATE_DEFAULT = -100;

    /**
     * Message codes for messageHandler. Cached data is accepted only while nothing has been stored
     * yet, while network data always replaces the stored response.
     */
    private static final int HANDLER_CACHE_DATA = 10001;
    private static final int HANDLER_NET_DATA = 10005;// 从网络获取
    /**
     * Set once by initLazy, so the view tree, the chart config and the disk read are built a
     * single time per cell. isSelect also waits for it before subscribing to bid/ask quotes.
     */
    private boolean initialized;

    TimeSharingVerticalView timeSharingView;
    View rootView;
    private TimesharingShowTipView showTipView;
    AFModuleLoadingView loadingView;
    private ChartBaseDataModel chartDataModel;
    private TimeSharingSplashView splashView;

    /**
     * Tick rows held for the trade list. Full refreshes replace it, incremental pushes are
     * inserted at the front, and older pages fetched by queryNextPageData are appended at the
     * back. Both tick callbacks rebuild every display row from this list.
     */
    List<QEngineTickModel> tickModels = new ArrayList<QEngineTickModel>();
    StockDetailsDataBase stockDetail;
    /**
     * Most recent chart response, null until the disk cache or the network delivers one. It
     * decides whether a late disk read is dropped and whether a failed load shows the error state.
     * It is also what onDisplay redraws and what onDestroy saves to disk.
     */
    StockTrendResponse trendResponse;

    String cacheKey = CACHE_KEY;
    /**
     * Outcome of the last chart request, one of the *_TYPE codes. The RPC callbacks write it, and
     * handleRefreshView turns it into a loading-view state when the cell is displayed again.
     */
    int responseType = CACHE_TYPE;// 请求类型
    /**
     * Set when polling was stopped, by a failed load, by deselection or by pause. onRefresh restarts the
     * loop only while this is true, then clears it.
     */
    boolean refreshPending;// true 停止刷新  false 继续刷新
    StockDetailExpandableListView listView;
    private int marketState = MARKET_STATE_DEFAULT;
    private String stockStatus = "-100";
    /**
     * Set by registerTicks and cleared when the user switches to the bid/ask panel. isSelect uses
     * it to resume the tick subscription after deselection unregistered everything.
     */
    boolean ticksRegistered = false;
    /**
     * onCreate sets it true only for non-index stocks of the market that QuotationTypeUtil.isHS
     * accepts. registerBidAsk sets it, onMingXiClick clears it, and isSelect checks it first when
     * choosing which subscription to resume.
     */
    boolean bidAskPending = true; // true: bid/ask showing, false: ticks showing
    /**
     * Handler supplied by the owner. When it is not null, updateTrendData sends it a message with
     * what 2 and the displayed response each time the chart is redrawn.
     */
    private Handler callbackHandler = null;
    /**
     * Shared by both tick callbacks. Each callback sets the Asia/Shanghai zone before formatting
     * tick dates, so rows show hour and minute in that zone whatever the device zone is; for
     * example, a tick at 01:30 UTC shows as 09:30.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * True while a next-page tick request is in flight, so queryNextPageData does not start a
     * second one. Every outcome of nextPageCallback clears it.
     */
    boolean ticksLoading = false;

    /**
     * Copied from the activity's stockSuspended flag in onCreate. When it is true,
     * loadTimesharingData returns at once and the loading view stays in state 3 with no click
     * listener.
     */
    private boolean skipLoad = false;//停牌不加载

    /**
     * Bound to the main looper. The disk read on the IO thread and the RPC success callback both
     * hand their data over here, so trendResponse is assigned on the main thread.
     */
    Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            // A disk copy is used only while trendResponse is still null. If the network answer
            // got here first, the older cached copy is ignored.
            if (msg.what == HANDLER_CACHE_DATA) {// 缓存消息
                Logger.debug(TAG, "[stock_detail_trend_minute]", "onSuccess_4_start");
                if (msg.obj == null) {
                    Logger.error(TAG, "[stock_detail_trend_minute]", "handleMessage->timesharing local data is null");
                } else if (trendResponse != null) {
                    Logger.warn(TAG, "[stock_detail_trend_minute]", "handleMessage->timesharing unuse local data");
                } else {
                    trendResponse = (StockTrendResponse) msg.obj;
                    //更新
                    updateTrendData(trendResponse);
                    // 写入内存缓存
                    TimeSharingCacheManager.getInstance().put(cacheKey, trendResponse);
                    Logger.debug(TAG, "[stock_detail_trend_minute]", "onSuccess_4_end");
                }
            } else if (msg.what == HANDLER_NET_DATA) {// 网络消息
                Logger.debug(TAG, "[stock_detail_trend_minute]", "onSuccess_4_2_start");
                if (msg.obj == null) {
                    //不刷新
                    Logger.error(TAG, "[stock_detail_trend_minute]", "handleMessage->timesharing network data is null");
                } else {
                    // Network data is stored and put into the memory cache even during a long
                    // press. Only the redraw is skipped then, so the next poll or onDisplay shows
                    // the data.
                    trendResponse = (StockTrendResponse) msg.obj;
                    //写入内存缓存
                    TimeSharingCacheManager.getInstance().put(cacheKey, trendResponse);
                    if (timeSharingView != null && !timeSharingView.isInLongPress()) {
                        //更新数据
                        updateTrendData(trendResponse);
                        Logger.debug(TAG, "[stock_detail_trend_minute]", "onSuccess_4_2_end");
                    } else {
                        Logger.debug(TAG, "[stock_detail_trend_minute]", "handleMessage->user in long press");
                    }
                }
            }
        }
    };
    /**
     * Written by TimeSharingGestureListener.onLongPress to remember that it disabled list
     * scrolling.
     */
    boolean longPressing = false;

    /**
     * Only stores the collaborators. Views are built later in initLazy, and the cache key and
     * skipLoad are set in onCreate.
     */
    public AFWStockDetailTimeSharingView(StockDetailsDataBase stockDetail, String fingerprint, StockDetailExpandableListView listView, Handler handler) {
        Logger.debug(TAG, "[stock_detail_trend_minute]", fingerprint);
        this.stockDetail = stockDetail;
        this.listView = listView;
        this.callbackHandler = handler;
        this.initialized = false;
    }

    /**
     * Builds the cell on first use. It inflates the layout, wires the chart listeners and applies
     * the chart config, then starts an IO-thread read of the per-stock disk cache whose result
     * reaches the chart through messageHandler. Later calls only run the super call and a log
     * line.
     */
    @Override
    public void initLazy() {
        super.initLazy();
        Logger.info(TAG, "[stock_detail_trend_minute]", "initLazy");
        if (!this.initialized) {
            this.initialized = true;
            rootView = LayoutInflater.from(mContext).inflate(R.layout.stockdetail_timesharing_view, null);
            loadingView = (AFModuleLoadingView) rootView.findViewById(R.id.important_news_loading);
            //停牌不允许点击，不允许进入加载状态
            if (skipLoad) {
                // A suspended stock gets state 3 and no click listener, so the indicator cannot
                // trigger onRefresh. Otherwise the view starts in state 0 and a tap retries.
                loadingView.showState(3);
            } else {
                loadingView.setOnLoadingIndicatorClickListener(this);
                // init loadingview
                loadingView.showState(0);
            }
            timeSharingView = (TimeSharingVerticalView) rootView.findViewById(R.id.new_stockdetails_graphics_timesharing_canvas);
            timeSharingView.setCrossLineDelayDismiss(true);
            timeSharingView.setTimeSharingAnimationListener(this);
            splashView = (TimeSharingSplashView) rootView.findViewById(R.id.new_stockdetails_graphics_timesharing_splash_canvas);
            // onAction may have received a market state or stock status before the chart existed,
            // so those stored values are applied here.
            if (marketState != MARKET_STATE_DEFAULT) {
                timeSharingView.setMarketState(marketState);
            }
            if (!TextUtils.equals(stockStatus, "-100")) {
                timeSharingView.setStockStatus(stockStatus);
            }
            showTipView = new TimesharingShowTipView(mContext);

            rootView.setBackgroundResource(R.color.jn_stockdetail_common_background_white_color);
            showTipView.setTextColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
            showTipView.setDefaultValueColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
            timeSharingView.setTextColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
            timeSharingView.setDefaultValueColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
            loadingView.setBackgroundColor(ThemeUtils.getColor(mContext, ThemeUtils.getThemeColorRes(mContext, R.color.jn_stockdetail_news_background_color)));

            // The gesture listener reads listView, stockDetail and longPressing from this cell, so
            // it is created after those fields are set.
            timeSharingView.setOnGestureListener(new TimeSharingGestureListener(this));
            // Callbacks from the side panel. Initialising or clicking the bid/ask tab subscribes
            // to bid/ask quotes, clicking or retrying the tick tab subscribes to ticks, and
            // reaching the end of the tick list asks for an older page.
            timeSharingView.setMingXiListener(new ITimeSharingLifecycleListener() {
                @Override
                public final void onPanKouInit() {
                    Logger.warn(TAG, "[stock_detail_trend_minute]", "onPanKouInit");
                    registerBidAsk();
                }

                @Override
                public final void onMingXiInit() {
                    Logger.warn(TAG, "[stock_detail_trend_minute]", "onMingXiInit");
                    if (timeSharingView != null) {
                        timeSharingView.setMingXiState(8);
                    }
                }

                @Override
                public final void onPanKouClick() {
                    //切换到盘口
                    ticksRegistered = false;
                    Logger.debug(TAG, "[stock_detail_trend_minute]", "-->onPanKouClick");
                    // Dropping the tick subscription before registering bid/ask keeps only one
                    // panel streaming from the quote engine.
                    QEngineServer.getInstance().unRegisterData("AFWStockDetailTimeSharingView_TicksQengineTag", 256);
                    registerBidAsk();
                }

                @Override
                public final void onMingXiClick() {
                    //切换到明细
                    bidAskPending = false;
                    Logger.debug(TAG, "[stock_detail_trend_minute]", "-->onMingXiClick");
                    // Mirror of onPanKouClick: bid/ask is unregistered before ticks are
                    // registered.
                    QEngineServer.getInstance().unRegisterData("AFWStockDetailTimeSharingView_BidAskQengineTag", 8);
                    registerTicks();
                }

                @Override
                public final void onMingXiRetry() {
                    //明细重试,变更为初始化
                    Logger.debug(TAG, "[stock_detail_trend_minute]", "-->onMingXiRetry");
                    if (timeSharingView != null) {
                        timeSharingView.setMingXiState(8);
                    }
                    // The retry drops any existing tick subscription first, so registerTicks
                    // starts a fresh one under the same tag.
                    QEngineServer.getInstance().unRegisterData("AFWStockDetailTimeSharingView_TicksQengineTag", 256);
                    registerTicks();
                }

                @Override
                public final void queryNextPageData() {
                    Logger.debug(TAG, "[stock_detail_trend_minute]", "-->queryNextPageData");
                    // Older ticks are fetched with the date of the last held tick as the end date.
                    // Nothing is requested when the list is empty or a page is already loading.
                    // Example: with 50 ticks held, the request ends at the date of tick 49, and
                    // nextPageCallback appends the returned rows after it.
                    if (tickModels != null && tickModels.size() > 0) {
                        QEngineTickModel tickModel = tickModels.get(tickModels.size() - 1);
                        if (!ticksLoading) {
                            ticksLoading = true;
                            QEngineListStrategy tickModelListStrategy = new QETicksStrategyBuilder().setRefreshType(16)
                                    .setEndDate(tickModel.date)
                                    .setEnduringType(0).build();
                            QEngineServer.getInstance().registerData(AFWStockDetailTimeSharingView.this.stockDetail.stockCode, "AFWStockDetailTimeSharingView_TicksQengineTag", tickModelListStrategy, nextPageCallback);
                        }
                    }
                }
            });
            // Sets the chart's look and layout. Colours come from resources, and every spacing is
            // given in dp and converted to pixels with dip2px, so the layout scales with screen
            // density.
            FundTrendChartConfig trendChartConfig = new FundTrendChartConfig();
            trendChartConfig.colorDashLatestPriceLine = ContextCompat.getColor(mContext, R.color.chart_latest_price_line_day);
            trendChartConfig.colorCrossLine = ContextCompat.getColor(getContext(), R.color.chart_cross_line_color);
            trendChartConfig.colorFloatBoxFill = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_box_color);
            trendChartConfig.colorFloatBoxText = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color);
            trendChartConfig.colorRegionLine1 = ContextCompat.getColor(mContext, R.color.chart_minute_line_color);
            trendChartConfig.colorRegionLine1Shadow = ContextCompat.getColor(mContext, R.color.chart_minute_line_fitter);
            trendChartConfig.colorCrossShandow = trendChartConfig.colorCrossLine;
            trendChartConfig.colorDashAvgLine = ContextCompat.getColor(mContext, R.color.chart_avg_dash);
            trendChartConfig.isNight = false;
            trendChartConfig.fixTotalPoint = 242;
            trendChartConfig.column = 5;
            trendChartConfig.isLeftTextInner = true; // 坐标值在网格线内侧
            trendChartConfig.region1Row = 4; // 上图4行
            trendChartConfig.region2Row = 1; // 下图成交量1行
            trendChartConfig.region1LeftPanning = StockGraphicsUtils.dip2px(getContext(), 0);
            trendChartConfig.region1TopPanning = StockGraphicsUtils.dip2px(getContext(), 0);
            trendChartConfig.region1RightPanning = StockGraphicsUtils.dip2px(getContext(), 0);
            trendChartConfig.region2LeftPanning = trendChartConfig.region1LeftPanning;
            trendChartConfig.region2RightPanning = trendChartConfig.region1RightPanning;
            trendChartConfig.region2BottomPanning = StockGraphicsUtils.dip2px(getContext(), 13);
            trendChartConfig.region1BottomPanning = 0; // 上图绘图区域下距离

            trendChartConfig.leftColumnWidth = StockGraphicsUtils.dip2px(mContext, 0);
            trendChartConfig.leftColumnLeftPadding = StockGraphicsUtils.dip2px(getContext(), 0);
            trendChartConfig.leftColumnRightPadding = StockGraphicsUtils.dip2px(getContext(), 0);
            trendChartConfig.leftColumnTopPadding = StockGraphicsUtils.dip2px(getContext(), 0);
            trendChartConfig.leftColumnBottomPadding = 0;
            trendChartConfig.textsizeLeft = StockGraphicsUtils.dip2px(getContext(), 12);
            trendChartConfig.textsizeBottom = StockGraphicsUtils.dip2px(getContext(), 12);
            trendChartConfig.region1OuterHeight = StockGraphicsUtils.dip2px(getContext(), 147);
            trendChartConfig.drawVerticalGridInTopPadding = true;
            trendChartConfig.gridLeftTextLeftPadding = StockGraphicsUtils.dip2px(getContext(), 5);
            trendChartConfig.gridLeftTextTopPadding = StockGraphicsUtils.dip2px(getContext(), 9);
            trendChartConfig.gridLeftTextBottomPadding = StockGraphicsUtils.dip2px(getContext(), 9);
            trendChartConfig.gridRightTextRightPadding = trendChartConfig.gridLeftTextLeftPadding;
            trendChartConfig.gridRightTextTopPadding = trendChartConfig.gridLeftTextTopPadding;
            trendChartConfig.gridRightTextBottomPadding = trendChartConfig.gridLeftTextBottomPadding;

            // Index stocks, and stocks of markets other than the one isHS accepts, get an 18 dp
            // gap between the price and volume regions with gap text shown. The rest get a 5 dp
            // gap without it.
            if (!QuotationTypeUtil.isHS(stockDetail.stockMarket) || QuotationTypeUtil.isIndex(stockDetail.stockType)) {
                trendChartConfig.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 18);
                trendChartConfig.showGapText = true;
            } else {
                trendChartConfig.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 5);
            }
            trendChartConfig.showLastCloseLine = true;
            trendChartConfig.showLatestPriceLine = true;

            // The config, tip listener and callbacks are set before init, so the chart starts with
            // them in place.
            timeSharingView.setChartConfig(trendChartConfig);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.showTipView.setLayoutParams(layoutParams);
            this.showTipView.setTipDisplayListener(this);
            // An empty click listener makes the tip view clickable, so taps on it are consumed by
            // the tip view itself.
            this.showTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                }
            });
            timeSharingView.setTipListener(this.showTipView);
            timeSharingView.init(); // 初始化配置
            // The disk read runs on the IO executor. A hit is posted as HANDLER_CACHE_DATA and a
            // miss sends nothing; an exception is logged only when it carries a message.
            ThreadHelper.acquireExecutor("IO").execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        Logger.info(TAG, "[stock_detail_trend_minute]", "load local data-start");
                        StockTrendResponse trendResponse = StockDiskCacheManager.INSTANCE.get(cacheKey, StockTrendResponse.class);
                        if (trendResponse != null) {
                            Logger.info(TAG, "[stock_detail_trend_minute]", "load local data-get");
                            Message cacheMsg = Message.obtain();
                            cacheMsg.obj = trendResponse;
                            cacheMsg.what = HANDLER_CACHE_DATA; // 缓存类型
                            messageHandler.sendMessage(cacheMsg);
                        }
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            Logger.error("load local data->error", "[stock_detail_trend_minute]", e.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Selection starts polling and, for non-index stocks of the isHS market, resumes whichever
     * panel subscription was active. Deselection marks polling as stopped so onRefresh can restart
     * it, then ends the loop and both subscriptions.
     */
    @Override
    public void isSelect(boolean isSelect) {
        super.isSelect(isSelect);
        Logger.warn(TAG, "[stock_detail_trend_minute]", "selected: " + isSelect);
        if (isSelect) {
            // Polling restarts on each selection with arguments 5 and 5, and each round runs
            // loopTask.
            startLoopTaskDelay(5, 5);
            if (QuotationTypeUtil.isHS(stockDetail.stockMarket) && !QuotationTypeUtil.isIndex(stockDetail.stockType)) {
                // Bid/ask wins when both flags allow it. Ticks resume only when bid/ask is not
                // pending and a tick subscription existed before.
                if (this.bidAskPending && this.initialized) {
                    Logger.warn(TAG, "[stock_detail_trend_minute]", "isSelect, registerBidAskLevel");
                    registerBidAsk();
                } else if (this.ticksRegistered) {
                    Logger.warn(TAG, "[stock_detail_trend_minute]", "isSelect, registerFirstData");
                    registerTicks();
                }
            }
        } else {
            Logger.warn(TAG, "[stock_detail_trend_minute]", "isSelect, stopAutoRefresh");
            refreshPending = true;
            stopLoopTask();
            unregisterAll();
        }
        Logger.info(TAG, "[stock_detail_trend_minute]", "TimeShare" + (isSelect ? "is" : "isn't") + "selected");
    }

    /**
     * Called by the base loop on a worker thread; each round issues one chart RPC.
     */
    @WorkerThread
    @Override
    public void loopTask() {
        Logger.debug(TAG, "[stock_detail_trend_minute]", "loopTask");
        loadTimesharingData();
    }

    /**
     * Runs before initLazy. It reads the suspension flag, picks the starting panel, builds the
     * per-stock cache key and registers this cell for cell events.
     */
    @Override
    public void onCreate(Context context, CellBasicInfo basicInfo, Map<String, String> dataModelMap) {
        super.onCreate(context, basicInfo, dataModelMap);
        // 如果是在详情纵向界面，勾上停牌情况下不加载走势数据
        if (context instanceof StockDetailActivity) {
            // Only a StockDetailActivity context supplies the flag; any other context leaves
            // skipLoad false.
            skipLoad = ((StockDetailActivity) context).stockSuspended;
        }

        if (QuotationTypeUtil.isHS(stockDetail.stockMarket) && !QuotationTypeUtil.isIndex(stockDetail.stockType)) {
            bidAskPending = true;
        } else {
            bidAskPending = false;
        }
        // Appending the stock code makes the key per stock. initLazy's disk read and onDestroy's
        // disk write both rely on it.
        cacheKey = cacheKey + stockDetail.stockCode;
        refreshPending = false;

        // 注册
        SDCellEventHelper.put(mClientResourceId, mCellId);
    }

    /**
     * Tears down in this order: release the chart and the breathing-light timer, drop the memory
     * cache entry, save the last response to disk, then stop polling and unsubscribe.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.warn(TAG, "[stock_detail_trend_minute]", "onDestroy");
        if (timeSharingView != null) {
            timeSharingView.uninit();
        }
        if (splashView != null && splashView.getTimer() != null) {
            splashView.getTimer().cancel();
            splashView.setTimer(null);
        }

        // 清除内存缓存
        TimeSharingCacheManager.getInstance().put(cacheKey, null);
        // The disk write is skipped when nothing was loaded, so an earlier cached copy is kept.
        // The IO task reads the trendResponse field when it runs.
        if (trendResponse != null) {
            // 存储磁盘缓存
            ThreadHelper.acquireExecutor("IO").execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        StockDiskCacheManager.INSTANCE.put(cacheKey, trendResponse);
                        Logger.info(TAG, "[stock_detail_trend_minute]", "save cache->finish");
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            Logger.error("save cache->error", "[stock_detail_trend_minute]", e.getMessage());
                        }
                    }
                }
            });
        }
        stopLoopTask();
        unregisterAll();
    }

    /**
     * Called when the list shows the cell. It registers the tip view as this cell's popup,
     * restores the loading state from responseType, redraws the last response and queues exposure
     * tracking.
     */
    @Override
    public View onDisplay(View cellView, int position) {
        super.onDisplay(cellView, position);
        View contentView = rootView;
        mTransformerRefreshManager.initPopupView(mCellId, this.showTipView);
        handleRefreshView();
        // updateTrendData ignores null, so before any data arrives only the loading state is
        // restored.
        updateTrendData(trendResponse);
        mTransformerJobManager.postExposureJob(
                new ExposureJob(this.rootView, "SJS64.P2467.c3778.d5712_sharing", TAG, new Runnable() {
                    @Override
                    public final void run() {
                        Map<String, String> params = SpmTrackerUtils.buildSpmParams(AFWStockDetailTimeSharingView.this.stockDetail, mTemplateTag);
                        params.put("tab_name", "sharing");
                        SpmTracker.expose(this, "SJS64.P2467.c3778.d5712", Constants.MONITOR_BIZ_CODE, params);
                    }
                })
        );
        // The panel exposure is sent only for stocks that are not US, not HK and not an index. It
        // reports which panel is visible through isFiveShowing.
        if (!QuotationTypeUtil.isUS(stockDetail.stockMarket) && !QuotationTypeUtil.isHK(stockDetail.stockMarket) && !QuotationTypeUtil.isIndex(stockDetail.stockType)) {
            Map<String, String> params = SpmTrackerUtils.buildSpmParams(stockDetail, mTemplateTag);
            params.put("tab_name", timeSharingView.isFiveShowing() ? "five" : "detail");
            SpmTracker.expose(this, "SJS64.P2467.c3778.d5713", Constants.MONITOR_BIZ_CODE, params);
        }
        return contentView;
    }

    /**
     * Tapping the loading indicator retries in the same way as a pull to refresh.
     */
    @Override
    public void onIndicatorClick() {
        onRefresh();
    }

    /**
     * Pause behaves like deselection: polling stops and is flagged for restart, and both quote
     * subscriptions end.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "[stock_detail_trend_minute]", "-->onPause");
        refreshPending = true;
        stopLoopTask();
        unregisterAll();
    }

    /**
     * Restarts the loop only when it was stopped, then loads once in every case. Example: after a
     * failed first load refreshPending is true, so a tap restarts polling and reloads. While
     * polling runs, it just adds one extra load.
     */
    @MainThread
    @Override
    public void onRefresh() {
        Logger.debug(TAG, "[stock_detail_trend_minute]", "on refresh");
        if (refreshPending) {
            startLoopTaskDelay(5, 5);
            refreshPending = false;
        }
        loadTimesharingData(); // 手动强制刷新
    }

    /**
     * Resume goes through onRefresh, which restarts polling only if pause stopped it.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
        Logger.info(TAG, "[stock_detail_trend_minute]", "-->onResume");
    }

    /**
     * The tip values are not used here, since the chart's tip view draws them; this only asks the
     * list to show the popup.
     */
    @Override
    public void onShow(String prevClose, String open, String high, String low, String average, String growth, String time) {
        mTransformerRefreshManager.showPopupView(mCellId);
    }

    @Override
    public void onShowEnd() {
        mTransformerRefreshManager.hidePopupView(mCellId);
    }

    /**
     * Handles only ACTION_TRANSFER_DATA events. An intent carrying market_state and stock_status
     * updates the chart and re-evaluates the breathing light. A missing market_state keeps the
     * current value, and a missing stock_status becomes null.
     */
    @Override
    public void onAction(String type, TransformerCellEvent cellEvent) {
        if (cellEvent.action.equals(TransformerCellEvent.Action.ACTION_TRANSFER_DATA)) {
            Intent intent = cellEvent.getEventData();
            marketState = intent.getIntExtra("market_state", marketState);
            stockStatus = intent.getStringExtra("stock_status");
            if (timeSharingView != null) {
                timeSharingView.setMarketState(marketState);
                timeSharingView.setStockStatus(stockStatus);
            }
            updateBreathingLight();
        }
    }

    /**
     * One child cell, of a single type.
     */
    @Override
    public int getChildCellItemCount() {
        return 1;
    }

    @Override
    public int getChildCellTypeCount() {
        return 1;
    }

    @Override
    public int getChildCellType(int cellPosition) {
        return 0;
    }

    /**
     * Marks bid/ask as the active panel and subscribes to five-level quotes for this stock under a
     * fixed tag. The unregister calls elsewhere match that same tag.
     */
    final void registerBidAsk() {
        bidAskPending = true;
        //请求五档行情
        QEngineSingleStrategy qeStrategyBase = new QEBidAskLevelStrategyBuilder().build();
        QEngineServer.getInstance().registerData(stockDetail.stockCode, "AFWStockDetailTimeSharingView_BidAskQengineTag", qeStrategyBase, bidAskCallback);
    }

    /**
     * Does nothing until initLazy has created the chart. After that it runs the task on the UI
     * thread of the Activity that is the chart's context.
     */
    private void postToUi(Runnable run) {
        if (timeSharingView == null) {
            return;
        }
        ((Activity) timeSharingView.getContext()).runOnUiThread(run);
    }

    /**
     * Marks ticks as subscribed and registers a default tick strategy. Its results arrive in
     * ticksCallback, whose subType tells a full refresh from an increment.
     */
    final void registerTicks() {
        ticksRegistered = true;
        //请求成交明细
        QEngineListStrategy tickModelListStrategy = new QETicksStrategyBuilder().build();
        QEngineServer.getInstance().registerData(stockDetail.stockCode, "AFWStockDetailTimeSharingView_TicksQengineTag", tickModelListStrategy, ticksCallback);
    }

    /**
     * Ends both subscriptions by tag, each with its own type code. It is static because it uses
     * only the shared quote engine.
     */
    private static void unregisterAll() {
        QEngineServer.getInstance().unRegisterData("AFWStockDetailTimeSharingView_BidAskQengineTag", 8);
        QEngineServer.getInstance().unRegisterData("AFWStockDetailTimeSharingView_TicksQengineTag", 256);
    }

    /**
     * Issues one chart RPC unless the stock is suspended. A normal response is handed to
     * messageHandler and a delisted response shows the empty state. A failure or exception shows
     * the error state and stops polling only when no chart data is held yet.
     */
    private void loadTimesharingData() {
        if (skipLoad) {
            return;
        }
        Logger.debug(TAG, "[stock_detail_trend_minute]", "load data");
        new TimesharingRPC().requestTimesharingData(stockDetail.stockCode, stockDetail.stockType, new ChartRPCSubscriber() {
            @Override
            public final void onSuccess(Object t) {
                StockTrendResponse trendData = (StockTrendResponse) t;
                // A status of "1" counts as delisted. The chart is not updated, and the loading
                // view shows its empty text in state 3.
                if (trendData != null && "1".equals(trendData.stockStatus)) {
                    // 已退市
                    Logger.debug(TAG, "[stock_detail_trend_minute]", "responseType 已退市");
                    responseType = EXITED_COMPANY_TYPE;
                    postToUi(new Runnable() {
                        @Override
                        public final void run() {
                            Logger.debug(TAG, "[stock_detail_trend_minute]", "onSuccess_2");
                            if (loadingView != null) {
                                loadingView.setEmptyText("已退市");
                                loadingView.showState(3);
                            }
                        }
                    });
                } else {
                    //显示图片
                    responseType = NETWORK_TYPE;
                    Logger.debug(TAG, "[stock_detail_trend_minute]", "responseType = " + NETWORK_TYPE + " 分时数据返回");
                    Logger.debug(TAG, "[stock_detail_trend_minute]", "onSuccess_2");
                    // 发送消息
                    Message netMsg = Message.obtain();
                    netMsg.what = HANDLER_NET_DATA; // 网络类型
                    netMsg.obj = trendData;
                    messageHandler.sendMessage(netMsg);
                }
            }

            @Override
            public final void onFail(Object t) {
                Logger.debug(TAG, "[stock_detail_trend_minute]", "responseType = " + ERROR_TYPE + " 分时数据返回失败");
                responseType = ERROR_TYPE;
                // If a chart is already on screen, a failure is only recorded in responseType, so
                // the old chart stays and polling continues. Otherwise state 1 is shown, polling
                // stops, and refreshPending lets onRefresh or an indicator tap restart it.
                if (trendResponse == null || trendResponse.trendItems == null) {
                    postToUi(new Runnable() {
                        @Override
                        public final void run() {
                            Logger.debug(TAG, "[stock_detail_trend_minute]", "onSuccess_6");
                            if (loadingView != null) {
                                loadingView.showState(1);
                            }
                        }
                    });
                    stopLoopTask();
                    refreshPending = true;
                }
            }

            @Override
            public final void onException(Exception e) {
                Logger.debug(TAG, "[stock_detail_trend_minute]", "responseType = " + EXCEPTION_TYPE + " 分时数据返回异常");
                responseType = EXCEPTION_TYPE;
                // The exception path works the same way as onFail, recording EXCEPTION_TYPE
                // instead.
                if (trendResponse == null || trendResponse.trendItems == null) {
                    postToUi(new Runnable() {
                        @Override
                        public final void run() {
                            Logger.debug(TAG, "[stock_detail_trend_minute]", "onSuccess_7");
                            if (loadingView != null) {
                                loadingView.showState(1);
                            }
                        }
                    });
                    stopLoopTask();
                    refreshPending = true;
                }
            }
        });
    }

    /**
     * 处理状态
     */
    private void handleRefreshView() {
        // Maps responseType to loading states: network to 2, delisted to 3, and failure or
        // exception to 1. CACHE_TYPE, the starting value, leaves the view as initLazy set it.
        Logger.info(TAG, "[stock_detail_trend_minute]", "handleRefreshView");
        if (loadingView == null) {
            Logger.info(TAG, "[stock_detail_trend_minute]", "handleRefreshView->view is null");
        } else if (responseType == NETWORK_TYPE) {
            Logger.info(TAG, "[stock_detail_trend_minute]", "handleRefreshView->show");
            loadingView.showState(2);
        } else if (responseType == EXITED_COMPANY_TYPE) {
            Logger.info(TAG, "[stock_detail_trend_minute]", "handleRefreshView->已退市empty");
            loadingView.showState(3);
        } else if (responseType == EXCEPTION_TYPE) {
            Logger.info(TAG, "[stock_detail_trend_minute]", "handleRefreshView->exception");
            loadingView.showState(1);
        } else if (responseType == ERROR_TYPE) {
            Logger.info(TAG, "[stock_detail_trend_minute]", "handleRefreshView->error");
            loadingView.showState(1);
        } else {
            Logger.info(TAG, "[stock_detail_trend_minute]", "handleRefreshView->init");
        }
    }

    /**
     * 更新呼吸灯
     */
    private void updateBreathingLight() {
        // Needs the drawn chart model from start and the splash view. The light shows only when
        // stockStatus is "0", marketState is 1, 2 or 3, and the first line has points; it is
        // hidden in every other case.
        if (chartDataModel != null && this.splashView != null) {
            // 更新状态
            if (!TextUtils.isEmpty(this.stockStatus) && this.stockStatus.equals("0") && (this.marketState == 2 || this.marketState == 1 || this.marketState == 3)) {
                // 更新
                if (!chartDataModel.region1Model.lineList.isEmpty()
                        && chartDataModel.region1Model.lineList.get(0) != null
                        && chartDataModel.region1Model.lineList.get(0).points.size() != 0) {
                    if (!splashView.isShown()) {
                        splashView.setVisibility(View.VISIBLE);
                    }
                    // The light is a 13 dp square centred on the last point of the first line.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            StockGraphicsUtils.dip2px(getContext(), 13), StockGraphicsUtils.dip2px(getContext(), 13));

                    // 去掉7dp
                    int offsetBottom = StockGraphicsUtils.dip2px(getContext(), 7f);
                    // The margins put the square's centre on the point, moved down by 7 dp.
                    // Example: if dip2px gives 13 for 6.5 dp and 14 for 7 dp, a last point at
                    // (300, 100) gives a leftMargin of 287 and a topMargin of 101.
                    int center = StockGraphicsUtils.dip2px(getContext(), 6.5f);
                    int index = this.chartDataModel.region1Model.lineList.get(0).points.size() - 1;
                    params.leftMargin = ((int) this.chartDataModel.region1Model.lineList.get(0).points.get(index).axisX) - center;
                    params.topMargin = ((int) this.chartDataModel.region1Model.lineList.get(0).points.get(index).axisY) + offsetBottom - center;
                    splashView.setLayoutParams(params);
                    // 开始呼吸灯动画
                    splashView.startAnmiTimerIfNeeded();
                } else {
                    // 没有分时点
                    Logger.warn(TAG, "[stock_detail_trend_minute]", "startBreathingLight list empty code = " + stockDetail.stockCode);
                    splashView.setVisibility(View.GONE);
                }
            } else {
                // 隐藏呼吸灯
                splashView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示分时数据<br/>
     */
    public final void updateTrendData(final Object data) {
        // Accepts only a StockTrendResponse, and only once the chart exists; null and other types
        // are ignored. The redraw is posted to the UI thread, where it switches the loading view
        // to state 2 and then informs callbackHandler.
        if (data instanceof StockTrendResponse && timeSharingView != null) {
            postToUi(new Runnable() {
                @Override
                public final void run() {
                    // 显示
                    final StockTrendResponse trendData = (StockTrendResponse)data;
                    if (trendData != null) {
                        if (AFWStockDetailTimeSharingView.this.loadingView != null) {
                            AFWStockDetailTimeSharingView.this.loadingView.showState(2);
                        }
                    }
                    // The stock's market, type and state, plus the current marketState, decide how
                    // the chart draws the response.
                    AFWStockDetailTimeSharingView.this.timeSharingView.updateData(trendData, stockDetail.stockMarket, stockDetail.stockType, marketState, stockDetail.stockState, StockCompat.isAlipay());
                    if (callbackHandler != null) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = trendData;
                        callbackHandler.sendMessage(msg);
                    }
                }
            });
        }
    }

    /**
     * Receives first-page and pushed tick results. A subType of 2 is treated as a full refresh,
     * and 4 and 64 as increments; any other value is logged and drawn as a full refresh.
     */
    private QEngineDataCallback<QEngineTicksResultModel> ticksCallback = new QEngineDataCallback<QEngineTicksResultModel>() {
        @Override
        public final void onSuccess(Map<String, QEngineTicksResultModel> result, int type, int subType) {
            Logger.info(TAG, "[stock_detail_trend_minute]", "firstPageCallBack called");
            // Results are keyed by stock code. A missing map or a missing entry falls through to
            // the empty-list branch below.
            QEngineTicksResultModel data = result == null ? null : result.get(stockDetail.stockCode);
            if (data != null) {
                if (data.modelList == null) {
                    Logger.error(TAG, "[stock_detail_trend_minute]", "Qengine data modellist == null");
                } else {
                    // Only a full refresh can mark the end of the list: fewer than 50 rows means
                    // there are no older pages. Example: a refresh with 30 ticks sets no more
                    // data, while one with 50 leaves paging on.
                    if (2 == subType && data.modelList.size() < 50) {
                        if (timeSharingView != null) {
                            timeSharingView.setNoMoreData(true);
                        }
                    } else {
                        if (timeSharingView != null) {
                            timeSharingView.setNoMoreData(false);
                        }
                    }
                    // 增量数据插到最前面
                    if (subType == 64 || subType == 4) {
                        // Increments go in front of the held ticks; anything else replaces them.
                        tickModels.addAll(0, data.modelList);
                    } else {
                        tickModels.clear();
                        tickModels.addAll(data.modelList);
                    }
                    // Display rows are rebuilt from the whole tick list, skipping null entries, so
                    // the widget receives the full list each time.
                    ArrayList<SDMingxiWidget.SDMingxiEntity> values = new ArrayList<>();
                    if (tickModels != null) {
                        int size = tickModels.size();
                        timeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                        for (int i = 0; i < size; i++) {
                            SDMingxiWidget.SDMingxiEntity entity = new SDMingxiWidget.SDMingxiEntity();
                            QEngineTickModel model = tickModels.get(i);
                            if (model != null) {
                                entity.price = model.formatPrice;
                                Date date = new Date(model.date);
                                entity.time = timeFormat.format(date);
                                entity.vol = model.formatCurrentVolume;

                                // Direction "0" marks a down tick and "1" an up tick. "2" and any
                                // other value leave both flags false, and other values are also
                                // logged.
                                if ("0".equals(model.direction)) {
                                    entity.isDown = true;
                                } else if ("1".equals(model.direction)) {
                                    entity.isUp = true;
                                } else if ("2".equals(model.direction)) {
                                    entity.isDown = false;
                                    entity.isUp = false;
                                } else {
                                    Logger.error(TAG, "[stock_detail_trend_minute]", "mingxi direction error direction = " + model.direction);
                                    entity.isDown = false;
                                    entity.isUp = false;
                                }
                                values.add(entity);
                            }
                        }
                    }
                    if (timeSharingView != null && values.size() != 0) {
                        switch (subType) {
                            case 2:
                                timeSharingView.updateMingXi(values, "QEUPDATE_REFRESH");
                                break;
                            case 4:
                                // For increments the new rows sit at the front, so the range
                                // passed starts at 0 and spans the number of rows just received.
                                timeSharingView.updateMingXi(values, 0, data.modelList.size(), "QEUPDATE_INCREMENT");
                                break;
                            case 64:
                                timeSharingView.updateMingXi(values, 0, data.modelList.size(), "QEUPDATE_REFRESH_INCREMENT");
                                break;
                            default:
                                Logger.warn(TAG, "[stock_detail_trend_minute]", "firstPageCallBack RefreshType error ,RefreshType = " + subType);
                                timeSharingView.updateMingXi(values, "QEUPDATE_REFRESH");
                                break;
                        }
                    }
                }
            } else if (2 == subType) {
                //全量请求无数据
                Logger.info(TAG, "[stock_detail_trend_minute]", "mingxi empty");
                // A full refresh with no entry for this stock switches the panel to state 4.
                if (timeSharingView != null) {
                    timeSharingView.setMingXiState(4);
                }
            }
        }

        @Override
        public final void onFail(int type, String errorCode, String errorMsg, int subType) {
            Logger.error(TAG, "[stock_detail_trend_minute]", "dataType = " + type + "errorCode =" + errorCode + "errorDesc" + errorMsg);
            // Failures change the panel only for a full refresh, setting state 16; failed
            // increments are just logged.
            if (timeSharingView != null && subType == 2) {
                timeSharingView.setMingXiState(16);
            }
        }

        @Override
        public final void onException(int type, Exception e, int subType) {
            Logger.error(TAG, "[stock_detail_trend_minute]", "dataType = " + type + e.toString());
            if (timeSharingView != null && subType == 2) {
                timeSharingView.setMingXiState(16);
            }
        }
    };


    /**
     * Receives the older tick pages that queryNextPageData requests. Every outcome clears
     * ticksLoading, so the next page can be requested.
     */
    QEngineDataCallback<QEngineTicksResultModel> nextPageCallback = new QEngineDataCallback<QEngineTicksResultModel>() {
        @Override
        public final void onSuccess(Map<String, QEngineTicksResultModel> result, int type, int subType) {
            Logger.info(TAG, "[stock_detail_trend_minute]", "nextPageCallBack called");
            QEngineTicksResultModel data = result == null ? null : result.get(stockDetail.stockCode);
            if (data != null) {
                if (data.modelList == null) {
                    ticksLoading = false;
                    Logger.error(TAG, "[stock_detail_trend_minute]", "Qengine data modellist == null");
                } else {

                    // Fewer than 50 rows means the oldest page has been reached. Example: a page
                    // of 12 sets no more data, while a page of 50 allows another request.
                    if (data.modelList.size() < 50) {
                        if (timeSharingView != null) {
                            timeSharingView.setNoMoreData(true);
                        }
                    } else {
                        if (timeSharingView != null) {
                            timeSharingView.setNoMoreData(false);
                        }
                    }
                    // Pages are appended after the held ticks, at the opposite end from where
                    // increments go.
                    tickModels.addAll(data.modelList);
                    ticksLoading = false;
                    ArrayList<SDMingxiWidget.SDMingxiEntity> values = new ArrayList<>();
                    if (tickModels != null) {
                        int size = tickModels.size();

                        timeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                        for (int i = 0; i < size; i++) {
                            SDMingxiWidget.SDMingxiEntity entity = new SDMingxiWidget.SDMingxiEntity();
                            QEngineTickModel model = tickModels.get(i);
                            if (model != null) {
                                entity.price = model.formatPrice;
                                Date date = new Date(model.date);
                                entity.time = timeFormat.format(date);
                                entity.vol = model.formatCurrentVolume;

                                if ("0".equals(model.direction)) {
                                    entity.isDown = true;
                                } else if ("1".equals(model.direction)) {
                                    entity.isUp = true;
                                } else if ("2".equals(model.direction)) {
                                    entity.isDown = false;
                                    entity.isUp = false;
                                } else {
                                    Logger.error(TAG, "[stock_detail_trend_minute]", "mingxi direction error direction = " + model.direction);
                                    entity.isDown = false;
                                    entity.isUp = false;
                                }
                                values.add(entity);
                            }
                        }
                    }
                    if (timeSharingView != null && values.size() != 0) {
                        timeSharingView.updateMingXi(values, "QEUPDATE_NEXT");
                    }
                }

            } else {
                ticksLoading = false;
                Logger.error(TAG, "[stock_detail_trend_minute]", "Qengine data  null or key = " + stockDetail.stockCode + "value == null");
            }
        }

        @Override
        public final void onFail(int type, String errorCode, String errorMsg, int subType) {
            Logger.error(TAG, "[stock_detail_trend_minute]", "dataType = " + type + "errorCode =" + errorCode + "errorDesc" + errorMsg);
            // A failed page clears the loading flag and sets the panel to state 32; the held ticks
            // stay.
            ticksLoading = false;
            if (timeSharingView != null) {
                timeSharingView.setMingXiState(32);
            }
        }

        @Override
        public final void onException(int type, Exception e, int subType) {
            Logger.error(TAG, "[stock_detail_trend_minute]", "dataType = " + type + e.toString());
            ticksLoading = false;
            if (timeSharingView != null) {
                timeSharingView.setMingXiState(32);
            }
        }
    };

    /**
     * Turns a five-level quote into ten panel rows, each with a formatted price and volume. The
     * asks come first from level 5 down to level 1, then the bids from level 1 to level 5.
     */
    private QEngineDataCallback<QEngineBidAskLevelModel> bidAskCallback = new QEngineDataCallback<QEngineBidAskLevelModel>() {
        @Override
        public final void onSuccess(Map<String, QEngineBidAskLevelModel> result, int type, int subType) {
            Logger.info(TAG, "[stock_detail_trend_minute]", "bidAskLevelCallback called");
            QEngineBidAskLevelModel data = result == null ? null : result.get(stockDetail.stockCode);
            if (data != null) {
                ArrayList<SDPanKouView.SDPanKouEntity> values = new ArrayList<>();
                SDPanKouView.SDPanKouEntity entity = new SDPanKouView.SDPanKouEntity();
                entity.price = data.formatAsk5;
                entity.vol = data.formatAskVolume5;
                values.add(entity);

                entity = new SDPanKouView.SDPanKouEntity();
                entity.price = data.formatAsk4;
                entity.vol = data.formatAskVolume4;
                values.add(entity);

                entity = new SDPanKouView.SDPanKouEntity();
                entity.price = data.formatAsk3;
                entity.vol = data.formatAskVolume3;
                values.add(entity);

                entity = new SDPanKouView.SDPanKouEntity();
                entity.price = data.formatAsk2;
                entity.vol = data.formatAskVolume2;
                values.add(entity);

                entity = new SDPanKouView.SDPanKouEntity();
                entity.price = data.formatAsk1;
                entity.vol = data.formatAskVolume1;
                values.add(entity);

                entity = new SDPanKouView.SDPanKouEntity();
                entity.price = data.formatBid1;
                entity.vol = data.formatBidVolume1;
                values.add(entity);

                entity = new SDPanKouView.SDPanKouEntity();
                entity.price = data.formatBid2;
                entity.vol = data.formatBidVolume2;
                values.add(entity);

                entity = new SDPanKouView.SDPanKouEntity();
                entity.price = data.formatBid3;
                entity.vol = data.formatBidVolume3;
                values.add(entity);

                entity = new SDPanKouView.SDPanKouEntity();
                entity.price = data.formatBid4;
                entity.vol = data.formatBidVolume4;
                values.add(entity);

                entity = new SDPanKouView.SDPanKouEntity();
                entity.price = data.formatBid5;
                entity.vol = data.formatBidVolume5;
                values.add(entity);
                // The last close and the stock's current price are passed along with the rows.
                if (timeSharingView != null) {
                    timeSharingView.updatePankou(values, data.formatLastClose, stockDetail.price);
                }
            } else {
                Logger.error(TAG, "[stock_detail_trend_minute]", "Qengine data  null or key = " + stockDetail.stockCode + "value == null");
            }
        }

        // Failures are only logged, so the panel keeps its last rows.
        @Override
        public final void onFail(int type, String errorCode, String errorMsg, int subType) {
            Logger.error(TAG, "[stock_detail_trend_minute]", "dataType = " + type + "errorCode =" + errorCode + "errorDesc" + errorMsg);
        }

        @Override
        public final void onException(int type, Exception e, int subType) {
            Logger.error(TAG, "[stock_detail_trend_minute]", "dataType = " + type + e.toString());
        }
    };

    /**
     * Called through the chart's animation listener with the drawn data model, which
     * updateBreathingLight needs to place the light.
     */
    @Override
    public void start(ChartBaseDataModel data) {
        // 启动呼吸灯
        this.chartDataModel = data;
        updateBreathingLight();
    }

    @Override
    public void finish() {

    }

    /**
     * Logs the exposure count with the cell's resource id after the base handling.
     */
    @Override
    public void doExposure(int count) {
        super.doExposure(count);
        LoggerFactory.getTraceLogger().debug("WJM_EX", this.mClientResourceId + ": " + count);
    }

}
