package com.alipay.mobile.homefeeds.listholder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.alipay.android.launcher.TaskDispatchService;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.beehive.template.view.BosomPullRefreshListView;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.LoadingCache.LoadingCacheUtil;
import com.alipay.mobile.framework.LoadingCache.LoadingViewCacheInfo;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.homefeeds.HomeFeedsResource;
import com.alipay.mobile.homefeeds.adapter.CardListAdapter;
import com.alipay.mobile.homefeeds.helper.CardDataChangedListenerOp;
import com.alipay.mobile.homefeeds.helper.CardIndexHelper;
import com.alipay.mobile.homefeeds.helper.CardMenuRouter;
import com.alipay.mobile.homefeeds.helper.CardWorkerThread;
import com.alipay.mobile.homefeeds.helper.ContactCardHelper;
import com.alipay.mobile.homefeeds.helper.HomeFeedsExposureHelper;
import com.alipay.mobile.homefeeds.helper.ListViewHelper;
import com.alipay.mobile.homefeeds.helper.LoadingCacheBitmapHelper;
import com.alipay.mobile.homefeeds.helper.LocationChecker;
import com.alipay.mobile.homefeeds.helper.PreLoadHelper;
import com.alipay.mobile.homefeeds.helper.RefreshConfig;
import com.alipay.mobile.homefeeds.helper.SimpleCardLoader;
import com.alipay.mobile.homefeeds.view.HomeCacheLoadingView;
import com.alipay.mobile.homefeeds.view.HomeListHeaderLayout;
import com.alipay.mobile.homefeeds.view.HomeListView;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.personalbase.ui.SocialDialogHelper;
import com.alipay.mobile.recyclabilitylist.converter.SplitDataList;
import com.alipay.mobile.recyclabilitylist.model.BaseCardModelWrapper;
import com.alipay.mobile.socialcardwidget.base.model.HomeCardData;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.model.MenuModel;
import com.alipay.mobile.socialcardwidget.service.CardWidgetService;
import com.alipay.mobile.socialcardwidget.service.HomeCardDBService;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;
import com.alipay.mobile.socialcardwidget.utils.DeleteAnimationHelper;
import com.alipay.mobile.socialcardwidget.utils.SocialLogUtil;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.NotifyContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fields are read and written from the main thread, the card worker thread and pool threads; only
 * markLeaveHome, updateLastCardId and refreshUserAccount synchronize on the controller, so
 * everything else relies on the posting order described at each method.
 */
public final class HomeListController {
    /**
     * Load modes handed to saveAndGetHomeCardList. MODE_INIT and MODE_PULL also add the cached
     * location time in updateHomeLocation, and loadRefreshData skips the request entirely for
     * MODE_RELOC when the location has not changed.
     */
    public static String MODE_RETRY  = "retry";
    public static String MODE_INIT   = "init";
    public static String MODE_PULL   = "pull";
    public static String MODE_RELOC  = "reloc";

    /** init start time */
    public static long   initStartTime          = -1L;
    /**
     * Static, so reportLoadOnce reports at most once per process, across every controller
     * instance.
     */
    private static boolean                       loadReported    = false;
    /** 首页的activity */
    public Activity activity;
    /** 首页列表对象 */
    public HomeListView  listView;
    /** 首页数据列表索引结构 */
    public SplitDataList<BaseCard> dataList;
    /** 首页数据列表 适配器 */
    public CardListAdapter  adapter;
    /**
     * Created in initListView; started in onSdkLoaded, flushed on pause and before a successful
     * refresh is applied, and released in releaseListView.
     */
    public HomeFeedsExposureHelper eventHelper;
    /** 工作线程，负责数据库处理工作 */
    private CardWorkerThread workerThread;
    /**
     * Set only in initListView; the worker-thread loaders read both the local list and the server
     * pages through it.
     */
    private HomeCardDBService cardDbService;
    /** 图片加载工具类 */
    private MultimediaImageService imageService;
    /** 首页列表滑动状态、点击、下拉刷新等一些逻辑 */
    public ListViewHelper listViewHelper;
    /**
     * Set together with leaveHomeTime by markLeaveHome, which only acts on the first call while
     * this is false.
     */
    public boolean hasLeftHome = false;
    /** 离开首页计时点 */
    public long leaveHomeTime;
    /** Set when the app stayed in the background long enough; cleared when home is back. */
    public boolean mIsOpBackgroup = false;
    /** When mIsOpBackgroup was set. */
    public long backgroundTime;
    /** Whether the picture plan's late SDK load was reported (once). */
    public boolean sdkTimeoutReported = false;
    /** 列表刷新显示方式 */
    public RefreshConfig refreshConfig;
    /** 人id与ContactAccount的映射关系Map */
    final Map<String, ContactAccount> accountMap = new HashMap<String, ContactAccount>();

    public boolean      initFinished   = false;
    /** 回收卡片布局动画效果 */
    DeleteAnimationHelper deleteAnimationHelper;
    /** 无需等待结果的耗时操作通过线程池执行 */
    ThreadPoolExecutor  executor;
    /**
     * Looked up in onSdkLoaded, so it stays null until then; releaseListView checks it before
     * unregistering the observers.
     */
    private DataSetNotificationService dataSetNotificationService;
    /** 当前用户id */
    String userId;
    /**
     * The mode given to initHomeList; loadInitData uses MODE_INIT in its place when it is empty.
     */
    String loadMode;
    /**
     * Result of the last updateHomeLocation, written on the worker thread; it is sent with every
     * server request and used for the ad banner's space code.
     */
    private LBSLocation location;

    /**
     * Paging cursor for loadMoreData, recomputed by updateLastCardId after each applied load; it
     * is "" when no card qualifies.
     */
    private String lastFeedId;

    /**
     * -1 means no earlier screenshot time is known; loadCacheInfo resets it and then copies the
     * cache info's createTime when one is found.
     */
    public long lastScreenshotTime = -1;
    /** Set to have the next leaving of the app save the list's picture whatever the interval. */
    public boolean isSaveImage = false;
    /** Saves the list's picture; made by the first save and reused (UserLeaveHintReceiver). */
    public Runnable saveImageRunnable;
    /**
     * startAppCallback is registered with it in initListView and unregistered in releaseListView;
     * it stays null on the plan-2 path until initListView runs.
     */
    private TaskDispatchService taskDispatchService;
    /**
     * Reset by initHomeList and set by startLoadSdk only when it actually begins an SDK load.
     */
    public boolean sdkLoadStarted = false;

    /**
     * Filled lazily by getSdkLoadService.
     */
    private SocialSdkLoadService sdkLoadService;

    /**
     * Passed to every loadSdk call; onHomePause checks its loaded flag and releaseListView clears
     * its active flag and removes it from the SDK service.
     */
    public HomeSyncCallback syncCallback;

    /**
     * Created once in onSdkLoaded and reused for later registrations, so unregistering in
     * releaseListView targets the same object.
     */
    private BroadcastReceiver countryChangedReceiver;
    /**
     * Volatile because it is cleared on the worker thread when a load-more fails and on the main
     * thread when one is applied, and may be read from either.
     */
    public volatile boolean loadingMore = false;
    /** 监听首页卡片库变化 */
    protected DataContentObserver cardObserver = new DataContentObserver() {
        @Override
        public final void onChanged(Uri uri, boolean selfChange, Object object) {

            List<String> pathSegments = uri.getPathSegments();
            // URIs with fewer than four path segments carry no type and are ignored.
            if (pathSegments != null && pathSegments.size() >= 4) {
                String type = pathSegments.get(3);

                if (TextUtils.equals("1", type)) {
                    SocialLogger.error("hf_pl", "不会收到此类通知消息新增类型1");

                } else if (TextUtils.equals("2", type) && !TextUtils.isEmpty(pathSegments.get(1))) {
                    handleManualOperation(11, object);

                } else if (TextUtils.equals("3", type)) {
                    handleManualOperation(12, object);

                } else if (TextUtils.equals("4", type)) {
                    handleManualOperation(14, object);

                } else if (TextUtils.equals("5", type)) {
                    handleManualOperation(15, object);

                }
            }
        }
    };

    /**
     * Every contact account change becomes operation 9, which runs refreshUserAccount on the pool
     * executor with the notification's data.
     */
    private final DataContentObserver accountObserver = new DataContentObserver() {
        @Override
        public final void onChanged(Uri uri, boolean selfChange, Object data) {
            SocialLogger.info("hf_pl", "mAllUserInfoObserver onChanged " + uri);
            handleManualOperation(9, data);
        }
    };

    /**
     * Unlike accountObserver, this calls refreshUserAccount directly on the notifying thread;
     * notifications without data are dropped.
     */
    protected DataContentObserver praiseObserver = new DataContentObserver() {
        @Override
        public final void onChanged(Uri uri, boolean selfChange, Object data) {
            SocialLogger.info("hf_pl", "SyncPraiseObserver " + uri);
            if (data != null) {
                refreshUserAccount(data);
            }

        }
    };

    /**
     * onAdShow must run on the main thread; from any other thread it is posted with postWhenReady,
     * which can block the calling thread while a listed app is starting.
     */
    protected APAdvertisementView.IonShowNotify adShowNotify = new APAdvertisementView.IonShowNotify() {

        @Override
        public final void onShow(final boolean isShow) {

            logTimeCost("首页广告 onShow " + isShow);
            if (Looper.getMainLooper() == Looper.myLooper()) {
                listViewHelper.onAdShow(isShow);
            } else {
                mainHandler.postWhenReady(new Runnable() {
                    @Override
                    public final void run() {
                        listViewHelper.onAdShow(isShow);
                    }
                });
            }

        }
    };

    /**
     * True between onBeforeStartApp and onAfterStartApp for a whitelisted app;
     * waitForAppDispatching also clears it after its wait runs out so a missing after-callback
     * does not stall later posts.
     */
    private AtomicBoolean appDispatching = new AtomicBoolean(false);
    /**
     * Only app ids in this list switch appDispatching; starts of any other app are logged and
     * otherwise ignored.
     */
    private final List<String> whitelistAppIds = Arrays.asList(new String[] { "10000007",
            "20000056", "20000021", "20000926", "20000123", "60000002", "98000006", "20000869",
            "60000155" });
    /**
     * Id of the whitelisted app being started, or "" when none; waitForAppDispatching uses it to
     * choose between the default wait and the configured one.
     */
    private String currentStartingApp = "";

