/*
 * Shows an intraday time-sharing chart for one security, plus a row of label/value pairs, inside a
 * lazily built child cell. initLazy reads the request parameters, builds the views and looks for
 * chart data. It checks the in-memory cache first, then the disk cache on an IO thread, then the
 * network RPC, which runs when the cell is selected, on every loop tick and on a retry tap. Every
 * chart result is posted to mHandler on the main looper, which stores it in mTrendResult,
 * refreshes the memory cache and redraws. Quotation and snapshot subscriptions fill
 * mPortfolioDrawerModel and rebuild the detail rows. Selection starts polling and the
 * subscription, unselect or pause stops both, and destroy writes mTrendResult to disk.
 */
package com.belrovia.wealth.stock.portfolio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.wealthbffweb.stock.stockTrends.StockTrendResponse;
import com.belrovia.wealth.financechart.FundTrendChartConfig;
import com.belrovia.wealth.financechart.QuotationTypeUtil;
import com.belrovia.wealth.financechart.StockGraphicsUtils;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;
import com.belrovia.wealth.financechart.rpc.ChartRPCSubscriber;
import com.belrovia.wealth.financechart.rpc.TimesharingRPC;
import com.belrovia.wealth.financechart.view.timesharing.TimeSharingAnimationListener;
import com.belrovia.wealth.financechart.view.timesharing.TimeSharingVerticalView;
import com.belrovia.wealth.qengine.api.QEngineServer;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;
import com.belrovia.wealth.qengine.logic.model.QEngineBaseModel;
import com.belrovia.wealth.qengine.logic.model.QEngineFormatModel;
import com.belrovia.wealth.qengine.logic.model.QEngineQuotationModel;
import com.belrovia.wealth.qengine.logic.model.QEngineSecuIndicatorModel;
import com.belrovia.wealth.stock.portfolio.data.bean.SDPortfolioDrawerModel;
import com.belrovia.wealth.stock.portfolio.data.bean.SDStockQZoneBizModel;
import com.belrovia.wealth.stock.portfolio.data.bean.StockDetailsDataBase;
import com.belrovia.wealth.stock.portfolio.util.NoMultiClickListener;
import com.belrovia.wealth.stock.portfolio.util.log.Logger;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.manager.StockDiskCacheManager;
import com.belrovia.wealth.stockcommon.manager.TimeSharingCacheManager;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.stockcommon.utils.ThreadHelper;
import com.belrovia.wealth.transformer.cellinterface.base.BaseLazyChildCell;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEventManager;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;
import com.belrovia.wealth.uiwidget.common.ui.view.AutoScaleTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the chart's animation listener, the quote engine's data callback and the loading view's
 * retry listener, so all three kinds of callback land in this one object.
 */
class PortfolioDrawerTimeSharingView extends BaseLazyChildCell implements TimeSharingAnimationListener, QEngineDataCallback<QEngineBaseModel>, AFModuleLoadingView.OnLoadingIndicatorClickListener {

    private static final String TAG = "PortfolioDrawerTimeSharingView";
    //点击跳板详情
    private static final String KEY_STOCK_DETAIL_SCHEMA_URL = "TrendDetailActionURL";
    /**
     * Ordered row keys split from the "indexShowList" parameter; stays null when that parameter or
     * "indexShowValue" is missing, and then no rows are built.
     */
    private String[] mSortList;
    /**
     * Maps a row key to its display name, parsed from the "indexShowValue" JSON; it is set to an
     * empty map before parsing, so if the parse throws after the split, mSortList is set while
     * this stays empty and rows get null names.
     */
    private Map<String, String> mSortMap;
    // message
    private static final int MSG_WHAT_SHOW_LOCAL_DATA = 10001;
    private static final int MSG_WHAT_SHOW_NETWORK_DATA = 10005;
    private static final int MSG_WHAT_SHOW_ERROR = 10010;
    /**
     * Holds the rows rebuilt by updateDetailInfo; tapping it opens the detail page, as tapping the
     * chart does.
     */
    private LinearLayout mDetailInfoContainer;
    //主视图
    private View mContentRootView;
    //分时图
    private TimeSharingVerticalView mTimeSharingVerticalView;
    //加载动画
    private AFModuleLoadingView mAfModuleLoadingView;
    //闭市view
    private View mMarketCloseView;
    private View mMarketCloseContainer;
    private ImageView mMarketCloseImg;
    private TextView mMarketCloseTv;
    private Context mContext;

