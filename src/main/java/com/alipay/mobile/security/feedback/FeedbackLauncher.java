/*
 * Watches the device's external image store for newly added screenshots while the app is in the
 * foreground, and decides whether to offer a feedback float layer for the page on top. A content
 * observer queries the newest matching row, reloads the scope config, checks that the file looks
 * like a screenshot, and checks its age and a rate limit. It then passes the file path to
 * FeedbackController and calls tryShowFeedbackView. That method applies local exclusions and the
 * configured scope to the top activity, records the page URL and H5 parameters in
 * FeedbackController, and posts show and delayed-hide events that share one id on the event bus.
 * init must run first to load config and register the observer; outside the main process it also
 * registers an H5 plugin that stores page-supplied feedback parameters.
 */
package com.alipay.mobile.security.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.phone.rpc.mobilesecurity.R;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogUtils;
import com.alipay.mobile.common.utils.ResourcesUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.liteprocess.ipc.IpcMsgServer;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.security.feedback.data.FeedbackItemData;
import com.alipay.mobile.security.feedback.data.FileDatePatternData;
import com.alipay.mobile.security.feedback.data.H5ParamData;
import com.alipay.mobile.security.feedback.floatlayer.FeedbackFloatLayer;
import com.alipay.mobile.security.feedback.floatlayer.FloatLayerManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Queue;

/**
 * Process-wide singleton whose fields carry state between the observer callback, the rate limiter
 * and the hide timer, so every caller must go through getInstance.
 */
public class FeedbackLauncher {
    private static FeedbackLauncher mInstance;
    /**
     * String.matches must match the whole URI, so the trailing ".*" lets item URIs such as the
     * collection URI followed by "/123" pass, as well as the collection URI itself.
     */
    private static final String EXTERNAL_CONTENT_URI_MATCHER =
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + ".*";
    /**
     * Newest rows come first, so moveToFirst in the observer reads the most recently added image
     * when the URI names the whole collection.
     */
    private static final String SORT_ORDER = MediaStore.Images.Media.DATE_ADDED + " DESC";
    private static final String SCREENT_SHOT_STR = "screenshot";
    /**
     * Measured in seconds, because both the current time and the image time are reduced to seconds
     * before they are compared.
     */
    private static final int VALID_TIME_INTERVAL = 30; // 截屏时间与通知时间必须在30s以内

    private static final String FEEDBACK_ITEM_DATA = "feedbackItemData";
    private static final String TAB_VIEW_NAME = "com.eg.android.AlipayGphone.AlipayLogin";
    private ScreenshotH5Plugin mH5Plugin;
    private FeedbackItemData mFeedbackItemData;
    private ContentObserver mContentObserver;
    private Handler mUiHandler;
    /**
     * Holds the times, in seconds, at which a layer was allowed, oldest at the head;
     * isInValidTimeInterval uses it as a sliding window for the limit and limitDuration settings.
     */
    private Queue<Long> mShowTimeQueue;
    private MicroApplicationContext mMicroApplicationContext;
    /**
     * Refreshed from config on every show attempt, whether or not the layer is shown.
     */
    public static String SWITCH_VALUE = null;
    private static final String PROJECTION[] = new String[] {
            MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED };
    /**
     * The only pending hide task, if any; keeping a reference lets a newer screenshot cancel the
     * older hide before it fires.
     */
    private Runnable mDelayHideRunnable;

