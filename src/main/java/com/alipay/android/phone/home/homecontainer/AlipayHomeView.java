/*
 * Assembles a scrolling feed page as a frame layout holding a title area, a header view fixed to
 * the top of a feed list and a lazily made pull-down stage view. Page lifecycle calls are
 * forwarded to the header and to a card list service looked up during setup. Scroll callbacks
 * animate the header, snap the list so the header is fully shown or fully hidden when scrolling
 * stops, and start and stop a smoothness monitor keyed by the widget group class. A touch listener
 * on the first tab counts presses to tell a single tap from a double tap. Every method first
 * offers the call to PatchProxy and runs its own body only when the returned result is not
 * supported.
 */
package com.alipay.android.phone.home.homecontainer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.home.homeheader.HomeHeadView;
import com.alipay.android.phone.home.homeheader.HomePullDownDelegateView;
import com.alipay.android.phone.home.util.CloseHardwareAccelerated;
import com.alipay.android.phone.home.util.HomeLoggerUtils;
import com.alipay.android.phone.home.util.HomeTextConfig;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.android.phone.home.widget.HomeWidgetGroup;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.template.view.BosomPullRefreshListView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.homefeeds.service.CardListService;
import com.alipay.mobile.homefeeds.view.AbsHomeListLoadingView;
import com.alipay.mobile.homefeeds.view.HomeListView;
import com.alipay.mobile.homefeeds.view.ext.HomeViewProvider;
import com.alipay.mobile.monitor.smoothness.SmoothnessMonitor;
import com.alipay.mobile.monitor.smoothness.SmoothnessRequest;
import com.alipay.mobile.monitor.smoothness.SmoothnessScrollListener;

import java.util.Map;

public class AlipayHomeView extends APFrameLayout {
    /**
     * Passed to each PatchProxy.proxy call of this class; the anonymous classes pass their own
     * quickRedirect fields instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AlipayHomeView";
    private HomeHeadView headView;
    /**
     * home title view
     **/
    private ViewGroup homeTitleView;
    /**
     * list view
     **/
    private HomeListView listView;

    /**
     * pull stage view
     */
    private HomePullDownDelegateView pullStageView;

    /**
     * scroll time
     **/
    private static final int scrollTime = 400;
    /**
     * Found inside headView; header animation in onScroll and snapping in listViewScroll both run
     * only while this view is shown.
     */
    private View headerBackground;
    /**
     * Pixel size of home_face_scan_height, used by listViewScroll as the distance that fully hides
     * the header.
     */
    private int headerHeight;
    private final Context mContext;

    /**
     * smoothness monitor request.
     */
    private final SmoothnessRequest mSmoothnessRequest;

    /**
     * Key for the smoothness request registered in the constructor; the scroll listener starts and
     * stops monitoring under it, and its full-link id tags the logged score.
     */
    private Class<? extends HomeWidgetGroup> mWidgetGroup;

    /**
     * constructor
     *
     * @param context
     * @param contentView content view, inflated from the default layout when null
     * @param titleView view passed to the head view
     * @param widgetGroupClass widget group used as smoothness monitor key
     */
    public AlipayHomeView(Context context, View contentView, View titleView, Class<? extends HomeWidgetGroup> widgetGroupClass) {
        // Field initializers, including onScrollListener and selectionListener, run right after
        // this call and before the body, so both listeners exist when initResources registers
        // them.
        super(context);
        LoggerFactory.getTraceLogger().info(TAG, "constructor");
        mContext = context;
        mWidgetGroup = widgetGroupClass;
        mSmoothnessRequest = new SmoothnessRequest();
        // The request is registered once here; mCanWork and mDone on it decide later whether the
        // scroll listener starts, stops or invalidates monitoring.
        SmoothnessMonitor.getInstance().addSmoothnessMonitor(mWidgetGroup, mSmoothnessRequest);
        if (contentView != null) {
            addView(contentView);
        } else {
            // Inflated with no parent and then added; whichever content view is used must contain
            // the title, list and message-tip ids that initResources looks up with findViewById.
            View view = LayoutInflater.from(context).inflate(R.layout.alipay_home_layout, null);
            addView(view);
        }
        initResources(titleView);
        LoggerFactory.getTraceLogger().info(TAG, "constructor end");
    }

