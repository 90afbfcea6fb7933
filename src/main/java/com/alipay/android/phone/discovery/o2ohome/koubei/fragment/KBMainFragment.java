/*
 * Runs the home feed screen: a RecyclerView fed by MainFragmentAdapter, a pull-to-refresh layout
 * that can open a second-floor activity, a title bar, and overlay views for location failure, an
 * unopened city and RPC errors. Location results, city changes and route messages all lead to
 * startRpcRequest, which clears the overlays, shows loading when the page is empty and asks
 * mainPagePresenter for data. The presenters report back through onSuccess, onFailed and the
 * page-tab and page callbacks, which fill the adapter and then reapply the label bar, title bar
 * colours and refresh header. State set on main responses (currentBgColor, transparentHeader,
 * hasActivityStage) is read later by the scroll and pull listeners. lorrezoCallback must be set
 * before any location failure, route message, RPC failure or guide callback arrives, since those
 * paths call it without a null check.
 */
package com.alipay.android.phone.discovery.o2ohome.koubei.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.block.PageWithTabsBlock;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTabsTitleData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageWithTabsData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.RouteMsgPageNameData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util.HeadLineTipUtils;
import com.alipay.android.phone.discovery.o2ohome.dynamic.guess.RouteMsgMayLikeRemoveItem;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.AnswerIconCanShow;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadLineLazyLoader;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.RouteMsgHeadlineRemoveItem;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.MainPageData;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.GuideHelper;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.adapter.MainFragmentAdapter;
import com.alipay.android.phone.discovery.o2ohome.koubei.invoke.IFrameworkInvoke;
import com.alipay.android.phone.discovery.o2ohome.koubei.invoke.IKoubeiCallback;
import com.alipay.android.phone.discovery.o2ohome.koubei.invoke.ILbsGuideCallback;
import com.alipay.android.phone.discovery.o2ohome.koubei.invoke.LocationCallback;
import com.alipay.android.phone.discovery.o2ohome.koubei.model.RouteMsgFollow;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.model.RouteMsgMerchantRequest;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.model.RouteMsgMerchantTitle;
import com.alipay.android.phone.discovery.o2ohome.koubei.model.ScrollerPosition;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.CityRemindView;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleView;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LocationView;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.PageStyleController;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.RpcErrorRemind;
import com.alipay.android.phone.discovery.o2ohome.koubei.node.TitleBarView;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleBar;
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
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobilecsa.common.service.rpc.model.PullRefreshInfo;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;
import com.lorrezo.android.o2ohome.floor.FloorActivity;
import com.lorrezo.android.o2ohome.refresh.RouteMsgJumpFloor;
import com.lorrezo.android.o2ohome.refresh.TBRefreshHeader;
import com.lorrezo.android.o2ohome.refresh.TBSwipeRefreshLayout;
import com.lorrezo.android.o2ohome.view.AnswerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home-page view for the Lorrezo tab, built as a frame layout rather than a fragment. It relays
 * framework lifecycle calls to its presenters, receives location-guide callbacks, and handles
 * route messages. Route subscriptions exist only while the view is attached to a window.
 */
