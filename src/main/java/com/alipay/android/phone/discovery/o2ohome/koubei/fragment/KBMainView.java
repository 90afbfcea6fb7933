/*
 * Hosts a scrollable home page inside a FrameLayout. It connects location lookup, RPC loading,
 * list rendering, pull-to-refresh and a "second floor" jump. The framework drives it through
 * onFrameworkInit, onFrameworkResume, onFrameworkReturn, onFrameworkPause and onFrameworkDestroy.
 * A load starts in startRpcRequest, either directly with a location parameter or by first running
 * a location task whose callback calls back into startRpcRequest. Presenter results return through
 * preUpdateUI, onSuccess, onFailed, onPageSuccess and onPageTabsSuccess, which fill the shared
 * adapter and restyle the title bar. The RouteManager messages subscribed while the view is
 * attached trigger tab refreshes, item removal and floor jumps, but only while the tab is visible.
 */
package com.alipay.android.phone.discovery.o2ohome.koubei.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.cache.BlockCache;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTabsTitleData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.RouteMsgPageNameData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.guess.RouteMsgMayLikeRemoveItem;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadLineLazyLoader;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.RouteMsgHeadlineRemoveItem;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.MainPageData;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.GuideHelper;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.adapter.MainFragmentAdapter;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.fragment.PullRefreshSwitcher;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.fragment.ResumeStatus;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.fragment.RootViewProvider;
import com.alipay.android.phone.discovery.o2ohome.koubei.invoke.IFrameworkInvoke;
import com.alipay.android.phone.discovery.o2ohome.koubei.invoke.IKoubeiCallback;
import com.alipay.android.phone.discovery.o2ohome.koubei.invoke.ILbsGuideCallback;
import com.alipay.android.phone.discovery.o2ohome.koubei.invoke.LocationCallback;
import com.alipay.android.phone.discovery.o2ohome.koubei.model.RouteMsgFollow;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.model.RouteMsgMerchantRequest;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.model.RouteMsgMerchantTitle;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.model.ScrollerPosition;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LocationView;
import com.alipay.android.phone.discovery.o2ohome.koubei.presenter.CommentPresenter;
import com.alipay.android.phone.discovery.o2ohome.koubei.presenter.LocationCityMgr;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.presenter.MainPagePresenter;
import com.alipay.android.phone.discovery.o2ohome.koubei.presenter.PagePresenter;
import com.alipay.android.phone.discovery.o2ohome.koubei.presenter.PageWithTabsPresenter;
import com.alipay.android.phone.discovery.o2ohome.koubei.statusbar.StatusBarCompat;
import com.alipay.android.phone.discovery.o2ohome.model.RouteMsgHomePageRendered;
import com.alipay.android.phone.discovery.o2ohome.personal.MineMsgUtils;
import com.alipay.android.phone.discovery.o2ohome.util.UITinyHelper;
import com.alipay.android.phone.discovery.o2ohome.utils.LbsHelper;
import com.alipay.android.phone.discovery.o2ohome.utils.TinyAssistant;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.android.phone.o2o.o2ocommon.services.O2OTabChangePipeLine;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseWidgetGroup;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.smoothness.SmoothnessMonitor;
import com.alipay.mobile.monitor.smoothness.SmoothnessRequest;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.storage.TemplateCacheUtil;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;
import com.lorrezo.android.o2ohome.HomeStateHolder;
import com.lorrezo.android.o2ohome.floor.FloorActivity;
import com.lorrezo.android.o2ohome.refresh.RouteMsgJumpFloor;
import com.lorrezo.android.o2ohome.refresh.TBRefreshHeader;
import com.lorrezo.android.o2ohome.refresh.TBSwipeRefreshLayout;
import com.lorrezo.android.o2ohome.util.MayLikeLiftManager;
import com.lorrezo.android.o2ohome.view.KBProtocolGuide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * lorrezo home main view
 */
