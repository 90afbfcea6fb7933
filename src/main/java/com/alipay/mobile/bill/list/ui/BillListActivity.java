/*
 * Shows one user's bill list. On start it builds a query from the intent extras and wires up the
 * title bar, two mirrored filter bars, pop-ups and local broadcast receivers. It then runs a paged
 * list RPC whose results come back through onListLoaded. The shared queryReq holds the current
 * filter: the pop-ups, the date picker and the category reset change it in place, then call
 * loadBillList again. isFirstPage decides whether a load builds a fresh runner and replaces the
 * rows, or reuses the runner and appends. Only the unfiltered default query uses the list cache.
 * Launch timing starts in onCreate and is committed on the first list result.
 */
package com.alipay.mobile.bill.list.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.bill.rpc.beehive.CategoryListResProcesser;
import com.alipay.bill.rpc.beehive.QueryListResProcessor;
import com.alipay.bill.rpc.beehive.QueryStatisticResProcessor;
import com.alipay.bill.rpc.category.OldCategoryModel;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcCache;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.cache.BillCacheManager;
import com.alipay.mobile.bill.list.common.newList.BillListFilterBar;
import com.alipay.mobile.bill.list.common.newList.FilterPopUpWindow;
import com.alipay.mobile.bill.list.common.newList.NewCategoryFilterPopUpWindow;
import com.alipay.mobile.bill.list.newpkg.ui.frgaments.BillListViewFooterView;
import com.alipay.mobile.bill.list.newpkg.utils.LoggerUtil;
import com.alipay.mobile.bill.list.ui.adapter.BillListAdapter;
import com.alipay.mobile.bill.list.ui.rpc.GetBillListDataRunnable;
import com.alipay.mobile.bill.list.ui.rpc.GetBillListStatisticRunnable;
import com.alipay.mobile.bill.list.ui.rpc.GetEntranceDataRunnable;
import com.alipay.mobile.bill.list.ui.rpc.GetNewCategoryRunnable;
import com.alipay.mobile.bill.list.ui.widget.DateInputContainer;
import com.alipay.mobile.bill.list.ui.widget.MonthInputContainer;
import com.alipay.mobile.bill.list.ui.widget.SelectDateWindow;
import com.alipay.mobile.bill.list.utils.BillListNewCategoryManager;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobile.bill.list.utils.SpmLogUtil;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.CacheSet;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APDefaultPullRefreshOverView;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.mpass.badge.BadgeManager;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.performance.mainlink.LinkRecord;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobilebill.biz.rpc.bill.v9.BillListRPCService;
import com.alipay.mobilebill.common.service.model.pb.PagingCondition;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;
import com.alipay.mobilebill.common.service.model.pb.QueryListRes;
import com.alipay.mobilebill.common.service.model.pb.SingleListItem;
import com.alipay.mobilebill.common.service.model.req.BillListStatisReq;
import com.alipay.mobilebill.common.service.model.req.EntranceDataReq;
import com.alipay.mobilebill.common.service.model.resp.EntranceDataRes;
import com.alipay.mobilebill.common.service.model.resp.OperateRes;
import com.alipay.mobilebill.common.service.model.resp.category.CategoryListRes;
import com.alipay.mobilebill.common.service.model.resp.entrance.EntrancePBModel;
import com.alipay.mobilebill.common.service.model.resp.entrance.SubEntrancePBModel;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@EActivity(resName = "activity_bill_list")
public class BillListActivity extends BillListBaseActivity {

    /**
     * The view fields are bound by resource name before onRequestStart runs. onDestroy nulls
     * titleBar and contentContainer, so late UI callbacks can detect a destroyed screen.
     */
    @ViewById(resName = "bill_list_title_bar")
    protected AUTitleBar titleBar;
    @ViewById(resName = "bill_list_view")
    protected APListView listView;
    @ViewById(resName = "bill_list_container")
    protected View contentContainer;
    @ViewById(resName = "bill_list_month_header")
    protected ViewGroup monthHeader;
    @ViewById(resName = "bill_list_pull_refresh")
    protected APPullRefreshView pullRefresh;
    @ViewById(resName = "bill_list_loading")
    protected View loadingView;

    /**
     * Current list query. Filter pop-ups, date selection and the category reset mutate it in
     * place, and loadBillList and loadStatistic build every request from its fields.
     */
    QueryListReq queryReq;
    BillListAdapter adapter;
    /**
     * Load-more footer shared with the adapter. It shows the "no more" or time-range tip and is
     * hidden while loading or when the list is empty.
     */
    BillListViewFooterView footerView;
    /**
     * Built on the first showDatePicker call and reused after that. onDestroy dismisses and drops
     * it.
     */
    private SelectDateWindow dateWindow;
    private String titleText;
    private String categoryDesc;
    /**
     * Label of the chosen month or day. While it is empty, showDatePicker clears any previous
     * selection in the date window.
     */
    String timeDesc;
    /**
     * Sent with every entrance request. Together with isDefaultQuery, it decides
     * isAdvancedConsume.
     */
    String consumeVersion;
    /**
     * Passed to SelectDateWindow when the window is first built, and read from the "isDate" extra.
     */
    boolean isDateMode;
    boolean useCategoryCache;
    String lastQuery;
    String pendingText;

    /**
     * headerFilterBar scrolls with the list as a header row, while topFilterBar comes from the
     * activity layout. The set*Selected and setCategoryText methods update both so they stay in
     * step.
     */
    protected BillListFilterBar headerFilterBar;
    protected BillListFilterBar topFilterBar;
    /**
     * Both pop-ups are built lazily and then reused. Opening one dismisses the other, so at most
     * one is showing.
     */
    FilterPopUpWindow filterPopUp;
    NewCategoryFilterPopUpWindow categoryPopUp;
    /**
     * Decides whether the filter header is added to the list and whether the adapter shows filter
     * rows. It is fixed once onRequestStart finishes.
     */
    private boolean showFilter;

    private ViewGroup headerView;
    ViewGroup dateContainer;
    TextView calendarIcon;
    private BadgeView badgeView;

    protected TextView statisticText;

    private String tagsParam;
    private String categoryNewName;

    /**
     * Built on the first onLoadingChanged call. Later calls cancel its pending request before
     * starting a new one.
     */
    private RpcRunner entranceRunner;
    private BroadcastReceiver bizReceiver;
    private BroadcastReceiver detailReceiver;
    /**
     * Category response read from the per-user category cache at start. It feeds
     * updateCategoryView and the life category list of the category pop-up.
     */
    CategoryListRes categoryListRes;

    private BillListNewCategoryManager newCategoryManager;
    private AuthService authService;

    /**
     * Replaced with a new runner on every first-page load. Later pages reuse whichever runner the
     * last first-page load created, so loadMore needs a first page to have run.
     */
    RpcRunner listRunner;
    /**
     * Built lazily and silent: it shows no loading state and no flow tip on empty.
     */
    RpcRunner statisticRunner;
    APOverView refreshOverView;
    AUFloatMenu moreMenu;

    String userId;
    /**
     * Per-user key for cached list responses. onItemDeleted removes this entry so a deleted bill
     * cannot come back from the cache.
     */
    private String listCacheKey;
    private String categoryCacheKey;
    /**
     * Entrance entries shown in the more menu, loaded from cache with red points cleared. They
     * decide whether the right title button is shown.
     */
    List<EntrancePBModel> entranceList;
    BillCacheManager entranceCache;
    BillCacheManager categoryCache;

    /**
     * When it equals "YES" in any letter case, the first back key press opens the home page
     * instead of the default back handling. A non-empty "returnHome" extra overrides it.
     */
    String returnHome = "NO";