    /**
     * Created fresh in initLazy; its code, type and market feed the cache key, the RPC, the
     * subscription and the tracking calls, so most methods assume initLazy has already run.
     */
    private StockDetailsDataBase mStockDetailsDataBase;
    /**
     * Latest chart response, or null if none has arrived yet; a network result always replaces it,
     * a disk result only fills it when it is still null.
     */
    private StockTrendResponse mTrendResult;
    /**
     * Collects the latest quotation model, the latest snapshot model and the row list derived from
     * the two.
     */
    private SDPortfolioDrawerModel mPortfolioDrawerModel;

    /**
     * One-element list holding the stock code; its toString joined to TAG forms the registration
     * key, so registerSymbol and unRegisterSymbol build the same key.
     */
    private List<String> mSymbolList;
    private String mSchemaUrl;
    private String BIZ_TAG = "[stock_portfolio_index_chart]";
    /**
     * Base of the key shared by the memory and disk caches; initLazy appends the stock code, so
     * for the default index it becomes "STOCK_TIME_SHARING1A0001.SH".
     */
    private String CACHE_KEY = "STOCK_TIME_SHARING";
    /**
     * Bound to the main looper, so chart drawing and the handler's writes to mTrendResult happen
     * on the UI thread even though the disk read and the RPC callbacks post from elsewhere.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_SHOW_LOCAL_DATA) {
                Logger.debug(TAG, BIZ_TAG, "MSG_WHAT_SHOW_LOCAL_DATA");
                if (msg.obj == null) {
                    Logger.error(TAG, BIZ_TAG, "MSG_WHAT_SHOW_LOCAL_DATA-> local data is null, return");
                } else {
                    // The network result already won, so an older disk copy is dropped instead of
                    // replacing fresher data.
                    if (mTrendResult != null) {
                        Logger.warn(TAG, BIZ_TAG, "MSG_WHAT_SHOW_LOCAL_DATA->has network data, un-use local data, return");
                    } else {
                        mTrendResult = (StockTrendResponse) msg.obj;
                        updateData(mTrendResult);
                        Logger.debug(TAG, BIZ_TAG, "MSG_WHAT_SHOW_LOCAL_DATA->finish");
                    }
                }
            } else if (msg.what == MSG_WHAT_SHOW_NETWORK_DATA) {
                Logger.debug(TAG, BIZ_TAG, "MSG_WHAT_SHOW_NETWORK_DATA");
                if (msg.obj == null) {
                    Logger.error(TAG, BIZ_TAG, "MSG_WHAT_SHOW_NETWORK_DATA->network data is null, return");
                } else {
                    mTrendResult = (StockTrendResponse) msg.obj;
                    // Storing it in the memory cache lets a later initContentValue with the same
                    // key find it without touching the disk.
                    TimeSharingCacheManager.getInstance().put(CACHE_KEY, mTrendResult);
                    updateData(mTrendResult);
                    Logger.debug(TAG, BIZ_TAG, "MSG_WHAT_SHOW_NETWORK_DATA->finish");
                }
            } else if (msg.what == MSG_WHAT_SHOW_ERROR) {
                if (mAfModuleLoadingView == null) {
                    Logger.debug(TAG, BIZ_TAG, "MSG_WHAT_SHOW_ERROR->AfModuleLoadingView is null");
                } else {
                    if (mMarketCloseView == null) {
                        Logger.debug(TAG, BIZ_TAG, "MSG_WHAT_SHOW_ERROR->mMarketCloseView is null");
                    } else {
                        // A shown market-closed view takes priority, so the error state is not
                        // drawn over it.
                        if (mMarketCloseView.isShown()) {
                            Logger.debug(TAG, BIZ_TAG, "MSG_WHAT_SHOW_ERROR->mMarketCloseView is show, ignore error event, return");
                            return;
                        }
                        Logger.debug(TAG, BIZ_TAG, "MSG_WHAT_SHOW_ERROR->AFModuleLoadingView.ERROR");
                        // State 1 is the one the log calls ERROR, which gives the retry tap that
                        // reaches onIndicatorClick.
                        mAfModuleLoadingView.showState(1);
                        Logger.debug(TAG, BIZ_TAG, "MSG_WHAT_SHOW_ERROR->finish");
                    }
                }
            } else {
                Logger.debug(TAG, BIZ_TAG, "MSG_WHAT->default");
            }
        }
    };

    /**
     * Only keeps the context; the views are built later, by initLazy or onDisplay.
     */
    public PortfolioDrawerTimeSharingView(Context mContext) {
        this.mContext = mContext;
    }

