/*
 * Builds the home screen header as a RelativeLayout: a title bar taken from a shared service, a
 * top advertisement area with a countdown, four shortcut icons with badges and ad-corner labels,
 * and a four-column app grid. The constructor runs initView, which sets up the title, the top
 * screen, the grid and a local broadcast receiver, in that order. The grid can first show a cached
 * bitmap preview while the real app list loads on a worker task; that bitmap is saved again when a
 * leave-hint broadcast names a non-home target. onRefresh starts background refreshes of the grid,
 * the remote apps and the ads, and the batch ad callback sends app-icon results to the grid
 * adapter and search-bar results to the title search button. Badge changes and ad results both end
 * in solveBadgeAndAdCorner, which hides an icon's ad corner while that icon's badge count is above
 * zero.
 */
package com.alipay.android.phone.home.homeheader;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.launcher.TitleMenuButton;
import com.alipay.android.launcher.TitleSearchButton;
import com.alipay.android.launcher.title.LauncherTitleBar;
import com.alipay.android.launcher.title.LauncherTitleBarGetter;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.home.ads.AdSpaceCodeEnum;
import com.alipay.android.phone.home.ads.AdvertisementObtainLocalManager;
import com.alipay.android.phone.home.ads.MergeLauncherRPCHelper;
import com.alipay.android.phone.home.appgroup.SimpleSpaceObjectInfo;
import com.alipay.android.phone.home.cache.HomeGridCacheUtil;
import com.alipay.android.phone.home.homecontainer.H5AppContainerReceiver;
import com.alipay.android.phone.home.homegrid.HomeGridRecylerAdapter;
import com.alipay.android.phone.home.manager.AlipayEventRoute;
import com.alipay.android.phone.home.manager.LauncherAppUtils;
import com.alipay.android.phone.home.manager.OnLanguageChangedListener;
import com.alipay.android.phone.home.util.AlipayHomeConstants;
import com.alipay.android.phone.home.util.AsyncClick;
import com.alipay.android.phone.home.util.HomeLogAgentUtil;
import com.alipay.android.phone.home.util.HomeLoggerUtils;
import com.alipay.android.phone.home.util.HomeTopSpaceUtil;
import com.alipay.android.phone.home.util.LbsHelper;
import com.alipay.android.phone.home.util.ReflectUtil;
import com.alipay.android.phone.home.util.SaomafuJumpUtil;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.android.phone.home.util.TaskScheduleUtil;
import com.alipay.android.phone.home.util.ToolUtils;
import com.alipay.android.phone.openplatform.R;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.aspect.FrameworkPointcutExecution;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.bqcscanservice.BQCScanService;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.LoadingCache.GeneralBitmapCacheUtil;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.performance.SensitiveSceneManager;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.openplatform.MemoryAppsChangeNotify;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.modle.HomeGridAppItem;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.homefeeds.service.CardListService;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.monitor.util.TraceUtil;
import com.alipay.mobile.mpass.badge.BadgeManager;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.mpass.badge.ui.WidgetInfo;
import com.alipay.mobile.performance.PerformanceSceneHelper;
import com.alipay.mobile.performance.mainlink.LinkRecord;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.performance.sensitive.SceneType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the click listener for every header shortcut and title-bar button, and as an Observer
 * that initAppListData registers with the app manage service to hear about home app changes.
 */
public class HomeHeadView extends APRelativeLayout implements View.OnClickListener, Observer {
    static MergeLauncherRPCHelper mergeLauncherRPCHelper;
    /**
     * Holds the same literal as the action that initH5AppBroadcast registers for the H5 container
     * receiver.
     */
    public static final String TAR_VERIFY_FAIL = "tarVerifyFail";
    /**
     * Passed to every PatchProxy.proxy guard in this class. When a guard's result reports
     * isSupported, the guarded method skips its own body, and a method that returns a value
     * returns the guard's result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Matches the span count of the GridLayoutManager built in initHomeAppGrid, which passes the
     * literal 4 rather than this constant.
     */
    public static final int APP_ITEM_COUNT = 4;
    private static String TAG = "HomeHeadView";
    /**
     * Holds the search space object last applied by setSearchbar. A tap on the title search button
     * reports a CLICK feedback for its objectId, and nothing is reported while it is null.
     */
    private SpaceObjectInfo currentSpaceSearch;
    private Context mContext;
    private LinearLayout homeIconContainer;
    /**
     * Receives the top ad view in initTopScreen. setHomeDecorationRunning starts and stops its
     * countdown, and onDestroy stops it.
     */
    private DownCountLayout downCountLayout;
    /**
     * Either the view handed to the constructor or one inflated from alipay_home_head. Its view
     * tree observer hosts the one-shot layout listeners that position badges and ad corners.
     */
    private View homeHeadView;
    /**
     * Bound to the main looper. Grid list updates, the delayed bitmap save and the leave-hint work
     * all go through it so that they touch views on the UI thread.
     */
    private final Handler mBaseHandler = new Handler(Looper.getMainLooper());
    /**
     * Written on the IO executor by refreshAppListData and read by onRefresh for exposure logging.
     * It stays null until the first refresh completes.
     */
    private List<App> homeGridList;
    /**
     * Container that can show a cached grid bitmap. updateAppList calls onContentReady on it after
     * each adapter update.
     */
    private GridContainerView mGridContainerView;
    /**
     * Created near the end of initTopScreen. headAnimate and setSelectListener use it directly, so
     * both require initTopScreen to have reached that point.
     */
    private HeadAnimHelper headAnimHelper;
    private APImageView titleBarAdd;
    /**
     * Set in initTitle only when the title bar getter service and its title bar both exist.
     * Search-related code checks it for null.
     */
    private TitleSearchButton titleSearchBar;

    private View topViewBg;
    /**
     * Supplied by the caller. It holds the launcher_title container and the title-bar buttons, and
     * the ad notifier tints its background.
     */
    private final ViewGroup homeTitleView;
    /**
     * Container inside homeTitleView that receives the shared LauncherTitleBar. It is also passed
     * to HeadAnimHelper.
     */
    private ViewGroup launcherTitleBar;
    /**
     * 首页广告
     */
    private WeakReference<APAdvertisementView> homeHeadViewRefer;
    /**
     * Resolved lazily on the refreshAds worker task, which then pushes homeAdNoticeSpaceCode to
     * the view it finds.
     */
    private WeakReference<APAdvertisementView> homeAdNoticeViewRefer;
    /**
     * Cached by getCardListService. Callers read this field after that getter has returned
     * non-null.
     */
    private CardListService mCardListService;
    /**
     * Registered in initH5AppBroadcast and unregistered in onDestroy.
     */
    private H5AppContainerReceiver h5AppContainerReceiver;
    private HomeGridRecylerAdapter homeGridRecylerAdapter;
    /**
     * Created and registered only by registAppGridCacheReceiver, so it stays null when the image
     * cache config is off. onDestroy unregisters it when it is set.
     */
    private BroadcastReceiver mLeaveHintReceiver;
    private RecyclerView mHomeAppsGrid = null;
    /**
     * Result of trySetupFakeGrid. It decides whether initAppListData runs on an URGENT task or
     * inline, and it is reported as preview or no_preview when the grid first lays out.
     */
    private boolean mIsUsePreviewAppGrid;
    /**
     * Resolved while the field initialisers run, before the constructor body. The next line calls
     * acquireExecutor on it immediately, so the service must already be registered when a
     * HomeHeadView is built.
     */
    private final TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
    /**
     * IO executor used by refreshAds and refreshAppListData. Code on it must not touch views
     * directly and hands UI work to the main-looper handlers.
     */
    private final ThreadPoolExecutor executorIO = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
    /**
     * Default code for the top decoration ad. initTopScreen replaces it with a non-empty value
     * from HomeTopSpaceUtil, and refreshAds pushes it to the top ad view.
     */
    private String homeTopSpaceCode = AdSpaceCodeEnum.ALIPAY_HOME_DECORATION.code;
    private String homeAdNoticeSpaceCode = AdSpaceCodeEnum.ALIPAY_HOME_NOTICE.code;
    private ConfigService mConfigService;
    /**
     * Built over the weak reference to the top ad view, with three view items attached. The ad
     * view receives it through setOnShowNotify. refreshAds rebuilds it whenever that reference has
     * been cleared.
     */
    private AdvertisementNotifier notifier;
    /**
     * Second main-looper handler, used to post search-bar text and ad-corner visibility changes
     * from callbacks that may arrive off the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Search hint text from the last applied search space object. It stays null until setSearchbar
     * first succeeds and is exposed by getQueryHint.
     */
    private String queryHint;
    private Map<String, String> bizExtInfo;
    /**
     * Maps each badge widget id to the TextView of that icon's ad-corner label. The keys must
     * match the ids given to the badge views, because solveBadgeAndAdCorner and
     * reportAdCornerConsumed look labels up by those ids.
     */
    private Map<String, TextView> adCornerViewMap = new HashMap(4);
    private BadgeView scanBadgeView;
    private BadgeView cardBadgeView;
    private BadgeView collectBadgeView;
    private BadgeView payCodeBadgeView;
    /**
     * Time at which the most recently scheduled grid bitmap save was due to run, or -1 for none.
     * saveRecyclerViewCache throttles on it, and clearRecyclerViewCache resets it so the next save
     * is not held back.
     */
    private long mSaveCacheTime = -1L;

    /**
     * Order matters here: homeTitleView must be assigned before initView, because initTitle and
     * setupHeaderClick read it.
     */
    public HomeHeadView(View view, Context context, ViewGroup homeTitleView) {
        super(context);
        this.homeTitleView = homeTitleView;
        initView(view, context);
        // languageChangedListener is already set at this point: instance field initialisers run
        // before the constructor body even though the field is declared at the end of the class.
        AlipayEventRoute.getInstance().addOnLanguageChangedListener(this.languageChangedListener);
    }