    /**
     * loadMore and canLoadMore read this. No new page is requested while it is false.
     */
    boolean hasMorePages = false;
    /**
     * True means the next loadBillList resets paging, creates a new runner and replaces the rows.
     * loadMore sets it false so results are appended instead.
     */
    boolean isFirstPage = true;
    /**
     * When set, onResume scrolls to the top and refreshes. refreshList and the first-page path of
     * onListLoaded clear it.
     */
    boolean needReload = false;

    boolean pendingFlag;

    /**
     * These three flags make each launch link record end and commit at most once per activity.
     */
    private boolean linkBillEnded = false;
    private boolean offlineLinkEnded = false;
    boolean onlineLinkEnded = false;
    /**
     * Guards onCreate so the launch timing and link records are started only once per instance.
     */
    private boolean launchRecorded = false;
    /** 点击账单用户进入账单页面开始时间  */
    private long launchStartTime = 0;
    /** 在账单刷新的过程中，优先使用远程返回的账单列表来填充列表，如果远程没有返回，才使用缓存里的数据，以此来标示远程返回过了 */
    private boolean hasRemoteLoaded = false;
    /**
     * onResume shows the tag-updated toast once while this is set, then clears it.
     */
    boolean tagUpdated = false;
    /**
     * False between onPause and onResume.
     */
    boolean isVisible = true;
    /**
     * For the default query's first page, switches the cache mode from CACHE_AND_RPC to
     * RPC_AND_SAVE_CACHE, so the stored cache is not shown before the network result.
     */
    boolean forceRemote = false;
    /**
     * When set, the next onResume makes the filter pop-up reload its tags, then clears the flag.
     */
    boolean filterChanged = false;
    /**
     * Taken once from the launch extras, before month and date are turned into a time range. Later
     * filter changes do not update it.
     */
    private boolean isDefaultQuery = false;
    /**
     * Lets onResume skip the entrance refresh on the first resume after launch.
     */
    private boolean firstResume = true;

    /**
     * Runs after the views are bound. It resolves the user, builds the per-user cache managers and
     * queryReq, and sets up the title bar, headers, footers and listeners. Then it registers
     * receivers and starts the first list load and the category load. Each early return finishes
     * the activity before any receiver is registered or any list request starts.
     */
    @AfterViews
    protected final void onRequestStart() {
        showLoadingView();
        authService = (AuthService) (AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName()));
        if (authService == null) {
            showErrorToast(getResources().getString(R.string.bill_system_error_tip));
            finish();
            return;
        }
        if (authService == null || authService.getUserInfo() == null || authService.getUserInfo().getUserId() == null) {
            showErrorToast(getResources().getString(R.string.bill_system_error_tip));
            finish();
            return;
        }
        userId = authService.getUserInfo().getUserId();
        // Each cache key includes the user id, so accounts never share list, category or entrance
        // caches.
        listCacheKey = "BillListCache_All_" + userId;
        categoryCacheKey = "BILL_NEW_CATEGORY_CACHE_10.1.10_" + userId;
        categoryCache = new BillCacheManager(categoryCacheKey);

        String entranceCacheKey = "BILL_ENTRANCE_LIST_CACHE_" + userId;
        entranceCache = new BillCacheManager(entranceCacheKey);

        newCategoryManager = new BillListNewCategoryManager(this, userId);

        // Hands a category order refresh to a background executor while the rest of the setup
        // continues.
        prefetchData();

        // The list starts with an empty tag list and a zero task id. Without extras, the tag
        // checks and isDefaultFilter then see no tag filter and no async query task.
        queryReq = new QueryListReq();
        queryReq.tagIdList = new ArrayList<String>();
        queryReq.asyncQueryTaskId = 0L;
        Bundle params = getIntent() == null ? null : getIntent().getExtras();
        String title = null;
        if (params != null) {
            String returnTNO = params.getString("tradeNO");
            // A trade number in the extras also opens that trade's detail. openTradeDetail runs on
            // the UI thread 500 ms later, so the list screen is set up first.
            if (StringUtils.isNotEmpty(returnTNO)) {
                openTradeDetail(returnTNO);
            }
            title = params.getString("returnHome");
            // Defaults to "ALL" when the extra is absent or null. An explicit empty string stays
            // empty, and only then can the category checks below see an empty category.
            queryReq.category = params.getString("category", "ALL");
            queryReq.bizType = params.getString("bizType");
            queryReq.bizSubType = params.getString("bizSubType");
            queryReq.month = params.getString("month");
            titleText = params.getString("title");
            queryReq.scene = params.getString("scene");
            queryReq.date = params.getString("date");
            queryReq.inout = params.getString("inout");
            queryReq.product = params.getString("product");
            queryReq.bizState = params.getString("bizState");
            queryReq.oppositeCardNo = params.getString("oppositeCardNo");
            queryReq.consumeStatus = params.getString("consumeStatus");
            queryReq.extReq = params.getString("extReq");
            queryReq.startTime = BillListUtils.getLongFromBundle(params, "startTime");
            queryReq.endTime = BillListUtils.getLongFromBundle(params, "endTime");
            isDateMode = params.getBoolean("isDate", false);
            categoryDesc = params.getString("categoryDesc");
            timeDesc = params.getString("timeDesc");
            queryReq.categoryId = params.getString("categoryId");
            queryReq.subCategoryId = params.getString("subCategoryId");
            queryReq.billMonthCategoryId = params.getString("billMonthCategory");
            queryReq.billMonthSubCategoryId = params.getString("billMonthSubCategory");
            queryReq.extraFilter = params.getString("extraFilter");
            queryReq.asyncQueryTaskId = BillListUtils.getLongFromBundle(params, "taskId");
            queryReq.orderType = params.getString("orderType");
            queryReq.fundState = params.getString("fundState");
            categoryNewName = params.getString("categoryNewName");
            tagsParam = params.getString("tags");
            // Tags arrive comma separated. For example "t1,t2" gives the list [t1, t2].
            // String.split keeps an empty piece between two commas and drops trailing empty
            // pieces.
            if (StringUtils.isNotEmpty(tagsParam)) {
                String[] tagArray = tagsParam.split(",");
                queryReq.tagIdList.clear();
                for (String tag : tagArray) {
                    queryReq.tagIdList.add(tag);
                }
            }

            // A filter header is shown for a tag, full time range, month or date query only when
            // no category, categoryId or subCategoryId is set. Because a missing category becomes
            // "ALL", this holds only when the category extra is an explicit empty string. For
            // example, tags "t1" with category "" gives true, and the same tags without a category
            // extra give false.
            showFilter = (queryReq.tagIdList != null && queryReq.tagIdList.size() > 0
                    || queryReq.startTime != null && queryReq.startTime != 0L && queryReq.endTime != null && queryReq.endTime != 0L
                    || StringUtils.isNotEmpty(queryReq.month) || StringUtils.isNotEmpty(queryReq.date))
                    && StringUtils.isEmpty(queryReq.category) && StringUtils.isEmpty(queryReq.categoryId) && StringUtils.isEmpty(queryReq.subCategoryId);
            // The extra "showFilter" must also equal "YES". Otherwise the header is off, unless
            // the default query turns it back on just below.
            showFilter = StringUtils.equals(params.getString("showFilter"), "YES") && showFilter;

            isDefaultQuery = isDefaultFilter();

            // The unfiltered default query always gets the filter header, whatever the showFilter
            // extra says.
            if (isDefaultFilter()) {
                showFilter = true;
            }
        }

        if (StringUtils.isNotEmpty(title)) {
            returnHome = title;
        }

        // The cached categories are read before any view is built, so the category group can be
        // shown at once from cache when the category grey check passes.
        categoryListRes = categoryCache.getCache(new CategoryListTypeReference(this));

        // loadEntranceCache resets every cached red point, so the entrance badge starts without a
        // dot until fresh entrance data arrives.
        entranceList = loadEntranceCache();

