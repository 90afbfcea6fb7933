/*
 * Hosts a shop list under a collapsing top area, with a sticky main menu that stands in for the
 * menu row inside the list and pops up sub-menus. onBaseCreated builds a ReservePresent, starts
 * the first location task and wires the list, the pull refresh, the outer ScrollableLayout and the
 * menus. Results arrive through onSuccess and onFailed, which fill the ReserveAdapter and end
 * every loading indicator. The shared fields mScrollItem and mScrollInit drive automatic paging of
 * the paging view nearest the list's vertical centre. Both are restarted after fresh data and
 * cancelled by any scroll state change.
 */
package com.lorrezo.android.o2o.reserve.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.delegate.SearchPlaceholderDelegate;
import com.alipay.android.phone.discovery.o2o.search.menu.CategoryData;
import com.alipay.android.phone.discovery.o2o.search.menu.O2OMenuView;
import com.alipay.android.phone.discovery.o2o.search.menu.O2OSubMenuView;
import com.alipay.android.phone.discovery.o2o.search.menu.RadioLabelView;
import com.alipay.android.phone.discovery.o2o.search.model.SearchMenuData;
import com.alipay.android.phone.discovery.o2o.search.rpc.SearchRpcUiProcessor;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.o2o.common.view.O2OLoadingView;
import com.alipay.android.phone.o2o.common.view.scrollable.ScrollableHelper;
import com.alipay.android.phone.o2o.common.view.scrollable.ScrollableLayout;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.o2ocommon.util.ueo.UEOPageAppearLog;
import com.alipay.mobile.antui.basic.AUPullLoadingView;
import com.alipay.mobile.antui.basic.AUPullRefreshView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.utils.AUStatusBarUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.flex.node.paging.IPager;
import com.lorrezo.android.mist.flex.node.paging.PagingView;
import com.lorrezo.android.mist.storage.TemplateLoadUtil;
import com.lorrezo.android.o2o.reserve.adapter.ReserveAdapter;
import com.lorrezo.android.o2o.reserve.model.ConfigFactory;
import com.lorrezo.android.o2o.reserve.model.ConfigMgr;
import com.lorrezo.android.o2o.reserve.rpc.ReserveRpcModel;
import com.lorrezo.android.o2o.reserve.widget.HeadGradientView;
import com.lorrezo.android.o2o.reserve.widget.TopAreaLayout;
import com.lorrezo.android.o2o.widget.OptionPickerDialog;
import com.lorrezo.android.o2o.widget.PickerItemModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.List;

/**
 * Implements Handler.Callback so that posted menu clicks come back to handleMessage on the main
 * looper. It receives sub-menu select, unselect and display events through OnPopMenuListener.
 */
public class ReserveActivity extends O2oBaseActivity implements Handler.Callback, O2OSubMenuView.OnPopMenuListener, ActivityStatusBarSupport {
    private static final String TAG = "o2o_reserve";

    /**
     * The message what for a deferred main-menu click. arg1 carries the group id, so the click
     * runs after the list has been asked to scroll.
     */
    private static final int MSG_MAIN_MENU_CLICK = 2;
    ReservePresent reservePresent;
    TopAreaLayout topAreaLayout;
    ScrollableLayout scrollableLayout;
    Handler handler;
    private View menuGapFiller;
    O2OMenuView mainMenuView;
    O2OSubMenuView subMenuView;
    private O2OLoadingView loadingView;
    ReserveAdapter adapter;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    AUPullRefreshView pullRefreshView;
    private BroadcastReceiver debugReceiver;
    /**
     * Becomes true on the first outer scroll callback or the first group click. After that,
     * onGroupClick no longer resets the menu margin to the full scroll range.
     */
    boolean topMarginSet = false;
    private ConfigMgr configMgr;
    private MayaPresent mayaPresent;

    @Override
    public boolean handleMessage(Message msg) {
        boolean consume = true;
        switch (msg.what) {
            case MSG_MAIN_MENU_CLICK:
                transferMenuClick(msg.arg1);
                break;
            default:
                consume = false;
                break;
        }
        return consume;
    }

