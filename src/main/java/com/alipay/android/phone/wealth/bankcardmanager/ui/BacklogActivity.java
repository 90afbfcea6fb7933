/*
 * Displays a paged calendar above a list of per-day backlog entries, and fetches those entries by
 * RPC in blocks of four days. onCreate wires the title bar, the list over dateContents, the pull
 * and push refresh layout, and the calendar pager with its listeners, then asks for the first
 * block. requestBacklog refills dateContents for the chosen days and records the block's bounds in
 * startIndex and endIndex, which isOutOfRequestedRange checks against. The static helpers take the
 * activity as an argument and change its error view, refresh indicators and list scroll position.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.bankcardmanager.R;
import com.alipay.android.phone.wealth.bankcardmanager.biz.GetBackLogRpc;
import com.alipay.android.phone.wealth.bankcardmanager.component.BacklogTitleBar;
import com.alipay.android.phone.wealth.bankcardmanager.component.CustomDayView;
import com.alipay.android.phone.wealth.bankcardmanager.component.CustomLinearLayoutManager;
import com.alipay.android.phone.wealth.bankcardmanager.component.RefreshView.SuperSwipeRefreshLayout;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarUtils;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarViewPager;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.adapter.CalendarViewAdapter;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.component.CalendarView;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.interf.OnSelectDateListener;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.model.CalendarDate;
import com.alipay.android.phone.wealth.bankcardmanager.model.DateContent;
import com.alipay.finbankbff.bankService.todoManager.CalendarQueryRequestPB;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.security.AccountService;

import java.util.ArrayList;

public class BacklogActivity extends BaseActivity {

    CalendarDate mStartDateOfPager;
    CalendarDate mSelectedDate;
    View container;
    AUNetErrorView net_error;
    BacklogTitleBar title_bar;
    CalendarViewPager calendarViewPager;
    CalendarView calendarView;
    /**
     * requestBacklog's parameters shadow these two fields, so it never writes them; scrollToDate
     * sets targetIndex to the list position it jumps to when the date lies below the visible rows.
     */
    int seedIndex;
    int targetIndex;
    /**
     * Inclusive day indices of the block last set up by requestBacklog.
     */
    int startIndex;
    int endIndex;
    RecyclerView mRecyclerView;
    BacklogDateAdapter adapter;
    /**
     * The same list object is passed to the adapter in onCreate; requestBacklog clears and refills
     * it in place rather than replacing it.
     */
    ArrayList<DateContent> dateContents = new ArrayList<DateContent>();
    CalendarViewAdapter calendarViewAdapter;
    /**
     * Year and month come from today's date when the activity object is constructed, and feed the
     * initial title.
     */
    int mCurrentYear = CalendarUtils.getToday().year;
    int mCurrentMonth = CalendarUtils.getToday().month;
    private OnSelectDateListener selectDateListener;
    /**
     * requestBacklog adds its day offsets to baseDate, so baseDate is the day that its seedIndex
     * argument stands for.
     */
    CalendarDate baseDate = CalendarUtils.getToday();
    CalendarDate mCurrentDate = CalendarUtils.getToday();

    SuperSwipeRefreshLayout mSwipeRefresh;
    int mCurrentPageIndex = 0;
    /**
     * scrollToDate sets both flags to true; it sets scrollToTarget only when the date lies below
     * the last visible row.
     */
    boolean scrollToTarget = false;
    boolean scrollFromUser = false;

    /**
     * Order matters here. Views are looked up first, the list adapter is bound to dateContents,
     * and both calendar listeners are created before the CalendarViewAdapter that receives them;
     * the first backlog request comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpmTracker.onPageCreate(this, "a187.b4529");
        setContentView(R.layout.backlog_activity);
        container = findViewById(R.id.container);
        net_error = (AUNetErrorView) findViewById(R.id.net_error);
        title_bar = (BacklogTitleBar) findViewById(R.id.title_bar);
        calendarViewPager = (CalendarViewPager) findViewById(R.id.calendar_view);
        title_bar.setBackBtnListener(new BackButtonListener(this));
        title_bar.setRightBtnListener(new RightButtonListener(this));
        title_bar.setTitleContainerListener(new TitleContainerListener(this ));

        // The title shows the year and month, each number followed by its Chinese unit character.
        title_bar.setTitleContent(mCurrentYear + "年" + mCurrentMonth + "月");
        adapter = new BacklogDateAdapter(this, dateContents);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycleView);
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnScrollListener(new BacklogScrollListener(this));
        SpmTracker.expose(mRecyclerView, "a187.b4529.c10419", "bankCard");

        // Header and footer are inflated with no parent and handed to the refresh layout for
        // pull-down and push-up.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_head, null);
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_footer, null);

        mSwipeRefresh = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setHeaderView(headView);
        mSwipeRefresh.setFooterView(footerView);
        // Push is enabled, so the footer and load-more listener are active in addition to
        // pull-to-refresh.
        mSwipeRefresh.setPushEnable(true);
        mSwipeRefresh.setTargetScrollWithLayout(true);
        mSwipeRefresh.setOnPullRefreshListener(new BacklogPullRefreshListener(this));
        mSwipeRefresh.setOnPushLoadMoreListener(new BacklogPushLoadMoreListener(this));

        selectDateListener = new DateSelectListener(this);
        primaryItemSelectedListener = new PrimaryItemSelectedListener(this);
        CustomDayView customDayView = new CustomDayView(this, R.layout.custom_day);
        calendarViewAdapter = new CalendarViewAdapter(this, selectDateListener, primaryItemSelectedListener, customDayView);
        calendarViewPager.setAdapter(calendarViewAdapter);
        calendarViewPager.setPageTransformer(false, new AlphaPageTransformer(this));
        calendarViewPager.addOnPageChangeListener(new BacklogPageChangeListener(this));
        // With seed and target both 0, the forward branch of requestBacklog gives startIndex 0 and
        // endIndex 3. So baseDate and the three days after it are requested, or fewer if the
        // calendar has under four days.
        requestBacklog(0, 0);
    }

    @Override
    protected void onDestroy() {
        // CalendarUtils is a shared instance that outlives this activity, so its cache is emptied
        // here when it exists.
        super.onDestroy();
        SpmTracker.onPageDestroy(this);
        CalendarUtils utils = CalendarUtils.getInstance();
        if (utils.cache != null) {
            utils.cache.clear();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SpmTracker.onPagePause(this, "a187.b4529", "bankCard", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmTracker.onPageResume(this, "a187.b4529");
    }

    /**
     * Assigned in onCreate just before the CalendarViewAdapter is built.
     */
    private CalendarViewAdapter.OnPrimaryItemSelectedListener primaryItemSelectedListener;

    // True when either index lies outside the range of days that was last requested.
    static boolean isOutOfRequestedRange(BacklogActivity activity, int firstIndex, int lastIndex) {
        // With startIndex 8 and endIndex 11, indices 9 and 10 give false, while 7 and 10 give true
        // because 7 lies before the block.
        return activity.startIndex > firstIndex || firstIndex > activity.endIndex
                || activity.startIndex > lastIndex || lastIndex > activity.endIndex;
    }

    static void stopRefreshing(BacklogActivity activity) {
        if (activity.mSwipeRefresh != null) {
            // Ends both the pull-down refresh and the push-up load-more indicators; nothing
            // happens before the layout has been found in onCreate.
            activity.mSwipeRefresh.setRefreshing(false);
            activity.mSwipeRefresh.setLoadMore(false);
        }
    }

    static void hideNetError(BacklogActivity activity) {
        // Re-enables the title bar listeners that showNetError disabled.
        activity.net_error.setVisibility(View.GONE);
        activity.title_bar.enableListener();
    }

    static void showNetError(BacklogActivity activity) {
        // Title bar listeners are disabled first, so its buttons do nothing while the error view
        // is up. The view then gets its tip text and a refresh action with a new
        // NetErrorRefreshListener on each call.
        activity.title_bar.disableListener();
        activity.net_error.setVisibility(View.VISIBLE);
        activity.net_error.setTips("网络出错，请稍后再试");
        activity.net_error.setAction("刷新", new NetErrorRefreshListener(activity));
    }

    // Scrolls the list so that the item of the given date comes to the top.
    static void scrollToDate(BacklogActivity activity, CalendarDate date) {
        // Searches dateContents in order and acts on the first day that matches. With no match, or
        // a null date, list or layout manager, nothing scrolls.
        if (date != null && activity.dateContents != null) {
            for (int i = 0; i < activity.dateContents.size(); i++) {
                if (date.isSameDay(activity.dateContents.get(i).calendarDate)) {
                    if (activity.mRecyclerView != null) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) activity.mRecyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            int firstVisible = layoutManager.findFirstVisibleItemPosition();
                            int lastVisible = layoutManager.findLastVisibleItemPosition();
                            // scrollFromUser is set before each of the three scroll paths below.
                            activity.scrollFromUser = true;
                            // An item at or above the first visible row is brought to the top by
                            // scrollToPosition.
                            if (i <= firstVisible) {
                                activity.mRecyclerView.scrollToPosition(i);
                                return;
                            }
                            // An item already on screen is moved up by its child view's top
                            // offset. With first visible 5 and i 7, the child at index 2 is read,
                            // and a top of 240 pixels scrolls the list by 240.
                            if (i <= lastVisible) {
                                int top = activity.mRecyclerView.getChildAt(i - firstVisible).getTop();
                                activity.mRecyclerView.scrollBy(0, top);
                                return;
                            }
                            // For an item below the screen, scrollToPosition makes it visible but
                            // not necessarily at the top, so its index and scrollToTarget are
                            // recorded before the jump.
                            activity.targetIndex = i;
                            activity.scrollToTarget = true;
                            activity.mRecyclerView.scrollToPosition(i);
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    // Requests the backlog for the block of four days that contains targetIndex, counted from seedIndex.
    final void requestBacklog(int seedIndex, int targetIndex) {

        CalendarDate startRequestDay;
        CalendarDate endRequestDay;

        // In the forward case, moveCount counts whole blocks of four from seedIndex. Seed 0 and
        // target 10 give moveCount 2, startIndex 8, endIndex 11, and a first day eight days after
        // baseDate.
        if (targetIndex >= seedIndex) {
            int moveCount = (targetIndex - seedIndex) / 4;
            CalendarDate tempDay = baseDate.addDays(moveCount * 4);
            startIndex = seedIndex + moveCount * 4;
            endIndex = startIndex + 3;

            startRequestDay = CalendarUtils.toStartDate(tempDay);
            endRequestDay = CalendarUtils.toEndDate(startRequestDay.addDays(3));

            // The end is cut at the calendar's last day index. With 10 days, start 8 gives
            // endIndex 9, and the end day becomes one day after the start day.
            int days = CalendarUtils.getInstance().getDayCount();
            if (endIndex > days - 1) {
                endIndex = days - 1;
                endRequestDay = CalendarUtils.toEndDate(startRequestDay.addDays(endIndex - startIndex));
            }
        } else {
            // In the backward case, subtracting 1 keeps blocks aligned to seedIndex. Seed 10 and
            // target 9 give moveCount 1, start 6, end 9; target 5 gives moveCount 2, start 2, end
            // 5.
            int moveCount = (seedIndex - 1 - targetIndex) / 4 + 1;
            CalendarDate tempDay = baseDate.addDays(-moveCount * 4);
            startIndex = seedIndex - moveCount * 4;
            endIndex = startIndex + 3;

            startRequestDay = CalendarUtils.toStartDate(tempDay);

            // The end day is three days after the block's first day, giving four days.
            endRequestDay = CalendarUtils.toEndDate(tempDay.addDays(3));

        }

        // One DateContent is added for every 24-hour step from the start time up to and including
        // the end time, normally one per day of the block.
        dateContents.clear();
        for (long i = CalendarUtils.toCalendar(startRequestDay).getTimeInMillis(); i <= CalendarUtils.toCalendar(endRequestDay).getTimeInMillis(); i += 3600 * 24 * 1000) {
            DateContent dateContent = new DateContent(i);
            dateContents.add(dateContent);
        }
        LoggerFactory.getTraceLogger().debug("BackLogActivity", String.format("rpc requestData, seedIndex: %d, targetIndex: %d, startRequestDay: %s, endRequestDay: %s", seedIndex, targetIndex, startRequestDay.toString(), endRequestDay.toString()));
        long starttime = CalendarUtils.toCalendar(startRequestDay).getTimeInMillis();
        long endtime = CalendarUtils.toCalendar(endRequestDay).getTimeInMillis();
        // GetBackLogRpc is built here only to derive the startDate and endDate copied into the
        // request; the call itself runs through GetBackLogRunnable with reqPb as its parameter.
        GetBackLogRpc rpc = new GetBackLogRpc(starttime, endtime);
        BacklogQuerySubscriber subscriber = new BacklogQuerySubscriber(this);
        CalendarQueryRequestPB reqPb = new CalendarQueryRequestPB();
        // The user id is the account service's current login user.
        reqPb.userId = ((AccountService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(AccountService.class.getName())).getCurrentLoginUserId();
        reqPb.startDate = rpc.startDate;
        reqPb.endDate = rpc.endDate;
        reqPb.boothId = "ALIPAY_MY_BANK_HISTORY";
        reqPb.sourceFrom = "android";
        RpcRunConfig config = new RpcRunConfig();
        // Every backlog request uses CacheMode.NONE and LoadingMode.SILENT, and its result goes to
        // the BacklogQuerySubscriber bound to this activity.
        config.cacheMode = CacheMode.NONE;
        config.loadingMode = LoadingMode.SILENT;
        RpcRunner.run(config, new GetBackLogRpc.GetBackLogRunnable(), subscriber, reqPb);

    }

}