    /**
     * clear viewGroup focus item,disappear items keyboard
     */
    private void clearDescendantFocus() {
        // Acts only on API level 26, on two brand names compared in lower case, with an Activity
        // context and the config switch not set; it clears focus from the activity's focused view
        // and does nothing when none is focused.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearDescendantFocus()", new Class[0], Void.TYPE).isSupported) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                String curBrand = Build.BRAND;
                if (!TextUtils.isEmpty(curBrand)) {
                    curBrand = curBrand.toLowerCase();
                    if ((TextUtils.equals(curBrand, "huawei") || TextUtils.equals(curBrand, "honor")) && (this.mContext instanceof Activity) && !HomeTextConfig.isCloseClearFocus()) {
                        View focusChild = ((Activity) mContext).getCurrentFocus();
                        if (focusChild != null) {
                            HomeLoggerUtils.debug2(TAG, "clear focus");
                            focusChild.clearFocus();
                        }
                    }
                }
            }
        }
    }

    /**
     * handle a double click on the home tab
     */
    private void doubleClickTab() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "doubleClickTab()", new Class[0], Void.TYPE).isSupported) {
            // The list decides what a double tap does; this method only forwards it after the tab
            // touch listener detects one.
            listView.onHomeTabDoubleClick();
        }
    }

    /**
     * @return the topY of listview
     */
    private int getlistScrollY() {
        int result = 0;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getlistScrollY()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            result = ((Integer) proxyResult.result).intValue();
        } else {
            View c = listView.getChildAt(0);
            if (c != null) {
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                int top = c.getTop();
                // Estimates scroll distance from the first child's height, assuming rows of equal
                // height, plus the header height once the first row is off screen. Example:
                // position 3, child height 200, top -50, header 300 gives 300 + 600 + 50 = 950;
                // position 0 with top -40 gives 40.
                result = (firstVisiblePosition > 0 ? headView.getHeight() : 0) + ((c.getHeight() * firstVisiblePosition) - top);
            }
        }
        return result;
    }

    /**
     * home tab click log
     */
    private void homeTabClickLog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "homeTabClickLog()", new Class[0], Void.TYPE).isSupported) {
            // Logs only when the first tab is pressed while another tab is current; the index in
            // the message is always written as 1.
            if (IBaseWidgetGroup.getTabbarGetter().getCurrentTab() != 0) {

                LoggerFactory.getTraceLogger().info(TAG, "tabWidget_index :" + 1 + " click ; currentTab" + IBaseWidgetGroup.getTabbarGetter().getCurrentTab());
                SpmLogUtil.alipayHomeClick2();
            }
        }
    }

    private void initResources(View titleView) {
        if (!PatchProxy.proxy(new Object[]{titleView}, this, changeQuickRedirect, false, "initResources(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            // Order matters: headView must exist before the list is set up, because the list keeps
            // it as its fixed header and getlistScrollY and the listeners read it.
            homeTitleView = (ViewGroup) findViewById(R.id.alipay_home_title);
            headView = new HomeHeadView(titleView, mContext, homeTitleView);
            headerBackground = headView.findViewById(R.id.header_background);
            Resources mResources = mContext.getResources();
            headerHeight = mResources.getDimensionPixelSize(R.dimen.home_face_scan_height);

            listView = (HomeListView) findViewById(R.id.home_list);
            setupListView(listView);

            // The lookup may return null; every later use of mCardListService checks for that.
            mCardListService =  (CardListService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(CardListService.class.getName());
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            listView.setFixedHeaderView(headView);
            listView.addOnScrollListener(onScrollListener);
            listView.setSelectionListener(selectionListener);
            if (this.mCardListService != null) {
                // The context must be an Activity here, since it is cast without a check.
                this.mCardListService.initListView((Activity) mContext, (ViewGroup) findViewById(R.id.message_tip), listView);
            }
            // detect single and double clicks on the first (home) tab
            IBaseWidgetGroup.getTabLauncherViewGetter().getTabWidget().getChildTabViewAt(0).setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, quickRedirect, false, "onTouch(android.view.View,android.view.MotionEvent)", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return ((Boolean) proxyResult.result).booleanValue();
                    } else if (event.getAction() != MotionEvent.ACTION_DOWN) {
                        return false;
                    } else {
                        LoggerFactory.getTraceLogger().info(AlipayHomeView.TAG, "tabWidget click clickCount=" + AlipayHomeView.this.clickCount);
                        AlipayHomeView.this.clickCount = AlipayHomeView.this.clickCount + 1;
                        if (AlipayHomeView.this.clickCount == 1) {
                            LoggerFactory.getTraceLogger().info(AlipayHomeView.TAG, "tabWidget first click!");
                            // First press: its time starts the double-tap window and it is logged
                            // as a single tap.
                            AlipayHomeView.this.firClick = System.currentTimeMillis();
                            AlipayHomeView.this.homeTabClickLog();
                            return false;
                        } else if (AlipayHomeView.this.clickCount != 2) {
                            return false;
                        } else {
                            AlipayHomeView.this.secClick = System.currentTimeMillis();
                            // Example: presses at 1000 ms and 1300 ms differ by 300, under 500, so
                            // this is a double tap and all three fields reset; presses at 1000 ms
                            // and 1700 ms make the second a new first tap, logged, with firClick
                            // moved to 1700.
                            if (AlipayHomeView.this.secClick - AlipayHomeView.this.firClick < 500) {
                                AlipayHomeView.this.doubleClickTab();
                                AlipayHomeView.this.clickCount = 0;
                                AlipayHomeView.this.firClick = 0;
                                AlipayHomeView.this.secClick = 0;
                                LoggerFactory.getTraceLogger().info(AlipayHomeView.TAG, "tabWidget double click!");
                                return false;
                            }
                            AlipayHomeView.this.homeTabClickLog();
                            AlipayHomeView.this.clickCount = 1;
                            AlipayHomeView.this.firClick = AlipayHomeView.this.secClick;
                            return false;
                        }
                    }
                }
            });
            // Called after the title and head views exist, since both are passed in.
            CloseHardwareAccelerated.closeTopHardwareAccelerated2(homeTitleView, headView);
        }
    }

    /**
     * whether pull stage is shown
     */
    private boolean isPullStageShown() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isPullStageShown()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (listView != null) {
            // While the list keeps the pull stage exposed, onScroll skips the header animation and
            // the idle state skips snapping.
            return listView.isStayExpose();
        } else {
            return false;
        }
    }

    /**
     * List view scroll
     */
    private void listViewScroll() {
        // Snapping is posted 10 ms later, so it reads child positions after the list has settled
        // from the idle callback.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "listViewScroll()", new Class[0], Void.TYPE).isSupported && headerBackground.isShown()) {
            postDelayed(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;
                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        View c = listView.getChildAt(0);
                        if (c != null) {
                            int top = -c.getTop();
                            if (top != 0) {
                                LoggerFactory.getTraceLogger().info("scrollState", "top = " + top + " headerHeight=" + headerHeight);
                                // Snaps to the nearer end of the header: with headerHeight 200,
                                // top 60 is under 100 and scrolls back by 60 to show the header;
                                // top 150 scrolls on by 50 to hide it; top 250 is already past it
                                // and is left alone.
                                if (top > 0 && top < headerHeight / 2) {
                                    listView.smoothScrollBy(-top, scrollTime);
                                } else if (top < headerHeight) {
                                    listView.smoothScrollBy(headerHeight - top, scrollTime);
                                }
                            }
                        }
                    }
                }
            }, 10);
        }
    }

    /**
     * on scroll listener
     */
    private final AbsListView.OnScrollListener onScrollListener = new SmoothnessScrollListener() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int currentScrollY) {
            boolean visibleNewCard = true;
            if (PatchProxy.proxy(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount), new Integer(currentScrollY)}, this, quickRedirect, false, "onScroll(android.widget.AbsListView,int,int,int,int)", new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The pull stage takes priority: with it exposed, visibleNewCard is false and the
            // header is not animated.
            if (isPullStageShown()) {
                visibleNewCard = false;
            }
            if (visibleNewCard) {
                int top = getlistScrollY();
                if (headerBackground.isShown()) {
                    // The header receives the estimated offset from getlistScrollY and only while
                    // its background is shown.
                    headView.headAnimate(top);
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState, int scrollY) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(scrollState), new Integer(scrollY)}, this, quickRedirect, false, "onScrollStateChanged(android.widget.AbsListView,int,int)", new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            switch (scrollState) {
                // Idle state (AbsListView.OnScrollListener.SCROLL_STATE_IDLE): snap the header,
                // then finish the smoothness measurement if one is active.
                case 0:
                    if (!isPullStageShown()) {
                        listViewScroll();
                    }
                    if (mSmoothnessRequest != null && mSmoothnessRequest.mCanWork && !mSmoothnessRequest.mDone) {
                        // A gesture counts only when scrollY reached 100; then monitoring stops
                        // and the score is logged as smoothnessScore under the widget group's link
                        // id.
                        if (scrollY >= 100) {
                            SmoothnessMonitor.getInstance().stop(mWidgetGroup);
                            final String linkId = FullLinkSdk.getDriverApi().getLinkIdByObject(mWidgetGroup);
                            FullLinkSdk.getApi().logCost("smoothnessScore", mSmoothnessRequest.getScore(),null, linkId);
                            return;
                        }
                        // Scrolls shorter than 100 discard the current measurement instead of
                        // logging it.
                        mSmoothnessRequest.invalidate();
                        return;
                    }
                    return;
                // Touch-scroll state: monitoring starts when the request can work and is not done,
                // and focus is cleared; fling state falls to default and does nothing.
                case 1:
                    if (!(mSmoothnessRequest == null || !mSmoothnessRequest.mCanWork || mSmoothnessRequest.mDone)) {
                        SmoothnessMonitor.getInstance().start(mWidgetGroup);
                    }
                    clearDescendantFocus();
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * selection listener
     */
    private BosomPullRefreshListView.SelectionListener selectionListener = new BosomPullRefreshListView.SelectionListener() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void setSelection(int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, quickRedirect, false, "setSelection(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Only positions of 2 or more notify the header, and only once both views exist.
            if (listView != null && position >= 2 && headView != null) {
                headView.setSelectListener();
            }
        }
    };
    /**
     * service cardlist
     **/
    private CardListService mCardListService;
    /**
     * click count
     **/
    private int clickCount = 0;
    /**
     * first click time
     **/
    private long firClick = 0;
    /**
     * second click time
     **/
    private long secClick = 0;

    /**
     * set up ListView
     *
     * @param view HomeListView
     */
    private void setupListView(@Nullable HomeListView view) {
        // A null view is skipped, so no provider is set.
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "setupListView(com.alipay.mobile.homefeeds.view.HomeListView)", new Class[]{HomeListView.class}, Void.TYPE).isSupported && view != null) {
            view.setHomeViewProvider(new HomeViewProvider() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public String getName() {
                    return "pull_down_stage";
                }

                @Override
                public <T extends View> T createView(Context context, Class<T> viewClass) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, viewClass}, this, quickRedirect, false, "createView(android.content.Context,java.lang.Class)", new Class[]{Context.class, Class.class}, View.class);
                    if (proxyResult.isSupported) {
                        return (T) proxyResult.result;
                    }
                    T t = null;
                    // Only requests for AbsHomeListLoadingView get a view, and it is the single
                    // cached pullStageView on every call; other classes get null.
                    if (viewClass == AbsHomeListLoadingView.class) {
                        if (pullStageView == null) {
                            pullStageView = new HomePullDownDelegateView(AlipayHomeView.this.getContext());
                        }
                        t = (T) pullStageView;
                    }
                    return t;
                }
            });
        }
    }

    /**
     * home page paused
     */
    public void homePageOnPause() {
        // Only the header is told of the pause; the card list service gets no status here.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "homePageOnPause()", new Class[0], Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().info(TAG, "homePageOnPause");
            if (headView != null) {
                headView.homePageOnPause();
            }
        }
    }

    /**
     * tab refresh
     */
    public void homePageOnRefresh() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "homePageOnRefresh()", new Class[0], Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().info(TAG, "CardListService.HOMEPAGE_STATUS_ONREFRESH");
            if (mCardListService != null) {
                // Status 0 is the code this class sends for refresh; resume sends 2, return sends
                // 1, launch finish sends 3.
                mCardListService.onHomePagestatus(0);
            }
        }
    }

    /**
     * tab resume
     */
    public void homePageOnResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "homePageOnResume()", new Class[0], Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().info(TAG, "CardListService.HOMEPAGE_STATUS_ONRESUME");
            if (mCardListService != null) {
                // The service is told before the header, and each is skipped when null.
                mCardListService.onHomePagestatus(2);
            }
            if (headView != null) {
                headView.homePageOnResume();
            }
        }

    }

    /**
     * returned to the home page
     */
    public void homePageOnReturn() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "homePageOnReturn()", new Class[0], Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().info(TAG, "CardListService.HOMEPAGE_STATUS_ONRETURN");
            if (mCardListService != null) {
                mCardListService.onHomePagestatus(1);
                // The bundle is read and cleared together, so it is handed over once; it goes to
                // homePageOperation even when null and is logged only when present.
                Bundle bundle = IBaseWidgetGroup.getTabLauncherController().getAndClearBundle("20000002");
                mCardListService.homePageOperation(bundle);
                if (bundle != null) {
                    LoggerFactory.getTraceLogger().info("homePageOnReturn", "bundle:" + bundle.toString());
                }
            }
            if (this.headView != null) {
                headView.homePageOnReturn();
            }
        }
    }

    /**
     * Releases the header, then lets the card list service detach from the list view it set up in
     * initResources.
     */
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            headView.onDestroy();
            if (mCardListService != null) {
                mCardListService.onListViewDestroy(listView);
            }
        }
    }

    /**
     * Only the header reacts; the card list service is not told.
     */
    public void onRefresh() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRefresh()", new Class[0], Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().info(TAG, "onRefresh: onListViewBack!");
            headView.onRefresh();
        }
    }

    /**
     * get bizExtInfo from headview
     */
    public Map<String, String> getBizExtInfo() {
        // Returns null while headView is null, otherwise whatever the header reports.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getBizExtInfo()", new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        } else if (headView == null) {
            return null;
        } else {
            return headView.getBizExtInfo();
        }
    }

    /**
     * Same pattern as getBizExtInfo: null without a header, otherwise the header's hint.
     */
    public String getQueryHint() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getQueryHint()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (headView == null) {
            return null;
        } else {
            return headView.getQueryHint();
        }
    }

    /**
     * Sends status 3, the last of the codes this class sends to the card list service; nothing
     * happens without the service.
     */
    public void onLaunchFinish() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onLaunchFinish()", new Class[0], Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().info(TAG, "CardListService.HOMEPAGE_STATUS_ONLAUNCHFINISH");
            if (mCardListService != null) {
                mCardListService.onHomePagestatus(3);
            }
        }
    }
}