    TaskDispatchService.StartAppCallback startAppCallback = new TaskDispatchService.StartAppCallback() {
        @Override
        public final void onAfterStartApp(String appid) {
            // Clears the starting state only for whitelisted ids, mirroring onBeforeStartApp, so a
            // non-listed app finishing cannot release a wait set by a listed one.
            if (appid != null && whitelistAppIds.contains(appid)) {
                currentStartingApp = "";
                SocialLogger.info("hf_pl", "onAfterStartApp: " + appid);
                appDispatching.set(false);
            } else {
                SocialLogger.info("hf_pl", "onAfterStartApp(ignore): " + appid);
            }
        }

        @Override
        public final void onBeforeStartApp(String appid) {
            if (appid != null && whitelistAppIds.contains(appid)) {
                currentStartingApp = appid;
                SocialLogger.info("hf_pl", "onBeforeStartApp: " + appid);
                appDispatching.set(true);
            } else {
                SocialLogger.info("hf_pl", "onBeforeStartApp(ignore): " + appid);
            }
        }
    };

    /**
     * Hands out the live accountMap itself, so the adapter, preloader and cached views see merges
     * as soon as they happen on the main thread.
     */
    private final RelationProcessor relationProcessor = new RelationProcessor() {
        @Override
        public final Map<String, ContactAccount> getRelationMap() {
            return accountMap;
        }
    };

    /**
     * Updated from successful server results and from 205/206 truncation results, and passed with
     * every list state to listViewHelper.setListState.
     */
    public boolean hasMore = false;
    /**
     * Ids of every user seen in loaded cards; refreshUserAccount keeps only notified ids that
     * appear here or equal the current user.
     */
    final HashSet<String> allUserIds = new HashSet<String>();
    public DispatchHandler mainHandler;

    /**
     * The main-thread handler exists from construction, before initHomeList, so callbacks created
     * as field initializers can post to it at any time.
     */
    public HomeListController() {
        // 创建ui thread handler
        mainHandler = new DispatchHandler(Looper.getMainLooper());
    }

    /**
     * Pull-to-refresh: with no data source yet (for example on the plan-2 path before
     * initListView) it only ends the refresh animation; while a load is running it does nothing;
     * otherwise it starts operation 2, a MODE_PULL refresh.
     */
    private BosomPullRefreshListView.RefreshListener refreshListener = new BosomPullRefreshListView.RefreshListener() {
        @Override
        public final void onRefresh() {
            // 下拉刷新页面
            SocialLogger.info("hf_pl", "首页 onRefresh");
            if (dataList == null || dataList.getSourceData() == null) {
                listView.finishRefreshHomeStyle();
            } else if (!listViewHelper.loading) {
                refreshHomeCards(2);
            }
        }

        @Override
        public final void onLoadingFinished() {
        }
    };

    private CardMenuRouter menuRouter = new CardMenuRouter() {
        @Override
        public final void operationDispatcher(final MenuModel model, final BaseCard baseCard) {
            // A card that is no longer indexed in dataList gets no menu action.
            if (!dataList.hasIndex(baseCard.clientCardId)) {
                SocialLogger.error("hf_pl", "首页点击menu hasIndex false");
                return;
            }
            // The reject confirmation is on unless the server config sets hc_reject_alert to
            // exactly "0"; a missing key gives null, which is not "0", so the dialog still shows.
            boolean hasRejectAlert = true;
            String rejectAlert = refreshConfig.configMap.get("hc_reject_alert");
            if (TextUtils.equals(rejectAlert, "0")) {
                hasRejectAlert = false;
            }
            if (hasRejectAlert && TextUtils.equals("reject", model.type)) {
                // The tip comes from the card's own "reject" menu entry and falls back to the
                // default string when that entry has none.
                String tips = getCardRejectMenuTip(baseCard);
                if (TextUtils.isEmpty(tips)) {
                    tips = activity.getResources().getString(
                        HomeFeedsResource.HomeString.reject_tips_default);
                }

                // The dialog helper is created on first use and kept on listViewHelper for later
                // alerts.
                if (listViewHelper.dialogHelper == null) {
                    listViewHelper.dialogHelper = new SocialDialogHelper(listViewHelper.context);
                }
                // The two listeners decide what happens on each button; this branch itself
                // performs no operation on the card.
                listViewHelper.dialogHelper.alert(null, tips, activity
                    .getResources().getString(HomeFeedsResource.HomeString.reject_tips_think_again),
                    new RejectThinkAgainListener(HomeListController.this, baseCard, model),
                     activity.getResources().getString(HomeFeedsResource.HomeString.reject_tips_yes),
                        new RejectYesListener(HomeListController.this, baseCard, model), null,
                        Boolean.valueOf(true), Boolean.valueOf(true));
            } else {
                // Every non-confirmed action runs as operation 8 on the pool executor, which calls
                // menuRouter.defaultOperation with this card and model.
                CardMenuRouter.OperationParams par = new CardMenuRouter.OperationParams();
                // 检测所有删除类型的卡片规则
                if (CardMenuRouter.isDeleteType(model)) {
                    // Runs before the delete is performed, while the card is still in the source
                    // list, so a size of 1 means the only card is about to go.
                    onLastCardDeleted();
                }
                par.card = baseCard;
                par.model = model;
                handleManualOperation(8, par);
            }
        }

        @Override
        public final void onAfterOp(BaseCard baseCard, String actionType) {
            // Only normal cards are logged; isDefaultCard already rejects null, so the second
            // check never changes the result.
            if (isDefaultCard(baseCard) && baseCard != null) {
                SocialLogUtil.eventLog("MAINVIEW_CARD_ACTIVE_135", actionType, "UC-MVC-2", baseCard, null);
            }
            // Any action type other than "default" removes the card from view with an animation,
            // once the card is confirmed to still be in dataList.
            if (!TextUtils.equals(actionType, "default")) {
                if (!dataList.hasIndex(baseCard.clientCardId)) {
                    SocialLogger.error("hf_pl", "首页 nDelWithAnimation hasIndex false");
                    return;
                }

                // deleteAnimationHelper exists only after initListView, so before that no
                // animation task is posted.
                if (deleteAnimationHelper != null && mainHandler != null) {
                    mainHandler.post(new DeleteAnimationTask(HomeListController.this, baseCard));
                }
            }
        }

        // Server-side failures of a menu action only surface as a toast with the server message.
        @Override
        public final void onRpcErrorResult(int rpcReturnCode, String rpcReturnMsg) {
            listViewHelper.showToast(rpcReturnMsg);
        }
    };

    /**
     * Made only on the plan-2 path in initHomeList, together with the header container it is
     * given.
     */
    private HomeCacheLoadingView.CacheFinishListener cacheFinishListener;

    /**
     * Non-null only from plan-2 setup until releaseSimpleView drops it; its presence is what makes
     * releaseSimpleView act.
     */
    private SimpleCardLoader simpleCardLoader;

    /**
     * Fallback posted 2000 ms after the local cards are shown when the plan is not 2. Under plan 1
     * it closes the startup pipeline and then calls startLoadSdk(false), which only loads on poor
     * devices; under other plans it only closes the pipeline. cancelDelayedLoad removes it if it
     * has not run.
     */
    private Runnable delayLoadSdkTask = new Runnable() {
        @Override
        public final void run() {
            if (LoadingCacheUtil.getPlanType() == 1) {// 方案1
                logTimeCost("方案1延迟加载社交sdk，第一帧加载超过2000 兜底加载sdk方案生效");
                HomeFeedsExposureHelper.logCachePlan("delay_loadsdk_timeout", null, "");
                onSdkLoadFinished();
                startLoadSdk(false);// 在关闭pipeline后调用加载sdk
            } else {
                onSdkLoadFinished();
            }
        }
    };
    /**
     * Set by onHomePause and cleared by onHomeTabShow.
     */
    public boolean homePaused = false;
    /**
     * onHomeTabShow posts this to the main thread once and clears it.
     */
    public Runnable pendingTask;
    /**
     * The root view given to initHomeList; operation info views are shown inside it.
     */
    private ViewGroup rootGroup;
    public CardWidgetService cardWidgetService;

    private BroadcastReceiver backgroundDelayReceiver;

    /**
     * Only created under plan 1; the adapter receives null otherwise.
     */
    private PreLoadHelper preLoadHelper;

    private CardDataChangedListenerOp dataChangedListener;

    /**
     * Set by releaseListView and reset by initHomeList; while set, initListView returns at once
     * and reportLoadOnce may report.
     */
    boolean listViewReleased = false;

    /**
     * Drops the cached card views held for the home activity; any failure, including a missing
     * service call error, is only logged.
     */
    void clearScrapOnBackgroundTimeout() {
        try {
            if (cardWidgetService != null) {
                cardWidgetService.clearCacheCardView(activity, null);
            }
            SocialLogger.info("hf_pl", "压后台超时清理scrap");
        } catch (Throwable e) {
            SocialLogger.error("hf_pl", e);
        }
    }

    /**
     * Resets the per-load flags, builds the header container and adapter and starts the worker
     * thread. Under cache plan 2 it loads the cached screenshot time and shows a lightweight
     * loader, leaving the full list setup to later; every other plan runs initListView at once.
     */
    public final void initHomeList(Activity rootActivity, ViewGroup rootView, HomeListView pullView,
                             String loadMode) {
        SocialLogger.info("hf_pl", "首页列表 初始化 init this " + this + " listview " + pullView);
        // Base time for every logTimeCost message that follows.
        initStartTime = System.currentTimeMillis();
        this.loadMode = loadMode;
        hasMore = false;
        listViewReleased = false;
        sdkLoadStarted = false;
        this.listView = pullView;
        rootGroup = rootView;
        AULinearLayout headerContainer = new HomeListHeaderLayout(rootActivity);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        adapter = new CardListAdapter();
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // On older Android versions ListView only accepts header views added before setAdapter, so
        // the header goes in first.
        listView.addHeaderView(headerContainer);
        this.listView.setAdapter(adapter);
        // activity must be set before initWorkerThread, which names the thread from
        // activity.hashCode().
        this.activity = rootActivity;
        userId = BaseHelperUtil.obtainUserId();
        initWorkerThread();
        // Plan 2 looks up only the widget and image services and does not create dataList,
        // executor or ListViewHelper; the refresh listener is attached already, and while dataList
        // is null a pull only ends the refresh animation.
        if (LoadingCacheUtil.getPlanType() == 2) {
            loadCacheInfo(true);
            logTimeCost("首页列表 初始化 initSimpleData ");
            MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
            cardWidgetService = (CardWidgetService) microApplicationContext.findServiceByInterface(CardWidgetService.class.getName());
            imageService = (MultimediaImageService) microApplicationContext.findServiceByInterface(MultimediaImageService.class.getName());
            cacheFinishListener = new SimpleCacheFinishListener(this, headerContainer);
            simpleCardLoader = new SimpleCardLoader(this.activity, listView, cacheFinishListener, mainHandler, headerContainer);
            listView.setRefreshListener(refreshListener);
        } else {
            initListView(headerContainer);
        }
    }