public class KBMainFragment extends APFrameLayout implements IFrameworkInvoke,
        ILbsGuideCallback, IRouteCallback<BaseRouteMessage> {

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name rather than this
     * one.
     */
    String logTag = this.getClass().getSimpleName();
    TitleBarView titleBar;

    Activity activity;

    /**
     * Value of the "from" argument passed through startRpcRequest to launchRpcRequest; a page-name
     * route message picks SLIDER_BUTTON when its changeTravelStyle flag is set, and every other
     * caller uses NORMAL.
     */
    public static final int NORMAL = 1;

    public static final int SLIDER_BUTTON = 2;

    RecyclerView recyclerView;

    CustomLayoutManager layoutManager;

    private FrameLayout gwParentLayout;

    MainFragmentAdapter adapter;

    private RpcErrorRemind rpcErrorRemind;

    LocationView locationView;

    private CityRemindView cityRemindView;

    PageStyleController pageStyleController;

    AnswerView mAnswerView;

    PageWithTabsBlock mPageTabsBlock;

    PageWithTabsPresenter pageWithTabsPresenter;

    PagePresenter pagePresenter;

    LocationCityMgr locationCityMgr;

    private LocalBroadcastManager localBroadcastManager;

    LabelTitleView labelTitleView;

    /**
     * Copied from PageWithTabsBlock each time applyMainPageData runs, and reset to 0 when the page
     * has no such block; scrollToMerchantTitlePosition scrolls to the title with the negated value
     * as its offset.
     */
    private int mountOffset = 0;

    /**
     * Title bar background used on framework init, when a main response has no backgroundColor,
     * and as the fallback when parsing that colour fails.
     */
    private int defaultBgColor = 0xFF1B82D2;

    /**
     * Last background colour applied from a main response; the refresh header is restyled only
     * when a new response changes it, and updateTitleBarTransition passes it to the title bar.
     */
    private int currentBgColor = defaultBgColor;

    /**
     * Read from PageWithTabsBlock in applyMainPageData and pushed into the pinned label view
     * whenever that view exists or is first inflated.
     */
    private boolean showSingleLabel = false;

    /**
     * Set while scrolling down once the last visible item is more than 10 rows past the page
     * title, and used up when the user scrolls back onto the row just below the title. Cleared on
     * every new main response and on a full tab refresh.
     */
    boolean headLineTipPending = false;

    private BroadcastReceiver broadcastReceiver;

    GuideHelper guideHelper;

    private View contentView;

    /**
     * Taken from the last applied ShopAreaData and passed to updateAnswerView on every scroll
     * callback.
     */
    boolean needShowAnswerEntry = false;

    /**
     * True only when a main response's activityStage is "1" or "2"; it lets the normal pull
     * listener fade the title bar and is passed to PullRefreshSwitcher.
     */
    boolean hasActivityStage = false;

    /**
     * Equals hasActivityStage only when StatusBarCompat.isCompatible() is true. When set,
     * scrolling fades the title bar in and the refresh offset drops to 0.
     */
    boolean transparentHeader = false;

    /**
     * Set by a RouteMsgJumpFloor message and read once at SECOND_FLOOR_START to tag the click
     * event as "click" rather than "pull", then reset there; secondFloorType keeps whatever value
     * the last message carried.
     */
    boolean manualSecondFloor = false;

    String secondFloorType = "pic";

    private View loadingView;

    /**
     * Both pull listeners are handed to PullRefreshSwitcher.changeState, once at construction and
     * again after each main response, along with the pull-refresh info and hasActivityStage.
     */
    TBSwipeRefreshLayout.OnPullRefreshListener normalListener;

    TBSwipeRefreshLayout.OnPullRefreshListener floorListener;

    TBSwipeRefreshLayout refreshLayout;

    /**
     * Built in a field initializer, so it exists before the constructor body calls
     * monitorMainPageStart and before initView registers callbacks that use it.
     */
    MainPagePresenter mainPagePresenter = new MainPagePresenter(this);

    private CommentPresenter commentPresenter = new CommentPresenter(this);

    IKoubeiCallback lorrezoCallback;

    /**
     * Fields run before this body, so the presenters already exist. activity is assigned before
     * initView because initView passes it to the layout manager, adapter and location manager. The
     * view is inflated with attachToRoot false and then added by hand as the single child.
     */
    public KBMainFragment(Activity activity) {
        super(activity);
        mainPagePresenter.monitorMainPageStart();
        contentView = LayoutInflater.from(activity).inflate(R.layout.kb_fragment_main, this, false);
        addView(contentView);
        this.activity = activity;
        initView();

        guideHelper = new GuideHelper(activity, (FrameLayout) contentView.findViewById(R.id.guideContainer));
    }

    /**
     * Finds the child views and builds the recycler view with its adapter and scroll logic. It
     * also sets up the two pull-refresh listeners, the location callback, the two page presenters
     * and a local broadcast receiver. The receiver stays registered until onFrameworkDestroy.
     */
    protected void initView() {
        titleBar = (TitleBarView) contentView.findViewById(R.id.titlebar);
        titleBar.setCityChangedInvoke(this);
        loadingView = contentView.findViewById(R.id.framework_loading);
        mAnswerView = (AnswerView) contentView.findViewById(R.id.answerView);
        pageStyleController = new PageStyleController(contentView.findViewById(R.id.page_style_container), this.getContext());
        recyclerView = (RecyclerView) contentView.findViewById(R.id.main_recycler_view);
        gwParentLayout = (FrameLayout) contentView.findViewById(R.id.gwParent);
        layoutManager = new CustomLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MainFragmentAdapter(activity);
        recyclerView.setAdapter(adapter);

        // A zero change duration makes notifyItemChanged (used for the head-line tip) redraw the
        // item straight away instead of cross-fading.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setChangeDuration(0);
        recyclerView.setItemAnimator(itemAnimator);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle brings the floating controls back in and dragging moves them out; the
                // settling state leaves them where they are.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pageStyleController.moveInAnimation();
                } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    pageStyleController.moveOutAnimation();
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Computed once per scroll event and reused by the tip, lazy-load and load-more
                // checks below.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (transparentHeader) {
                    updateTitleBarTransition();
                }
                // Scroll callbacks with dy 0 (for example after a layout pass) do not count as
                // user movement for the guide.
                if (dy != 0) {
                    guideHelper.onUserScroll();
                }
                showLabelTitleViewByPosition();
                updateAnswerView(needShowAnswerEntry, false);
                PageTabsTitleData titleData = adapter.getPageTabsTitleData();
                // The tip logic runs only when HeadLineTipUtils allows it for the current tab.
                // Scrolling up puts the tip onto the row just after the page title. Any other
                // direction, including dy 0, only arms headLineTipPending.
                if (HeadLineTipUtils.canShowTip(titleData)) {
                    if (dy < 0) {//向上滚动，滑到tip item上
                        int firstComletelyPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        // Example: title at position 5, first fully visible row 6, tip pending:
                        // the row's data gets the current label id and showHeadLineTip, only that
                        // row is rebound, and the pending flag is cleared so the tip is placed
                        // once.
                        if (headLineTipPending && adapter.getPageTitlePosition() + 1 == firstComletelyPosition) {
                            IDelegateData delegateData = adapter.getDataByPosition(firstComletelyPosition);
                            if (delegateData instanceof PageWithTabsData) {
                                ((PageWithTabsData) delegateData).mLabelId = titleData.mLabelId;
                                ((PageWithTabsData) delegateData).showHeadLineTip = true;
                                adapter.notifyItemChanged(firstComletelyPosition);
                                headLineTipPending = false;
                            }
                        }
                    } else {
                        // Example: title at 5 and last visible 16 gives 11, which is more than 10,
                        // so the tip is armed; a last visible of 15 gives exactly 10 and does not
                        // arm it.
                        if (lastVisibleItemPosition - adapter.getPageTitlePosition() > 10) {
                            headLineTipPending = true;
                        }
                    }
                    // Lets the head-line loader decide from the last visible row and the title
                    // position whether to load more items for the current label.
                    if (titleData != null) {
                        HeadLineLazyLoader.checkLoad(lastVisibleItemPosition,
                                adapter.getPageTitlePosition(), pageWithTabsPresenter, titleData.mLabelId, mPageTabsBlock);
                    }
                }
                // Load more only when scrolling down or not at all and the last row is visible.
                // Example: 20 items with last visible 19 matches; an empty list reports -1 and is
                // excluded by the >= 0 test.
                if (dy >= 0) {
                    if (lastVisibleItemPosition >= 0 && lastVisibleItemPosition + 1 == adapter.getItemCount()) {//滑到最后
                        PageTabsTitleData pageTabsTitleData = adapter.getPageTabsTitleData();
                        // The tab feed requests the next page only if its presenter already holds
                        // items for this label. For both the tab feed and the plain page block,
                        // changeLoadMoreItem must return true before a request is sent.
                        if (pageTabsTitleData != null && pageWithTabsPresenter.getMemoryCount(pageTabsTitleData.mLabelId) > 0) {
                            if (adapter.changeLoadMoreItem(recyclerView)) {
                                pageWithTabsPresenter.startRpcRequest(pageTabsTitleData.mLabelId);
                            }
                        }
                        if (adapter.isPageBlockExist()) {
                            if (adapter.changeLoadMoreItem(recyclerView)) {
                                pagePresenter.startRpcRequest();
                            }
                        }
                    }
                }
            }
        });


        // The refresh offset starts at the title bar height; onSuccess recomputes it from the
        // status bar and transparentHeader for each main response.
        refreshLayout = (TBSwipeRefreshLayout) contentView.findViewById(R.id.pull_refresh_view);
        refreshLayout.enablePullRefresh(true);
        refreshLayout.enableLoadMore(false);
        refreshLayout.setRefreshOffset(StatusBarCompat.getTitleBarHeight());
        O2OLog.getInstance().debug(logTag, "initPullRefreshView " + refreshLayout.getRefreshOffset());
        // Listener for when a second floor is available: it fades the title bar during every pull
        // and opens FloorActivity when the second-floor animation ends.
        floorListener = new TBSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {//下拉松手后触发
                O2OLog.getInstance().info(logTag, "onRefresh");
                pullRefreshRequest();
                SpmMonitorWrap.behaviorExpose(activity, "a13.b42.c6936", null);
            }

            @Override
            public void onPullDistance(int distance) {
                O2OLog.getInstance().info(logTag, "onPullDistance=" + distance);
                // Alpha is 1 - min(1, distance / (headerHeight - offset)). Example: header 300,
                // offset 100, distance 50 gives 0.75, and any distance of 200 or more gives 0.
                titleBar.setAlpha(1 - Math.min(1.0f, distance * 1.0f / (refreshLayout.getHeaderViewHeight() - refreshLayout.getRefreshOffset())));
            }

            @Override
            public void onRefreshStateChanged(TBRefreshHeader.RefreshState oldState, TBRefreshHeader.RefreshState newState) {
                O2OLog.getInstance().info(logTag, "onRefreshStateChanged oldState=" + oldState + ", newState=" + newState);
                // List scrolling is turned back on at every state change and turned off only at
                // SECOND_FLOOR_START, so the list stays locked only while the second floor opens.
                layoutManager.setScrollEnabled(true);
                // Moves back and forth between RELEASE_TO_REFRESH and PREPARE_TO_SECOND_FLOOR
                // happen while the finger is still down, so they are neither logged as a click nor
                // treated as a jump.
                if (!((oldState == TBRefreshHeader.RefreshState.RELEASE_TO_REFRESH && newState == TBRefreshHeader.RefreshState.PREPARE_TO_SECOND_FLOOR)
                        || (newState == TBRefreshHeader.RefreshState.RELEASE_TO_REFRESH && oldState == TBRefreshHeader.RefreshState.PREPARE_TO_SECOND_FLOOR))) {
                    if (newState == TBRefreshHeader.RefreshState.SECOND_FLOOR_START) {
                        layoutManager.setScrollEnabled(false);
                        Map<String, String> map = new HashMap<String, String>();
                        if (manualSecondFloor) {
                            map.put("tag", "click");
                            map.put("showtype", secondFloorType);
                        } else {
                            map.put("tag", "pull");
                        }
                        SpmMonitorWrap.behaviorClick(activity, "a13.b42.c6076.d9849", map);
                        manualSecondFloor = false;

                    } else if (newState == TBRefreshHeader.RefreshState.SECOND_FLOOR_END) {
                        // The jump URL comes from the PullRefreshInfo held by the refresh header,
                        // which PullRefreshSwitcher.changeState was last given.
                        PullRefreshInfo pullRefreshInfo = refreshLayout.getRefresHeader().getPullRefreshInfo();

                        Intent jumpFloorIntent = new Intent(getContext(), FloorActivity.class);
                        jumpFloorIntent.putExtra("jumpUrl", pullRefreshInfo.jumpUrl);
                        O2OLog.getInstance().info(logTag, "jumpUrl=" + jumpFloorIntent.getStringExtra("jumpUrl"));
                        activity.startActivity(jumpFloorIntent);
                        // Fade transitions replace the default slide, so the floor page appears to
                        // grow out of the pulled header.
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            }
        };
        // Listener for when no second floor is available: pulling refreshes, and the title bar
        // fades only while an activity stage is active.
        normalListener = new TBSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {//下拉松手后触发
                O2OLog.getInstance().info(logTag, "onRefresh");
                pullRefreshRequest();
                SpmMonitorWrap.behaviorExpose(activity, "a13.b42.c6936", null);
            }

            @Override
            public void onPullDistance(int distance) {
                O2OLog.getInstance().info(logTag, "onPullDistance=" + distance);
                if (hasActivityStage) {
                    titleBar.setAlpha(1 - Math.min(1.0f, distance * 1.0f / (refreshLayout.getHeaderViewHeight() - refreshLayout.getRefreshOffset())));
                }
            }

            @Override
            public void onRefreshStateChanged(TBRefreshHeader.RefreshState oldState, TBRefreshHeader.RefreshState newState) {
                O2OLog.getInstance().info(logTag, "onRefreshStateChanged oldState=" + oldState + ", newState=" + newState);
            }
        };

        // Starts with no pull-refresh info and no activity stage; onSuccess calls this again with
        // the server's settings.
        PullRefreshSwitcher.changeState(null, refreshLayout, titleBar, floorListener, normalListener, false);
        // Guarded because the header or its refresh view may be missing; the exposure tag must
        // match the code reported in onRefresh.
        if (refreshLayout.getRefresHeader() != null && refreshLayout.getRefresHeader().getRefreshView() != null) {
            SpmMonitorWrap.setViewSpmTag("a13.b42.c6936", refreshLayout.getRefresHeader().getRefreshView());
        }

        // Non-null params mean the location could be resolved: outside the mainland the tab
        // switches away, otherwise the home RPC starts. Null params cancel the monitoring record
        // and hide loading. When no location guide is showing and the page is empty, the failure
        // overlay appears and the city picker opens.
        locationCityMgr = new LocationCityMgr(activity, new LocationCallback() {
            @Override
            public void onLocationResult(int resultCode, LBSLocation location) {
                O2OLog.getInstance().debug("REFRESH_TAG", "onLocationResult " + resultCode);
                LocationCityMgr.Location rpcParams = locationCityMgr.getHomeRpcParam(location);
                if (rpcParams != null) {
                    if (!rpcParams.isMainLand) {
                        O2OTabChangePipeLine.switchAliPayTab(false);
                    } else {
                        startRpcRequest(rpcParams);
                    }
                } else {
                    mainPagePresenter.linkCancelRecord();
                    // Loading is hidden through the recycler view's message queue rather than
                    // directly from this callback.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingState();
                        }
                    });
                    if (locationCityMgr.isGuideVisible()) {
                        O2OLog.getInstance().debug("REFRESH_TAG", "mLocationCityMgr.isGuideVisible()");
                    } else if (!isHomePageHasContent()) {
                        updateLocationStyle(LocationView.emStyleType.EM_STYLE_FAILURE);
                        TinyAssistant.postMsgMainPageError();
                        // lorrezoCallback must already be set by this point. The city picker opens
                        // only when the Lorrezo tab is visible.
                        if (lorrezoCallback.isLorrezoTabVisible() && titleBar != null) {
                            titleBar.showCitySelectActivity(true, resultCode);
                        }
                    }
                }
            }
        });
        // Guide callbacks (isAllowShowGuide, onPopupGuideDlg, onSetupAuthority, onCloseGuideDlg)
        // come back to this view.
        locationCityMgr.setLbsGuideCallback(this);

        pageWithTabsPresenter = new PageWithTabsPresenter(this);
        pagePresenter = new PagePresenter(this);

        // Seven actions go to one receiver, and onReceive picks among them by exact string
        // comparison.
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alipay.android.phone.lorrezo.message.refresh");
        filter.addAction("com.alipay.android.phone.lorrezo.message.dismiss");
        filter.addAction("com.alipay.security.logout");
        filter.addAction("com.alipay.android.broadcast.FORCE_LOGOUT_ACTION");
        filter.addAction("com.alipay.android.phone.lorrezo.order.hot");
        filter.addAction("com.alipay.android.phone.lorrezo.myQuestion.hot");
        filter.addAction("com.alipay.android.phone.discovery.o2ohome.FloorActivity.ready");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The message refresh and dismiss actions differ only in the third argument of
                // refreshPopUpWindowItem; logout and forced logout also dismiss the popup window.
                if (intent.getAction().equals("com.alipay.android.phone.lorrezo.message.refresh")) {
                    titleBar.refreshPopUpWindowItem(1, 0, true);
                } else if (intent.getAction().equals(
                        "com.alipay.android.phone.lorrezo.message.dismiss")) {
                    O2OLog.getInstance().debug("mTitleBarView", "com.alipay.android.phone.lorrezo.message.dismiss");
                    titleBar.refreshPopUpWindowItem(1, 0, false);
                } else if (intent.getAction().equals("com.alipay.security.logout")
                        || intent.getAction()
                        .equals("com.alipay.android.broadcast.FORCE_LOGOUT_ACTION")) {
                    titleBar.refreshPopUpWindowItem(0, 0, false);
                    titleBar.setPopupWindowsDismiss();
                } else if (intent.getAction().equals("com.alipay.android.phone.lorrezo.order.hot")) {
                    O2OLog.getInstance().debug(logTag, "receive broadcast:com.alipay.android.phone.lorrezo.order.hot");
                    // TextUtils.equals treats a missing extra as not equal, so an intent without
                    // ORDER_HOT_TYPE refreshes the order item with false.
                    String stringExtra = intent.getStringExtra("ORDER_HOT_TYPE");
                    titleBar.refreshPopUpWindowItemOrder(TextUtils.equals(stringExtra, "ISV_ORDER"));
                } else if (intent.getAction().equals("com.alipay.android.phone.lorrezo.myQuestion.hot")) {
                    titleBar.refreshHotDot();
                } else if (intent.getAction().equals("com.alipay.android.phone.discovery.o2ohome.FloorActivity.ready")) {
                    if (refreshLayout != null) {
                        refreshLayout.manualToStartPositionImmediately();
                        O2OLog.getInstance().info(logTag, "manualToStartPositionImmediately");
                    }
                }
            }
        };
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);

        MineMsgUtils.requestMessageCount();
    }


    public MainFragmentAdapter getAdapter() {
        return adapter;
    }


    public RecyclerView getMainRecyclerView() {
        return recyclerView;
    }


    public TitleBarView getTitleBar() {
        return titleBar;
    }


    /**
     * Fade fraction is min(scrollOffset, titleBarHeight + statusBarHeight) divided by that sum.
     * Example: 48 + 24 = 72 with a 36 px scroll gives 0.5, and any scroll past 72 gives 1.0.
     */
    final void updateTitleBarTransition() {
        int bottomTop = StatusBarCompat.getTitleBarHeight() + StatusBarCompat.getStatusBarHeight(activity);
        int scrollYDistance = Math.min(recyclerView.computeVerticalScrollOffset(), bottomTop);
        titleBar.setTransitionStatus(scrollYDistance * 1.0f / bottomTop, currentBgColor);
    }


    /**
     * Reports false until pageStyleController exists.
     */
    public boolean isTravelVersion() {
        return pageStyleController != null ? pageStyleController.isTravelVersion() : false;
    }

    /**
     * If the tagged label view is laid out, the pinned bar shows once that view's top in the
     * window reaches the title bar's bottom edge. Otherwise adapter positions decide: title at 3
     * with first visible 5 shows it, title at 7 hides it, and equal positions or a missing title
     * leave it unchanged.
     */
    public void showLabelTitleViewByPosition() {
        View labelView = recyclerView.findViewWithTag("labelView");
        boolean show = false;
        if (labelView != null) {
            Rect titleGlobal = new Rect();
            titleBar.getGlobalVisibleRect(titleGlobal);
            int[] location = new int[2];
            labelView.getLocationInWindow(location);
            show = location[1] <= titleGlobal.bottom;
            updateLabelTitleView(show);
            O2OLog.getInstance().debug(logTag, "showLabelTitleViewByPosition " + location[1] + "," + titleGlobal);
        } else {
            int pageTitlePosition = adapter.getPageTitlePosition();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            if (pageTitlePosition >= 0 && firstVisiblePosition >= 0) {
                if (pageTitlePosition > firstVisiblePosition) {
                    show = false;
                    updateLabelTitleView(show);
                } else if (pageTitlePosition < firstVisiblePosition) {
                    show = true;
                    updateLabelTitleView(show);
                }
            }
        }
    }

    /**
     * The pinned bar is inflated from its ViewStub the first time it is needed and reused after
     * that. It is shown only when tab title data exists. Hiding it also clears the adapter's saved
     * label position.
     */
    private void updateLabelTitleView(boolean show) {
        boolean titleBarVisible = labelTitleView != null && labelTitleView.getVisibility() == View.VISIBLE;
        final PageTabsTitleData pageTabsTitleData = adapter.getPageTabsTitleData();
        if (show && !titleBarVisible) {
            // Records whether the bar existed before this call: a bar just inflated has no width
            // yet, so its scroll is posted until after layout, while an existing bar scrolls at
            // once.
            boolean has = labelTitleView != null;

            if (pageTabsTitleData != null) {
                if (labelTitleView == null) {
                    labelTitleView = (LabelTitleView) ((ViewStub) contentView.findViewById(R.id.pinned_label_title_bar)).inflate();
                    labelTitleView.setSingleLabelShow(showSingleLabel);
                    labelTitleView.setLabelItemGetter(pageTabsTitleData.mLabelGetter);
                    if (pageTabsTitleData != null) {
                        O2OLog.getInstance().debug(logTag, "checkLabelTitleView init now.");
                        labelTitleView.initTitleView(pageTabsTitleData.mLabels, pageTabsTitleData.mLabelId);
                    }
                    labelTitleView.setItemClickListener(new LabelTitleBar.ItemOuterClickListener() {
                        @Override
                        public void itemClickEvent(LabelTitleBar.LabelItem item) {
                            // A click on the pinned bar passes true so the current scroll position
                            // is saved before the tab switches.
                            selectLabel(item.labelId, true);
                        }
                    });
                    labelTitleView.addLabelScrollListener(new LabelTitleBar.LabelScrollListener() {
                        @Override
                        public void onScrollChanged(int left) {
                            // Keeps the in-list tab row's horizontal scroll the same as the pinned
                            // bar's.
                            adapter.setPageTabsTitleScrollX(left);
                        }
                    });
                }
                labelTitleView.setVisibility(View.VISIBLE);
                labelTitleView.setLabelSelect(pageTabsTitleData.mLabelId);
                if (has) {
                    labelTitleView.scrollToX(pageTabsTitleData.mScrollX);
                } else {
                    labelTitleView.post(new Runnable() {

                        @Override
                        public void run() {
                            labelTitleView.scrollToX(pageTabsTitleData.mScrollX);
                        }
                    });
                }
            }
        } else if (!show && titleBarVisible) {
            labelTitleView.setVisibility(View.GONE);
            adapter.clearLabelPosition();
        }
    }

    /**
     * Visibility comes from AnswerIconCanShow. show() runs only when the visibility actually
     * changes, and the travel button is toggled to the opposite state so only one of the two is
     * shown at a time.
     */
    private void updateAnswerView(boolean supportAnswer, boolean animateV) {
        int answerVisible = AnswerIconCanShow.canShow(supportAnswer, recyclerView, labelTitleView) ? View.VISIBLE : View.GONE;
        if (mAnswerView.getVisibility() != answerVisible) {
            mAnswerView.show(answerVisible, titleBar);
        }
        pageStyleController.toggleTravelButton(answerVisible != View.VISIBLE, animateV);
    }

    /**
     * If the header is in any of the three second-floor states, it animates back to its start
     * position; any other state is left alone.
     */
    public void checkSecondFloorRefreshing() {
        O2OLog.getInstance().info(logTag, "state=" + refreshLayout.getRefresHeader().getCurrentState());
        if (refreshLayout != null && refreshLayout.getRefresHeader() != null) {
            if ((refreshLayout.getRefresHeader().getCurrentState() == TBRefreshHeader.RefreshState.PREPARE_TO_SECOND_FLOOR)
                    || (refreshLayout.getRefresHeader().getCurrentState() == TBRefreshHeader.RefreshState.SECOND_FLOOR_START)
                    || (refreshLayout.getRefresHeader().getCurrentState() == TBRefreshHeader.RefreshState.SECOND_FLOOR_END)) {
                refreshLayout.manualToStartPosition();
                O2OLog.getInstance().info(logTag, "manualToStartPosition");
            }
        }
    }

    /**
     * Pull-to-refresh does not call the RPC directly: it starts a new location task, and the
     * location callback then starts the request.
     */
    public void pullRefreshRequest() {
        locationCityMgr.startLocationTaskWithListener();
    }

    final void hideLoadingState() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Loading shows only on an empty page, so a refresh over existing content keeps that content
     * visible.
     */
    private void showLoadingIfEmpty() {
        boolean hasContent = isHomePageHasContent();
        if (!hasContent) {
            loadingView.setVisibility(VISIBLE);
        }
    }

    /**
     * Binds the data, fills in the last page of head-line data, then rebinds the whole list before
     * applyMainPageData runs with refreshPosition false, so the label bar and shop-area data are
     * reapplied.
     */
    public void notifyPosition(MainPageData mainPageData, List<String> isInList) {
        adapter.notifyPosition(mainPageData, isInList);
        HeadLineLazyLoader.fillLastPageData(pageWithTabsPresenter, adapter);
        O2OLog.getInstance().debug(logTag, "notifyPosition:" + adapter.getItemCount() + "," + adapter.getPageTitlePosition());

        adapter.notifyDataSetChanged();
        applyMainPageData(mainPageData, false);
    }

    /**
     * A city id reinitialises both page presenters. Block settings are re-read each time. With
     * refreshPosition false the tab section is reapplied: an empty ShopAreaData when there is no
     * page title, otherwise the adapter's tab data with a lazy-load check posted after layout. The
     * page data always goes to pagePresenter at the end.
     */
    private void applyMainPageData(MainPageData mainPageData, boolean refreshPosition) {
        if (mainPageData.cityInfo != null) {
            pageWithTabsPresenter.initPresenter(mainPageData.cityInfo.cityId);
            pagePresenter.initPresenter(mainPageData.cityInfo.cityId);
        }

        mPageTabsBlock = adapter.getBlockByBlockName(PageWithTabsBlock.class);
        if (mPageTabsBlock != null) {
            mountOffset = mPageTabsBlock.getMountOffset();
            showSingleLabel = mPageTabsBlock.getShowSingleLabel();
            if (labelTitleView != null) {
                labelTitleView.setSingleLabelShow(showSingleLabel);
                PageTabsTitleData data = adapter.getPageTabsTitleData();
                if (data != null) {
                    labelTitleView.setLabelItemGetter(data.mLabelGetter);
                }
            }
        } else {
            mPageTabsBlock = null;
            mountOffset = 0;
        }

        if (!refreshPosition) {
            if (adapter.getPageTitlePosition() < 0) {
                // A blank ShopAreaData clears the label bar's labels, turns the answer entry off
                // and resets the tab cache.
                applyShopAreaData(new ShopAreaData());
            } else {
                final ShopAreaData shopAreaData = adapter.getPageWithTabsData();
                if (shopAreaData != null) {
                    if (shopAreaData.labelShops != null) {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                HeadLineLazyLoader.checkLoad(layoutManager.findLastVisibleItemPosition(),
                                        adapter.getPageTitlePosition(), pageWithTabsPresenter, shopAreaData.labelShops.labelId, mPageTabsBlock);
                            }
                        });
                    }
                    applyShopAreaData(shopAreaData);
                }
            }
            showLabelTitleViewByPosition();
        }
        ShopAreaData shopAreaData = adapter.getPageData();
        if (shopAreaData != null) {
            pagePresenter.initData(shopAreaData);
        }
    }

    /**
     * With null input the view fields stay as they are, but the tab presenter's cache is still
     * initialised with null. An empty label list also hides the pinned bar.
     */
    private void applyShopAreaData(ShopAreaData shopAreaData) {
        if (shopAreaData != null) {
            needShowAnswerEntry = shopAreaData.needShowAnswerEntry;
            if (labelTitleView != null) {
                labelTitleView.initTitleView(shopAreaData.labels, 0);
                if (shopAreaData.labels == null || shopAreaData.labels.size() == 0) {
                    updateLabelTitleView(false);
                }
            }
            updateAnswerView(shopAreaData.needShowAnswerEntry, true);
        }
        pageWithTabsPresenter.initCache(shopAreaData);
    }

    /**
     * Scrolls to the top before requesting so the new city's page starts at its head; cities
     * outside the mainland switch tabs instead of loading.
     */
    @Override
    public void onCityChanged(final CityVO city) {
        if (city.isMainLand) {
            recyclerView.scrollToPosition(0);
            final LocationCityMgr.Location location = locationCityMgr.getHomeRpcParam(city);
            if (location != null) {
                titleBar.setUiCity(location.adCode, location.cityName, location.bizAreaId);
                pageStyleController.setCityId(location.adCode);
                startRpcRequest(location);
            }
        } else {
            O2OTabChangePipeLine.switchAliPayTab(false);
        }
    }

    /**
     * Resets the overlays, label bar, answer icon and title bar, reattaches the adapter and clears
     * its data. Loading then shows because the page is now empty, the location manager switches
     * user, and the disk cache loads.
     */
    @Override
    public void onFrameworkInit() {
        resetRpcContent();
        commentPresenter.doMineToBeCommentMsg();
        updateLabelTitleView(false);
        updateAnswerView(false, false);
        titleBar.close1212();
        titleBar.setBackgroundColor(defaultBgColor);
        // The adapter is reattached because onLongTimeLeaveLorrezo detaches it.
        recyclerView.setAdapter(adapter);

        adapter.clearAll();
        showLoadingIfEmpty();

        locationCityMgr.switchUser();

        mainPagePresenter.loadDiskCache();
    }

    /**
     * Clears the view cache and the adapter data and detaches the adapter from the list;
     * onFrameworkInit reattaches it. Only the main and tab presenters are destroyed here.
     */
    public void onLongTimeLeaveLorrezo() {
        MistCore.getInstance().clearCache(activity);
        adapter.clearAll();
        recyclerView.setAdapter(null);
        if (mainPagePresenter != null) {
            mainPagePresenter.onDestroy();
        }
        if (pageWithTabsPresenter != null) {
            pageWithTabsPresenter.onDestroy();
        }
    }

    @Override
    public void onFrameworkRefresh() {
        guideHelper.onResume();
    }

    /**
     * Same guide resume and title-bar flag reset as onFrameworkResume, but it keeps the refresh
     * indicator's state.
     */
    @Override
    public void onFrameworkReturn() {
        guideHelper.onResume();
        if (titleBar != null) {
            titleBar.updateMyLorrezoPageFlag(false);
        }
        if (commentPresenter != null) {
            commentPresenter.doMineToBeCommentMsg();
        }
    }

    @Override
    public void onFrameworkPause() {
        guideHelper.onPause();
    }

    public void needUpdateFromBack() {
        mainPagePresenter.needUpdateFromBack();
    }

    @Override
    public void onFrameworkResume() {
        guideHelper.onResume();
        commentPresenter.doMineToBeCommentMsg();
        if (titleBar != null) {
            titleBar.updateMyLorrezoPageFlag(false);
        }
        // Stops any refresh indicator left spinning while the screen was away.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Tears down in reverse of setup. It also clears the title bar's city callback and unregisters
     * the broadcast receiver, which is registered only in initView.
     */
    @Override
    public void onFrameworkDestroy() {
        guideHelper.onDestroy();
        locationCityMgr.destroy();
        if (recyclerView != null) {
            adapter.clearAll();
            recyclerView.setAdapter(null);
            recyclerView.clearOnScrollListeners();
        }
        titleBar.setCityChangedInvoke(null);
        titleBar.onDestroy();
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        broadcastReceiver = null;
        if (mainPagePresenter != null) {
            mainPagePresenter.onDestroy();
        }
        if (pageWithTabsPresenter != null) {
            pageWithTabsPresenter.onDestroy();
        }
        if (commentPresenter != null) {
            commentPresenter.onDestroy();
        }
        SpmMonitorWrap.clearTraceId(activity);
    }

    public void setLorrezoCallback(IKoubeiCallback lorrezoCallback) {
        this.lorrezoCallback = lorrezoCallback;
    }

    /**
     * Messages are ignored entirely while the Lorrezo tab is hidden.
     */
    @Override
    public void onRouteMessage(BaseRouteMessage routeMsg) {
        // Each message type goes to its own handler; the type must also be in the subscribe list
        // in onAttachedToWindow, or it never arrives here.
        if (lorrezoCallback.isLorrezoTabVisible()) {
            if (routeMsg instanceof RouteMsgMerchantTitle) {
                String labelId = ((RouteMsgMerchantTitle) routeMsg).getLabelId();
                selectLabel(labelId, false);
            } else if (routeMsg instanceof RouteMsgMerchantRequest) {
                RouteMsgMerchantRequest routeMsgMerchantRequest = (RouteMsgMerchantRequest) routeMsg;
                // The identifier "refresh" reloads the label from the start; any other identifier
                // requests the label's next page.
                if ("refresh".equals(routeMsgMerchantRequest.getIdentifier())) {
                    pageWithTabsPresenter.refreshLabel(routeMsgMerchantRequest.getLabelId(), true);
                } else {
                    pageWithTabsPresenter.startRpcRequest(routeMsgMerchantRequest.getLabelId());
                }
            } else if (routeMsg instanceof RouteMsgPageNameData) {
                // The request uses the cached location's coordinates, and a non-empty cityId in
                // the message replaces the cached adCode.
                LbsHelper.KBLbsInfo info = LbsHelper.getCacheLbs();
                LocationCityMgr.Location location = new LocationCityMgr.Location();
                location.latitude = info.latitude;
                location.longitude = info.longitude;
                location.adCode = info.adCode;
                RouteMsgPageNameData pageNameData = (RouteMsgPageNameData) routeMsg;
                if (!TextUtils.isEmpty(pageNameData.cityId)) {
                    location.adCode = pageNameData.cityId;
                }
                startRpcRequest(location, pageNameData.changeTravelStyle ? SLIDER_BUTTON : NORMAL);
            } else if (routeMsg instanceof RouteMsgFollow) {
                adapter.notifyDataSetChanged();
            } else if (routeMsg instanceof RouteMsgHeadlineRemoveItem) {
                RouteMsgHeadlineRemoveItem removeItem = (RouteMsgHeadlineRemoveItem) routeMsg;
                pageWithTabsPresenter.removeItem(removeItem.labelId, removeItem._index);
            } else if (routeMsg instanceof RouteMsgMayLikeRemoveItem) {
                RouteMsgMayLikeRemoveItem removeItem = (RouteMsgMayLikeRemoveItem) routeMsg;
                // Compares by reference: only the instance whose context sent the message removes
                // the item, so other home pages that share the message type keep theirs.
                if (removeItem.context.get() == this.getContext()) {
                    //来源相同
                    pagePresenter.removeItem(removeItem._index);
                }
            } else if (routeMsg instanceof RouteMsgJumpFloor) {
                // A button press opens the second floor only when no refresh is running, the
                // header is back in NONE and the second floor is enabled; otherwise the message is
                // dropped.
                if (refreshLayout.isRefreshing()) {
                    //如果已经下拉唤起二楼，就不能再点击二楼按钮
                } else if (refreshLayout.getRefresHeader().getCurrentState() != TBRefreshHeader.RefreshState.NONE) {
                    //如果下拉动作没结束就点击二楼，也忽略点击
                } else if (!refreshLayout.ismSecondFloorEnabled()) {
                    //当二楼不可用时，忽略点击
                } else {
                    O2OLog.getInstance().debug(logTag, "manualToSecondFloor");
                    RouteMsgJumpFloor jumpFloor = (RouteMsgJumpFloor) routeMsg;
                    manualSecondFloor = true;
                    secondFloorType = jumpFloor.secondFloorType;
                    refreshLayout.manualToSecondFloor();
                }
            }
        }
    }

    /**
     * With changeLabelPosition true, the first visible row and its top edge are passed to the
     * adapter together with the new label. The label switch itself is posted so it runs after the
     * current event finishes.
     */
    private void selectLabel(final String labelId, boolean changeLabelPosition) {
        if (changeLabelPosition) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View view = layoutManager.findViewByPosition(firstVisibleItemPosition);
            // A row that has been laid out but is not found counts as having top 0.
            int top = view != null ? view.getTop() : 0;
            adapter.setPageTabsSelectedTitle(labelId, firstVisibleItemPosition, top);
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                pageWithTabsPresenter.switchLabel(labelId);
            }
        });
    }

    /**
     * Subscriptions last only while attached, so a detached instance gets no route messages.
     * onDetachedFromWindow removes the same seven types.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RouteManager.getInstance().subscribe(RouteMsgMerchantTitle.class, this);
        RouteManager.getInstance().subscribe(RouteMsgMerchantRequest.class, this);
        RouteManager.getInstance().subscribe(RouteMsgPageNameData.class, this);
        RouteManager.getInstance().subscribe(RouteMsgFollow.class, this);
        RouteManager.getInstance().subscribe(RouteMsgHeadlineRemoveItem.class, this);
        RouteManager.getInstance().subscribe(RouteMsgJumpFloor.class, this);
        RouteManager.getInstance().subscribe(RouteMsgMayLikeRemoveItem.class, this);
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

    public boolean isHomePageHasContent() {
        return adapter.isHomePageHasContent();
    }

    /**
     * Counts as an error view if the location-failure overlay, the city-reminder overlay or the
     * location guide is showing.
     */
    public boolean isErrorViewShow() {
        return (locationView != null && locationView.isShown())
                || (cityRemindView != null && cityRemindView.isShown())
                || locationCityMgr.isGuideVisible();
    }

    /**
     * HIDE removes and drops the overlay if one exists. Any other style creates it on first use
     * below the title bar, turns pull-to-refresh off and applies the style. The retry button
     * switches to the loading style and starts a new location task.
     */
    private void updateLocationStyle(LocationView.emStyleType emStyleType) {
        //更新定位失败界面
        LocationView.emStyleType oldStyleType = emStyleType;
        if (LocationView.emStyleType.EM_STYLE_HIDE == oldStyleType) {
            if (locationView != null) {
                locationView.changeStyleType(emStyleType);
                ((ViewGroup) contentView).removeView(locationView);
                locationView = null;
            }
        } else {
            if (locationView == null) {
                locationView = new LocationView(getContext());
                locationView.setBtnAction(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        locationView.changeStyleType(LocationView.emStyleType.EM_STYLE_LOADING);
                        locationCityMgr.startLocationTaskWithListener();
                    }
                });

                // The overlay uses RelativeLayout rules, so it depends on the inflated root being
                // a RelativeLayout.
                RelativeLayout parentview = (RelativeLayout) contentView;
                if (parentview != null) {
                    RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutparams.addRule(RelativeLayout.BELOW, R.id.titlebar);
                    locationView.setLayoutParams(layoutparams);
                    parentview.addView(locationView);
                }
            }
            setEnablePull(false);
            locationView.changeStyleType(emStyleType);
        }
    }

    private void setEnablePull(boolean enablePull) {
        if (refreshLayout != null) {
            refreshLayout.enablePullRefresh(enablePull);
        }
    }

    /**
     * Removes the RPC error overlay, hides the city reminder, clears the gateway container, drops
     * the location overlay and turns pull-to-refresh back on; every request calls this before it
     * starts.
     */
    final void resetRpcContent() {
        if (rpcErrorRemind != null) {
            rpcErrorRemind.removeFromParent();
        }
        if (cityRemindView != null) {
            cityRemindView.hideView();
        }
        if (gwParentLayout != null && gwParentLayout.getChildCount() > 0) {
            gwParentLayout.removeAllViews();
        }
        updateLocationStyle(LocationView.emStyleType.EM_STYLE_HIDE);
        setEnablePull(true);
    }

    public void startRpcRequest(LocationCityMgr.Location location) {
        startRpcRequest(location, NORMAL);
    }

    /**
     * Cancels any request still running in both page presenters so stale tab or page results
     * cannot arrive after the new main data. A null location, as the error retry sends, starts a
     * location task, and the callback then calls back here with real parameters.
     */
    public void startRpcRequest(LocationCityMgr.Location location, int from) {
        pageWithTabsPresenter.cleanLastRpcExecutor();
        pagePresenter.cleanLastRpcExecutor();
        resetRpcContent();
        showLoadingIfEmpty();
        if (location != null) {
            mainPagePresenter.launchRpcRequest(location, from);
        } else {
            locationCityMgr.startLocationTaskWithListener();
        }
    }

    public void onSuccess(final MainPageData mainPageData, AbstractBlock gatewayBlock) {
        if (mainPageData != null && mainPageData.cityInfo != null) {
            O2OLog.getInstance().debug("REFRESH_TAG", mainPageData.cityInfo.cityName + ", onSuccess, chineseMainLand:" + mainPageData.cityInfo.chineseMainLand);
        } else {
            O2OLog.getInstance().debug("REFRESH_TAG", "onSuccess");
        }
        onSuccess(mainPageData, gatewayBlock, false);
    }

    /**
     * Loading is always hidden first, even when the data is null. Non-mainland data switches tabs.
     * Otherwise the adapter gets the new block, the page data is reapplied, and main requests also
     * restyle the title bar, refresh header and background. A layout pass is posted at the end.
     */
    public void onSuccess(final MainPageData mainPageData, AbstractBlock gatewayBlock,
                          boolean periodRefresh) {
        hideLoadingState();
        if (mainPageData == null) {
            return;
        }
        if (mainPageData.cityInfo != null && !mainPageData.cityInfo.chineseMainLand) {
            O2OTabChangePipeLine.switchAliPayTab(false);
        } else {
            // Only main requests update the city, the search hint and the reminder overlay; other
            // responses only refresh the adapter and related views.
            if (mainPageData._Main_Request) {
                if (mainPageData.cityOpen) {
                    if (mainPageData.cityInfo != null) {
                        locationCityMgr.addHistoryCity(mainPageData.cityInfo);
                        titleBar.setUiCity(mainPageData.cityInfo.cityId, mainPageData.cityInfo.cityName, mainPageData.cityInfo.businessAreaId);
                        String mCityId = mainPageData.cityInfo.cityId;
                        // Read before setAdapterData, so the rendered message tells its listener
                        // whether the page had content before this response.
                        boolean isHasContentPre = isHomePageHasContent();
                        RouteMsgHomePageRendered msg = new RouteMsgHomePageRendered();
                        msg.mCityId = mCityId;
                        msg.isHasContentPre = isHasContentPre;
                        msg.setIdentifier("ROUTE_UI_MAIN_FRAGMENT_RENDERED");
                        RouteManager.getInstance().post(msg, "O2oMarketingPresenter");

                        guideHelper.onUpdateUI();
                    }
                    titleBar.setSearchHint(mainPageData.searchHint, mainPageData.searchWord);
                } else {
                    // When the city is not open, an overlay offers the nearest city if the
                    // presenter knows one, or the city picker if not.
                    if (cityRemindView == null) {
                        cityRemindView = new CityRemindView(getContext());
                        cityRemindView.setBtnAction(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CityVO city = mainPagePresenter.getNearCityInfo();
                                if (city != null) {
                                    locationCityMgr.saveSelectCityInfo(city);
                                    LocationCityMgr.Location location = locationCityMgr.getHomeRpcParam(city);
                                    if (location != null) {
                                        titleBar.setUiCity(location.adCode, location.cityName, location.bizAreaId);
                                        startRpcRequest(location);
                                    }
                                } else {
                                    resetRpcContent();
                                    titleBar.showCitySelectActivity(true, 0);
                                }
                            }
                        });

                        RelativeLayout parentview = (RelativeLayout) contentView;
                        if (parentview != null) {
                            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            layoutparams.addRule(RelativeLayout.BELOW, R.id.titlebar);
                            cityRemindView.setLayoutParams(layoutparams);
                            parentview.addView(cityRemindView);
                        }
                    }
                    setEnablePull(false);
                    cityRemindView.showView();
                    TinyAssistant.postMsgMainPageError();
                }
                titleBar.updateVoiceSearchVisibility();
            }

            // New main data replaces the list, so a pending head-line tip from the old list is
            // dropped.
            headLineTipPending = false;
            adapter.setAdapterData(gatewayBlock);
            if (mainPageData._Main_Request) {
                pageStyleController.renderFloatingActionButton(periodRefresh, mainPageData, recyclerView);
            }
            // Without a gateway block the last head-line page is refilled here. With one,
            // refreshPosition is true, so applyMainPageData skips repositioning the tab section.
            if (gatewayBlock == null) {
                HeadLineLazyLoader.fillLastPageData(pageWithTabsPresenter, adapter);
            }
            adapter.notifyDataSetChanged();
            applyMainPageData(mainPageData, gatewayBlock != null);

            if (mainPageData._Main_Request) {
                hasActivityStage = "2".equals(mainPageData.activityStage)
                        || "1".equals(mainPageData.activityStage);
                if (StatusBarCompat.isCompatible()) {
                    transparentHeader = hasActivityStage;
                    // A transparent header lets content run under the bars, so the offset is 0;
                    // otherwise it is the title bar plus status bar height, for example 48 + 24 =
                    // 72.
                    int statusBarHeight = transparentHeader ? 0 : (StatusBarCompat.getTitleBarHeight() + StatusBarCompat.getStatusBarHeight(activity));
                    refreshLayout.setRefreshOffset(statusBarHeight);
                } else {
                    transparentHeader = false;
                    refreshLayout.setRefreshOffset(StatusBarCompat.getTitleBarHeight());
                }

                O2OLog.getInstance().debug(logTag, "updateUI " + hasActivityStage + ","
                        + transparentHeader + "," + refreshLayout.getRefreshOffset());

                PullRefreshSwitcher.changeState(mainPageData.pullRefreshInfo, refreshLayout, titleBar, floorListener, normalListener, hasActivityStage);

                if (!TextUtils.isEmpty(mainPageData.backgroundColor)) {
                    int color = UITinyHelper.parseColor(mainPageData.backgroundColor, defaultBgColor);
                    // When the header is transparent the title bar gets currentBgColor with alpha
                    // 0; otherwise it gets the parsed colour.
                    titleBar.setBackgroundColor(transparentHeader ? ColorUtils.setAlphaComponent(currentBgColor, 0) : color);

                    // The list background and refresh header are restyled only when the colour
                    // differs from the last one applied, so repeated responses with the same
                    // colour skip that work.
                    if (currentBgColor != color) {
                        currentBgColor = color;
                        O2OLog.getInstance().debug(logTag, "manual bgColor " + mainPageData.backgroundColor);
                        recyclerView.setBackgroundColor(getResources().getColor(R.color.kb_main_background));

                        refreshLayout.getRefresHeader().setHeaderBackgroundStyle(false, currentBgColor);

                    }
                } else {
                    recyclerView.setBackgroundColor(0);
                    titleBar.setBackgroundColor(defaultBgColor);

                    // The refresh header goes back to its default style only when a custom colour
                    // was active before.
                    if (currentBgColor != defaultBgColor) {
                        currentBgColor = defaultBgColor;
                        O2OLog.getInstance().debug(logTag, "revert bgColor #" + Integer.toHexString(currentBgColor));

                        refreshLayout.getRefresHeader().setHeaderBackgroundStyle(true, 0);
                    }
                }
                titleBar.close1212();
                // Applies the fade for the current scroll position at once, so the title bar is
                // right even before the next scroll event.
                if (transparentHeader) {
                    updateTitleBarTransition();
                }
            }
            // The layout request is posted so it runs after the adapter changes above have been
            // handled.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.requestLayout();
                }
            });
        }
    }

    /**
     * The error overlay appears only when the tab is visible or the page is empty, and then only
     * when the caller cannot go back or there is no content. Retry calls startRpcRequest(null),
     * which relocates first.
     */
    public void onFailed(int errorCode, String errorType, String errorMessage, final boolean isCanBack) {
        hideLoadingState();
        if (lorrezoCallback.isLorrezoTabVisible() || !isHomePageHasContent()) {
            if ((!isCanBack || !isHomePageHasContent())) {
                //逆地理编码失败时，无内容则弹出城市选择框
                if ("LBS_REVERSE_ERROR".equalsIgnoreCase(errorType)) {
                    // A reverse-geocoding error is reported with code 1000 and, on an empty page,
                    // also opens the city picker.
                    errorCode = 1000;
                    if (!isHomePageHasContent()) {
                        titleBar.showCitySelectActivity(true, 0);
                    }
                }
                if (rpcErrorRemind == null) {
                    RelativeLayout parentview = (RelativeLayout) contentView;
                    rpcErrorRemind = new RpcErrorRemind(activity, parentview, R.id.titlebar);
                }
                // Pull-to-refresh is turned off only when the page is empty, because then the
                // overlay covers the list.
                final boolean isHasContentPre = isHomePageHasContent();
                if (!isHasContentPre) {
                    setEnablePull(false);
                }
                rpcErrorRemind.showErrorRemind(errorCode, errorMessage, isHasContentPre, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startRpcRequest(null);
                    }
                });
                pageStyleController.onFailed();
            }
        }
    }

    /**
     * Gateway failures only hide loading and tell the page style controller; no error overlay is
     * shown.
     */
    public void onGwFailed() {
        hideLoadingState();
        pageStyleController.onFailed();
    }

    public void onSwitchTabLoading() {
        adapter.onSwitchTabLoading();
    }


    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.requestLayout();
            }
        });
    }


    /**
     * Drops a response for a label that is no longer selected. For example, a late "A" result
     * after switching to "B" is only logged. A full refresh also clears the tab items and any
     * pending tip before the new items are appended.
     */
    public void onPageTabsSuccess(ShopAreaData shopAreaData, boolean fullRefresh) {
        PageTabsTitleData pageTabsTitleData = adapter.getPageTabsTitleData();
        if (TextUtils.equals(pageTabsTitleData.mLabelId, shopAreaData.labelShops.labelId)) {
            if (fullRefresh) {
                headLineTipPending = false;
                adapter.clearPageTabsItems();
            }
            adapter.appendPageTabsItems(shopAreaData);
        } else {
            O2OLog.getInstance().debug(logTag, "onPageTabsSuccess invalid labelId:" + shopAreaData.labelShops.labelId + ",current:" + pageTabsTitleData.mLabelId);
        }
    }

    /**
     * Items are appended only while the adapter still contains a page block.
     */
    public void onPageSuccess(ShopAreaData shopAreaData, List<IDelegateData> subDatas) {
        if (adapter.isPageBlockExist()) {
            adapter.appendPageItems(shopAreaData, subDatas);
        }
    }

    /**
     * Restores the saved position when there is one. Otherwise, if the page title is still below
     * the first visible row it is brought into view, and if it is at or above that row it is
     * pinned under the mount offset.
     */
    public void scrollBackToLastPosition() {
        ScrollerPosition scrollerPosition = adapter.getScrollerPosition();
        if (scrollerPosition != null) {
            layoutManager.scrollToPositionWithOffset(scrollerPosition.mPosition, scrollerPosition.mOffset);
        } else {
            if (adapter.getPageTitlePosition() > layoutManager.findFirstVisibleItemPosition()) {
                layoutManager.scrollToPosition(adapter.getPageTitlePosition());
            } else {
                scrollToMerchantTitlePosition(true);
            }
        }
    }

    /**
     * Example: a mountOffset of 40 scrolls the title to 40 px above the top so it sits under the
     * pinned bar; false scrolls it to the top edge exactly.
     */
    public void scrollToMerchantTitlePosition(boolean hasMount) {
        layoutManager.scrollToPositionWithOffset(adapter.getPageTitlePosition(), hasMount ? -mountOffset : 0);
    }

    /**
     * The tip-removal broadcast is sent 500 ms later, while the adapter shows the failure straight
     * away.
     */
    public void onPageTabsSwitchFailed(String labelId, int resultCode, String message) {
        //延迟发送移除 HeadLineTip 的广播
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("HeadLineTip.removeTip"));
            }
        }, 500L);

        adapter.onPageTabsSwitchFailed(labelId, resultCode, message);
    }

    public void refreshMineHotStatus(boolean status) {
        titleBar.refreshMineHotStatus(status);
    }

    /**
     * The location guide is held back while the marketing layer is visible.
     */
    @Override
    public boolean isAllowShowGuide() {
        return !lorrezoCallback.isMarketingVisible();
    }

    /**
     * When the guide dialog appears, the monitoring record is cancelled and loading is hidden
     * through the message queue, as on a null location result.
     */
    @Override
    public void onPopupGuideDlg() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                hideLoadingState();
            }
        });
        mainPagePresenter.linkCancelRecord();
    }

    /**
     * Sending the user to permission settings leaves an empty page showing the location-failure
     * overlay rather than a blank screen.
     */
    @Override
    public void onSetupAuthority() {
        //无内容时显示定位失败界面
        if (!isHomePageHasContent()) {
            updateLocationStyle(LocationView.emStyleType.EM_STYLE_FAILURE);
            TinyAssistant.postMsgMainPageError();
        }
    }

    /**
     * Closing the guide on an empty page shows the failure overlay, and when the tab is visible it
     * also opens the city picker with result code 12.
     */
    @Override
    public void onCloseGuideDlg() {
        //关闭定位权限弹窗，无内容时显示定位失败界面
        if (!isHomePageHasContent()) {
            updateLocationStyle(LocationView.emStyleType.EM_STYLE_FAILURE);
            TinyAssistant.postMsgMainPageError();
            if (lorrezoCallback.isLorrezoTabVisible() && titleBar != null) {
                titleBar.showCitySelectActivity(true, 12);
            }
        }
    }
}