    /**
     * Returns null when the config service cannot be found, and otherwise whatever the service
     * returns for the key.
     */
    private String getConfig(String configName) {
        ConfigService configService = (ConfigService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(configName);
    }

    /**
     * Falls back to 3000 ms when no config is loaded or displayTime is zero or negative; for
     * example, displayTime 0 gives a 3000 ms layer.
     */
    private int getFeedbackLayerDisplayTime() {
        return mFeedbackItemData != null && mFeedbackItemData.displayTime > 0 ?
                mFeedbackItemData.displayTime : 3000;
    }

    private FeedbackLauncher() {
        mMicroApplicationContext = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static FeedbackLauncher getInstance() {
        if (mInstance == null) {
            mInstance = new FeedbackLauncher();
        }
        return mInstance;
    }

    /**
     * 初始化反馈范围数据
     */
    private void initFeedbackScopeData() {
        LoggerFactory.getTraceLogger().info("SCREEN_FEEDBACK", "initFeedbackScopeData");
        String feedbackItemStr = null;

        ConfigService configService = (ConfigService) mMicroApplicationContext
                .findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            feedbackItemStr = configService.getConfig(FEEDBACK_ITEM_DATA);
        }

        // When the config is empty or parsing fails, mFeedbackItemData keeps its earlier value,
        // possibly null; a null value makes every scope check fail and the display time default to
        // 3000 ms.
        if (!TextUtils.isEmpty(feedbackItemStr)) {
            try {
                LoggerFactory.getTraceLogger().info("SCREEN_FEEDBACK",
                        "feedbackItemStr: " + feedbackItemStr);
                mFeedbackItemData = JSON.parseObject(feedbackItemStr, FeedbackItemData.class);
                LoggerFactory.getTraceLogger().info("SCREEN_FEEDBACK",
                        "feedbackItemStr from server");
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("SCREEN_FEEDBACK",
                        "feedbackItemStr error", e);
            }
        }

    }

    @SuppressLint("DefaultLocale")
    private void initScreenShotObserver() {
        // Changes are delivered on the main thread, so the media query and all checks below run
        // there.
        Handler handler = new Handler(Looper.getMainLooper());
        mContentObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK",
                        "screenshot onChange ");
            }

            // This two-argument callback does all the work; the one-argument overload above only
            // logs.
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Cursor cursor = null;
                try {
                    // 应用在后台运行时，不展示浮层
                    if (ActivityHelper.isBackgroundRunning()) {
                        LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK",
                                "alipay is in background");
                        return;
                    }