    /**
     * Full list setup; the order matters because ListViewHelper, the exposure helper and the
     * adapter all take dataList, and syncCallback must exist before startLoadSdk passes it to
     * loadSdk.
     */
    void initListView(AULinearLayout headerContainer) {
        // After releaseListView the setup is skipped and only logged, so a late call cannot
        // rebuild a released list.
        if (listViewReleased) {
            HomeFeedsExposureHelper.logCachePlan("listview_destroy", "holderDestroy_initListView", "");
            return;
        }
        deleteAnimationHelper = new DeleteAnimationHelper(mainHandler);
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance()
                .getMicroApplicationContext();
        cardWidgetService = (CardWidgetService) microApplicationContext
                .findServiceByInterface(CardWidgetService.class.getName());
        cardDbService = (HomeCardDBService) microApplicationContext
                .findServiceByInterface(HomeCardDBService.class.getName());
        imageService = (MultimediaImageService) microApplicationContext
                .findServiceByInterface(MultimediaImageService.class.getName());
        TaskScheduleService scheduler = (TaskScheduleService) microApplicationContext
                .findServiceByInterface(TaskScheduleService.class.getName());
        // Pool used for work whose result nobody waits for: manual operations, ad loading, style
        // rebinding and rethrowing server errors.
        executor = scheduler.acquireExecutor(TaskScheduleService.ScheduleType.URGENT_HOME_PAGE);
        dataChangedListener = new CardDataChangedListenerOp(cardDbService);

        taskDispatchService = (TaskDispatchService) microApplicationContext
                .findServiceByInterface(TaskDispatchService.class.getName());
        HashMap<String, Object> tagMap = new HashMap<String, Object>();
        tagMap.put("from", "home");
        tagMap.put("tUpgrade", "upgrade");
        // tagMap marks every card template built from this list as coming from "home"; the same
        // map is handed to the preloader.
        dataList = new SplitDataList<BaseCard>(cardWidgetService.getNativeTemplateManager(),
                cardWidgetService.getDynamicTemplateManager(), tagMap);
        // Starts with no source data; the first RefreshRunnable replaces it with real cards.
        dataList.splitDataSource((List) null);
        refreshConfig = new RefreshConfig();
        listViewHelper = new ListViewHelper(this, listView, activity, imageService,
                cardWidgetService, adShowNotify, headerContainer);
        // The header shows the generic loading state unless plan 2 already shows a cached
        // screenshot.
        boolean unknownLoading = LoadingCacheUtil.getPlanType() != 2;
        listViewHelper.initHeaderViews(relationProcessor, unknownLoading);
        listView.setRefreshListener(refreshListener);
        // Under plan 2 the list stays hidden until releaseSimpleView makes it visible after the
        // first refresh.
        if (LoadingCacheUtil.getPlanType() == 2) {
            listViewHelper.setListVisible(false);
        }
        eventHelper = new HomeFeedsExposureHelper(dataList, listView, this);
        if (LoadingCacheUtil.getPlanType() == 1) {
            preLoadHelper = new PreLoadHelper(activity, cardWidgetService, menuRouter, dataChangedListener, relationProcessor, tagMap);
        }
        adapter.init(activity, cardWidgetService, dataList, menuRouter, dataChangedListener,
                relationProcessor, eventHelper, deleteAnimationHelper, preLoadHelper, this);
        // Created before startLoadSdk below, which hands it to loadSdk.
        syncCallback = new HomeSyncCallback(this, mainHandler);
        menuRouter.setHomeCardDBService(cardDbService);
        // 加载社交卡片sdk套件
        startLoadSdk(true);
        if (taskDispatchService != null) {
            taskDispatchService.registerStartAppCallback(startAppCallback);
        }
        // Operation 17 preloads the message view on the worker thread.
        postOperation(17);
    }

