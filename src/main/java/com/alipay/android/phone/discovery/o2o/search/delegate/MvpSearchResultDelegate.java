/*
 * Drives the search-result screen's views: a search bar, a pull-to-refresh list backed by
 * SearchResultAdapter, a sticky group menu with a sub-menu and an activity-filter strip, a
 * location tip bar, an address block and a red-packet widget. The hosting BaseResultActivity feeds
 * results in through onSuccessBefore and setAdapterInThread, and finishes loads with
 * pullRefreshFinished, getMoreFinish or onFail. List scrolling is the main control path: one
 * scroll listener fades the title bar, decides whether the sticky menu copy is shown, and toggles
 * the filter strip. Clicks on menu labels inside the list scroll the menu row to the top and then
 * replay the click on the sticky menu through a main-thread Handler message. Setup order matters:
 * setContext, then onBaseCreated builds the adapter, and initWidget looks up the views before
 * initView and initPullRefreshView wire them together.
 */
package com.alipay.android.phone.discovery.o2o.search.delegate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.activity.BaseResultActivity;
import com.alipay.android.phone.discovery.o2o.search.adapter.SearchResultAdapter;
import com.alipay.android.phone.discovery.o2o.search.helper.SearchConfig;
import com.alipay.android.phone.discovery.o2o.search.menu.O2OMenuView;
import com.alipay.android.phone.discovery.o2o.search.menu.O2OSubMenuView;
import com.alipay.android.phone.discovery.o2o.search.menu.RadioLabelView;
import com.alipay.android.phone.discovery.o2o.search.model.ExpandMoreData;
import com.alipay.android.phone.discovery.o2o.search.model.MixedSearchResult;
import com.alipay.android.phone.discovery.o2o.search.model.SearchBaseModel;
import com.alipay.android.phone.discovery.o2o.search.model.SearchMenuData;
import com.alipay.android.phone.discovery.o2o.search.model.SearchTemplateData;
import com.alipay.android.phone.discovery.o2o.search.rpc.RequestType;
import com.alipay.android.phone.discovery.o2o.search.widget.RedPacketView;
import com.alipay.android.phone.discovery.o2o.search.widget.SearchTemplateView;
import com.alipay.android.phone.o2o.o2ocommon.h5bridge.LocationGuideUtils;
import com.alipay.android.phone.o2o.o2ocommon.h5bridge.LocationTipBar;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.antui.basic.AUPullRefreshView;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.antui.utils.AUStatusBarUtil;
import com.lorrezo.android.block.IDelegateData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MvpSearchResultDelegate extends AppDelegate implements Handler.Callback {

    private BaseResultActivity activity;
    /**
     * Set by onBaseCreated; initView uses it to turn pull-to-refresh on only when the screen was
     * opened from a category.
     */
    protected boolean isFromCategory = false;

    /**
     * Message code used to replay a menu-group click on the sticky menu once the list has been
     * scrolled; arg1 carries the group id.
     */
    private static final int MSG_AUTO_FILTER = 2;

    /**
     * Status bar colour read from the window in initWidget, only on devices AUStatusBarUtil
     * supports; makeTitleBarOpaque puts it back after setTitleBarAlpha has made the status bar
     * colour 0.
     */
    private int statusBarColor;
    private AUSearchBar searchBar;

    private View menuBackgroundTop;
    private FrameLayout filterContainer;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    // 顶部导航
    private O2OMenuView menuView;
    private O2OSubMenuView subMenuView;

    // 下拉刷新
    private AUPullRefreshView pullRefreshView;
    private ViewGroup progressBar;

    /**
     * Built on the main looper with this delegate as its callback, so queued MSG_AUTO_FILTER
     * messages reach handleMessage on the UI thread.
     */
    private Handler handler;

    private LocationTipBar locationTipBar;
    private View poiBlock;
    private ImageView poiIcon;
    private TextView poiName;
    /**
     * True from a tap on the address icon until the runnable posted by updatePoiResult runs; while
     * it is true, further taps are ignored.
     */
    private boolean addressLocating = false;
    /**
     * When false, updatePoiResult always hides the address block, whatever address it is given.
     */
    private boolean addressUpdateEnabled = false;

    private RedPacketView redPacketView;
    private Animation rotateAnimation;

    /**
     * Handles "expand more" rows: it marks a group expanded, redraws the rows on either side,
     * removes the expand row and inserts any folded items, adding a load-more row when the
     * activity reports more for the group.
     */
    class ExpandMoreListenerImpl implements ExpandMoreListener {
        @Override
        public boolean hasExpand(String groupId) {
            // Expansion state is kept in the adapter, so it is lost together with the adapter on
            // onDestroy.
            return adapter.getGroupExpandState(groupId);
        }

        @Override
        public void onExpand(ExpandMoreData expandMoreData) {
            String groupId = expandMoreData.getGroupId();
            adapter.setGroupExpand(groupId);
            // The rows just above and below the expand row are flagged forceRefresh and redrawn,
            // so their look can change once the row between them is gone.
            int firstPosition = expandMoreData.position - 1;
            IDelegateData firstData = adapter.getItem(firstPosition);
            if (firstData instanceof SearchBaseModel) {
                ((SearchBaseModel) firstData).forceRefresh = true;
                adapter.notifyItemChanged(firstPosition, firstData);
            }
            int secondPosition = expandMoreData.position + 1;
            IDelegateData secondData = adapter.getItem(secondPosition);
            if (secondData instanceof SearchBaseModel) {
                ((SearchBaseModel) secondData).forceRefresh = true;
                adapter.notifyItemChanged(secondPosition, secondData);
            }
            // The rest runs only when removeExpandItem returns a positive value; that value is
            // then carried forward as the index where later rows are inserted.
            int expandInt = adapter.removeExpandItem(groupId);
            if (expandInt > 0) {
                // With folded items, insertFoldData returns the new index; the load-more row goes
                // there, the index moves forward 2, and recommended rows from that point on are
                // moved to the backup list.
                if (adapter.hasFoldData(groupId)) {
                    expandInt = adapter.insertFoldData(groupId, expandInt);
                    if(activity.hasMore(groupId)){
                        adapter.addLoadMoreItem(groupId, expandInt);
                        expandInt = expandInt + 2;
                        adapter.moveRecommendData2BackupList(expandInt, true);
                    }
                } else if (activity.hasMore(groupId)) {
                    adapter.addLoadMoreItem(groupId, expandInt - 1);
                    expandInt = expandInt + 1;
                    adapter.moveRecommendData2BackupList(expandInt, true);
                    activity.onMore(groupId);
                }
                //log
                Map<String,String> argsMap = new HashMap<String,String>();
                // Only the group id "mall" (any case) is logged as "mall"; every other group is
                // logged as "shop".
                if("mall".equalsIgnoreCase(groupId)){
                    argsMap.put("title", "mall");
                }else{
                    argsMap.put("title", "shop");
                }
                SpmMonitorWrap.behaviorClick(getContext(), "a13.b53.c180.1", argsMap);
            }
        }
    }

    private SearchResultAdapter adapter;

    /** click fliter event */
    private View.OnClickListener radioClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v instanceof RadioLabelView) {
                O2OMenuView baseMenuView = null;
                ViewParent viewParent = v.getParent();
                if (viewParent == null) {
                    return;
                }
                if (viewParent instanceof O2OMenuView) {
                    baseMenuView = (O2OMenuView) viewParent;
                } else {
                    viewParent = viewParent.getParent();
                    if (viewParent instanceof O2OMenuView) {
                        baseMenuView = (O2OMenuView) viewParent;
                    }
                }
                if (baseMenuView == null) {
                    return;
                }

                int groupId = ((RadioLabelView) v).getGroupId();
                // The top of the menu view the label sits in decides the case: 0 means the menu is
                // already at the top, so the click is shown and forwarded at once; a positive top
                // means the menu row is still further down the list; a negative top does nothing.
                int top = baseMenuView.getTop();
                if (top == 0) {
                    setMenuVisible(true);
                    transferGroupClick(groupId);
                } else if (top > 0) {
                    // Before scrolling, the placeholder row at the end of the list (if it is the
                    // last child shown) is told to set its layout height, so the list can scroll
                    // the menu row all the way up even when few rows follow it.
                    int count = recyclerView.getChildCount();
                    if (count > 0) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(count - 1));
                        if (viewHolder instanceof SearchPlaceholderDelegate.PlaceViewHolder) {
                            ((SearchPlaceholderDelegate.PlaceViewHolder) viewHolder).setLayoutHeight(true);
                        }
                    }
                    int offset = 0;
                    // When the banner runs under the title bar, the menu row is lined up below the
                    // search bar and the title bar is made opaque, so the two do not overlap.
                    if (adapter.titleBarThrough2Top()) {
                        offset = getSearchBarHeight();
                        makeTitleBarOpaque();
                    }
                    layoutManager.scrollToPositionWithOffset(adapter.getMenuPosition(), offset);
                    // The click is not forwarded straight away; a queued message replays it after
                    // the current main-thread work returns. Any pending replay is removed first,
                    // so only the most recent tap is delivered.
                    handler.removeMessages(MSG_AUTO_FILTER);
                    Message message = handler.obtainMessage(MSG_AUTO_FILTER, groupId, groupId);
                    handler.sendMessage(message);
                }
            }
        }
    };

    /**
     * Three states: null until setTitleBarAlpha first runs, then TRUE or FALSE. Only the
     * Boolean.TRUE and Boolean.FALSE constants are ever assigned, so the reference comparison
     * below is enough.
     */
    private Boolean titleBarOpaque;

    /**
     * Does nothing while titleBarOpaque is null or already TRUE. Otherwise it restores the
     * link-coloured back button, the saved status bar colour and a fully opaque title bar
     * background.
     */
    private void makeTitleBarOpaque() {
        if (titleBarOpaque != null && Boolean.TRUE != titleBarOpaque) {
            titleBarOpaque = Boolean.TRUE;
            int color = searchBar.getResources().getColor(com.alipay.mobile.antui.R.color.AU_COLOR_LINK);
            searchBar.setBackButtonColor(color);
            AUStatusBarUtil.setStatusBarColor(activity, statusBarColor);
            Drawable drawable = searchBar.getTitleBarRelative().getBackground();
            drawable.setAlpha(255);
        }

    }

    /**
     * Marks the bar as not opaque even when alpha is out of range. Only an alpha from 0 to 255 is
     * applied to the title bar background, and in that case the search field background is rebuilt
     * from SearchConfig's colour and radius (given in dp and converted to px).
     */
    private void setTitleBarAlpha(int alpha) {
        titleBarOpaque = Boolean.FALSE;
        searchBar.getBackButton().setIconfontColor(Color.WHITE);
        AUStatusBarUtil.setStatusBarColor(activity , 0);
        if (alpha >= 0 && alpha <= 255) {
            Drawable drawable = searchBar.getTitleBarRelative().getBackground();
            drawable.setAlpha(alpha);
            int searchBarColor = SearchConfig.getInstance().getSearchBarColor();
            float inputRadius = SearchConfig.getInstance().getSearchBarRadius();
            CommonShape shape = CommonShape.build().setColor(searchBarColor).setRadius(CommonUtils.dp2Px(inputRadius));
            searchBar.getSearchBackgroundView().setBackground(shape.show());
        }
    }

    // 管理menu的显示隐藏
    private void setMenuVisible(boolean visiable) {
        if (visiable) {
            if (filterContainer.getVisibility() == View.VISIBLE) {
                menuView.showBottomLine(false);
            } else {
                menuView.showBottomLine(true);
            }
            menuView.setVisibility(View.VISIBLE);

        } else {

            menuView.setVisibility(View.INVISIBLE);

        }
    }

    // 透传点击事件
    private void transferGroupClick(int group) {
        if (menuView != null) {
            menuView.transferClick(group);
        }
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(listener);
        }
    }

    /**
     * Pull-to-refresh is allowed only when the first row is fully visible and the list has at
     * least one row. Allowing it also hides the sticky menu, so this check has a side effect.
     */
    public boolean canRefresh() {
        boolean canRefresh = layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && getCount() > 0;
        if (canRefresh) {
            setMenuVisible(false);
        }
        return canRefresh;
    }

    public int getCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    public void getMoreFinish(boolean canLoadMore) {
        if (adapter != null) {
            adapter.getMoreFinish(canLoadMore);
        }
    }

    /**
     * Returns 0 when there is no adapter, as after onDestroy.
     */
    public int getNextPageStart(String groupName) {
        return adapter != null ? adapter.getNextPageStart(groupName) : 0;
    }

    public int getSearchBarHeight() {
        return searchBar.getHeight();
    }

    public String getSearchBarQuery() {
        // The query is trimmed; an empty string comes back before initWidget has found the search
        // bar.
        return searchBar != null ? searchBar.getSearchEditView().getText().toString().trim() : "";
    }

    public SearchMenuData getSearchMenuData() {
        return adapter != null ? adapter.getSearchMenuData() : null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTO_FILTER:
                setMenuVisible(true);
                transferGroupClick(msg.arg1);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Sets the title bar's transparency from the scroll position. While the first row is in view
     * and the banner runs under the title bar, alpha grows with how far that row has scrolled up;
     * in every other case the bar is made opaque.
     */
    protected void handleScrollChange() {
        if (layoutManager == null || adapter == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first < 0) {
            return;
        }
        //when firstPosition==0,need CommonTitle Anim
        if(first == 0 && adapter.titleBarThrough2Top()){
            //check firtstView()
            View v = layoutManager.findViewByPosition(first);
            // For example, a search bar height of 120 and a first-row top of -60 give dy 60 and
            // alpha 60/120*255 = 127.5, passed on as 127. Once dy is past the bar height, the code
            // falls through to makeTitleBarOpaque.
            int dy = Math.abs(v.getTop());
            int h = getSearchBarHeight();
            if (dy <= h) {
                if (dy >= 0 && dy <= h) {
                    float alpha = ((float)dy / h) * 255;
                    setTitleBarAlpha((int) alpha);
                }
                return;
            }
        }
        makeTitleBarOpaque();

    }

    /**
     * Acts only once the adapter has a through-to-top setting. When the banner goes through,
     * body_wrap loses its BELOW rule so the list is drawn under the search bar, and the bar starts
     * fully transparent; otherwise the body is laid out below search_view and the bar is opaque.
     */
    public void handlerAtmosphereBar() {
        if (adapter != null && adapter.getThroughToTopSwitch() != null) {
            boolean bannerThrouht = adapter.titleBarThrough2Top();
            View view = get(R.id.body_wrap);
            if (view != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (bannerThrouht) {
                    layoutParams.removeRule(RelativeLayout.BELOW);
                } else {
                    layoutParams.addRule(RelativeLayout.BELOW, get(R.id.search_view).getId());
                }
                view.requestLayout();
            }
            if (bannerThrouht) {
                setTitleBarAlpha(0);
            } else {
                makeTitleBarOpaque();
            }
        }
    }

    /**
     * Must run after initWidget and initView, since it uses pullRefreshView, recyclerView,
     * layoutManager and menuView without checking for null.
     */
    public void initPullRefreshView(final AUPullRefreshView.RefreshListener listener) {
        pullRefreshView.setRefreshListener(listener);
        pullRefreshView.setLoadingHeightChangeListener(new AUPullRefreshView.LoadingHeightChangeListener() {
            @Override
            public void onChangeHeight(int loadingHeight, boolean forceRefresh) {
                // While the refresh header is pulled open, or a refresh is forced, menu clicks are
                // turned off both in the menu model (the list row) and on the sticky menu. They
                // are turned back on when the header height returns to 0.
                if (loadingHeight > 0 || forceRefresh) {
                    if (getSearchMenuData() != null) {
                        getSearchMenuData().menuClickable = false;
                        //menu只通过Model来进行控制
                        adapter.notifyItemChanged(adapter.getMenuPosition());
                        if (menuView != null) {
                            menuView.setChildrenClickable(false);
                        }
                    }
                    float alpha = 0f;
                    if (adapter != null && adapter.titleBarThrough2Top()) {
                        // The search bar fades in step with the pull, measured against the status
                        // bar height and kept within 0 to 1. For example, a status bar of 60 px
                        // and a loading height of 30 gives alpha 0.5, so the bar is drawn at 0.5;
                        // at 60 or more it disappears.
                        float percent = loadingHeight / (float)AUStatusBarUtil.getStatusBarHeight(activity);
                        if (percent > 1) {
                            alpha = 1;
                        } else if (percent < 0) {
                            alpha = 0;
                        } else {
                            alpha = percent;
                        }
                        searchBar.setAlpha(1 - alpha);
                    }
                }
                else {
                    if (getSearchMenuData() != null) {
                        getSearchMenuData().menuClickable = true;
                        adapter.notifyItemChanged(adapter.getMenuPosition());
                        if (menuView != null) {
                            menuView.setChildrenClickable(true);
                        }
                    }
                    searchBar.setAlpha(1f);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The newest scroll state, handed to the red-packet view on the first onScrolled with
            // movement after a state change and then reset to -1, so later moveOut calls in the
            // same gesture get -1.
            private int lastScrollState = -1;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                lastScrollState = newState;
                super.onScrollStateChanged(recyclerView, newState);
                if (redPacketView != null) {
                    redPacketView.moveIn(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (redPacketView != null && dy != 0) {
                    redPacketView.moveOut(lastScrollState);
                    lastScrollState = -1;
                }
                handleScrollChange();

                // 处理MenuView可见性
                int menuPosition = adapter != null ? adapter.getMenuPosition() : -1;
                if (menuPosition >= 0) {
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstVisiblePosition >= 0) {
                        boolean doSet = true;
                        boolean visible = true;
                        View firstView = layoutManager.findViewByPosition(firstVisiblePosition);

                        if (menuPosition > firstVisiblePosition) {
                            if (firstVisiblePosition + 1 == menuPosition && firstView != null) {
                                int[] location = new int[2];
                                pullRefreshView.getLocationOnScreen(location);
                                int y = location[1];
                                int searchBarHeight = getSearchBarHeight();
                                if (y >= searchBarHeight || firstView.getBottom() > searchBarHeight) {
                                    visible = false;
                                }
                            } else {
                                visible = false;
                            }
                        } else if (menuPosition >= firstVisiblePosition) {
                            if ((doSet = firstView != null)) {
                                if (firstView.getTop() >= 0) {
                                    visible = false;
                                }
                            }
                        }
                        if (doSet) {
                            setMenuVisible(visible);
                        }
                    }
                }

                boolean menuIsVisible = menuView.getVisibility() == View.VISIBLE;
                // With the sticky menu shown, an upward finger-drift of 6 px or more (dy <= -6)
                // brings up the activity filter strip; a dy from -5 to 5 leaves it as it is; a dy
                // of 6 or more, or a hidden menu, hides it.
                if (menuIsVisible && dy < 6) {
                    if (dy <= -6) {
                        SearchTemplateData actFilterData = null;
                        if (getCount() > 0 && adapter != null) {
                            //Menu接口中获取模板化、
                            actFilterData = adapter.getActivityFilterData();
                        }
                        if (actFilterData == null) {
                            filterContainer.setVisibility(View.GONE);
                        } else {
                            // The "_refresh" flag is read and then removed, so the strip's
                            // template view is rebuilt only on the first display after the data
                            // set the flag; later displays reuse the views already in the
                            // container.
                            boolean refresh = actFilterData.templateConfig.getBooleanValue("_refresh");
                            actFilterData.templateConfig.remove("_refresh");
                            //关闭刷新
                            if (!refresh) {
                                menuView.showBottomLine(false);
                                filterContainer.setVisibility(View.VISIBLE);
                            } else {//开启刷新
                                filterContainer.removeAllViews();
                                SearchTemplateView templateView = new SearchTemplateView(filterContainer.getContext());
                                templateView.init(actFilterData.templateModel);
                                templateView.bind(actFilterData);
                                filterContainer.addView(templateView);
                                menuView.showBottomLine(false);
                                filterContainer.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                } else {
                    filterContainer.setVisibility(View.GONE);
                    if (menuIsVisible) {
                        menuView.showBottomLine(true);
                    }
                }
            }
        });
    }

    /**
     * Needs the views from initWidget and the adapter from onBaseCreated. Item animations are
     * switched off, so notifyItemChanged calls such as the menu-row updates redraw in place
     * without a change animation.
     */
    public void initView() {
        pullRefreshView.setEnablePull(isFromCategory);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        menuView.setGroupClick(new O2OMenuView.OnGroupMenuClick() {
            @Override
            public void onGroupClick(int groupId) {
                // 显示指定分组
                subMenuView.showOrHide(groupId);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // The window's status bar colour is saved only where AUStatusBarUtil supports setting it;
        // otherwise statusBarColor stays 0.
        if (AUStatusBarUtil.isSupport()) {
            statusBarColor = activity.getWindow().getStatusBarColor();
        }

        menuView = (O2OMenuView) get(R.id.category_container_view);
        subMenuView = (O2OSubMenuView) get(R.id.menu_container);
        filterContainer = (FrameLayout) get(R.id.act_filter_container_view);
        recyclerView = (RecyclerView) get(R.id.search_recycler_view);
        progressBar = (ViewGroup) get(R.id.progress_bar);
        // Called after menuView and filterContainer are found, because setMenuVisible reads both;
        // the sticky menu starts hidden until scrolling reveals it.
        setMenuVisible(false);
        pullRefreshView = (AUPullRefreshView) get(R.id.pull_refresh_view);
        menuBackgroundTop = get(R.id.menu_background_top);
        searchBar = (AUSearchBar) get(R.id.au_search_bar);

        SpmMonitorWrap.setViewSpmTag("a13.b53.c173.d260", searchBar.getBackButton());
        SpmMonitorWrap.setViewSpmTag("a13.b53.c4860.d7615", searchBar.getVoiceButton());

        View clearButton = searchBar.getClearButton();
        // A content description is filled in only when the search bar did not give the clear
        // button one.
        if (null != clearButton && TextUtils.isEmpty(clearButton.getContentDescription())) {
            clearButton.setContentDescription(activity.getString(R.string.search_clear_text));
        }
        locationTipBar = (LocationTipBar) get(R.id.location_tips);
        locationTipBar.setMessage("定位未开启，无法推荐附近商户", "无法推荐周边商户，请开启系统定位服务");
        locationTipBar.setSpmId("a13.b53");

        // Created here, so onDestroy's removeMessages call expects initWidget to have run.
        handler = new Handler(Looper.getMainLooper(), this);

        poiIcon = (ImageView) get(R.id.poi_icon);
        poiName = (TextView) get(R.id.poi_name);
        poiBlock = get(R.id.poi_block);

        redPacketView = (RedPacketView) get(R.id.red_packet);
        // A one-second linear spin repeated without end, started on the address icon while a
        // location lookup is in progress and cleared by updatePoiResult.
        rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000L);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_category_search;
    }

    /**
     * Redraws the in-list menu row when the adapter knows where it is, and copies the group's name
     * from the adapter to the sticky menu when there is one.
     */
    public void notifyMenuItemChanged(int group) {

        if (adapter != null) {
            int menuPosition = adapter.getMenuPosition();
            if (menuPosition >= 0) {
                adapter.notifyItemChanged(menuPosition);
            }
            String name = adapter.getGroupMenuName(group);
            if (name != null) {
                menuView.setGroupName(group, name);
            }
        }
    }

    /**
     * Builds the adapter and passes it the expand handler and the menu-label click listener; this
     * must come before initView, which attaches the adapter to the list.
     */
    public void onBaseCreated(boolean isFromCategory, TagListener tagListener) {
        this.isFromCategory = isFromCategory;
        adapter = new SearchResultAdapter(activity, isFromCategory, tagListener, new ExpandMoreListenerImpl(), radioClickListener);
        adapter.setSupportExpandFeature(true);
    }

    @Override
    public void onDestroy() {
        if (subMenuView != null) {
            subMenuView.setPopMenuListener(null);
        }
        if (adapter != null) {
            adapter.onDestroy();
            adapter = null;
        }
        handler.removeMessages(MSG_AUTO_FILTER);
        subMenuView = null;
        menuView = null;
    }

    /**
     * content true means the list data has to be redrawn. Otherwise a load failed: with an empty
     * list the pull-refresh spinner is stopped, else load-more is finished with no further pages
     * allowed.
     */
    public void onFail(boolean content) {
        if (content) {
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        } else {
            if (getCount() == 0) {
                pullRefreshFinished();
            } else {
                getMoreFinish(false);
            }
        }
    }

    public void onMenuDisapeared() {

    }

    public void onMenuDisplay() {
        menuBackgroundTop.setVisibility(View.GONE);

    }

    public void onMenuPreDisapeared() {
        menuBackgroundTop.setVisibility(View.GONE);
    }

    public void onMenuPreDisplay() {

        menuBackgroundTop.setVisibility(View.VISIBLE);

    }

    public void onMenuUnselected() {
        menuView.setGroupSelected(-1);
    }

    // 加载获得结果
    public void onSuccessBefore(RequestType requestType, List<IDelegateData> result) {
        if (requestType != RequestType.MORE) {
            onMenuPreDisapeared();
            SearchMenuData menuData = null;
            for (int i = 0; i < result.size(); i++) {
                IDelegateData data = result.get(i);
                if (data instanceof SearchMenuData) {
                    menuData = (SearchMenuData) data;
                    break;
                }
            }
            // REFRESH或者NEW会去重新设置menuModel
            if (menuData != null && menuData.hasMenuData()) {
                //menuView 刷新数据
                subMenuView.setVisibility(View.INVISIBLE);
                menuView.initData(menuData);
                SpmMonitorWrap.setViewSpmTag(menuData.spmId, menuView);
                //子菜单初始化数据
                subMenuView.initData(menuData);
            }

            if (requestType != RequestType.NEW) {
                setMenuVisible(false);
                recyclerView.scrollToPosition(0);
            }
            adapter.clearAdapter();
        }
    }

    public void pullAutoRefresh() {
        if (pullRefreshView != null) {
            pullRefreshView.autoRefresh();
        }
    }

    public void pullRefreshFinished() {
        if (pullRefreshView != null) {
            pullRefreshView.refreshFinished();
        }
    }

    // Adapter线程上处理
    public void setAdapterInThread(RequestType requestType, MixedSearchResult searchResult, boolean isCache) {
        if (isCache && activity.isRpcDone()) return;
        String tag = "";
        int itemCount = 0;
        boolean noMore = false;
        // A non-MORE request clears the business data. MORE instead keeps the current row count
        // and the last item's type, which is passed on as the tag so the adapter can continue from
        // the end of the list.
        if (requestType != RequestType.MORE) {
            adapter.clearBizData();
        } else {
            itemCount = adapter.getCount();
            tag = adapter.getLastItemType();
        }
        //重复检查是否有缓存数据
        if (isCache && activity.isRpcDone()) {
            return;
        }
        // When rows exist and there is a fold index, recommended rows after the loading-more row
        // of the group being loaded are moved to the backup list if the activity has more; if not,
        // noMore tells the adapter that no further page follows.
        if (itemCount > 0) {
            int foldMorePos = adapter.getFoldIndex();
            if (foldMorePos > 0) {
                //有更多更新的时候才移动数据
                if (activity.hasMore()) {
                    int foldIndex = adapter.getLoadingMoreIndex(activity.getLoadingMoreGroupId());
                    if (foldIndex > 0) {
                        adapter.moveRecommendData2BackupList(foldIndex + 1, true);
                    }
                } else {
                    noMore = true;
                }
            }
        }
        adapter.taskInThread(tag, requestType, searchResult, isCache, noMore);
    }

    /**
     * Tapping the address icon starts the spinner, shows a placeholder text and calls the given
     * listener; taps are ignored until updatePoiResult clears addressLocating.
     */
    public void setAddressRefreshListener(final View.OnClickListener onClickListener) {
        String spmId = "a13.b53.c4915.d7703";
        SpmMonitorWrap.setViewSpmTag(spmId, poiIcon);
        poiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!addressLocating) {
                    addressLocating = true;
                    poiName.setText("定位中...");
                    poiIcon.clearAnimation();
                    poiIcon.startAnimation(rotateAnimation);
                    onClickListener.onClick(v);
                    String spmId = "a13.b53.c4915.d7703";
                    SpmMonitorWrap.behaviorClick(activity, spmId);
                }
            }
        });
    }

    public void setAddressUpdateEnable(boolean enable) {
        addressUpdateEnabled = enable;
    }

    @Override
    public void setContext(Activity activity) {
        super.setContext(activity);
        // Casts the context to BaseResultActivity, so this delegate only works in such an
        // activity; a different Activity throws ClassCastException.
        this.activity = (BaseResultActivity) getContext();
    }

    public void setPopMenuListener(O2OSubMenuView.OnPopMenuListener onPopMenuListener) {
        if (subMenuView != null) {
            subMenuView.setPopMenuListener(onPopMenuListener);
        }
    }

    public void setRedPacketCdp(SpaceInfo spaceInfo) {
        if (redPacketView != null) {
            redPacketView.init(spaceInfo);
        }
    }

    public void setRedPacketVisibility(boolean isShow) {
        if (redPacketView != null) {
            redPacketView.setVisibility(isShow);
        }
    }

    /**
     * The search field is made non-focusable, so tapping it runs onClickListener instead of
     * opening the keyboard for typing. The clear button stores false under the search_hint tag key
     * before calling the same listener, which can then tell the two apart.
     */
    public void setSearchBarClick(final View.OnClickListener onClickListener, View.OnClickListener onClickListenerVoice, String spmId) {
        SpmMonitorWrap.setViewSpmTag(spmId, searchBar);
        searchBar.getSearchEditView().setFocusable(false);
        searchBar.getSearchEditView().setOnClickListener(onClickListener);
        searchBar.setOnClickListener(onClickListener);
        if (searchBar.getClearButton() != null) {
            searchBar.getClearButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag(R.string.search_hint, false);
                    onClickListener.onClick(v);
                }
            });
        }
        searchBar.getVoiceButton().setOnClickListener(onClickListenerVoice);
        // hide IME
        AUSearchBar buttonView = searchBar;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            if (inputMethodManager.isActive() && buttonView != null) {
                // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
                inputMethodManager.hideSoftInputFromWindow(buttonView.getWindowToken(), 2);
            }
        }
    }

    /**
     * A null code does nothing. A code that LocationGuideUtils accepts shows the tip bar (logged
     * once when it first appears) and hides the address block; code 0 hides the tip bar; any other
     * code changes nothing.
     */
    public void showLocationTips(Integer errorCode) {
        if (errorCode != null) {
            if (LocationGuideUtils.shouldShowTipGuide(errorCode)) {
                if (locationTipBar.getVisibility() != View.VISIBLE) {
                    locationTipBar.behaviorExpose();
                    locationTipBar.setVisibility(View.VISIBLE);
                    poiBlock.setVisibility(View.GONE);
                }
            } else if (errorCode == 0) {
                locationTipBar.setVisibility(View.GONE);
            }
        }
    }

    public void showPageProgress(boolean isVisible) {
        if (progressBar != null) {
            progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Runs after 500 ms when needLoading is set, otherwise on the next message loop pass. It ends
     * the locating state and spinner, then shows the address only if updates are enabled, the tip
     * bar is hidden and the address is not empty. The exposure is logged only when the block goes
     * from hidden to shown.
     */
    public void updatePoiResult(final String address, boolean needLoading) {
        poiIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                addressLocating = false;
                poiIcon.clearAnimation();
                if (!addressUpdateEnabled || locationTipBar.getVisibility() == View.VISIBLE) {
                    poiBlock.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(address)) {
                    poiBlock.setVisibility(View.GONE);
                } else {
                    poiName.setText(address);
                    if (poiBlock.getVisibility() != View.VISIBLE) {
                        poiBlock.setVisibility(View.VISIBLE);
                        SpmMonitorWrap.behaviorExpose(activity, "a13.b53.c4915", null);
                    }
                }
            }
        }, needLoading ? 500 : 0);
    }

    public void updateQuery(String query, boolean needBeacon) {
        searchBar.getSearchEditView().setText(query);
        // The voice button is shown only for an empty query with needBeacon set; any other case
        // hides it.
        if (TextUtils.isEmpty(query) && needBeacon) {
            searchBar.getVoiceButton().setVisibility(View.VISIBLE);
            SpmMonitorWrap.behaviorExpose(activity, "a13.b53.c4860", null);
        } else {
            searchBar.getVoiceButton().setVisibility(View.GONE);
        }
    }

    public void updateSearchBarHint(String searchBarHint) {
        // An empty or null hint falls back to the search_hint string resource.
        if (TextUtils.isEmpty(searchBarHint)) {

            searchBar.getSearchEditView().setHint(activity.getString(R.string.search_hint));
        } else {
            searchBar.getSearchEditView().setHint(searchBarHint);
        }
    }
}