    /**
     * Set once per process, in the first constructor, so later instances skip the preload of the
     * "LORREZO@dining_list_shop" template into the cache.
     */
    private static boolean templatePreloaded = false;
    public ReserveActivity() {
        if (!templatePreloaded) {
            templatePreloaded = true;
            TemplateLoadUtil.preloadTemplateToCache(new O2OEnv(), "LORREZO@dining_list_shop");
        }
    }

    /**
     * Does nothing until mainMenuView has been found in onBaseCreated.
     */
    private void transferMenuClick(int groupId) {
        if (null != mainMenuView) {
            mainMenuView.transferClick(groupId);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the sticky menu keeps its place in the layout while
     * hidden.
     */
    private void setMenuVisible(boolean visible) {
        mainMenuView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public ReserveAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onBaseCreated() {
        // Measures the time since the page log started. Above 30 ms it swaps in a fresh
        // UEOPageAppearLog and records the time under a stage named by device class; for example,
        // 45 ms on a poor device is stored as "low_true" with 45. Otherwise the super
        // implementation runs.
        long runTime = System.currentTimeMillis() - mUeoPageLog.getStartTime();
        if (runTime > 30) {
            boolean isPoor = AlipayUtils.isPoorDevice();
            mUeoPageLog = new UEOPageAppearLog();
            mUeoPageLog.addStageTime("low_" + isPoor, runTime);
        } else
            super.onBaseCreated();
        // The presenter reads the intent parameters before the first location task. That task
        // starts before any view is looked up, which is why onSuccess and onFailed check
        // pullRefreshView before touching views.
        reservePresent = new ReservePresent(this);
        reservePresent.parseBundleParam(getIntent());
        reservePresent.doLocationTask(ReserveRpcModel.RPC_TYPE_NEW);
        // Handles taps on RadioLabelView labels in the list's own menu row, so that they act on
        // the sticky main menu instead.
        adapter = new ReserveAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof RadioLabelView) {
                    O2OMenuView menuView = null;
                    ViewParent parent = v.getParent();
                    // Walks up at most three parents to find the enclosing O2OMenuView. A label
                    // nested deeper is ignored.
                    for (int i = 0; i < 3 && null != parent; i++) {
                        if (parent instanceof O2OMenuView) {
                            menuView = (O2OMenuView) parent;
                            break;
                        } else
                            parent = parent.getParent();
                    }

                    if (menuView != null) {
                        // When the menu row is the list's first item, the outer layout is first
                        // scrolled back to its top.
                        if (adapter.getMenuPosition() == 0)
                            scrollableLayout.goTop(0);
                        int groupId = ((RadioLabelView) v).getGroupId();
                        int top = menuView.getTop();
                        // A top of 0 forwards the click at once. A positive top first scrolls the
                        // menu row to the top of the list and then posts the click, dropping any
                        // earlier pending click so only the latest group is applied. A negative
                        // top does nothing.
                        if (top == 0) {
                            transferMenuClick(groupId);
                        } else if (top > 0) {
                            int count = recyclerView.getChildCount();
                            if (count > 0) {
                                // the last child may be the placeholder; let it take its full height
                                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(count - 1));
                                // Setting the placeholder to its full height gives the list enough
                                // room below for the menu row to reach the top.
                                if (viewHolder instanceof SearchPlaceholderDelegate.PlaceViewHolder) {
                                    ((SearchPlaceholderDelegate.PlaceViewHolder) viewHolder).setLayoutHeight(true);
                                }
                            }
                            layoutManager.scrollToPositionWithOffset(adapter.getMenuPosition(), 0);
                            handler.removeMessages(MSG_MAIN_MENU_CLICK);
                            handler.sendMessage(handler.obtainMessage(MSG_MAIN_MENU_CLICK, groupId, groupId));
                        }
                    }
                }
            }
        });
        setContentView(R.layout.activity_reserve);
        // Created after the adapter's listener is built but before any tap can reach that
        // listener, which uses this handler.
        handler = new Handler(getMainLooper(), this);
        loadingView = (O2OLoadingView) findViewById(R.id.reserve_loading);
        layoutManager = new LinearLayoutManager(this);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        recyclerView = (RecyclerView) findViewById(R.id.reserve_recycle);
        recyclerView.setLayoutManager(layoutManager);
        scrollableLayout.setElastic(true, 3);
        // Drives the top area animation and keeps the sticky menu's top margin at maxY - currentY.
        // For example, maxY 300 and currentY 120 give a margin of 180. topAreaLayout is only
        // assigned further down, hence the null check.
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                if (null != topAreaLayout) {
                    topMarginSet = true;
                    topAreaLayout.onAnimation(currentY, maxY);
                    CommonUtil.setTopMargin(mainMenuView, maxY - currentY);
                }
            }
        });
        // Tells the outer layout that the RecyclerView is the inner scrollable view it has to
        // coordinate with.
        scrollableLayout.getHelper().setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return recyclerView;
            }
        });
        topAreaLayout = (TopAreaLayout) findViewById(R.id.top_area_layout);
        OptionPickerDialog option_picker_dialog = (OptionPickerDialog) findViewById(R.id.option_picker_dialog);
        topAreaLayout.delayShowOptionPicker(option_picker_dialog);
        // When a translucent status bar is supported, the top area is pushed down by the status
        // bar height.
        if (AUStatusBarUtil.isSupport() ) {
            ViewGroup.MarginLayoutParams topBarLp = (ViewGroup.MarginLayoutParams) topAreaLayout.getLayoutParams();
            topBarLp.topMargin += AUStatusBarUtil.getStatusBarHeight(this);
            topAreaLayout.setLayoutParams(topBarLp);
        }
        menuGapFiller = findViewById(R.id.menu_gap_filler);
        mainMenuView = (O2OMenuView) findViewById(R.id.main_menu_container);
        subMenuView = (O2OSubMenuView) findViewById(R.id.pop_menu_container);
        subMenuView.setPopMenuListener(this);
        // If no scroll has happened yet, the margin is set to the full scroll range, placing the
        // menu below the expanded top area, before the sub-menu is toggled.
        mainMenuView.setGroupClick(new O2OMenuView.OnGroupMenuClick() {
            @Override
            public void onGroupClick(int groupId) {
                if (!topMarginSet) {
                    topMarginSet = true;
                    CommonUtil.setTopMargin(mainMenuView, scrollableLayout.getMaxY());
                }
                subMenuView.showOrHide(groupId);
            }
        });
        // The original category must reach the adapter before the adapter is attached to the list.
        adapter.setOriCategory(reservePresent.getOriCategory());
        recyclerView.setAdapter(adapter);
        pullRefreshView = (AUPullRefreshView) findViewById(R.id.pull_refresh_view);
        pullRefreshView.setRefreshListener(new AUPullRefreshView.RefreshListener() {
            private AUPullLoadingView overView;

            @Override
            public boolean canRefresh() {
                // Refresh is allowed only when the list has items and its first item is fully
                // visible. Whenever that holds, the sticky menu is also hidden.
                boolean status = adapter.getItemCount() > 0 && layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
                if (status)
                    setMenuVisible(false);
                return status;
            }

            @Override
            public AUPullLoadingView getOverView() {
                // Inflated once and then reused for every later pull.
                if (overView == null) {
                    overView = (AUPullLoadingView) LayoutInflater.from((ReserveActivity.this)).inflate(com.alipay.mobile.antui.R.layout.au_framework_pullrefresh_overview, null);
                    if (overView != null) {
                        overView.setBackgroundResource(com.alipay.mobile.antui.R.color.AU_COLOR_CLIENT_BG1);
                    }
                }
                return overView;
            }

            @Override
            public void onRefresh() {//pull refresh
                // The refresh indicator is kept running while the PULL location task reloads the
                // page.
                pullRefreshView.autoRefresh();
                reservePresent.doLocationTask(ReserveRpcModel.RPC_TYPE_PULL);
            }
        });
        pullRefreshView.setLoadingHeightChangeListener(new AUPullRefreshView.LoadingHeightChangeListener() {
            @Override
            public void onChangeHeight(int height, boolean isLoading) {
                // While the pull height is above 0, the outer layout stops intercepting touches.
                // Menu clicks stay disabled while the list is pulled or loading, and come back
                // only at height 0 with no load running.
                if (scrollableLayout != null) {
                    scrollableLayout.requestScrollableLayoutDisallowInterceptTouchEvent(height > 0);
                }
                if (height > 0 || isLoading) {
                    setMenuClickable(false);
                } else {
                    setMenuClickable(true);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The sticky menu is hidden while the in-list menu row is below the first visible
                // item. When the row is the first visible item, the menu shows only once the row's
                // top is above the list top. Example: menuPos 2 and first 1 hide it; first 2 with
                // top -5 shows it; first 3 shows it.
                int menuPos = adapter != null ? adapter.getMenuPosition() : -1;
                if (menuPos >= 0) {
                    int first = layoutManager.findFirstVisibleItemPosition();
                    if (first >= 0) {
                        boolean visible = true;
                        if (menuPos > first) {
                            visible = false;
                        } else if (menuPos == first) {
                            View firstView = layoutManager.findViewByPosition(first);
                            // If the first view is not laid out yet, the visibility is left
                            // unchanged.
                            if (null == firstView)
                                return;
                            visible = firstView.getTop() < 0;
                        }
                        setMenuVisible(visible);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int state = newState;
                RecyclerView list = recyclerView;

                // Any state change cancels pending paging and init runnables and clears both
                // fields, so auto paging only runs while the list is idle.
                list.removeCallbacks(mScrollInit);
                list.removeCallbacks(mScrollItem);
                mScrollItem = null;
                mScrollInit = null;
                // When idle, scans items from the first visible to the last completely visible
                // one. It keeps the PagingView tagged "paging" that has more than one page and
                // whose item's global visible rect has its centre closest to half the list height.
                if(state == RecyclerView.SCROLL_STATE_IDLE) {
                    PagingView nearestPagingView = null;
                    int height = list.getHeight() / 2;
                    Rect bound = new Rect();
                    list.getGlobalVisibleRect(bound);
                    Point offset = new Point(bound.left, bound.top);
                    int minOffset = Integer.MAX_VALUE;
                    int startPos = layoutManager.findFirstVisibleItemPosition();
                    int endPos = layoutManager.findLastCompletelyVisibleItemPosition();

                    // With an empty list both positions are -1, so the i >= 0 check skips the
                    // loop.
                    for (int i = startPos; i >= 0 && i <= endPos; i++) {
                        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                        if (holder == null || holder.itemView == null)
                            continue;
                        View view = holder.itemView;
                        View findPaging =  view.findViewWithTag("paging");
                        if (findPaging instanceof PagingView) {
                            PagingView pagingView = (PagingView) findPaging;
                            view.getGlobalVisibleRect(bound, offset);
                            int distance = Math.abs(bound.centerY() - height);
                            if (pagingView.getPageCount() > 1 && distance < minOffset) {
                                minOffset = distance;
                                nearestPagingView = pagingView;
                            }
                        }
                    }

                    if (nearestPagingView != null) {
                        final IPager pager = nearestPagingView.getPager();
                        // The first page turn comes after 500 ms, then the runnable reposts
                        // whatever mScrollItem refers to every 3000 ms. Removing mScrollItem on
                        // the next state change therefore ends the chain.
                        mScrollItem = new Runnable() {
                            @Override
                            public void run() {
                                pager.autoScrollToNext();
                                ReserveActivity.this.recyclerView.postDelayed(mScrollItem, 3000);
                            }
                        };

                        list.postDelayed(mScrollItem, 500L);
                    }
                }
            }
        });

        // Header sizes depend on the page kind: pre-dining uses 127 and 79 dp, dining uses 98 and
        // 50 dp, and any other page keeps the sizes from the layout.
        View scroll_hide_view = findViewById(R.id.scroll_hide_view);
        ViewGroup.LayoutParams topNodeLp = scroll_hide_view.getLayoutParams();
        HeadGradientView headGradientView = (HeadGradientView) findViewById(R.id.head_gradient);
        // The head gradient colours come from the page's ConfigMgr.
        headGradientView.setLinearGradient(getConfigMgr().getHeadGradient());
        if (isPreDiningPage()) {
            headGradientView.setHeight(127);
            topNodeLp.height = CommonUtils.dp2Px(79f);
        } else if (isDiningPage()) {
            headGradientView.setHeight(98);
            topNodeLp.height = CommonUtils.dp2Px(50f);
        }
        scroll_hide_view.setLayoutParams(topNodeLp);
        // The search button is added only when the config gives a non-empty search scheme. A tap
        // opens the scheme and logs a click under the title bar search spm.
        final String searchScheme = getConfigMgr().getSearchScheme();
        AUTitleBar titleBar = (AUTitleBar) findViewById(R.id.reserve_bar);
        if (StringUtils.isNotEmpty(searchScheme)) {
            final String titleBarSearchSpm = getConfigMgr().getTitleBarSearchSpm();
            titleBar.setRightButtonText(getString(com.alipay.mobile.antui.R.string.iconfont_search));
            titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlipayUtils.executeUrl(searchScheme);
                    SpmMonitorWrap.behaviorClick(ReserveActivity.this, titleBarSearchSpm);
                }
            });
            SpmMonitorWrap.setViewSpmTag(titleBarSearchSpm, titleBar.getRightButton());
        }
        // A transparent status bar and the white title bar style set the look before any scroll;
        // handleScrollChange(0) applies the unscrolled state.
        AUStatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        titleBar.setColorWhiteStyle();
        titleBar.handleScrollChange(0);
        // The space code is queried at creation. onSuccess later shows the mask, at most once,
        // after new data that contains a shop list.
        mayaPresent = new MayaPresent();
        mayaPresent.querySpaceCode(this);
    }

    /**
     * Shared by onScrollStateChanged and initTradeInfoScroll. A non-null mScrollInit means an init
     * scan is still pending.
     */
    Runnable mScrollItem = null, mScrollInit = null;
    /**
     * Restarts auto paging after data changes. It cancels pending paging, removes a pending init
     * runnable or creates one, and posts it after 90 ms, or 180 ms on a poor device, so the new
     * layout can settle first.
     */
    public void initTradeInfoScroll() {
        recyclerView.removeCallbacks(mScrollItem);
        if (mScrollInit != null) {
            recyclerView.removeCallbacks(mScrollInit);
        } else {
            mScrollInit = new Runnable() {
                @Override
                public void run() {
                    // Clears both fields first, so a later call to initTradeInfoScroll builds a
                    // fresh init runnable.
                    recyclerView.removeCallbacks(mScrollInit);
                    recyclerView.removeCallbacks(mScrollItem);
                    mScrollItem = null;
                    mScrollInit = null;
                    // 0 equals SCROLL_STATE_IDLE, so this scan always runs, using the same
                    // nearest-to-centre rule as the idle handler.
                    int state = 0;
                    RecyclerView list = recyclerView;
                    if (state == RecyclerView.SCROLL_STATE_IDLE) {
                        PagingView nearestPagingView = null;
                        int height = list.getHeight() / 2;
                        Rect bound = new Rect();
                        list.getGlobalVisibleRect(bound);
                        Point offset = new Point(bound.left, bound.top);
                        int minOffset = Integer.MAX_VALUE;
                        int startPos = layoutManager.findFirstVisibleItemPosition();
                        int endPos = layoutManager.findLastCompletelyVisibleItemPosition();

                        for (int i = startPos; i >= 0 && i <= endPos; i++) {
                            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                            if (holder == null || holder.itemView == null)
                                continue;
                            View view = holder.itemView;
                            View findPaging =  view.findViewWithTag("paging");
                            if (findPaging instanceof PagingView) {
                                PagingView pagingView = (PagingView) findPaging;
                                view.getGlobalVisibleRect(bound, offset);
                                int distance = Math.abs(bound.centerY() - height);
                                if (pagingView.getPageCount() > 1 && distance < minOffset) {
                                    minOffset = distance;
                                    nearestPagingView = pagingView;
                                }
                            }
                        }

                        if (nearestPagingView != null) {
                            final IPager pager = nearestPagingView.getPager();
                            mScrollItem = new Runnable() {
                                @Override
                                public void run() {
                                    pager.autoScrollToNext();
                                    recyclerView.postDelayed(mScrollItem, 3000);
                                }
                            };

                            list.postDelayed(mScrollItem, 500L);
                        }
                    }
                }
            };
        }

        long delay = 90;
        if (AlipayUtils.isPoorDevice())
            delay *= 2;
        recyclerView.postDelayed(mScrollInit, delay);
    }

    @Override
    protected void onDestroy() {
        // Pending main-menu messages are removed so transferMenuClick cannot run after
        // destruction. The presenter is released and cleared, and the adapter is torn down.
        super.onDestroy();
        pullRefreshView.setEnablePull(false);
        handler.removeMessages(MSG_MAIN_MENU_CLICK);
        reservePresent.onDestroy();
        reservePresent = null;
        adapter.onDestroy();
    }

    /**
     * Hides all loading and fills an empty message by error kind: network for gateway errors,
     * system otherwise. With items on screen only non-gateway errors show a toast; with an empty
     * list the processor shows an error view. Without views, only an error log is written.
     */
    public void onFailed(int rpcType, SearchRpcUiProcessor uiPresent, boolean gwError, String errorCode, String errorMsg) {
        onUeoCancel();
        if (null != pullRefreshView) {
            O2OLog.getInstance().debug(TAG, gwError + "=gwError, onFailed, rpcType=" + rpcType + ", errorMsg=" + errorMsg);
            hideMainLoading();
            if (StringUtils.isEmpty(errorMsg)) {
                errorMsg = gwError ? getString(R.string.network_error_msg) : getString(R.string.system_error_msg);
            }
            if (getAdapter().getItemCount() > 0) {
                if (!gwError)
                    toast(errorMsg, Toast.LENGTH_SHORT);
            } else
                uiPresent.showBizErrorView(!gwError, errorMsg);
        } else
            O2OLog.getInstance().error(TAG, "cause empty, onFailed, errorCode=" + errorCode + ", errorMsg=" + errorMsg);
    }

    /**
     * A sub-menu that is open is hidden and its group reported as unselected before the picked
     * dining options go to the presenter.
     */
    public void saveDiningParams(List<PickerItemModel> selectBean) {
        if (View.VISIBLE == subMenuView.getVisibility()) {
            subMenuView.setVisibility(View.INVISIBLE);
            onMenuUnselected(subMenuView.getCurrentGroupIndex());
        }
        reservePresent.saveDiningParams(selectBean);
    }

    @Override
    public void onMenuSelected(int menuGroupIndex, O2OSubMenuView.MenuView menuView) {
        SearchMenuData menuData = adapter.getMenuData();
        if (menuGroupIndex != -1 && null != menuData) {
            CategoryData item = menuData.getGroupItem(menuGroupIndex);
            if (null != item && null != item.itemDatas) {
                if (isDiningPage()) {
                    adapter.setReserveRedLabel(item);
                    mainMenuView.initData(menuData);
                }
                if (menuView.selected != null)
                    SpmMonitorWrap.behaviorClick(this, menuView.selected.spmClick);
                int startPos = adapter.getMenuPosition();
                if (startPos >= 0)
                    adapter.notifyItemChanged(startPos);
                reservePresent.doLocationTask(ReserveRpcModel.RPC_TYPE_MENU);
            } else
                O2OLog.getInstance().error(TAG, "getGroupItem is null, currentMenuGroupId=" + menuGroupIndex);
        }
    }

    @Override
    public void onMenuUnselected(int menuGroupIndex) {
        if (isDiningPage()) {
            mainMenuView.onMenuUnselected(menuGroupIndex);
        } else {
            mainMenuView.setGroupSelected(-1);
        }
        int startPos = adapter.getMenuPosition();
        if (startPos >= 0)
            adapter.notifyItemChanged(startPos);
    }

    @Override
    public void onMenuPreDisplay() {
        menuGapFiller.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMenuDisplay() {
        menuGapFiller.setVisibility(View.GONE);
    }

    @Override
    public void onMenuPreDisappear() {
        menuGapFiller.setVisibility(View.GONE);
    }

    @Override
    public void onMenuDisappeared() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (debugReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(debugReceiver);
        Intent intent = new Intent("com.alipay.android.phone.discovery.o2o.search.pause");
        intent.putExtra("hash_code", hashCode());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (CommonUtils.isDebug) {
            if (debugReceiver == null)
                debugReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        reservePresent.startMockRpc();
                    }
                };
            LocalBroadcastManager.getInstance(this).registerReceiver(debugReceiver, new IntentFilter("com.alipay.lorrezo.mist.update"));
        }
        Intent intent = new Intent("com.alipay.android.phone.discovery.o2o.search.resume");
        intent.putExtra("hash_code", hashCode());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void onSuccess(int rpcType, List<IDelegateData> result) {
        // MORE results are appended and every other type replaces the data. A NEW load commits the
        // page-appear log. Any load that is not MORE re-initialises or hides the menus, scrolls
        // the list to the top and restarts auto paging.
        if (null != pullRefreshView) {
            hideMainLoading();
            boolean isLoadMore = rpcType == ReserveRpcModel.RPC_TYPE_MORE;
            adapter.setAdapterData(isLoadMore, result);
            if (rpcType == ReserveRpcModel.RPC_TYPE_NEW) {
                // The log page name is "DiningListActivity" on the dining page and
                // "DiningPreActivity" on every other page.
                String pageName = isDiningPage() ? "DiningListActivity" : "DiningPreActivity";
                onUeoCommitLog(adapter.getO2OEnv(), pageName, false);
                if (mayaPresent != null && adapter.hasShopList())
                    mayaPresent.showMayaMaskOnce(this);
            }
            if (!isLoadMore) {
                SearchMenuData menuData = adapter.getMenuData();
                if (null != menuData && menuData.hasMenuData()) {
                    mainMenuView.initData(menuData);
                    subMenuView.initData(menuData);
                    SpmMonitorWrap.setViewSpmTag(menuData.spmId, mainMenuView);
                } else
                    setMenuVisible(false);
                layoutManager.scrollToPositionWithOffset(0, 0);
                initTradeInfoScroll();
            }
        } else {
            onUeoCancel();
            O2OLog.getInstance().error(TAG, "cause empty, onSuccess, rpcType=" + rpcType);
        }
    }

    public void setMenuClickable(boolean clickable) {
        // Acts only when menu data exists and the flag actually changes, so repeated height
        // callbacks do not keep notifying the adapter. It updates the data, the sticky menu and
        // the in-list menu row together.
        SearchMenuData menuData = null;
        if (null != adapter) {
            menuData = adapter.getMenuData();
        }
        if (null != menuData && menuData.menuClickable != clickable && null != mainMenuView) {
            menuData.menuClickable = clickable;
            mainMenuView.setChildrenClickable(clickable);
            adapter.notifyItemChanged(adapter.getMenuPosition());
        }
    }

    public void showCentreLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the inline loading with a progress dialog; cancelling the dialog finishes the
     * activity.
     */
    public void showLoadingDialog() {
        hideMainLoading();
        showProgressDialog("", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ReserveActivity.this.finish();
            }
        });
    }

    public boolean isPageEmpty() {
        // A missing adapter counts as an empty page.
        return null == adapter || adapter.getItemCount() == 0;
    }

    public void hideMainLoading() {
        // Ends every loading indicator at once: the centre view, the pull refresh, the load-more
        // footer and the progress dialog.
        loadingView.setVisibility(View.GONE);
        pullRefreshView.refreshFinished();
        adapter.removeLoadMoreItem();
        dismissProgressDialog();
    }

    public ConfigMgr getConfigMgr() {
        // Created once, only after mPageName is non-empty, and returns null before that. The
        // dining page flag picks which config is built.
        if (configMgr == null && StringUtils.isNotEmpty(mPageName)) {
            configMgr = ConfigFactory.createConfigMgr(isDiningPage());
        }
        return configMgr;
    }

    public boolean isDiningPage() {
        return "diningShops".equals(mPageName);
    }

    public boolean isPreDiningPage() {
        // Two page names count as pre-dining, so both get the taller header sizes.
        return "preDiningShops".equals(mPageName) || "reserveOrderShopList".equals(mPageName);
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public int getSupportType() {
        return 2;
    }

    @Override
    public HashMap<String,String> getExtParam(){
        return super.getExtParam();
    }

    @Override
    public String getPageSpmId() {
        // Falls back to an empty string while no ConfigMgr exists.
        return null != getConfigMgr() ? getConfigMgr().getPageSpm() : "";
    }
}