    /**
     * 初始化后，开始加载sdk
     */
    public final void startLoadSdk(boolean isLowEnd) {
        logTimeCost("首页列表 startLoadSdk need check Low End Device = "+isLowEnd+" planType = "+LoadingCacheUtil.getPlanType());
        // The flag picks the device class: true loads only when the device is not poor, false only
        // when it is. For example a poor device gets nothing from the call in initListView and
        // loads when the plan-1 fallback or the no-data path calls with false. Plan 2 ignores the
        // device: false returns and true always loads.
        boolean needLoad = (isLowEnd && !SocialSdkLoadService.isPoorDevice())
                || (!isLowEnd && SocialSdkLoadService.isPoorDevice());
        if (LoadingCacheUtil.getPlanType() == 2) {
            if (!isLowEnd) {
                return;
            }
            needLoad = true;
        }
        if (needLoad) {
            // Marks that a load was started, whichever branch runs it.
            sdkLoadStarted = true;
            SocialLogger.info("hf_pl", "首页列表 start Load Sdk");
            // 这个耗时操作不能放到UI线程执行
            if (!isLowEnd) {
                // The false path can run before initListView has created the executor, so one is
                // acquired here on demand.
                if (null == executor) {
                    MicroApplicationContext microApplicationContext = AlipayApplication
                            .getInstance().getMicroApplicationContext();
                    TaskScheduleService scheduler = (TaskScheduleService) microApplicationContext
                            .findServiceByInterface(TaskScheduleService.class.getName());
                    executor = scheduler.acquireExecutor(TaskScheduleService.ScheduleType.URGENT_HOME_PAGE);
                }
                executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        getSdkLoadService().loadSdk(true, true, syncCallback, false);
                    }
                });
            } else {
                // The true path loads on the calling thread.
                getSdkLoadService().loadSdk(true, true, syncCallback, false); // sdk加载+数据同步
            }
        }
    }

    public final SocialSdkLoadService getSdkLoadService() {
        // Looked up on first use and cached; a failed lookup leaves it null and is retried on the
        // next call.
        if (sdkLoadService == null) {
            sdkLoadService = (SocialSdkLoadService) AlipayApplication.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(SocialSdkLoadService.class.getName());
        }
        return sdkLoadService;
    }

    /**
     * 发动操作，通过工作线程去加载数据
     * 
     * @param type
     */
    public final void postOperation(final int type) {
        // Runs load operation type on the worker thread: 0 is the initial load, 2 a pull refresh,
        // 3 a relocation refresh, 5 the next page and 17 the message view preload; any other type
        // does nothing. If the worker thread has no handler, one new thread is started; if that
        // fails too, an error is reported and the operation is dropped.
        SocialLogger.info("hf_pl", "首页 operationData " + type + " " + this);
        Handler handler = workerThread.getHandler();
        if (handler == null) {
            SocialLogger.info("hf_pl", "首页 operationData handler为null 尝试重新创建 ");
            initWorkerThread();
            handler = workerThread.getHandler();
            if (handler == null) {
                HomeFeedsExposureHelper.reportError100033();
                SocialLogger.info("hf_pl", "首页 operationData handler为null 尝试重新创建 失败");
                return;
            }
        }
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Errors that are not Exceptions escape the catch below and reach this
                    // handler, which only logs them.
                    Thread.currentThread().setUncaughtExceptionHandler(
                        new Thread.UncaughtExceptionHandler() {
                            @Override
                            public final void uncaughtException(Thread thread, Throwable ex) {
                                SocialLogger.error("hf_pl", " uncaughtException " + ex);
                            }
                        });
                    // 执行数据加载逻辑
                    switch (type) {
                        case 0:
                            loadInitData();
                            break;
                        case 2:
                            loadRefreshData(MODE_PULL);
                            break;
                        case 3:
                            loadRefreshData(MODE_RELOC);
                            break;
                        case 5:
                            loadMoreData();
                            break;
                        case 17:
                            // 预加载message view
                            listViewHelper.moreCardsView.preLoadMoreCards();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Exceptions from any load go to handleException, which rethrows server errors
                    // on a pool thread and logs the rest.
                    handleException(e);
                }
            }
        });
    }

    private void loadInitData() {
        // Two phases on the worker thread: the local database list is shown first, then the server
        // result replaces or refreshes it, each phase timed by its own link record.
        logTimeCost("首页列表 开始读取本地");
        MainLinkRecorder mainLinkRecorder = MainLinkRecorder.getInstance();
        mainLinkRecorder.initLinkRecord("LINK_SOCIALCARD_TIMELINE_LOCALDATA");
        mainLinkRecorder.startLinkRecordPhase("LINK_SOCIALCARD_TIMELINE_LOCALDATA",
                "PHASE_SOCIALCARD_TIMELINE_LOCALDATA");
        HomeCardData cardData = cardDbService.getHomeCardList();
        // hasMore is first taken from the local data and later overwritten by a successful server
        // result.
        hasMore = cardData.hasMore;
        // A message card alone also counts as local data, even when the card list is empty.
        boolean localDataExists = (cardData.baseCardList != null && !cardData
            .baseCardList.isEmpty()) || cardData.mMsgCard != null;
        logTimeCost("afterLoad local Data");
        if (localDataExists) {
            // Template ids are rewritten before any view is built, so the preloader and the view
            // cache use the new ids.
            upgradeTemplateIds(cardData);
            if (LoadingCacheUtil.getPlanType() == 1
                    && preLoadHelper != null) {
                preLoadHelper.preLoad(cardData);
                logTimeCost("首页列表 preLoad async view finish");
            }
            if (cardData.baseCardList != null) {
                // reset is true, so view caches from an earlier load are cleared before new views
                // are built.
                cacheCardViews(cardData, true);
            }
            // Placed at the front of the main queue so the local cards are drawn ahead of other
            // pending main-thread work.
            postRefreshListAtFront(cardData, 0);
            if (LoadingCacheUtil.getPlanType() != 2) {// 首帧刷完2秒后兜底加载sdk
                // Fallback SDK load 2000 ms after the first frame, unless cancelDelayedLoad
                // removes it first.
                mainHandler.postDelayed(delayLoadSdkTask, 2000L);
            }
        } else {
            // With no local data processLoadInitLocal never runs, so the local link record is
            // closed here instead.
            mainLinkRecorder.endLinkRecordPhase(
                    "LINK_SOCIALCARD_TIMELINE_LOCALDATA",
                    "PHASE_SOCIALCARD_TIMELINE_LOCALDATA");
            mainLinkRecorder.commitLinkRecord("LINK_SOCIALCARD_TIMELINE_LOCALDATA");
            mainHandler.postWhenReady(new NoLocalDataTask(this));
            // Plans 0 and 1 close the startup pipeline here since no first frame will do it; plan
            // 1 also starts the poor-device SDK load.
            switch (LoadingCacheUtil.getPlanType()) {
                case 0:
                    onSdkLoadFinished(); //默认方案，无数据也关闭pipeline
                    break;
                case 1:
                    onSdkLoadFinished(); //方案1关闭pipeline
                    logTimeCost("方案1延迟加载社交sdk，无数据时startLoadSdk");
                    startLoadSdk(false);
                    break;
                case 2:
                    // Under plan 2 a cached screenshot stored for this same user no longer matches
                    // the empty list, so an error is reported and operation 19 deletes the cached
                    // bitmap.
                    if (LoadingCacheUtil.getCacheInfo() != null
                        && TextUtils.equals(userId, LoadingCacheUtil.getCacheInfo().userId)) {
                        SocialLogUtil.reportBusinessError("100104", "", null);
                        handleManualOperation(19, null);
                    }
                    break;
                default:
                    break;
            }
        }
        SocialLogger.info("hf_pl",
                "首页列表 loadInitDataLocal = "
                        + (cardData.baseCardList == null ? "list null"
                                : cardData.baseCardList.size()));
        String mode = TextUtils.isEmpty(loadMode) ? MODE_INIT : loadMode;
        // true when the location differs from the one last recorded for this user, which makes the
        // ad banner update at once.
        boolean adImmediately = updateHomeLocation(mode);
        SocialLogger.error("hf_pl", "首页列表 loadInitDatatNet mode " + mode + " adimmediately " + adImmediately);
        updateSpaceCode(adImmediately);
        mainLinkRecorder = MainLinkRecorder.getInstance();
        mainLinkRecorder.initLinkRecord("LINK_SOCIALCARD_TIMELINE_SERVERDATA");
        mainLinkRecorder.startLinkRecordPhase(
                "LINK_SOCIALCARD_TIMELINE_SERVERDATA",
                "PHASE_SOCIALCARD_TIMELINE_SERVERDATA");
        // Fetches the first page from the server; the returned data carries either an exception in
        // e or a result code.
        cardData = cardDbService.saveAndGetHomeCardList(mode, null,
            activity, location);
        // A server exception closes the server link, clears the loading flag and posts the network
        // error task. If handleRpcError does not take the case, the list state becomes 7 with
        // local cards or 5 without, and the exception goes to handleException.
        if (cardData.e instanceof RpcException) {
            mainLinkRecorder.endLinkRecordPhase(
                    "LINK_SOCIALCARD_TIMELINE_SERVERDATA",
                    "PHASE_SOCIALCARD_TIMELINE_SERVERDATA_LOCAL");
            mainLinkRecorder.endLinkRecordPhase(
                    "LINK_SOCIALCARD_TIMELINE_SERVERDATA",
                    "PHASE_SOCIALCARD_TIMELINE_SERVERDATA");
            mainLinkRecorder
                    .commitLinkRecord("LINK_SOCIALCARD_TIMELINE_SERVERDATA");
            listViewHelper.loading = false;
            mainHandler.postWhenReady(new NetErrorTask(this));
            if (!handleRpcError(cardData, localDataExists)) {
                // 刷新头状态
                postListState(localDataExists ? 7 : 5);
                handleException(cardData.e);
            }
        } else {
            // Only a successful result updates hasMore and rebuilds the view cache; a failed
            // result is still posted so processLoadInitNet can show its memo and state.
            if (cardData.isRpcSucess()) {
                upgradeTemplateIds(cardData);
                hasMore = cardData.hasMore; // 服务端标识
                cacheCardViews(cardData, true);
            }
            // With local cards already drawn the server result goes to the back of the queue;
            // without them it goes to the front like a first frame.
            if (localDataExists) { // 本地有卡片 作为刷新头部
                refreshListInUiThread(cardData, 1);
            } else {
                postRefreshListAtFront(cardData, 1);
            }
            SocialLogger.info(
                "hf_pl",
                "首页列表 loadInitDatatNet = "
                        + (cardData.baseCardList == null ? "list null"
                                : cardData.baseCardList.size()));
        }
    }

    private void loadRefreshData(String refreshMode) {
        // A relocation refresh is dropped when the location is unchanged: MODE_RELOC with the same
        // location returns here, while MODE_PULL with the same location still requests with
        // isQuick false.
        boolean adImmediately = updateHomeLocation(refreshMode);
        if (TextUtils.equals(refreshMode, MODE_RELOC) && !adImmediately) {
            return;
        }
        updateSpaceCode(adImmediately);
        MainLinkRecorder refreshLinkRecorder = MainLinkRecorder.getInstance();
        refreshLinkRecorder.initLinkRecord("LINK_SOCIALCARD_TIMELINE_REFRESH");
        refreshLinkRecorder.startLinkRecordPhase(
                "LINK_SOCIALCARD_TIMELINE_REFRESH",
                "PHASE_SOCIALCARD_TIMELINE_REFRESH");
        HomeCardData cardData = cardDbService.saveAndGetHomeCardList(refreshMode, null,
            activity, location);
        // Same error handling as the initial load, except no network error task is posted and
        // "list exists" is taken from the current split data rather than local data.
        if (cardData.e instanceof RpcException) {
            refreshLinkRecorder.endLinkRecordPhase(
                    "LINK_SOCIALCARD_TIMELINE_REFRESH",
                    "PHASE_SOCIALCARD_TIMELINE_REFRESH");
            refreshLinkRecorder
                    .endLinkRecordPhase(
                            "LINK_SOCIALCARD_TIMELINE_REFRESH",
                            "PHASE_SOCIALCARD_TIMELINE_REFRESH_WITHOUTRPC");
            refreshLinkRecorder
                    .commitLinkRecord("LINK_SOCIALCARD_TIMELINE_REFRESH");
            listViewHelper.loading = false;
            if (!handleRpcError(cardData,
                !dataList.getSplitData().isEmpty())) {
                postListState(!dataList.getSplitData().isEmpty() ? 7 : 5);
                handleException(cardData.e);
            }
        } else {
            if (cardData.isRpcSucess()) {
                upgradeTemplateIds(cardData);
                hasMore = cardData.hasMore;
                cacheCardViews(cardData, true);
            }
            // Code 2 applies the result in processRefresh.
            refreshListInUiThread(cardData, 2);
            SocialLogger.info(
                "hf_pl",
                "首页列表 loadRefreshData end loadRefreshData ＝"
                        + (cardData.baseCardList == null ? "list null"
                                : cardData.baseCardList.size())
                        + " Morecard size "
                        + (cardData.mMsgCard != null
                                && cardData.mMsgCard.getSubCardList() != null ? cardData.mMsgCard
                            .getSubCardList().size() + ""
                                : "0"));
        }
    }

    private void loadMoreData() {
        // Requests the page after lastFeedId; a failure clears both loading flags here because no
        // RefreshRunnable will run, and then shows state 10 with cards or 9 without unless
        // handleRpcError takes it.
        MainLinkRecorder loadMoreLinkRecorder = MainLinkRecorder.getInstance();
        loadMoreLinkRecorder
                .initLinkRecord("LINK_SOCIALCARD_TIMELINE_LOADMORE");
        loadMoreLinkRecorder.startLinkRecordPhase(
                "LINK_SOCIALCARD_TIMELINE_LOADMORE",
                "PHASE_SOCIALCARD_TIMELINE_LOADMORE");
        SocialLogger.info("hf_pl", "首页列表 loadMoreData lastfeedId＝ "
                + lastFeedId);
        HomeCardData cardData = cardDbService.getHomeCardNextPage(lastFeedId, null, activity);
        if (cardData.e instanceof RpcException) {
            loadingMore = false;
            listViewHelper.loading = false;
            if (!handleRpcError(cardData,
                !dataList.getSplitData().isEmpty())) {
                postListState(!dataList.getSplitData().isEmpty() ? 10 : 9);
                handleException(cardData.e);
            }
        } else {
            if (cardData.isRpcSucess()) {
                hasMore = cardData.hasMore;
                upgradeTemplateIds(cardData);
                // reset is false, so views cached for the cards already shown are kept and only
                // the new page is added.
                cacheCardViews(cardData, false);
            }
            refreshListInUiThread(cardData, 5);
            SocialLogger.info(
                "hf_pl",
                "首页列表 loadMoreData ＝ "
                        + (cardData.baseCardList == null ? "list null"
                                : cardData.baseCardList.size()));
        }
    }

    private static void upgradeTemplateIds(HomeCardData cardData) {
        // Rewrites six preset template ids to their replacements in place, for example presetA5
        // becomes preset2A5; any other id, including null, is written back unchanged.
        if (cardData == null || cardData.baseCardList == null || cardData.baseCardList.isEmpty()) {
            return;
        }
        for (BaseCard baseCard : cardData.baseCardList) {
            String tid = baseCard.templateId;
            if (TextUtils.equals(tid, "presetT1")) {
                tid = "preset2T1";
            } else  if(TextUtils.equals(tid, "presetNo6")){
                tid = "preset2No6";
            } else  if(TextUtils.equals(tid, "dynamicPresetA6")){
                tid = "preset2A6";
            } else if(TextUtils.equals(tid, "presetNo3")){
                tid = "preset2No3";
            } else if(TextUtils.equals(tid, "presetA5")){
                tid = "preset2A5";
            } else if(TextUtils.equals(tid, "presetA8")){
                tid = "preset2A8";
            }
            baseCard.templateId = tid;
        }
    }

    /**
     * 在ui线程刷新列表
     * 
     * @param cardData
     */
    private void refreshListInUiThread(HomeCardData cardData, int code) {
        // Queued at the back of the main queue through postWhenReady, so the worker thread may
        // wait here while a listed app starts.
        SocialLogger.info("hf_pl", "首页列表 refreshListInUiThread");
        mainHandler.postWhenReady(new RefreshRunnable(cardData, code));
    }

    /**
     * 提供给viewcache调用
     *
     * @param cardData
     * @param reset 是否重置viewcache
     */
    private void cacheCardViews(final HomeCardData cardData, boolean reset) {
        // Asks the widget service which cards can have views built ahead of time and builds them
        // in one batch; nothing is built when no card qualifies. Each call reads
        // cardData.baseCardList, so callers pass data with a list.
        if (reset) {
            cardWidgetService.clearCacheCardView(activity, null);
        }
        List<BaseCardModelWrapper<BaseCard>> viewCreateCards = new ArrayList<BaseCardModelWrapper<BaseCard>>();
        for (BaseCard card : cardData.baseCardList) {
            BaseCardModelWrapper<BaseCard> wrapper = cardWidgetService
                    .canCardBeCached("home", card);
            if (wrapper != null) {
                viewCreateCards.add(wrapper);
            }
        }
        if (!viewCreateCards.isEmpty()) {
            Bundle options = new Bundle();
            options.putString("from", "home");
            cardWidgetService.createCacheCardView(activity, viewCreateCards, menuRouter,
                    relationProcessor, options);
        }
    }

    /**
     * 刷新地址信息，返回广告是否需要立即更新
     * 
     * @return
     */
    private boolean updateHomeLocation(final String loadMode) {
        // Reads the home location through the card database service, using the configured
        // relocation time and cache-only flag; MODE_INIT and MODE_PULL also pass the cached
        // location time. Any failure is logged and reported as false, so the ad update is not
        // forced.
        boolean adImmediately = false;
        try {
            HomeCardDBService cardDBService = cardDbService;
            Bundle params = new Bundle();
            params.putLong("lbs_reloc_time", refreshConfig.getRelocTime());
            if (TextUtils.equals(MODE_INIT, loadMode) || TextUtils.equals(MODE_PULL, loadMode)) {
                params.putLong("lbs_time",
                    LBSLocationManagerService.LAST_LOCATION_CACHETIME);
            }

            params.putBoolean("lbs_cache_only", refreshConfig.isLbsCacheOnly());
            location = cardDBService.getHomeLbsLocation(params);

            LocationChecker checker = LocationChecker.getInstance();
            // LocationChecker compares against the last location stored for this user id.
            adImmediately = !checker.isSameLocation(userId, location);
        } catch (Throwable e) {
            SocialLogger.error("hf_pl", e);
        }
        return adImmediately;
    }

    /**
     * 发动刷新状态的消息
     * 
     * @param state
     */
    private void postListState(final int state) {
        // Lets the worker thread change the list state, which is only updated on the main thread.
        mainHandler.postWhenReady(new Runnable() {
            @Override
            public final void run() {
                updateListState(state);
            }
        });
    }

    /**
     * SDK加载完成后的初始化
     */
    protected final void onSdkLoaded() {
        // Registers the card, account and praise observers and the background-delay receiver,
        // loads the config, binds the user id, applies the list style, starts the ad and posts
        // operation 0 for the first load. executor and eventHelper must exist, so initListView has
        // to have run first.
        logTimeCost("首页列表 启动 sdkLoaded " + this);
        dataSetNotificationService = (DataSetNotificationService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(DataSetNotificationService.class.getName());
        dataSetNotificationService.registerContentObserver(Uri.parse("content://homecarddb/home_card"), true,
            cardObserver);
        // Only accountObserver is removed before registering; cardObserver and praiseObserver are
        // registered without that step.
        dataSetNotificationService.unregisterContentObserver(accountObserver);
        dataSetNotificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account_135"), true,
                accountObserver);
        dataSetNotificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account_sync_praise"), true,
            praiseObserver);
        eventHelper.startMonitor();
        // A new receiver is built on each call; releaseListView unregisters whichever one was
        // stored last.
        backgroundDelayReceiver = new BackgroundDelayReceiver(this);
        if (activity != null) {
            String packageName = AlipayApplication.getInstance().getApplicationContext()
                    .getPackageName();
            activity.registerReceiver(backgroundDelayReceiver, new IntentFilter(packageName
                    + ".monitor.action.BACKGROUND_DELAY_EVENT"));
        }
        // loadConfig runs first because it sets userId, used by bindUserId, and miniStyle, used by
        // refreshListStyle.
        loadConfig();
        // 刷新用户id
        bindUserId();
        refreshListStyle();

        // On the main thread the ad is loaded on the pool; from any other thread it loads on that
        // thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    listViewHelper.adbannerView.showAd();
                }
            });
        } else {
            listViewHelper.adbannerView.showAd();
        }
        postOperation(0);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eg.android.alipay.mobile.common.lbs.countrychanged");
        // Registered on the application context rather than the activity; any failure is only
        // logged.
        try {
            if (countryChangedReceiver == null) {
                countryChangedReceiver = new CountryChangedReceiver(this);
            }
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext()
                    .registerReceiver(countryChangedReceiver, filter);
        } catch (Throwable e) {
            SocialLogger.error("hf_pl", e);
        }
    }

    /**
     * Records the first time home is left; later calls keep the earlier time until something
     * clears hasLeftHome.
     */
    public final synchronized void markLeaveHome() {
        if (!hasLeftHome) {
            SocialLogger.info("hf_pl", "重置离开首页的时间和状态");
            hasLeftHome = true;
            leaveHomeTime = System.currentTimeMillis();
        }
    }

    public final void onHomePause() {
        // Does nothing until the SDK callback reports loaded and the list helper exists, so a
        // pause during startup changes no state.
        if (syncCallback == null || !syncCallback.loaded) {
            SocialLogger.error("hf_pl", "首页列表 sdk未加载完成 onHomePause 不执行");
            return;
        }
        if (listViewHelper == null) {
            SocialLogger.error("hf_pl", "onHomePause ListViewHelper还未生成就被调用");
            return;
        }
        homePaused = true;
        listViewHelper.setHomeVisible(false);
        eventHelper.flushPendingExposures();
        if (listViewHelper.moreCardsView != null) {
            listViewHelper.moreCardsView.onMessageViewHide();
        }
        // closeStay(false) runs 500 ms later, after the other pause steps.
        mainHandler.postDelayedWhenReady(new Runnable() {
            @Override
            public final void run() {
                listView.closeStay(false);
            }
        }, 500L);

    }

    public final void updateListState(final int state) {
        // Must run on the main thread; worker-thread code uses postListState instead.
        listViewHelper.setListState(state, hasMore);
    }

    final void refreshAccountViews() {
        // The header and adapter are refreshed on the main thread after the account merge posted
        // earlier by the caller.
        mainHandler.postWhenReady(new Runnable() {
            @Override
            public final void run() {
                listViewHelper.refreshHeader();
                adapter.notifyAccountChanged();
            }
        });
    }

    /**
     * Sends the current location to the ad banner; called on the worker thread before each request
     * and skipped with an error log while the helper or banner is missing.
     */
    public final void updateSpaceCode(final boolean isQuick) {
        // 更新 位置信息
        if (listViewHelper == null) {
            SocialLogger.error("hf_pl", "updateSpaceCode ListViewHelper还未生成就被调用");
            return;
        }
        SocialLogger.info("hf_pl", "updateSpaceCode immediately " + isQuick);
        if (listViewHelper.adbannerView == null) {
            SocialLogger.error("hf_pl", "广告栏目还未创建就被调用");
        } else {
            listViewHelper.adbannerView.updateSpaceCode(location, isQuick);
        }
    }

    public final void cleanSocialHomePush() {
        // Asks, by local broadcast, for every pushed message with bizId dynamicInfo to be removed;
        // failures are only logged.
        try {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                    .getInstance(activity);
            Intent intentSend = new Intent("com.eg.android.AlipayGphone.push.action.SYNC_PUSH_MESSAGE");
            intentSend.putExtra("op_type", "removeBizMsg");
            intentSend.putExtra("bizId", "dynamicInfo");
            intentSend.putExtra("isRemoveAll", true);
            localBroadcastManager.sendBroadcast(intentSend);
            SocialLogger.info("hf_pl", "finish cleanSocialHomePush");
        } catch (Throwable e) {
            SocialLogger.error("hf_pl", e);
        }
    }

    public static void startSourceApp() {
        // Starts the app with that id, passing source "home".
        MicroApplicationContext micro = AlipayApplication.getInstance()
                .getMicroApplicationContext();
        Bundle bundle = new Bundle();
        bundle.putString("source", "home");
        micro.startApp(null, "20000235", bundle);
    }

    public final void releaseListView() {
        // Set first so a later initListView returns at once.
        listViewReleased = true;
        SocialLogger.info("hf_pl", "首页列表 releaseListView " + this);
        // The callback is deactivated and detached so an SDK load finishing after release does not
        // act on this controller.
        if (syncCallback != null) {
            syncCallback.active = false;
            getSdkLoadService().removeCallback(syncCallback);
        }
        SocialLogger.info("hf_pl", "首页 unRegisterInMessageCenter " + this);
        if (dataSetNotificationService != null) {
            dataSetNotificationService.unregisterContentObserver(cardObserver);
            dataSetNotificationService.unregisterContentObserver(accountObserver);
            dataSetNotificationService.unregisterContentObserver(praiseObserver);
        }
        if (taskDispatchService != null) {
            taskDispatchService
                    .unregisterStartAppCallback(startAppCallback);
        }

        try {
            if (countryChangedReceiver != null) {
                LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .getApplicationContext().unregisterReceiver(countryChangedReceiver);
            }
        } catch (Throwable th) {
            SocialLogger.error("hf_pl", th);
        }

        try {
            if (eventHelper != null) {
                eventHelper.releaseMonitor();
            }
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, which happens when onSdkLoaded did not run.
            if (activity != null && backgroundDelayReceiver != null) {
                activity.unregisterReceiver(backgroundDelayReceiver);
            }
        } catch (IllegalArgumentException e) {
            SocialLogger.error("hf_pl", e);
        }
        if (preLoadHelper != null) {
            preLoadHelper.release();
        }
        listView.onListViewDestroy();
        // Drops the plan-2 loader and shows the list before the worker thread is quit.
        releaseSimpleView();
        // 关闭工作线程
        if (workerThread != null) {
            workerThread.quit();
        }
    }

    public final void releaseSimpleView() {
        // Removes the cached loading view from its parent and hides it; the cached bitmap is
        // cleared when there is no loading view or it has finished loading. The loader is then
        // dropped and the list shown, so repeat calls, such as the one after every refresh, do
        // nothing.
        if (simpleCardLoader != null) {
            SocialLogger.info("hf_pl", "releaseSimpleView");
            SimpleCardLoader loader = simpleCardLoader;
            if (loader.loadingView != null) {
                if (loader.parentView != null) {
                    loader.parentView.removeView(loader.loadingView);
                    // Only logs when the parent is taller than the cache loading limit; the view
                    // is removed either way.
                    if (HomeCacheLoadingView.isOverCacheLoading(loader.parentView.getHeight())) {
                        HomeFeedsExposureHelper.logCachePlan("goneCacheLoadingView", " v = " + loader.parentView, "");
                        SocialLogger.error("_hf_pl_lcu", " goneCacheLoadingView v = " + loader.parentView);
                    }
                    loader.parentView = null;
                }
                loader.loadingView.removeCacheImageOnGlobalLayout();
                loader.loadingView.setVisibility(View.GONE);
            }
            if (loader.loadingView == null || loader.loadingView.getLoadFinished()) {
                LoadingCacheUtil.clearHomeCacheBitmap();
            }
            simpleCardLoader = null;
            if (listViewHelper != null) {
                listViewHelper.setListVisible(true);
            }
        }
    }

    public final void reportLoadOnce() {
        // Reports only after the list has been released and at most once per process.
        if (listViewReleased && !loadReported) {
            loadReported = true;
            HomeFeedsExposureHelper.reportError100057();
        }
    }

    /**
     * 主线程 Handler，投递前等待门户应用启动完成
     */
    public final class DispatchHandler extends Handler {
        /**
         * Main-thread handler whose WhenReady posts first wait for a whitelisted app start to
         * finish.
         */
        public DispatchHandler(Looper looper) {
            super(looper);
        }

        public final void postWhenReady(Runnable r) {
            // The wait happens on the calling thread, before the message is queued.
            waitForAppDispatching();
            post(r);
        }

        final void waitForAppDispatching() {
            // Nothing waits unless a whitelisted app is starting, and the main thread never waits.
            // Other threads take the handler's lock, so concurrent callers wait one after another,
            // then poll once per second for up to 5 seconds, or the configured number of seconds
            // for app 10000007.
            if (appDispatching.get()) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // NEVER WAIT FOR UI THREAD
                    SocialLogger.info("hf_pl", "waitForAppDispatching: UI线程中调用无效");
                } else {
                    synchronized (this) {
                        SocialLogger.info("hf_pl", "waitForAppDispatching:start");
                        int ret = 5;
                        if (TextUtils.equals("10000007", currentStartingApp)) {
                            ret = refreshConfig.getWaitAppSeconds();
                        }
                        // For example with ret 5 and the app finishing after two sleeps, ret ends
                        // at 3; if it never finishes, five sleeps bring ret to 0.
                        while (appDispatching.get() && ret > 0) {
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException e) {
                                SocialLogger.warn("hf_pl", e);
                            }
                            ret -= 1;
                        }
                        // Logged only when the wait ended before running out.
                        if (ret > 0) {
                            HomeFeedsExposureHelper.logWaitForApp(currentStartingApp,
                                    refreshConfig.getWaitAppSeconds(), ret);
                        }
                        SocialLogger.info("hf_pl", "waitForAppDispatching:end t=" + ret + "  app="
                                + appDispatching.get());
                        // The starting state is cleared even on timeout, so the next post does not
                        // wait again.
                        currentStartingApp = "";
                        appDispatching.set(false);
                    }
                }
            }
        }

        public final void postDelayedWhenReady(Runnable r, long delay) {
            // Waits on the calling thread and then schedules r after delay milliseconds.
            waitForAppDispatching();
            postDelayed(r, delay);
        }
    }

    /**
     * Applies one load result on the main thread; code 0 is the local initial load, 1 the server
     * initial load, 2 a refresh and 5 the next page. Any other code only notifies the adapter.
     */
    private final class RefreshRunnable implements Runnable {
        private HomeCardData cardData;
        private int          code;

        public RefreshRunnable(HomeCardData data, int loadType) {
            cardData = data;
            code = loadType;
        }

        @Override
        public final void run() {
            // 有账户数据变化时只刷新账户，否则整体刷新
            boolean needNotifyChange;
            // Under mini style the stage guide check follows both initial loads.
            if (code == 0) {
                needNotifyChange = processLoadInitLocal(cardData);
                if (refreshConfig.miniStyle) {
                    // 检查升阶阶段
                    runStageGuide();
                }
            } else if (code == 1) {
                needNotifyChange = processLoadInitNet(cardData);
                listViewHelper.loading = false;
                if (refreshConfig.miniStyle) {
                    // 检查升阶阶段
                    runStageGuide();
                }
            } else if (code == 2) {
                needNotifyChange = processRefresh(cardData);
                listViewHelper.loading = false;
            } else if (code == 5) {
                // Load-more clears both loading flags and closes its link record here, after the
                // page is applied.
                needNotifyChange = processLoadMore(cardData);
                listViewHelper.loading = false;
                loadingMore = false;

                MainLinkRecorder mainLinkRecorder = MainLinkRecorder.getInstance();
                mainLinkRecorder.endLinkRecordPhase("LINK_SOCIALCARD_TIMELINE_LOADMORE",
                        "PHASE_SOCIALCARD_TIMELINE_LOADMORE");
                mainLinkRecorder.endLinkRecordPhase("LINK_SOCIALCARD_TIMELINE_LOADMORE",
                        "PHASE_SOCIALCARD_TIMELINE_LOADMORE_WITHOUTRPC");
                mainLinkRecorder.commitLinkRecord("LINK_SOCIALCARD_TIMELINE_LOADMORE");
            } else {
                needNotifyChange = false;
            }
            // When accounts merged, only the account views are refreshed; otherwise the whole list
            // is redrawn.
            if (needNotifyChange) {
                adapter.notifyAccountChanged();
            } else {
                logTimeCost(" notifyDataSetChanged");
                adapter.notifyDataSetChanged();
            }
            // Drops the plan-2 loader after every applied result, so the first one shows the real
            // list.
            releaseSimpleView();
        }
    }

    private boolean processLoadInitLocal(HomeCardData cardData) {
        boolean needNotifyChange;
        // Accounts count as changed when either map has entries; only accountMap is merged into
        // the shared map.
        if (cardData.accountMap != null && !cardData.accountMap.isEmpty()
            || !cardData.mobileAccountMap.isEmpty()) {
            ContactCardHelper.mergeAccountMap(accountMap, cardData.accountMap);
            needNotifyChange = true;
        } else {
            needNotifyChange = false;
        }
        SocialLogger.error("hf_pl", "processorLoadInitLocal allAccountSet Count "
                 + (cardData == null ? "0" : cardData.allAccountSet.size()));
        ContactCardHelper.addAllUids(allUserIds, cardData.allAccountSet, false);
        updateLastCardId(cardData.baseCardList);
        // Indexes start at 0 because this list replaces the whole source.
        CardIndexHelper.setCardIndexes(cardData.baseCardList, 0);
        dataList.splitDataSource(cardData.baseCardList);
        // State 8 is set only when the split data has items.
        if (!dataList.getSplitData().isEmpty()) {
            updateListState(8);
        }
        MainLinkRecorder mainLinkRecorder = MainLinkRecorder.getInstance();
        mainLinkRecorder.endLinkRecordPhase("LINK_SOCIALCARD_TIMELINE_LOCALDATA",
                "PHASE_SOCIALCARD_TIMELINE_LOCALDATA");
        mainLinkRecorder.commitLinkRecord("LINK_SOCIALCARD_TIMELINE_LOCALDATA");
        listViewHelper.bindLocalData(cardData, true);
        return needNotifyChange;
    }

    /**
     * On success the server cards replace the list, keyword recommendations and operation info are
     * shown, and the state becomes 3 with items or 4 without. On failure a memo is shown unless
     * the code is 205, handleRpcError may take the case and return early, 205/206 truncation is
     * applied and the state is picked the same way.
     */
    private boolean processLoadInitNet(HomeCardData cardData) {
        boolean needNotifyChange = false;
        int state;
        if (cardData.isRpcSucess()) {
            SocialLogger.info("hf_pl", "首页列表 InitNet rpc accountMap "
                    + (cardData.accountMap == null ? "-1" : cardData.accountMap.size()));
            if (cardData.accountMap != null && !cardData.accountMap.isEmpty()
                || !cardData.mobileAccountMap.isEmpty()) {
                ContactCardHelper.mergeAccountMap(accountMap, cardData.accountMap);
                needNotifyChange = true;
            } else {
                needNotifyChange = false;
            }
            ContactCardHelper.addAllUids(allUserIds, cardData.allAccountSet, false);
            updateLastCardId(cardData.baseCardList);
            CardIndexHelper.setCardIndexes(cardData.baseCardList, 0);
            dataList.splitDataSource(cardData.baseCardList);
            if (!dataList.getSplitData().isEmpty()) {
                listViewHelper.updateKeywordRecs(cardData.keywordRecs, hasMore);
                listViewHelper.showOperationInfo(mainHandler, imageService, rootGroup,
                        cardData.operationInfo);
                state = 3;
            } else {
                state = 4;
            }
        } else {
            SocialLogger.info("hf_pl", "首页列表 InitNet rpc fail resultCode " + cardData.resultCode);
            if (cardData.resultCode != 205L && !TextUtils.isEmpty(cardData.memo)) {
                listViewHelper.showToast(cardData.memo);
            }
            if (handleRpcError(cardData, !dataList.getSplitData().isEmpty())) {
                // Returning here skips the link record and onInitNetFinished; handleRpcError has
                // already posted state 4.
                return needNotifyChange;
            }
            handleCardLimitResult(cardData);
            if (!dataList.getSplitData().isEmpty()) {
                state = 3;
                needNotifyChange = false;
            } else {
                state = 4;
            }
        }
        updateListState(state);
        MainLinkRecorder mainLinkRecorder = MainLinkRecorder.getInstance();
        mainLinkRecorder.endLinkRecordPhase("LINK_SOCIALCARD_TIMELINE_SERVERDATA",
                "PHASE_SOCIALCARD_TIMELINE_SERVERDATA_LOCAL");
        mainLinkRecorder.endLinkRecordPhase("LINK_SOCIALCARD_TIMELINE_SERVERDATA",
                "PHASE_SOCIALCARD_TIMELINE_SERVERDATA");
        mainLinkRecorder.commitLinkRecord("LINK_SOCIALCARD_TIMELINE_SERVERDATA");
        listViewHelper.onInitNetFinished();
        return needNotifyChange;
    }

    /**
     * Same shape as processLoadInitNet, but exposures are flushed before the list is replaced,
     * user ids are recorded with true, and the header is refreshed at the end.
     */
    private boolean processRefresh(HomeCardData cardData) {
        boolean needNotifyChange = false;
        if (cardData.isRpcSucess()) {
            eventHelper.flushPendingExposures();
            SocialLogger.info("hf_pl", "首页列表 refresh rpc hasNew " + cardData.hasNew + " new size = "
                    + (cardData.baseCardList != null ? cardData.baseCardList.size() : 0)
                    + " mapSize = "
                    + ((cardData.accountMap == null) ? "-1" : cardData.accountMap.size()));
            if (cardData.accountMap != null && !cardData.accountMap.isEmpty()
                || !cardData.mobileAccountMap.isEmpty()) {
                ContactCardHelper.mergeAccountMap(accountMap, cardData.accountMap);
                needNotifyChange = true;
            } else {
                needNotifyChange = false;
            }
            ContactCardHelper.addAllUids(allUserIds, cardData.allAccountSet, true);
            updateLastCardId(cardData.baseCardList);
            CardIndexHelper.setCardIndexes(cardData.baseCardList, 0);
            dataList.splitDataSource(cardData.baseCardList);
            if (!dataList.getSplitData().isEmpty()) {
                listViewHelper.updateKeywordRecs(cardData.keywordRecs, hasMore);
                listViewHelper.showOperationInfo(mainHandler, imageService, rootGroup,
                        cardData.operationInfo);
                updateListState(3);
            } else {
                updateListState(4);
            }
        } else {
            SocialLogger.info("hf_pl", "首页列表 refresh rpc fail resultCode " + cardData.resultCode);
            if (cardData.resultCode != 205L && !TextUtils.isEmpty(cardData.memo)) {
                listViewHelper.showToast(cardData.memo);
            }
            if (handleRpcError(cardData, !dataList.getSplitData().isEmpty())) {
                return needNotifyChange;
            }
            handleCardLimitResult(cardData);
            if (!dataList.getSplitData().isEmpty()) {
                updateListState(3);
                needNotifyChange = false;
            } else {
                updateListState(4);
                needNotifyChange = false;
            }
        }
        MainLinkRecorder mainLinkRecorder = MainLinkRecorder.getInstance();
        mainLinkRecorder.endLinkRecordPhase("LINK_SOCIALCARD_TIMELINE_REFRESH",
                "PHASE_SOCIALCARD_TIMELINE_REFRESH");
        mainLinkRecorder.endLinkRecordPhase("LINK_SOCIALCARD_TIMELINE_REFRESH",
            "PHASE_SOCIALCARD_TIMELINE_REFRESH_WITHOUTRPC");
        mainLinkRecorder.commitLinkRecord("LINK_SOCIALCARD_TIMELINE_REFRESH");

        listViewHelper.refreshHeader();
        return needNotifyChange;
    }

    /**
     * Appends the next page after removing cards already in the source; for example with 10 shown
     * and 12 returned of which 2 are duplicates, the 10 new cards are indexed from 10 and
     * appended, and the state becomes 2. A page of only duplicates ends with state 10, or 11 if
     * the list is empty. On failure any memo is shown, including for code 205.
     */
    private boolean processLoadMore(HomeCardData cardData) {
        boolean accountChanged = true;
        boolean needNotifyChange = false;
        if (cardData.isRpcSucess()) {
            if (cardData.baseCardList != null && !cardData.baseCardList.isEmpty()) {
                long time = System.currentTimeMillis();
                // Duplicates are found through BaseCard equality against the source list.
                cardData.baseCardList.removeAll(dataList.getSourceData());
                SocialLogger.info("hf_pl", "首页列表 processorLoadMore 去重后 " + cardData.baseCardList.size()
                        + " time " + (System.currentTimeMillis() - time));
                if (!cardData.baseCardList.isEmpty()) {
                    if (cardData.accountMap != null && !cardData.accountMap.isEmpty()
                        || !cardData.mobileAccountMap.isEmpty()) {
                        ContactCardHelper.mergeAccountMap(accountMap, cardData.accountMap);
                    } else {
                        accountChanged = false;
                    }
                    ContactCardHelper.addAllUids(allUserIds, cardData.allAccountSet, false);
                    // 计算这些卡片的deleteInfo
                    CardIndexHelper.setCardIndexes(cardData.baseCardList,
                        dataList.getSourceData().size());
                    updateLastCardId(cardData.baseCardList);
                    dataList.addListTail(cardData.baseCardList);
                    if (!dataList.getSplitData().isEmpty()) {
                        listViewHelper.updateKeywordRecs(cardData.keywordRecs, hasMore);
                        updateListState(2);
                        // Returns whether accounts merged, so the adapter refreshes accounts
                        // rather than redrawing the whole list.
                        return accountChanged;
                    }
                    needNotifyChange = accountChanged;
                }
            }
            if (dataList.getSplitData().isEmpty()) {
                updateListState(11);
            } else {
                listViewHelper.updateKeywordRecs(cardData.keywordRecs, hasMore);
                updateListState(10);
            }
        } else {
            SocialLogger.info("hf_pl", "首页列表 loadMore rpc fail resultCode " + cardData.resultCode);
            if (!TextUtils.isEmpty(cardData.memo)) {
                listViewHelper.showToast(cardData.memo);
            }
            if (!handleRpcError(cardData, !dataList.getSplitData().isEmpty())) {
                if (!dataList.getSplitData().isEmpty()) {
                    updateListState(10);
                } else {
                    updateListState(9);
                }
            }
        }
        return needNotifyChange;
    }

    final void bindUserId() {
        // An empty user id is not passed to the list view.
        if (!TextUtils.isEmpty(userId)) {
            listView.setUserId(userId);
        }
    }

    final void refreshListStyle() {
        // Style changes touch the view, so calls from other threads re-post themselves to the main
        // thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.postWhenReady(new Runnable() {
                @Override
                public final void run() {
                    refreshListStyle();
                }
            });
            return;
        }
        // Mini style maps to 1, everything else to 0; the loading view is rebound on the pool only
        // when setListViewStyle reports a change.
        int style = refreshConfig.miniStyle ? 1 : 0;
        if (listView.setListViewStyle(style)) {
            // style changed
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    listView.bindAndRefreshLoadingView(userId);
                }
            });
        }

    }

    final void loadCacheInfo(boolean useCache) {
        // Reads a screenshot time only when the system plan is 2 and the current plan is not 0;
        // useCache picks the in-memory cache info, otherwise getCacheFromSp for the current user.
        lastScreenshotTime = -1;
        if (LoadingCacheUtil.getSysPlanType() == 2
                && LoadingCacheUtil.getPlanType() != 0) {
            LoadingViewCacheInfo cacheInfo = null;
            if (useCache) {
                cacheInfo = LoadingCacheUtil.getCacheInfo();
            } else {
                cacheInfo = LoadingCacheUtil.getCacheFromSp(userId);
            }
            if (cacheInfo != null) {
                lastScreenshotTime = cacheInfo.createTime;
            }
        }
        SocialLogger.info("_hf_pl_lcu", "初始化获取到上次截图时间 " + lastScreenshotTime);
    }

    private void handleException(final Exception e) {
        // Server exceptions are rethrown from a pool thread so they surface there; all other
        // exceptions are only logged.
        if (e instanceof RpcException) {
            // rethrown on a pool thread
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    throw (RpcException) e;
                }
            });
        } else {
            SocialLogger.error("hf_pl", e);
        }
    }

    private boolean handleRpcError(final HomeCardData cardData, boolean existsList) {
        // Only takes the case when no list is shown: an RpcException with code 1002 or a result
        // code 204 posts state 4 and returns true. With cards already shown it always returns
        // false and the caller picks the state.
        if (!existsList) {
            if (cardData.e instanceof RpcException
                && ((RpcException) cardData.e).getCode() == 1002) {
                postListState(4);
                return true;
            } else if (cardData.resultCode == 204) {
                postListState(4);
                return true;
            }
        }
        return false;
    }

    void runStageGuide() {
        // Preference access runs off the main thread; a call on the main thread re-runs itself on
        // the pool.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    runStageGuide();
                }
            });
        } else {
            String key = "WIDGET_STAGE_GUIDE_" + userId;
            // The per-user flag defaults to true, so the guide is posted once, 1000 ms later, and
            // the flag is then stored as false.
            if (SocialPreferenceManager.getBoolean(6, key, true)) {
                SocialPreferenceManager.putBoolean(6, key, false);
                mainHandler.postDelayedWhenReady(new StageGuideTask(this), 1000L);
            }
        }
    }

    public final void onSdkLoadFinished() {
        // Ends the SDK service pipeline when the service is found, then the home page load
        // pipeline.
        SocialSdkLoadService sdkService = getSdkLoadService();
        if (sdkService != null) {
            sdkService.pipelineEnd();
        }
        ActivityHelper.startHomePageLoadFinishPipeLine();
    }

    /**
     * 处理205/206卡片截断结果
     * 
     * @param cardData
     */
    private void handleCardLimitResult(HomeCardData cardData) {
        // 205 and 206 results truncate the list: every card after lastValidClientId is removed
        // from the source and lastFeedId is recomputed from what remains. An id not found in the
        // list is only logged, and an empty id changes nothing but hasMore.
        if (cardData.resultCode == 205L
                || cardData.resultCode == 206L)
        {
            hasMore = cardData.hasMore;
            SocialLogger.info("hf_pl", " 205 206 hasMore " + cardData.hasMore);
            final String clientCardId = cardData.lastValidClientId;
            if (!TextUtils.isEmpty(clientCardId)) {
                BaseCard baseCard = dataList.getItemByKey(clientCardId);
                if (baseCard != null) {
                    dataList.removeAfterFromSource(baseCard);
                } else {
                    SocialLogger.error(
                        "hf_pl",
                        cardData.resultCode + " 未在Card列表中查找数据 id ＝ "
                                + cardData.lastValidClientId);
                }
                updateLastCardId(dataList.getSourceData());
            }

        }
    }

    private void postRefreshListAtFront(HomeCardData cardData, int code) {
        // Waits for a whitelisted app start on the calling thread and then queues ahead of every
        // pending main-thread message.
        logTimeCost("首页列表 refreshListInUiThreadAtFrontOfQueue");
        RefreshRunnable task = new RefreshRunnable(cardData, code);
        mainHandler.waitForAppDispatching();
        mainHandler.postAtFrontOfQueue(task);
    }

    private void initWorkerThread() {
        // Each call starts a new thread; its name comes from the activity hash, so activity must
        // already be set. Priority is 5 + 3 = 8.
        workerThread = new CardWorkerThread("homecardlist_" + activity.hashCode());
        workerThread.setPriority(Thread.NORM_PRIORITY + 3);
        workerThread.start();
    }

    private synchronized void updateLastCardId(List<BaseCard> baseCardList) {
        // Scans from the end for the last card with state 0 that is not a top card; for example [A
        // top, B state 0, C state 1] gives B's getLastCardId. A null or empty list, or no such
        // card, gives "".
        if (baseCardList != null && !baseCardList.isEmpty()) {
            for (int i = baseCardList.size() - 1; i >= 0; i--) {
                if (baseCardList.get(i).state == 0
                    && !baseCardList.get(i).isTopCard()) {
                    lastFeedId = baseCardList.get(i).getLastCardId();
                    return;
                }
            }
        }
        lastFeedId = "";
    }

    final void onLastCardDeleted() {
        // The local list shadows the field; a size of 1 means the card being deleted is the last
        // one, which shows state 14.
        List<BaseCard> dataList = this.dataList.getSourceData();
        if (dataList.size() == 1) {
            listViewHelper.setListState(14, hasMore);
        }
    }

    /**
     * A Map is merged into accountMap on the main thread and its ids recorded. A NotifyContainer's
     * user ids are kept only where they match known user ids or the current user; for example
     * notified {u1, u9} with known {u1, u2} queries only u1, and no match ends the call. Found
     * accounts are merged, the views refreshed and userId read again.
     */
    @SuppressWarnings("unchecked")
    private synchronized void refreshUserAccount(Object object) {
        SocialLogger.info("hf_pl", "refreshUserAccount mAccountMap size " + accountMap.size());
        try {
            if (object instanceof Map) {
                Map<String, ContactAccount> map = (Map<String, ContactAccount>) object;
                mergeAccountsOnUi(map);
                ContactCardHelper.addAllUids(allUserIds, map);
            } else if (object instanceof NotifyContainer) {
                SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication
                        .getInstance().getMicroApplicationContext()
                        .findServiceByInterface(SocialSdkContactService.class.getName());
                if (contactService != null) {
                    HashSet<String> ids = null;
                    if (allUserIds.isEmpty()) {
                        ids = new HashSet<String>();
                    } else {
                        ids = new HashSet<String>(allUserIds.size());
                        ids.addAll(allUserIds);
                    }
                    SocialLogger.info("hf_pl", "mAllUserIds size " + allUserIds.size());
                    NotifyContainer notify = (NotifyContainer) object;
                    HashSet<String> updateIds = notify.getUserIds();
                    if (!TextUtils.isEmpty(userId)) {
                        ids.add(userId);
                    }
                    updateIds.retainAll(ids);
                    if (updateIds.isEmpty()) {
                        SocialLogger.error("hf_pl", "refreshUserAccount 合并无交集");
                        return;
                    }
                    HashMap<String, ContactAccount> map = contactService
                            .queryExistingAccounts(updateIds, true);
                    if (map != null && !map.isEmpty()) {
                        mergeAccountsOnUi(map);
                        refreshAccountViews();
                        userId = BaseHelperUtil.obtainUserId();
                    }
                }
            } else {
                SocialLogger.error("hf_pl", "refreshUserAccount obj " + object);
            }
        } catch (Exception e) {
            SocialLogger.error("hf_pl", e);
        }
    }

    /** accountMap is only written on the UI thread, where it is also read. */
    private void mergeAccountsOnUi(final Map<String, ContactAccount> map) {
        // Uses plain post rather than postWhenReady, so callers never block on an app start.
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                ContactCardHelper.mergeAccountMap(accountMap, map);
            }
        });
    }

    public static void logTimeCost(String msg) {
        // Elapsed milliseconds since initHomeList; before any init the base is -1, so the value is
        // the current time plus 1.
        SocialLogger.info("_hf_pl_lcu_timeCost",
            (msg + " cost = " + (System.currentTimeMillis() - initStartTime)));
    }

    /**
     * Broadcasts a card refresh to other listeners, marks the list as loading and queues the
     * operation; any broadcast failure is only logged.
     */
    public final void refreshHomeCards(int type) {
        try {
            // 通知其他卡片刷新
            LocalBroadcastManager localBroadcast = LocalBroadcastManager
                    .getInstance(AlipayApplication.getInstance().getApplicationContext());
            localBroadcast.sendBroadcast(new Intent("HOMECARD_NOTIFICATION_CARD_REFRESH"));
        } catch (Throwable e) {
            SocialLogger.error("hf_pl", e);
        }
        listViewHelper.loading = true;
        postOperation(type);
        reportLoadOnce();
    }

    /**
     * Types 12 (refresh cards) and 11 (delete cards) are checked on the calling thread and posted
     * to the main thread through postWhenReady. Every other type runs on the pool executor: 8 a
     * menu operation, 9 an account refresh, 14 and 15 posts to the main thread, 18 an account
     * query for the given ids and 19 deletes the cached bitmap; unknown types do nothing.
     */
    @SuppressWarnings("unchecked")
    final void handleManualOperation(final int type, final Object object) {
        SocialLogger.info("hf_pl", "首页 operationManual " + type + " " + this);
        if (type == 12) {
            if (object == null) {
                SocialLogger.error("hf_pl", "首页列表 更新列表数据错误 object == null");
                return;
            }

            final List<BaseCard> baseCards = convertObject2BaseCard(object);
            if (baseCards == null || baseCards.isEmpty()) {
                SocialLogger.error("hf_pl", "首页列表 刷新列表数据 参数错误");
                return;
            }
            mainHandler.postWhenReady(new CardRefreshTask(HomeListController.this, baseCards));
        } else if (type == 11) {
            // 删除列表数据
            if (object == null) {
                SocialLogger.error("hf_pl", "首页列表 删除列表数据错误object == null");
                return;
            }
            // Only the first element is checked, so a list whose first item is a BaseCard is taken
            // as a card list.
            if (object instanceof List && !((List) object).isEmpty()
                    && ((List) object).get(0) instanceof BaseCard) {
                final List<BaseCard> baseCards = (List<BaseCard>) object;
                mainHandler.postWhenReady(new CardDeleteTask(HomeListController.this, baseCards));
            } else {
                SocialLogger.info("hf_pl", "首页列表 删除列表数据类型错误");
                return;
            }
        } else {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        switch (type) {
                            case 8:
                                CardMenuRouter.OperationParams params = (CardMenuRouter.OperationParams) object;
                                // An operation without both a model and a card is skipped.
                                if (params.model != null && params.card != null) {
                                    menuRouter.defaultOperation(params.model, params.card);
                                }
                              break;
                            case 9:
                                refreshUserAccount(object);
                                break;
                            case 14:
                                mainHandler.post( new AccountRefreshTask(HomeListController.this, object) );
                                break;
                            case 15:
                                if (object instanceof List && !((List) object).isEmpty()
                                    && ((List) object).get(0) instanceof BaseCard) {
                                    final List<BaseCard> baseCards = (List<BaseCard>) object;
                                    mainHandler.post(new CardListUpdateTask(HomeListController.this, baseCards ) );
                                }
                                break;
                            case 18:
                                HashSet<String> ids = (HashSet<String>) object;
                                SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication
                                        .getInstance().getMicroApplicationContext()
                                        .findServiceByInterface(SocialSdkContactService.class.getName());
                                if (contactService != null) {
                                    HashMap<String, ContactAccount> map = contactService
                                            .queryExistingAccounts(ids, true);
                                    if (map != null && !map.isEmpty()) {
                                        mergeAccountsOnUi(map);
                                        refreshAccountViews();
                                    }
                                }
                                // Logs the size at this moment; the merge itself was posted and
                                // may not have run yet.
                                SocialLogger.info("hf_pl", "contactsdk加载完成，查询人信息 " + accountMap.size());
                                break;
                            case 19:
                                LoadingCacheBitmapHelper.deleteCachedBitmap(imageService);
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        handleException(e);
                    }
                }
            });
        }
    }


    /**
     * A single card becomes a one-element list and a list whose first element is a BaseCard is
     * returned as is; anything else, including an empty list or null, gives null.
     */
    @SuppressWarnings("unchecked")
    private List<BaseCard> convertObject2BaseCard(Object data) {
        List<BaseCard> baseCards = null;
        if (data == null) {
            SocialLogger.info("hf_pl", "首页列表 convertObject2BaseCard 参数 data == null");
        } else if (data instanceof BaseCard) {
            BaseCard card = (BaseCard) data;
            baseCards = new ArrayList<BaseCard>(1);
            baseCards.add(card);
        } else if (data instanceof List && !((List) data).isEmpty()
                   && ((List) data).get(0) instanceof BaseCard) {
            baseCards = (List<BaseCard>) data;
        } else {
            SocialLogger.error("hf_pl", "首页列表 convertObject2BaseCard 转化参数错误");
        }
        return baseCards;
    }

    public final void loadConfig() {
        RefreshConfig config = refreshConfig;
        // Parses the home card config, with "" when none is set; miniStyle is true only when the
        // refresh type is exactly "mini", so the default "default" leaves it false.
        String configData = SocialConfigManager.getInstance().getString("HOME_CARD_CONFIG", "", config);
        SocialLogger.error("hf_pl", "读取配置 configData " + configData);
        config.parseConfig(configData);
        String refreshType = SocialConfigManager.getInstance().getString(
            "OPT_HOMECARD_REFRESH_TYPE", "default");
        SocialLogger.info("hf_pl", "config refresh type:" + refreshType);
        config.miniStyle = TextUtils.equals("mini", refreshType);
        // 用户信息
        userId = BaseHelperUtil.obtainUserId();
    }

    /**
     * The home tab is shown: the list is no longer paused, and a task held back while it was runs
     * now.
     */
    public final void onHomeTabShow() {
        homePaused = false;
        if (listViewHelper != null) {
            listViewHelper.setHomeVisible(true);
        }
        // The task is cleared before it is posted, so it runs only once.
        if (pendingTask != null) {
            Runnable task = pendingTask;
            pendingTask = null;
            mainHandler.post(task);
        }
    }

    /** The shown cards are bound again (e.g. their times); with scrollTop the list goes to the top. */
    public final void refreshVisibleCards(boolean scrollTop) {
        if (scrollTop) {
            // Scrolls first so the redraw binds the cards at the top; the adapter is null before
            // initHomeList.
            listView.setSelection(0);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The reject item's own tip: "tip" of the card's "reject" menu entry, or null. */
    private static String getCardRejectMenuTip(BaseCard baseCard) {
        // Returns the tip of the first menu entry whose widgetType is "reject"; for example menus
        // [{widgetType: "like"}, {widgetType: "reject", tip: "t"}] give "t", and an entry without
        // a tip gives null.
        org.json.JSONObject data = baseCard == null ? null : baseCard.getTemplateDataJsonObj();
        org.json.JSONArray menus = data == null ? null : data.optJSONArray("menus");
        if (menus != null) {
            for (int i = 0; i < menus.length(); i++) {
                org.json.JSONObject menu = menus.optJSONObject(i);
                if (menu != null && TextUtils.equals("reject", menu.optString("widgetType"))) {
                    return menu.optString("tip", null);
                }
            }
        }
        return null;
    }

    /** A normal card (not a group or member card) gets the card action log. */
    private static boolean isDefaultCard(BaseCard baseCard) {
        return baseCard != null && baseCard.isNormalCard();
    }

    public final void cancelDelayedLoad() {
        // Removes the 2000 ms SDK fallback if it has not run yet.
        mainHandler.removeCallbacks(delayLoadSdkTask);
    }

}