    //根据请求参数初始化股票信息和视图
    @Override
    protected void initLazy() {
        Logger.debug(TAG, BIZ_TAG, "kline-load-initLazy");
        super.initLazy();
        mStockDetailsDataBase = new StockDetailsDataBase();
        // Without request parameters the cell falls back to a fixed index with its own detail
        // link.
        if (mRequestPara == null) {
            //放默认参数
            mStockDetailsDataBase.stockCode = "1A0001.SH";
            mStockDetailsDataBase.stockType = "MRI";
            mStockDetailsDataBase.stockMarket = "SH";
            mSchemaUrl = "alipays://platformapi/startapp?appId=20000134&actionType=stockdetail&stockId=1796&stockType=MRI&market=SH&symbol=1A0001&name=%E4%B8%8A%E8%AF%81%E6%8C%87%E6%95%B0";
        } else {
            // Parameter keys are read exactly as written, with mixed case; a missing key leaves
            // that field null.
            mStockDetailsDataBase.stockCode = mRequestPara.get("stockCode");
            mStockDetailsDataBase.stockType = mRequestPara.get("StockType");
            mStockDetailsDataBase.stockMarket = mRequestPara.get("MarketType");
            mSchemaUrl = mRequestPara.get(KEY_STOCK_DETAIL_SCHEMA_URL);
        }
        Logger.debug(TAG, BIZ_TAG, "onCreate");
        mTag = TAG;
        Logger.debug(TAG, BIZ_TAG, "onCreate->stock code: " + mStockDetailsDataBase.stockCode);
        // Must happen before initContentView, because initContentValue reads the memory cache with
        // this key.
        CACHE_KEY = CACHE_KEY + mStockDetailsDataBase.stockCode;
        initContentView();
        TransformerCellEventManager.getInstance().registerClientId(mClientResourceId, mCellId);
        // Parses the row configuration; each later rebuild of the rows depends on mSortList and
        // mSortMap set here.
        initShowListAndValue();
        mSymbolList = new ArrayList<String>();
        mSymbolList.add(mStockDetailsDataBase.stockCode);
        // An existing model is kept, so quotation and snapshot data already collected are not
        // lost.
        if (mPortfolioDrawerModel == null) {
            mPortfolioDrawerModel = new SDPortfolioDrawerModel();
        }

    }