        try {
            if (!isFinishing()) {
                reloadCategoriesAsync();

                titleBar.getBackButton().setOnClickListener(new BackClickListener(this));
                titleBar.getLeftButton().setContentDescription(getString(R.string.month_bill));
                titleBar.getRightButton().setContentDescription(getString(R.string.more));
                // The right-hand "more" button and its badge appear only for the default query
                // with cached entries. Any other case hides the button.
                if (entranceList != null && !entranceList.isEmpty() && isDefaultFilter()) {
                    updateEntranceBadge(entranceList);
                } else {
                    updateEntranceBadge(null);
                }

                // Badge on the left button, registered with BadgeManager under a fixed widget id.
                BadgeView leftBadgeView = new BadgeView(this);
                leftBadgeView.setWidgetId("51200001");
                titleBar.attachFlagToLeftBtn(leftBadgeView);
                BadgeManager.getInstance(this).registerBadgeView(leftBadgeView);

                titleBar.getLeftButton().setOnClickListener(new ActionClickListener(this));
                titleBar.getRightButton().setOnClickListener(new DismissDialogsClickListener(this));

                // The header is inflated without a parent, so AbsListView layout params are set
                // explicitly before the list adds it as a header. The footers and the search bar
                // below get the same treatment.
                headerView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.bill_list_header_filter, null);
                headerFilterBar = (BillListFilterBar) headerView.findViewById(R.id.headerTabSearchBar);
                headerFilterBar.isPostModeShow = true;
                dateContainer = (ViewGroup) headerView.findViewById(R.id.header_filter_date_container);
                calendarIcon = (TextView) headerView.findViewById(R.id.top_calendar_icon);
                statisticText = (TextView) headerView.findViewById(R.id.bill_list_statistic);
                headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                calendarIcon.setOnClickListener(new DateFilterClickListener(this));

                topFilterBar = (BillListFilterBar) findViewById(R.id.topTabFilterBar);
                // The filter bars get the user id read again through BillListUtils. An empty one
                // shows an error toast and finishes the activity.
                String userId = BillListUtils.getCurrentUserId();
                if (StringUtils.isEmpty(userId)) {
                    AUToast au = AUToast.makeToast(this, 0, getString(R.string.bill_system_error_tip), Toast.LENGTH_SHORT);
                    au.show();
                    finish();
                }
                headerFilterBar.setUserId(userId);
                topFilterBar.setUserId(userId);
                headerFilterBar.mSearchButton.setOnClickListener(new ReloadClickListener(this));
                topFilterBar.mSearchButton.setOnClickListener(new BillListRetryClickListener(this));
                topFilterBar.mFilterGroup.setOnClickListener(new FilterClickListener(this));
                headerFilterBar.mFilterGroup.setOnClickListener(new HeaderFilterClickListener(this));
                topFilterBar.mCategoryGroup.setOnClickListener(new CategoryClickListener(this));
                headerFilterBar.mCategoryGroup.setOnClickListener(new HeaderCategoryClickListener(this));
                // Category groups start hidden. updateCategoryView shows them only once usable
                // life categories are known.
                topFilterBar.mCategoryGroup.setVisibility(View.INVISIBLE);
                headerFilterBar.mCategoryGroup.setVisibility(View.INVISIBLE);
                if (StringUtils.isNotEmpty(titleText)) {
                    titleBar.setTitleText(titleText);
                }

                footerView = (BillListViewFooterView) LayoutInflater.from(this).inflate(R.layout.bill_list_foot, null);
                // The adapter gets the list, the load-more footer and this activity as its
                // callback for more pages, date filter clicks and deletes, plus the floating month
                // header.
                adapter = new BillListAdapter(this, listView, footerView, this, monthHeader);
                adapter.setShowFilter(showFilter);
                adapter.setShowFilterHeader(showFilter);
                listView.addFooterView(footerView);

                APFrameLayout flowTipView = (APFrameLayout) LayoutInflater.from(this).inflate(R.layout.bill_list_flow_tip_footer, null);
                // Footer order is the load-more footer first, then a flow tip footer that fills
                // the list's full height.
                listView.addFooterView(flowTipView);
                flowTipView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                View searchBar = LayoutInflater.from(this).inflate(R.layout.bil_list_searchbar, null);
                searchBar.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                // The search bar is always header 0. The filter header becomes position 1 when
                // showFilter adds it, and the pop-up methods scroll to position 1 for that reason.
                listView.addHeaderView(searchBar);

                if (showFilter) {
                    listView.addHeaderView(headerView);
                }

                listView.setAdapter(adapter);
                listView.setSelection(0);

                refreshOverView = (APDefaultPullRefreshOverView) LayoutInflater.from(this)
                        .inflate(com.alipay.mobile.ui.R.layout.ap_framework_pullrefresh_overview, null);
                // Pull to refresh stays disabled until onListLoaded first shows content.
                pullRefresh.setEnablePull(false);
                pullRefresh.setRefreshListener(new RefreshListener(this));

                // When the filter header is shown, its selected states reflect the launch filters:
                // tags or a category description mark the filter group, and a new category name
                // marks and labels the category group.
                if (showFilter) {
                    if (queryReq.tagIdList != null && queryReq.tagIdList.size() > 0
                            || StringUtils.isNotEmpty(categoryDesc)) {
                        headerFilterBar.mFilterTextView.setSelected(true);
                        topFilterBar.mFilterImageView.setSelected(true);
                    }

                    if (StringUtils.isNotEmpty(categoryNewName)) {
                        setCategoryText(categoryNewName);
                        headerFilterBar.mCategoryTextView.setSelected(true);
                        topFilterBar.mCategoryTextView.setSelected(true);
                    }

                    // A six-digit year-and-month extra becomes a startTime/endTime range and a
                    // month label. The month field is then blanked, so later requests and
                    // buildFooterTip rely on the range. The range is set and the month blanked
                    // even if parsing the label fails. The floating month header is turned off
                    // because the list covers a single month.
                    if (StringUtils.isNotEmpty(queryReq.month)) {
                        long[] timeRange = BillListUtils.getMonthTimeRange(queryReq.month);
                        queryReq.startTime = timeRange[0];
                        queryReq.endTime = timeRange[1];
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
                        try {
                            Date date = sdf.parse(queryReq.month);
                            timeDesc = MonthInputContainer.monthFormat.format(date);
                            calendarIcon.setText(timeDesc);
                            dateContainer.setVisibility(View.VISIBLE);
                            adapter.setTimeDesc(timeDesc);
                            adapter.monthHeaderEnabled = false;
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().error("BillListBaseActivity", "parse intent month error !", e);
                        }
                        queryReq.month = "";
                    }

                    // Same conversion for an eight-digit day extra: a day range, a date label, a
                    // blank date field and no floating month header.
                    if (StringUtils.isNotEmpty(queryReq.date)) {
                        long[] timeRange = BillListUtils.getDayTimeRange(queryReq.date);
                        queryReq.startTime = timeRange[0];
                        queryReq.endTime = timeRange[1];
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        try {
                            Date date = sdf.parse(queryReq.date);
                            timeDesc = DateInputContainer.dateFormat.format(date);
                            calendarIcon.setText(timeDesc);
                            dateContainer.setVisibility(View.VISIBLE);
                            adapter.setTimeDesc(timeDesc);
                            adapter.monthHeaderEnabled = false;
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().error("BillListBaseActivity", "parse intent date error !", e);
                        }
                        queryReq.date = "";
                    }
                }
            }

        } catch (Exception e) {
            // Any failure while building the views toasts and finishes. This happens before
            // receivers are registered and before the first list load.
            LoggerFactory.getTraceLogger().error("BillListBaseActivity", "init view error", e);
            showErrorToast(getResources().getString(R.string.bill_system_error_tip));
            finish();
            return;
        }

        // bizReceiver handles eight broadcast actions and detailReceiver handles three. onDestroy
        // unregisters each receiver once, which removes all of its filters.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        bizReceiver = new BillListReceiver(this);
        detailReceiver = new BillListNotifyReceiver(this);

        IntentFilter cancelPeerPayFilter = new IntentFilter("com.alipay.mobile.android.bill.CANCELPEERPAY");
        IntentFilter rejectPeerPayFilter = new IntentFilter("com.alipay.mobile.android.bill.REFUSEPEERPAY");
        IntentFilter programDonateFilter = new IntentFilter("com.alipay.android.client.agent_pay");
        IntentFilter tradeStatusFilter = new IntentFilter("com.alipay.mobile.basebiz.TRADE_STATUS_CHANGED");
        IntentFilter refreshFilter = new IntentFilter("com.alipay.android.phone.bill.list.refresh");
        IntentFilter tagRefreshFilter = new IntentFilter("com.alipay.android.phone.bill.list.refresh.tag");
        IntentFilter notFoundFilter = new IntentFilter("Notifycation_BILL_DETAIL_NOT_FOUND");
        IntentFilter detailRefreshFilter = new IntentFilter("NEBULANOTIFY_BLDetailStatusChanged");
        IntentFilter nebulaNotFoundFilter = new IntentFilter("NEBULANOTIFY_Notifycation_BILL_DETAIL_NOT_FOUND");
        IntentFilter categoryRefreshFilter = new IntentFilter("NEBULANOTIFY_BLDetailCategoryChanged");
        IntentFilter tagChangedFilter = new IntentFilter("NEBULANOTIFY_BLDetailTagRefresh");
        broadcastManager.registerReceiver(bizReceiver, cancelPeerPayFilter);
        broadcastManager.registerReceiver(bizReceiver, rejectPeerPayFilter);
        broadcastManager.registerReceiver(bizReceiver, programDonateFilter);
        broadcastManager.registerReceiver(bizReceiver, tradeStatusFilter);
        broadcastManager.registerReceiver(bizReceiver, refreshFilter);
        broadcastManager.registerReceiver(bizReceiver, tagRefreshFilter);
        broadcastManager.registerReceiver(bizReceiver, notFoundFilter);
        broadcastManager.registerReceiver(detailReceiver, detailRefreshFilter);
        broadcastManager.registerReceiver(detailReceiver, tagChangedFilter);
        broadcastManager.registerReceiver(bizReceiver, nebulaNotFoundFilter);
        broadcastManager.registerReceiver(detailReceiver, categoryRefreshFilter);


        // Starts the first page. If category grey is on, the category group is shown from cache
        // right away, before the fresh category load below finishes.
        loadBillList();
        useCategoryCache = false;
        if (newCategoryManager.isCategoryInGrey()) {
            useCategoryCache = true;
            updateCategoryView(useCategoryCache, categoryListRes);
        }

        newCategoryManager.loadCategories(new CategoryLoadCompleteListener(this));
    }

    /**
     * Receives each list page, either from cache or from the network, on the UI thread. It shows
     * the content or an empty state, replaces the rows on the first page or appends them, and sets
     * the footer tip. On the first result it also commits the launch link records and the
     * performance log.
     */
    @UiThread
    protected void onListLoaded(QueryListRes res, boolean isCache) {
        String timeRangeTip;
        // Cached results carry no time range tip, so their footer text is built from an empty
        // string.
        if (isCache) {
            timeRangeTip = "";
        } else {
            timeRangeTip = res.timeRangeTip;
        }

        if (isFinishing() || this == null || titleBar == null) {
            return;
        }

        // Once any remote page has arrived, every later cache result is ignored. Nothing in this
        // class resets hasRemoteLoaded, so the rule holds for the activity's whole life.
        if (!isCache) {
            hasRemoteLoaded = true;
        } else {
            if (hasRemoteLoaded) {
                return;
            }
        }
        // Only remote results stop the title bar progress, so it keeps running while cached rows
        // are on screen and the network call is still pending.
        if (!isCache && titleBar != null) {
            titleBar.stopProgressBar();
        }
        pullRefresh.setEnablePull(true);
        contentContainer.setVisibility(View.VISIBLE);
        pullRefresh.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        hideProgress();

        // Clears the adapter's loading-more state so it can ask for the next page again.
        adapter.loadingMore = false;
        if (isFirstPage) {
            adapter.clearItems();
            listView.setSelection(0);
            // Empty first pages choose their message in this order: an async query task shows the
            // server description or the system error text; the "advanced" version shows the
            // description or the "no record" text; otherwise buildFooterTip makes the message and
            // the check-earlier action is allowed.
            if (res.billListItems == null || res.billListItems.isEmpty()) {
                if (queryReq.asyncQueryTaskId != 0L) {
                    showEmptyState(StringUtils.isNotEmpty(res.desc) ? res.desc : getString(R.string.bill_system_error_tip), false);
                } else if ("advanced".equals(res.consumeVersion)) {
                    showEmptyState(StringUtils.isNotEmpty(res.desc) ? res.desc : getString(R.string.bill_no_recrod), false);
                } else {
                    showEmptyState(buildFooterTip(false, timeRangeTip), true);
                }
            } else {
                // Non-empty pages use the same order for the footer: a blank tip for an async
                // task, the server description for the "advanced" version, otherwise the
                // time-range tip.
                if (queryReq.asyncQueryTaskId != 0L) {
                    footerView.setNoMoreContent("");
                } else {
                    if ("advanced".equals(res.consumeVersion)) {
                        footerView.setNoMoreContent(StringUtils.isNotEmpty(res.desc) ? res.desc : "");
                    } else {
                        footerView.setNoMoreContent(buildFooterTip(true, timeRangeTip));
                    }
                }
                listRunner.getRpcSubscriber().getRpcUiProcessor().hideFlowTipViewIfShow();
                adapter.addItems(res.billListItems);
                // Scrolls back to the top 10 ms later, after addItems has returned.
                Handler handler = new Handler();
                handler.postDelayed(new ScrollToTopRunnable(this), 10);
            }
            if (needReload) {
                needReload = false;
            }
            pullRefresh.refreshFinished();
        } else {
            // Later pages only append rows and update the footer tip. An empty later page leaves
            // the rows already shown in place.
            if (queryReq.asyncQueryTaskId != 0L) {
                footerView.setNoMoreContent("");
            } else {
                if ("advanced".equals(res.consumeVersion)) {
                    footerView.setNoMoreContent(StringUtils.isNotEmpty(res.desc) ? res.desc : "");
                } else {
                    footerView.setNoMoreContent(buildFooterTip(true, timeRangeTip));
                }
            }
            adapter.addItems(res.billListItems);
        }
        if (!isCache) {
            // Only network data marks the adapter as changed. Cached pages do not.
            adapter.setDataChanged(true);
        }

        // The main launch link is ended only for the "ALL" category. It records whether the first
        // shown page came from cache.
        if (!linkBillEnded && TextUtils.equals("ALL", queryReq.category)) {
            linkBillEnded = true;
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_BILL", "PHASE_BILL_LIST_LAUNCH");
            LinkRecord linkRecord = MainLinkRecorder.getInstance().getLinkRecord("LINK_BILL");
            if (linkRecord != null) {
                linkRecord.addParam("isFromCache", String.valueOf(isCache));
            }
            MainLinkRecorder.getInstance().commitLinkRecord("LINK_BILL");

            // Logs the time from onCreate to this first result. The "isNewBill" flag is stored as
            // true by default, reported once as true, then saved as false, so every later launch
            // reports false. Zeroing launchStartTime keeps the log to one entry.
            if (launchStartTime > 0) {
                Performance performance = new Performance();
                performance.setParam1(String.valueOf(System.currentTimeMillis() - launchStartTime));
                performance.addExtParam("isFromCache", String.valueOf(isCache));
                performance.addExtParam("category", queryReq.category);
                if (CacheSet.getInstance(this).getBoolean("isNewBill", true)) {
                    performance.addExtParam("isNewBill", "true");
                    CacheSet.getInstance(this).putBoolean("isNewBill", false);
                } else {
                    performance.addExtParam("isNewBill", "false");
                }
                LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, performance);
                launchStartTime = 0;
            }
        }
        // The offline link ends on the first cached page and the online link on the first remote
        // page, each committed once.
        if (isCache && !offlineLinkEnded) {
            offlineLinkEnded = true;
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_BILL_OFFLINE", "PHASE_BILL_LIST_LAUNCH_OFFLINE");
            MainLinkRecorder.getInstance().commitLinkRecord("LINK_BILL_OFFLINE");
        }
        if (!isCache && !onlineLinkEnded) {
            onlineLinkEnded = true;
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_BILL_ONLINE", "PHASE_BILL_LIST_LAUNCH_ONLINE");
            MainLinkRecorder.getInstance().commitLinkRecord("LINK_BILL_ONLINE");
        }
    }

    /**
     * When any time bound, date or month is set, there is no tip if data exists and a not-found
     * text when empty. Otherwise the tip with data is formatted with the time-range tip; when
     * empty, the unfiltered ALL list shows the not-found text and a filtered one the null tip.
     */
    private String buildFooterTip(boolean hasData, String timeRangeTip) {
        // 有时间区间：有数据时不显示提示
        if (queryReq.startTime != null && queryReq.startTime != 0L && queryReq.endTime != null && queryReq.endTime != 0L
                || StringUtils.isNotEmpty(queryReq.date) || StringUtils.isNotEmpty(queryReq.month)) {
            // When showFilter is on, month and date extras were already turned into a start/end
            // range and blanked at start, so here the range usually decides.
            return hasData ? null : getResources().getString(R.string.record_not_found);
        }
        // Example: category "ALL" with no ids or tags. With data, the footer tip is formatted with
        // the normalized range tip. Without data, the not-found text is used.
        if (StringUtils.equals(queryReq.category, "ALL") && !StringUtils.isNotEmpty(queryReq.subCategoryId) && !StringUtils.isNotEmpty(queryReq.categoryId)
                && (queryReq.tagIdList == null || queryReq.tagIdList.size() <= 0)) {
            return hasData ? String.format(getResources().getString(R.string.list_footer_tip), BillListUtils.normalizeTimeRange(timeRangeTip)) : getResources().getString(R.string.record_not_found);
        }
        return hasData ? String.format(getResources().getString(R.string.list_footer_tip), BillListUtils.normalizeTimeRange(timeRangeTip)) : String.format(getResources()
                .getString(R.string.list_null_tip), BillListUtils.normalizeTimeRange(timeRangeTip));
    }

    /**
     * Clears the rows, hides the footer and disables pull before showing the empty view in the
     * flow tip area. The check-earlier button is offered only when no start time is set, the
     * filter header is shown, and the caller allowed it. An empty message falls back to the "no
     * record" text.
     */
    private void showEmptyState(String message, boolean showCheckEarlier) {
        if (!isFinishing()) {
            footerView.hideFooter();
            adapter.clearItems();
            pullRefresh.setEnablePull(false);
            loadingView.setVisibility(View.GONE);
            if ((queryReq.startTime == null || queryReq.startTime == 0L) && showFilter && showCheckEarlier) {
                listRunner.getRpcSubscriber().getRpcUiProcessor().showEmptyView(StringUtils.isNotEmpty(message) ? message : getResources().getString(R.string.bill_no_recrod),
                        null, new CheckEarlierBillListener(this), getResources().getString(R.string.check_earlier_bill));
            } else {
                listRunner.getRpcSubscriber().getRpcUiProcessor().showEmptyView(StringUtils.isNotEmpty(message) ? message : getResources().getString(R.string.bill_no_recrod),
                        null, null);
            }
        }
    }

    /**
     * This runs on the UI thread, so the background deleteItem can call it directly. It does
     * nothing once the activity is finishing.
     */
    @UiThread
    protected void showErrorToast(String errorMsg) {
        if (!isFinishing()) {
            toast(errorMsg, Toast.LENGTH_SHORT);
        }
    }

    void setFilterSelected(boolean isSelect) {
        headerFilterBar.mFilterTextView.setSelected(isSelect);
        headerFilterBar.mFilterImageView.setSelected(isSelect);
        topFilterBar.mFilterTextView.setSelected(isSelect);
        topFilterBar.mFilterImageView.setSelected(isSelect);
    }

    /**
     * An empty name falls back to the default category label on both bars.
     */
    void setCategoryText(String name) {
        if (StringUtils.isEmpty(name)) {
            name = getString(R.string.category);
        }
        headerFilterBar.mCategoryTextView.setText(name);
        topFilterBar.mCategoryTextView.setText(name);
    }

    void setCategorySelected(boolean isSelect) {
        headerFilterBar.mCategoryTextView.setSelected(isSelect);
        headerFilterBar.mCategoryImageView.setSelected(isSelect);
        topFilterBar.mCategoryTextView.setSelected(isSelect);
        topFilterBar.mCategoryImageView.setSelected(isSelect);
    }

    /**
     * Toggles the filter pop-up and closes the category pop-up first. Scrolling to position 1
     * brings the filter header into view when the list is at the top. The show is posted to the
     * anchor, so it runs after that scroll request. The click is logged on every toggle, both open
     * and close.
     */
    void showFilterPopUp(View anchor) {
        if (categoryPopUp != null && categoryPopUp.isShowing()) {
            categoryPopUp.dismiss();
        }
        if (filterPopUp == null) {
            filterPopUp = new FilterPopUpWindow(this, userId);
            FilterSelectListener selectListener = new FilterSelectListener(this);
            filterPopUp.setOnDismissListener(new FilterDismissListener(this));
            filterPopUp.statusListener = selectListener;
        }
        if (filterPopUp.isShowing()) {
            filterPopUp.dismiss();
        } else {
            if (listView.getFirstVisiblePosition() <= 0) {
                listView.setSelection(1);
            }
            anchor.post(new FilterPopUpShowRunnable(this, anchor));
            setFilterSelected(true);
        }
        SpmTracker.click(this, "a113.b566.c9732.d17495", "BILL");
    }

    // 更新指定账单的标签并定位到该条
    void updateItemTags(List<String> tagNameList, String bizInNo) {
        if (tagNameList != null && !StringUtils.isEmpty(bizInNo) && adapter != null) {
            // Only rows of view type 1 holding a SingleListItem are checked. The first row whose
            // bizInNo matches gets the new tags and the list scrolls to it. If nothing matches,
            // nothing changes.
            for (int position = 0; position < adapter.getCount(); position++) {
                if (adapter.getItemViewType(position) == 1) {
                    Object item = adapter.getItem(position);
                    if (item != null && item instanceof SingleListItem) {
                        SingleListItem listItem = (SingleListItem) item;
                        if (bizInNo.equals(listItem.bizInNo)) {
                            listItem.tagNameList = tagNameList;
                            adapter.notifyDataSetChanged();
                            listView.setSelection(position);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirror of showFilterPopUp for categories. The life category list is taken from
     * categoryListRes only when the pop-up is first built, and later calls reuse that pop-up as it
     * is.
     */
    void showCategoryPopUp(View anchor) {
        if (filterPopUp != null && filterPopUp.isShowing()) {
            filterPopUp.dismiss();
        }
        if (categoryPopUp == null) {
            List lifeCategoryList = categoryListRes != null ? categoryListRes.lifeCategoryList : null;
            categoryPopUp = new NewCategoryFilterPopUpWindow(this, lifeCategoryList);
            CategorySelectListener selectListener = new CategorySelectListener(this);
            categoryPopUp.setOnDismissListener(new PopupDismissListener(this));
            categoryPopUp.statusListener = selectListener;
        }
        if (categoryPopUp.isShowing()) {
            categoryPopUp.dismiss();
        } else {
            if (listView.getFirstVisiblePosition() <= 0) {
                listView.setSelection(1);
            }
            anchor.post(new ShowDropDownRunnable(this, anchor));
            setCategorySelected(true);
        }
        SpmTracker.click(this, "a113.b566.c9733.d17503", "BILL");
    }

    /**
     * Titles and urls are collected in matching order, so a dialog position indexes both lists.
     * Entries missing either value are left out.
     */
    void showSubEntranceDialog(List<SubEntrancePBModel> subEntranceList) {
        if (subEntranceList != null && subEntranceList.size() != 0) {
            ArrayList<String> titles = new ArrayList<>();
            ArrayList<String> urls = new ArrayList<>();
            for (SubEntrancePBModel model : subEntranceList) {
                if (StringUtils.isNotEmpty(model.title) && StringUtils.isNotEmpty(model.url)) {
                    titles.add(model.title);
                    urls.add(model.url);
                }
            }
            AUListDialog dialog = new AUListDialog(this, titles);
            dialog.setOnItemClickListener(new DialogItemClickListener(this, dialog, urls));
            dialog.show();
        }
    }

    /**
     * The right button gets the "more" icon when shown. Its badge view is created and attached
     * only once, then reused by updateEntranceBadge.
     */
    private void updateRightButton(boolean showRightButton) {
        if (showRightButton) {
            titleBar.setRightButtonIcon(getResources().getString(com.alipay.mobile.antui.R.string.iconfont_more));
            titleBar.getRightButton().setVisibility(View.VISIBLE);
            if (badgeView == null) {
                badgeView = new BadgeView(this);
                titleBar.attachFlagToRightBtn(badgeView);
            }
        } else {
            titleBar.getRightButton().setVisibility(View.GONE);
        }
    }

    /**
     * Builds one menu item for each entrance with a title and marks it with a red point when the
     * entrance has one. The float menu is created once. With no items, an error toast is shown
     * instead of the menu.
     */
    private void showMoreMenu() {
        ArrayList<MessagePopItem> popItems = new ArrayList<>();
        if (entranceList != null) {
            for (EntrancePBModel model : entranceList) {
                if (!StringUtils.isEmpty(model.title)) {
                    MessagePopItem item = new MessagePopItem();
                    item.title = model.title;
                    HashMap<String, Object> externParam = new HashMap<>();
                    if (model.redPoint) {
                        externParam.put("badgeType", "msg_redpoint");
                    }
                    item.externParam = externParam;
                    popItems.add(item);
                }
            }
        }
        if (popItems.size() > 0) {
            if (moreMenu == null) {
                moreMenu = new AUFloatMenu(this);
                moreMenu.setOnClickListener(new EntranceItemClickListener(this));
            }
            moreMenu.showDrop(titleBar.getRightButton(), popItems);
        } else {
            AUToast.makeToast(this, 0, getString(R.string.bill_system_error_tip), Toast.LENGTH_SHORT).show();
        }
    }

    void openSearch() {
        startActivity(new Intent(this, BillWordSearchActivity_.class));
        SpmLogUtil.logSearchClick();
    }

    // 清空分类筛选条件并重新查询
    private void resetCategoryFilter() {
        showProgress("");
        isFirstPage = true;
        forceRemote = true;
        queryReq.categoryId = "";
        queryReq.category = "";
        queryReq.oldCategoryName = "";
        queryReq.subCategoryId = "";
        if (filterPopUp != null) {
            filterPopUp.onProcessReqEvent(queryReq);
        }
        if (categoryPopUp != null) {
            categoryPopUp.onProcessReqEvent(queryReq);
        }
        loadBillList();
    }

    /**
     * Logs a behaviour event, starts another app with a fixed action type in the bundle, and
     * finishes this screen.
     */
    final void openHomePage() {
        Behavor behavor = new Behavor();
        behavor.setSeedID("BILL_LIST_START_HOME");
        behavor.setBehaviourPro("BILL");
        behavor.setLoggerLevel(3);
        LoggerFactory.getBehavorLogger().autoEvent(behavor);
        Bundle bundle = new Bundle();
        bundle.putString("actionType", "20000004");
        AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000003", "20000001", bundle);
        finish();
    }

    /**
     * True only for category "ALL" with every other filter empty or zero; scene may also be
     * "BILL_LIST". For example, one tag or a non-zero startTime makes it false. This controls list
     * cache use, the launch filter header and the entrance button.
     */
    private boolean isDefaultFilter() {
        return "ALL".equals(queryReq.category) && (queryReq.startTime == null || queryReq.startTime == 0L) && (queryReq.endTime == null || queryReq.endTime == 0L)
                && StringUtils.isEmpty(queryReq.bizType)
                && StringUtils.isEmpty(queryReq.bizSubType)
                && StringUtils.isEmpty(queryReq.month)
                && (StringUtils.isEmpty(queryReq.scene) || "BILL_LIST".equals(queryReq.scene))
                && StringUtils.isEmpty(queryReq.date)
                && StringUtils.isEmpty(queryReq.inout)
                && StringUtils.isEmpty(queryReq.product)
                && StringUtils.isEmpty(queryReq.bizState)
                && StringUtils.isEmpty(queryReq.consumeStatus)
                && StringUtils.isEmpty(queryReq.oppositeCardNo)
                && StringUtils.isEmpty(queryReq.extReq)
                && StringUtils.isEmpty(queryReq.categoryId)
                && StringUtils.isEmpty(queryReq.subCategoryId)
                && (queryReq.tagIdList == null || queryReq.tagIdList.size() == 0)
                && StringUtils.isEmpty(queryReq.billMonthCategoryId)
                && StringUtils.isEmpty(queryReq.billMonthSubCategoryId)
                && StringUtils.isEmpty(queryReq.extraFilter)
                && StringUtils.isEmpty(queryReq.orderType)
                && StringUtils.isEmpty(queryReq.fundState)
                && (queryReq.asyncQueryTaskId == null || queryReq.asyncQueryTaskId == 0L);
    }


    /**
     * Returns null when there is no cache manager or no cached entrance list. Red points are
     * cleared on the returned entries.
     */
    private List<EntrancePBModel> loadEntranceCache() {
        List<EntrancePBModel> list = null;
        if (entranceCache != null) {
            EntranceDataRes res = entranceCache.getCache(new EntranceCacheCallback(this));
            if (res != null && res.entranceList != null) {
                list = res.entranceList;
                for (EntrancePBModel en : list) {
                    en.redPoint = false;
                }
            }

        }
        return list;
    }

    /**
     * The date window is built once, using the first cached category's maximum span and earliest
     * query time and the range at that moment. Later calls reuse it with those settings. It is
     * shown at the top, offset by the status bar height.
     */
    final void showDatePicker() {
        if (dateWindow == null) {
            dateWindow = new SelectDateWindow(this, new DateSelectCallback(this),
                    ((OldCategoryModel) getCachedCategories().get(0)).maxQueryTimeSpan,
                    ((OldCategoryModel) getCachedCategories().get(0)).earliestQueryTime,
                    isDateMode, queryReq.startTime, queryReq.endTime);
        }
        if (StringUtils.isEmpty(timeDesc)) {
            dateWindow.clearSelection();
        }
        dateWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, BillListUtils.getStatusBarHeight(this));
    }

    /**
     * Copies the current category, ids, time range, tags and amount bounds into a statistic
     * request. Any running statistic request is cancelled before the new one starts.
     */
    void loadStatistic() {
        if (statisticRunner == null) {
            GetBillListStatisticRunnable runnable = new GetBillListStatisticRunnable();
            StatisSubscriber subscriber = new StatisSubscriber(this, this);
            RpcRunConfig config = new RpcRunConfig();
            config.showFlowTipOnEmpty = false;
            config.loadingMode = LoadingMode.SILENT;
            statisticRunner = new RpcRunner(config, runnable, subscriber, new QueryStatisticResProcessor());
        }
        BillListStatisReq req = new BillListStatisReq();
        req.category = queryReq.category;
        req.categoryId = queryReq.categoryId;
        req.subCategoryId = queryReq.subCategoryId;
        req.startTime = queryReq.startTime;
        req.endTime = queryReq.endTime;
        req.tagIds = queryReq.tagIdList;
        req.ceilAmount = queryReq.ceilAmount;
        req.floorAmount = queryReq.floorAmount;
        statisticRunner.getRpcSubscriber().cancelRpc();
        statisticRunner.start(req);
    }

    /**
     * Runs on a background thread. Progress and toasts go through the UI-thread methods. A null
     * result gets the no-network text, a failed result gets showOperateError, and success goes to
     * onItemDeleted. RpcException codes 7, 2 and 4 get the no-network text, code 1002 is rethrown,
     * and other codes get the system error text. The finally block hides progress on every path.
     */
    @Override
    @Background
    protected void deleteItem(SingleListItem item) {
        showProgress(getResources().getString(R.string.bill_delete));
        try {
            BillListRPCService service = createRpcProxy(BillListRPCService.class);
            OperateRes result = service.delete(item.bizType, item.bizInNo, item.gmtCreate);
            if (result == null) {
                showErrorToast(getResources().getString(R.string.bill_no_network));
            } else if (result.succ) {
                onItemDeleted(item);
            } else {
                showOperateError(result);
            }
        } catch (RpcException e) {
            if (e.getCode() == 7
                    || e.getCode() == 2
                    || e.getCode() == 4) {
                showErrorToast(getResources().getString(R.string.bill_no_network));
            } else {
                if (e.getCode() == 1002) {
                    throw e;
                }
                showErrorToast(getResources().getString(R.string.bill_system_error_tip));
            }
        } finally {
            hideProgress();
        }
    }

    /**
     * Shows the server's description when there is one, otherwise the system error text.
     */
    @UiThread
    protected void showOperateError(OperateRes result) {
        if (isFinishing()) {
            return;
        }
        hideProgress();
        String errorMsg = getResources().getString(R.string.bill_system_error_tip);
        if (result != null && StringUtils.isNotEmpty(result.desc)) {
            errorMsg = result.desc;
        }
        showErrorToast(errorMsg);
    }

    /**
     * Removes the row locally and drops the list cache entry. If 6 or fewer adapter rows remain,
     * it reloads the first page. For example, deleting one of 7 rows leaves 6 and triggers a
     * reload.
     */
    @UiThread
    protected void onItemDeleted(SingleListItem singleListItem) {
        if (isFinishing()) {
            return;
        }
        hideProgress();
        if (adapter != null) {
            adapter.removeItem(singleListItem);
            adapter.setDataChanged(true);
            showErrorToast(getResources().getString(R.string.delete_success));
        }
        RpcCache.remove(listCacheKey);

        if (adapter != null && adapter.getCount() <= 6 && titleBar != null) {
            titleBar.startProgressBar();
            isFirstPage = true;
            loadBillList();
        }
        LoggerUtil.logBehavior(BehaviourIdEnum.CLICKED, "myBillList", "myBillList", "delSuccess");
    }

    @Override
    @UiThread
    protected void showProgress(String msg) {
        if (!isFinishing()) {
            super.showProgress(msg);
        }
    }

    @Override
    @UiThread
    protected void hideProgress() {
        if (!isFinishing()) {
            super.hideProgress();
        }
    }

    /**
     * Empties the list, hides the footer and any flow tip, and disables pull before showing the
     * loading view.
     */
    @UiThread
    protected void showLoadingView() {
        if (!isFinishing()) {
            if (adapter != null) {
                adapter.clearItems();
            }
            footerView.hideFooter();
            pullRefresh.setEnablePull(false);
            if (listRunner != null) {
                listRunner.getRpcSubscriber().getRpcUiProcessor().hideFlowTipViewIfShow();
            }
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs as a posted UI-thread task with no delay. It restarts from the first page with the
     * title bar progress running.
     */
    @UiThread(delay = 0)
    protected void refreshList() {
        if (!isFinishing()) {
            titleBar.startProgressBar();
            isFirstPage = true;
            if (needReload) {
                needReload = false;
            }
            loadBillList();
        }
    }

    /**
     * Skipped when a title came in through the extras, so that title is never replaced by one from
     * the categories.
     */
    @Override
    protected final void onCategoriesLoaded(List<OldCategoryModel> categories) {
        if (isFinishing() || titleBar == null || getResources() == null || StringUtils.isNotEmpty(titleText)) {
            return;
        }
        runOnUiThread(new TitleUpdateTask(this, categories));
    }

    @UiThread(delay = 500)
    protected void openTradeDetail(String tNO) {
        Bundle bundle = new Bundle();
        bundle.putString("tradeNO", tNO);
        mMicroApplicationContext.startApp(mApp.getAppId(), "20000090", bundle);
    }

    /**
     * Shows the right button only when there are entries. The badge shows a point with count 1 if
     * any entry has a red point, otherwise count 0.
     */
    final void updateEntranceBadge(List<EntrancePBModel> entranceListModels) {
        boolean redPoint = false;
        if (entranceListModels != null && !entranceListModels.isEmpty()) {
            updateRightButton(true);
            for (EntrancePBModel en : entranceListModels) {
                if (en.redPoint) {
                    redPoint = true;
                    break;
                }
            }
        } else {
            updateRightButton(false);
        }

        if (badgeView != null) {
            if (redPoint) {
                badgeView.setStyleAndMsgCount(BadgeStyle.POINT, 1);
            } else {
                badgeView.setStyleAndMsgCount(BadgeStyle.POINT, 0);
            }
        }
    }

    /**
     * Fetches categories straight from the network with no cache. The runner is not kept, so this
     * request cannot be cancelled later.
     */
    @Override
    protected final void onDataCleared() {
        GetNewCategoryRunnable runable = new GetNewCategoryRunnable();
        CategoryListSubscriber subscriber = new CategoryListSubscriber(this, this);
        RpcRunConfig config = new RpcRunConfig();
        config.showFlowTipOnEmpty = false;
        config.cacheMode = CacheMode.NONE;
        config.loadingMode = LoadingMode.UNAWARE;
        new RpcRunner(config, runable, subscriber, new CategoryListResProcesser()).start();
    }


    /**
     * Builds the request state and starts the list RPC. A first page resets paging, cancels the
     * running list and statistic requests and creates a new runner. Later pages reuse the existing
     * runner. For the default query's first page, CACHE_AND_RPC can deliver a cached page and then
     * a remote one, which onListLoaded handles.
     */
    protected final void loadBillList() {
        if (isFirstPage) {
            queryReq.pageType = "WaitPayConsumeQuery";
            PagingCondition paging = new PagingCondition();
            queryReq.paging = paging;
        }
        // Month separators are requested unless both bounds are set. For example, a non-zero
        // startTime with a zero endTime still asks for separators.
        if (queryReq.startTime == null || queryReq.startTime == 0L || queryReq.endTime == null || queryReq.endTime == 0L) {
            queryReq.needMonthSeparator = true;
        } else {
            queryReq.needMonthSeparator = false;
        }

        boolean keepCache = isDefaultFilter();
        if (isFirstPage) {
            if (listRunner != null) {
                listRunner.getRpcSubscriber().cancelRpc();
                listRunner.getRpcSubscriber().getRpcUiProcessor().hideFlowTipViewIfShow();
                if (statisticRunner != null) {
                    statisticRunner.getRpcSubscriber().cancelRpc();
                }
            }
            GetBillListDataRunnable runable = new GetBillListDataRunnable();
            BillListQuerySubscriber subscriber = new BillListQuerySubscriber(this, this, keepCache);
            RpcRunConfig config = new RpcRunConfig();
            // 账单列表的刷新，默认只有第一页使用cache，其他page不使用cache
            config.showFlowTipOnEmpty = true;
            config.showNetError = true;
            config.exceptionMode = "exception_all";
            config.loadingMode = LoadingMode.SILENT;
            config.cacheKey = listCacheKey;
            config.flowTipHolderViewId = R.id.bill_list_flow_tip;
            config.cacheType = QueryListRes.class;
            QueryListResProcessor processor = new QueryListResProcessor();
            listRunner = new RpcRunner(config, runable, subscriber, processor);
        }

        if (keepCache && isFirstPage) {
            if (!forceRemote) {
                listRunner.getRpcRunConfig().cacheMode = CacheMode.CACHE_AND_RPC;
            } else {
                listRunner.getRpcRunConfig().cacheMode = CacheMode.RPC_AND_SAVE_CACHE;
            }
        } else {
            listRunner.getRpcRunConfig().cacheMode = CacheMode.NONE;
        }

        // For the default query, the flow tip is allowed only on a first page with no rows shown.
        // Other queries allow it on every first page. Later pages never show it.
        if (keepCache) {
            if (isFirstPage && adapter != null && adapter.getCount() == 0) {
                listRunner.getRpcRunConfig().showFlowTipOnEmpty = true;
            } else {
                listRunner.getRpcRunConfig().showFlowTipOnEmpty = false;
            }
        } else {
            if (isFirstPage) {
                listRunner.getRpcRunConfig().showFlowTipOnEmpty = true;
            } else {
                listRunner.getRpcRunConfig().showFlowTipOnEmpty = false;
            }
        }

        listRunner.start(queryReq);
    }

    @Override
    public boolean isEditMode() {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    /**
     * isFirstPage is cleared before the check, even when no page follows. refreshList and the
     * other first-page paths set it back.
     */
    @Override
    public final void loadMore() {
        isFirstPage = false;
        if (hasMorePages) {
            loadBillList();
        }
    }

    @Override
    public final boolean canLoadMore() {
        return hasMorePages;
    }

    @Override
    public final void onDateFilterClick() {
        showDatePicker();
        SpmLogUtil.logDateFilterClick();
    }

    /**
     * True only when the entrance version is "advanced" and the launch query was the default one.
     */
    final boolean isAdvancedConsume() {
        return "advanced".equals(consumeVersion) && isDefaultQuery;
    }

    /**
     * Reads the category cache again on each call. With no cache manager it reports true.
     */
    @Override
    public final boolean isCategoryCacheValid() {
        return categoryCache == null || BillListUtils.hasLifeCategories(categoryCache.getCache(new CategoryListTypeReference(this)));
    }

    /**
     * Reads the entrance cache again on each call instead of using entranceList.
     */
    @Override
    public final boolean isEntranceCacheEmpty() {
        List<EntrancePBModel> list = loadEntranceCache();
        return list == null || list.isEmpty();
    }

    /**
     * Starts the launch timer and link records once per instance. The main link phase starts only
     * when the category extra is "ALL", the same category onListLoaded checks before ending it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!launchRecorded) {
            launchRecorded = true;
            launchStartTime = System.currentTimeMillis();
            MainLinkRecorder.getInstance().initLinkRecord("LINK_BILL");
            if (getIntent() != null && TextUtils.equals(getIntent().getStringExtra("category"), "ALL")) {
                MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_BILL", "PHASE_BILL_LIST_LAUNCH");
            }
            MainLinkRecorder.getInstance().initLinkRecord("LINK_BILL_OFFLINE");
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_BILL_OFFLINE", "PHASE_BILL_LIST_LAUNCH_OFFLINE");
            MainLinkRecorder.getInstance().initLinkRecord("LINK_BILL_ONLINE");
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_BILL_ONLINE", "PHASE_BILL_LIST_LAUNCH_ONLINE");
        }
    }

    /**
     * References are nulled before super.onDestroy, so UI-thread callbacks that arrive later see a
     * null titleBar or adapter and return early. The date window is dismissed so it does not
     * outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        listRunner = null;
        listCacheKey = null;
        titleBar = null;
        contentContainer = null;
        adapter = null;
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.unregisterReceiver(bizReceiver);
        broadcastManager.unregisterReceiver(detailReceiver);
        bizReceiver = null;
        detailReceiver = null;
        if (dateWindow != null) {
            dateWindow.dismiss();
            dateWindow = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, is taken over. Held repeats fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && StringUtils.equalsIgnoreCase(returnHome, "YES")) {
            openHomePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TrackIntegrator.getInstance().logPageEndWithSpmId("a113.b566", this, "BILL", null);
        isVisible = false;
    }

    /**
     * A pending reload scrolls to the top when there are rows, then refreshes. Otherwise, on a
     * resume after the first one and in advanced mode, entrance data is refetched while the cache
     * is kept. Pending tag reloads and the tag toast are handled once and their flags cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        TrackIntegrator.getInstance().logPageStartWithSpmId("a113.b566", this);
        if (needReload) {
            if (listView != null && adapter != null && adapter.getCount() > 0) {
                listView.setSelection(0);
            }
            refreshList();
        } else if (isAdvancedConsume() && !firstResume) {
            onLoadingChanged(false);
        }
        firstResume = false;
        isVisible = true;
        if (filterChanged) {
            filterChanged = false;
            if (filterPopUp != null) {
                filterPopUp.needReloadTags = true;
                filterPopUp.refreshTags(new CheckTagsUpdateListener(this));
            }
        }
        if (tagUpdated) {
            toast(getString(R.string.tag_update), Toast.LENGTH_SHORT);
            tagUpdated = false;
        }
    }

    /**
     * The entrance runner uses a background config with a processor bound to this activity. With
     * showLoading true, the entrance cache is cleared before the request is sent, so the old
     * entries cannot be served again.
     */
    @Override
    protected final void onLoadingChanged(boolean showLoading) {
        if (entranceRunner == null) {
            EntranceDataSubscriber entranceSubscriber = new EntranceDataSubscriber(this);
            entranceRunner = new RpcRunner(RpcRunConfig.createBackgroundConfig(), new GetEntranceDataRunnable(), entranceSubscriber, new EntranceResultProcessor(this));
        } else {
            entranceRunner.getRpcSubscriber().cancelRpc();
        }
        if (showLoading) {
            // 清除入口数据缓存，强制重新拉取
            entranceCache.clearCache();
        }
        EntranceDataReq req = new EntranceDataReq();
        req.consumeVersion = consumeVersion;
        entranceRunner.start(req);
    }

    /**
     * Both branches go through runOnUiThread, so this can be called from listener callbacks off
     * the UI thread. The category group appears only when cache use is allowed and the response
     * has life categories.
     */
    final void updateCategoryView(boolean useCategoryCache, CategoryListRes res) {
        if (useCategoryCache && BillListUtils.hasLifeCategories(res)) {
            runOnUiThread(new CategoryRefreshRunnable(this));
        } else {
            runOnUiThread(new HideCategoryGroupsTask(this));
        }
    }

    /**
     * Already runs in the background and still submits its task to BackgroundExecutor. Any
     * exception thrown while submitting is ignored.
     */
    @Background
    protected void prefetchData() {
        try {
            BackgroundExecutor.execute(new CateOrderRefreshTask(this));
        } catch (Exception e) {

        }
    }
}