    /**
     * Forwards the scroll delta dy to headAnimHelper, which therefore must already exist.
     */
    public void headAnimate(int dy) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(dy)}, this, changeQuickRedirect, false, "headAnimate(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.headAnimHelper.startAnim(dy);
        }
    }

    /**
     * Finds the top-screen views and wires the top ad view to a notifier, unless a live ad view is
     * already held. It schedules a show of any cached ad, then sets up badges, the header
     * animation helper and the click handlers, and finally picks up the configured top space code.
     */
    private void initTopScreen(Context content) {
        if (!PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, "initTopScreen(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            this.downCountLayout = ((DownCountLayout) findViewById(R.id.home_advertisement_count_container));

            this.homeIconContainer = ((LinearLayout) findViewById(R.id.header));
            this.topViewBg = findViewById(R.id.header_background);

            APAdvertisementView homeAdvertisement = (APAdvertisementView) findViewById(R.id.home_advertisement);
            // Called before the null check below, so the countdown layout receives null when the
            // layout has no home_advertisement view.
            this.downCountLayout.setAdView(homeAdvertisement);
            // The wiring runs only when no live ad view is held. refreshAds repeats the same steps
            // if the weak reference has since been cleared.
            if ((this.homeHeadViewRefer == null) || (this.homeHeadViewRefer.get() == null)) {
                // With no ad view, the method returns here, so badges, the animation helper and
                // the click handlers are not set up, and the default top space code remains.
                if (homeAdvertisement == null) {
                    return;
                }
                this.homeHeadViewRefer = new WeakReference(homeAdvertisement);

                this.notifier = new AdvertisementNotifier(this.homeHeadViewRefer);

                // Registers the views the notifier updates when the ad view reports a show: the
                // top background as an image, the title view's background colour, and the
                // countdown layout. The first two fall back to top_screen_background.
                this.notifier.addViewItem(new ViewItem(new WeakReference(this.topViewBg), ViewItem.ViewType.IMAGE, R.color.top_screen_background));
                this.notifier.addViewItem(new ViewItem(new WeakReference(this.homeTitleView), ViewItem.ViewType.BACK_COLOR, R.color.top_screen_background));
                this.notifier.addViewItem(new ViewItem(new WeakReference(this.downCountLayout), ViewItem.ViewType.COUNT));

                ((APAdvertisementView) this.homeHeadViewRefer.get()).setOnShowNotify(this.notifier);

                final APAdvertisementView adView = homeAdvertisement;
                final Context context = content;
                // Runs on an URGENT task so that a cached ad from local storage can appear without
                // waiting for the network request in refreshAds.
                TaskScheduleUtil.excute(TaskScheduleService.ScheduleType.URGENT, new Runnable() {
                    static ChangeQuickRedirect changeQuickRedirect;

                    public final void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            LoggerFactory.getTraceLogger().print(HomeHeadView.TAG, "get cached topScreen ad");
                            AdvertisementNotifier currentNotifier = HomeHeadView.this.notifier;
                            // getValidSpaceInfo filters the cached spring-colour space info. A
                            // null result means nothing is shown here.
                            SpaceInfo cachedSpaceInfo = AdvertisementNotifier.getValidSpaceInfo(AdvertisementObtainLocalManager.getInstance().getSpringColor());
                            if ((!adView.isInitial) && (cachedSpaceInfo != null)) {
                                // Casts the constructor's context to Activity, so this path
                                // requires an Activity context.
                                adView.showAd((Activity) context, cachedSpaceInfo);
                            }
                        }
                    }
                });
            }
            // Needs homeIconContainer and homeHeadView, both assigned above.
            initBadgeViewForHomeIcon();

            // launcherTitleBar comes from initTitle, which initView runs before this method.
            this.headAnimHelper = new HeadAnimHelper(this.mContext, this.launcherTitleBar, this.homeIconContainer, this.homeTitleView);

            setupHeaderClick();
            // An empty or null config keeps the default ALIPAY_HOME_DECORATION code.
            String tempTopSpaceCode = HomeTopSpaceUtil.getTopSpaceConfig();
            if (!TextUtils.isEmpty(tempTopSpaceCode)) {
                this.homeTopSpaceCode = tempTopSpaceCode;
            }
        }
    }

    /**
     * Sets up each of the four shortcut badges the same way. It finds the view, gives it a widget
     * id, centres it, registers it with BadgeManager, positions the red point after layout, tags
     * the layout for tracking, and attaches a listener that re-decides between badge and ad
     * corner. It then maps each widget id to its ad-corner label.
     */
    private void initBadgeViewForHomeIcon() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initBadgeViewForHomeIcon()", new Class[0], Void.TYPE).isSupported) {
            this.scanBadgeView = ((BadgeView) this.homeIconContainer.findViewById(R.id.saoyisao_flag));

            // This widget id is also used as the adCornerViewMap key and in the ackClick calls in
            // onClick and onSaoYiSaoClick, so all these strings must stay in step.
            this.scanBadgeView.setWidgetId("scanIcon");
            this.scanBadgeView.setCenterLocate(true);


            BadgeManager.getInstance(this.mContext).registerBadgeView(this.scanBadgeView);
            View scanIconView = this.homeHeadView.findViewById(R.id.saoyisao_iv);
            View scanLayout = this.homeHeadView.findViewById(R.id.saoyisao_layout);
            // The scan badge is anchored on the saoyisao_iv image inside saoyisao_layout.
            setRedPointPosition(this.scanBadgeView, scanIconView, scanLayout);

            // Tags the tappable layout with an entity id built from this app id, for tracking.
            TrackIntegrator.getInstance().tagViewEntityContentId(scanLayout, SpmLogUtil.getAppEntityId2("10000007"));


            // Whenever this badge's count changes, the same icon's ad corner is re-evaluated, so a
            // new badge hides the corner and a cleared badge lets it show again.
            this.scanBadgeView.setOnBadgeChangeListener(new BadgeView.OnBadgeChangeListener() {
                static ChangeQuickRedirect changeQuickRedirect;

                public final void onBadgeChange(BadgeView badgeView, BadgeStyle badgeStyle, int count) {
                    if (!PatchProxy.proxy(new Object[]{badgeView, badgeStyle, Integer.valueOf(count)}, this, changeQuickRedirect, false, "onBadgeChange(com.alipay.mobile.mpass.badge.ui.BadgeView,com.alipay.mobile.mpass.badge.model.BadgeStyle,int)", new Class[]{BadgeView.class, BadgeStyle.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        LogCatUtil.debug(HomeHeadView.TAG, "onBadgeChange: WidgetId = " + badgeView.getWidgetId() + "msg count = " + badgeView.getMsgCount());

                        HomeHeadView.this.solveBadgeAndAdCorner(badgeView.getWidgetId());
                    }
                }
            });
            this.payCodeBadgeView = ((BadgeView) this.homeIconContainer.findViewById(R.id.badge_pay_code));

            this.payCodeBadgeView.setWidgetId("paycodeIcon");
            this.payCodeBadgeView.setCenterLocate(true);


            BadgeManager.getInstance(this.mContext).registerBadgeView(this.payCodeBadgeView);
            View payCodeIconView = this.homeHeadView.findViewById(R.id.saomafu_iv);
            // Here the container is the badge's own parent, not a view looked up by id, so the
            // badge must sit directly inside the pay code layout.
            View payCodeLayout = (View) this.payCodeBadgeView.getParent();
            setRedPointPosition(this.payCodeBadgeView, payCodeIconView, payCodeLayout);
            TrackIntegrator.getInstance().tagViewEntityContentId(payCodeLayout, SpmLogUtil.getAppEntityId2("20000056"));

            this.payCodeBadgeView.setOnBadgeChangeListener(new BadgeView.OnBadgeChangeListener() {
                static ChangeQuickRedirect changeQuickRedirect;

                public final void onBadgeChange(BadgeView badgeView, BadgeStyle badgeStyle, int count) {
                    if (!PatchProxy.proxy(new Object[]{badgeView, badgeStyle, Integer.valueOf(count)}, this, changeQuickRedirect, false, "onBadgeChange(com.alipay.mobile.mpass.badge.ui.BadgeView,com.alipay.mobile.mpass.badge.model.BadgeStyle,int)", new Class[]{BadgeView.class, BadgeStyle.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        LogCatUtil.debug(HomeHeadView.TAG, "onBadgeChange: WidgetId = " + badgeView.getWidgetId() + "msg count = " + badgeView.getMsgCount());

                        HomeHeadView.this.solveBadgeAndAdCorner(badgeView.getWidgetId());
                    }
                }
            });
            this.cardBadgeView = ((BadgeView) this.homeIconContainer.findViewById(R.id.card_flag));

            this.cardBadgeView.setWidgetId("kabaoIcon");
            this.cardBadgeView.setCenterLocate(true);

            BadgeManager.getInstance(this.mContext).registerBadgeView(this.cardBadgeView);

            View cardLayout = this.homeHeadView.findViewById(R.id.card_layout);
            View cardIconView = this.homeHeadView.findViewById(R.id.card_iv);


            // The card badge is anchored on card_iv inside card_layout.
            setRedPointPosition(this.cardBadgeView, cardIconView, cardLayout);
            TrackIntegrator.getInstance().tagViewEntityContentId(cardLayout, SpmLogUtil.getAppEntityId2("20000021"));
            this.cardBadgeView.setOnBadgeChangeListener(new BadgeView.OnBadgeChangeListener() {
                static ChangeQuickRedirect changeQuickRedirect;

                public final void onBadgeChange(BadgeView badgeView, BadgeStyle badgeStyle, int count) {
                    if (!PatchProxy.proxy(new Object[]{badgeView, badgeStyle, Integer.valueOf(count)}, this, changeQuickRedirect, false, "onBadgeChange(com.alipay.mobile.mpass.badge.ui.BadgeView,com.alipay.mobile.mpass.badge.model.BadgeStyle,int)", new Class[]{BadgeView.class, BadgeStyle.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        LogCatUtil.debug(HomeHeadView.TAG, "onBadgeChange: WidgetId = " + badgeView.getWidgetId() + "msg count = " + badgeView.getMsgCount());

                        HomeHeadView.this.solveBadgeAndAdCorner(badgeView.getWidgetId());
                    }
                }
            });

            this.collectBadgeView = ((BadgeView) this.homeIconContainer.findViewById(R.id.nearby_flag));

            this.collectBadgeView.setWidgetId("collectmoney");
            this.collectBadgeView.setCenterLocate(true);
            BadgeManager.getInstance(this.mContext).registerBadgeView(this.collectBadgeView);

            View collectLayout = this.homeHeadView.findViewById(R.id.collect_layout);
            View collectWrap = this.homeHeadView.findViewById(R.id.collect_wrap);
            // The collect badge is anchored on the collect_wrap view rather than on an image view.
            setRedPointPosition(this.collectBadgeView, collectWrap, collectLayout);
            TrackIntegrator.getInstance().tagViewEntityContentId(collectLayout, SpmLogUtil.getAppEntityId2("20000123"));

            this.collectBadgeView.setOnBadgeChangeListener(new BadgeView.OnBadgeChangeListener() {
                static ChangeQuickRedirect changeQuickRedirect;

                public final void onBadgeChange(BadgeView badgeView, BadgeStyle badgeStyle, int count) {
                    if (!PatchProxy.proxy(new Object[]{badgeView, badgeStyle, Integer.valueOf(count)}, this, changeQuickRedirect, false, "onBadgeChange(com.alipay.mobile.mpass.badge.ui.BadgeView,com.alipay.mobile.mpass.badge.model.BadgeStyle,int)", new Class[]{BadgeView.class, BadgeStyle.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        LogCatUtil.debug(HomeHeadView.TAG, "onBadgeChange: WidgetId = " + badgeView.getWidgetId() + "msg count = " + badgeView.getMsgCount());

                        HomeHeadView.this.solveBadgeAndAdCorner(badgeView.getWidgetId());
                    }
                }
            });

            // Binds each widget id to the label that shows that icon's ad-corner text.
            // solveBadgeAndAdCorner() walks exactly these four keys.
            this.adCornerViewMap.put("scanIcon", (TextView) this.homeHeadView.findViewById(R.id.text_scan_ad_corner));
            this.adCornerViewMap.put("paycodeIcon", (TextView) this.homeHeadView.findViewById(R.id.text_pay_code_ad_corner));
            this.adCornerViewMap.put("collectmoney", (TextView) this.homeHeadView.findViewById(R.id.text_collect_ad_corner));
            this.adCornerViewMap.put("kabaoIcon", (TextView) this.homeHeadView.findViewById(R.id.text_card_ad_corner));
        }
    }

    /**
     * Defers positioning until a global layout, because the sizes and offsets it reads are zero
     * before measurement. For example, an icon top of 20, a badge height of 16 and a badge_top of
     * 2 give a top of 20 − 8 + 2 = 14. A margin of 4, a container width of 100, an icon right of
     * 80 and a badge width of 16 give a right of 4 + 100 − 80 − 8 = 16.
     */
    @TargetApi(16)
    private void setRedPointPosition(final BadgeView badgeView, final View iconView, final View containerView) {
        if (!PatchProxy.proxy(new Object[]{badgeView, iconView, containerView}, this, changeQuickRedirect, false, "setRedPointPosition(com.alipay.mobile.mpass.badge.ui.BadgeView,android.view.View,android.view.View)", new Class[]{BadgeView.class, View.class, View.class}, Void.TYPE).isSupported) try {
            this.homeHeadView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                static ChangeQuickRedirect changeQuickRedirect;

                public final void onGlobalLayout() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onGlobalLayout()", new Class[0], Void.TYPE).isSupported) {
                        // Despite its name, bottom holds the horizontal badge margin, which is
                        // added into the right offset below.
                        int bottom = HomeHeadView.this.getResources().getDimensionPixelOffset(R.dimen.home_kong_badge_margin);
                        int i = HomeHeadView.this.getResources().getDimensionPixelOffset(R.dimen.home_kong_badge_top);
                        // Centres the badge vertically on the icon's top edge, then shifts it by
                        // the home_kong_badge_top dimension.
                        int top = iconView.getTop() - badgeView.getHeight() / 2 + i;
                        // Measures from the container's right edge to the icon's right edge, then
                        // subtracts half the badge width so the badge is centred on that edge.
                        int right = bottom + containerView.getWidth() - iconView.getRight() - badgeView.getWidth() / 2;

                        badgeView.setCenterMargin(top, right);

                        // The listener removes itself, so the position is computed once. Later
                        // layout changes do not move the badge.
                        HomeHeadView.this.homeHeadView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        } catch (Exception e) {
            // If registering the listener throws, the error is only logged and the badge keeps its
            // centred placement.
            LoggerFactory.getTraceLogger().debug(TAG, "低版本没有getViewTreeObserver().addOnGlobalLayoutListener，不能显示红点");
        }
    }

    /**
     * Takes a search-bar space result and picks the next object in rotation through
     * getShowSpaceObjectInfo. It stores the hint and the ext info, then applies the text and
     * bucket on the main thread and reports a SHOW feedback. It also records the shown objectId so
     * that the next result moves on to the following object.
     */
    private void setSearchbar(SpaceInfo spaceInfo) {
        if (!PatchProxy.proxy(new Object[]{spaceInfo}, this, changeQuickRedirect, false, "setSearchbar(com.alipay.cdp.common.service.facade.space.domain.SpaceInfo)", new Class[]{SpaceInfo.class}, Void.TYPE).isSupported) {
            // An empty or missing object list leaves the previous hint, ext info and current
            // search space unchanged.
            if (spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.size() <= 0) return;
            SpaceObjectInfo currentSearchSpace = getShowSpaceObjectInfo(spaceInfo);
            if (currentSearchSpace == null) {
                return;
            }
            currentSpaceSearch = currentSearchSpace;
            queryHint = currentSearchSpace.content;
            bizExtInfo = currentSearchSpace.bizExtInfo;
            // Both default to empty strings when the object has no bizExtInfo, so hotWord and the
            // bucket id passed to the search button are never null.
            String temp = "";
            String bucketId = "";
            if (currentSearchSpace.bizExtInfo != null) {
                temp = currentSearchSpace.bizExtInfo.get("search_hot_word");
                bucketId = currentSearchSpace.bizExtInfo.get("bucketId");
            }
            // The bar is updated only if there is a hint or a hot word. If both are empty, the
            // fields above are still replaced but nothing is shown or reported.
            if (!TextUtils.isEmpty(queryHint) || !TextUtils.isEmpty(temp)) {
                final String hotWord = temp;
                final String finalBucketId = bucketId;
                // Posted to the main handler because this method is reached from the ad service
                // callback, and the title search button is a view.
                mHandler.post(new Runnable() {
                    static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported
                                && HomeHeadView.this.titleSearchBar != null) {
                            // queryHint is read from the field when the runnable runs, not when it
                            // is posted.
                            HomeHeadView.this.titleSearchBar.setHomeSearchButtonText(queryHint, hotWord, currentSearchSpace.bizExtInfo);
                            HomeHeadView.this.titleSearchBar.setBucketId(finalBucketId, currentSearchSpace.objectId);

                            AdvertisementService advertisementService =
                                    ((AdvertisementService) AlipayApplication.getInstance()
                                            .getMicroApplicationContext()
                                            .getExtServiceByInterface(AdvertisementService.class
                                                    .getName()));
                            // The SHOW feedback is sent only once the hint has actually been
                            // applied to a non-null search button.
                            advertisementService.userFeedback(
                                    AdSpaceCodeEnum.SEARCHBAR_HOMEPAGE.code,
                                    currentSearchSpace.objectId, "SHOW");
                            LoggerFactory.getTraceLogger().debug(TAG, "埋点,bucketId=" + finalBucketId);
                        }
                    }
                });
                // Saves the shown objectId as the current bucket, which the next
                // getShowSpaceObjectInfo call uses to move on to the following object.
                if (titleSearchBar != null) {
                    AdvertisementObtainLocalManager.getInstance().setCurrentSearchBucketId(currentSearchSpace.objectId);
                }
            }
        }
    }

    /**
     * Rotates through the space objects using the stored current id. With a list [A, B, C] and a
     * stored id of B, it returns C. A stored id of C wraps round to A. A null or unmatched stored
     * id gives A. Null entries never match. The list must be non-empty, which setSearchbar checks
     * before calling.
     */
    private SpaceObjectInfo getShowSpaceObjectInfo(SpaceInfo spaceInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{spaceInfo}, this, changeQuickRedirect, false, "getShowSpaceObjectInfo(com.alipay.cdp.common.service.facade.space.domain.SpaceInfo)", new Class[]{SpaceInfo.class}, SpaceObjectInfo.class);
        if (!proxyResult.isSupported) {
            List<SpaceObjectInfo> spaceObjectInfoList = spaceInfo.spaceObjectList;
            String currentBucketId = AdvertisementObtainLocalManager.getInstance().getCurrentSearchBucketId();
            if (currentBucketId != null) {
                for (int i = 0; i < spaceObjectInfoList.size(); i++) {
                    SpaceObjectInfo spaceObjectInfo = spaceObjectInfoList.get(i);
                    if (spaceObjectInfo != null && currentBucketId.equals(spaceObjectInfo.objectId)) {
                        if (i == spaceObjectInfoList.size() - 1) {
                            return spaceObjectInfoList.get(0);
                        } else return spaceObjectInfoList.get(i + 1);
                    }

                }
                return spaceObjectInfoList.get(0);

            } else return spaceObjectInfoList.get(0);

        } else return (SpaceObjectInfo) proxyResult.result;
    }

    /**
     * Registers this view as the home observer before filling the adapter from the grid cache, so
     * a change signalled after the first fill still reaches update. The all-apps set is passed as
     * null on this first fill.
     */
    private void initAppListData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initAppListData()", new Class[0], Void.TYPE).isSupported && getAppManageService() != null) {
            getAppManageService().addObserverForHome(this);
            updateAppList(HomeGridCacheUtil.getInstance().getGridCache(), null);
        }
    }

    /**
     * Ext info of the last applied search space object, or null before any.
     */
    public Map<String, String> getBizExtInfo() {
        return this.bizExtInfo;
    }

    public String getQueryHint() {
        return this.queryHint;
    }


    /**
     * Builds a four-column grid, turns off its nested scrolling and attaches the adapter. It
     * registers the first-layout performance listener, then tries to show the cached bitmap
     * preview. That result decides whether the first app list load is deferred.
     */
    private void initHomeAppGrid() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initHomeAppGrid()", new Class[0], Void.TYPE).isSupported) {
            this.mGridContainerView = ((GridContainerView) findViewById(R.id.home_grid_container));
            this.mHomeAppsGrid = ((RecyclerView) findViewById(R.id.home_apps_grid));
            GridLayoutManager layoutManager = new GridLayoutManager(this.mContext, 4);
            layoutManager.setSmoothScrollbarEnabled(false);
            this.mHomeAppsGrid.setLayoutManager(layoutManager);
            // With nested scrolling off, the grid does not dispatch nested scroll events to its
            // parent.
            this.mHomeAppsGrid.setNestedScrollingEnabled(false);
            this.homeGridRecylerAdapter = new HomeGridRecylerAdapter(this.mContext);
            this.mHomeAppsGrid.setAdapter(this.homeGridRecylerAdapter);

            // Registered before any list data is loaded, so the grid's first layout records
            // HOME_GRID_SHOW.
            logAppGridPerformance();
            this.mIsUsePreviewAppGrid = trySetupFakeGrid();
            if (this.mIsUsePreviewAppGrid) {
                HomeLoggerUtils.time2(TAG, "start initAppListData async quest");
                // if use preview grid, we should exe init app async
                TaskScheduleUtil.excute(TaskScheduleService.ScheduleType.URGENT, new Runnable(){
                    static ChangeQuickRedirect changeQuickRedirect;

                    @Override public void run(){
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            HomeLoggerUtils.time2(TAG, "start initAppListData");
                            initAppListData ();
                        }
                    }
                });
            }
            else {
                LoggerFactory.getTraceLogger().debug(TAG, "initAppListData as normal");
                // With no preview showing, the cached app list is loaded inline during
                // construction, on the constructing thread.
                initAppListData ();
            }
        }
    }

    /**
     * LocalBroadcastManager is a process-wide singleton, so onDestroy can unregister this receiver
     * through a different context.
     */
    private void initH5AppBroadcast(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "initH5AppBroadcast(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            this.h5AppContainerReceiver = new H5AppContainerReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("tarVerifyFail");
            LoggerFactory.getTraceLogger().debug(TAG, "registerReceiver h5AppReceiver");
            LocalBroadcastManager.getInstance(context).registerReceiver(this.h5AppContainerReceiver, intentFilter);
        }
    }

    /**
     * Looks the service up on every call without caching. It may return null.
     */
    private AppManageService getAppManageService() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAppManageService()", new Class[0], AppManageService.class);
        if (!proxyResult.isSupported) {
            AlipayApplication application = AlipayApplication.getInstance();
            MicroApplicationContext microApplicationContext = application.getMicroApplicationContext();
            return (AppManageService) microApplicationContext
                    .getExtServiceByInterface(AppManageService.class.getName());
        }
        return (AppManageService) proxyResult.result;
    }

    /**
     * Clears the saved grid bitmaps for the current user on an URGENT task, so the next cold start
     * does not show a preview of a grid that has changed. Resetting mSaveCacheTime to -1 lets the
     * next leave-hint save run straight away.
     */
    private void clearRecyclerViewCache() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearRecyclerViewCache()", new Class[0], Void.TYPE).isSupported) {
            this.scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                static ChangeQuickRedirect changeQuickRedirect;

                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        GeneralBitmapCacheUtil.getInstance().clearCacheBitmap("pic_home_grid_", ToolUtils.obtainUserId());
                        HomeHeadView.this.mSaveCacheTime = -1L;
                    }
                }
            });
        }
    }

    /**
     * Moves the shared LauncherTitleBar into this header's launcher_title container. If the getter
     * service or its title bar is missing, nothing is attached and titleSearchBar stays null.
     */
    private void initTitle() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initTitle()", new Class[0], Void.TYPE).isSupported) {
            this.launcherTitleBar = ((ViewGroup) this.homeTitleView.findViewById(R.id.launcher_title));

            LauncherTitleBarGetter launcherTitleBarGetter = ((LauncherTitleBarGetter) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(LauncherTitleBarGetter.class.getName()));
            if (launcherTitleBarGetter != null) {
                LoggerFactory.getTraceLogger().debug(TAG, "launcherTitleBarGetter!=null!");
                LauncherTitleBar titleBar = launcherTitleBarGetter.getLauncherTitleBar();
                if (titleBar != null) {
                    LoggerFactory.getTraceLogger().debug(TAG, "titleBar!=null!");
                    this.titleSearchBar = launcherTitleBarGetter.getTitleSearchButton();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    // An Android view can have only one parent, and addView throws if the child is
                    // still attached. So the old parent is emptied of all its children first.
                    ViewGroup parent = (ViewGroup) titleBar.getParent();
                    if (parent != null) {
                        LoggerFactory.getTraceLogger().error(TAG, "titleBar has parent!");
                        parent.removeAllViews();
                    }
                    this.launcherTitleBar.addView(titleBar, layoutParams);
                }
            }
        }
    }

    /**
     * Uses the given top view or inflates the default header layout. Order matters: initTitle must
     * set launcherTitleBar before initTopScreen hands it to HeadAnimHelper, and the grid is set up
     * after the top screen.
     */
    private void initView(View topView, Context context) {
        if (!PatchProxy.proxy(new Object[]{topView, context}, this, changeQuickRedirect, false, "initView(android.view.View,android.content.Context)", new Class[]{View.class, Context.class}, Void.TYPE).isSupported) {
            this.mContext = context;

            if (topView != null) {
                addView(topView);
                this.homeHeadView = topView;
            } else {
                this.homeHeadView = LayoutInflater.from(context).inflate(R.layout.alipay_home_head, null);
                addView(this.homeHeadView);
            }

            initTitle();
            initTopScreen(context);
            initHomeAppGrid();
            initH5AppBroadcast(context);

            // Lets getChildDrawingOrder control the order in which children are drawn.
            setChildrenDrawingOrderEnabled(true);
        }
    }

    /**
     * Opens the card collection app with from=AlipayIndex in its bundle.
     */
    private void jumpToCardCollection() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "jumpToCardCollection()", new Class[0], Void.TYPE).isSupported) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "AlipayIndex");
            LauncherAppUtils.jumpFromAlipayTabToAppWithParams("20000021", bundle);
        }
    }

    /**
     * Opens the collect-money app with no parameters.
     */
    private void jumpToCollectionMoney() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "jumpToCollectionMoney()", new Class[0], Void.TYPE).isSupported) LauncherAppUtils.jumpFromAlipayTabToAppWithParams("20000123", (Bundle) null);
    }

    /**
     * Shows an ad-corner label for one shortcut icon, or hides it when there is no object or no
     * content. The label stays INVISIBLE until the next layout, so its width can be measured and
     * its right margin set to minus half that width before it is shown. A 40-pixel wide label, for
     * example, gets a right margin of −20 and sits centred on the icon's right edge.
     */
    private void loadHomeAdCorner(final SimpleSpaceObjectInfo spaceObjectInfo, final TextView adCornerView) {
        if (!PatchProxy.proxy(new Object[]{spaceObjectInfo, adCornerView}, this, changeQuickRedirect, false, "loadHomeAdCorner(com.alipay.android.phone.home.appgroup.SimpleSpaceObjectInfo,android.widget.TextView)", new Class[]{SimpleSpaceObjectInfo.class, TextView.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().print("AdCorner", "home Title - loadAdCornerMark, appId = " + spaceObjectInfo);

            if ((spaceObjectInfo == null) || (TextUtils.isEmpty(spaceObjectInfo.getContent()))) {
                adCornerView.setVisibility(View.GONE);
                return;
            }
            LoggerFactory.getTraceLogger().print("AdCorner", "home-loadAdCornerMark, adsID: " + spaceObjectInfo.getObjectId());
            // INVISIBLE, unlike GONE, keeps the label in layout, so getWidth is valid inside the
            // listener.
            adCornerView.setVisibility(View.INVISIBLE);
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adCornerView.getLayoutParams();
            String text = spaceObjectInfo.getContent();
            // Single-character text gets a circle background and a fixed width equal to the corner
            // height, which keeps it round. Longer text gets side padding and a rectangle
            // background.
            if (text.length() == 1) {
                LogCatUtil.debug(TAG, "validText.length() == 1: " + text);
                adCornerView.setPadding(0, 0, 0, 0);
                adCornerView.setBackgroundResource(R.drawable.ad_corner_bg_circle);
                adCornerView.setIncludeFontPadding(true);
                layoutParams.width = this.mContext.getResources().getDimensionPixelSize(R.dimen.home_icon_ad_corner_height);
            } else {
                LogCatUtil.debug(TAG, text);
                int i = getContext().getResources().getDimensionPixelSize(R.dimen.app_item_adcorner_left_padding);
                adCornerView.setPadding(i, 0, i, 0);
                adCornerView.setBackgroundResource(R.drawable.ad_corner_bg_rect);
            }

            adCornerView.setText(text);

            this.homeHeadView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                static ChangeQuickRedirect changeQuickRedirect;

                public final void onGlobalLayout() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onGlobalLayout()", new Class[0], Void.TYPE).isSupported) {
                        layoutParams.alignWithParent = true;
                        layoutParams.rightMargin = (-adCornerView.getWidth() / 2);
                        adCornerView.setLayoutParams(layoutParams);

                        // The listener removes itself before the label is revealed, so it
                        // positions the label once for this text.
                        HomeHeadView.this.homeHeadView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        adCornerView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Registers a one-shot listener that, on the grid's first layout, records the HOME_GRID_SHOW
     * time and whether the cached preview was in use. removeOnGlobalLayoutListener requires API 16
     * or higher.
     */
    private void logAppGridPerformance()
    {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "logAppGridPerformance()", new Class[0], Void.TYPE).isSupported)
            this.mHomeAppsGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                static ChangeQuickRedirect changeQuickRedirect;

                public final void onGlobalLayout() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onGlobalLayout()", new Class[0], Void.TYPE).isSupported) {
                        LoggerFactory.getTraceLogger().debug(HomeHeadView.TAG, "mHomeAppsGrid, onGlobalLayout event");

                        if (HomeHeadView.this.mHomeAppsGrid != null) {
                            HomeHeadView.this.mHomeAppsGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            ClientMonitorAgent.updateHomePageFinishTime("HOME_GRID_SHOW", String.valueOf(System.currentTimeMillis()));
                            // mIsUsePreviewAppGrid is already assigned by this point:
                            // trySetupFakeGrid runs during construction, and the first layout pass
                            // comes later.
                            ClientMonitorAgent.updateHomePageFinishTime("IS_SHOW_GRID_PREVIEW", HomeHeadView.this.mIsUsePreviewAppGrid ? "preview" : "no_preview");
                        }
                    }
                }
            });
    }

    /**
     * Handles a scan tap. b is true for a normal click and false for the async click path. It
     * enters the scan sensitive scene, records link phases around the launch and may pre-open the
     * camera, then starts the scan app. Logging, the ad-corner feedback and the badge
     * acknowledgement are handed to SensitiveSceneManager.sensitiveRun with a 5000 ms argument.
     */
    private void onSaoYiSaoClick(final View view, boolean b) {
        if (!PatchProxy.proxy(new Object[]{view, Byte.valueOf(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "onSaoYiSaoClick(android.view.View,boolean)", new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            PerformanceSceneHelper.enterSensitiveScene(SceneType.SCAN_APP, true);
            // The same argument array is passed to both the before and after pointcut calls that
            // bracket the launch.
            Object[] pointcutArgs = {"20000001", "10000007", null};
            FrameworkPointcutExecution.onExecutionBefore("CLICK_BEFORE_STARTAPP", this, pointcutArgs);

            // May be null. It is used only for the optional camera pre-open below.
            final BQCScanService bqcScanService = (BQCScanService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(BQCScanService.class.getName());
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_SCAN_CODE_IND", "PHASE_SCAN_CODE_IND_CLICK", new long[]{CameraHandler.getTid()});
            long clickTime = System.currentTimeMillis();
            if (b) {
                // The trace section is opened only for the normal click path. The async path
                // instead marks the link record with asyncClick=true.
                TraceUtil.beginSection("PHASE_SCAN_CODE_IND_CLICK");
            }
            LinkRecord linkRecord = MainLinkRecorder.getInstance().getLinkRecord("LINK_SCAN_CODE_IND");
            if ((linkRecord != null) && (!b)) {
                linkRecord.addParam("asyncClick", "true");
            }
            LoggerFactory.getTraceLogger().debug(TAG, "View onClick, v.getId() == R.id.titlebar_sao" + (view.getId() == R.id.titlebar_sao));

            ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            boolean cameraPreOpened = false;
            // The camera is pre-opened only when the config value is exactly "true" and the scan
            // service exists.
            if ((configService != null) && ("true".equals(configService.getConfig("saoyisao_async_pre_open_camera"))) && (bqcScanService != null)) {
                bqcScanService.preOpenCamera();
                cameraPreOpened = true;
            }
            if ((linkRecord != null) && (cameraPreOpened)) {
                linkRecord.addParam("cameraPreOpened", "true");
            }
            // Passes the pre-open flag and the click timestamp on in the launch bundle.
            jumpToSaoyisao(cameraPreOpened, clickTime);
            final boolean finalCameraPreOpened = cameraPreOpened;
            SensitiveSceneManager.getInstance().sensitiveRun(new Runnable() {
                static ChangeQuickRedirect changeQuickRedirect;

                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // The flag is true only when the tap came from the header's
                        // saoyisao_layout rather than the title bar.
                        HomeLogAgentUtil.HOME_TO_SAOYISAO2(view.getId() == R.id.saoyisao_layout);
                        if (view.getId() == R.id.titlebar_sao) {
                            SpmLogUtil.glideScanClick2();
                        } else {
                            SpmLogUtil.scanClick2(b, finalCameraPreOpened);
                        }
                        // reportAdCornerConsumed sends a CLICK feedback only while the scan ad
                        // corner is visible and tagged for this widget.
                        HomeHeadView.this.reportAdCornerConsumed("scanIcon");
                        // On the async path the acknowledgement is posted to this view's message
                        // queue instead of running directly.
                        if (b) {
                            BadgeManager.getInstance(HomeHeadView.this.mContext).ackClick("scanIcon");
                        } else HomeHeadView.this.post(new Runnable() {
                            static ChangeQuickRedirect changeQuickRedirect;

                            public final void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    BadgeManager.getInstance(HomeHeadView.this.mContext).ackClick("scanIcon");
                                }
                            }
                        });
                    }
                }
            }, TimeUnit.SECONDS.toMillis(5L));

            FrameworkPointcutExecution.onExecutionAfter("CLICK_BEFORE_STARTAPP", this, pointcutArgs);
        }
    }

    /**
     * Refreshes the advertisement spaces for a logged-in user only. On the IO executor it runs the
     * merged launcher RPC, rebuilds the top ad wiring if the weak reference was cleared, and
     * pushes the space codes to the top and notice ad views. It then batch-requests the app-icon
     * and search-bar spaces, with results arriving in adsCallBack, and sends status 4 to the card
     * list service.
     */
    private void refreshAds() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "refreshAds()", new Class[0], Void.TYPE).isSupported) {
            AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());

            if (authService != null && authService.getUserInfo() != null) {
                LoggerFactory.getTraceLogger().info(TAG, "refreshAds");

                this.executorIO.execute(new Runnable() {
                    static ChangeQuickRedirect changeQuickRedirect;

                    public final void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            MergeLauncherRPCHelper.execute();

                            // Repeats the wiring from initTopScreen, so a collected top ad view is
                            // found and hooked to a new notifier again.
                            if ((HomeHeadView.this.homeHeadViewRefer == null) || (HomeHeadView.this.homeHeadViewRefer.get() == null)) {
                                APAdvertisementView homeAdvertisement = (APAdvertisementView) HomeHeadView.this.findViewById(R.id.home_advertisement);
                                if (homeAdvertisement != null) {
                                    HomeHeadView.this.homeHeadViewRefer = new WeakReference(homeAdvertisement);

                                    HomeHeadView.this.notifier = new AdvertisementNotifier(HomeHeadView.this.homeHeadViewRefer);

                                    HomeHeadView.this.notifier.addViewItem(new ViewItem(new WeakReference(HomeHeadView.this.topViewBg), ViewItem.ViewType.IMAGE, R.color.top_screen_background));
                                    HomeHeadView.this.notifier.addViewItem(new ViewItem(new WeakReference(HomeHeadView.this.homeTitleView), ViewItem.ViewType.BACK_COLOR, R.color.top_screen_background));
                                    HomeHeadView.this.notifier.addViewItem(new ViewItem(new WeakReference(HomeHeadView.this.downCountLayout), ViewItem.ViewType.COUNT));

                                    ((APAdvertisementView) HomeHeadView.this.homeHeadViewRefer.get()).setOnShowNotify(HomeHeadView.this.notifier);
                                }
                            }

                            APAdvertisementView topAds = HomeHeadView.this.homeHeadViewRefer != null ? (APAdvertisementView) HomeHeadView.this.homeHeadViewRefer.get() : null;
                            if (topAds != null) topAds.updateSpaceCode(HomeHeadView.this.homeTopSpaceCode);

                            if ((HomeHeadView.this.homeAdNoticeViewRefer == null) || (HomeHeadView.this.homeAdNoticeViewRefer.get() == null)) {
                                APAdvertisementView noticeView = (APAdvertisementView) HomeHeadView.this.findViewById(R.id.home_ad_notice);
                                if (noticeView != null) {
                                    HomeHeadView.this.homeAdNoticeViewRefer = new WeakReference(noticeView);
                                }
                            }
                            APAdvertisementView noticeAds = HomeHeadView.this.homeAdNoticeViewRefer != null ? (APAdvertisementView) HomeHeadView.this.homeAdNoticeViewRefer.get() : null;
                            if (noticeAds != null) noticeAds.updateSpaceCode(HomeHeadView.this.homeAdNoticeSpaceCode);

                            // Only these two spaces go through the batch request. The top and
                            // notice ads refresh through updateSpaceCode on their own views.
                            List spaceCodeList = new ArrayList();
                            spaceCodeList.add(AdSpaceCodeEnum.APPICON.code);
                            spaceCodeList.add(AdSpaceCodeEnum.SEARCHBAR_HOMEPAGE.code);
                            String Lang = LocaleHelper.getInstance().getAlipayLocaleDes();

                            LoggerFactory.getTraceLogger().info(HomeHeadView.TAG, "当前语言=" + Lang);
                            Map extSinfo = new HashMap();
                            extSinfo.put("lang", Lang);

                            // The language map is passed through LbsHelper.getExtInfoLbs, and the
                            // returned map is what the request sends.
                            Map params = LbsHelper.getExtInfoLbs(extSinfo);
                            AdvertisementService advertisementService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
                            advertisementService.batchGetSpaceInfoByCode(spaceCodeList, params, false, HomeHeadView.this.adsCallBack);

                            if (HomeHeadView.this.getCardListService() != null) {
                                // homePageOnPause sends 5 through the same call.
                                HomeHeadView.this.mCardListService.onHomePagestatus(4);
                            }
                        }
                    }
                });
                return;
            }
            LoggerFactory.getTraceLogger().info(TAG, "refreshAds() return");
        }
    }


    /**
     * Looks the card list service up once and caches it in mCardListService. A null lookup is
     * retried on the next call.
     */
    private CardListService getCardListService() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCardListService()", new Class[0], CardListService.class);
        if (!proxyResult.isSupported) {
            if (this.mCardListService == null) {
                this.mCardListService = ((CardListService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(CardListService.class.getName()));
            }
            return this.mCardListService;
        }
        return (CardListService) proxyResult.result;
    }

    /**
     * On the IO executor it reads the local home apps and checks the grid cache against them. It
     * then feeds the adapter from the cache together with the full set of home app ids, and logs
     * exposure for the new list.
     */
    private void refreshAppListData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "refreshAppListData()", new Class[0], Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().debug(TAG, "refreshAppListData");
            this.executorIO.execute(new Runnable() {
                static ChangeQuickRedirect changeQuickRedirect;

                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        HomeHeadView.this.homeGridList = HomeHeadView.this.getAppManageService().getHomeAppsFromLocal();
                        // The cache is checked against the fresh list before getGridCache is read,
                        // so the grid is fed from the cache rather than from homeGridList
                        // directly.
                        HomeGridCacheUtil.getInstance().checkCacheChanged(HomeHeadView.this.homeGridList);
                        Set allAppIdSet = HomeHeadView.this.getAppManageService().getAllAppsForHome();
                        // updateAppList posts the adapter change to the main thread, because this
                        // runs on the IO executor.
                        HomeHeadView.this.updateAppList(HomeGridCacheUtil.getInstance().getGridCache(), allAppIdSet);

                        SpmLogUtil.exposureHomeGridApp2(HomeHeadView.this.homeGridList);
                    }
                }
            });
        }
    }

    /**
     * Asks the app manage service to fetch urgent home apps from remote on a NORMAL executor. It
     * skips this when no user is logged in, when the service is missing, or when the service
     * reports a fetch already in progress.
     */
    private void refreshHomeAppsData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "refreshHomeAppsData()", new Class[0], Void.TYPE).isSupported) {
            AlipayApplication application = AlipayApplication.getInstance();
            MicroApplicationContext microApplicationContext = application.getMicroApplicationContext();
            AuthService authService = (AuthService) microApplicationContext
                    .findServiceByInterface(AuthService.class.getName());

            // Checking isFetchingHomeUrgentApps prevents a second remote fetch from being started
            // while one is running.
            if ((authService == null) || (authService.getUserInfo() == null) || (getAppManageService() == null) || (getAppManageService().isFetchingHomeUrgentApps())) {
                LoggerFactory.getTraceLogger().info(TAG, "refreshHomeAppsData() return");
                return;
            }

            TaskScheduleService taskScheduleService = (TaskScheduleService) microApplicationContext
                    .findServiceByInterface(TaskScheduleService.class.getName());
            taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                static ChangeQuickRedirect changeQuickRedirect;

                public final void run() {
                    if ((!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) &&
                            (HomeHeadView.this.getAppManageService() != null)) {
                        LoggerFactory.getTraceLogger().info(HomeHeadView.TAG, "refreshHomeAppsData()");
                        HomeHeadView.this.getAppManageService().getHomeUrgentAppsFromRemote();
                    }
                }
            });

        }
    }

    /**
     * The argument is a badge widget id. A CLICK feedback is sent only when that icon's label
     * carries a tag whose appId equals the widget id and the label is VISIBLE (value 0). A tag
     * that is missing or belongs to another widget is only logged.
     */
    private void reportAdCornerConsumed(String text) {
        if (!PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, "reportAdCornerConsumed(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            TextView iconAdCorner = (TextView) this.adCornerViewMap.get(text);

            if (iconAdCorner != null) {
                // The tag is set by solveBadgeAndAdCorner from the adapter's ad object for this
                // widget.
                SimpleSpaceObjectInfo cornerAdInfo = (SimpleSpaceObjectInfo) iconAdCorner.getTag();
                if ((cornerAdInfo == null) || (!TextUtils.equals(cornerAdInfo.getAppId(), text))) {
                    LoggerFactory.getTraceLogger().debug(TAG, "response To AdCorner, error click icon:" + text);
                } else if (iconAdCorner.getVisibility() == 0) {
                    LoggerFactory.getTraceLogger().debug(TAG, "response To AdCorner, normal click icon:" + text);
                    AdvertisementService advertisementService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());

                    advertisementService.userFeedback(AdSpaceCodeEnum.APPICON.code, cornerAdInfo.getObjectId(), "CLICK");
                }
            }
        }
    }

    /**
     * Listens on the application-wide local broadcast manager for the user-leave-hint action, so
     * the grid bitmap can be saved when the user moves away. Only trySetupFakeGrid calls this, and
     * onDestroy unregisters the receiver.
     */
    private void registAppGridCacheReceiver() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "registAppGridCacheReceiver()", new Class[0], Void.TYPE).isSupported) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext());
            this.mLeaveHintReceiver = new BroadcastReceiverOnHandlerThread();
            if (broadcastManager != null) broadcastManager.registerReceiver(this.mLeaveHintReceiver, new IntentFilter("com.alipay.mobile.framework.USERLEAVEHINT"));
        }
    }

    /**
     * Schedules a capture of the grid into the bitmap cache, at most once per savePicTime window.
     * For example, with savePicTime 60000 and postDelayTime 500, a save scheduled for time T holds
     * back a call at T+30000 (30000 ≤ 60000). A call at T+70000 schedules a new capture and sets
     * mSaveCacheTime to T+70500.
     */
    final void saveRecyclerViewCache()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "saveRecyclerViewCache()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.mHomeAppsGrid == null)
            LoggerFactory.getTraceLogger().info(TAG+"_hf", "mHomeAppsGrid is null");
        else if (!HomeGridCacheUtil.useImageCacheConfig())
            LoggerFactory.getTraceLogger().info(TAG+"_hf", "useImageCacheConfig return false.");
        else {
            long savePicTime =  HomeGridCacheUtil.getSavePicTime();
            long postDelayTime = HomeGridCacheUtil.getPostDelayTime();
            // Math.abs covers calls made before the scheduled save time. A call 200 ms after
            // scheduling with a 500 ms delay gives −300, which counts as 300 and is throttled.
            long timeSinceLastSave = Math.abs(System.currentTimeMillis() - mSaveCacheTime);
            LoggerFactory.getTraceLogger().debug(TAG, "saveRecyclerViewCache info: savePicTime:" + savePicTime + ", postDelayTime:" + postDelayTime + ", timeSinceLastSave:" + timeSinceLastSave);
            // With mSaveCacheTime at −1 the difference is roughly the current epoch millis, so the
            // first save always passes any smaller savePicTime.
            if (timeSinceLastSave > savePicTime) {
                HomeLogAgentUtil.reportEvent2("fake_grid_save_image_begin");
                this.mBaseHandler.postDelayed(new Runnable(){
                    static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run(){
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            // The bitmap cache needs an Activity to capture the view. With any
                            // other context only a log line is written.
                            if ((mContext instanceof Activity)) {
                                LoggerFactory.getTraceLogger().info(TAG + "_hf", "home save recyclerview");
                                GeneralBitmapCacheUtil.getInstance().saveBitmapCache((Activity)mContext, mHomeAppsGrid, ToolUtils.obtainUserId(), "pic_home_grid_");
                                HomeLogAgentUtil.reportEvent2("fake_grid_save_image_done");
                            } else {
                                LoggerFactory.getTraceLogger().info(TAG + "_hf", "need activity context");
                            }
                        }
                    }
                }, postDelayTime);
                this.mSaveCacheTime = (System.currentTimeMillis() + postDelayTime);
            }
        }
    }

    /**
     * Accepts a cached grid bitmap only if the holder, its bitmap and the target view are non-null
     * and the holder reports isLoaded. Otherwise it logs the first failing check, in that order,
     * and sends a behaviour event under fake_grid_can_not_use_image carrying that reason.
     */
    private boolean shouldUseCacheResult(
            @Nullable GeneralBitmapCacheUtil.BitmapResultHolder bitmapResultHolder,
            View targetView) {
        boolean flag = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { bitmapResultHolder, targetView }, this, changeQuickRedirect, false, "shouldUseCacheResult(com.alipay.mobile.framework.LoadingCache.GeneralBitmapCacheUtil$BitmapResultHolder,android.view.View)", new Class[] { GeneralBitmapCacheUtil.BitmapResultHolder.class, View.class }, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }else if (bitmapResultHolder == null || bitmapResultHolder.cacheBitmap == null
                || targetView == null || !bitmapResultHolder.isLoaded) {
            String errorReason = "unknown";
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("135");
            behavor.setUserCaseID("fake_grid_can_not_use_image");
            if (bitmapResultHolder == null) {
                behavor.setParam1("bitmapResultHolder_null");
                errorReason = "bitmapResultHolder_null";
            } else if (bitmapResultHolder.cacheBitmap == null) {
                behavor.setParam1("cacheBitmap_null");
                errorReason = "cacheBitmap_null";
            } else if (targetView == null) {
                behavor.setParam1("targetView_null");
                errorReason = "targetView_null";
            } else if (!bitmapResultHolder.isLoaded) {
                behavor.setParam1("not_loaded");
                errorReason = "not_loaded";
            }
            LoggerFactory.getTraceLogger().info(new StringBuilder().append(TAG).append("_hf").toString(), "cache data invalid. reason:" + errorReason);
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
        else {
            flag = true;
        }
        return flag;
    }

    /**
     * Pauses or resumes the top decoration. Rotation is toggled only once the ad view has shown
     * something (lastShowSpaceInfo non-null), and the countdown is started or stopped whenever the
     * layout exists.
     */
    private void setHomeDecorationRunning(boolean running) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(running ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setHomeDecorationRunning(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            APAdvertisementView adView = this.homeHeadViewRefer != null ? (APAdvertisementView) this.homeHeadViewRefer.get() : null;
            if ((adView != null) && (adView.lastShowSpaceInfo != null)) {
                adView.setRotationViewRunning(running);
            }
            if (this.downCountLayout != null) {
                if (running) this.downCountLayout.startCountDown();
                else this.downCountLayout.stopCountDown();
            }
        }
    }

    /**
     * Applies an app-icon space result. If the adapter has no app ids yet, it is first given the
     * full set of home app ids. Then, on the main thread, the adapter stores the space info and
     * all four shortcut ad corners are re-evaluated against it.
     */
    private void setSuccessIcon(SpaceInfo spaceInfo) {
        if (!PatchProxy.proxy(new Object[]{spaceInfo}, this, changeQuickRedirect, false, "setSuccessIcon(com.alipay.cdp.common.service.facade.space.domain.SpaceInfo)", new Class[]{SpaceInfo.class}, Void.TYPE).isSupported) {
            if ((spaceInfo != null) && (spaceInfo.spaceObjectList != null)) {
                LoggerFactory.getTraceLogger().print(TAG, spaceInfo.spaceCode + ", list.size:" + spaceInfo.spaceObjectList.size());
            }
            if ((this.homeGridRecylerAdapter.appIds == null) || (this.homeGridRecylerAdapter.appIds.isEmpty())) {
                AppManageService appManageService = getAppManageService();
                if (appManageService != null) {
                    Set allAppsIdSet = appManageService.getAllAppsForHome();
                    this.homeGridRecylerAdapter.setAllAppIdSet(allAppsIdSet);
                }
            }
            this.mHandler.post(new Runnable() {
                static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported
                            && HomeHeadView.this.homeGridRecylerAdapter != null) {
                        HomeHeadView.this.homeGridRecylerAdapter.setSimpleSpaceObjectInfo(spaceInfo);
                        // Re-evaluating after the adapter has the new space info lets the header
                        // icons pick up ad objects from this result.
                        HomeHeadView.this.solveBadgeAndAdCorner();
                    }
                }
            });
        }
    }

    /**
     * Wires clicks and accessibility for the header shortcuts and the title-bar buttons. When the
     * saoyisao_async_click config is "true", the scan layout also gets an AsyncClick wrapper that
     * calls onSaoYiSaoClick with b=false. The wrapper is torn down by whichever comes first: a top
     * background change, 1000 ms after an async click, or the first idle moment of the main
     * message queue.
     */
    private void setupHeaderClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setupHeaderClick()", new Class[0], Void.TYPE).isSupported) {
            if (this.homeIconContainer != null) {
                View scanLayout = this.homeIconContainer.findViewById(R.id.saoyisao_layout);

                ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                if ((configService != null) && ("true".equals(configService.getConfig("saoyisao_async_click"))))
                {
                    final AsyncClick asyncClick = new AsyncClick(scanLayout);
                    // Tears down the async click handling once it is no longer needed
                    final Runnable destroyAsyncClick = new Runnable() {
                        static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, this.changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                asyncClick.destroy();
                                if ((HomeHeadView.this.topViewBg instanceof BackgroudView)) {
                                    ((BackgroudView)HomeHeadView.this.topViewBg).setChangedListener(null);
                                }
                            }
                        }
                    };

                    if ((this.topViewBg instanceof BackgroudView)) {
                        ((BackgroudView)this.topViewBg).setChangedListener(new BackgroudView.OnChangedListener() {
                            static ChangeQuickRedirect changeQuickRedirect;

                            public final void onChanged() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onChanged()", new Class[0], Void.TYPE).isSupported) {
                                    // A background change clears the wrapper's pressed background
                                    // before tearing it down.
                                    asyncClick.setBackground2(null);
                                    destroyAsyncClick.run();
                                }
                            }
                        });
                    }
                    Drawable drawable = getResources().getDrawable(R.drawable.async_home_head_btn_selector);
                    asyncClick.setBackground2(drawable);

                    View.OnClickListener clickListener = new View.OnClickListener() {
                        static ChangeQuickRedirect changeQuickRedirect;

                        public void onClick(View clickedView) {
                            if (!PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                                HomeHeadView.this.onSaoYiSaoClick(clickedView, false);
                                try {
                                    // The preload is called by reflection. Any failure is logged
                                    // as a warning and does not stop the click.
                                    ReflectUtil.invokeMethod("com.alipay.mobile.scan.ViewPreloadHandler", "preloadMaScanTopView");
                                } catch (Exception exception) {
                                    LoggerFactory.getTraceLogger().warn(TAG, exception);
                                }
                                HomeHeadView.this.postDelayed(destroyAsyncClick, 1000L);
                            }
                        }
                    };
                    asyncClick.setup(clickListener);
                    MessageQueue queue;

                    // Looper.getQueue exists only from API 23. Older devices use Looper.myQueue,
                    // which is the calling thread's queue and is the main queue when this runs on
                    // the UI thread.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) queue = Looper.getMainLooper().getQueue();
                    else queue = Looper.myQueue();
                    if (queue != null) queue.addIdleHandler(new MessageQueue.IdleHandler() {
                        static ChangeQuickRedirect changeQuickRedirect;

                        public final boolean queueIdle() {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "queueIdle()", new Class[0], boolean.class);
                            if (proxyResult.isSupported) return (Boolean) proxyResult.result;

                            destroyAsyncClick.run();

                            // Returning false removes the idle handler after its first run, so the
                            // teardown happens once, at the first idle moment.
                            return false;
                        }
                    });
                }
                // The scan layout always gets this class as a listener as well, whether or not the
                // async wrapper was set up.
                scanLayout.setOnClickListener(this);

                this.homeIconContainer.findViewById(R.id.saomafu_layout).setOnClickListener(this);

                this.homeIconContainer.findViewById(R.id.card_layout).setOnClickListener(this);

                this.homeIconContainer.findViewById(R.id.collect_layout).setOnClickListener(this);
            }
            if (this.homeTitleView != null) {
                this.homeTitleView.findViewById(R.id.titlebar_sao).setOnClickListener(this);

                // Each title-bar button gets an accessibility delegate that keeps the default node
                // info and replaces the content description with a string resource.
                ViewCompat.setAccessibilityDelegate(this.homeTitleView.findViewById(R.id.titlebar_sao), new AccessibilityDelegateCompat() {
                    static ChangeQuickRedirect changeQuickRedirect;

                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        if (!PatchProxy.proxy(new Object[]{host, info}, this, changeQuickRedirect, false, "onInitializeAccessibilityNodeInfo(android.view.View,android.support.v4.view.accessibility.AccessibilityNodeInfoCompat)", new Class[]{View.class, AccessibilityNodeInfoCompat.class}, Void.TYPE).isSupported) {
                            super.onInitializeAccessibilityNodeInfo(host, info);
                            if (info != null)
                                info
                                        .setContentDescription(HomeHeadView.this.mContext.getString(R.string.saoyisao));
                        }
                    }
                });
                this.homeTitleView.findViewById(R.id.titlebar_fu).setOnClickListener(this);

                ViewCompat.setAccessibilityDelegate(this.homeTitleView.findViewById(R.id.titlebar_fu), new AccessibilityDelegateCompat() {
                    static ChangeQuickRedirect changeQuickRedirect;

                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        if (!PatchProxy.proxy(new Object[]{host, info}, this, changeQuickRedirect, false, "onInitializeAccessibilityNodeInfo(android.view.View,android.support.v4.view.accessibility.AccessibilityNodeInfoCompat)", new Class[]{View.class, AccessibilityNodeInfoCompat.class}, Void.TYPE).isSupported) {
                            super.onInitializeAccessibilityNodeInfo(host, info);
                            if (info != null)
                                info
                                        .setContentDescription(HomeHeadView.this.mContext.getString(R.string.saomafu));
                        }
                    }
                });
                this.homeTitleView.findViewById(R.id.titlebar_collect).setOnClickListener(this);

                ViewCompat.setAccessibilityDelegate(this.homeTitleView.findViewById(R.id.titlebar_collect), new AccessibilityDelegateCompat() {
                    static ChangeQuickRedirect changeQuickRedirect;

                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        if (!PatchProxy.proxy(new Object[]{host, info}, this, changeQuickRedirect, false, "onInitializeAccessibilityNodeInfo(android.view.View,android.support.v4.view.accessibility.AccessibilityNodeInfoCompat)", new Class[]{View.class, AccessibilityNodeInfoCompat.class}, Void.TYPE).isSupported) {
                            super.onInitializeAccessibilityNodeInfo(host, info);
                            if (info != null)
                                info
                                        .setContentDescription(HomeHeadView.this.mContext.getString(R.string.collect));
                        }
                    }
                });
                this.homeTitleView.findViewById(R.id.titlebar_search).setOnClickListener(this);

                ViewCompat.setAccessibilityDelegate(this.homeTitleView.findViewById(R.id.titlebar_search), new AccessibilityDelegateCompat() {
                    static ChangeQuickRedirect changeQuickRedirect;

                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        if (!PatchProxy.proxy(new Object[]{host, info}, this, changeQuickRedirect, false, "onInitializeAccessibilityNodeInfo(android.view.View,android.support.v4.view.accessibility.AccessibilityNodeInfoCompat)", new Class[]{View.class, AccessibilityNodeInfoCompat.class}, Void.TYPE).isSupported) {
                            super.onInitializeAccessibilityNodeInfo(host, info);
                            if (info != null)
                                info
                                        .setContentDescription(HomeHeadView.this.mContext.getString(R.string.search));
                        }
                    }
                });
                this.titleBarAdd = ((APImageView) this.homeTitleView.findViewById(R.id.titlebar_plus));
                this.titleBarAdd.setOnClickListener(this);

                ViewCompat.setAccessibilityDelegate(this.titleBarAdd, new AccessibilityDelegateCompat() {
                    static ChangeQuickRedirect changeQuickRedirect;

                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        if (!PatchProxy.proxy(new Object[]{host, info}, this, changeQuickRedirect, false, "onInitializeAccessibilityNodeInfo(android.view.View,android.support.v4.view.accessibility.AccessibilityNodeInfoCompat)", new Class[]{View.class, AccessibilityNodeInfoCompat.class}, Void.TYPE).isSupported) {
                            super.onInitializeAccessibilityNodeInfo(host, info);
                            if (info != null)
                                info
                                        .setContentDescription(HomeHeadView.this.mContext.getString(R.string.add_description));
                        }
                    }
                });
            }
        }
    }

    /**
     * Re-evaluates the badge versus ad-corner choice for every widget id in adCornerViewMap.
     */
    private void solveBadgeAndAdCorner() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "solveBadgeAndAdCorner()", new Class[0], Void.TYPE).isSupported) {
            Iterator iterator = this.adCornerViewMap.keySet().iterator();
            while (iterator.hasNext()) {
                String widgetId = (String) iterator.next();

                solveBadgeAndAdCorner(widgetId);
            }
        }
    }

    /**
     * Decides for one icon whether its badge or its ad corner shows. The adapter's ad object, when
     * present, is stored as the label's tag for later click reporting. A message count above zero
     * hides the label. Otherwise loadHomeAdCorner runs, and it still hides the label when there is
     * no ad content. Both outcomes are posted to the main handler, since badge listeners may call
     * this from any thread.
     */
    private void solveBadgeAndAdCorner(String widgetId) {
        if (!PatchProxy.proxy(new Object[]{widgetId}, this, changeQuickRedirect, false, "solveBadgeAndAdCorner(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            WidgetInfo widgetInfo = BadgeManager.getInstance(this.mContext).getWidgetInfoByWidgetId(widgetId);
            final TextView adCornerView = (TextView) this.adCornerViewMap.get(widgetId);

            if (adCornerView != null) {
                final SimpleSpaceObjectInfo adObject = this.homeGridRecylerAdapter.getSimpleSpaceObjectInfo(widgetId, false);
                if (adObject != null) {
                    LogCatUtil.debug(TAG, "getSimpleSpaceObjectInfo from homeGridRecyclerAdapter, adObject is not null, setTag on adCornerView");
                    adCornerView.setTag(adObject);
                }
                // Example: a badge with 2 messages hides the label. A count of 0, or no widget
                // info at all, moves on to the ad-corner path.
                if ((widgetInfo != null) && (widgetInfo.getMsgCount() > 0)) {
                    LogCatUtil.debug(TAG, "widgetInfo is not null, hide ad corner view, red point count = " + widgetInfo.getMsgCount());
                    this.mHandler.post(new Runnable() {
                        static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)
                                adCornerView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    LogCatUtil.debug(TAG, "widgetInfo is not null, red point count = 0, show ad corner view, badgeId = " + widgetId);
                    this.mHandler.post(new Runnable() {
                        static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)
                                HomeHeadView.this.loadHomeAdCorner(adObject, adCornerView);
                        }
                    });
                }
            }
        }
    }

    /**
     * Tries to show the cached grid bitmap as a preview while real data loads, and returns true
     * only when that bitmap was set on the container. The leave-hint receiver is registered as
     * soon as the cache config allows, even if later steps fail, so future captures can still be
     * saved. A missing user id or an unusable cache entry returns false.
     */
    private boolean trySetupFakeGrid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, "trySetupFakeGrid()", new Class[] {}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }else {
            if (!HomeGridCacheUtil.useImageCacheConfig()) {
                return false;
            }else {
                boolean fakeGridSet = true;
                HomeLogAgentUtil.reportEvent2("fake_grid_begin");
                registAppGridCacheReceiver();
                if (this.mGridContainerView == null) {
                    return false;
                }else {
                    String uid = ToolUtils.obtainUserId();
                    if (StringUtils.isEmpty(uid)) {
                        fakeGridSet = false;
                        LoggerFactory.getTraceLogger().info(TAG + "_hf", " set FakeGrid but uid empty:" + uid);
                        HomeLogAgentUtil.reportEvent2("fake_grid_uid_empty");
                        return fakeGridSet;
                    }else {
                        try {
                            LoggerFactory.getTraceLogger().info(TAG + "_hf", " set FakeGrid begin");
                            GeneralBitmapCacheUtil.BitmapResultHolder bitmapResultHolder;
                            bitmapResultHolder = GeneralBitmapCacheUtil.getInstance().getBitmapCache("pic_home_grid_", uid);
                            if (!shouldUseCacheResult(bitmapResultHolder, this.mGridContainerView)) {
                                fakeGridSet = false;
                                LoggerFactory.getTraceLogger().info(TAG + "_hf", "cache holder data invalid");
                                return fakeGridSet;
                            }else {
                                this.mGridContainerView.setCacheInfo(bitmapResultHolder);
                                LoggerFactory.getTraceLogger().info(TAG + "_hf", "set FakeGrid done");
                                ClientMonitorAgent.updateHomePageFinishTime("HOME_GRID_PREVIEW_SHOW", String.valueOf(System.currentTimeMillis()));
                                HomeLogAgentUtil.reportEvent2("fake_grid_set_image_success");
                                return fakeGridSet;
                            }
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().error(TAG + "_hf", "set FakeGrid got exception", e);
                            HomeLogAgentUtil.reportEvent2("fake_grid_set_image_got_exception");
                            // On any exception this user's cached grid bitmap is cleared, so the
                            // next start does not read the same entry again.
                            GeneralBitmapCacheUtil.getInstance().clearCacheBitmap("pic_home_grid_", uid);
                            fakeGridSet = false;
                            return fakeGridSet;
                        }
                    }
                }
            }
        }
    }

    /**
     * Pushes an app list and an optional full-app id set into the adapter on the main thread,
     * hopping through mBaseHandler when called from another thread. onContentReady sits in
     * finally, so the grid container is notified even when setAppList throws. appList and
     * allAppsSet may be null; initAppListData passes a null set.
     */
    private void updateAppList(final List<HomeGridAppItem> appList, final Set<String> allAppsSet)
    {
        if (!PatchProxy.proxy(new Object[] { appList, allAppsSet }, this, changeQuickRedirect, false, "updateAppList(java.util.List,java.util.Set)", new Class[] { List.class, Set.class }, Void.TYPE).isSupported) {
            if (appList != null) {
                LoggerFactory.getTraceLogger().debug(TAG, "appList.size = " + appList.size() + " ;allAppsSet.size = " + (allAppsSet == null ? 0 : allAppsSet.size()));
            }

            if (Looper.getMainLooper() != Looper.myLooper())
                this.mBaseHandler.post(new Runnable() {
                    static ChangeQuickRedirect changeQuickRedirect;

                    public final void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        try {
                            HomeHeadView.this.homeGridRecylerAdapter.setAppList(appList, allAppsSet);
                        } catch (Exception e) {
                            LogCatUtil.error(HomeHeadView.TAG, e);
                        } finally {
                            HomeHeadView.this.mGridContainerView.onContentReady(HomeHeadView.this.mBaseHandler);
                            LoggerFactory.getTraceLogger().info(HomeHeadView.TAG, "onContentReady");
                        }
                    }
                });
            else try {
                this.homeGridRecylerAdapter.setAppList(appList, allAppsSet);
            } catch (Exception e) {
                LogCatUtil.error(TAG, e);
            } finally {
                this.mGridContainerView.onContentReady(this.mBaseHandler);
                LoggerFactory.getTraceLogger().info(TAG, "onContentReady");
            }
        }
    }

    /**
     * Sends status 5 to the card list service when it is available, then pauses the ad rotation
     * and the countdown.
     */
    public void homePageOnPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "homePageOnPause()", new Class[0], Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().info(TAG, "homePageOnPause");
            if (getCardListService() != null) {
                this.mCardListService.onHomePagestatus(5);
            }
            setHomeDecorationRunning(false);
        }
    }

    /**
     * Resumes the ad rotation and the countdown, as homePageOnReturn does.
     */
    public void homePageOnResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "homePageOnResume()", new Class[0], Void.TYPE).isSupported) setHomeDecorationRunning(true);
    }

    public void homePageOnReturn() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "homePageOnReturn()", new Class[0], Void.TYPE).isSupported) setHomeDecorationRunning(true);
    }

    /**
     * Opens the pay code screen. It starts six link-record phases for the launch and builds a
     * bundle with an instant-start flag. Below API 23, or when SaomafuJumpUtil reports the jump
     * closed, it uses the launcher utility with app id 20000056. Otherwise it starts app 20000992
     * from 20000001, which requires mContext to be a FragmentActivity.
     */
    public void jumpToSaomafu() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "jumpToSaomafu()", new Class[0], Void.TYPE).isSupported) {
            TraceUtil.beginSection("PHASE_PAY_CODE_FRAGMENT_LAUNCH");
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_IND_CLICK_ACTIVITY");
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_IND_CLICK_LITE");
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_CLICK_TO_DRAWN_OFFLINE");
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_CLICK_TO_DRAWN_LITE_OFFLINE");
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_CLICK_TO_DRAWN_ONLINE");
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_CLICK_TO_DRAWN_LITE_ONLINE");
            Bundle bundle = new Bundle();
            bundle.putString("source", "TabLauncherFragment");
            bundle.putBoolean("INSTANT_STARTAPP", true);

            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (SaomafuJumpUtil.isSaomafuJumpClosed())) {
                LoggerFactory.getTraceLogger().print(TAG, "jumpToSaomafu: old jump");

                LauncherAppUtils.jumpFromAlipayTabToAppWithParams("20000056", bundle);
            } else {
                LoggerFactory.getTraceLogger().print(TAG, "jumpToSaomafu: new jump");
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("20000001", "20000992", bundle, (FragmentActivity)this.mContext);
            }
        }
    }

    /**
     * Opens the scan app without camera pre-open, stamped with the current time.
     */
    public void jumpToSaoyisao() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "jumpToSaoyisao()", new Class[0], Void.TYPE).isSupported) jumpToSaoyisao(false, System.currentTimeMillis());
    }

    /**
     * The timestamp lets the scan app know when the tap happened. cameraPreOpened tells it whether
     * onSaoYiSaoClick already asked for the camera.
     */
    public void jumpToSaoyisao(boolean cameraPreOpened, long uiClickTimestamp) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(cameraPreOpened ? (byte) 1 : (byte) 0), Long.valueOf(uiClickTimestamp)}, this, changeQuickRedirect, false, "jumpToSaoyisao(boolean,long)", new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            Bundle bundle = new Bundle();
            bundle.putString("sourceId", "20000001#topIcon");
            bundle.putString("showOthers", "YES");
            bundle.putBoolean("cameraPreOpened", cameraPreOpened);
            bundle.putLong("timestamp", uiClickTimestamp);
            bundle.putBoolean("INSTANT_STARTAPP", true);
            LauncherAppUtils.jumpFromAlipayTabToAppWithParams("10000007", bundle);
        }
    }

    /**
     * Routes taps by view id: scan, pay code, card, collect, search and plus. Header and title-bar
     * variants share a branch and differ only in the logging call. Shortcut taps report the
     * ad-corner click before acknowledging the badge. Taps on any other id do nothing.
     */
    public void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) if ((view.getId() == R.id.saoyisao_layout) || (view.getId() == R.id.titlebar_sao)) {
            onSaoYiSaoClick(view, true);
            return;
        } else if ((view.getId() == R.id.saomafu_layout) || (view.getId() == R.id.titlebar_fu)) {
            PerformanceSceneHelper.enterSensitiveScene(SceneType.PAY_CODE_APP);
            jumpToSaomafu();
            HomeLogAgentUtil.HOME_TO_PAY2("20000056", view.getId() == R.id.saomafu_layout);

            if (view.getId() == R.id.saomafu_layout) {
                SpmLogUtil.saomafuClick2();
            } else SpmLogUtil.glideSaomafuClick2();
            reportAdCornerConsumed("paycodeIcon");
            BadgeManager.getInstance(this.mContext).ackClick("paycodeIcon");
        } else if (view.getId() == R.id.card_layout) {
            jumpToCardCollection();
            HomeLogAgentUtil.HOME_TO_COUPON2("20000021");
            reportAdCornerConsumed("kabaoIcon");
            BadgeManager.getInstance(this.mContext).ackClick("kabaoIcon");
            SpmLogUtil.cardClick2();
        } else if ((view.getId() == R.id.collect_layout) || (view.getId() == R.id.titlebar_collect)) {
            LoggerFactory.getTraceLogger().debug(TAG, "点击的是预制的收款");
            reportAdCornerConsumed("collectmoney");
            BadgeManager.getInstance(this.mContext).ackClick("collectmoney");

            jumpToCollectionMoney();

            if (view.getId() == R.id.collect_layout) {
                SpmLogUtil.collectClick2();
            } else SpmLogUtil.glideCollectClick2();
        } else {
            if (view.getId() == R.id.titlebar_search) {
                SpmLogUtil.glideSearchClick2();

                if (this.titleSearchBar != null) {
                    // Forwards the tap to the shared search button's own click handling. The CLICK
                    // feedback is reported only if a search space object has been applied.
                    this.titleSearchBar.callOnClick();
                    HomeLogAgentUtil.HOME_TO_SEARCH2();
                    if (this.currentSpaceSearch != null) {
                        AdvertisementService advertisementService =
                                ((AdvertisementService) AlipayApplication.getInstance()
                                        .getMicroApplicationContext()
                                        .getExtServiceByInterface(AdvertisementService.class
                                                .getName()));
                        advertisementService.userFeedback(AdSpaceCodeEnum.SEARCHBAR_HOMEPAGE.code, this.currentSpaceSearch.objectId, "CLICK");
                    }
                }
            } else if (view.getId() == R.id.titlebar_plus)
                try {
                    // Reaches the plus menu through the Activity content view by the
                    // TITLEMENUBUTTON_HOME tag. A non-Activity context or a missing button ends in
                    // the catch and is only logged.
                    Activity activity = (Activity) this.mContext;
                    ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
                    TitleMenuButton titleMenuButton = (TitleMenuButton) contentView.findViewWithTag("TITLEMENUBUTTON_HOME");
                    titleMenuButton.getTitleMenu().performClick();
                    SpmLogUtil.glideAddClick2();
                    LoggerFactory.getTraceLogger().info(TAG, "click float titlebar_plus");
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
        }
    }

    /**
     * Unregisters both local receivers if they were created and stops the countdown.
     */
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().info(TAG, "life cycle onDestroy!");
            if (this.h5AppContainerReceiver != null) LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).unregisterReceiver(this.h5AppContainerReceiver);
            if (this.mLeaveHintReceiver != null) LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).unregisterReceiver(this.mLeaveHintReceiver);
            if (this.downCountLayout != null) this.downCountLayout.stopCountDown();
        }
    }

    /**
     * Reloads the grid only when the grid cache reports a change. It always starts the remote
     * urgent-apps fetch and the ad refresh. The exposure log here uses the homeGridList held
     * before this call, because the reload runs asynchronously.
     */
    public void onRefresh() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRefresh()", new Class[0], Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().debug(TAG, "HomeHeadView-onRefresh");

            if (HomeGridCacheUtil.getInstance().isCacheChanged()) {
                LoggerFactory.getTraceLogger().error("HomeWidgetGroup", "HomeHeadView-onRefresh isCacheChanged()");
                refreshAppListData();
            }
            refreshHomeAppsData();
            refreshAds();
            SpmLogUtil.exposureHomeGridApp2(this.homeGridList);
        }
    }

    public void setSelectListener() {
        // Needs headAnimHelper from initTopScreen.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setSelectListener()", new Class[0], Void.TYPE).isSupported) this.headAnimHelper.setSelectListener();
    }

    /**
     * Observer callback from the app manage service. Only MemoryAppsChangeNotify data whose parent
     * stage code equals marketStageKey, with the adapter present, reloads the grid and clears the
     * saved grid bitmaps.
     */
    public void update(Observable observable, Object data) {
        if (!PatchProxy.proxy(new Object[]{observable, data}, this, changeQuickRedirect, false, "update(java.util.Observable,java.lang.Object)", new Class[]{Observable.class, Object.class}, Void.TYPE).isSupported) if ((data != null) && ((data instanceof MemoryAppsChangeNotify))) {
            String parentStageCode = ((MemoryAppsChangeNotify) data).getParentStageCode();
            LoggerFactory.getTraceLogger().debug(TAG, "MemoryAppsChangeNotify: parentStageCode =" + parentStageCode);
            if ((parentStageCode.equals(AlipayHomeConstants.marketStageKey)) && (this.homeGridRecylerAdapter != null)) {
                refreshAppListData();
                clearRecyclerViewCache();
            }
        }
    }

    /**
     * Handles the user-leave-hint broadcast. When the target activity is empty or is not a home
     * activity, it posts saveRecyclerViewCache to the main handler, so the grid is captured as the
     * user moves elsewhere. A home target saves nothing, and other actions are only logged.
     */
    private class BroadcastReceiverOnHandlerThread extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String text;
            if ((intent != null) && ("com.alipay.mobile.framework.USERLEAVEHINT".equals(intent.getAction()))) {
                text = intent.getStringExtra("targetActivity");
                LoggerFactory.getTraceLogger().info(HomeHeadView.TAG, "onReceive " + HomeHeadView.this + " BroadcastReceiver receive targetActivity = " + text);
                if (HomeHeadView.this.mBaseHandler == null) {
                    LoggerFactory.getTraceLogger().info(HomeHeadView.TAG, "mBaseHandler is null");
                    return;
                }
                // An empty targetActivity counts as leaving home, so the grid is captured in that
                // case too.
                if ((TextUtils.isEmpty(text)) || (!text.startsWith("com.eg.android.AlipayGphone.home"))) {
                    LoggerFactory.getTraceLogger().info(HomeHeadView.TAG, "is not home, just deal save recyclerview cache.");
                    HomeHeadView.this.mBaseHandler.post(new Runnable() {
                        static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                HomeHeadView.this.saveRecyclerViewCache();
                                LoggerFactory.getTraceLogger().info(HomeHeadView.TAG + "_hf", "MainActivity not front,save recyclerview");
                            }
                        }
                    });
                } else {
                    LoggerFactory.getTraceLogger().info(HomeHeadView.TAG, "is home. just return.");
                }
            } else if (intent == null) {
                LoggerFactory.getTraceLogger().info(HomeHeadView.TAG, "intent == null");
            } else {
                text = intent.getAction();
                if ((text != null) && (text.contains(".USERLEAVEHINT"))) {
                    LoggerFactory.getTraceLogger().info(HomeHeadView.TAG, "receive status broadcast but return.");
                } else LoggerFactory.getTraceLogger().info(HomeHeadView.TAG, "unknown broadcast but return");
            }
        }
    }

    /**
     * Receives the batch space results from refreshAds and from the language listener. App-icon
     * results go to setSuccessIcon and search-bar results go to setSearchbar. Null entries and
     * other codes are skipped.
     */
    AdvertisementService.IAdGetSpaceInfoCallBack adsCallBack = new AdvertisementService.IAdGetSpaceInfoCallBack()
    {
        static ChangeQuickRedirect changeQuickRedirect;

        // A failure is only logged, so the previous ad corners and search hint stay in place.
        @Override
        public void onFail(List<String> spaceCode)
        {
            if (!PatchProxy.proxy(new Object[] { spaceCode }, this, changeQuickRedirect, false, "onFail(java.util.List)", new Class[] { List.class }, Void.TYPE).isSupported) {
                LoggerFactory.getTraceLogger().debug(TAG, "spaceInfo collection-onfail-" + spaceCode.size());
                if (spaceCode.size() > 0) {
                    Iterator it = spaceCode.iterator();
                    while (it.hasNext()) {
                        String spaceCodeStr = (String)it.next();
                        if (!TextUtils.isEmpty(spaceCodeStr)) {
                            if (TextUtils.equals(spaceCodeStr, AdSpaceCodeEnum.APPICON.code)) {
                                LoggerFactory.getTraceLogger().debug(TAG, "appicon getSpaceInfo fail");
                            }

                        }
                    }
                }
            }
        }

        // Each returned space is routed by its spaceCode. An empty list changes nothing.
        @Override
        public void onSuccess(List<SpaceInfo> spaceInfoList)
        {
            if (!PatchProxy.proxy(new Object[] { spaceInfoList }, this, changeQuickRedirect, false, "onSuccess(java.util.List)", new Class[] { List.class }, Void.TYPE).isSupported) {
                LoggerFactory.getTraceLogger().debug(TAG, "spaceInfo collection-onsuccess-" + spaceInfoList.size());
                if (spaceInfoList.size() > 0) {
                    Iterator iterator = spaceInfoList.iterator();
                    while (iterator.hasNext()) {
                        SpaceInfo spaceInfo = (SpaceInfo)iterator.next();
                        if (spaceInfo != null) {
                            if (TextUtils.equals(spaceInfo.spaceCode, AdSpaceCodeEnum.APPICON.code)) {
                                LoggerFactory.getTraceLogger().debug(TAG, "appIcon getSpaceInfo:" + spaceInfo);
                                HomeHeadView.this.setSuccessIcon(spaceInfo);
                            } else if (TextUtils.equals(spaceInfo.spaceCode, AdSpaceCodeEnum.SEARCHBAR_HOMEPAGE.code)) {
                                LoggerFactory.getTraceLogger().debug(TAG, "searchbar_homepage getSpaceInfo:" + spaceInfo);
                                HomeHeadView.this.setSearchbar(spaceInfo);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * On a language change with a logged-in user, re-requests only the search-bar space with the
     * new language and no location info. The result comes back through adsCallBack to
     * setSearchbar.
     */
    private OnLanguageChangedListener languageChangedListener = new OnLanguageChangedListener() {
        static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onLanguageChanged() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onLanguageChanged()", new Class[0], Void.TYPE).isSupported) {
                LoggerFactory.getTraceLogger().info(TAG, "languageChangeReceiver  语言已经切换");
                AlipayApplication application = AlipayApplication.getInstance();
                MicroApplicationContext microApplicationContext = application.getMicroApplicationContext();
                AuthService authService = (AuthService)microApplicationContext
                        .getExtServiceByInterface(AuthService.class.getName());
                AdvertisementService advertisementService = (AdvertisementService)microApplicationContext
                        .getExtServiceByInterface(AdvertisementService.class.getName());
                if ((authService == null)
                        || (authService.getUserInfo() == null)) {
                    LoggerFactory.getTraceLogger().info(TAG, "languageChangeReceiver  有null返回");
                    return;
                }
                String alipayLocaleDes = LocaleHelper.getInstance().getAlipayLocaleDes();
                LoggerFactory.getTraceLogger().info(TAG,
                        "当前语言=" + alipayLocaleDes);
                List<String> spaceCodeList = new ArrayList();
                spaceCodeList.add(AdSpaceCodeEnum.SEARCHBAR_HOMEPAGE.code);
                Map<String, String> extSinfo = new HashMap();
                extSinfo.put("lang", alipayLocaleDes);
                if (advertisementService != null) {
                    // This call passes true where refreshAds passes false.
                    advertisementService.batchGetSpaceInfoByCode(spaceCodeList, extSinfo, true, adsCallBack);
                } else {
                    LoggerFactory.getTraceLogger().info(TAG,
                            "AdvertisementService= null");
                }
            }
        }
    };

}