                    if (uri != null) {
                        String uriStr = uri.toString();
                        LoggerFactory.getTraceLogger().debug(
                                "SCREEN_FEEDBACK",
                                "onChange uri = " + uriStr + " EXTERNAL_CONTENT_URI = "
                                        + EXTERNAL_CONTENT_URI_MATCHER + " Build.BRAND ="
                                        + Build.BRAND + " DEVICE " + Build.DEVICE);

                        // Only image-store URIs go on to the query; other notifications are
                        // ignored.
                        if (uriStr.matches(EXTERNAL_CONTENT_URI_MATCHER)) {
                            cursor = LauncherApplicationAgent.getInstance().getContentResolver().query(
                                    uri, PROJECTION, null, null, SORT_ORDER);

                            // An empty result or a null cursor ends the handling silently.
                            if (cursor != null && cursor.moveToFirst()) {
                                String name = cursor.getString(cursor
                                        .getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));

                                int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                String data = cursor.getString(dataColumnIndex);

                                // This runs before the checks because isInValidTimeInterval reads
                                // the date patterns and rate-limit settings, so config changes
                                // take effect on the next screenshot.
                                initFeedbackScopeData(); // 更新下数据

                                // 是否是截屏事件
                                if (isScreentShotEvent(data, name)) {

                                    // 当前时间与图片添加时间是否满足展示浮层的时间间隔
                                    if (isInValidTimeInterval(cursor, name)) {
                                        // 设置截屏图片路径
                                        FeedbackController.getInstance().setScreenShotFilePath(data);

                                        // 尝试展示反馈View
                                        tryShowFeedbackView();
                                    }
                                }
                            }
                        }
                    }

                } catch (Throwable e) {
                    // Any failure, such as a missing column, is logged and swallowed, and the
                    // finally block still closes the cursor.
                    LoggerFactory.getTraceLogger().error("SCREEN_FEEDBACK",
                            "onChange error", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        };
    }

    /**
     * 检查是否在白名单列表中
     */
    private boolean isInFeedbackTipList(String appId, String view) {

        LoggerFactory.getTraceLogger().info("SCREEN_FEEDBACK",
                "isInAlertList appId: " + appId + " view: " + view);
        // The current app and view are recorded before any check, so they are updated even for
        // excluded pages; tryShowFeedbackView later reads the app id for its log event.
        FeedbackController.getInstance().setCurrentAppId(appId);
        FeedbackController.getInstance().setCurrentView(view);

        /**
         * 本地内置的反馈互斥列表, 如果在本地列表中，直接退出
         */
        if ((!TextUtils.isEmpty(appId) && "20000024,20000125,20000049,20000006,20000257".contains(appId))
                || (!TextUtils.isEmpty(view)
                        && "com.alipay.android.app.braletro.ui.window.BraleTroWindowActivity,com.alipay.android.app.braletro.ui.window.BraletroLocalViewActivity,com.alipay.mobile.security.gesture.ui.GestureActivity_,com.alipay.mobile.about.ui.FeedbackInfoActivity,com.alipay.android.widget.security.ui.DeviceLockActivityShell"
                                .contains(view))) {
            // Reached when appId or view occurs anywhere inside the comma-joined built-in strings,
            // because contains tests for a substring rather than for a whole list entry.
            LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK",
                    "in local exclude appId or view");
            return false;
        }

        if (null == mFeedbackItemData) {
            LoggerFactory.getTraceLogger().info("SCREEN_FEEDBACK",
                    "mFeedbackItemData is null");
            return false;
        }

        // With no exclusion hit and config present, the loaded scope data alone decides the
        // result.
        return mFeedbackItemData.isInFeedbackItemData(appId, view);

    }

    /**
     * 检查当前时间是否满足时间间隔
     */
    private boolean isInValidTimeInterval(Cursor cursor, String name) {
        try {

            long screenLastShowTime = 0;
            if (null != mFeedbackItemData && null != mFeedbackItemData.fileDatePatternList) {
                for (FileDatePatternData patternData : mFeedbackItemData.fileDatePatternList) {
                    if (null != patternData && null != patternData.pattern && null != patternData.pattern) {
                        try {
                            // Takes the pattern's length in characters starting at start; for
                            // example, start 11 with a 15-character pattern reads characters 11
                            // through 25. A name that is too short or does not parse throws, and
                            // the loop moves on to the next pattern.
                            String dateStr = name.substring(patternData.start, patternData.start
                                    + patternData.pattern.length());
                            SimpleDateFormat format = new SimpleDateFormat(patternData.pattern);
                            Date date = format.parse(dateStr);
                            screenLastShowTime = date.getTime();
                            LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK",
                                    "get fileAddTime from file name");
                        } catch (Throwable e) {
                            // 文件名不符合该格式，尝试下一个
                            continue;
                        }
                        // The first pattern that parses wins, and later patterns are not tried.
                        break;
                    }
                }
            }

            if (screenLastShowTime <= 0) {
                LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK",
                        "get fileAddTime from cursor");
                // DATE_ADDED is stored in seconds.
                screenLastShowTime = cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATE_ADDED)); // 单位s
            }

            // The current time is in seconds.
            long systemCurrentTime = System.currentTimeMillis() / 1000;
            // 添加时间晚于当前时间时，按毫秒换算成秒
            if (systemCurrentTime - screenLastShowTime < 0) {
                // A millisecond time parsed from the file name exceeds the current seconds count.
                // For example, 1,000,000,000,000 becomes 1,000,000,000 here and can then be
                // compared with the current time.
                screenLastShowTime = screenLastShowTime / 1000;
            }
            LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK",
                    "fileAddTime = " + screenLastShowTime + ";currentTime = "
                            + systemCurrentTime);

            // 添加时间间隔判断
            if (systemCurrentTime - screenLastShowTime > VALID_TIME_INTERVAL) {
                // With a current time of 1000, an image added at 965 gives 35 and is rejected,
                // while one added at 970 gives exactly 30 and passes. A time still in the future
                // gives a negative difference and passes.
                return false;
            }

            if (null != mFeedbackItemData && mFeedbackItemData.limitDuration > 0
                    && mFeedbackItemData.limit > 0) {// 如果配置了浮层展示时间限制参数

                // Compared against differences of second values below, so limitDuration is in
                // seconds.
                long limitDuration = mFeedbackItemData.limitDuration;
                int limit = mFeedbackItemData.limit;

                if (mShowTimeQueue == null) {
                    // Created once; the limit argument only sets the initial capacity and does not
                    // bound the queue.
                    mShowTimeQueue = new ArrayDeque<Long>(limit);
                }
                LoggerFactory.getTraceLogger().info(
                        "SCREEN_FEEDBACK",
                        "check limit times, limitDuration=" + limitDuration + ", limit=" + limit
                                + ", savedQueueSize=" + mShowTimeQueue.size() + ", savedFirstTime="
                                + mShowTimeQueue.peek());

                // Until limit entries exist, each screenshot is allowed and its time is recorded.
                if (mShowTimeQueue.size() < limit) {
                    mShowTimeQueue.offer(systemCurrentTime);
                } else {
                    // Trims the oldest entries if the configured limit has dropped since the queue
                    // was filled.
                    while (mShowTimeQueue.size() > limit) { // move extra
                        mShowTimeQueue.poll();
                    }

                    // With limit 3, limitDuration 60 and queue [100, 120, 130], a screenshot at
                    // 150 gives 150 - 100 = 50 < 60 and is refused. One at 170 gives 70, is
                    // allowed, and the queue becomes [120, 130, 170].
                    Long firstTime = mShowTimeQueue.peek();
                    if (firstTime != null
                            && (systemCurrentTime - firstTime) < limitDuration) {
                        LoggerFactory.getTraceLogger().info(
                                "SCREEN_FEEDBACK",
                                "exceed the limit, firstTime=" + firstTime);
                        return false;
                    }
                    // Slides the window by dropping the oldest time and recording this one, which
                    // keeps the size at limit.
                    mShowTimeQueue.poll();
                    mShowTimeQueue.offer(systemCurrentTime);
                }
            }

            return true;
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().warn("SCREEN_FEEDBACK",
                    "isInValidTimeInterval error", throwable);
        }
        // Any error while checking allows the layer to show rather than suppress it.
        return true;
    }

    /**
     * 是否需要浮层
     */
    private boolean isNeedFeedbackTipView(Activity activity) {
        // With no top activity there is no page to scope, so no layer is shown.
        if (activity == null) {
            return false;
        }

        String viewName = activity.getClass().getName();

        String appId = null;
        try {
            // Framework activities report their own track id; for any other activity, the id of
            // the top running app is used, which may be null.
            if (activity instanceof BaseActivity) {
                appId = ((BaseActivity) activity).getAppTrackId();

            } else if (activity instanceof BaseFragmentActivity) {
                appId = ((BaseFragmentActivity) activity).getAppTrackId();

            } else {
                MicroApplicationContext microApplicationContext = LauncherApplicationAgent
                        .getInstance().getMicroApplicationContext();
                appId = microApplicationContext.findTopRunningApp() != null ? microApplicationContext
                        .findTopRunningApp().getAppId() : null;
            }

            // On the launcher activity the selected tab's tag replaces the app id, so each tab is
            // scoped on its own.
            if (TAB_VIEW_NAME.equals(viewName)
                    && IBaseWidgetGroup.getTabLauncherViewGetter() != null
                    && !TextUtils.isEmpty(IBaseWidgetGroup.getTabLauncherViewGetter()
                            .getTabHost().getCurrentTabTag())) {
                appId = IBaseWidgetGroup.getTabLauncherViewGetter().getTabHost()
                        .getCurrentTabTag();
            }

        } catch (Throwable e) {
            // An exception leaves appId as it was at that point, possibly null, and the scope
            // check still runs.
            LoggerFactory.getTraceLogger().error("SCREEN_FEEDBACK", e);
        }

        return isInFeedbackTipList(appId, viewName);

    }

    @SuppressLint("DefaultLocale")
    private boolean isScreentShotEvent(String dataStr, String name) {

        LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK",
                "isScreentShotEvent :" + name + " " + dataStr);

        // 如果路径中包含下面关键字样，表示这个不是截屏图片的notify
        if (TextUtils.isEmpty(dataStr)
                || (dataStr.toLowerCase().contains("tencent")
                        || dataStr.toLowerCase().contains("qq")
                        || dataStr.toLowerCase().contains("weixin") || dataStr.toLowerCase()
                            .contains("wechat"))) {
            // Rejects an empty path, or a path that contains any of a fixed set of keywords in a
            // case-insensitive match, even when the name itself looks like a screenshot.
            return false;

        } else if (dataStr != null
                && name != null
                && (name.toLowerCase().contains(SCREENT_SHOT_STR)
                        || dataStr.toLowerCase().contains(SCREENT_SHOT_STR)
                        || name.toLowerCase().contains(
                                ResourcesUtil.getString(R.string.screen_shot)) || dataStr
                            .toLowerCase().contains(
                                    ResourcesUtil.getString(R.string.screen_shot)))) {
            LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK",
                    "this is a screen shot notify");
            // Accepted when either the file name or the path contains the fixed keyword or the
            // localized resource string.
            return true;

        } else {
            LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK",
                    "this is not a screen shot event");
            return false;
        }

    }

    /**
     * Fills FeedbackController with the URL of the current page and, for H5 pages, its scenario
     * and extra feedback parameters.
     */
    private void setCurrentPageUrl(Activity topActivity) {

        String currentUrl = null;
        H5Service h5Service = (H5Service) AlipayApplication.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
        if (h5Service != null) {
            H5Page h5Page = h5Service.getTopH5Page();
            if (h5Page != null) {
                currentUrl = h5Page.getUrl();
                try {
                    String bizScenario = null;
                    Bundle params = h5Page.getParams();
                    String feedBackParams = null;
                    if (params != null) {
                        feedBackParams = params.getString("feedBackExtParams");
                    }
                    // Clears both values first, so a page that lacks them does not inherit those
                    // of an earlier page.
                    FeedbackController.getInstance().setH5BizScenario(null);
                    FeedbackController.getInstance().setH5FeedbackExtInfo(null);
                    bizScenario = H5Utils.getString(h5Page.getParams(), "bizScenario");
                    if (!TextUtils.isEmpty(bizScenario)) {
                        FeedbackController.getInstance().setH5BizScenario(bizScenario);
                    }

                    if (!TextUtils.isEmpty(feedBackParams)) {
                        FeedbackController.getInstance().setH5FeedbackExtInfo(feedBackParams);
                    }

                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("SCREEN_FEEDBACK",
                            "h5 scenario e:", e);
                }
            }
        }

        // Non-H5 pages, or H5 pages without a URL, fall back to the "url" extra of the top
        // activity's intent, then to the "u" extra.
        if (TextUtils.isEmpty(currentUrl)) {
            Intent lastIntent = topActivity == null ? null : topActivity.getIntent();
            Bundle bundle = lastIntent == null ? null : lastIntent.getExtras();

            if (bundle != null) {
                currentUrl = bundle.getString("url");
                if (TextUtils.isEmpty(currentUrl)) {
                    currentUrl = bundle.getString("u");
                }
            }
        }

        // May store null when no source supplied a URL.
        FeedbackController.getInstance().setBizUrl(currentUrl);

        LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK",
                "current page url is " + currentUrl);
    }

    /**
     * Synchronized so that concurrent calls run one at a time; errors in setup are logged and do
     * not stop the process check below.
     */
    public synchronized void init() {

        try {
            // Keeps the float layer type active so that later show events have a layer to display.
            FloatLayerManager.getInstance().startPermanent(FeedbackFloatLayer.class);

            initFeedbackScopeData();
            initScreenShotObserver();
            LauncherApplicationAgent
                    .getInstance()
                    .getContentResolver()
                    .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                            mContentObserver);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("SCREEN_FEEDBACK", "init error", e);
        }

        // Only non-main processes register the JS API here.
        if (!LoggerFactory.getProcessInfo().isMainProcess()) {

            LoggerFactory.getTraceLogger().info("SCREEN_FEEDBACK",
                    "feedback is lite process");

            initH5JSApi();
        }

    }

    public void initH5JSApi() {
        LoggerFactory.getTraceLogger().error("SCREEN_FEEDBACK", "feedback main process initH5JSApi:");
        // The plugin is registered only when the H5 service is available; otherwise the JS API
        // action is not intercepted.
        mH5Plugin = new ScreenshotH5Plugin();
        {
            LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK",
                    "h5 service init");
            H5Service h5Service = (H5Service) AlipayApplication.getInstance()
                    .getMicroApplicationContext()
                    .getExtServiceByInterface(H5Service.class.getName());
            if (h5Service != null) {
                LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK",
                        "h5 service register");
                h5Service.getPluginManager().register(mH5Plugin);
            }
        }
    }

    public void initIpc() {
        LoggerFactory.getTraceLogger().error("SCREEN_FEEDBACK", "feedback main process: initipc:");
        // A dedicated thread runs the callbacks below instead of the main thread.
        HandlerThread handlerThread = new HandlerThread("ipc_screenshot");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        // Messages sent to "ipc_screenshot" are handled on that thread; true is returned only when
        // the message carries a data bundle.
        IpcMsgServer.registerReqBizHandler("ipc_screenshot", new Handler(looper, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                LoggerFactory.getTraceLogger().info("SCREEN_FEEDBACK", "feedbackItem receive");
                boolean rt = false;
                Bundle bundle = message.getData();
                if (bundle != null) {
                    // The nested bundle may be null, and it is passed to the controller as it is.
                    Bundle data = bundle.getBundle("ipc_data");
                    FeedbackController.getInstance().ipcDoCallback(data);
                    rt = true;
                }
                return rt;
            }
        }));
    }

    /**
     * Lets H5 pages push a URL, business code and extra parameters that the feedback flow picks up
     * from FeedbackController.
     */
    private class ScreenshotH5Plugin implements H5Plugin {

        private final static String JSAPI = "feedbackh5SetMsgJSAPI";

        @Override
        public void onInitialize(H5CoreNode paramH5CoreNode) {

        }

        @Override
        public void onPrepare(H5EventFilter paramH5EventFilter) {
            // Subscribes this plugin to the single JS API action.
            paramH5EventFilter.addAction(JSAPI);
        }

        @Override
        public void onRelease() {

        }

        @Override
        public boolean handleEvent(H5Event event, H5BridgeContext context) {

            // All of the work happens in interceptEvent, so nothing is left to handle here.
            return false;
        }

        @Override
        public boolean interceptEvent(H5Event event, H5BridgeContext context) {
            boolean rt = false;
            if (event == null) {
                LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK", "h5 action is null");
            } else {
                LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK", "h5 action:" + event.getAction());
                // The action is consumed by returning true even when its param is null, in which
                // case nothing is stored.
                if (JSAPI.equals(event.getAction())) {
                    JSONObject param = event.getParam();
                    if (param == null) {
                        LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK", "h5 param is null");
                    } else {
                        String url = param.getString("url");
                        String bizCode = param.getString("bizCode");
                        String extParams = param.getString("extParams");
                        LoggerFactory.getTraceLogger().debug("SCREEN_FEEDBACK",
                                "h5 param url:" + url + " bizcode:" + bizCode +
                                        " exp:" + extParams);
                        H5ParamData h5ParamData = new H5ParamData();
                        h5ParamData.setUrl(url);
                        h5ParamData.setBizCode(bizCode);
                        h5ParamData.setExtParams(extParams);
                        FeedbackController.getInstance().setH5ParamData(h5ParamData);

                    }
                    rt = true;
                }
            }
            return rt;
        }
    }

    /**
     * 尝试展示反馈View
     */
    protected void tryShowFeedbackView() {

        // The top activity is held weakly and may already be gone, giving null.
        WeakReference<Activity> topActivityRef = mMicroApplicationContext.getTopActivity();

        Activity topActivity = topActivityRef == null ? null : topActivityRef.get();

        // 调试日志
        LoggerFactory.getTraceLogger().info(
                "SCREEN_FEEDBACK",
                "showFeedbackView: " + (topActivity != null ? topActivity.getClass().getName()
                        : "topActivity is null"));

        String flag = "n";
        // Shows a layer only for pages that pass the local exclusions and the configured scope; in
        // every case the log event below is still sent.
        if (isNeedFeedbackTipView(topActivity)) {
            setCurrentPageUrl(topActivity);

            LoggerFactory.getTraceLogger().info(
                    "SCREEN_FEEDBACK", "need to feedbacktip");

            // The show and the later hide carry the same id, so listeners can match the two
            // events.
            final long eventId = SystemClock.elapsedRealtime();
            EventBusManager.getInstance().post(
                    new Pair<Long, WeakReference<Activity>>(eventId, new WeakReference<Activity>(
                            topActivity)), "event_page_screen_shot");

            final Activity topActivity_ = topActivity;

            final int displayTime = getFeedbackLayerDisplayTime();
            if (mUiHandler == null) {
                mUiHandler = new Handler(Looper.getMainLooper());
            }

            // A newer screenshot cancels the earlier pending hide, so only the latest layer's
            // timer remains.
            if (mDelayHideRunnable != null) {
                mUiHandler.removeCallbacks(mDelayHideRunnable);
            }

            mDelayHideRunnable = new Runnable() {
                @Override
                public void run() {
                    EventBusManager.getInstance().post(
                            new Pair<Long, WeakReference<Activity>>(eventId, new WeakReference<Activity>(
                                    topActivity_)), "event_detch_float_view");

                    // Clears the reference once the task has run, so there is nothing left to
                    // cancel later.
                    mDelayHideRunnable = null;
                }
            };

            // With the default display time, the hide event is posted 3000 ms after the show.
            mUiHandler.postDelayed(mDelayHideRunnable, displayTime);

            flag = "y";
        }

        // An empty spm is used when no page info is available.
        TrackIntegrator.PageInfo lastPageInfo = TrackIntegrator.getInstance().getCurrentPageInfo();
        String spm = "";
        if (lastPageInfo != null) {
            spm = lastPageInfo.spm;
        }

        SWITCH_VALUE = getConfig("configSecurityFeedBackGuideSwitch");
        // Sends flag "y" or "n", the current app id, the spm and the switch value, whether or not
        // a layer was shown.
        LogUtils.event("UC-SCREENSHOT-170222-01", "screenshotshow", flag,
                FeedbackController.getInstance().getCurrentAppId(), spm,
                LogUtils.makeMap("switch", SWITCH_VALUE, "sceneId", "screenshot"));
    }

}
