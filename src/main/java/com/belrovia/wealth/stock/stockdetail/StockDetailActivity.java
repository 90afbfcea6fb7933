/*
 * Shows the detail page for one stock passed in through the launching Intent. onCreate reads the
 * serialized stock data and finishes at once if it is missing; otherwise it wires the title bar,
 * portfolio bubble, bottom bar, a one-time intro guide and a pull-to-refresh expandable list. The
 * list content comes from TransformerEngine, keyed by tagIdentity: onCreate registers the render
 * model, cell factory and listeners, and every lifecycle callback forwards to the same identity.
 * Pull callbacks from PullListener toggle the root background unless a template is ready. The
 * bottom presenter's requests start in onStart and are cancelled in onStop, and onStart also
 * fetches a landscape template for stocks that are not suspended.
 */
package com.belrovia.wealth.stock.stockdetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobile.commonui.widget.APPullRefreshView.RefreshListener;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.wealthbffweb.stock.stockTrends.StockTrendResponse;
import com.belrovia.wealth.financechart.view.common.StrategySize;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.sharedpref.CommonSharedPreferences;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataCenter;
import com.belrovia.wealth.stock.portfolio.server.PortfolioServer;
import com.belrovia.wealth.stock.portfolio.util.StockPriceWarnUtil;
import com.belrovia.wealth.stock.stockdetail.framework.model.BottomModel;
import com.belrovia.wealth.stock.stockdetail.framework.presenter.BottomPresenterImpl;
import com.belrovia.wealth.stock.stockdetail.framework.presenter.api.IBottomPresenter;
import com.belrovia.wealth.stock.stockdetail.listener.BaseOnScrollListener;
import com.belrovia.wealth.stock.stockdetail.listener.BaseTransformerPageStateListener;
import com.belrovia.wealth.stock.stockdetail.listener.LoadTemplateCallback;
import com.belrovia.wealth.stock.stockdetail.listener.LoadTemplateCallbackXFR;
import com.belrovia.wealth.stock.stockdetail.listener.SafeHandler;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stockdetail.rpc.StockDetailRpcLazyLoader;
import com.belrovia.wealth.stock.stockdetail.tftemplate.SDCellEventHelper;
import com.belrovia.wealth.stock.stockdetail.tftemplate.StockDetailCellFactory;
import com.belrovia.wealth.stock.stockdetail.tftemplate.StockDetailTemplate;
import com.belrovia.wealth.stock.stockdetail.util.LazyLoader;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTypeUtil;
import com.belrovia.wealth.stock.stockdetail.util.StockGraphicsUtils;
import com.belrovia.wealth.stock.stockdetail.view.AFWDetailBottomBarView;
import com.belrovia.wealth.stock.stockdetail.view.CommonCenterTitleBar;
import com.belrovia.wealth.stock.stockdetail.view.SpmTrackerUtils;
import com.belrovia.wealth.stock.stockdetail.view.helperview.BubbleRelativeLayout;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.manager.SpaceCodeManager;
import com.belrovia.wealth.stockcommon.utils.CommonUtils;
import com.belrovia.wealth.stockcommon.utils.JumpHelper;
import com.belrovia.wealth.stockcommon.utils.StockCompat;
import com.belrovia.wealth.transformer.config.TransformerConfigInfo;
import com.belrovia.wealth.transformer.config.api.ITransformerConfigExposureHelper;
import com.belrovia.wealth.transformer.core.TransformerAdapter.TransformerAdapter;
import com.belrovia.wealth.transformer.core.TransformerAdapter.TransformerExpandableListAdapter;
import com.belrovia.wealth.transformer.core.TransformerEngine;
import com.belrovia.wealth.transformer.core.TransformerListView.StockDetailExpandableListView;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTemplateEngine;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTemplateRPC;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTemplateStorage;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;
import com.belrovia.wealth.uiwidget.PullRefreshInterface;
import com.belrovia.wealth.uiwidget.util.MobileUtil;
import com.belrovia.wealth.uiwidget.wealthui.PullListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class StockDetailActivity extends BaseActivity implements ActivityStatusBarSupport, PullListener {
    private static final String TAG = "StockDetailActivity";
    /**
     * Intent extra that must carry a serialized StockDetailsDataBase; when it is absent onCreate
     * finishes the activity and builds no UI.
     */
    public static final String KEY_STOCK_DETAIL_DATA = "stock_detail_data";

    private View mainLayout;
    private CommonCenterTitleBar titleBar;
    private APAdvertisementView adBannerView;

    private FrameLayout stickView;
    APPullRefreshView pullRefreshView;
    private AFWDetailBottomBarView bottomBarView;
    private SafeHandler safeHandler;
    StockDetailExpandableListView expandableListView;
    public APOverView overView;
    /**
     * Holds a color resource id, not a resolved color; each use passes it through
     * ContextCompat.getColor.
     */
    @ColorRes
    public int containerColor;
    /**
     * Result of StockDetailTemplate.configureIdentity in onCreate; while true,
     * updateBackgroundColor leaves the main layout untouched.
     */
    public boolean templateReady;
    /**
     * Last resource id applied by updateBackgroundColor, starting at 0, so repeated requests for
     * the same color are skipped.
     */
    @ColorRes
    private int currentBgColor;
    public StockDetailsDataBase stockData;
    public IBottomPresenter bottomPresenter;

    public boolean newTemplateReceived = false;
    /**
     * True when stockState equals "3"; it changes the intro guide offset, the optional flag and
     * whether onStart fetches the landscape template.
     */
    public boolean stockSuspended = false;

    private ConfigService configService;
    private StockDetailTemplate template;
    /**
     * Key that every TransformerEngine call uses to reach this page's template engine, adapter and
     * listeners.
     */
    public TransformerTagIdentity tagIdentity;
    /**
     * Overwritten from config in onStart: "OLD" selects the older template RPC, and any other
     * value, null included, selects the XFR path.
     */
    private String xfrRpcSwitch = "xfr";
    /**
     * Set only by a user pull in onRefresh and cleared by the page-state listener, so
     * refreshFinished runs only for pulls and not for other loads.
     */
    boolean refreshing;

    BubbleRelativeLayout goPortfolioBubble;
    /**
     * Each entry receives the list's onScroll calls with the first visible item position.
     */
    public ArrayList<SDActivityListener> scrollListeners = new ArrayList<>();

    TransformerAdapter adapter;
    private MicroApplicationContext appContext;
    public String marketType;
    /**
     * Set in onStart; onStop reports the elapsed milliseconds as the stay time.
     */
    private long startTime;

    private static final String SJS64_P2467 = "SJS64.P2467";

    /**
     * Expands groups 0 to count-1 for the current adapter; on the first exception it logs and
     * stops, leaving the rest collapsed. It runs after every setAdapter, and the group click
     * listener in onCreate then keeps groups from collapsing.
     */
    final void expandAllGroups() {
        int count = TransformerEngine.INSTANCE.getDisplayGroupCount(tagIdentity);
        for (int position = 0; position < count; position++) {
            try {
                if (expandableListView != null) {
                    expandableListView.expandGroup(position);
                }
            }catch (Exception e){
                Logger.error(TAG, "[stock]", e.toString());
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.stockdetail_activity_layout);

        Intent intent = getIntent();
        boolean isIntentValid = false;

        if (intent != null) {
            stockData = (StockDetailsDataBase) intent.getSerializableExtra(KEY_STOCK_DETAIL_DATA);

            if (stockData != null) {
                Logger.info(TAG, "[stock]", "stockCode: " + stockData.stockCode + ", stockId: " + stockData.stockId
                        + ", titleName: " + stockData.stockName + ", subType: " + stockData.subType + ", stockStatus: " + stockData.stockState);
                isIntentValid = true;
            }
        }

        // finish() does not end onCreate, so the UI block below is guarded by isIntentValid a
        // second time.
        if (!isIntentValid) {
            finish();
        } else {
            safeHandler = new SafeHandler(this);
            StockDetailRpcLazyLoader rpcLazyLoader = StockDetailRpcLazyLoader.getInstance();
            rpcLazyLoader.tabIndex = 1000;
            // The shared LazyLoader is initialized once, with the handler of the first page that
            // reaches here; later pages skip init.
            if (!LazyLoader.getInstance().initialized) {
                LazyLoader.getInstance().init(safeHandler);
            }
            // Compared as a string, so a null stockState counts as not suspended.
            stockSuspended = "3".equals(stockData.stockState);
        }

        // init UI
        if (isIntentValid) {
            mainLayout = findViewById(R.id.stockdetail_main_layout);

            adBannerView = (APAdvertisementView) findViewById(R.id.adbannerview);
            // Once the banner shows, the listener moves stickView below the title bar and banner.
            adBannerView.setOnShowNotify(new ShowNotifyListener(this));
            stickView = (FrameLayout) findViewById(R.id.stick_view);

            titleBar = (CommonCenterTitleBar) findViewById(R.id.stock_detail_navi_bar);
            titleBar.setTitle(getString(R.string.stock_detail_title));
            titleBar.setBackBtnListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    finish();
                }
            });
            titleBar.setRightBtnVisibilty(View.VISIBLE);
            titleBar.setRightBtnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The search button logs a click with the shared parameters before opening the
                    // search scheme.
                    Map<String, String> spmParams = SpmTrackerUtils.fillSharedSpmParams(StockDetailActivity.this.stockData, marketType);
                    SpmTracker.click(StockDetailActivity.this, "SJS64.b1908.c3890.d18416", Constants.MONITOR_BIZ_CODE, spmParams);

                    // actionSrc depends on stockType: "ES" and "MRI" each get their own value, and
                    // any other type, null included, keeps the default; the chosen value ends the
                    // actionSrc query parameter.
                    String actionSrc = "jubao_stock";
                    if("ES".equals(stockData.stockType)){
                        actionSrc = "jubao_stock_detail_es";
                    }else if("MRI".equals(stockData.stockType)){
                        actionSrc = "jubao_stock_detail_mri";
                    }
                    String scene = "alipays://platformapi/startapp?appId=20001003&target=jubao_scene_stock&homeType=global_home_birdnest&frontCode=stockSearchFrontPage&needHistory=true&historyCount=8&closeSuggest=false&needHeader=true&needMoreItem=true&startMultApp=YES&appClearTop=false&suggestActionSrc=jubao_suggest&source_type=jubao_scene_stock&actionSrc="+
                            actionSrc
                            +"&spaceCode=WALLET_STOCK_SEARCH";
                    JumpHelper.processSchemaUrl(scene);
                }
            });



            // The bubble is also handed to the bottom bar, and it is hidden after a click or once
            // the list leaves the idle scroll state.
            goPortfolioBubble = (BubbleRelativeLayout) findViewById(R.id.go_portfolio);
            goPortfolioBubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.info(TAG, "[stock]", "go portfolio");
                    // Does nothing when stockData is null, so neither logging nor the jump
                    // happens.
                    if (StockDetailActivity.this.stockData != null) {
                        Map<String, String> spmParams = SpmTrackerUtils.fillSharedSpmParams(StockDetailActivity.this.stockData, marketType);
                        SpmTracker.click(StockDetailActivity.this, "SJS64.P2467.c3782.d26295", Constants.MONITOR_BIZ_CODE, spmParams);
                        CommonUtils.jumpToPageBySchemeUrl("alipays://platformapi/startapp?appId=20000134&startMultApp=YES");
                        StockDetailActivity.this.goPortfolioBubble.setVisibility(View.GONE);
                    }
                }
            });

            bottomBarView = (AFWDetailBottomBarView) findViewById(R.id.stock_bottom_bar);
            bottomBarView.setGoPortfolioBtn(goPortfolioBubble);
            // Each action except the alert delegates to bottomPresenter, which is assigned further
            // down in onCreate; the field is read at click time.
            bottomBarView.setBottomViewOnClickListener(new AFWDetailBottomBarView.BottomViewOnClickListener() {
                @Override
                public final void onQuestionClick() {
                    StockDetailActivity.this.bottomPresenter.onDiscussClick();
                }

                @Override
                public final void onDiagnosticClick() {
                    StockDetailActivity.this.bottomPresenter.onDiagnosticClick();
                }

                @Override
                public final void onShareClick() {
                    StockDetailActivity.this.bottomPresenter.shareStock();
                }

                @Override
                public final void onAlertClick() {
                    Map<String, String> spmParams = SpmTrackerUtils.fillSharedSpmParams(StockDetailActivity.this.stockData, marketType);
                    SpmTracker.click(StockDetailActivity.this, "SJS64.P2467.c3782.d5720", Constants.MONITOR_BIZ_CODE, spmParams);

                    // The click is always logged, but the price-alert page opens only when the
                    // stock has a name.
                    if (!TextUtils.isEmpty(stockData.stockName)) {
                        StockPriceWarnUtil.goToStockPricePage(StockDetailActivity.this, stockData.stockId, stockData.stockName);
                    }
                }

                @Override
                public final void onOptionClick() {
                    StockDetailActivity.this.bottomPresenter.onOptionClick();
                }

                @Override
                public final void onTradeClick() {
                    StockDetailActivity.this.bottomPresenter.onTradeBuyClick();
                }
            });

            // show the intro entrance guide only once
            if (QuotationTypeUtil.isChinaMarket(stockData.stockMarket) && QuotationTypeUtil.isEs(stockData.stockType) && CommonSharedPreferences.getInstance().getBoolean("stock_detail_intro_entre_guide", true)) {
                // Read from a separate preference whose default is false; it decides how many rows
                // the guide skips.
                boolean isExpended = CommonSharedPreferences.getInstance().getBoolean("stock_detail_is_expand", false);
                ViewStub introEntrMask = (ViewStub) findViewById(R.id.sd_intro_entre_mask);
                // ViewStub.inflate works once per stub, which is all this path needs since it runs
                // once per onCreate.
                final View introEntrMaskInflated = introEntrMask.inflate();
                introEntrMaskInflated.setClickable(true);

                View container = introEntrMaskInflated.findViewById(R.id.stockdetail_intro_entrance_guide_container);

                // Places the guide container below the header, zone margin, title bar, zone title
                // and padding; the steps below add disclosure and row heights for the stock's
                // state.
                int topMargin = getResources().getDimensionPixelOffset(R.dimen.stock_detail_header_height) + getResources().getDimensionPixelOffset(R.dimen.stock_detail_qzone_margin) + getResources().getDimensionPixelOffset(R.dimen.stock_detail_title_bar_height) + getResources().getDimensionPixelOffset(R.dimen.stock_detail_qzone_title_height)
                        + getResources().getDimensionPixelOffset(R.dimen.stock_detail_padding_height);

                if (!stockSuspended) {
                    topMargin += getResources().getDimensionPixelOffset(R.dimen.stock_detail_disclosure_height);
                }

                int eHeight = getResources().getDimensionPixelOffset(R.dimen.stock_detail_row_height);

                // With row height R: a suspended stock adds only R; a non-suspended, expanded one
                // adds the disclosure height plus 4R; a non-suspended, collapsed one adds the
                // disclosure height plus R.
                if (isExpended && !stockSuspended) {
                    topMargin += eHeight * 4;
                } else {
                    topMargin += eHeight;
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
                layoutParams.topMargin = topMargin;

                container.setLayoutParams(layoutParams);

                introEntrMaskInflated.findViewById(R.id.sd_intro_entre_ikown).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        introEntrMaskInflated.setVisibility(View.GONE);
                    }
                });

                // Written as soon as the guide is shown, not when it is dismissed.
                CommonSharedPreferences.getInstance().putBoolean("stock_detail_intro_entre_guide", false);
            }

            pullRefreshView = (APPullRefreshView) findViewById(R.id.stockdetails_page_expandableListview);
            pullRefreshView.setVisibility(View.VISIBLE);
            pullRefreshView.setEnablePull(true);
            // The pull listener is attached only when the view implements PullRefreshInterface;
            // then onScroll and onPullEnd drive the background color.
            if (pullRefreshView instanceof PullRefreshInterface) {
                ((PullRefreshInterface) pullRefreshView).setPullListener(this);
            }

            expandableListView = (StockDetailExpandableListView) pullRefreshView.findViewById(R.id.expandablelistview);
            expandableListView.setGroupIndicator(null);
            expandableListView.setDivider(null);
            // The cache color hint matches the page background, so list fading during scroll
            // blends in.
            expandableListView.setCacheColorHint(ContextCompat.getColor(this, R.color.jn_stockdetail_common_background_color));

            // consume group clicks so groups stay expanded
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                    return true;
                }
            });

            pullRefreshView.setRefreshListener(new RefreshListener() {
                @Override
                public final boolean canRefresh() {
                    // A pull refresh is refused while a cell has asked the list to disable
                    // scrolling.
                    return !expandableListView.mCellRequestDisableScroll;
                }

                @SuppressLint({"InflateParams"})
                public final APOverView getOverView() {
                    LayoutInflater layoutInflater = LayoutInflater.from(StockDetailActivity.this);
                    int headerLayoutId = StockCompat.isAlipay() ?
                            com.belrovia.wealth.stockcommon.R.layout.pull_to_refresh_header_vertical_local_alipay :
                            com.belrovia.wealth.stockcommon.R.layout.pull_to_refresh_header_vertical_local_wealth;
                    overView = (APOverView) layoutInflater.inflate(headerLayoutId, null);
                    return overView;
                }

                public final void onRefresh() {
                    // The flag is set before refreshAll so the page-state listener knows to end
                    // the pull indicator.
                    refreshing = true;
                    TransformerEngine.INSTANCE.refreshAll(tagIdentity);
                }
            });

            ////////////////////////////////////////////////////////////
            // transformer
            this.tagIdentity = new TransformerTagIdentity();
            // Passed to the landscape load callbacks in onStart.
            template = new StockDetailTemplate();
            templateReady = StockDetailTemplate.configureIdentity(tagIdentity, StockDetailTemplate.STOCK_DETAIL_NAME, stockData);

            // The subType "CDR" appends "_CDR", so an identity "X" becomes "X_CDR" and CDR stocks
            // cache a separate render model.
            String rpcIdentity = tagIdentity.getRPCIdentity() + ("CDR".equals(stockData.subType) ? "_CDR" : "");
            TransformerTemplateToRenderModel renderModel;
            // renderModelCache is static, so the first page for an identity loads the model and
            // later pages in the same process reuse it.
            if (StockDetailTemplate.renderModelCache.containsKey(rpcIdentity)) {
                renderModel = StockDetailTemplate.renderModelCache.get(rpcIdentity);
            } else {
                renderModel = StockDetailTemplate.getRenderModel(rpcIdentity);
                StockDetailTemplate.renderModelCache.put(rpcIdentity, renderModel);
            }

            // Screen height less 100dp; at a density where 100dp is 300px, a 1920px screen gives
            // 1620.
            int minScreenH = MobileUtil.getScreenHeight(this) - StockGraphicsUtils.dpToPx(this, 100.0F);

            StockDetailCellFactory factory = new StockDetailCellFactory(tagIdentity, stockData, minScreenH,
                    expandableListView, safeHandler);

            // Automatic exposure measures against the expandable list, and the default template is
            // not forced.
            final TransformerConfigInfo configInfo = new TransformerConfigInfo.Builder()
                    .isAutoExposure( true)
                    .setExposureHelper(new ITransformerConfigExposureHelper() {
                        @Override
                        public View getAdapterView() {
                            return expandableListView;
                        }
                    })
                    .isForceDefaultTemplate(false)
                    .build();
            // The engine must exist for tagIdentity before the listener, market type and adapter
            // lookups below, which all use that identity.
            TransformerEngine.INSTANCE.initTemplateEngine(this, tagIdentity, renderModel, factory, configInfo);
            TransformerEngine.INSTANCE.setTemplateChangeListener(tagIdentity, new TransformerTemplateEngine.TemplateChangeListener() {
                @Override
                public final void onTemplateChange() {
                    Logger.info(TAG, "[stock]", "onTemplateChange");
                    // A template change yields a new adapter; it is set on the list and all groups
                    // are expanded again, since a fresh adapter's groups start collapsed.
                    adapter = TransformerEngine.INSTANCE.getTransformerAdapter(tagIdentity);
                    expandableListView.setAdapter((TransformerExpandableListAdapter) adapter);
                    expandAllGroups();
                }

                @Override
                public final void onReceivedNewTemplate() {
                    Logger.info(TAG, "[stock]", "onReceivedNewTemplate");
                    // Records that a new template arrived, then asks the engine to switch to it.
                    newTemplateReceived = true;
                    TransformerEngine.INSTANCE.changeNewTemplate(tagIdentity);
                }
            });

            // Read after init; marketType feeds the tracking parameters and the BottomModel.
            marketType = TransformerEngine.INSTANCE.getTemplateMarketType(tagIdentity);
            adapter = TransformerEngine.INSTANCE.getTransformerAdapter(tagIdentity);

            // Both outcomes act alike: only for a user pull in progress, they stop the indicator,
            // clear the flag and force exposure of the whole template.
            TransformerEngine.INSTANCE.setTransformerPageStateListener(tagIdentity, new BaseTransformerPageStateListener() {
                @Override
                public void onPageAllDataFail() {
                    if (pullRefreshView != null && refreshing) {
                        pullRefreshView.refreshFinished();
                        refreshing = false;
                        // force exposure of the whole template
                        TransformerEngine.INSTANCE.doExposure(tagIdentity, 0, true);
                    }
                }

                @Override
                public void onPageAllDataReceived() {
                    if (pullRefreshView != null && refreshing) {
                        pullRefreshView.refreshFinished();
                        refreshing = false;
                        // force exposure of the whole template
                        TransformerEngine.INSTANCE.doExposure(tagIdentity, 0, true);
                    }
                }
            });

            expandableListView.setAdapter((TransformerExpandableListAdapter) adapter);
            expandableListView.setOnScrollListener(new BaseOnScrollListener() {
                public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Forwards every scroll callback to each registered SDActivityListener.
                    Iterator iterator = StockDetailActivity.this.scrollListeners.iterator();
                    while (iterator.hasNext()) {
                        ((SDActivityListener) iterator.next()).onScroll(absListView, firstVisibleItem);
                    }
                }

                public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    super.onScrollStateChanged(absListView, scrollState);
                    Logger.info(TAG, "[stock]", "mListView onScrollStateChanged: " + scrollState);


                    // State 0 is AbsListView.SCROLL_STATE_IDLE: exposure runs when scrolling
                    // stops, and any other state hides the portfolio bubble.
                    if (scrollState == 0) {
                        //force exposure in the default scope
                        TransformerEngine.INSTANCE.doExposure(tagIdentity, 0);
                    } else {
                        StockDetailActivity.this.hideGoPortfolioBubble();
                    }
                }
            });
            // Expands the groups of the initial adapter, which the template-change listener
            // repeats for later adapters.
            expandAllGroups();

            containerColor = R.color.jn_common_container_color;
            overView.setBackgroundColor(ContextCompat.getColor(this, containerColor));
            // A ready template paints the container color directly; otherwise the page starts
            // transparent and the pull callbacks switch the color.
            if (templateReady) {
                mainLayout.setBackgroundColor(ContextCompat.getColor(this, containerColor));
            } else {
                updateBackgroundColor(android.R.color.transparent);
            }

            pullRefreshView.setBackgroundColor(ContextCompat.getColor(this, containerColor));

            ////////////////////////////////////////////////////////////
            // bottom bar
            titleBar.setThemeColor(ContextCompat.getColor(this, R.color.jn_common_center_title_bar_color));
            // Four icons, in order: discuss, diagnostic, share, alert.
            bottomBarView.setIconTheme(
                    new int[]{R.drawable.stock_detail_bottom_discuss_with_press,
                            R.drawable.stock_detail_bottom_diagnostic_with_press,
                            R.drawable.stock_detail_bottom_share_with_press,
                            R.drawable.stock_detail_bottom_alert_with_press});
            BottomModel bottomModel = new BottomModel(stockData, marketType);
            bottomPresenter = new BottomPresenterImpl(this, bottomBarView, bottomModel);

            // Uses the same stockState "3" test as stockSuspended, and both the optional and
            // price-alert states follow portfolio membership of the stock id.
            bottomPresenter.setOptionalFlag("3".equals(stockData.stockState));
            bottomPresenter.setOptional(PortfolioServer.getInstance().isPortfolio(stockData.stockId));
            bottomPresenter.setPriceAlert(PortfolioServer.getInstance().isPortfolio(stockData.stockId));
            // Runs after all three flags are set.
            bottomPresenter.resetFlag();
            appContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            // configService is obtained only on the valid-intent path, and onStart reads it for
            // the RPC switch.
            configService = (ConfigService) appContext.getExtServiceByInterface(ConfigService.class.getName());

            SpmTracker.onPageCreate(this, SJS64_P2467);
        }
    }

    /**
     * Changes visibility only when the bubble is visible; called on every non-idle scroll state
     * change.
     */
    public final void hideGoPortfolioBubble() {
        if (goPortfolioBubble.getVisibility() == View.VISIBLE) {
            goPortfolioBubble.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the engine state for this identity, drops the portfolio listener stored under
        // "stockdetail", clears the presenter's trend data and resets the shared StrategySize and
        // SDCellEventHelper singletons.
        TransformerEngine.INSTANCE.onTransformerOnDestroy(tagIdentity);
        PortfolioDataCenter.getInstence().removePortfolioListDataListenerByKey("stockdetail");
        if (bottomPresenter != null) {
            bottomPresenter.setStockTrend((StockTrendResponse) null);
        }
        StrategySize.getInstance().clear();
        SDCellEventHelper.clear();
        SpmTracker.onPageDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TransformerEngine.INSTANCE.onTransformerOnPause(tagIdentity);
        // Pause is reported with the same shared parameters that the click and expose events use.
        Map<String, String> spmParams = SpmTrackerUtils.fillSharedSpmParams(StockDetailActivity.this.stockData, marketType);
        SpmTracker.onPagePause(this, SJS64_P2467, Constants.MONITOR_BIZ_CODE, spmParams);
    }

    @Override
    public final void onPullEnd() {
        // When a pull ends the background goes transparent, which updateBackgroundColor ignores
        // once a template is ready.
        updateBackgroundColor(android.R.color.transparent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad space code is refreshed on every resume.
        adBannerView.updateSpaceCode(SpaceCodeManager.getDetailSpaceCode());
        // The header count lets the engine map list positions to its own rows.
        TransformerEngine.INSTANCE.onTransformerOnResume(tagIdentity, expandableListView.getHeaderViewsCount());

        // Window size is sampled on every resume and cleared in onDestroy.
        StrategySize.getInstance().sampling(getWindowManager());
    }

    @Override
    public final void onScroll() {
        // During a pull the background takes the container color, and onPullEnd returns it to
        // transparent.
        updateBackgroundColor(containerColor);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
        // The four presenter requests start on every onStart and are cancelled together in onStop.
        bottomPresenter.requestDiagnostic();
        bottomPresenter.requestWhiteList();
        bottomPresenter.requestOptionCheck();
        bottomPresenter.requestDiscussRedPoint();

        TransformerEngine.INSTANCE.onTransformerOnStart(tagIdentity);
        // The landscape template uses its own identity built with LANDSCAPE_NAME; its
        // last-modified time comes from the stored template, or 0 when none is stored.
        if (!stockSuspended) {
            // request the landscape template
            TransformerTagIdentity landScapeIndetity = new TransformerTagIdentity();
            StockDetailTemplate.configureIdentity(landScapeIndetity, StockDetailTemplate.LANDSCAPE_NAME, stockData);
            TransformerTemplateToRenderModel renderModel = TransformerTemplateStorage.INSTANCE.getCurrentTemplate(landScapeIndetity);
            long lastModified = (null == renderModel) ? 0 : renderModel.lastModified;

            xfrRpcSwitch = configService.getConfig("XFR_RPC_SWITCH");
            LoggerFactory.getTraceLogger().info("TransformerRpcTag", "request stock landscape, config: " + xfrRpcSwitch);
            // "OLD" uses the older RPC with LoadTemplateCallback, and anything else uses the XFR
            // RPC; both callbacks receive the same identity, timestamp and template.
            if ("OLD".equals(xfrRpcSwitch)) {
                new TransformerTemplateRPC(landScapeIndetity).startTemplateRPC(lastModified, new LoadTemplateCallback(landScapeIndetity, lastModified, template));
            } else {
                new TransformerTemplateRPC(landScapeIndetity).startTemplateRPCFromXFR(lastModified, new LoadTemplateCallbackXFR(landScapeIndetity, lastModified, template));
            }
        }

        SpmTracker.onPageResume(this, SJS64_P2467);
        Map<String, String> spmParams = SpmTrackerUtils.fillSharedSpmParams(StockDetailActivity.this.stockData, marketType);

        // Three elements are exposed with the shared parameters on each start.
        SpmTracker.expose(this, "SJS64.P2467.c3782.d5719", Constants.MONITOR_BIZ_CODE, spmParams);
        SpmTracker.expose(this, "SJS64.P2467.c3782.d9505", Constants.MONITOR_BIZ_CODE, spmParams);
        SpmTracker.expose(this, "SJS64.b1908.c3890.d18416", Constants.MONITOR_BIZ_CODE, spmParams);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info(TAG, "[stock]", "-->onStop");
        TransformerEngine.INSTANCE.onTransformerOnStop(tagIdentity);
        // Stops the presenter requests started in onStart.
        bottomPresenter.cancelRequests();
        // Stay time is measured from the last onStart; a start at 10000 ms and a stop at 25000 ms
        // reports 15000 ms.
        SpmTrackerUtils.logStayTime(stockData.stockId, System.currentTimeMillis() - startTime);
    }

    @Override
    public int getSupportType() {
        return 1;
    }

    @Override
    public int getStatusBarColor() {
        // The status bar uses the same color resource as the title bar theme, so the two match.
        return R.color.jn_common_center_title_bar_color;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of going through the superclass handling.
        finish();
    }

    /**
     * Holds the activity through a WeakReference so the banner's listener does not keep a finished
     * activity reachable; each callback checks it for null.
     */
    private static final class ShowNotifyListener
            implements APAdvertisementView.IonShowNotify {
        private WeakReference<StockDetailActivity> activityRef;

        private ShowNotifyListener(StockDetailActivity stockDetailActivity) {
            activityRef = new WeakReference(stockDetailActivity);
        }

        @Override
        public final void onShow(boolean paramAnonymousBoolean) {
            StockDetailActivity stockDetailActivity = activityRef.get();
            if (stockDetailActivity != null) {
                // Waits for the next pre-draw so the title bar and banner have measured heights.
                stockDetailActivity.adBannerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public final boolean onPreDraw() {
                        StockDetailActivity stockDetailActivity = ShowNotifyListener.this.activityRef.get();
                        if (stockDetailActivity != null) {
                            // Removes itself first, so the margin is applied once per show
                            // notification.
                            stockDetailActivity.adBannerView.getViewTreeObserver().removeOnPreDrawListener(this);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stockDetailActivity.stickView.getLayoutParams();
                            // The top margin is the title bar height plus the banner height, for
                            // example 144 + 200 = 344 px.
                            layoutParams.setMargins(0, stockDetailActivity.titleBar.getMeasuredHeight() + stockDetailActivity.adBannerView.getMeasuredHeight(), 0, 0);
                            stockDetailActivity.stickView.setLayoutParams(layoutParams);
                        }
                        // Returning false cancels this draw pass, and the layout change above
                        // triggers a new one with the updated margin.
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Does nothing while templateReady is true or when the id equals the last one applied;
     * otherwise it resolves the id and records it. Repeated onScroll calls during one pull
     * therefore set the color only once.
     */
    public final void updateBackgroundColor(@ColorRes int color) {
        if (templateReady || color == currentBgColor) {
            return;
        }
        mainLayout.setBackgroundColor(ContextCompat.getColor(this, color));
        currentBgColor = color;
    }

}