    //设置图形配置
    private FundTrendChartConfig getConfig() {
        // Called from initContentValue to build the full chart style; the gap between the two
        // regions depends on mStockDetailsDataBase, read near the end.
        FundTrendChartConfig config = new FundTrendChartConfig();
        //是否强制画首尾两条垂直网格线
        config.forceDrawLastVerticalGridline = true;
        config.forceDrawFirstVerticalGridLine = true;
        // 第一格水平网格线的颜色
        config.colorRegion1GridHorizontal = ContextCompat.getColor(mContext, R.color.stock_plate_market_trend_grid_color);
        // 第二格水平网格线的颜色
        config.colorRegion2GridHorizontal = ContextCompat.getColor(mContext, R.color.stock_plate_market_trend_grid_color);
        // 第一格中画的竖线
        config.colorRegion1GridVertical = ContextCompat.getColor(mContext, R.color.stock_plate_market_trend_grid_color);
        //第二格中画的竖线
        config.colorRegion2GridVertical = ContextCompat.getColor(mContext, R.color.stock_plate_market_trend_grid_color);
        // 滑动时，横竖两条线颜色
        config.colorCrossLine = ContextCompat.getColor(getContext(), R.color.chart_cross_line_color);
        // 滑动时底部弹出小方块的背景
        config.colorFloatBoxFill = ContextCompat.getColor(getContext(), R.color.chart_scroll_text_box_color);
        // 滑动时底部弹出小方块中字的颜色
        config.colorFloatBoxText = ContextCompat.getColor(getContext(), R.color.stock_portfolio_edit_btn_color);
        //第一格中主线的颜色。
        config.colorRegionLine1 = ContextCompat.getColor(mContext, R.color.chart_markettrend_line_color);
        //第一格中主线的阴影颜色
        config.colorRegionLine1Shadow = ContextCompat.getColor(mContext, R.color.chart_markettrend_line_fitter);
        //十字线阴影的颜色与十字线相同
        config.colorCrossShandow = config.colorCrossLine;
        //均线颜色。
        config.colorDashAvgLine = ContextCompat.getColor(mContext, R.color.recommend_uncheck);
        //主线阴影的透明度。
        config.alphaRegionLine1Shadow = 25;
        //是否为夜晚模式。
        config.isNight = false;
        //设定横坐标轴应该画多少个点。
        config.fixTotalPoint = 242;
        // 横坐标轴的总格数。
        config.column = 5;
        //左侧文字显示在格内。
        config.isLeftTextInner = true;
        //第一个区域的横格数。
        config.region1Row = 4;
        // 第二个区域的格子数，也就是柱状图的那个区域。
        config.region2Row = 1;
        //设置各区域的边距
        showAllRegion(config);
        //左侧文字列的宽度。
        config.leftColumnWidth = StockGraphicsUtils.dip2px(mContext, 0.0f);
        //左侧文字列的左内边距。
        config.leftColumnLeftPadding = StockGraphicsUtils.dip2px(getContext(), 0.0F);
        //左侧文字列的右内边距。
        config.leftColumnRightPadding = StockGraphicsUtils.dip2px(getContext(), 0.0F);
        //左侧文字列的上内边距。
        config.leftColumnTopPadding = StockGraphicsUtils.dip2px(getContext(), 0.0F);
        //左侧文字列的下内边距。
        config.leftColumnBottomPadding = 0;
        // 左侧文字的字号。
        config.textsizeLeft = StockGraphicsUtils.dip2px(getContext(), 9.0F);
        //底部文字的字号。
        config.textsizeBottom = StockGraphicsUtils.dip2px(getContext(), 9.0F);
        config.region1OuterHeight = StockGraphicsUtils.dip2px(getContext(), 120.0F);
        //是否在顶部空白区域画竖线。
        config.drawVerticalGridInTopPadding = true;
        //左侧文字的内边距，将文字向格内移动。
        config.gridLeftTextLeftPadding = StockGraphicsUtils.dip2px(getContext(), 5.0F);
        config.gridLeftTextTopPadding = StockGraphicsUtils.dip2px(getContext(), 9.0F);
        config.gridLeftTextBottomPadding = StockGraphicsUtils.dip2px(getContext(), 9.0F);
        //右侧文字就是复制左侧来设定了。
        config.gridRightTextRightPadding = config.gridLeftTextLeftPadding;
        config.gridRightTextTopPadding = config.gridLeftTextTopPadding;
        config.gridRightTextBottomPadding = config.gridLeftTextBottomPadding;
        //显示昨收线。
        config.showLastCloseLine = true;

        //判断是不是沪深个股分时
        if (mStockDetailsDataBase == null) {
            Logger.error(TAG, BIZ_TAG, "database is null, 使用指数图形参数初始化");
            //第一格和第二格之间的空格。
            config.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 15.0F);
            config.showGapText = true;

        } else if (QuotationTypeUtil.isHS(mStockDetailsDataBase.stockMarket) && !QuotationTypeUtil.isIndex(mStockDetailsDataBase.stockType)) {
            Logger.debug(TAG, BIZ_TAG, "使用沪深图形参数初始化");
            config.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 5.0F);
        } else {
            Logger.debug(TAG, BIZ_TAG, "使用指数图形参数初始化");
            config.regionGapPadding = StockGraphicsUtils.dip2px(getContext(), 15.0F);
            config.showGapText = true;
        }

        return config;
    }


    //设置各区域的边距
    private void showAllRegion(FundTrendChartConfig config) {
        config.region1LeftPanning = StockGraphicsUtils.dip2px(getContext(), 0.0F);
        config.region1TopPanning = StockGraphicsUtils.dip2px(getContext(), 0.0F);
        config.region1RightPanning = StockGraphicsUtils.dip2px(getContext(), 0.0F);
        config.region2LeftPanning = config.region1LeftPanning;
        config.region2RightPanning = config.region1RightPanning;
        config.region2BottomPanning = StockGraphicsUtils.dip2px(getContext(), 13.0F);
        config.region1BottomPanning = 0;
    }

    /**
     * Needs every view found in initContentView, which calls it after the lookups; calling it
     * earlier would hit null fields.
     */
    private void initContentColor() {
        Logger.debug(TAG, BIZ_TAG, "initContentColor");
        mContentRootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.stock_portfolio_background));
        mMarketCloseView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.stock_portfolio_background));
        mMarketCloseContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.stock_portfolio_background));
        mMarketCloseImg.setImageResource(R.drawable.stock_plate_cell_market_close_icon);
        mMarketCloseTv.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_portfolio_edit_header_text));
        mTimeSharingVerticalView.setTextColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
        mTimeSharingVerticalView.setDefaultValueColor(ContextCompat.getColor(getContext(), R.color.chart_scroll_text_color));
        mAfModuleLoadingView.toggleToDay();
    }

    /**
     * 初始化视图
     */
    private void initContentView() {
        Logger.debug(TAG, BIZ_TAG, "initContentView");
        // Inflated with no parent; onDisplay hands this root to the host, which attaches it.
        mContentRootView = mLayoutInflater.inflate(R.layout.portfolio_drawer_cell_timesharing, null);
        //主view
        mTimeSharingVerticalView = (TimeSharingVerticalView) mContentRootView.findViewById(R.id.stockplate_cell_timesharing_view);
        //loading view
        mAfModuleLoadingView = (AFModuleLoadingView) mContentRootView.findViewById(R.id.stockplate_cell_timesharing_loading_view);
        //重新刷新的点击事件
        mAfModuleLoadingView.setOnLoadingIndicatorClickListener(this);
        //闭市Layout
        mMarketCloseView = mContentRootView.findViewById(R.id.stockplate_cell_timesharing_no_data_view);
        mMarketCloseContainer = mContentRootView.findViewById(R.id.stockplate_cell_timesharing_no_data_container);
        mMarketCloseImg = (ImageView) mContentRootView.findViewById(R.id.stockplate_cell_timesharing_market_close_icon);
        mMarketCloseTv = (TextView) mContentRootView.findViewById(R.id.stockplate_cell_timesharing_market_close_text);
        mTimeSharingVerticalView.setTimeSharingAnimationListener(this);
        mDetailInfoContainer = (LinearLayout) mContentRootView.findViewById(R.id.detail_info_container);
        mDetailInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDetail();
            }
        });
        // Colors come first, then initContentValue sets the config, initializes the chart and
        // looks up cached data.
        initContentColor();
        initContentValue();
    }

    /**
     * Records the click with ob_id built as code and market, e.g. "1A0001.SH" + "." + "SH", then
     * opens mSchemaUrl, which is null if the request lacked the link key.
     */
    private void gotoDetail() {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("ob_type", "index");
        properties.put("ob_id", mStockDetailsDataBase.stockCode + "." + mStockDetailsDataBase.stockMarket);
        SpmTracker.click(this, "SJS64.b1896.c19521.d35393", Constants.MONITOR_BIZ_CODE, properties);
        SchemeUtils.process(mSchemaUrl, TAG);

    }

    private void initContentValue() {
        Logger.debug(TAG, BIZ_TAG, "initContentValue");
        //先把内容设置为LOADING
        Logger.debug(TAG, BIZ_TAG, "initContentValue->AFModuleLoadingView.LOADING");
        // State 0 is the one the log calls LOADING; it stays until updateData switches to state 2
        // or an error switches to state 1.
        mAfModuleLoadingView.showState(0);
        // The config must be set before init so the chart is laid out with it.
        mTimeSharingVerticalView.setChartConfig(getConfig());
        mTimeSharingVerticalView.setOnTouchListener(null);
        mTimeSharingVerticalView.init();
        mTimeSharingVerticalView.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                gotoDetail();
            }
        });

        // On a memory-cache hit the data is only stored here; it is drawn later, when onResume or
        // isSelect calls updateData.
        mTrendResult = TimeSharingCacheManager.getInstance().get(CACHE_KEY);
        if (mTrendResult == null) {
            Logger.debug(TAG, BIZ_TAG, "initContentValue->no data in memory cache, load local data");
            loadLocalData();
        } else {
            Logger.debug(TAG, BIZ_TAG, "initContentValue->get data in memory cache");
        }

    }

    //从磁盘中读取数据
    private void loadLocalData() {
        Logger.info(TAG, BIZ_TAG, "loadLocalData");
        // The disk read runs on the IO executor and posts only a non-null result, so a miss or an
        // error leaves the loading state until the network answers.
        ThreadHelper.getExecutor("IO").execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.info(TAG, BIZ_TAG, "loadLocalData-start");
                    StockTrendResponse obj = StockDiskCacheManager.INSTANCE.getCache(CACHE_KEY, StockTrendResponse.class, false);
                    if (obj != null) {
                        Logger.info(TAG, BIZ_TAG, "loadLocalData-get");
                        Message message = Message.obtain();
                        message.obj = obj;
                        message.what = MSG_WHAT_SHOW_LOCAL_DATA;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Exceptions with a null message are swallowed without a log.
                    if (e.getMessage() != null) {
                        Logger.error("loadLocalData->error", BIZ_TAG, e.getMessage());
                    }
                }

            }
        });
    }

    /**
     * 从网络上下载数据
     */
    private void loadData() {
        // Each call makes a new RPC; callers are selection, loopTask and the retry tap.
        Logger.debug(TAG, BIZ_TAG, "load data");
        new TimesharingRPC().requestTimesharingData(mStockDetailsDataBase.stockCode, mStockDetailsDataBase.stockType, new ChartRPCSubscriber<StockTrendResponse>() {

            @Override
            public void onException(Exception exception) {
                // Every outcome reports dataReceived, so the refresh manager learns this cell has
                // finished even on failure.
                mTransformerRefreshManager.dataReceived(mCellId);
                Logger.debug(TAG, BIZ_TAG, "onException");
                Message message = Message.obtain();
                message.what = MSG_WHAT_SHOW_ERROR;
                // The error state is shown only when there is no usable chart data, i.e.
                // mTrendResult or its trendItems is null; otherwise the cached chart stays on
                // screen.
                if (mTrendResult != null && mTrendResult.trendItems != null) {
                    Logger.debug(TAG, BIZ_TAG, "onException->has cache, return");
                } else {
                    mHandler.sendMessage(message);
                    Logger.debug(TAG, BIZ_TAG, "onException->no cache, show error");
                }
            }

            @Override
            public void onFail(StockTrendResponse stockTrendResponse) {
                Logger.debug(TAG, BIZ_TAG, "onFail");
                mTransformerRefreshManager.dataReceived(mCellId);
                if (mTrendResult != null && mTrendResult.trendItems != null) {
                    Logger.debug(TAG, BIZ_TAG, "onFail->has cache, return");
                } else {
                    Logger.debug(TAG, BIZ_TAG, "onFail->no cache, show error");
                    Message message = Message.obtain();
                    message.what = MSG_WHAT_SHOW_ERROR;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onSuccess(StockTrendResponse obj) {
                Logger.debug(TAG, BIZ_TAG, "onSuccess");
                Message message = Message.obtain();
                message.what = MSG_WHAT_SHOW_NETWORK_DATA;
                // A null response is still posted; the handler logs it and drops it.
                message.obj = obj;
                mHandler.sendMessage(message);
                mTransformerRefreshManager.dataReceived(mCellId);

            }
        });

    }

    private void initShowListAndValue() {
        mSortMap = new HashMap<String, String>();
        // 未传请求参数时没有可展示的配置
        if (mRequestPara == null) {
            return;
        }
        final String showList = mRequestPara.get("indexShowList");
        final String showValue = mRequestPara.get("indexShowValue");
        if (showList != null && showValue != null) {
            try {
                // For example, "open,high,low" becomes the keys open, high and low, in that row
                // order.
                mSortList = showList.split(",");
                mSortMap = JSON.parseObject(showValue, Map.class);
            } catch (Exception e) {
                Logger.error(TAG, BIZ_TAG, "initShowListAndValue error = " + e.getMessage());
            }
        }
    }

    /**
     * 根据快照指标和行情数据生成更多信息列表
     */
    private void initQZoneModelMoreInfoModels2(QEngineSecuIndicatorModel indicatorModel) {
        List<SDStockQZoneBizModel> qZoneModels = new ArrayList<SDStockQZoneBizModel>();
        if (mSortList != null && mSortMap != null) {
            for (int i = 0; i < mSortList.length; ++i) {
                String sortKey = mSortList[i];
                SDStockQZoneBizModel qZoneBizModel = new SDStockQZoneBizModel();
                qZoneBizModel.mKey = sortKey;
                qZoneBizModel.mName = mSortMap.get(sortKey);
                if (indicatorModel != null && indicatorModel.mStrKeyValueMap != null) {
                    QEngineFormatModel qEngineFormatModel = indicatorModel.mStrKeyValueMap.get(sortKey);
                    if (qEngineFormatModel != null) {
                        qZoneBizModel.mValue = qEngineFormatModel.mFormatValue;
                    }
                }

                // 通过快照获取不到的话，通过行情数据获取
                if (TextUtils.isEmpty(qZoneBizModel.mValue)) {
                    qZoneBizModel.mValue = getValueFromQuotationModel(sortKey);
                }
                qZoneModels.add(qZoneBizModel);
            }
        }
        mPortfolioDrawerModel.mMoreInfoModels = qZoneModels;
    }

    /**
     * 从行情中通过Key获取value值
     *
     * @param key 配置中传过来的key
     */
    private String getValueFromQuotationModel(String key) {
        // "--" is returned when no quotation has arrived or the key is not one of the six handled
        // below; a handled key whose formatted field is null returns null.
        String value = "--";
        if (mPortfolioDrawerModel.qEngineQuotationModel != null) {
            if ("open".equals(key)) {
                value = mPortfolioDrawerModel.qEngineQuotationModel.formatOpen;
            } else if ("lastClose".equals(key)) {
                value = mPortfolioDrawerModel.qEngineQuotationModel.formatLastClose;
            } else if ("amount".equals(key)) {
                value = mPortfolioDrawerModel.qEngineQuotationModel.formatAmount;
            } else if ("high".equals(key)) {
                value = mPortfolioDrawerModel.qEngineQuotationModel.formatHigh;
            } else if ("low".equals(key)) {
                value = mPortfolioDrawerModel.qEngineQuotationModel.formatLow;
            } else if ("volume".equals(key)) {
                value = mPortfolioDrawerModel.qEngineQuotationModel.formatVolume;
            }
        }
        return value;
    }


    /**
     * The chart's animation start and finish need no handling in this cell.
     */
    @Override
    public void start(ChartBaseDataModel data) {

    }

    @Override
    public void finish() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public View onDisplay(View parentView, int position) {
        super.onDisplay(parentView, position);
        // Builds the views if initLazy has not done so yet; later calls return the same root.
        if (mContentRootView == null) {
            initContentView();
        }
        return mContentRootView;
    }


    @Override
    public void onCreate(Context workspaceContext, CellBasicInfo basicInfo, Map<String, String> requestPara) {
        super.onCreate(workspaceContext, basicInfo, requestPara);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws whatever data is held; updateData ignores null, so resuming before any data
        // arrives changes nothing.
        updateData(mTrendResult);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling and the subscription stop here, and only isSelect(true) restarts them, not
        // onResume.
        stopLoopTask();
        unRegisterSymbol();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Writes mTrendResult to disk asynchronously under CACHE_KEY, which a later loadLocalData
        // reads.
        saveData();
    }

    @Override
    public int getChildCellItemCount() {
        // The cell always contributes exactly one child item.
        return 1;
    }

    @Override
    public void isSelect(boolean isSelect) {
        super.isSelect(isSelect);
        // On selection: record exposure, subscribe to quotes, broadcast the stock code, draw any
        // cached chart at once, fetch fresh data, then start the periodic loopTask. On unselect,
        // polling and the subscription stop.
        if (isSelect) {
            spmExpose();
            registerSymbol();
            EventBusManager.getInstance().post(mStockDetailsDataBase.stockCode, "PORTFOLIO_INDEX_CODE_EVENT");
            updateData(mTrendResult);
            loadData();
            startLoopTaskDelay(5, 5);
        } else {
            stopLoopTask();
            unRegisterSymbol();
        }
    }

    @Override
    public void loopTask() {
        // Each tick refetches the chart over the network; results pass through mHandler like any
        // other fetch.
        Logger.debug(TAG, BIZ_TAG, "loopTask");
        loadData();
    }

    // 储存数据到磁盘
    private void saveData() {
        Logger.info(TAG, BIZ_TAG, "saveData");
        ThreadHelper.getExecutor("IO").execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Saves whatever mTrendResult holds when the task runs, not when saveData was
                    // called.
                    StockDiskCacheManager.INSTANCE.saveCache(CACHE_KEY, mTrendResult, false);
                    Logger.info(TAG, BIZ_TAG, "saveData finish");
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Logger.error("saveData->error", BIZ_TAG, e.getMessage());
                    }
                }

            }
        });
    }

    /**
     * Accepts any object, but only a StockTrendResponse is drawn; null and other types do nothing.
     * An update that arrives while the user is scrolling is skipped and not retried, so the chart
     * waits for the next poll, onResume or selection.
     */
    private void updateData(Object data) {
        Logger.debug(TAG, BIZ_TAG, "updateData");
        if (mTimeSharingVerticalView == null) {
            return;
        }
        if (data instanceof StockTrendResponse) {
            if (isScrolling()) {
                Logger.debug(TAG, BIZ_TAG, "updateData->isScrolling, return");
                return;
            }
            StockTrendResponse trendResult = (StockTrendResponse) data;
            //把加载状态设为完成
            if (mAfModuleLoadingView != null) {
                Logger.debug(TAG, BIZ_TAG, "updateData->AFModuleLoadingView.SHOW");
                // State 2 is the one the log calls SHOW, which replaces the loading or error
                // indicator with the chart.
                mAfModuleLoadingView.showState(2);
            }
            mTimeSharingVerticalView.updateData(trendResult, mStockDetailsDataBase.stockMarket, mStockDetailsDataBase.stockType, 6, mStockDetailsDataBase.stockState, StockCompat.isAlipay());
        }
    }

    @SuppressWarnings("unchecked")
    private void updateDetailInfo(List<SDStockQZoneBizModel> data) {
        mDetailInfoContainer.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.portfolio_drawer_horizontal_pair, null);
            TextView lable = (TextView) view.findViewById(R.id.horizontal_pair_lable);
            AutoScaleTextView value = (AutoScaleTextView) view.findViewById(R.id.horizontal_pair_value);
            lable.setText(data.get(i).mName);
            value.setResizeText(data.get(i).mValue);
            mDetailInfoContainer.addView(view);
        }
    }

    @Override
    public void onIndicatorClick() {
        loadData();
    }

    // --------------------------------数据层--------------------------------
    // 注册行情数据
    private void registerSymbol() {
        Logger.debug(TAG, BIZ_TAG, "registerSymbol");
        if (mSymbolList != null) {
            // The key is TAG plus the list text, e.g. "PortfolioDrawerTimeSharingView[1A0001.SH]",
            // and unRegisterSymbol must use the same string.
            QEngineSingleStrategy quotationStragety = new QEngineSingleStrategy();
            quotationStragety.setRefreshType(3);
            quotationStragety.setDataType(6);
            quotationStragety.setEnduringType(6);
            QEngineServer.getInstance().registerBatchData(mSymbolList, TAG + mSymbolList.toString(), quotationStragety, this);
        }
    }

    // 注销行情数据
    private void unRegisterSymbol() {
        Logger.debug(TAG, BIZ_TAG, "unRegisterSymbol");
        if (mSymbolList != null) {
            QEngineServer.getInstance().unRegisterBatchData(TAG + mSymbolList.toString(), 6);
        }
    }

    // 处理快照请求返回的数据
    @SuppressWarnings("unchecked")
    private void onSnapshotExtBatchDataSuccess(Map<String, QEngineBaseModel> allData) {
        // Ignored when there is no entry for this code or its key/value map is empty; otherwise
        // the snapshot is kept and the rows are rebuilt.
        QEngineBaseModel localData = allData.get(mStockDetailsDataBase.stockCode);
        if (localData != null) {
            QEngineSecuIndicatorModel qengineSecuIndicatorModel = (QEngineSecuIndicatorModel) localData;
            if (qengineSecuIndicatorModel == null || qengineSecuIndicatorModel.mStrKeyValueMap == null || qengineSecuIndicatorModel.mStrKeyValueMap.isEmpty()) {
                return;
            }
            mPortfolioDrawerModel.qEngineSecuIndicatorModel = qengineSecuIndicatorModel;
            initQZoneModelMoreInfoModels2(qengineSecuIndicatorModel);
            updateDetailInfo(mPortfolioDrawerModel.mMoreInfoModels);
        }
    }

    // 处理行情请求返回的数据
    @SuppressWarnings("unchecked")
    private void onQuotationBatchDataSuccess(Map<String, QEngineBaseModel> allData) {
        // Stores the quotation, then rebuilds the rows with the last snapshot, so either source
        // can arrive first and the rows combine both.
        QEngineBaseModel localData = allData.get(mStockDetailsDataBase.stockCode);
        if (localData != null) {
            QEngineQuotationModel model = (QEngineQuotationModel) localData;
            mPortfolioDrawerModel.qEngineQuotationModel = model;
            initQZoneModelMoreInfoModels2(mPortfolioDrawerModel.qEngineSecuIndicatorModel);
            updateDetailInfo(mPortfolioDrawerModel.mMoreInfoModels);
        }
    }

    @Override
    public void onSuccess(Map<String, QEngineBaseModel> allData, int dataType, int requestId) {
        Logger.info(TAG, BIZ_TAG, ".....onBatchDataSuccess...dataType=" + dataType);
        // Null or empty batches are ignored; type 4 goes to the quotation handler, type 2 to the
        // snapshot handler, and any other type is dropped.
        if (allData == null || allData.isEmpty()) {
            return;
        }
        switch (dataType) {
            case 4:
                // 行情
                onQuotationBatchDataSuccess(allData);
                break;
            case 2:
                // 快照
                onSnapshotExtBatchDataSuccess(allData);
                break;
            default:
                break;
        }
    }

    @Override
    public void onException(int dataType, Exception exception, int requestId) {
        // Failures are only logged, so the rows keep their last values.
        Logger.info(TAG, BIZ_TAG, ".....onBatchDataException...");
    }

    @Override
    public void onFail(int dataType, String errCode, String errMsg, int requestId) {
        Logger.info(TAG, BIZ_TAG, ".....onBatchDataFail...");
    }

    /**
     * Sends an exposure event with the same id and properties as the click in gotoDetail.
     */
    private void spmExpose() {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("ob_type", "index");
        properties.put("ob_id", mStockDetailsDataBase.stockCode + "." + mStockDetailsDataBase.stockMarket);
        SpmTracker.expose(this, "SJS64.b1896.c19521.d35393", Constants.MONITOR_BIZ_CODE, properties);
        Logger.debug(TAG, BIZ_TAG, "spmExpose->SJS64.b1896.c19521.d35393");
    }
}