public class KBMainView extends FrameLayout implements IFrameworkInvoke, ILbsGuideCallback,
        CommentPresenter.IRedDotCallback, IRouteCallback<BaseRouteMessage> {
    /**
     * Built in the constructor and owns every child view used here: title bar, refresh layout,
     * recycler view, loading view and error views. Many fields of that object are read and
     * replaced directly by this class.
     */
    RootViewProvider rootViewProvider;
    /**
     * list adapter
     */
    MainFragmentAdapter adapter;
    /**
     * lorrezo html guide
     */
    KBProtocolGuide kbProtocolGuide;
    /**
     * Filled lazily by isLifterConfigEnabled and static, so the first read is reused by every
     * instance for the life of the process. It ends up true when the config is absent or any value
     * other than "1", and that value is what the method returns.
     */
    private static Boolean liftSwitchClosed = null;//首页左顶部icon隐藏开关,该开关是默认开启，配置"1"的时候关闭
    /**
     * 左顶部tab
     */
    TabIndicatorLifterDelegate lifterDelegate;

    /**
     * Paging presenter for the label-shop list, read from rootViewProvider after initBusiness runs
     * in initView; load-more requests and item removal go through it.
     */
    PagePresenter pagePresenter;
    /**
     * Per-label tab presenter, also read from rootViewProvider after initBusiness; it keeps
     * per-label memory counts that gate tab paging in onScrolled.
     */
    PageWithTabsPresenter pageTabsPresenter;
    private CommentPresenter commentPresenter;
    /**
     * Opaque ARGB color used when page data supplies no background color; also the initial value
     * of backgroundColor.
     */
    private int defaultBackgroundColor = 0xff1b82d2;
    /**
     * Last background color applied by applyMainPageData; comparing against it skips repeating the
     * recycler and header restyle when the same color arrives again.
     */
    private int backgroundColor = defaultBackgroundColor;

    /**
     * Top inset passed to rootViewProvider.setRefreshOffset: the title bar height at first, then 0
     * or a bar-plus-status height depending on immersive mode.
     */
    private int refreshOffset = 0;
    //浮层，下拉是否有浮层
    boolean activityStageActive = false;
    //首页背景是否延伸到顶部导航栏
    boolean immersiveMode = false;


    /**
     * Used by PullRefreshSwitcher when the page data enables the second-floor mode; on
     * SECOND_FLOOR_END it opens the floor page or a login page.
     */
    TBSwipeRefreshLayout.OnPullRefreshListener floorListener; //二楼监听
    /**
     * Used for plain pull-to-refresh; it only forwards pull distance while activityStageActive is
     * set.
     */
    TBSwipeRefreshLayout.OnPullRefreshListener normalListener; //普通下拉刷新

    /**
     * Monitoring values exposed by getMonitorParam; applyMainPageData overwrites the "abtest" and
     * "pageVersion" keys on every call.
     */
    private Map<String, String> monitorParams = new HashMap<String, String>();

    /**
     * getting result of click at second floor view
     */
    private BroadcastReceiver floorReadyReceiver = new BroadcastReceiver() {
        // Receives the local "FloorActivity.ready" broadcast. That broadcast is sent here on the
        // tourist path of floorListener and possibly from elsewhere. The receiver snaps the
        // refresh layout back to its start at once, so the page does not stay pulled open after
        // leaving the second floor. Registration happens in initView and removal in
        // onFrameworkDestroy.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.alipay.android.phone.discovery.o2ohome.FloorActivity.ready")) {
                rootViewProvider.mRefreshLayout.manualToStartPositionImmediately();
                O2OLog.getInstance().info("MIST-Home","manualToStartPositionImmediately");
            }

        }
    };

    /**
     * Main-page RPC presenter created in the constructor; onFrameworkInit and
     * onLongTimeLeaveLorrezo call onDestroy on it, and later calls keep using the same instance.
     */
    MainPagePresenter mainPagePresenter;
    /**
     * location manager
     */
    LocationCityMgr locationCityMgr;
    /**
     * lorrezo callback
     */
    IKoubeiCallback lorrezoCallback;
    /**
     * activity
     */
    Activity activity;
    GuideHelper guideHelper;

    /**
     * Created once and registered with SmoothnessMonitor under widgetGroupClass; the scroll
     * listener starts, stops or invalidates it depending on how far each scroll went.
     */
    final SmoothnessRequest smoothnessRequest;
    Class<? extends O2oBaseWidgetGroup> widgetGroupClass;
    /**
     * The order matters here. activity must be assigned before initView because initView passes it
     * to LocationCityMgr. The presenters are created before rootViewProvider exists. guideHelper
     * is created only after initView, and initView's scroll listener touches it only when a scroll
     * actually happens. The monitor is registered with the widget group's class as its key, and
     * that class is used again for start, stop and link lookups.
     */
    public KBMainView(Activity activity, O2oBaseWidgetGroup widgetGroup) {
        super(activity);
        mainPagePresenter = new MainPagePresenter(this, widgetGroup);
        commentPresenter = new CommentPresenter(activity, this);
        widgetGroupClass = widgetGroup.getClass();
        smoothnessRequest = new SmoothnessRequest() ;
        SmoothnessMonitor.getInstance().addSmoothnessMonitor(widgetGroupClass, smoothnessRequest) ;

        rootViewProvider = RootViewProvider.from(activity, this);
        addView(rootViewProvider.mRootView);
        this.activity = activity;
        initView();
        guideHelper = new GuideHelper(activity, (FrameLayout) findViewById(R.id.guideContainer));
    }

    /**
     * 标题栏渐变处理
     */
    final void updateTitleBarTransition() {
        // The fade distance is the title bar plus status bar height. For example, with a 120 px
        // bar and a 60 px status bar the distance is 180 px. A scroll offset of 90 then gives a
        // transition of 0.5, and an offset of 400 is clamped to 180 and gives 1.0, so the bar is
        // fully opaque. The current backgroundColor is passed along so the transition blends
        // toward it.
        int titleBarHeight = rootViewProvider.mTitleBarView.getTitleBarHeight() + StatusBarCompat.getStatusBarHeight(this.activity);
        int scrollY = Math.min(rootViewProvider.mMainRecyclerView.computeVerticalScrollOffset(), titleBarHeight);
        rootViewProvider.setTitleBarTransition(scrollY * 1.0F / titleBarHeight, backgroundColor);
    }

    /**
     * Applies the paging part of a main-page result. It runs after the adapter has been notified,
     * from both onSuccess and notifyPosition. Both presenters are re-initialised with the city id
     * when one is present. Label-shop paging is set up only when the page block reports hasMore.
     * If the last visible item is already at or past the page title position, the next page is
     * requested at once instead of waiting for a scroll. The lifter visibility is then recomputed
     * from the new data.
     */
    private void updateMainPage(MainPageData mainPageData, boolean firstScreen) {
        if (mainPageData.cityInfo != null) {
            pageTabsPresenter.initPresenter(mainPageData.cityInfo.cityId);
            pagePresenter.initPresenter(mainPageData.cityInfo.cityId);
        } else {
            O2OLog.getInstance().warn("KBMainFragment", "refreshPageBlock : cityInfo is NULL");
        }

        pagePresenter.setPageVersion(mainPageData.pageVersion);
        // 1. 刷新首页 tab 模块
        rootViewProvider.refreshPageBlock(mainPageData, firstScreen);

        // 2. labelShops
        ShopAreaData pageData = adapter.getPageData();
        // The page presenter is seeded only when more pages exist. An empty first page turns
        // cached display off. A non-empty first page turns it on only when a lifter delegate is
        // attached, and isLifterEnable depends on that flag.
        if (pageData != null && pageData.labelShops.hasMore) {
            pagePresenter.initData(pageData);
            if (pageData.labelShops.shopDetails == null || pageData.labelShops.shopDetails.isEmpty()) {
                pagePresenter.setShowCache(false);
            } else {
                if (lifterDelegate != null) {
                    pagePresenter.setShowCache(true);
                }
            }

            int position = adapter.getPageTitlePositionForLorrezo();
            int lastPosition = ((LinearLayoutManager) getMainRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
            // For example, with the title at position 6 and the last visible item at 9, the title
            // is already on screen. changeLoadMoreItem then decides whether a request is started;
            // it returns false when a load-more item is not added.
            if (lastPosition >= position) {
                if (adapter.changeLoadMoreItem(getMainRecyclerView())) {
                    pagePresenter.startRpcRequest();
                }
            }

        }

        updateLifterVisibility();
    }

    /**
     * EM_STYLE_HIDE removes the location view from the root and nulls the field, so the next
     * non-hide style builds a new one. Any other style lazily creates the view once and then only
     * changes its style. Its click handler shows loading and restarts the location task, whose
     * callback eventually calls startRpcRequest.
     */
    final void updateLocationView(final LocationView.emStyleType styleType){
        if(LocationView.emStyleType.EM_STYLE_HIDE == styleType){
            if(rootViewProvider.mLocationView != null){
                LoggerFactory.getTraceLogger().info("KBMainView","mRootProvider.mLocationView != null, removeView(mRootProvider.mLocationView)");
                rootViewProvider.mLocationView.changeStyleType(styleType);
                ((ViewGroup)rootViewProvider.mRootView).removeView(rootViewProvider.mLocationView);
                rootViewProvider.mLocationView = null;
            }
        }else{
            if(rootViewProvider.mLocationView == null){
                rootViewProvider.mLocationView = rootViewProvider.createLocationErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootViewProvider.mLocationView.changeStyleType(LocationView.emStyleType.EM_STYLE_LOADING);
                        locationCityMgr.startLocationTaskWithListener();
                    }
                });
            }
            rootViewProvider.mLocationView.changeStyleType(styleType);
        }
    }

    /**
     * hide loading state, including logo, refresh
     */
    final void hideLoadingState() {
        // Both the pull-refresh spinner and the full-page loading view are cleared together; this
        // runs on success, on failure and when location fails or the guide dialog pops up.
        rootViewProvider.mRefreshLayout.setRefreshing(false);
        rootViewProvider.mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Restyles the page chrome from main-page data. It runs at most once per data object, with the
     * hasDonePreUpdateUI flag set by preUpdateUI or onSuccess. A city outside the mainland
     * switches the host tab away and returns before any UI or monitor state changes. With a city
     * present, it records history, sets the title city, posts a rendered message recording whether
     * content was already shown, and notifies the guide helper. It then chooses immersive mode and
     * the refresh offset, the pull-refresh mode, the background color, and the values stored in
     * HomeStateHolder.
     */
    private void applyMainPageData(final MainPageData mainPageData, final boolean shouldNotInterpretFloor) {
        O2OLog.getInstance().debug("MIST-Home", "doPreUpdateUI");
        //城市变更，改变主tab
        if (mainPageData.cityInfo != null && !mainPageData.cityInfo.chineseMainLand) {
            O2OTabChangePipeLine.switchAliPayTab(false);
            return;
        }
        //abtest
        monitorParams.put("abtest", isTravelVersion() ? "1" : "0");
        monitorParams.put("pageVersion", mainPageData.pageVersion);
        //标题栏城市和搜索词初始化
        rootViewProvider.switchTitleBarStatus(mainPageData, shouldNotInterpretFloor);

        boolean hasContentPre = false;
        if (mainPageData.cityInfo != null) {
            locationCityMgr.addHistoryCity(mainPageData.cityInfo);
            rootViewProvider.mTitleBarView.setUiCity(mainPageData.cityInfo.cityId,
                    mainPageData.cityInfo.cityName, mainPageData.cityInfo.businessAreaId);
            String cityId = mainPageData.cityInfo.cityId;
            // The content check happens before this data is rendered, so isHasContentPre tells the
            // receiving presenter whether cached content was already showing.
            hasContentPre = isHomePageHasContent();
            RouteMsgHomePageRendered message1 = new RouteMsgHomePageRendered();
            message1.mCityId = cityId;
            message1.isHasContentPre = hasContentPre;
            message1.setIdentifier("ROUTE_UI_MAIN_FRAGMENT_RENDERED");
            RouteManager.getInstance().post(message1, "O2oMarketingPresenter");
            // 首页气泡引导
            guideHelper.onUpdateUI();
        }
        rootViewProvider.mTitleBarView.setSearchHint(mainPageData.searchHint, mainPageData.searchWord);
        // 搜索语音按钮
        rootViewProvider.mTitleBarView.updateVoiceSearchVisibility();
        rootViewProvider.preUpdateUI(mainPageData, shouldNotInterpretFloor);

        // Only activityStage "1" or "2" counts as active; null or any other value leaves the page
        // non-immersive and limits normalListener's pull forwarding.
        activityStageActive = "2".equals(mainPageData.activityStage) || "1".equals(mainPageData.activityStage);


        // On compatible status bars, active mode draws under the bar with a 0 offset; otherwise
        // the offset is bar plus status height, for example 120 + 60 = 180. On other devices
        // immersive mode is always off and only the bar height is used.
        if (StatusBarCompat.isCompatible()) {
            immersiveMode = activityStageActive; //浮层态下需要首页延伸到顶部
            refreshOffset = immersiveMode ? 0 : rootViewProvider.mTitleBarView.getTitleBarHeight() + StatusBarCompat.getStatusBarHeight(this.activity);
            rootViewProvider.setRefreshOffset(this.refreshOffset);
        } else {
            immersiveMode = false;
            refreshOffset = rootViewProvider.mTitleBarView.getTitleBarHeight();
            rootViewProvider.setRefreshOffset(refreshOffset);
        }

        rootViewProvider.setImmersiveMode(immersiveMode);

        //下拉刷新模式，二楼模式还是轻量化下拉刷新模式
        PullRefreshSwitcher.changeState(mainPageData.pullRefreshInfo, rootViewProvider.mRefreshLayout, rootViewProvider.mTitleBarView, floorListener, normalListener, activityStageActive);

        //背景颜色
        if (!TextUtils.isEmpty(mainPageData.backgroundColor)) {
            // parseColor falls back to the default color if the string cannot be parsed. The
            // custom title bar color is set every time, but the recycler background and header
            // style change only when the color differs from the last applied one.
            int color = UITinyHelper.parseColor(mainPageData.backgroundColor, defaultBackgroundColor);
            rootViewProvider.setCustomTitleBarColor(color);
            if (backgroundColor != color) {
                this.backgroundColor = color;
                rootViewProvider.mMainRecyclerView.setBackgroundColor(this.getResources().getColor(R.color.kb_main_background));
                rootViewProvider.mRefreshLayout.getRefresHeader().setHeaderBackgroundStyle(false, color);
            }
        } else {
            // Without a color the recycler background is reset to transparent on every call, while
            // the header style is reset only when leaving a previously custom color.
            rootViewProvider.mMainRecyclerView.setBackgroundColor(Color.TRANSPARENT);
            rootViewProvider.setDefaultTitleBar(defaultBackgroundColor);
            if (backgroundColor != defaultBackgroundColor) {
                this.backgroundColor = defaultBackgroundColor;
                rootViewProvider.mRefreshLayout.getRefresHeader().setHeaderBackgroundStyle(true, Color.TRANSPARENT);
            }
        }

        // The title bar is reset first, and the transition is then recomputed from the current
        // scroll offset so an immersive page does not start with a stale opacity.
        rootViewProvider.mTitleBarView.reset();
        if (immersiveMode) {
            updateTitleBarTransition();
        }
        // Static values shared with other home components: the full top bar height, whether
        // travelType equals "travel", and the raw activityStage string.
        HomeStateHolder.topBarHeight = rootViewProvider.mTitleBarView.getTitleBarHeight() + StatusBarCompat.getStatusBarHeight(this.activity);
        HomeStateHolder.isTravel = "travel".equals(mainPageData.travelType);
        HomeStateHolder.activityStage = mainPageData.activityStage;
    }


    /**
     * Only when the refresh header is in a second-floor state is the layout animated back to its
     * start; in any other state nothing changes.
     */
    public void checkSecondFloorRefreshing() {
        if (TBRefreshHeader.RefreshState.isSecondFloorState(rootViewProvider.mRefreshLayout.getRefresHeader().getCurrentState())) {
            rootViewProvider.mRefreshLayout.manualToStartPosition();
        }
    }

    public MainFragmentAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getMainRecyclerView() {
        return rootViewProvider.mMainRecyclerView;
    }

    public Map<String, String> getMonitorParam() {
        return monitorParams;
    }

    /**
     * Reads the remote config once and caches it in liftSwitchClosed. A missing or empty value, or
     * anything other than "1", yields true; only the exact value "1" yields false.
     */
    private static boolean isLifterConfigEnabled() {
        // 首页左顶部icon隐藏开关,该开关是默认开启，配置"1"的时候关闭
        if (null == liftSwitchClosed) {
            final ConfigService configService = (ConfigService) AlipayUtils.getExtServiceByInterface(ConfigService.class);
            String liftConfig = configService.getConfig("O2O_HOMEPAGE_LIFTSWITCH_CLOSE");
            liftSwitchClosed = TextUtils.isEmpty(liftConfig) || !"1".equals(liftConfig);
        }
        return liftSwitchClosed;
    }

    /**
     * 更新Lifter的可见性.
     *
     * @return (true, 可见); (false, 不可见)
     */
    private boolean updateLifterVisibility() {
        boolean enable = false;
        if (!KBMainView.isLifterConfigEnabled()) {
            if (lifterDelegate != null) {
                lifterDelegate.showLifter(false);
            }
        } else {
            ShopAreaData pageData = adapter.getPageData();
            if (pageData != null) {
                if (pageData.labelShops.shopDetails != null && !pageData.labelShops.shopDetails.isEmpty()
                        && KBMainView.this.getVisibility() == View.VISIBLE && lifterDelegate != null) {
                    enable = true;
                }
            }
            if (lifterDelegate != null) {
                lifterDelegate.showLifter(enable);
            }
        }
        return enable;
    }


    /**
     * The loading view is only ever made visible here; it is never hidden here, so
     * hideLoadingState must be called after a load finishes.
     */
    private void showLoadingIfNoContent() {
        if (!isHomePageHasContent()) {
            rootViewProvider.mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes every error overlay before a new load. The RPC error remind and the gateway views
     * are removed on the UI thread. The null check is repeated inside the runnable because the
     * field may be replaced or cleared between posting and running. The city remind view is hidden
     * directly, and the location view is removed and nulled through the HIDE style.
     */
    final void clearErrorViews() {
        if(rootViewProvider.mRpcErrorRemind != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean isRpcErrorRemindNotNull = false;
                    if(rootViewProvider.mRpcErrorRemind != null){
                        isRpcErrorRemindNotNull = true;
                    }
                    LoggerFactory.getTraceLogger().info("KBMainView","mRootProvider.mRpcErrorRemind.removeFromParent(), isRpcErrorRemindNotNull = " + isRpcErrorRemindNotNull);
                    if(isRpcErrorRemindNotNull){
                        rootViewProvider.mRpcErrorRemind.removeFromParent();
                    }
                }
            });
        }
        if (rootViewProvider.mCityRemindView != null) {
            rootViewProvider.mCityRemindView.hideView();
        }
        if (rootViewProvider.mGwParent != null && rootViewProvider.mGwParent.getChildCount() > 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoggerFactory.getTraceLogger().info("KBMainView","mRootProvider.mGwParent.removeAllViews()");
                    rootViewProvider.mGwParent.removeAllViews();
                }
            });
        }
        updateLocationView(LocationView.emStyleType.EM_STYLE_HIDE);
    }

    /**
     * Wires the list, refresh and location machinery once, from the constructor. The adapter comes
     * from rootViewProvider. The scroll listener drives smoothness monitoring, title fading,
     * paging and the lifter. The two refresh listeners are built before the switcher first selects
     * one. The location manager is created before rootViewProvider.initBusiness(this), and the
     * page presenters are read only afterwards. The floor broadcast receiver is registered here
     * and unregistered in onFrameworkDestroy.
     */
    protected void initView() {
        rootViewProvider.mTitleBarView.setCityChangedInvoke(this);
        adapter = rootViewProvider.mMainFragmentAdapter;
        rootViewProvider.mMainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Absolute pixels scrolled since the last idle state; reset to 0 each time scrolling
            // stops.
            private int scrollDistance;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                rootViewProvider.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //滑动停止
                    if (smoothnessRequest != null && smoothnessRequest.mCanWork && !smoothnessRequest.mDone) {
                        // A gesture counts only if it moved at least 100 px in total. For example,
                        // drags of 60 px and 30 px sum to 90, so the request is invalidated; 60 +
                        // 50 = 110 stops the monitor and logs the score under the widget group's
                        // link id.
                        if (scrollDistance >= 100) {
                            SmoothnessMonitor.getInstance().stop(widgetGroupClass);
                            final String linkId = FullLinkSdk.getDriverApi().getLinkIdByObject(widgetGroupClass);
                            FullLinkSdk.getApi().logCost("smoothnessScore", smoothnessRequest.getScore(), null, linkId);
                        } else {
                            smoothnessRequest.invalidate();
                        }
                    }
                    scrollDistance = 0;
                } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {  //滑动发生
                    // Measurement starts only on a real drag, and only while the request can still
                    // work and is not done.
                    if (smoothnessRequest != null && smoothnessRequest.mCanWork && !smoothnessRequest.mDone) {
                        SmoothnessMonitor.getInstance().start(widgetGroupClass);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // abs(dy) is used so up and down scrolling both add to the distance: +40 then -40
                // sums to 80, not 0.
                scrollDistance += Math.abs(dy);
                int lastVisibleItem = rootViewProvider.mLinearLayoutManager.findLastVisibleItemPosition();
                if (immersiveMode) {
                    updateTitleBarTransition();
                }
                //首页气泡引导
                if (dy != 0) {
                    guideHelper.onUserScroll();
                }

                // rootViewProvider is given the last visible position computed above, so it does
                // not need to query the layout manager again.
                rootViewProvider.onScrolled(recyclerView, dx, dy, lastVisibleItem);

                //KB-新页面改造 新增按分类标签页下拉分页逻辑
                if (lastVisibleItem >= 0 && dy >= 0) {
                    if (lastVisibleItem + 1 == adapter.getItemCount()) {
                        //labelShop
                        PageTabsTitleData titleData = adapter.getPageTabsTitleData();
                        if (titleData != null) {
                            // The tab presenter's memory count for the current label must be
                            // positive; with 0 no request is made even at the bottom.
                            int count = pageTabsPresenter.getMemoryCount(titleData.mLabelId);
                            //还有数据的时候才去请求网络刷新数据
                            if (count > 0) {
                                boolean result = adapter.changeLoadMoreItem(rootViewProvider.mMainRecyclerView);
                                if (result) {
                                    pageTabsPresenter.startRpcRequest(titleData.mLabelId);
                                }
                            }
                        }

                        //加载更多
                        if (adapter.isPageBlockExist()) {
                            boolean result = adapter.changeLoadMoreItem(rootViewProvider.mMainRecyclerView);
                            if (result) {
                                pagePresenter.startRpcRequest();
                            }
                        }
                    }
                }

                //新增页面滚动置顶处理->解决滚动太看遮挡吸顶问题
                if (isLifterEnable() && lifterDelegate != null) {
                    boolean showFlag = false;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int completelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lifterStartPosition = adapter.getPageTitlePositionForLorrezo();
                    if (lifterStartPosition < 0) {
                        showFlag = true;
                    } else if (completelyVisibleItemPosition == 0) { // 顶部时，不滚动
                        showFlag = true;
                    } else if (lastVisibleItem < lifterStartPosition) {
                        showFlag = true;
                    }
                    lifterDelegate.switchLifter(showFlag);
                }
            }
        });

        // Starts with the plain title bar height; applyMainPageData later recomputes it once page
        // data arrives.
        int defaultOffset = rootViewProvider.mTitleBarView.getTitleBarHeight();
        refreshOffset = defaultOffset;
        rootViewProvider.setRefreshOffset(this.refreshOffset);


        floorListener = new TBSwipeRefreshLayout.OnPullRefreshListener() {

            @Override
            public boolean canRefresh() {
                return rootViewProvider.mTitleBarView.canRefresh();
            }

            @Override
            public void onPullDistance(int distance) {
                rootViewProvider.onPullDistance(distance);
            }

            @Override
            public void onRefresh() {
                // A pull refresh never calls the RPC directly; it restarts the location task,
                // whose callback then issues the request.
                pullRefreshRequest();
                rootViewProvider.monitorPullRefresh();
            }

            @Override
            public void onRefreshStateChanged(TBRefreshHeader.RefreshState oldState,
                                              TBRefreshHeader.RefreshState newState) {
                // Scrolling is re-enabled on every state change and disabled only while entering
                // the second floor, so it cannot stay locked after that state ends.
                rootViewProvider.mLinearLayoutManager.setScrollEnabled(true);

                if (newState == TBRefreshHeader.RefreshState.SECOND_FLOOR_START) {
                    rootViewProvider.mLinearLayoutManager.setScrollEnabled(false);
                    rootViewProvider.monitorPullSecondFloor();
                } else if (newState == TBRefreshHeader.RefreshState.SECOND_FLOOR_END) {
                    // A tourist cannot enter the floor. A login page is opened instead, and the
                    // ready broadcast makes floorReadyReceiver snap the refresh layout back at
                    // once. A logged-in user gets FloorActivity with the header's jump URL and a
                    // fade transition.
                    if (AlipayUtils.isLorrezoTourist()) {//未登录,直接跳转
                        AlipayUtils.openLorrezoLoginPage();//结束刷新
                        Intent intent = new Intent("com.alipay.android.phone.discovery.o2ohome.FloorActivity.ready");
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent(getContext(), FloorActivity.class);
                        intent.putExtra("jumpUrl", rootViewProvider.mRefreshLayout.getRefresHeader().getPullRefreshInfo().jumpUrl);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            }
        };

        normalListener = new TBSwipeRefreshLayout.OnPullRefreshListener() {

            @Override
            public boolean canRefresh() {
                return rootViewProvider.mTitleBarView.canRefresh();
            }

            @Override
            public void onPullDistance(int distance) {
                // Pull distance is forwarded only while an activity stage is active, so ordinary
                // pulls do not drive the provider's pull effects.
                if (activityStageActive) {
                    rootViewProvider.onPullDistance(distance);
                }
            }

            @Override
            public void onRefresh() {
                pullRefreshRequest();
                rootViewProvider.monitorPullRefresh();
            }

            @Override
            public void onRefreshStateChanged(TBRefreshHeader.RefreshState oldState,
                                              TBRefreshHeader.RefreshState newState) {
            }
        };

        //先关闭二楼模式
        PullRefreshSwitcher.changeState(null, rootViewProvider.mRefreshLayout, rootViewProvider.mTitleBarView, floorListener, normalListener, false);

        rootViewProvider.setSpmTagForRefreshView();

        rootViewProvider.mTitleBarView.setDependencyView(rootViewProvider.mRefreshLayout, rootViewProvider.mMainRecyclerView);
        MayLikeLiftManager.getInstance().init(this);
        // Receives location results from LocationCityMgr. A resolved parameter outside the
        // mainland switches the host tab away. Any other resolved parameter starts the RPC. An
        // unresolved one hides loading, then shows the failure view and the city picker, but only
        // when no guide dialog is visible and no content is shown.
        LocationCallback locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(final int ueo, LBSLocation location) {

                O2OLog.getInstance().debug("MIST-Home", "onLocationResult " + ueo);
                LocationCityMgr.Location locationParam = locationCityMgr.getHomeRpcParam(location);
                if (locationParam != null) {
                    if (!locationParam.isMainLand) {
                        O2OTabChangePipeLine.switchAliPayTab(false);
                        return;
                    }
                    startRpcRequest(locationParam);
                } else {
                    // Hiding is posted to the recycler view, so it runs on the UI thread no matter
                    // which thread delivered the result.
                    rootViewProvider.mMainRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingState();
                        }
                    });

                    if (locationCityMgr.isGuideVisible()) {
                        O2OLog.getInstance().debug("MIST-Home", "mLocationCityMgr.isGuideVisible()");
                        return;
                    }

                    if (isHomePageHasContent()) {
                        return;
                    }

                    updateLocationView(LocationView.emStyleType.EM_STYLE_FAILURE);
                    TinyAssistant.postMsgMainPageError();

                    // The city picker opens automatically only while the tab is visible, and the
                    // location code is passed through to it.
                    if (lorrezoCallback.isLorrezoTabVisible()) {
                        rootViewProvider.mTitleBarView.showCitySelectActivity(true, ueo);
                    }
                }
            }

            @Override
            public void onUEO(int ueo, long locationTime) {
                // A code of 0 records the location time for the main-page link; any other code
                // cancels that link record.
                if (ueo == 0) {
                    mainPagePresenter.addLbsTimeRecord(locationTime);
                } else {
                    mainPagePresenter.linkCancelRecord();
                }
            }
        };


        // Created after the scroll and refresh listeners, but before initBusiness, so the
        // provider's business setup can already reach the location manager.
        locationCityMgr = new LocationCityMgr(activity, locationCallback);
        locationCityMgr.setLbsGuideCallback(this);

        rootViewProvider.initBusiness(this);

        pagePresenter = rootViewProvider.mPagePresenter;
        pageTabsPresenter = rootViewProvider.mPageTabsPresenter;

        //Handle floor ready
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alipay.android.phone.discovery.o2ohome.FloorActivity.ready");
        // Registered on the local broadcast manager with the same action string that floorListener
        // sends; it must be unregistered in onFrameworkDestroy.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(floorReadyReceiver, intentFilter);
        MineMsgUtils.requestMessageCount();
    }

    @Override
    public boolean isAllowShowGuide() {
        // 是否展示引导
        //市场弹层显示不展示气泡引导，由市场弹层自己确定是否展示
        return !lorrezoCallback.isMarketingVisible();
    }

    /**
     * True if either the location view or the city remind view exists and is shown, or if the
     * location guide dialog is visible.
     */
    public boolean isErrorViewShow() {
        // 城市兜底定位引导弹框
        return (rootViewProvider.mLocationView != null && rootViewProvider.mLocationView.isShown())
                || (rootViewProvider.mCityRemindView != null && rootViewProvider.mCityRemindView.isShown())
                || locationCityMgr.isGuideVisible();
    }

    public boolean isHomePageHasContent() {
        return adapter.isHomePageHasContent();
    }

    public boolean isImmersiveMode() {
        return immersiveMode;
    }

    /**
     * Both conditions are required: the config switch (see isLifterConfigEnabled) and the page
     * presenter's show-cache flag set in updateMainPage.
     */
    public boolean isLifterEnable() {
        return isLifterConfigEnabled() && pagePresenter.isShowCache();
    }


    public boolean isTravelVersion() {
        return rootViewProvider.isTravelVersion();
    }

    public void needUpdateFromBack() {
        mainPagePresenter.needUpdateFromBack();
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds positions from already loaded data without a new request. The last page data is
     * refilled before notifying the adapter, and paging is re-evaluated with firstScreen false.
     */
    public void notifyPosition(MainPageData mainPageData, List<String> monitorShowKeys) {
        adapter.notifyPosition(mainPageData, monitorShowKeys);
        HeadLineLazyLoader.fillLastPageData(pageTabsPresenter, adapter);
        O2OLog.getInstance().debug("MIST-Home", "notifyPosition:" + adapter.getItemCount() + ","
                + adapter.getPageTitlePosition());
        adapter.notifyDataSetChanged();
        this.updateMainPage(mainPageData, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes to seven message types while attached; onDetachedFromWindow unsubscribes the
        // same seven, so any type added here must also be removed there.
        RouteManager.getInstance().subscribe(RouteMsgMerchantTitle.class, this);
        RouteManager.getInstance().subscribe(RouteMsgMerchantRequest.class, this);
        RouteManager.getInstance().subscribe(RouteMsgPageNameData.class, this);
        RouteManager.getInstance().subscribe(RouteMsgFollow.class, this);
        RouteManager.getInstance().subscribe(RouteMsgHeadlineRemoveItem.class, this);
        RouteManager.getInstance().subscribe(RouteMsgJumpFloor.class, this);
        RouteManager.getInstance().subscribe(RouteMsgMayLikeRemoveItem.class, this);
    }

    @Override
    public void onCityChanged(CityVO cityVO) {
        // Cities outside the mainland switch the host tab away and stop. Otherwise the list
        // scrolls to the top first, and the request starts only if the city converts to a non-null
        // location.
        if (!cityVO.isMainLand) {
            O2OTabChangePipeLine.switchAliPayTab(false);
            return;
        }
        rootViewProvider.mMainRecyclerView.scrollToPosition(0);
        LocationCityMgr.Location location = locationCityMgr.getHomeRpcParam(cityVO);
        if (location == null) {
            return;
        }
        rootViewProvider.onCityChanged(cityVO, location);
        startRpcRequest(location);
    }

    @Override
    public void onCloseGuideDlg() {
        // If no content is shown, closing the guide leaves the failure view up and, while the tab
        // is visible, opens the city picker with the fixed code 12.
        if (!isHomePageHasContent()) {
            updateLocationView(LocationView.emStyleType.EM_STYLE_FAILURE);
            TinyAssistant.postMsgMainPageError();
            if (lorrezoCallback.isLorrezoTabVisible()) {
                rootViewProvider.mTitleBarView.showCitySelectActivity(true, 12);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RouteManager.getInstance().unSubscribe(RouteMsgMerchantTitle.class, this);
        RouteManager.getInstance().unSubscribe(RouteMsgMerchantRequest.class, this);
        RouteManager.getInstance().unSubscribe(RouteMsgPageNameData.class, this);
        RouteManager.getInstance().unSubscribe(RouteMsgFollow.class, this);
        RouteManager.getInstance().unSubscribe(RouteMsgHeadlineRemoveItem.class, this);
        RouteManager.getInstance().unSubscribe(RouteMsgJumpFloor.class, this);
        RouteManager.getInstance().unSubscribe(RouteMsgMayLikeRemoveItem.class, this);
    }

    /**
     * Loading is always hidden first. Errors are ignored when content exists and either the tab is
     * hidden or the failure came from a page request. The "LBS_REVERSE_ERROR" spm, compared
     * without case, replaces the code with 1000 and opens the city picker if nothing is shown. The
     * remind view is created once and reused. Its retry button calls startRpcRequest(null), which
     * re-runs location before requesting.
     */
    public void onFailed(final int ueo, final String spm, String msg, final boolean isPageRequest) {
        hideLoadingState();
        if (!lorrezoCallback.isLorrezoTabVisible() && isHomePageHasContent()) {
            return;
        }

        if (isPageRequest && isHomePageHasContent()) {
            return;
        }

        int finalUeo = ueo;
        if ("LBS_REVERSE_ERROR".equalsIgnoreCase(spm)) {
            finalUeo = 1000;
            if (!isHomePageHasContent()) {
                rootViewProvider.mTitleBarView.showCitySelectActivity(true, 0);
            }
        }

        if (rootViewProvider.mRpcErrorRemind == null) {
            rootViewProvider.mRpcErrorRemind = rootViewProvider.createRpcErrorRemind();
        }
        // Retry is offered only when content already exists; with an empty page the retry flag is
        // false.
        boolean showRetry = isHomePageHasContent();
        rootViewProvider.mRpcErrorRemind.showErrorRemind(finalUeo, msg, showRetry, new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRpcRequest(null);
            }
        });
        rootViewProvider.onFailed(finalUeo, spm, msg, isPageRequest);

    }

    @Override
    public void onFrameworkDestroy() {

        // Tears down in a fixed order: guide, location manager, adapter data, recycler bindings,
        // title bar, the floor receiver, then the presenters and the trace id. The recycler's
        // adapter and scroll listeners are detached so they stop reaching back into this view.
        guideHelper.onDestroy();

        locationCityMgr.destroy();
        adapter.clearAll();
        rootViewProvider.mMainRecyclerView.setAdapter(null);
        rootViewProvider.mMainRecyclerView.clearOnScrollListeners();
        rootViewProvider.mTitleBarView.setCityChangedInvoke(null);
        rootViewProvider.mTitleBarView.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(floorReadyReceiver);
        if (mainPagePresenter != null) {
            mainPagePresenter.onDestroy();
        }
        if (pageTabsPresenter != null) {
            pageTabsPresenter.onDestroy();
        }

        if (commentPresenter != null) {
            commentPresenter.onDestroy();
        }
        SpmMonitorWrap.clearTraceId(activity);
    }

    @Override
    public void onFrameworkInit(boolean fromMycodoro) {
        kbProtocolGuide = KBProtocolGuide.getInstance();
        //判断是否需要弹启蒙页协议
        kbProtocolGuide.queryProrocol(activity, lorrezoCallback);
        if (mainPagePresenter != null) {
            mainPagePresenter.onDestroy();
        }

        // Captured before clearErrorViews and adapter.clearAll so the later branch uses the cache
        // state as it stood at entry.
        final boolean hasCache = BlockCache.MainCacheTag.hasMainCache();
        clearErrorViews();

        //comment red dot
        commentPresenter.doMineToBeCommentMsg();

        rootViewProvider.onFrameworkInit();
        rootViewProvider.mTitleBarView.reset();
        rootViewProvider.setDefaultTitleBar(defaultBackgroundColor);
        rootViewProvider.mMainRecyclerView.setAdapter(adapter);
        adapter.clearAll();

        // 如果发现没有缓存下首页按钮才出现的菊花, 如果有内存里缓存则不显示
        showLoadingIfNoContent();
        locationCityMgr.switchUser();
        if (hasCache) {
            mainPagePresenter.loadDiskCache();
        } else {
            final LBSLocation lastLocation = LBSLocationWrap.getLastLocation(BlockCache.getLbsCacheExpires());
            if (lastLocation != null) {
                O2OLog.getInstance().debug("MIST-Home",
                        String.format("last LBS:[%s, %s]", lastLocation.getLongitude(), lastLocation.getLatitude()));
            }
            startRpcRequest(locationCityMgr.getHomeRpcParam(lastLocation));
            lorrezoCallback.needRefreshPage();
        }
    }

    @Override
    public void onFrameworkPause() {
        guideHelper.onPause();
        rootViewProvider.onPause();
    }

    @Override
    public void onFrameworkRefresh() {
    }

    @Override
    public void onFrameworkResume() {
        // Resume after switching back to the tab also clears any leftover refreshing spinner and
        // re-evaluates the lifter, because visibility may have changed while away.
        guideHelper.onResume();
        rootViewProvider.onResume(ResumeStatus.SWITCH_BACK_TO_LORREZO_TAB);
        commentPresenter.doMineToBeCommentMsg();
        rootViewProvider.mTitleBarView.updateMyLorrezoPageFlag(false);
        rootViewProvider.mRefreshLayout.setRefreshing(false);
        kbProtocolGuide.onResume(activity);
        updateLifterVisibility();
    }

    @Override
    public void onFrameworkReturn() {
        // Same as resume except the ResumeStatus passed and that the refresh spinner is left as it
        // is.
        guideHelper.onResume();
        rootViewProvider.onResume(ResumeStatus.RETURN_TO_LORREZO_TAB);
        rootViewProvider.mTitleBarView.updateMyLorrezoPageFlag(false);
        if (commentPresenter != null) {
            commentPresenter.doMineToBeCommentMsg();
        }
        kbProtocolGuide.onResume(activity);
        updateLifterVisibility();
    }


    /**
     * Gateway failure only hides loading and forwards fixed placeholder values to the provider; no
     * retry view is created here.
     */
    public void onGwFailed() {
        hideLoadingState();
        rootViewProvider.onFailed(-1, "-1", "GW FAILED", false);
    }

    public void onLaunchFinish() {
        mainPagePresenter.monitorMainPageStart();
    }

    public void onLongTimeLeaveLorrezo() {
        // Clears both template caches and the adapter, detaches the adapter and destroys the main
        // and tab presenters; onFrameworkInit later reattaches the adapter.
        MistCore.getInstance().clearCache(activity);
        TemplateCacheUtil.resetCache();
        adapter.clearAll();
        rootViewProvider.mMainRecyclerView.setAdapter(null);
        if (mainPagePresenter != null) {
            mainPagePresenter.onDestroy();
        }
        if (pageTabsPresenter != null) {
            pageTabsPresenter.onDestroy();
        }
    }

    public void onPageSuccess(ShopAreaData pageData, List<IDelegateData> blockDataSources) {
        // Page results are appended only while the page block still exists in the adapter;
        // otherwise they are dropped.
        if (adapter.isPageBlockExist()) {
            adapter.appendPageItems(pageData, blockDataSources);
        }
    }

    public void onPageTabsSuccess(ShopAreaData result, boolean clearHistory) {
        PageTabsTitleData titleData = adapter.getPageTabsTitleData();
        //新增分页，防止labelId不匹配
        if (TextUtils.equals(titleData.mLabelId, result.labelShops.labelId)) {
            rootViewProvider.onPageTabsSuccess(result, clearHistory);

            if (clearHistory) {
                adapter.clearPageTabsItems();
            }
            adapter.appendPageTabsItems(result);

        } else {
            O2OLog.getInstance().debug("MIST-Home", "onPageTabsSuccess invalid labelId:" + result.labelShops.labelId + ",current:" + titleData.mLabelId);
        }
    }

    public void onPageTabsSwitchFailed(String labelId, int errLevel, String spm) {
        // The tip-removal broadcast is delayed by 500 ms, while the adapter is told about the
        // failure immediately.
        rootViewProvider.mMainRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("HeadLineTip.removeTip"));
            }
        }, 500);
        adapter.onPageTabsSwitchFailed(labelId, errLevel, spm);
    }


    @Override
    public void onPopupGuideDlg() {
        rootViewProvider.mMainRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                hideLoadingState();
            }
        });
        mainPagePresenter.linkCancelRecord();
    }

    @Override
    public void onRouteMessage(BaseRouteMessage routeMsg) {
        // Every route message is ignored while the Lorrezo tab is not visible.
        if (lorrezoCallback.isLorrezoTabVisible()) {
            if (routeMsg instanceof RouteMsgMerchantTitle) {
                // click Title
                RouteMsgMerchantTitle msg = (RouteMsgMerchantTitle) routeMsg;
                rootViewProvider.onTabClick(msg.getLabelId(), false);
            } else if (routeMsg instanceof RouteMsgMerchantRequest) {
                RouteMsgMerchantRequest msg = (RouteMsgMerchantRequest) routeMsg;
                // "refresh" reloads the label and "refreshLorrezo" retries page paging; any other
                // identifier requests the next label page.
                if ("refresh".equals(msg.getIdentifier())) {
                    pageTabsPresenter.refreshLabel(msg.getLabelId(), true);
                } else if ("refreshLorrezo".equals(msg.getIdentifier())) {
                    // The count is captured before the error item is removed, so pos - 1 is the
                    // index of the former last row. For example, with 15 rows the removal is
                    // reported at index 14.
                    int pos = adapter.getItemCount();
                    adapter.cleanErrorItem();
                    adapter.notifyItemRemoved(pos - 1);
                    if (adapter.changeLoadMoreItem(getMainRecyclerView())) {
                        pagePresenter.startRpcRequest();
                    }

                } else {
                    pageTabsPresenter.startRpcRequest(msg.getLabelId());
                }
            } else if (routeMsg instanceof RouteMsgPageNameData) {
                // The request is built from the cached location, with its adCode replaced by the
                // message's city id when one is given. Reason 2 is used when the travel style
                // changes and 1 otherwise.
                LocationCityMgr.Location param = LbsHelper.convertToLocation(LbsHelper.getCacheLbs(false));
                RouteMsgPageNameData data = (RouteMsgPageNameData) routeMsg;
                if (!TextUtils.isEmpty(data.cityId)) {
                    param.adCode = data.cityId;
                }
                startRpcRequest(param, data.changeTravelStyle ? 2 : 1);
            } else if (routeMsg instanceof RouteMsgFollow) {
                adapter.notifyDataSetChanged();
            } else if (routeMsg instanceof RouteMsgHeadlineRemoveItem) {
                RouteMsgHeadlineRemoveItem msg = (RouteMsgHeadlineRemoveItem) routeMsg;
                pageTabsPresenter.removeItem(msg.labelId, msg._index);
            } else if (routeMsg instanceof RouteMsgMayLikeRemoveItem) {
                RouteMsgMayLikeRemoveItem msg = (RouteMsgMayLikeRemoveItem) routeMsg;
                //只处理首页
                if (msg.context.get() == getContext()) {
                    pagePresenter.removeItem(msg._index);
                }
            } else if (routeMsg instanceof RouteMsgJumpFloor) {
                // The jump is taken only when nothing is refreshing, the header is in NONE state
                // and second-floor mode is enabled; otherwise the message is ignored.
                if (!rootViewProvider.mRefreshLayout.isRefreshing() && rootViewProvider.mRefreshLayout.getRefresHeader().getCurrentState() == TBRefreshHeader.RefreshState.NONE &&
                        rootViewProvider.mRefreshLayout.ismSecondFloorEnabled()) {
                    RouteMsgJumpFloor routeMsgJumpFloor = (RouteMsgJumpFloor) routeMsg;
                    rootViewProvider.setHasClickSecondFloor(routeMsgJumpFloor.secondFloorType);
                    rootViewProvider.mRefreshLayout.manualToSecondFloor();
                }
            }
        }
    }

    @Override
    public void onSetupAuthority() {
        // With no content, the failure view is shown and an error message is posted; unlike
        // onCloseGuideDlg, the city picker is not opened.
        if (!isHomePageHasContent()) {
            updateLocationView(LocationView.emStyleType.EM_STYLE_FAILURE);
            TinyAssistant.postMsgMainPageError();
        }
    }

    /**
     * Completes a main-page load. The chrome is applied only if preUpdateUI deferred it, which it
     * does when content was already present. A closed city shows a lazily created remind view
     * whose click tries a nearby city or opens the picker. Adapter data is set and the provider's
     * updateUI runs before notifying. A null block refills the last page data. Paging is then run
     * with firstScreen true only when a block exists, and a layout pass is posted afterwards.
     */
    public void onSuccess(MainPageData mainPageData, AbstractBlock mainBlock, boolean firstScreen) {
        if (!mainPageData.hasDonePreUpdateUI) {
            mainPageData.hasDonePreUpdateUI = true;
            applyMainPageData(mainPageData, firstScreen);
        }

        hideLoadingState();

        if (!mainPageData.cityOpen) {
            if (rootViewProvider.mCityRemindView == null) {
                rootViewProvider.mCityRemindView = rootViewProvider.createCityErrorView(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击气泡时重新请求数据
                        CityVO nearCityVO = mainPagePresenter.getNearCityInfo();
                        // A nearby city is saved and requested only if it converts to a location.
                        // With no nearby city, the errors are cleared and the picker opens with
                        // code 0.
                        if (nearCityVO != null) {
                            locationCityMgr.saveSelectCityInfo(nearCityVO);
                            LocationCityMgr.Location location = locationCityMgr.getHomeRpcParam(nearCityVO);
                            if (location != null) {
                                rootViewProvider.mTitleBarView.setUiCity(location.adCode, location.cityName, location.bizAreaId);
                                startRpcRequest(location);
                            }
                        } else {
                            clearErrorViews();
                            rootViewProvider.mTitleBarView.showCitySelectActivity(true, 0);
                        }
                    }
                });
            }
            rootViewProvider.mCityRemindView.showView();
            TinyAssistant.postMsgMainPageError();
        }

        adapter.setAdapterData(mainBlock);
        // updateUI 必须在 notifyDataChanged 前
        rootViewProvider.updateUI(mainPageData, mainBlock, firstScreen);
        if (mainBlock == null) {
            HeadLineLazyLoader.fillLastPageData(pageTabsPresenter, adapter);
        }

        adapter.notifyDataSetChanged();
        this.updateMainPage(mainPageData, mainBlock != null);
        // Posted so the extra layout pass runs after the adapter change has been processed on the
        // UI thread.
        rootViewProvider.mMainRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                rootViewProvider.mMainRecyclerView.requestLayout();
            }
        });
    }

    public void onSwitchTabLoading() {
        adapter.onSwitchTabLoading();
    }

    /**
     * Applies the chrome early only when the page is still empty, marking the data so onSuccess
     * skips it. With content showing, the flag is cleared so onSuccess applies it once the result
     * arrives.
     */
    public void preUpdateUI(final MainPageData mainPageData, final boolean shouldNotInterpretFloor) {
        //   whether mainFragment show cache
        if (!adapter.isHomePageHasContent()) {
            // 此标志位用于防止重复刷新 UI
            mainPageData.hasDonePreUpdateUI = true;
            applyMainPageData(mainPageData, shouldNotInterpretFloor);
        } else {
            mainPageData.hasDonePreUpdateUI = false;
            O2OLog.getInstance().debug("MIST-Home", "preUpdateUI page has content.");
        }
    }

    public void pullRefreshRequest() {
        locationCityMgr.startLocationTaskWithListener();
    }

    @Override
    public void refreshMineHotStatus(boolean hasContent) {
        rootViewProvider.mTitleBarView.refreshMineHotStatus(hasContent);
    }

    /**
     * A saved scroller position is restored exactly. Otherwise, if the page title is below the
     * first visible row, the list jumps to it. If the title is at or above that row, the
     * provider's merchant-title scroll is used instead.
     */
    public void scrollBackToLastPosition() {
        ScrollerPosition position = adapter.getScrollerPosition();
        if (position != null) {
            rootViewProvider.mLinearLayoutManager.scrollToPositionWithOffset(position.mPosition, position.mOffset);
        } else {
            if (adapter.getPageTitlePosition() > rootViewProvider.mLinearLayoutManager.findFirstVisibleItemPosition()) {
                rootViewProvider.mLinearLayoutManager.scrollToPosition(adapter.getPageTitlePosition());
            } else {
                scrollToMerchantTitlePosition(true);
            }
        }
    }

    public void scrollToMerchantTitlePosition(boolean isAuto) {
        rootViewProvider.scrollToMerchantTitlePosition(isAuto);
    }

    public void setLorrezoCallback(IKoubeiCallback lorrezoCallback) {
        this.lorrezoCallback = lorrezoCallback;
    }

    public void setTabIndicatorLifterDelegate(TabIndicatorLifterDelegate delegate) {
        lifterDelegate = delegate;
    }

    public void showLabelTitleViewByPosition() {
        rootViewProvider.showLabelTitleViewByPosition();
    }

    /**
     * Uses reason 1, the same value RouteMsgPageNameData sends when the travel style is unchanged.
     */
    public void startRpcRequest(LocationCityMgr.Location param) {
        startRpcRequest(param, 1);
    }

    /**
     * Pending page and tab requests are discarded and error views cleared before a new load.
     * Loading shows only if the page is empty. A null param triggers a location task, whose
     * callback calls back here with a resolved location; a non-null one goes straight to the main
     * presenter with the reason.
     */
    public void startRpcRequest(LocationCityMgr.Location param, int reason) {
        pageTabsPresenter.cleanLastRpcExecutor(); //KB-新页面改造 新增按分类标签页下拉分页逻辑:清除上一次的缓存
        pagePresenter.cleanLastRpcExecutor();
        clearErrorViews();
        showLoadingIfNoContent();
        if (param != null) {
            mainPagePresenter.launchRpcRequest(param, reason);
        } else {
            O2OLog.getInstance().debug("MIST-Home", "startLocationTaskWithListener.");
            locationCityMgr.startLocationTaskWithListener();
        }
    }

    public void updateMsgBoxBadge(BadgeStyle style, int count) {
        rootViewProvider.mTitleBarView.updateMsgBoxBadge(style, count);
    }

    /**
     * Implemented by the host that shows the lifter; showLifter sets overall visibility from the
     * data, and switchLifter toggles it while scrolling.
     */
    public interface TabIndicatorLifterDelegate {
        void showLifter(boolean on);

        void switchLifter(boolean show);
    }
}
