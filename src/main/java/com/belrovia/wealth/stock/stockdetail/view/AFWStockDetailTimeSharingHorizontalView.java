/*
 * Shows a landscape intraday trend chart for one stock, together with either a ten-row bid/ask
 * panel or a paged tick list, inside a lazily built transformer cell. Trend data comes from three
 * sources: the in-memory cache, the disk cache (read on an IO thread) and an RPC (which also
 * reruns on the loop task). The last two post their result to a main-looper handler, which stores
 * it in trendResponse, caches it and redraws. Bid/ask levels and ticks come from QEngineServer
 * subscriptions under two tags, and their callbacks turn engine models into widget entities. Calls
 * must follow the lifecycle order: onCreate fixes bidAskEnabled and cacheKey, initLazy builds the
 * views once, isSelect and onPause/onDestroy start and stop polling and subscriptions, and
 * onDestroy writes the last trend to disk.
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
import com.belrovia.wealth.financechart.view.timesharing.TimeSharingHorizontalView;
import com.belrovia.wealth.financechart.view.timesharing.TimeSharingSplashView;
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
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stockcommon.manager.TimeSharingCacheManager;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.transformer.cellinterface.base.BaseLazyChildCell;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * One cell with one child item, wrapping TimeSharingHorizontalView. It also listens to the chart's
 * tip display, the chart's start animation and the loading view's retry tap. Most fields are
 * written from callbacks on several threads, but every view change is sent to the UI thread,
 * either through the handler or through runOnMainThread.
 */
public class AFWStockDetailTimeSharingHorizontalView extends BaseLazyChildCell implements TimesharingHorizontalTipListener, TimeSharingAnimationListener, AFModuleLoadingView.OnLoadingIndicatorClickListener {
    /**
     * Prefix of cacheKey. onCreate appends the stock code, so the memory and disk caches keep one
     * entry per stock.
     */
    private static final String TAG_TIME_SHARING_ATTR = "STOCK_TIME_SHARING";
    /**
     * Seeded by onCreate from market and type. subscribeBidAsk sets it to true and a tap on the
     * tick list sets it to false. isSelect checks it, together with initialized, to decide whether
     * to subscribe to bid/ask again.
     */
    boolean bidAskEnabled = true;
    /**
     * Set by start() once the chart has laid out its points. updateBreathingLight reads the last
     * point of its first line and does nothing while this is null.
     */
    private ChartBaseDataModel chartModel;
    /**
     * Shared key for TimeSharingCacheManager and StockDiskCacheManager. It only holds the stock
     * code after onCreate has run, so initLazy, the handler and onDestroy depend on onCreate
     * running first.
     */
    String cacheKey = TAG_TIME_SHARING_ATTR;
    /**
     * Starts at 0 and is set to 1 to 4 by the RPC callbacks in requestData. onDisplay reads it to
     * restore the loading view's state after the cell view is rebuilt, and leaves that state alone
     * for 0.
     */
    int responseType = 0;
    /**
     * Set to true by subscribeTicks and to false when the user switches to the bid/ask panel.
     * isSelect uses it to subscribe to ticks again when the bid/ask branch is not taken.
     */
    boolean ticksRegistered = false;
    /**
     * Bound to the main looper so trend responses from the IO thread and the RPC callback are
     * stored and drawn on the UI thread. Two message codes are handled here and any other code is
     * ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override // android.os.Handler
        public final void handleMessage(Message message) {
            // Code 10001 is only posted by the disk-cache loader in initLazy.
            if (message.what == 10001) {
                Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "onSuccess_4_start");
                if (message.obj == null) {
                    Logger.error("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "handleMessage->timesharing local data is null");
                    return;
                }
                // A response that is already present came from the memory cache or the network.
                // The disk copy is then dropped so it cannot overwrite newer data, for example
                // when the RPC answers before the IO read finishes.
                if (AFWStockDetailTimeSharingHorizontalView.this.trendResponse != null) {
                    Logger.warn("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "handleMessage->timesharing unuse local data");
                    return;
                }
                AFWStockDetailTimeSharingHorizontalView.this.trendResponse = (StockTrendResponse) message.obj;
                AFWStockDetailTimeSharingHorizontalView.this.updateTrend(AFWStockDetailTimeSharingHorizontalView.this.trendResponse);
                // Putting the response in the memory cache lets the next initLazy for this stock
                // skip the disk read.
                TimeSharingCacheManager.getInstance().put(AFWStockDetailTimeSharingHorizontalView.this.cacheKey, AFWStockDetailTimeSharingHorizontalView.this.trendResponse);
                Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "onSuccess_4_end");
                return;
            }
            // Code 10005 is only posted by a successful RPC in requestData.
            if (message.what == 10005) {
                Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "onSuccess_4_2_start");
                if (message.obj == null) {
                    Logger.error("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "handleMessage->timesharing network data is null");
                    return;
                }
                // Network data always replaces the current response and the memory cache, even
                // when the chart is not redrawn below.
                AFWStockDetailTimeSharingHorizontalView.this.trendResponse = (StockTrendResponse) message.obj;
                TimeSharingCacheManager.getInstance().put(AFWStockDetailTimeSharingHorizontalView.this.cacheKey, AFWStockDetailTimeSharingHorizontalView.this.trendResponse);
                // No redraw happens before initLazy (the view is null) or while the user
                // long-presses the chart. The stored response is drawn later by onDisplay, or by
                // the next message that arrives outside a long press.
                if (AFWStockDetailTimeSharingHorizontalView.this.horizontalView == null || AFWStockDetailTimeSharingHorizontalView.this.horizontalView.isInLongPress()) {
                    Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "handleMessage->user in long press");
                } else {
                    AFWStockDetailTimeSharingHorizontalView.this.updateTrend(AFWStockDetailTimeSharingHorizontalView.this.trendResponse);
                    Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "onSuccess_4_2_end");
                }
            }
        }
    };
    /**
     * Stock identity and quote supplied by the constructor. Callbacks read stockCode from it to
     * pick their entry out of the engine result map.
     */
    StockDetailsDataBase stockDetails = null;
    /**
     * The horizontalView, splashView, tipView and loadingView fields stay null until initLazy
     * inflates the layout. That is why callbacks and runOnMainThread check for null before using
     * them.
     */
    TimeSharingHorizontalView horizontalView = null;
    private TimeSharingSplashView splashView = null;
    StockTrendResponse trendResponse = null;
    private TimesharingShowTipView tipView = null;
    AFModuleLoadingView loadingView = null;
    /**
     * Placeholder values until the first ACTION_TRANSFER_DATA event in onAction. With "-100" as
     * the status, updateBreathingLight hides the splash, because it only shows for status "0".
     */
    private int marketState = -100;
    private String stockStatus = "-100";
    /**
     * Ticks currently shown in the list. Refresh increments are inserted at index 0 and older
     * pages are appended at the end. The date of the last element is the cursor for the next page
     * request.
     */
    List<QEngineTickModel> tickModels = new ArrayList<>();
    /**
     * Formats tick times as hour:minute. buildMingXiEntities sets its time zone before each use.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Keeps at most one next-page request in flight. requestTicksPage sets it, and each outcome of
     * nextPageCallback clears it.
     */
    boolean loadingNextPage = false;
    /**
     * Root of the inflated layout. onDisplay returns it as the cell's view, so it is null if
     * onDisplay runs before initLazy.
     */
    private View rootView = null;
    /**
     * Makes initLazy run its body once. isSelect also reads it, so bid/ask is only subscribed
     * again after the panel views exist.
     */
    private boolean initialized = false;
    /**
     * Receives the results of subscribeTicks. The last argument of each method is the engine
     * refresh type, which decides whether the tick list is replaced or extended.
     */
    private QEngineDataCallback<QEngineTicksResultModel> firstPageCallback = new QEngineDataCallback<QEngineTicksResultModel>() {
        @Override // com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback
        public final void onException(int i, Exception exc, int i2) {
            // Only a failed refresh of type 2 changes the list to state 16. Failures of other
            // types are only logged, so the rows already shown stay.
            Logger.error("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "dataType = " + i + exc.toString());
            if (AFWStockDetailTimeSharingHorizontalView.this.horizontalView == null || i2 != 2) {
                return;
            }
            AFWStockDetailTimeSharingHorizontalView.this.horizontalView.setMingXiState(16);
        }

        @Override // com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback
        public final void onFail(int i, String str, String str2, int i2) {
            Logger.error("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "dataType = " + i + "errorCode =" + str + "errorDesc" + str2);
            if (AFWStockDetailTimeSharingHorizontalView.this.horizontalView == null || i2 != 2) {
                return;
            }
            AFWStockDetailTimeSharingHorizontalView.this.horizontalView.setMingXiState(16);
        }

        @Override // com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback
        public final void onSuccess(Map<String, QEngineTicksResultModel> map, int i, int i2) {
            Logger.debug("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "firstPageCallBack called");
            // A result with no entry for this stock shows state 4 for a type 2 refresh. For other
            // refresh types it is ignored and the current list is kept.
            if (map == null || map.get(AFWStockDetailTimeSharingHorizontalView.this.stockDetails.stockCode) == null) {
                if (2 == i2) {
                    Logger.debug("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "mingxi empty");
                    if (AFWStockDetailTimeSharingHorizontalView.this.horizontalView != null) {
                        AFWStockDetailTimeSharingHorizontalView.this.horizontalView.setMingXiState(4);
                        return;
                    }
                    return;
                }
                return;
            }
            QEngineTicksResultModel qEngineTicksResultModel = map.get(AFWStockDetailTimeSharingHorizontalView.this.stockDetails.stockCode);
            // A null list leaves both the stored ticks and the widget state unchanged.
            if (qEngineTicksResultModel.modelList == null) {
                Logger.error("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "Qengine data modellist == null");
                return;
            }
            // Only a type 2 refresh with fewer than 50 ticks stops further paging. For example, 30
            // ticks with type 2 set noMoreData to true, while 30 ticks with type 4, or 60 with
            // type 2, set it to false.
            if (2 != i2 || qEngineTicksResultModel.modelList.size() >= 50) {
                if (AFWStockDetailTimeSharingHorizontalView.this.horizontalView != null) {
                    AFWStockDetailTimeSharingHorizontalView.this.horizontalView.setNoMoreData(false);
                }
            } else if (AFWStockDetailTimeSharingHorizontalView.this.horizontalView != null) {
                AFWStockDetailTimeSharingHorizontalView.this.horizontalView.setNoMoreData(true);
            }
            // Types 4 and 64 put the new ticks in front of the existing ones. Any other type
            // clears the list and replaces it, so a full refresh also drops pages that were loaded
            // earlier.
            if (4 == i2 || 64 == i2) {
                AFWStockDetailTimeSharingHorizontalView.this.tickModels.addAll(0, qEngineTicksResultModel.modelList);
            } else {
                AFWStockDetailTimeSharingHorizontalView.this.tickModels.clear();
                AFWStockDetailTimeSharingHorizontalView.this.tickModels.addAll(qEngineTicksResultModel.modelList);
            }
            // Entities are rebuilt from the whole stored list on every update. An empty result, or
            // a missing view, leaves the widget as it was.
            ArrayList buildMingXiEntities = AFWStockDetailTimeSharingHorizontalView.buildMingXiEntities(AFWStockDetailTimeSharingHorizontalView.this, AFWStockDetailTimeSharingHorizontalView.this.tickModels);
            if (AFWStockDetailTimeSharingHorizontalView.this.horizontalView == null || buildMingXiEntities.size() == 0) {
                return;
            }
            // Type 2 redraws the whole list. Types 4 and 64 pass the range 0 to the count of new
            // ticks, which is the block just inserted at the head. Unknown types are logged and
            // handled as a full refresh.
            switch (i2) {
                case 2:
                    AFWStockDetailTimeSharingHorizontalView.this.horizontalView.updateMingXi(buildMingXiEntities, "QEUPDATE_REFRESH");
                    return;
                case 4:
                    AFWStockDetailTimeSharingHorizontalView.this.horizontalView.updateMingXi(buildMingXiEntities, 0, qEngineTicksResultModel.modelList.size(), "QEUPDATE_INCREMENT");
                    return;
                case 64:
                    AFWStockDetailTimeSharingHorizontalView.this.horizontalView.updateMingXi(buildMingXiEntities, 0, qEngineTicksResultModel.modelList.size(), "QEUPDATE_REFRESH_INCREMENT");
                    return;
                default:
                    Logger.warn("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "firstPageCallBack RefreshType error ,RefreshType = " + i2);
                    AFWStockDetailTimeSharingHorizontalView.this.horizontalView.updateMingXi(buildMingXiEntities, "QEUPDATE_REFRESH");
                    return;
            }
        }
    };
    /**
     * Receives the pages requested by requestTicksPage. Every path, including failures, clears
     * loadingNextPage so that another scroll to the end can ask again.
     */
    QEngineDataCallback<QEngineTicksResultModel> nextPageCallback = new QEngineDataCallback<QEngineTicksResultModel>() {
        @Override // com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback
        public final void onException(int i, Exception exc, int i2) {
            AFWStockDetailTimeSharingHorizontalView.this.loadingNextPage = false;
            Logger.error("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "dataType = " + i + exc.toString());
            if (AFWStockDetailTimeSharingHorizontalView.this.horizontalView != null) {
                // Failed page loads show state 32. The rows already loaded stay in tickModels.
                AFWStockDetailTimeSharingHorizontalView.this.horizontalView.setMingXiState(32);
            }
        }

        @Override // com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback
        public final void onFail(int i, String str, String str2, int i2) {
            AFWStockDetailTimeSharingHorizontalView.this.loadingNextPage = false;
            Logger.error("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "dataType = " + i + "errorCode =" + str + "errorDesc" + str2);
            if (AFWStockDetailTimeSharingHorizontalView.this.horizontalView != null) {
                AFWStockDetailTimeSharingHorizontalView.this.horizontalView.setMingXiState(32);
            }
        }

        @Override // com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback
        public final void onSuccess(Map<String, QEngineTicksResultModel> map, int i, int i2) {
            Logger.debug("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "nextPageCallBack called");
            // A missing entry or a null list clears the in-flight flag and leaves paging state and
            // rows unchanged.
            if (map == null || map.get(AFWStockDetailTimeSharingHorizontalView.this.stockDetails.stockCode) == null) {
                AFWStockDetailTimeSharingHorizontalView.this.loadingNextPage = false;
                Logger.error("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "Qengine data  null or key = " + AFWStockDetailTimeSharingHorizontalView.this.stockDetails.stockCode + "value == null");
                return;
            }
            QEngineTicksResultModel qEngineTicksResultModel = map.get(AFWStockDetailTimeSharingHorizontalView.this.stockDetails.stockCode);
            if (qEngineTicksResultModel.modelList == null) {
                AFWStockDetailTimeSharingHorizontalView.this.loadingNextPage = false;
                Logger.error("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "Qengine data modellist == null");
                return;
            }
            // A page shorter than 50 ticks ends paging. A full page of 50 or more keeps it open
            // for another request.
            if (qEngineTicksResultModel.modelList.size() < 50) {
                if (AFWStockDetailTimeSharingHorizontalView.this.horizontalView != null) {
                    AFWStockDetailTimeSharingHorizontalView.this.horizontalView.setNoMoreData(true);
                }
            } else if (AFWStockDetailTimeSharingHorizontalView.this.horizontalView != null) {
                AFWStockDetailTimeSharingHorizontalView.this.horizontalView.setNoMoreData(false);
            }
            // Older ticks are added to the end. The flag is cleared before the view check, so
            // paging can continue even if the view is gone.
            AFWStockDetailTimeSharingHorizontalView.this.tickModels.addAll(qEngineTicksResultModel.modelList);
            AFWStockDetailTimeSharingHorizontalView.this.loadingNextPage = false;
            ArrayList buildMingXiEntities = AFWStockDetailTimeSharingHorizontalView.buildMingXiEntities(AFWStockDetailTimeSharingHorizontalView.this, AFWStockDetailTimeSharingHorizontalView.this.tickModels);
            if (AFWStockDetailTimeSharingHorizontalView.this.horizontalView == null || buildMingXiEntities.size() == 0) {
                return;
            }
            AFWStockDetailTimeSharingHorizontalView.this.horizontalView.updateMingXi(buildMingXiEntities, "QEUPDATE_NEXT");
        }
    };
    /**
     * Receives bid/ask level updates for the subscribed stock. Failures are only logged and the
     * panel keeps its last values.
     */
    private QEngineDataCallback<QEngineBidAskLevelModel> bidAskCallback = new QEngineDataCallback<QEngineBidAskLevelModel>() {
        @Override // com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback
        public final void onException(int i, Exception exc, int i2) {
            Logger.error("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "dataType = " + i + exc.toString());
        }

        @Override // com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback
        public final void onFail(int i, String str, String str2, int i2) {
            Logger.error("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "dataType = " + i + "errorCode =" + str + "errorDesc" + str2);
        }

        @Override // com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback
        public final void onSuccess(Map<String, QEngineBidAskLevelModel> map, int i, int i2) {
            Logger.debug("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "bidAskLevelCallback called");
            if (map == null || map.get(AFWStockDetailTimeSharingHorizontalView.this.stockDetails.stockCode) == null) {
                Logger.error("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "Qengine data  null or key = " + AFWStockDetailTimeSharingHorizontalView.this.stockDetails.stockCode + "value == null");
                return;
            }
            QEngineBidAskLevelModel qEngineBidAskLevelModel = map.get(AFWStockDetailTimeSharingHorizontalView.this.stockDetails.stockCode);
            Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", qEngineBidAskLevelModel.formatBid5);
            // Ten rows are built in a fixed order: ask 5 down to ask 1, then bid 1 up to bid 5.
            // This puts the two level-1 rows next to each other in the middle of the panel.
            ArrayList<SDPanKouView.SDPanKouEntity> arrayList = new ArrayList<>();
            SDPanKouView.SDPanKouEntity sDPanKouEntity = new SDPanKouView.SDPanKouEntity();
            sDPanKouEntity.price = qEngineBidAskLevelModel.formatAsk5;
            sDPanKouEntity.vol = qEngineBidAskLevelModel.formatAskVolume5;
            arrayList.add(sDPanKouEntity);
            SDPanKouView.SDPanKouEntity sDPanKouEntity2 = new SDPanKouView.SDPanKouEntity();
            sDPanKouEntity2.price = qEngineBidAskLevelModel.formatAsk4;
            sDPanKouEntity2.vol = qEngineBidAskLevelModel.formatAskVolume4;
            arrayList.add(sDPanKouEntity2);
            SDPanKouView.SDPanKouEntity sDPanKouEntity3 = new SDPanKouView.SDPanKouEntity();
            sDPanKouEntity3.price = qEngineBidAskLevelModel.formatAsk3;
            sDPanKouEntity3.vol = qEngineBidAskLevelModel.formatAskVolume3;
            arrayList.add(sDPanKouEntity3);
            SDPanKouView.SDPanKouEntity sDPanKouEntity4 = new SDPanKouView.SDPanKouEntity();
            sDPanKouEntity4.price = qEngineBidAskLevelModel.formatAsk2;
            sDPanKouEntity4.vol = qEngineBidAskLevelModel.formatAskVolume2;
            arrayList.add(sDPanKouEntity4);
            SDPanKouView.SDPanKouEntity sDPanKouEntity5 = new SDPanKouView.SDPanKouEntity();
            sDPanKouEntity5.price = qEngineBidAskLevelModel.formatAsk1;
            sDPanKouEntity5.vol = qEngineBidAskLevelModel.formatAskVolume1;
            arrayList.add(sDPanKouEntity5);
            SDPanKouView.SDPanKouEntity sDPanKouEntity6 = new SDPanKouView.SDPanKouEntity();
            sDPanKouEntity6.price = qEngineBidAskLevelModel.formatBid1;
            sDPanKouEntity6.vol = qEngineBidAskLevelModel.formatBidVolume1;
            arrayList.add(sDPanKouEntity6);
            SDPanKouView.SDPanKouEntity sDPanKouEntity7 = new SDPanKouView.SDPanKouEntity();
            sDPanKouEntity7.price = qEngineBidAskLevelModel.formatBid2;
            sDPanKouEntity7.vol = qEngineBidAskLevelModel.formatBidVolume2;
            arrayList.add(sDPanKouEntity7);
            SDPanKouView.SDPanKouEntity sDPanKouEntity8 = new SDPanKouView.SDPanKouEntity();
            sDPanKouEntity8.price = qEngineBidAskLevelModel.formatBid3;
            sDPanKouEntity8.vol = qEngineBidAskLevelModel.formatBidVolume3;
            arrayList.add(sDPanKouEntity8);
            SDPanKouView.SDPanKouEntity sDPanKouEntity9 = new SDPanKouView.SDPanKouEntity();
            sDPanKouEntity9.price = qEngineBidAskLevelModel.formatBid4;
            sDPanKouEntity9.vol = qEngineBidAskLevelModel.formatBidVolume4;
            arrayList.add(sDPanKouEntity9);
            SDPanKouView.SDPanKouEntity sDPanKouEntity10 = new SDPanKouView.SDPanKouEntity();
            sDPanKouEntity10.price = qEngineBidAskLevelModel.formatBid5;
            sDPanKouEntity10.vol = qEngineBidAskLevelModel.formatBidVolume5;
            arrayList.add(sDPanKouEntity10);
            if (AFWStockDetailTimeSharingHorizontalView.this.horizontalView != null) {
                // The current price is formatted with "#.00": "12.3" becomes "12.30" and "0.5"
                // becomes ".50". A null or non-numeric price throws inside Double's constructor
                // and leaves "--" as the displayed value.
                String str = "--";
                try {
                    str = new DecimalFormat("#.00").format(new Double(AFWStockDetailTimeSharingHorizontalView.this.stockDetails.price));
                } catch (Exception e) {
                    Logger.error("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "pankou update price is not number price = " + AFWStockDetailTimeSharingHorizontalView.this.stockDetails.price);
                }
                // The panel gets the ten rows, the formatted last close from the engine model and
                // the price formatted above.
                AFWStockDetailTimeSharingHorizontalView.this.horizontalView.updatePankou(arrayList, qEngineBidAskLevelModel.formatLastClose, str);
            }
        }
    };

    /**
     * Only stores the stock details and resets initialized. No view or subscription exists until
     * onCreate and initLazy run, and the string argument is only logged.
     */
    public AFWStockDetailTimeSharingHorizontalView(StockDetailsDataBase stockDetailsDataBase, String str) {
        Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", str);
        this.stockDetails = stockDetailsDataBase;
        this.initialized = false;
    }

    /**
     * Static but takes the instance so it can use its shared timeFormat. Converts tick models into
     * list entities in the same order, skipping null models, so the result can be shorter than the
     * input and is empty for a null list.
     */
    static ArrayList buildMingXiEntities(AFWStockDetailTimeSharingHorizontalView aFWStockDetailTimeSharingHorizontalView, List list) {
        ArrayList arrayList = new ArrayList();
        if (list != null) {
            int size = list.size();
            // The zone is fixed so times do not depend on the device setting. For example, a tick
            // date of 0 milliseconds formats as "08:00".
            aFWStockDetailTimeSharingHorizontalView.timeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            for (int i = 0; i < size; i++) {
                SDMingxiWidget.SDMingxiEntity sDMingxiEntity = new SDMingxiWidget.SDMingxiEntity();
                QEngineTickModel qEngineTickModel = (QEngineTickModel) list.get(i);
                if (qEngineTickModel != null) {
                    sDMingxiEntity.price = qEngineTickModel.formatPrice;
                    sDMingxiEntity.time = aFWStockDetailTimeSharingHorizontalView.timeFormat.format(new Date(qEngineTickModel.date));
                    sDMingxiEntity.vol = qEngineTickModel.formatCurrentVolume;
                    // Direction "0" marks a falling tick, "1" a rising tick and "2" a neutral one.
                    // Any other value is logged and shown as neutral.
                    if ("0".equals(qEngineTickModel.direction)) {
                        sDMingxiEntity.isDown = true;
                    } else if ("1".equals(qEngineTickModel.direction)) {
                        sDMingxiEntity.isUp = true;
                    } else if ("2".equals(qEngineTickModel.direction)) {
                        sDMingxiEntity.isDown = false;
                        sDMingxiEntity.isUp = false;
                    } else {
                        Logger.error("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "mingxi direction error direction = " + qEngineTickModel.direction);
                        sDMingxiEntity.isDown = false;
                        sDMingxiEntity.isUp = false;
                    }
                    arrayList.add(sDMingxiEntity);
                }
            }
        }
        return arrayList;
    }

    /**
     * Subscribes to bid/ask levels under the BidAsk tag with the default strategy, so updates
     * arrive in bidAskCallback. It marks the panel as active so isSelect can subscribe to it again
     * later.
     */
    final void subscribeBidAsk() {
        this.bidAskEnabled = true;
        QEngineSingleStrategy build = new QEBidAskLevelStrategyBuilder().build();
        QEngineServer qEngineServer = QEngineServer.getInstance();
        String str = this.stockDetails.stockCode;
        QEngineDataCallback<QEngineBidAskLevelModel> qEngineDataCallback = this.bidAskCallback;
        qEngineServer.registerData(str, "AFWStockDetailTimeSharingHorizontalView_BidAskQengineTag", build, qEngineDataCallback);
    }

    /**
     * Requests the page of ticks ending at the given date (refresh type 16, enduring type 0) under
     * the same tag as the live tick subscription. Results go to nextPageCallback, and a call made
     * while a page is still loading is dropped.
     */
    static void requestTicksPage(AFWStockDetailTimeSharingHorizontalView aFWStockDetailTimeSharingHorizontalView, Long l) {
        if (aFWStockDetailTimeSharingHorizontalView.loadingNextPage) {
            return;
        }
        aFWStockDetailTimeSharingHorizontalView.loadingNextPage = true;
        QEngineListStrategy build = new QETicksStrategyBuilder().setRefreshType(16).setEndDate(l).setEnduringType(0).build();
        QEngineServer.getInstance().registerData(aFWStockDetailTimeSharingHorizontalView.stockDetails.stockCode, "AFWStockDetailTimeSharingHorizontalView_TicksQengineTag", build, aFWStockDetailTimeSharingHorizontalView.nextPageCallback);
    }

    /**
     * Does nothing while horizontalView is null, so UI work asked for before initLazy is
     * discarded. It also relies on the chart's context being an Activity.
     */
    private void runOnMainThread(Runnable runnable) {
        if (this.horizontalView != null) {
            ((Activity) this.horizontalView.getContext()).runOnUiThread(runnable);
        }
    }

    /**
     * Subscribes to live ticks with the default strategy and routes results to firstPageCallback.
     * The flag lets isSelect restore this subscription after the cell has been deselected.
     */
    final void subscribeTicks() {
        this.ticksRegistered = true;
        QEngineListStrategy build = new QETicksStrategyBuilder().build();
        QEngineServer.getInstance().registerData(this.stockDetails.stockCode, "AFWStockDetailTimeSharingHorizontalView_TicksQengineTag", build, this.firstPageCallback);
    }

    /**
     * Removes both engine subscriptions by tag. The same tag-and-code pairs are used by the panel
     * and list switch handlers in initLazy to remove one subscription at a time.
     */
    private static void unsubscribeAll() {
        QEngineServer.getInstance().unRegisterData("AFWStockDetailTimeSharingHorizontalView_BidAskQengineTag", 8);
        QEngineServer.getInstance().unRegisterData("AFWStockDetailTimeSharingHorizontalView_TicksQengineTag", 256);
    }

    /**
     * Called on the main thread from onRefresh and onIndicatorClick, and on a worker thread from
     * loopTask. UI changes therefore go through runOnMainThread, and the trend itself goes through
     * the handler.
     */
    private void requestData() {
        Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "load data");
        // The loading state is only shown when no trend exists yet, so periodic polls do not cover
        // a chart that is already drawn.
        if (this.trendResponse == null && this.loadingView != null) {
            runOnMainThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    AFWStockDetailTimeSharingHorizontalView.this.loadingView.showState(0);
                }
            });
        }
        new TimesharingRPC().requestTimesharingData(this.stockDetails.stockCode, this.stockDetails.stockType, new ChartRPCSubscriber() {
            @Override // com.belrovia.wealth.financechart.rpc.ChartRPCSubscriber
            public final void onSuccess(Object obj) {
                StockTrendResponse stockTrendResponse = (StockTrendResponse) obj;
                // A response counts as valid only if it is non-null and has a non-empty lastClose.
                // Anything else sets responseType to 2 and shows loading state 3 instead of the
                // chart.
                if (stockTrendResponse != null && !TextUtils.isEmpty(stockTrendResponse.lastClose)) {
                    AFWStockDetailTimeSharingHorizontalView.this.responseType = 1;
                    Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "responseType = 1 分时数据返回");
                    Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "onSuccess_2");
                    Message obtain = Message.obtain();
                    obtain.what = 10005;
                    obtain.obj = stockTrendResponse;
                    AFWStockDetailTimeSharingHorizontalView.this.handler.sendMessage(obtain);
                    Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "onSuccess_3");
                    return;
                }
                Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "responseType 已退市");
                AFWStockDetailTimeSharingHorizontalView.this.responseType = 2;
                AFWStockDetailTimeSharingHorizontalView.this.runOnMainThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "onSuccess_1");
                        if (AFWStockDetailTimeSharingHorizontalView.this.loadingView != null) {
                            AFWStockDetailTimeSharingHorizontalView.this.loadingView.showState(3);
                        }
                    }
                });
            }

            @Override // com.belrovia.wealth.financechart.rpc.ChartRPCSubscriber
            public final void onException(Exception exc) {
                Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "responseType = 3 分时数据返回异常");
                AFWStockDetailTimeSharingHorizontalView.this.responseType = 3;
                // A failed poll only shows loading state 1 when no trend items have been loaded.
                // Otherwise the chart that is already drawn stays visible, and responseType still
                // records the failure for onDisplay.
                if (AFWStockDetailTimeSharingHorizontalView.this.trendResponse == null || AFWStockDetailTimeSharingHorizontalView.this.trendResponse.trendItems == null) {
                    AFWStockDetailTimeSharingHorizontalView.this.runOnMainThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "onSuccess_5");
                            if (AFWStockDetailTimeSharingHorizontalView.this.loadingView != null) {
                                AFWStockDetailTimeSharingHorizontalView.this.loadingView.showState(1);
                            }
                        }
                    });
                }
            }

            @Override // com.belrovia.wealth.financechart.rpc.ChartRPCSubscriber
            public final void onFail(Object obj) {
                Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "responseType = 4 分时数据返回失败");
                AFWStockDetailTimeSharingHorizontalView.this.responseType = 4;
                if (AFWStockDetailTimeSharingHorizontalView.this.trendResponse == null || AFWStockDetailTimeSharingHorizontalView.this.trendResponse.trendItems == null) {
                    AFWStockDetailTimeSharingHorizontalView.this.runOnMainThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "onSuccess_4");
                            if (AFWStockDetailTimeSharingHorizontalView.this.loadingView != null) {
                                AFWStockDetailTimeSharingHorizontalView.this.loadingView.showState(1);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Places and animates the splash marker on the last point of the first price line. It only
     * does so when the status is "0" and marketState is 1, 2 or 3; otherwise the marker is hidden.
     * It runs again from start() and onAction so that both new points and new state take effect.
     */
    private void updateBreathingLight() {
        if (this.chartModel == null || this.splashView == null) {
            return;
        }
        if (TextUtils.isEmpty(this.stockStatus) || !this.stockStatus.equals("0") || (this.marketState != 2 && this.marketState != 1 && this.marketState != 3)) {
            this.splashView.setVisibility(View.GONE);
            return;
        }
        // With no points there is nothing to anchor to. The splash keeps its current visibility
        // and position in that case.
        if (this.chartModel.region1Model.lineList.isEmpty() || this.chartModel.region1Model.lineList.get(0) == null || this.chartModel.region1Model.lineList.get(0).points.size() == 0) {
            Logger.warn("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "startBreathingLight list empty code = " + this.stockDetails.stockCode);
            return;
        }
        if (!this.splashView.isShown()) {
            this.splashView.setVisibility(View.VISIBLE);
        }
        // Example at density 2: the marker is 26 px square, and a last point at (300, 100) gives
        // left 300 - 13 = 287 and top 100 + 20 - 13 = 107. The marker is centred horizontally on
        // the point and moved 10 dp down to match the chart's drawing offset.
        int dip2px = StockGraphicsUtils.dip2px(getContext(), 13.0f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dip2px, dip2px);
        int size = this.chartModel.region1Model.lineList.get(0).points.size() - 1;
        int dip2px2 = StockGraphicsUtils.dip2px(getContext(), 10.0f);
        int dip2px3 = StockGraphicsUtils.dip2px(getContext(), 6.5f);
        layoutParams.leftMargin = ((int) this.chartModel.region1Model.lineList.get(0).points.get(size).axisX) - dip2px3;
        layoutParams.topMargin = (((int) this.chartModel.region1Model.lineList.get(0).points.get(size).axisY) + dip2px2) - dip2px3;
        this.splashView.setLayoutParams(layoutParams);
        this.splashView.startAnmiTimerIfNeeded();
    }

    /**
     * Ignores anything that is not a StockTrendResponse, including null, so onDisplay can pass a
     * missing response safely. Drawing is posted to the UI thread and skipped until both views
     * exist. After drawing, the loading view shows state 2.
     */
    public final void updateTrend(final Object obj) {
        if (obj instanceof StockTrendResponse) {
            runOnMainThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    StockTrendResponse stockTrendResponse = (StockTrendResponse) obj;
                    if (AFWStockDetailTimeSharingHorizontalView.this.horizontalView == null || AFWStockDetailTimeSharingHorizontalView.this.loadingView == null) {
                        return;
                    }
                    // Market, type and state come from the stock details and the latest onAction
                    // event. The last argument is a host-app flag from StockCompat.
                    AFWStockDetailTimeSharingHorizontalView.this.horizontalView.updateData(stockTrendResponse, AFWStockDetailTimeSharingHorizontalView.this.stockDetails.stockMarket, AFWStockDetailTimeSharingHorizontalView.this.stockDetails.stockType, AFWStockDetailTimeSharingHorizontalView.this.marketState, AFWStockDetailTimeSharingHorizontalView.this.stockDetails.stockState, StockCompat.isAlipay());
                    AFWStockDetailTimeSharingHorizontalView.this.loadingView.showState(2);
                }
            });
        }
    }

    /**
     * Every resume asks for the trend again. Engine subscriptions are not restored here; they come
     * back through isSelect.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
        Logger.debug("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "-->onResume");
    }

    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map<String, String> map) {
        super.onCreate(context, cellBasicInfo, map);
        // Only non-index stocks of the HS market start with the bid/ask panel enabled. isSelect
        // repeats this market and type check before subscribing again.
        if (QuotationTypeUtil.isHS(this.stockDetails.stockMarket) && !QuotationTypeUtil.isIndex(this.stockDetails.stockType)) {
            this.bidAskEnabled = true;
        } else {
            this.bidAskEnabled = false;
        }
        // Completes the cache key, for example the prefix followed by the stock code, before
        // initLazy reads the caches with it.
        this.cacheKey += this.stockDetails.stockCode;
    }

    @Override
    @MainThread
    public void onRefresh() {
        Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "on refresh");
        requestData();
    }

    /**
     * Only ACTION_TRANSFER_DATA events are used. A missing market_state extra keeps the previous
     * value, while a missing stock_status becomes null, which updateBreathingLight treats as "hide
     * the splash".
     */
    @Override
    public void onAction(String str, TransformerCellEvent transformerCellEvent) {
        if (transformerCellEvent.action.equals(TransformerCellEvent.Action.ACTION_TRANSFER_DATA)) {
            Intent eventData = transformerCellEvent.getEventData();
            this.marketState = eventData.getIntExtra("market_state", this.marketState);
            this.stockStatus = eventData.getStringExtra("stock_status");
            if (this.horizontalView != null) {
                this.horizontalView.setStockStatus(this.stockStatus);
                this.horizontalView.setMarketState(this.marketState);
            }
            updateBreathingLight();
        }
    }

    /**
     * Releases the chart and the splash timer, then saves the last trend to disk so that a later
     * initLazy can show it before the network answers. Finally it drops both engine subscriptions.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "onDestroy");
        if (this.horizontalView != null) {
            this.horizontalView.uninit();
        }
        if (this.splashView != null && this.splashView.getTimer() != null) {
            this.splashView.getTimer().cancel();
            this.splashView.setTimer(null);
        }
        if (this.trendResponse != null) {
            StockDiskCacheManager.INSTANCE.put(this.cacheKey, this.trendResponse);
        }
        unsubscribeAll();
    }

    /**
     * Stops polling and both subscriptions. onResume only requests the trend again, so live ticks
     * and bid/ask depend on isSelect being called afterwards.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "onPause");
        stopLoopTask();
        unsubscribeAll();
    }

    /**
     * Selecting the cell starts the polling loop. For HS non-index stocks it also subscribes to
     * bid/ask if that panel is enabled and the views are built, or else to ticks if they were
     * active before. Deselecting stops the loop and removes both subscriptions.
     */
    @Override
    public void isSelect(boolean z) {
        super.isSelect(z);
        Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "isSelect, selected: ".concat(String.valueOf(z)));
        if (z) {
            startLoopTaskDelay(5, 5);
            if (QuotationTypeUtil.isHS(this.stockDetails.stockMarket) && !QuotationTypeUtil.isIndex(this.stockDetails.stockType)) {
                if (this.bidAskEnabled && this.initialized) {
                    subscribeBidAsk();
                } else if (this.ticksRegistered) {
                    subscribeTicks();
                }
            }
        } else {
            stopLoopTask();
            unsubscribeAll();
        }
        Logger.debug("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "TimeShareHorizontal" + (z ? "is" : "isn't") + "selected");
    }

    /**
     * Runs periodically while the cell is selected. It polls the trend, and requestData moves all
     * UI work off this worker thread.
     */
    @Override
    @WorkerThread
    public void loopTask() {
        Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "loopTask");
        requestData();
    }

    /**
     * Called by the chart with its laid-out data model. The model is kept so the splash can be
     * placed again on later state changes.
     */
    @Override
    public void start(ChartBaseDataModel chartBaseDataModel) {
        this.chartModel = chartBaseDataModel;
        updateBreathingLight();
    }

    /**
     * The tip view reports the start and end of its display, and these two methods show and hide
     * the cell's popup for this cell id. The values passed to onShow are not used here.
     */
    @Override
    public void onShowEnd() {
        this.mTransformerRefreshManager.hidePopupView(this.mCellId);
    }

    @Override
    public void onShow(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        this.mTransformerRefreshManager.showPopupView(this.mCellId);
    }

    /**
     * Returns the view built by initLazy. It restores the loading state from the last RPC outcome:
     * 1 shows the chart, 2 the empty state, 3 and 4 the error state, and 0 leaves the state
     * unchanged. Then it draws the cached trend, if any.
     */
    @Override
    public View onDisplay(View view, int i) {
        super.onDisplay(view, i);
        View view2 = this.rootView;
        this.mTransformerRefreshManager.initPopupView(this.mCellId, this.tipView);
        Logger.debug("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "handleRefreshView");
        if (this.loadingView == null) {
            Logger.debug("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "handleRefreshView->view is null");
        } else if (this.responseType == 1) {
            Logger.debug("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "handleRefreshView->show");
            this.loadingView.showState(2);
        } else if (this.responseType == 2) {
            Logger.debug("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "handleRefreshView->已退市empty");
            this.loadingView.showState(3);
        } else if (this.responseType == 3) {
            Logger.debug("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "handleRefreshView->exception");
            this.loadingView.showState(1);
        } else if (this.responseType == 4) {
            Logger.debug("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "handleRefreshView->error");
            this.loadingView.showState(1);
        } else {
            Logger.debug("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "handleRefreshView->init");
        }
        updateTrend(this.trendResponse);
        return view2;
    }

    /**
     * A tap on the loading view's retry indicator runs the same path as a refresh.
     */
    @Override // com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView.OnLoadingIndicatorClickListener
    public void onIndicatorClick() {
        onRefresh();
    }

    /**
     * Builds the views, chart config and listeners once, then loads the cached trend. It checks
     * the memory cache synchronously and the disk cache asynchronously.
     */
    @Override
    public void initLazy() {
        super.initLazy();
        Logger.debug("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "initLazy");
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        this.rootView = LayoutInflater.from(this.mContext).inflate(R.layout.stockdetail_timesharing_horizontal_view, null);
        this.horizontalView = (TimeSharingHorizontalView) this.rootView.findViewById(R.id.new_stockdetails_graphics_timesharing_horizontal_canvas);
        this.horizontalView.setTimeSharingAnimationListener(this);
        // Switches between the bid/ask panel and the tick list. Each switch removes the other
        // subscription by tag before subscribing, so only one of the two stays registered.
        this.horizontalView.setMingXiListener(new ITimeSharingLifecycleListener() {
            @Override // com.belrovia.wealth.financechart.listener.ITimeSharingLifecycleListener
            public final void onPanKouInit() {
                AFWStockDetailTimeSharingHorizontalView.this.subscribeBidAsk();
            }

            @Override // com.belrovia.wealth.financechart.listener.ITimeSharingLifecycleListener
            public final void onPanKouClick() {
                AFWStockDetailTimeSharingHorizontalView.this.ticksRegistered = false;
                QEngineServer.getInstance().unRegisterData("AFWStockDetailTimeSharingHorizontalView_TicksQengineTag", 256);
                AFWStockDetailTimeSharingHorizontalView.this.subscribeBidAsk();
            }

            @Override // com.belrovia.wealth.financechart.listener.ITimeSharingLifecycleListener
            public final void onMingXiInit() {
                if (AFWStockDetailTimeSharingHorizontalView.this.horizontalView != null) {
                    AFWStockDetailTimeSharingHorizontalView.this.horizontalView.setMingXiState(8);
                }
            }

            @Override // com.belrovia.wealth.financechart.listener.ITimeSharingLifecycleListener
            public final void onMingXiClick() {
                AFWStockDetailTimeSharingHorizontalView.this.bidAskEnabled = false;
                QEngineServer.getInstance().unRegisterData("AFWStockDetailTimeSharingHorizontalView_BidAskQengineTag", 8);
                AFWStockDetailTimeSharingHorizontalView.this.subscribeTicks();
            }

            @Override // com.belrovia.wealth.financechart.listener.ITimeSharingLifecycleListener
            public final void queryNextPageData() {
                // Pages are only requested once the first page has arrived. The date of the oldest
                // stored tick becomes the end-date cursor.
                if (AFWStockDetailTimeSharingHorizontalView.this.tickModels == null || AFWStockDetailTimeSharingHorizontalView.this.tickModels.size() <= 0) {
                    return;
                }
                QEngineTickModel qEngineTickModel = AFWStockDetailTimeSharingHorizontalView.this.tickModels.get(AFWStockDetailTimeSharingHorizontalView.this.tickModels.size() - 1);
                AFWStockDetailTimeSharingHorizontalView.requestTicksPage(AFWStockDetailTimeSharingHorizontalView.this, qEngineTickModel.date);
            }

            @Override // com.belrovia.wealth.financechart.listener.ITimeSharingLifecycleListener
            public final void onMingXiRetry() {
                if (AFWStockDetailTimeSharingHorizontalView.this.horizontalView != null) {
                    AFWStockDetailTimeSharingHorizontalView.this.horizontalView.setMingXiState(8);
                }
                // Retry shows state 8 again, then removes and re-adds the tick subscription, so
                // the first page is loaded again through firstPageCallback.
                QEngineServer.getInstance().unRegisterData("AFWStockDetailTimeSharingHorizontalView_TicksQengineTag", 256);
                AFWStockDetailTimeSharingHorizontalView.this.subscribeTicks();
            }
        });
        this.horizontalView.setCrossLineDelayDismiss(true);
        this.splashView = (TimeSharingSplashView) this.rootView.findViewById(R.id.new_stockdetails_graphics_timesharing_horizontal_splash_canvas);
        this.tipView = new TimesharingShowTipView(this.mContext);
        this.loadingView = (AFModuleLoadingView) this.rootView.findViewById(R.id.important_news_loading);
        this.loadingView.setOnLoadingIndicatorClickListener(this);
        // Works here because horizontalView has just been assigned. The loading state is shown
        // while the caches and the network are read.
        runOnMainThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                AFWStockDetailTimeSharingHorizontalView.this.loadingView.showState(0);
            }
        });
        this.tipView.setTextSize(13.0f);
        this.tipView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
            }
        });
        this.tipView.setTextColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
        this.tipView.setDefaultValueColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
        this.horizontalView.setTextColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
        this.horizontalView.setDefaultValueColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
        this.horizontalView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
            }
        });
        // The background color comes from the theme-resolved resource, so it follows the active
        // theme.
        this.loadingView.setBackgroundColor(ThemeUtils.getColor(this.mContext, ThemeUtils.getThemeColorRes(this.mContext, R.color.jn_stockdetail_news_background_color)));
        TimeSharingHorizontalView timeSharingHorizontalView = this.horizontalView;
        FundTrendChartConfig fundTrendChartConfig = new FundTrendChartConfig();
        fundTrendChartConfig.colorDashLatestPriceLine = ContextCompat.getColor(this.mContext, R.color.chart_latest_price_line_day);
        fundTrendChartConfig.colorCrossLine = ContextCompat.getColor(getContext(), R.color.chart_cross_line_color);
        fundTrendChartConfig.colorFloatBoxFill = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_box_color);
        fundTrendChartConfig.colorFloatBoxText = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color);
        fundTrendChartConfig.colorRegionLine1 = ContextCompat.getColor(this.mContext, R.color.chart_minute_line_color);
        fundTrendChartConfig.colorRegionLine1Shadow = ContextCompat.getColor(this.mContext, R.color.chart_minute_line_fitter);
        // The cross-line shadow uses the cross-line color.
        fundTrendChartConfig.colorCrossShandow = fundTrendChartConfig.colorCrossLine;
        fundTrendChartConfig.colorDashAvgLine = ContextCompat.getColor(this.mContext, R.color.chart_avg_dash);
        fundTrendChartConfig.isHorizontal = true;
        fundTrendChartConfig.isNight = false;
        fundTrendChartConfig.isLeftTextInner = false;
        fundTrendChartConfig.leftColumnWidth = StockGraphicsUtils.dip2px(this.mContext, 47.0f);
        fundTrendChartConfig.region1RightPanning = StockGraphicsUtils.dip2px(this.mContext, 56.0f);
        fundTrendChartConfig.region2RightPanning = StockGraphicsUtils.dip2px(this.mContext, 56.0f);
        fundTrendChartConfig.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 22.0f);
        fundTrendChartConfig.showGapText = true;
        fundTrendChartConfig.fixTotalPoint = 242;
        fundTrendChartConfig.column = 5;
        fundTrendChartConfig.region1Row = 4;
        fundTrendChartConfig.region2Row = 1;
        fundTrendChartConfig.region1LeftPanning = StockGraphicsUtils.dip2px(getContext(), 0.0f);
        fundTrendChartConfig.region1TopPanning = StockGraphicsUtils.dip2px(getContext(), 0.0f);
        fundTrendChartConfig.region1RightPanning = StockGraphicsUtils.dip2px(getContext(), 56.0f);
        // The lower region copies the upper region's side paddings so the two share horizontal
        // edges.
        fundTrendChartConfig.region2LeftPanning = fundTrendChartConfig.region1LeftPanning;
        fundTrendChartConfig.region2RightPanning = fundTrendChartConfig.region1RightPanning;
        fundTrendChartConfig.region2BottomPanning = StockGraphicsUtils.dip2px(getContext(), 13.0f);
        fundTrendChartConfig.region1BottomPanning = 0;
        // The upper chart region gets 36/75 of the screen height, multiplied before the integer
        // division. For example, a height of 1080 gives 38880 / 75 = 518.
        fundTrendChartConfig.region1OuterHeight = (MobileUtil.getScreenHeight(getContext()) * 36) / 75;
        fundTrendChartConfig.textsizeLeft = StockGraphicsUtils.dip2px(getContext(), 12.0f);
        fundTrendChartConfig.textsizeBottom = StockGraphicsUtils.dip2px(getContext(), 12.0f);
        fundTrendChartConfig.leftColumnLeftPadding = StockGraphicsUtils.dip2px(getContext(), 0.0f);
        fundTrendChartConfig.leftColumnRightPadding = StockGraphicsUtils.dip2px(getContext(), 0.0f);
        fundTrendChartConfig.leftColumnTopPadding = StockGraphicsUtils.dip2px(getContext(), 0.0f);
        fundTrendChartConfig.leftColumnBottomPadding = 0;
        fundTrendChartConfig.gridLeftTextLeftPadding = StockGraphicsUtils.dip2px(getContext(), 5.0f);
        fundTrendChartConfig.gridLeftTextTopPadding = StockGraphicsUtils.dip2px(getContext(), 5.0f);
        fundTrendChartConfig.gridLeftTextBottomPadding = StockGraphicsUtils.dip2px(getContext(), 5.0f);
        fundTrendChartConfig.gridRightTextTopPadding = StockGraphicsUtils.dip2px(getContext(), 5.0f);
        fundTrendChartConfig.gridRightTextLeftPadding = StockGraphicsUtils.dip2px(getContext(), 2.0f);
        fundTrendChartConfig.gridRightTextBottomPadding = StockGraphicsUtils.dip2px(getContext(), 5.0f);
        fundTrendChartConfig.region1BottomTextTopPadding = StockGraphicsUtils.dip2px(getContext(), 4.0f);
        fundTrendChartConfig.drawVerticalGridInTopPadding = true;
        fundTrendChartConfig.showLatestPriceLine = true;
        fundTrendChartConfig.showLastCloseLine = true;
        // The config is applied before init() below, so init() sees the final sizes and colors.
        timeSharingHorizontalView.setChartConfig(fundTrendChartConfig);
        this.tipView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.tipView.setHorizontal(true);
        this.tipView.setTipDisplayListener(this);
        // The tip view displays crosshair values and reports its display back to this cell through
        // setTipDisplayListener.
        this.horizontalView.setTipListener(this.tipView);
        this.horizontalView.init();
        // The memory cache is filled by the handler on each response. A hit here makes the disk
        // read below unnecessary.
        this.trendResponse = TimeSharingCacheManager.getInstance().get(this.cacheKey);
        if (this.trendResponse != null) {
            Logger.info("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "time-sharing: get data in memory cache");
        }
        if (this.trendResponse == null) {
            // Falls back to the disk cache on the IO executor when nothing is cached in memory.
            ThreadHelper.acquireExecutor("IO").execute(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    try {
                        Logger.debug("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "load local data-start");
                        StockTrendResponse stockTrendResponse = StockDiskCacheManager.INSTANCE.get(AFWStockDetailTimeSharingHorizontalView.this.cacheKey, StockTrendResponse.class);
                        if (stockTrendResponse != null) {
                            Logger.debug("AFWStockDetailTimeSharingHorizontalView", "[stock_detail_trend_minute_l]", "load local data-get");
                            Message obtain = Message.obtain();
                            obtain.obj = stockTrendResponse;
                            obtain.what = 10001;
                            AFWStockDetailTimeSharingHorizontalView.this.handler.sendMessage(obtain);
                        }
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            Logger.error("load local data->error", "[stock_detail_trend_minute_l]", e.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * The lifecycle hook exists, but this cell does nothing in it.
     */
    @Override
    public void finish() {
    }

    /**
     * The cell always exposes a single child item of type 0.
     */
    @Override
    public int getChildCellTypeCount() {
        return 1;
    }

    @Override
    public int getChildCellType(int i) {
        return 0;
    }

    @Override
    public int getChildCellItemCount() {
        return 1;
    }
}
