/*
 * Runs a bottom-tab launcher screen as a support Fragment: groups from XmlWidgetGroupFactory
 * become TabHost tabs, with indicators from each group and content built lazily through
 * createTabContent. A switch flows from onTabChanged, past an optional gesture check, into
 * _onTabChanged, which pauses the old group, logs, recolours the status bar, reports the badge
 * click and resumes the new group. Badge data passes onBadgeSpaceInfoUpdate, which filters it by
 * per-user dismissal times and priority before updateTabBadge draws at most one badge on the main
 * thread. Static hooks on IBaseWidgetGroup give groups access to these views and controls.
 */
package com.alipay.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import com.alipay.android.launcher.badge.BadgeCountGetter;
import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.launcher.core.ILauncher;
import com.alipay.android.launcher.core.IWidgetGroup;
import com.alipay.android.launcher.factory.WidgetGroupDao;
import com.alipay.android.launcher.factory.XmlWidgetGroupFactory;
import com.alipay.android.launcher.title.LauncherTitleBar;
import com.alipay.android.launcher.util.FulllinkUtil;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.tablauncher.R;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.badgesdk.api.BadgeSDKService;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.base.scene.UserSceneService;
import com.alipay.mobile.common.logagent.AlipayLogAgent;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.statusbar.ILauncherStatusBarConfig;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import com.alibaba.fastjson.JSON;
import com.alipay.android.launcher.core.IFragmentWidgetGroup;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.util.monitor.TraceMonitor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.GestureCallBack;
import com.alipay.mobile.framework.service.ext.security.GestureService;
import com.alipay.mobile.quinox.utils.TimingLogger;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.badgesdk.api.model.BadgeRequest;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.app.monitor.MemoryMonitor;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.tablauncher.util.HostUtil;
import android.os.Build;
import android.widget.Toast;
import com.alipay.android.launcher.beans.WidgetGroup;
import com.alipay.android.launcher.gesture.TabChangeGestureDetect;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import java.lang.reflect.Method;
import android.content.DialogInterface;
import android.os.MessageQueue;
import com.alipay.android.launcher.beans.ItemInfo;
import com.alipay.android.launcher.title.LauncherTitleBarGetter;
import com.alipay.android.launcher.title.TitleUtils;
import com.alipay.mobile.base.config.ChannelConfig;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import java.util.Iterator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import com.alipay.android.launcher.util.TimeUtil;
import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.aspect.advice.ExitAppAdvice;
import com.alipay.mobile.common.logging.api.DeviceHWInfo;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.BundleUtil;
import com.alipay.mobile.mpass.badge.shortcut.ShortcutBadgeManager;
import com.alipay.mobile.quinox.splash.LaunchUtil;
import com.alipay.mobile.quinox.splash.StartupConstants;
import java.util.concurrent.ThreadPoolExecutor;
import android.view.MotionEvent;
import com.alipay.android.launcher.util.TabLauncherSpmLogUtil;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import java.util.Arrays;
import android.view.KeyEvent;
import com.alipay.mobile.badgesdk.api.model.BadgeSpaceInfo;
import java.lang.reflect.Field;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import com.alipay.android.launcher.tabbar.TabbarGetter;
import com.alipay.mobile.commonui.widget.keyboard.APKeyboard;
import com.alipay.mobile.commonui.widget.keyboard.KeyboardBehavor;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.quinox.perfhelper.PerformanceHelper;
import com.alipay.mobile.quinox.splash.WelcomeHider;
import android.view.ViewTreeObserver;
import com.alipay.android.launcher.service.LauncherService;
import com.alipay.mobile.aspect.FrameworkPointcutExecution;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;

public class TabLauncherFragment extends Fragment implements TabHost.OnTabChangeListener, TabHost.TabContentFactory, ILauncher, IBadgeSpaceInfoCallback, UserSceneService.ThrottleInterceptor, ILauncherStatusBarConfig {
    public static final String TAG = "TabLauncherFragment";
    private static final String CATCH_CAT_APPID_FIX = "CATCH_CAT_APPID_FIX";
    private static final String CATCH_CAT_APPID_FIX_DATA = "CATCH_CAT_APPID_FIX_DATA";
    private static final String IS_CHANGE_TO_FRIEND = "isChangeToFriendTab";
    /**
     * Last instance whose onCreateView ran; getInstance returns it. It stays null until the first
     * onCreateView and is set before any setup there, so it is set even if that setup later
     * throws.
     */
    private static TabLauncherFragment myself;
    /**
     * Index of the selected tab, static so TabbarGetter and the touch listeners can read it.
     * _onTabChanged copies it from tabHost.getCurrentTab(); onPause and _onTabChanged use it to
     * index widgetGroups, and setStatusBarColor(int) acts only while it is 0.
     */
    public static int currentTab = 0;
    /**
     * Badge widget ids returned by getValidWidgetIdList and walked in this order by
     * onBadgeSpaceInfoUpdate, whose final selection loop draws or clears only ids listed here.
     * Each is the widget id mapTabIdToWidgetId gives a tab id; for example "20000004" maps to
     * "90100000005".
     */
    private static final String[] sValidWidgetIds = {"90100000001", "90100000002", "90100000003", "90100000004",
            "90100000005"};
    private final String loginCaseId = "UC-ZHAQ-56";
    private final String loginSeedID = "loginTrace";
    /**
     * Badge space code; getSpaceCode, the controller's setBadgeRequest and the popup badges in
     * checkAndShowPopupBadges use the same literal.
     */
    private final String spaceCode = "BADGE_ALIPAY_LAUNCHER_TAB";
    private final String guideFinishAction = "com.eg.android.AlipayGphone.ACTION_FORTUNE_GUIDE_FINISH";
    /**
     * Widget id whose badge was last drawn with a positive count. updateTabBadge sets it and saves
     * it under currentUid + "lastVisibleWidgetId"; initTablauncherApp reloads it;
     * recordDismissTabBadge clears it. While badgeInfoMap still holds this id,
     * onBadgeSpaceInfoUpdate redraws only that tab.
     */
    String lastVisibleWidgetId;
    /**
     * Opened in initTablauncherApp as "launcherTab". Keys are prefixed with currentUid: currentUid
     * + widgetId holds the server time a badge was dismissed, read back by the fatigue check in
     * onBadgeSpaceInfoUpdate, and currentUid + "lastVisibleWidgetId" holds lastVisibleWidgetId.
     */
    SharedPreferences launcherTabSharedPreferences;
    MicroApplicationContext mMicroApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    /**
     * Set in onAttach to the micro app found by id "20000001". Code that needs the tab maps or the
     * stored tab id mostly checks instanceof TabLauncherApp before casting.
     */
    ActivityApplication mApp = null;
    ActivityHelper mActivityHelper = null;
    /**
     * Main-thread handler; badge callbacks and scheduled work post view changes through it, and
     * tab resumes are posted so they run after the current switch returns.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TabHost tabHost;
    private TabWidget tabWidget;
    private LauncherTitleBar homeTitleBar;
    private String hometabstyle;
    private RelativeLayout tabcontentParent;
    private boolean isFromOnCreate;
    private final boolean tipsForUninstallOldClient = true;
    /**
     * True only while onCreateView builds the tabs. In that window _onTabChanged treats "20000002"
     * as the tab being left and does not write the new tab id back to TabLauncherApp, so the
     * stored tab is kept.
     */
    private boolean isOnCreate = false;
    /**
     * Guards the first helperOnResume: whichever of onPause or doOnGlobalLayout comes first sets
     * it and runs the helper once; after that onResume calls helperOnResume on every resume.
     */
    private boolean onResumeCalled = false;
    /**
     * Cleared by the first doOnGlobalLayout, which resumes "20000002" itself; until then
     * _onTabChanged does not post onResume for that tab, so it is not resumed twice.
     */
    private boolean isFirstTabChange = true;
    /**
     * Lets callOnLaunchFinish notify the groups once; doChangeTabContent sets it back to true so
     * groups built after a content swap are notified again.
     */
    private boolean isFirstOnGlobalLayout = true;
    private boolean hasInitMainTitle;
    /**
     * Set by initTitleBar; checked in initTab and createTabContentForPatch so the search-bar space
     * fetch is started once.
     */
    private boolean hasInit;
    /**
     * Set after the first doOnGlobalLayout schedules LauncherService and the shortcut install, so
     * later layouts skip both.
     */
    private boolean hasInstallShortCut = false;
    private FrameLayout tabcontent;
    /**
     * Holds what TabChangeGestureDetect.setGestureDetectListener returned for the last tab child;
     * when true, onTabChanged skips the gesture check and switches directly.
     */
    private boolean isGotDefaultOnclickListener = false;
    /**
     * The first tabIdStatusChanged waits 1000 ms; the delayed run clears this so later calls are
     * posted without delay.
     */
    private boolean tabChangeNeedDelay = true;
    /**
     * Per-tab-index tap bookkeeping used by tabClickLog: the tap count here, then the time of the
     * first counted tap and of the second. Five slots, so tab indexes 0 to 4.
     */
    private final int[] tabClickCount = new int[]{0, 0, 0, 0, 0};
    private final long[] tabFirClick = new long[]{0L, 0L, 0L, 0L, 0L};
    private final long[] tabSecClick = new long[]{0L, 0L, 0L, 0L, 0L};
    private List<IWidgetGroup> widgetGroups;
    /**
     * From config "tablauncher_delay_layout_runnable" in onCreate; when true, _onGlobalLayout
     * defers doOnGlobalLayout by 200 ms.
     */
    private boolean isDelayGlobalLayoutRunnable = true;
    private boolean inflateFailed = false;
    private BadgeSDKService badgeSDKService;
    /**
     * BadgeViews keyed by widget id (the 9010… form from mapTabIdToWidgetId), cleared and refilled
     * by attachTab each time tabs are built.
     */
    private HashMap<String, BadgeView> badgeViews = new HashMap<String, BadgeView>();
    /**
     * Badge click listeners held weakly so registering a group does not keep it alive; every
     * access synchronizes on this set. Entries whose referent was collected stay in the set and
     * are skipped when listeners are notified.
     */
    public Set<WeakReference<IBaseWidgetGroup.BadgeClickListener>> listeners = new HashSet<WeakReference<IBaseWidgetGroup.BadgeClickListener>>();
    /**
     * Object given by setActivityAgent; initResources, reloadDefinitaion and doChangeTabContent
     * call its public setFragmentAttached(boolean) by reflection, false before loading widget
     * definitions and true after. Failures, including a null agent, are only logged.
     */
    private Object mActivityAgent = null;
    private View statusBarView;
    private AdvertisementService mAdsService;
    private BadgeCountGetter badgeCountGetter;
    /**
     * Badge infos of the latest onBadgeSpaceInfoUpdate keyed by widget id; reportAction needs an
     * entry here to report a click, and _onTabChanged reads it for the change broadcast.
     */
    private Map<String, BadgeInfo> badgeInfoMap = new HashMap<String, BadgeInfo>();
    /**
     * Status bar color per tab id, created in onCreateView as a copy of defaultBgColorOfTab. Only
     * ids present as keys can be recoloured by setStatusBarColor or reset by clearStatusBarColor;
     * _onTabChanged reads it on each switch.
     */
    private Map<String, Integer> bgColorOfTab;
    private Map<String, Integer> defaultBgColorOfTab;

    /**
     * Reset to false on each onResume. Set once a visible badge is dismissed by a tab click or
     * drops to zero; while set, _onTabChanged reports no badge clicks and onBadgeSpaceInfoUpdate
     * draws only badges whose request type is ALWAYS. Volatile so a write on one thread is seen by
     * others.
     */
    private volatile boolean globalSuppressRedPoint = false;
    private XmlWidgetGroupFactory mXmlWidgetFactory;
    private boolean hasRecordStartupTime = false;
    /**
     * User id from AuthService used as the preference key prefix; stays "" until a user is found,
     * so keys then carry no prefix.
     */
    String currentUid = "";
    /**
     * Name of the previous tab passed to the click logs in _onTabChanged, then replaced with the
     * new tab's name. A local int of the same name in _onTabChanged shadows it, hence the this.
     * prefix there.
     */
    private String lastTab = "alipayHome";
    /**
     * Tab id whose smoothness monitoring unit is open; onTabChanged moves it, onPause ends its
     * unit and onResume starts it again.
     */
    private String lastTabId = "20000002";
    /**
     * Content view of the last entered tab, kept so the next switch can call leaveView on it.
     */
    private View lastTabContent = null;
    /**
     * From onCreate; when true, a MAIN intent replayed after state restore is only logged by
     * performUriLaunch, and the first URI launch waits for onResume.
     */
    private boolean ignoreRepeatUrisWhenRestore = true;
    /**
     * Set when handleTabChanged starts app "20000003" instead of switching tab; onResume clears it
     * after its own handleTabChanged.
     */
    private boolean billStarted = false;
    /**
     * Local receiver registered in onCreateView and unregistered in onDestroy.
     */
    final BroadcastReceiver receiver;

    public TabLauncherFragment() {
        // Of the four actions registered in onCreateView, two are acted on here; the others arrive
        // and are ignored.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (LauncherConstants.BRDCAST_LANGUAGE_CHANGED.equals(intent.getAction())) {
                    // The refresh is skipped while the fragment is not attached to an activity.
                    if (isAdded()) {
                        changeTips();
                    }
                } else if (LauncherConstants.ACTION_CLOSE_HOME_ALL_DIALOG_BROADCAST.equals(intent.getAction())) {
                    dismissAllDialog();
                }
            }
        };
    }

    /** The language changed: the tabs' indicators are refreshed (their titles). */
    private void changeTips() {
        // widgetGroups is null until initTab runs; groups that are not IBaseWidgetGroup have no
        // refresh hook and are skipped.
        if (widgetGroups != null) {
            for (IWidgetGroup widgetGroup : widgetGroups) {
                if (widgetGroup instanceof IBaseWidgetGroup) {
                    ((IBaseWidgetGroup) widgetGroup).onRefreshIndicator();
                }
            }
        }
    }

    /** Closes the dialogs the launcher shows. */
    private void dismissAllDialog() {
        // mActivityHelper is created in onCreate; a broadcast arriving before that closes nothing.
        if (mActivityHelper != null) {
            mActivityHelper.dismissDialogs();
        }
    }

    /**
     * Does the work of a switch once TabHost has selected tabId: pauses the group at the old
     * currentTab index, updates currentTab, records leave and enter views, logs the click, sets
     * title and status bar color, reports a badge click, resumes the new group on a later message,
     * calls onPostPause on the old group and broadcasts the change after 200 ms. Runs only when
     * mApp is a TabLauncherApp and tabId is non-null.
     */
    private void _onTabChanged(String tabId) {
        LoggerFactory.getTraceLogger().info(TAG, "_onTabChanged");

        if (tabId != null && mApp != null) {
            if (mApp instanceof TabLauncherApp) {
                /**
                 * onPause the current view before changing tab
                 */
                if ((widgetGroups != null) && (widgetGroups.get(TabLauncherFragment.currentTab) != null)) {
                    ((IBaseWidgetGroup) widgetGroups.get(TabLauncherFragment.currentTab)).onPause();
                }

                // Old index captured before currentTab moves; the onPostPause step at the end uses
                // it.
                int lastTab = currentTab;
                currentTab = tabHost.getCurrentTab();

                // leave the previous tab's tracked view
                IWidgetGroup wg = findWidgetGroupById(isOnCreate ? "20000002" : ((TabLauncherApp) mApp).getTabId());
                if (wg != null && this.lastTabContent != null) {
                    TrackIntegrator.getInstance().leaveView(this.lastTabContent, wg.getClass().getName());
                }

                // 更新StatusBar 颜色
                int statusBarBgColor = 0xFF1B82D2;
                // Tab ids with no entry in bgColorOfTab keep the literal default above.
                if (bgColorOfTab.containsKey(tabId)) {
                    statusBarBgColor = bgColorOfTab.get(tabId);
                }

                // per-tab click log, title and status bar color
                boolean isFortune = false;
                // Each known tab id writes a CLICKED log with its own name and the previous
                // this.lastTab, then stores its name. The fortune tab is matched last, through
                // WidgetGroupDao's index and app id map, so an id equal to one of the fixed ids
                // takes the earlier branch; the fortune branch leaves the activity title
                // unchanged. Other ids log nothing and leave the status bar as is.
                if (tabId.equals("20000002")) {
                    //点击支付宝tab 切换tab回调 内服logagent日志
                    AlipayLogAgent.writeLog(LauncherApplicationAgent.getInstance().getApplicationContext(),
                            BehaviourIdEnum.CLICKED,
                            null,
                            null,
                            "tabbar",
                            null,
                            "alipayHome",
                            this.lastTab,
                            "alipay");
                    this.lastTab = "alipayHome";
                    if (getActivity() != null) {
                        getActivity().setTitle("支付宝");
                    }
                    statusBarView.setBackgroundColor(statusBarBgColor);
                    LogCatUtil.debug(TAG, "ALIPAY_HOME _onTabChanged, status bar color is : " + statusBarBgColor);
                } else if (tabId.equals("20000238") || tabId.equals("20000870")) {
                    //点击商户入口 切换tab回调 内服logagent日志
                    AlipayLogAgent.writeLog(LauncherApplicationAgent.getInstance().getApplicationContext(),
                            BehaviourIdEnum.CLICKED,
                            null,
                            null,
                            "tabbar",
                            null,
                            "o2oHome",
                            this.lastTab,
                            "service");
                    this.lastTab = "o2oHome";
                    if (getActivity() != null) {
                        getActivity().setTitle("商户");
                    }
                    statusBarView.setBackgroundColor(statusBarBgColor);
                } else if (tabId.equals("20000217")) {
                    //点击朋友tab 切换tab 回调 内服logagent日志
                    AlipayLogAgent.writeLog(LauncherApplicationAgent.getInstance().getApplicationContext(),
                            BehaviourIdEnum.CLICKED,
                            null,
                            null,
                            "tabbar",
                            null,
                            "socialHome",
                            this.lastTab,
                            "explore");
                    this.lastTab = "socialHome";
                    if (getActivity() != null) {
                        getActivity().setTitle("朋友");
                    }
                    statusBarView.setBackgroundColor(statusBarBgColor);
                } else if (tabId.equals("20000004")) {
                    //点击财富tab 切换tab 回调 内服logagent日志
                    AlipayLogAgent.writeLog(LauncherApplicationAgent.getInstance().getApplicationContext(),
                            BehaviourIdEnum.CLICKED,
                            null,
                            null,
                            "tabbar",
                            null,
                            "wealthHome",
                            this.lastTab,
                            "wealth");
                    this.lastTab = "wealthHome";
                    if (getActivity() != null) {
                        getActivity().setTitle("财富");
                    }
                    statusBarView.setBackgroundColor(statusBarBgColor);
                } else if (WidgetGroupDao.getFortuneTabIndex() != null
                        && TextUtils.equals((String) WidgetGroupDao.getAppIdMaps().get(WidgetGroupDao.getFortuneTabIndex()), tabId)) {
                    isFortune = true;
                    AlipayLogAgent.writeLog(LauncherApplicationAgent.getInstance().getApplicationContext(),
                            BehaviourIdEnum.CLICKED,
                            null,
                            null,
                            "tabbar",
                            null,
                            "fortuneHome",
                            this.lastTab,
                            "fortune");
                    this.lastTab = "fortuneHome";
                    statusBarView.setBackgroundColor(statusBarBgColor);
                }

                //call onPreResume()
                IWidgetGroup selectedWidgetGroup = this.findWidgetGroupById(tabId);
                // A failing onPreResume is logged and the switch goes on.
                if (selectedWidgetGroup instanceof IBaseWidgetGroup) {
                    try {
                        IBaseWidgetGroup baseWidgetGroup = (IBaseWidgetGroup) selectedWidgetGroup;
                        baseWidgetGroup.onPreResume(this);
                        LogCatLog.d(TAG + "jdoe verify", "onPreResume() " + selectedWidgetGroup.getClass().getSimpleName());
                    } catch (Throwable t) {
                        LogCatLog.e(TAG, t);
                    }
                }

                tabHost.setCurrentTabByTag(tabId);
                // Badge click report, skipped while globalSuppressRedPoint holds. reportAction
                // returns 0 when nothing was reported, 1 when the SDK granted an immediate
                // dismissal, and 2 otherwise, in which case badge info is queried again. Example:
                // result 1 with a view count of 3 sets the suppress flag, records the dismissal
                // time, clears the view to NONE and 0, and broadcasts old 3, new 0.
                if (!globalSuppressRedPoint) {
                    String widgetId = mapTabIdToWidgetId(tabId);
                    int reportRes = reportAction(widgetId);
                    if (reportRes == 1) {
                        BadgeView badgeView = badgeViews.get(widgetId);
                        if (badgeView != null) {
                            int actualCount = badgeView.getMsgCount();
                            // Only a badge that was visible turns on suppression and starts the
                            // fatigue period; a view already at zero is just cleared.
                            if (actualCount > 0) {
                                globalSuppressRedPoint = true;
                                LogCatLog.d(TAG, "BadgeSDK-Launcher Tab switch, fast dismiss case, globalSuppressRedPoint becomes to true, reportRes: " + reportRes);
                                //add monitor
                                recordDismissTabBadge(widgetId);
                            }
                            badgeView.setStyleAndMsgCount(BadgeStyle.NONE, 0);
                            badgeView.setTag(R.id.badge_info_key, null);
                            //send monitor log
                            broadcastBadgeStatusChanged(actualCount, badgeView.getMsgCount(), badgeInfoMap.get(widgetId), null, widgetId);
                        }
                    } else if (reportRes == 2) {
                        getBadgeSdkService().queryBadgeInfo(this);
                    }
                    LogCatLog.d(TAG, "BadgeSDK-Launcher Tab switch, report click on widgetId：" + widgetId + ", reportRes: " + reportRes);
                }

                // report sub-app start and track the entered view
                LoggerFactory.getLogContext().notifyClientEvent("subappStart", tabId + ",NativeApp");
                // wg now refers to the group being entered; it may be null, and the FulllinkUtil
                // calls below receive it either way.
                wg = findWidgetGroupById(tabId);
                if (wg != null) {
                    TrackIntegrator.getInstance().clickView(tabHost.getTabContentView(), wg.getClass().getName(), tabId);
                    TrackIntegrator.getInstance().enterView(tabHost.getCurrentView(), wg.getClass().getName(), tabId, isOnCreate ? "20000002" : ((TabLauncherApp) mApp).getTabId());
                }
                FulllinkUtil.reportPageReady(wg, 1);
                FulllinkUtil.reportPageInfo(wg);
                this.lastTabContent = tabHost.getCurrentView();

                // delegate resume
                if (isTabNeedLoading(tabId)) {
                    // Both branches post the same onResume, and isTabNeedLoading is false for
                    // "20000002", so the only case not posted is "20000002" before the first
                    // layout, when doOnGlobalLayout resumes that group itself. The group is looked
                    // up again at run time, so a tab set rebuilt meanwhile resolves to the new
                    // group.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            IWidgetGroup wg = findWidgetGroupById(tabId);
                            if (wg != null) {
                                wg.onResume();
                            }
                        }
                    });
                } else if (!("20000002".equalsIgnoreCase(tabId) && isFirstTabChange)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            IWidgetGroup wg = findWidgetGroupById(tabId);
                            if (wg != null) {
                                wg.onResume();
                            }

                        }
                    });
                }

                //call onPostPause() on the previously selected tab
                if ((widgetGroups != null) && (widgetGroups.get(lastTab) instanceof IBaseWidgetGroup)) {
                    try {
                        // lastTab here is the int index saved before currentTab changed, not the
                        // field of the same name.
                        IBaseWidgetGroup baseWidgetGroup = (IBaseWidgetGroup) widgetGroups.get(lastTab);
                        baseWidgetGroup.onPostPause(this);
                        LogCatLog.d(TAG + "jdoe verify", "onPostPause() " + baseWidgetGroup.getClass().getSimpleName());
                    } catch (Throwable t) {
                        LogCatLog.e(TAG, t);
                    }
                }

                // broadcast TAB_CHANGED, with the fortune tab's scenario tab id when it has one
                final boolean finalIsFortune = isFortune;
                // The broadcast waits 200 ms. For the fortune tab, the group's getScenarioTabId is
                // read when the delay ends and replaces tabId when non-null.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String tabIdForBroadcast = tabId;
                        if (finalIsFortune && selectedWidgetGroup instanceof IBaseWidgetGroup) {
                            IBaseWidgetGroup baseWidgetGroup = (IBaseWidgetGroup) selectedWidgetGroup;
                            String fortuneTabId = baseWidgetGroup.getScenarioTabId();
                            if (fortuneTabId != null) {
                                tabIdForBroadcast = fortuneTabId;
                            }
                        }
                        LogCatLog.d(TAG + " mlee verify", "(case send tab_change_broadcast) use tabIdForBroadcast: " + tabIdForBroadcast);
                        sendBroadcast("com.alipay.mobile.LAUNCHER_TAB_CHANGED", tabIdForBroadcast);
                    }
                }, 200);

                // Adding tabs during onCreateView can fire this method for the first tab; skipping
                // the write then keeps the tab id TabLauncherApp already holds, which
                // handleTabChanged later selects.
                if (!isOnCreate) {
                    ((TabLauncherApp) mApp).setTabId(tabId);
                }
            }
        }
    }

    /**
     * Starts appId with "20000001" as the source app; an empty id starts nothing and a load
     * failure is only logged.
     */
    private void appTransfer(String appId, Bundle params) {

        try {
            if (!TextUtils.isEmpty(appId)) {
                mMicroApplicationContext.startApp("20000001", appId, params);
            }
        } catch (AppLoadException e) {
            LoggerFactory.getTraceLogger().error(TAG, "" + Log.getStackTraceString(e));
        }
    }

    /**
     * Callback for the search-bar space fetch scheduled by initTitleBar. Both paths only write
     * debug logs for "searchbar_friend" and "searchbar_wealth" and change no state.
     */
    AdvertisementService.IAdGetSpaceInfoCallBack adsCallBack = new AdvertisementService.IAdGetSpaceInfoCallBack() {
        @Override
        public void onSuccess(List<SpaceInfo> infos) {
            LoggerFactory.getTraceLogger().debug(TAG, "spaceInfo collection-onsuccess-" + infos.size());
            if (infos.size() > 0) {
                for (SpaceInfo info : infos) {

                    if (info == null) {
                        continue;
                    }

                    if (TextUtils.equals(info.spaceCode, "searchbar_friend")) {
                        LoggerFactory.getTraceLogger().debug(TAG, "searchbar_friend getSpaceInfo:" + info);
                        continue;
                    }
                    if (TextUtils.equals(info.spaceCode, "searchbar_wealth")) {
                        LoggerFactory.getTraceLogger().debug(TAG, "searchbar_wealth getSpaceInfo:" + info);
                        continue;
                    }

                }
            }

        }

        @Override
        public void onFail(List<String> fail) {
            LoggerFactory.getTraceLogger().debug(TAG, "spaceInfo collection-onfail-" + fail.size());
            if (fail.size() > 0) {
                for (String code : fail) {
                    if (!TextUtils.isEmpty(code)) {
                        if (TextUtils.equals(code, "searchbar_friend")) {
                            LoggerFactory.getTraceLogger().debug(TAG, "tablauncher getSpaceInfo fail");
                            continue;
                        }
                        if (TextUtils.equals(code, "searchbar_wealth")) {
                            LoggerFactory.getTraceLogger().debug(TAG, "tablauncher getSpaceInfo fail");
                            continue;
                        }

                    }
                }
            }
        }
    };

    /**
     * Redirect slot read by PatchProxy.proxy at the top of nearly every method here. When the
     * returned result's isSupported is true, the method returns that result, or simply returns for
     * void methods, and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds one TabSpec per non-null widget group and adds them to tabHost. Every indicator is
     * obtained before the first addTab, so a group whose indicator fails aborts the whole attach
     * with no tab added. Badge views found on the way are registered in badgeViews, and each spec
     * takes this fragment as its content factory, so content is built only when a tab is first
     * shown.
     */
    private void attachTab() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "attachTab()", new Class[0], Void.TYPE).isSupported) {
            // initTab can run again after doChangeTabContent, so views of the previous tab set are
            // dropped first.
            this.badgeViews.clear();
            TimingLogger.getBootLogger().addSplit("pre_getIndicator");
            TraceMonitor.getMonitor().addMainSplit("fragment_attachTab");
            List<TabHost.TabSpec> tabSpecs = new ArrayList();
            FulllinkUtil.setHostId(FullLinkSdk.getDriverApi().getLinkIdByObject(getActivity()));
            for (int index = 0; index < this.widgetGroups.size(); index++) {
                IWidgetGroup widgetGroup = (IWidgetGroup) this.widgetGroups.get(index);
                if (widgetGroup != null) {
                    TraceMonitor.getMonitor().addMainSplit(widgetGroup.getId() + ".setTab");
                    // Both setContext overloads are called: first with the micro-app context, then
                    // with the hosting activity.
                    widgetGroup.setContext(this.mMicroApplicationContext);
                    widgetGroup.setContext(getActivity());
                    if (widgetGroup instanceof IFragmentWidgetGroup) {
                        ((IFragmentWidgetGroup) widgetGroup).setActApplication(this.mApp);
                    }
                    String tabspec = widgetGroup.getId();
                    TabHost.TabSpec tabSpec = this.tabHost.newTabSpec(tabspec);
                    View indicatorView;
                    try {
                        indicatorView = widgetGroup.getIndicator();
                    } catch (Throwable e) {
                        // Diagnostics for a failed indicator: whether the activity's Resources
                        // object is the bundle's own, and whether the UI library's .so is present
                        // in the app lib dir and its size. The original error stays the cause of
                        // the rethrown RuntimeException; if gathering diagnostics fails too, the
                        // error is rethrown with no message.
                        String msg = null;
                        try {
                            Resources resources = getActivity().getResources();
                            boolean correctRes = resources == LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-businesscommon-tablauncher");
                            msg = "Resources class : " + resources.getClass().getName() + ", isEqual to tabLauncher resources : " + correctRes;
                            LoggerFactory.getTraceLogger().info("TabLauncherFragment", msg);
                            File libFile = new File(new StringBuilder(String.valueOf(getActivity().getApplicationInfo().dataDir)).append(File.separator).append("lib").toString(), "libandroid-phone-mobilecommon-ui.so");
                            String logfile = libFile.exists() ? "commonui.so size: " + libFile.length() : "commonui.so not in lib";
                            LoggerFactory.getTraceLogger().info("TabLauncherFragment", logfile);
                            msg = msg + logfile;
                        } catch (Throwable e2) {
                            LoggerFactory.getTraceLogger().error("TabLauncherFragment", e2);
                        }
                        if (msg == null) {
                            throw new RuntimeException(e);
                        }
                        throw new RuntimeException(msg, e);
                    }
                    // A group returning no indicator is reported as a missing resource, naming its
                    // id.
                    if (indicatorView == null) {
                        throw new Resources.NotFoundException("indicatorView is null, widgetGroupId:" + tabspec);
                    }
                    // Tags the indicator with its tab id for the performance monitor.
                    indicatorView.setTag(com.alipay.mobile.ui.R.id.performance_sdk_monitor_key, tabspec);
                    tabSpec.setIndicator(indicatorView);
                    View badgeView = widgetGroup.getBadgeView();
                    // Only BadgeView instances are tracked; the key is the widget id for this tab
                    // id, or "" when the tab has no mapping.
                    if (badgeView instanceof BadgeView) {
                        this.badgeViews.put(mapTabIdToWidgetId(tabspec), (BadgeView) badgeView);
                        ((BadgeView) badgeView).setOnBadgeChangeListener(new BadgeView.OnBadgeChangeListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onBadgeChange(BadgeView badge, BadgeStyle style, int value) {
                                // Changes to a tab badge refresh the launcher icon count, but not
                                // while the app runs in the background.
                                if (!PatchProxy.proxy(new Object[]{badge, style, new Integer(value)}, this, changeQuickRedirect, false, "onBadgeChange(com.alipay.mobile.mpass.badge.ui.BadgeView,com.alipay.mobile.mpass.badge.model.BadgeStyle,int)", new Class[]{BadgeView.class, BadgeStyle.class, Integer.TYPE}, Void.TYPE).isSupported && !ActivityHelper.isBackgroundRunning()) {
                                    LoggerFactory.getTraceLogger().debug("TabLauncherFragment", "refreshBadgeCount when BadgeChange");
                                    TabLauncherFragment.this.refreshBadgeCount();
                                }
                            }
                        });
                    }
                    // Content comes from createTabContent on this fragment when the tab is first
                    // selected.
                    tabSpec.setContent(this);
                    tabSpecs.add(tabSpec);
                    TimingLogger.getBootLogger().addSplit(widgetGroup.getId() + ".setTab");
                }
            }
            int i = 0;
            while (i < tabSpecs.size()) {
                TabHost.TabSpec tabSpec2 = (TabHost.TabSpec) tabSpecs.get(i);
                if (tabSpec2 != null) {
                    this.tabHost.addTab(tabSpec2);
                }
                i++;
            }
            tabSpecs.clear();
            // Runs after the tabs are added, since it walks tabWidget's children.
            initGestureDetectListener();
        }
    }

    /**
     * Compares the fields that decide a badge's identity and look: objectId, widgetId, spaceCode,
     * content, priority and gmtStart. updateTabBadge uses it to skip redrawing a badge equal to
     * the one tagged on the view. Both arguments must be non-null.
     */
    private static boolean badgeInfoEquals(BadgeInfo oldItemInfo, BadgeInfo item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{oldItemInfo, item}, null, changeQuickRedirect, true, "badgeInfoEquals(com.alipay.mobile.badgesdk.api.model.BadgeInfo,com.alipay.mobile.badgesdk.api.model.BadgeInfo)", new Class[]{BadgeInfo.class, BadgeInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return TextUtils.equals(oldItemInfo.objectId, item.objectId) && oldItemInfo.widgetId == item.widgetId && TextUtils.equals(oldItemInfo.spaceCode, item.spaceCode) && TextUtils.equals(oldItemInfo.content, item.content) && oldItemInfo.priority == item.priority && oldItemInfo.gmtStart == item.gmtStart;
    }

    /**
     * Sends BADGEVIEW_CHANGED locally with old and new counts, both badge infos as JSON when
     * present, and the tab id mapped back from the widget id ("" for an unknown id). Example:
     * dismissing widget "90100000001" with count 2 sends old 2, new 0 and tab "20000002".
     */
    private void broadcastBadgeStatusChanged(int oldValue, int newValue, BadgeInfo oldItemInfo, BadgeInfo item, String id) {
        if (!PatchProxy.proxy(new Object[]{new Integer(oldValue), new Integer(newValue), oldItemInfo, item, id}, this, changeQuickRedirect, false, "broadcastBadgeStatusChanged(int,int,com.alipay.mobile.badgesdk.api.model.BadgeInfo,com.alipay.mobile.badgesdk.api.model.BadgeInfo,java.lang.String)", new Class[]{Integer.TYPE, Integer.TYPE, BadgeInfo.class, BadgeInfo.class, String.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent("com.alipay.tablauncher.BADGEVIEW_CHANGED");
            intent.putExtra("old", oldValue);
            intent.putExtra("new", newValue);
            if (oldItemInfo != null) {
                intent.putExtra("oldBadgeInfo", JSON.toJSONString(oldItemInfo));
            }
            if (item != null) {
                intent.putExtra("badgeInfo", JSON.toJSONString(item));
            }
            intent.putExtra("tab", mapWidgetIdToTabId(id));
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            LogCatLog.d("TabLauncherFragment", "broadcastBadgeStatusChanged:" + intent);
        }
    }

    /**
     * Validates the gesture before an external URI is processed. The push path is taken only when
     * uri is non-null; the return value is callGestureApp's, true when the gesture service took a
     * callback that will process the URI later.
     */
    private boolean callGestureService(Uri uri, String evnetCode, boolean postProcess) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, evnetCode, new Byte(postProcess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "callGestureService(android.net.Uri,java.lang.String,boolean)", new Class[]{Uri.class, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // a stored "@@" entry selects restoring the gesture state instead of a fresh validation
        return callGestureApp(uri, uri != null, getActivity().getApplicationContext().getSharedPreferences("_share_tmp_", Context.MODE_PRIVATE).contains("@@"), evnetCode, postProcess);
    }

    /**
     * Returns true only when the gesture service accepted the callback, which then runs
     * processGestureCallBack. Returns false when the service is missing, or when GestureDataCenter
     * decides no gesture screen is needed, in which case the pass flag is set and the URI
     * processed right away. With restoreGesture the saved gesture state is validated instead of
     * the launch strategy.
     */
    private boolean callGestureApp(Uri uri, boolean needProcessPush, boolean restoreGesture, String evnetCode, boolean postProcess) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, new Byte(needProcessPush ? (byte) 1 : (byte) 0), new Byte(restoreGesture ? (byte) 1 : (byte) 0), evnetCode, new Byte(postProcess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "callGestureApp(android.net.Uri,boolean,boolean,java.lang.String,boolean)", new Class[]{Uri.class, Boolean.TYPE, Boolean.TYPE, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // Tells GestureDataCenter a callback is pending; processGestureCallBack clears it
            // again.
            if (needProcessPush) {
                GestureDataCenter.getInstance().setNeedNotifyCallBack(true);
            }
            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "need to call gestureApp");
            GestureService gestureService = (GestureService) this.mMicroApplicationContext.getExtServiceByInterface(GestureService.class.getName());
            boolean has_callback = false;
            if (gestureService == null) {
                return false;
            }
            GestureCallBack callBack = new GestureCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGestureResult(boolean passed) {
                    if (!PatchProxy.proxy(new Object[]{new Byte(passed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "onGestureResult(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                        TabLauncherFragment.this.processGestureCallBack(uri, needProcessPush, evnetCode, postProcess);
                    }
                }
            };
            if (restoreGesture) {
                LoggerFactory.getTraceLogger().info("GestureServiceImpl", "TabLauncher callGestureApp restoreStateValidateGesture");
                has_callback = gestureService.restoreStateValidateGesture(callBack);
            } else {
                LoggerFactory.getTraceLogger().info("GestureServiceImpl", "TabLauncher callGestureApp validateStartClientGesture");
                // false from the launch strategy means no gesture screen: the pass flag is set and
                // the URI is processed now.
                boolean isReturn = GestureDataCenter.getInstance().gestureStrategyLaunch(gestureService.isCanPassGesture(), uri, true);
                if (!isReturn) {
                    LoggerFactory.getTraceLogger().info("TabLauncherFragment", "callGestureApp setNeedAuthGesture true");
                    gestureService.setGesturePassFlag();
                    processGestureCallBack(uri, needProcessPush, evnetCode, postProcess);
                    return false;
                } else if (GestureDataCenter.getInstance().isNeedLogin(uri)) {
                    LoggerFactory.getTraceLogger().info("TabLauncherFragment", "客户端未启动的情况下,2秒后判断下登录状态");
                    this.mHandler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).schedule(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "避免第三方跳转出现未登录首页，延迟2秒后，根据登录状态判断是否要调登录");
                                            AuthService authService = (AuthService) TabLauncherFragment.this.mMicroApplicationContext.getExtServiceByInterface(AuthService.class.getName());
                                            if ((!authService.isLogin() || authService.getUserInfo() == null) && authService.auth(new Bundle())) {
                                                LoggerFactory.getTraceLogger().debug("TabLauncherFragment", "2秒后为未登录态，调登录，并登录成功...");
                                            }
                                        }
                                    }
                                }, "check-login-after-2s", 0, TimeUnit.SECONDS);
                            }
                        }
                    }, 2000);
                    // Behaviour log of whether a gesture is needed: "NO" when the service says the
                    // gesture can pass.
                    writeLog("UC-HB-D23", "88888888", "NeedGesture", gestureService.isCanPassGesture() ? "NO" : "YES");
                }
                has_callback = gestureService.validateGestureIfNecessary(callBack);
            }
            return has_callback;
        }
    }

    /**
     * Destroys a top app left with no live activity when its id is on a list: "88886666" plus the
     * comma-separated ids in the data config. Nothing happens when the top app is "20000001" or
     * the switch config is "NO". Every exception is swallowed, so it cannot interrupt onResume.
     */
    private void checkAndFixTopAppidError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkAndFixTopAppidError()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            MicroApplication topApplication = AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp();
            if (topApplication == null) {
                return;
            }
            if (TextUtils.equals(topApplication.getAppId(), "20000001") || "NO".equals(getConfigStr("CATCH_CAT_APPID_FIX"))) {
                return;
            }
            List<String> innerList = new ArrayList();
            innerList.add("88886666");
            String dataStr = getConfigStr("CATCH_CAT_APPID_FIX_DATA");
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    // Pieces are trimmed after the empty check. Example: "a, b,,c" adds "a", "b"
                    // and "c"; the empty piece between the commas is skipped.
                    String[] splitStr = dataStr.split(",");
                    int i = 0;
                    while (i < splitStr.length) {
                        if (!TextUtils.isEmpty(splitStr[i])) {
                            innerList.add(splitStr[i].trim());
                        }
                        i++;
                    }
                } catch (Exception e) {
                }
            }
            boolean matched = false;
            for (String appId : innerList) {
                if (TextUtils.equals(appId, topApplication.getAppId())) {
                    matched = true;
                    break;
                }
            }
            // destroy a listed top app whose activities are all gone or finishing
            if (matched && (topApplication instanceof ActivityApplication)) {
                ActivityApplication app = (ActivityApplication) topApplication;
                int count = app.getActiveActivityCount();
                boolean allFinished = true;
                // Null activities count as finished, and an app with no active activity counts as
                // finished too.
                for (int j = 0; j < count; j++) {
                    Activity activity = app.getActivityAt(j);
                    if (activity != null && !activity.isFinishing()) {
                        allFinished = false;
                        break;
                    }
                }
                if (allFinished) {
                    LoggerFactory.getTraceLogger().error("TabLauncherFragment", "CATCH_CAT_APPID_FIX");
                    topApplication.destroy(null);
                }
            }
        } catch (Exception e2) {
        }
    }


    /**
     * On the NORMAL executor, turns full-screen popup space ads into tab badges. The space code to
     * tab id map has two default entries, can be replaced by JSON in config
     * LAUNCHER_TAB_POPUPVIEW_BADGE_CONFIG, or disabled with "OFF". Each returned space either
     * marks its tab for a popup badge or removes a popup badge set earlier, and a new one is set
     * only when the widget has no local badge request.
     */
    private void checkAndShowPopupBadges() {
        if (!(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkAndShowPopupBadges()", new Class[0], Void.TYPE).isSupported)) {
            TaskScheduleService taskScheduleService = (TaskScheduleService) this.mMicroApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
            if (taskScheduleService != null) {
                taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).submit(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (!(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)) {
                            Map<String, String> spaceCodeMap = new HashMap();
                            spaceCodeMap.put("1452161433242", "20000002");
                            spaceCodeMap.put("FORTUNEHOME_BOMB_SCREEN_ANDROID", "20001688");
                            String configValue = ((ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName())).getConfig("LAUNCHER_TAB_POPUPVIEW_BADGE_CONFIG");
                            LogCatLog.d("TabLauncherFragment", "checkAndShowPopupBadges config:" + configValue);
                            if ("OFF".equals(configValue)) {
                                LogCatLog.d("TabLauncherFragment", "checkAndShowPopupBadges config is OFF,cancel");
                                return;
                            }
                            if (!TextUtils.isEmpty(configValue)) {
                                try {
                                    // If parsing throws the default map is kept; valid JSON
                                    // replaces it, and an empty object leaves no code to fetch.
                                    spaceCodeMap = (Map) JSON.parseObject(configValue, new TypeReference<Map<String, String>>() {
                                    });
                                    LogCatLog.d("TabLauncherFragment", "checkAndShowPopupBadges set spaceCodeMap:" + spaceCodeMap);
                                } catch (Exception e) {
                                    LogCatLog.e("TabLauncherFragment", "checkAndShowPopupBadges", e);
                                }
                            }
                            List<String> spaceCodeList = new ArrayList();
                            if (!(spaceCodeMap == null || spaceCodeMap.isEmpty())) {
                                for (String code : spaceCodeMap.keySet()) {
                                    spaceCodeList.add(code);
                                }
                            }
                            // mAdsService is set in onCreateView; without it, or without codes,
                            // nothing is fetched.
                            if (TabLauncherFragment.this.mAdsService != null && !spaceCodeList.isEmpty()) {
                                final Map<String, String> finalSpaceCodeMap = spaceCodeMap;
                                TabLauncherFragment.this.mAdsService.batchGetSpaceInfoByCode(spaceCodeList, null, false, new AdvertisementService.IAdGetSpaceInfoCallBack() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void onSuccess(List<SpaceInfo> result) {
                                        if (!(PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "onSuccess(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported)) {
                                            LogCatLog.d("TabLauncherFragment", "checkAndShowPopupBadges batchGetSpaceInfoByCode onSuccess list:" + result);
                                            if (result == null || result.isEmpty()) {
                                                return;
                                            }
                                            List<String> popupBadegWids = new ArrayList();
                                            Map<String, String> popupBadegWidObjectIds = new HashMap();
                                            for (SpaceInfo spaceInfo : result) {
                                                if (spaceInfo != null) {
                                                    // The space code maps to a tab id, then to a widget
                                                    // id; a code missing from the map or a tab without a
                                                    // widget id gives "".
                                                    String wid = TabLauncherFragment.mapTabIdToWidgetId((String) finalSpaceCodeMap.get(spaceInfo.spaceCode));
                                                    if (TextUtils.isEmpty(wid)) {
                                                        LogCatLog.w("TabLauncherFragment", "checkAndShowPopupBadges batchGetSpaceInfoByCode onSuccess wid invaild," + spaceInfo.spaceCode);
                                                    } else if ("FULL".equals(spaceInfo.location) && spaceInfo.spaceObjectList != null && !spaceInfo.spaceObjectList.isEmpty()
                                                            && spaceInfo.spaceObjectList.get(0) != null && spaceInfo.spaceObjectList.get(0).bizExtInfo != null
                                                            && "true".equals(spaceInfo.spaceObjectList.get(0).bizExtInfo.get("CDP_POPUPVIEW_BADGE"))) {
                                                        // A space qualifies when its location is "FULL" and
                                                        // its first object's bizExtInfo has
                                                        // CDP_POPUPVIEW_BADGE "true"; that object's objectId
                                                        // is passed on as popUpViewObjectId when present.
                                                        popupBadegWids.add(wid);
                                                        String objectId = spaceInfo.spaceObjectList.get(0).objectId;
                                                        if (!TextUtils.isEmpty(objectId)) {
                                                            popupBadegWidObjectIds.put(wid, objectId);
                                                        }
                                                    } else {
                                                        // No popup for this tab any more: drop a popup badge set earlier
                                                        BadgeRequest localBadge = TabLauncherFragment.this.getBadgeSdkService().getBadgeRequest(Long.parseLong(wid));
                                                        // Only a request marked FROM=POPUP is cleared, by
                                                        // setting its content to null; badges from other
                                                        // sources are left alone.
                                                        if (!(localBadge == null || localBadge.extInfo == null || !"POPUP".equals(localBadge.extInfo.get("FROM")))) {
                                                            LogCatLog.d("TabLauncherFragment", "checkAndShowPopupBadges batchGetSpaceInfoByCode onSuccess remove popup badge," + localBadge);
                                                            localBadge.content = null;
                                                            TabLauncherFragment.this.getBadgeSdkService().setBadgeRequest(localBadge, true);
                                                        }
                                                    }
                                                }
                                            }
                                            for (String wid2 : popupBadegWids) {
                                                if (!TextUtils.isEmpty(wid2)) {
                                                    try {
                                                        // Popup badge: content ".", type ONCE, priority 300,
                                                        // FROM=POPUP, in the launcher tab space. A
                                                        // non-numeric id would throw and be logged, skipping
                                                        // just that widget.
                                                        BadgeRequest popupBadge = new BadgeRequest();
                                                        popupBadge.widgetId = Long.parseLong(wid2);
                                                        popupBadge.content = ".";
                                                        popupBadge.extInfo = new HashMap();
                                                        popupBadge.extInfo.put("FROM", "POPUP");
                                                        if (popupBadegWidObjectIds.containsKey(wid2)) {
                                                            popupBadge.extInfo.put("popUpViewObjectId", popupBadegWidObjectIds.get(wid2));
                                                        }
                                                        popupBadge.spaceCode = "BADGE_ALIPAY_LAUNCHER_TAB";
                                                        popupBadge.type = BadgeRequest.Type.ONCE;
                                                        popupBadge.priority = 300;
                                                        BadgeRequest localBadge2 = TabLauncherFragment.this.getBadgeSdkService().getBadgeRequest(popupBadge.widgetId);
                                                        // An existing local request for the widget wins, so
                                                        // a popup never replaces another badge.
                                                        if (localBadge2 != null) {
                                                            LogCatLog.d("TabLauncherFragment", "checkAndShowPopupBadges batchGetSpaceInfoByCode " + popupBadge.widgetId + " already has localBadge " + localBadge2);
                                                        } else {
                                                            LogCatLog.d("TabLauncherFragment", "checkAndShowPopupBadges batchGetSpaceInfoByCode " + popupBadge.widgetId + " set popup badge:" + popupBadge);
                                                            TabLauncherFragment.this.getBadgeSdkService().setBadgeRequest(popupBadge, true);
                                                        }
                                                    } catch (Exception e) {
                                                        LogCatLog.e("TabLauncherFragment", e);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    public void onFail(List<String> errorList) {
                                        if (!(PatchProxy.proxy(new Object[]{errorList}, this, changeQuickRedirect, false, "onFail(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported)) {
                                            LogCatLog.w("TabLauncherFragment", "checkAndShowPopupBadges batchGetSpaceInfoByCode onFail");
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Clears scheme param "dtLogMonitor" unless default preference "performance_startup_alive" is
     * true.
     */
    private void clearDtMonitor() {
        if (!(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearDtMonitor()", new Class[0], Void.TYPE).isSupported) && !SharedPreferenceUtil.getInstance().getDefaultSharedPreference(LauncherApplicationAgent.getInstance().getApplicationContext()).getBoolean("performance_startup_alive", false)) {
            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "clearDtMonitor");
            ((SchemeService) this.mMicroApplicationContext.findServiceByInterface(SchemeService.class.getName())).saveSchemeParam("dtLogMonitor", "");
        }
    }

    /**
     * Closes the APP smoothness unit for unitId and records and commits its memory sample under
     * "app.stop". Empty ids are ignored. onTabChanged, onPause and onResume pair it with
     * controlSmoothnessStart.
     */
    private void controlSmoothnessEnd(String unitId) {
        if (!PatchProxy.proxy(new Object[]{unitId}, this, changeQuickRedirect, false, "controlSmoothnessEnd(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(unitId)) {
            Bundle bundle = new Bundle();
            bundle.putString("SMOOTH_MONITOR_UNIT_TYPE", "APP");
            bundle.putString("SMOOTH_MONITOR_UNIT_ID", unitId);
            bundle.putString("UNIT_MONITOR_CONTROL", "UNIT_MONITOR_END");
            MonitorFactory.getMonitorContext().handleSmoothnessEvent(bundle);
            MemoryMonitor.getInstance(null).record(unitId, "app.stop");
            MemoryMonitor.getInstance(null).commit(unitId);
        }
    }

    /**
     * Opens the APP smoothness unit for unitId and records an "app.launch" memory sample, which
     * controlSmoothnessEnd commits.
     */
    private void controlSmoothnessStart(String unitId) {
        if (!PatchProxy.proxy(new Object[]{unitId}, this, changeQuickRedirect, false, "controlSmoothnessStart(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(unitId)) {
            Bundle bundle = new Bundle();
            bundle.putString("SMOOTH_MONITOR_UNIT_TYPE", "APP");
            bundle.putString("SMOOTH_MONITOR_UNIT_ID", unitId);
            bundle.putString("UNIT_MONITOR_CONTROL", "UNIT_MONITOR_START");
            MonitorFactory.getMonitorContext().handleSmoothnessEvent(bundle);
            MemoryMonitor.getInstance(null).record(unitId, "app.launch");
        }
    }

    /**
     * Converts an SDK badge request to the groups' form by mapping the widget id back to a tab id,
     * held in wid. ONCE becomes type 0 and ALWAYS 1; other types leave the field at its default.
     * An unknown widget id gives null.
     */
    private static IBaseWidgetGroup.BadgeReq convertToBadgeReq(BadgeRequest badgeRequest) {
        IBaseWidgetGroup.BadgeReq badgeReq = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{badgeRequest}, null, changeQuickRedirect, true, "convertToBadgeReq(com.alipay.mobile.badgesdk.api.model.BadgeRequest)", new Class[]{BadgeRequest.class}, IBaseWidgetGroup.BadgeReq.class);
        if (proxyResult.isSupported) {
            badgeReq = (IBaseWidgetGroup.BadgeReq) proxyResult.result;
        } else {
            String wid = mapWidgetIdToTabId(String.valueOf(badgeRequest.widgetId));
            if (!TextUtils.isEmpty(wid)) {
                try {
                    badgeReq = new IBaseWidgetGroup.BadgeReq();
                    badgeReq.widgetId = wid;
                    badgeReq.content = badgeRequest.content;
                    badgeReq.extInfo = badgeRequest.extInfo;
                    if (badgeRequest.type == BadgeRequest.Type.ONCE) {
                        badgeReq.type = 0;
                    } else if (badgeRequest.type == BadgeRequest.Type.ALWAYS) {
                        badgeReq.type = 1;
                    }
                } catch (NumberFormatException e) {
                    LogCatLog.e("TabLauncherFragment", e);
                }
            }
        }
        return badgeReq;
    }

    /**
     * Reverse of convertToBadgeReq: the tab id is mapped to a widget id and parsed as long,
     * content "none" becomes "", type 0 is ONCE and 1 ALWAYS, and tab "20001688" gets priority
     * 320. Example: tab "20000004", content "none", type 1 gives widget 90100000005, content ""
     * and ALWAYS. An unmapped tab id gives null.
     */
    private static BadgeRequest convertToBadgeRequest(IBaseWidgetGroup.BadgeReq badgeReq, String spaceCode) {
        BadgeRequest badgeRequest = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{badgeReq, spaceCode}, null, changeQuickRedirect, true, "convertToBadgeRequest(com.alipay.android.launcher.core.IBaseWidgetGroup$BadgeReq,java.lang.String)", new Class[]{IBaseWidgetGroup.BadgeReq.class, String.class}, BadgeRequest.class);
        if (proxyResult.isSupported) {
            badgeRequest = (BadgeRequest) proxyResult.result;
        } else {
            String wid = mapTabIdToWidgetId(badgeReq.widgetId);
            if (!TextUtils.isEmpty(wid)) {
                try {
                    badgeRequest = new BadgeRequest();
                    badgeRequest.widgetId = Long.parseLong(wid);
                    badgeRequest.content = "none".equals(badgeReq.content) ? "" : badgeReq.content;
                    badgeRequest.extInfo = badgeReq.extInfo;
                    badgeRequest.spaceCode = spaceCode;
                    if (badgeReq.type == 0) {
                        badgeRequest.type = BadgeRequest.Type.ONCE;
                    } else if (badgeReq.type == 1) {
                        badgeRequest.type = BadgeRequest.Type.ALWAYS;
                    }
                    if ("20001688".equals(badgeReq.widgetId)) {
                        badgeRequest.priority = 320;
                    }
                } catch (NumberFormatException e) {
                    LogCatLog.e("TabLauncherFragment", e);
                }
            }
        }
        return badgeRequest;
    }

    /**
     * Launcher intent for the named login activity class; executeShortcutInstall and
     * unInstallShortcut both use it as the shortcut target, so install and removal name the same
     * intent.
     */
    private Intent createShortcutIntent(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "createShortcutIntent(android.content.Context)", new Class[]{Context.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setClassName(context, "com.eg.android.AlipayGphone.AlipayLogin");
        intent.setFlags(270532608);
        return intent;
    }

    /**
     * Builds a tab's content for createTabContent. When isTabNeedLoading holds for the tab, a
     * loading placeholder is returned now and CreateTabRunnable fills it on a later main-thread
     * message. Otherwise the group's view is detached from any earlier parent and returned with a
     * layout listener that times the switch. Returns null when the group or its view is missing.
     */
    private View createTabContentForPatch(String tabId) {
        View rtnView = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tabId}, this, changeQuickRedirect, false, "createTabContentForPatch(java.lang.String)", new Class[]{String.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        MemoryMonitor.getInstance(null).record(tabId, "app.start");
        TimingLogger.getBootLogger().addSplit("pre_createTabContent");
        TraceMonitor.getMonitor().addMainSplit("fragment_createTabContent");
        IWidgetGroup widgetGroup = findWidgetGroupById(tabId);
        if (widgetGroup != null) {
            if (isTabNeedLoading(tabId)) {
                // Show a loading placeholder now and build the real tab content later on the main thread
                FrameLayout loadingView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.launcher_tab_loading, null);
                this.mHandler.post(new CreateTabRunnable(widgetGroup, loadingView, tabId));
                return loadingView;
            }
            rtnView = widgetGroup.getView();
            if (rtnView != null) {
                rtnView.getViewTreeObserver().addOnGlobalLayoutListener(new TabChangeTimeRunnable(tabId, rtnView));
                // A view can have only one parent; it is removed from the old one before TabHost
                // adds it.
                ViewGroup parent = (ViewGroup) rtnView.getParent();
                if (parent != null) {
                    parent.removeView(rtnView);
                }
            }
        }
        // The first content built for a tab other than "20000002" starts initTitleBar if the idle
        // handler queued by initTab has not run yet.
        if (!(TextUtils.equals(tabId, "20000002") || this.hasInit)) {
            if (HostUtil.shouldDoAndFixTest()) {
                LoggerFactory.getMonitorLogger().apm("AndFixTest", "TabLauncherFragment.initTitleBar.before", null, null);
            }
            initTitleBar();
        }
        if (HostUtil.shouldDoAndFixTest()) {
            LoggerFactory.getMonitorLogger().apm("AndFixTest", "TabLauncherFragment.createTabContent.after", null, null);
        }
        TimingLogger.getBootLogger().addSplit("getHomeView");
        TraceMonitor.getMonitor().addMainSplit("fragment_createTabContent_end");
        return rtnView;
    }

    /**
     * Moves to the social tab on resume when config isChangeToFriendTab is "true",
     * ActivityHelper.isBrought2Foreground() holds, the intent carries no data URI, tab 0 is
     * selected, the social tab exists and the friend tab badge count is above zero. Example: count
     * 2 switches; count 0 only logs. The local service holds the start time for the timing logs.
     */
    private void doChangeFriendTab() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "doChangeFriendTab()", new Class[0], Void.TYPE).isSupported) {
            ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService == null) {
                return;
            }
            String changeToFriendTab = configService.getConfig("isChangeToFriendTab");
            if (changeToFriendTab != null && "true".equals(changeToFriendTab)) {
                long service = System.currentTimeMillis();
                if (!ActivityHelper.isBrought2Foreground()) {
                    LoggerFactory.getTraceLogger().info("TabLauncherFragment", "!isBrought2Foreground");
                    return;
                }
                Intent intent = getActivity().getIntent();
                if (intent == null || intent.getData() == null) {
                    if (this.tabHost.getCurrentTab() == 0) {
                        LoggerFactory.getTraceLogger().info("TabLauncherFragment", "doChangeFriendTab isLogin true");
                        if (WidgetGroupDao.getSocialTabIndex() >= 0 && this.widgetGroups.size() > WidgetGroupDao.getSocialTabIndex()) {
                            IWidgetGroup widgetGroup = (IWidgetGroup) this.widgetGroups.get(WidgetGroupDao.getSocialTabIndex());
                            if (widgetGroup == null) {
                                LoggerFactory.getTraceLogger().info("TabLauncherFragment", "widgetGroup is null");
                            } else if (this.badgeCountGetter == null) {
                                LoggerFactory.getTraceLogger().info("TabLauncherFragment", "badgeCountGetter is null");
                            } else {
                                int count = this.badgeCountGetter.getFriendTabBadgeCount();
                                if (count > 0) {
                                    LoggerFactory.getTraceLogger().info("TabLauncherFragment", "doChangeFriendTab count = " + count + "time = " + (System.currentTimeMillis() - service));
                                    this.tabHost.setCurrentTab(WidgetGroupDao.getSocialTabIndex());
                                } else {
                                    LoggerFactory.getTraceLogger().info("TabLauncherFragment", "doChangeFriendTab count = 0");
                                }
                                LoggerFactory.getTraceLogger().info("TabLauncherFragment", "changetime = " + (System.currentTimeMillis() - service));
                            }
                        }
                    }
                } else {
                    LoggerFactory.getTraceLogger().info("TabLauncherFragment", "doChangeFriendTab uri not null!");
                }
            }
        }
    }

    /**
     * Replaces the group at tab index whichTab with the one named by contentTabId, bundleName and
     * className. The work is posted to the main thread and needs mApp to be a TabLauncherApp and
     * the groups, factory, activity and agent to exist. All groups are destroyed and the tabs
     * rebuilt from reloaded definitions, then the previous tab is reselected and the choice saved.
     */
    private void doChangeTabContent(String whichTab, String contentTabId, String bundleName, String className) {
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[] { whichTab, contentTabId, bundleName, className }, this, redirectTarget,
                false, "doChangeTabContent(java.lang.String,java.lang.String,java.lang.String,java.lang.String)",
                new Class[] { String.class, String.class, String.class, String.class }, Void.TYPE).isSupported) {

            if (!TextUtils.isEmpty(contentTabId) && !TextUtils.isEmpty(whichTab) && getActivity() != null) {
                mHandler.post(new Runnable() {
                    /** 验证是否需要重定向,重写的方法 */
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    /**
                     * @see java.lang.Runnable#run()
                     */
                    public void run() {
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0],
                                Void.TYPE).isSupported) {

                            if (!(mApp instanceof TabLauncherApp) || widgetGroups == null
                                    || mXmlWidgetFactory == null || getActivity() == null || mActivityAgent == null) {
                                LoggerFactory
                                        .getTraceLogger()
                                        .info(
                                                "TabLauncherFragment",
                                                "is not TablauncherApp, widgetGroups: " + widgetGroups
                                                        + ", mXmlWidgetFactory: " + mXmlWidgetFactory);
                                return;
                            }
                            LoggerFactory
                                    .getTraceLogger()
                                    .info(
                                            "TabLauncherFragment",
                                            "doChangeTabContent tab=" + whichTab + " tabId=" + contentTabId
                                                    + " bundleName=" + bundleName + " className= " + className);

                            // Reloads the saved content tab into the tab maps before comparing, so
                            // the check sees the persisted choice.
                            initTablauncherApp();
                            String tmpTab = ((TabLauncherApp) mApp).getTabMaps().get(whichTab);

                            // Nothing to do when the index already holds this id.
                            if (contentTabId.equals(tmpTab)) {
                                LoggerFactory.getTraceLogger().info("TabLauncherFragment", "current tab not change.");
                                return;
                            }

                            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "onLaunchFinish bugfix");

                            isFirstOnGlobalLayout = true;
                            // Taken before the rebuild; whichTab must be a numeric index into
                            // widgetGroups. This group receives onPostPause at the end.
                            IWidgetGroup currentWidgetGroup = widgetGroups.get(Integer.parseInt(whichTab));

                            ((TabLauncherApp) mApp).getTabMaps().put(whichTab, contentTabId);
                            // The tab id stored before the swap; this local string shadows the
                            // static int currentTab.
                            String currentTab = ((TabLauncherApp) mApp).getTabId();
                            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "currentTab = " + currentTab);

                            WidgetGroup widgetgroup = new WidgetGroup(contentTabId, bundleName, className, "false");
                            WidgetGroupDao.getTabMaps().put(whichTab, widgetgroup);

                            // Tabs are cleared before the groups are destroyed, and initTab below
                            // builds new groups from the reloaded definitions.
                            tabHost.clearAllTabs();
                            if (widgetGroups != null) {
                                LogCatUtil.debug("TabLauncherFragment",
                                        "doChangeTabContent: widgetGroups is not null, call IWidgetGroup.destroy()");
                                for (IWidgetGroup widgetGroup : widgetGroups) {
                                    if (widgetGroup == null) {
                                        continue;
                                    }

                                    try {
                                        widgetGroup.destroy();
                                    } catch (Throwable e) {
                                        LoggerFactory.getTraceLogger().error("TabLauncherFragment", e);
                                    }
                                }
                                LoggerFactory.getTraceLogger().info("TabLauncherFragment",
                                        "doChangeTabContent call widgetGroups destory");
                            } else {
                                LoggerFactory.getTraceLogger().info("TabLauncherFragment",
                                        "doChangeTabContent widgetGroups is null");
                            }

                            // setFragmentAttached(false) is invoked on the agent before the
                            // definitions reload and (true) after; the method must be public on
                            // the agent's class, and failures are only logged.
                            try {
                                Method createPanel = mActivityAgent.getClass().getMethod("setFragmentAttached",
                                        boolean.class);
                                createPanel.setAccessible(true);
                                createPanel.invoke(mActivityAgent, false);
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().warn("TabLauncherFragment", e);
                            }

                            // 重新load xml
                            mXmlWidgetFactory.loadWidgetDefinitions();

                            try {
                                Method createPanel = mActivityAgent.getClass().getMethod("setFragmentAttached",
                                        boolean.class);
                                createPanel.setAccessible(true);
                                createPanel.invoke(mActivityAgent, true);
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().warn("TabLauncherFragment", e);
                            }

                            // 重新创建tab
                            initTab();

                            // If the user was on one of the two content tab ids, the new content
                            // id is selected; otherwise the previous tab id is selected again.
                            if (!TextUtils.isEmpty(currentTab)) {
                                if (currentTab.equals("20000870") || currentTab.equals("20000238")) {
                                    // 重新设置tab
                                    tabHost.setCurrentTabByTag(contentTabId);
                                } else {
                                    // 重新设置tab
                                    tabHost.setCurrentTabByTag(currentTab);
                                }
                            }

                            // Persists the choice; initTablauncherApp and reloadDefinitaion read
                            // it back through LauncherUtil.getCurrentLorrezoTab.
                            LauncherUtil.saveCurrentLorrezoTab(LauncherApplicationAgent.getInstance()
                                    .getApplicationContext(), contentTabId, bundleName, className);

                            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "initTab end");

                            try {
                                if (currentWidgetGroup instanceof IBaseWidgetGroup) {
                                    ((IBaseWidgetGroup) currentWidgetGroup).onPostPause(TabLauncherFragment.this);
                                }
                            } catch (Throwable e) {
                                LogCatLog.e("TabLauncherFragment", e);
                            }

                        }
                    }
                });
            } else {
                LoggerFactory.getTraceLogger().info("TabLauncherFragment", "tabId or tab is null or getActivity is null");
            }
        }
    }

    /**
     * Removes shortcuts under three names, then broadcasts INSTALL_SHORTCUT with duplicate set to
     * false. The "shortcut" flag in "_short_cut_" is committed so installShortcut does nothing
     * afterwards, and a toast reports success.
     */
    @SuppressWarnings({ "unchecked", "deprecation" })
    private void executeShortcutInstall() {
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "executeShortcutInstall()", new Class[0],
                Void.TYPE).isSupported) {

            SharedPreferences p = getActivity().getSharedPreferences("_short_cut_", Context.MODE_PRIVATE);

            // Remove all 支付宝 shortcut
            unInstallShortcut("支付宝");
            unInstallShortcut("Alipay");
            unInstallShortcut("支付寶");

            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_shortcut_name));
            shortcut.putExtra("duplicate", false); // 不允许重复创建
            Context c = getActivity().getApplicationContext();
            Intent shortcutIntent = createShortcutIntent(c);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(c,
                    c.getResources().getIdentifier("appicon", "drawable", c.getPackageName()));
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
            getActivity().sendBroadcast(shortcut);

            p.edit().putBoolean("shortcut", true).commit();
            Toast.makeText(getActivity(), R.string.install_shortcut_success, Toast.LENGTH_LONG).show();
        }
    }

    // 处理手势锁后再分发Tab切换
    private void gestureOnTabChanged(final String tabId) {
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[] { tabId }, this, redirectTarget, false,
                "gestureOnTabChanged(java.lang.String)", new Class[] { String.class }, Void.TYPE)
                .isSupported) {

            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "gestureOnTabChanged");
            // When GestureDataCenter's tab strategy asks for a gesture on this tab, the gesture
            // screen is started and _onTabChanged runs 500 ms later; otherwise it runs at once. A
            // missing gesture service also means no wait.
            GestureService gestureService = (GestureService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().getExtServiceByInterface(GestureService.class.getName());

            if (gestureService != null && GestureDataCenter.getInstance().gestureStrategyTabLauncher(tabId)) {
                gestureService.startGestureIfNecessary(false);

                // 延迟分发Tab切换
                mHandler.postDelayed(new Runnable() {
                    /** 验证是否需要重定向,重写的方法 */
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0],
                                Void.TYPE).isSupported) {
                            _onTabChanged(tabId);
                        }
                    }
                }, 500L);
            } else {
                _onTabChanged(tabId);
            }
        }
    }

    /**
     * Reads a config value; returns null when ConfigService is missing, the key is absent or the
     * read throws.
     */
    private static String getConfigStr(String key) {
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[] { key }, null, redirectTarget, true,
                "getConfigStr(java.lang.String)", new Class[] { String.class }, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String value = null;
        try {
            ConfigService configService = (ConfigService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                value = configService.getConfig(key);
            }
        } catch (Exception e) {
            // 配置读取失败时返回null
        }
        return value;
    }

    public static TabLauncherFragment getInstance() {
        return myself;
    }

    /**
     * Returns null.
     */
    public static APRelativeLayout getLauncherTitleBar() {
        return null;
    }

    /**
     * Badge display interval of the widget in milliseconds, one week unless configured.
     */
    private static long getLimitTime(String widgetId) {
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[] { widgetId }, null, redirectTarget, true,
                "getLimitTime(java.lang.String)", new Class[] { String.class }, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        long limitDisTime = 604800000L;//一周-->毫秒
        // The config is a JSON object of widget id to seconds. Example: {"90100000001":"3600"}
        // gives 3,600,000 ms for that widget; other widgets, bad JSON or a non-numeric value keep
        // one week.
        String configTime = getConfigStr("LAUNCHER_TAB_BADGESHOW_INTERVAL");
        if (!TextUtils.isEmpty(configTime)) {
            try {
                    Map<String,String> configMap = (Map<String,String>) JSON.parseObject(configTime, new TypeReference<Map<String,String>>(){});
                    if(configMap != null && configMap.containsKey(widgetId)){
                        String widgetConfigTime = configMap.get(widgetId);
                        limitDisTime = Long.parseLong(widgetConfigTime)*1000;//转成毫秒级
                        LogCatLog.d("TabLauncherFragment","getLimitTime config,"+limitDisTime+" widgetId:"+widgetId);
                    }
            } catch (Exception e) {
                LogCatLog.e("TabLauncherFragment","BadgeSDK-Launcher, getLimitTime error,"+widgetId,e);
            }
        }
        LogCatLog.d("TabLauncherFragment","getLimitTime "+limitDisTime+" widgetId:"+widgetId);
        return limitDisTime;
    }

    /**
     * Tells each group about the resume: the group whose id matches tabid, ignoring case, gets
     * onReturn and all others onRefresh. When the tab is one of the two content ids,
     * IBaseWidgetGroup.changeContentTab is asked to place the matching group at the o2o index.
     */
    private void handleOnResume(String tabid) {
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[] { tabid }, this, redirectTarget, false,
                "handleOnResume(java.lang.String)", new Class[] { String.class }, Void.TYPE)
                .isSupported) {

            String currentGroupId = tabid;
            LoggerFactory.getTraceLogger().debug("TabLauncherFragment", (new StringBuilder())
                    .append("handleOnResume(currentGroupId=").append(currentGroupId).append(")").toString());

            if (widgetGroups != null) {
                for (IWidgetGroup widgetGroup : widgetGroups) {
                    if (widgetGroup != null) {
                        if (widgetGroup.getId().equalsIgnoreCase(currentGroupId)) {
                            widgetGroup.onReturn();
                            continue;
                        }
                        widgetGroup.onRefresh();
                    }

                }
                if (currentGroupId.equals("20000238")) {
                    IBaseWidgetGroup.changeContentTab(
                            WidgetGroupDao.getO2oTabIndex(),
                            "20000238",
                            "android-phone-wallet-o2ohome",
                            "com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup");
                } else if (currentGroupId.equals("20000870")) {
                    IBaseWidgetGroup.changeContentTab(WidgetGroupDao.getO2oTabIndex(), "20000870",
                            "android-phone-wallet-o2ointlhome",
                            "com.alipay.android.phone.wallet.o2ointl.o2ointlhome.O2oIntlWidgetGroup");
                }
            }
        }
    }

    /**
     * Makes TabHost show the tab id stored in TabLauncherApp. For "20000003" while billStarted is
     * false, the app is started with the activity intent's extras instead of switching, and
     * billStarted is set; any other mismatch selects the stored tab, logging a failure.
     */
    private void handleTabChanged() {
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "handleTabChanged()",
                new Class[0], Void.TYPE).isSupported) {

            String tabId = ((TabLauncherApp) mApp).getTabId();
            if (tabHost != null) {
                String currentTab = tabHost.getCurrentTabTag();
                if (currentTab != null) {
                    if (!StringUtils.equals(currentTab, tabId)) {
                        if (StringUtils.equals("20000003", tabId) && !billStarted) { // 账单首次进入权衡一下
                            try {
                                mMicroApplicationContext.startApp("", "20000003", getActivity().getIntent().getExtras());
                                billStarted = true;
                            } catch (AppLoadException e) {
                                LoggerFactory.getTraceLogger().error("TabLauncher", e);
                            }
                        } else if (!currentTab.equals(tabId)) {
                            try {
                                tabHost.setCurrentTabByTag(tabId);
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().error("TabLauncherFragment", e);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards resume to ActivityHelper, clears startup safeguard flags on API 14 and above,
     * broadcasts LAUNCHER_STATUS_CHANGED with "state=onResume" and the tab id, then schedules
     * handleOnResume through tabIdStatusChanged. The broadcast's tab id is the group's scenario
     * tab id when it has one.
     */
    private void helperOnResume() {
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (!PatchProxy
                .proxy(new Object[0], this, redirectTarget, false, "helperOnResume()", new Class[0], Void.TYPE)
                .isSupported) {

            // tabHost is null when onCreateView did not finish; only the error is logged.
            if (tabHost == null) {
                LogCatLog.e("TabLauncherFragment", (new StringBuilder())
                        .append("tabHost is null, exception case, inflateFailed: ").append(inflateFailed).toString());
            } else {
                if (mActivityHelper != null) {
                    mActivityHelper.onResume();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        ActivityHelper.eraseStartupSafeguardFlags();
                    }
                }

                String currentTabTag = tabHost.getCurrentTabTag();
                IWidgetGroup currentGroup = findWidgetGroupById(currentTabTag);
                String tabId = currentTabTag;
                // check if this is content tab?
                if (currentGroup instanceof IBaseWidgetGroup) {
                    String tabId_ = ((IBaseWidgetGroup) currentGroup).getScenarioTabId();
                    if (tabId_ != null) {
                        tabId = tabId_;
                    }
                }
                LogCatLog.d("TabLauncherFragment jdoe verify", (new StringBuilder())
                        .append("(case onResume) use tabId: ").append(tabId).toString());
                // 通知状态切换
                sendBroadcast("com.alipay.mobile.LAUNCHER_STATUS_CHANGED", "state=onResume", tabId);

                String currentTab = ((TabLauncherApp) mApp).getTabId();
                LoggerFactory.getTraceLogger().debug("TabLauncherFragment", "tabIdStatusChanged(tabId)");

                tabIdStatusChanged(currentTab);
            }

        }
    }

    /**
     * Puts TabChangeGestureDetect's listener on every tab child view. isGotDefaultOnclickListener
     * keeps only the last child's result; with no children it stays unchanged.
     */
    private void initGestureDetectListener() {
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "initGestureDetectListener()",
                new Class[0], Void.TYPE).isSupported) {

            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "initGestureDetectListener");
            if (tabWidget == null) {
                LoggerFactory.getTraceLogger().info("TabLauncherFragment", "initGestureDetectListener tabWidget is null");
                return;
            }
            for (int i = 0; i < tabWidget.getChildCount(); i++) {
                isGotDefaultOnclickListener = TabChangeGestureDetect.setGestureDetectListener(tabWidget.getChildTabViewAt(i),
                        mHandler, this);
            }
        }
    }

	/**
	 * Registers two static hooks on IBaseWidgetGroup: a view getter that returns this fragment's
	 * current fields, and a controller groups use for content swaps, badge requests, bundles and
	 * tab indexes. The getters read fields at call time, so values set later are seen. Called in
	 * onCreateView before initTab, so groups built there can use them.
	 */
	private void initIBaseWidgetGroup() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initIBaseWidgetGroup()", new Class[0],
				void.class).isSupported) {
			return;
		}

		IBaseWidgetGroup.setTabLauncherViewGetter(new IBaseWidgetGroup.TabLauncherViewGetter() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public RelativeLayout getLauncherParent() {
				PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
						"getLauncherParent()", new Class[0], RelativeLayout.class);
				if (result.isSupported) {
					return (RelativeLayout) result.result;
				}
				return tabcontentParent;
			}

			@Override
			public TabHost getTabHost() {
				PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
						"getTabHost()", new Class[0], TabHost.class);
				if (result.isSupported) {
					return (TabHost) result.result;
				}
				return tabHost;
			}
			

			@Override
			public TabWidget getTabWidget() {
				PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
						"getTabWidget()", new Class[0], TabWidget.class);
				if (result.isSupported) {
					return (TabWidget) result.result;
				}
				return tabWidget;
			}

			@Override
			public APRelativeLayout getTitleBar() {
				return null;
			}

			@Override
			public IWidgetGroup getWidgetGroup(String viewGroupId) {
				PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroupId}, this, changeQuickRedirect, false,
						"getWidgetGroup(java.lang.String)", new Class[]{String.class}, IWidgetGroup.class);
				if (result.isSupported) {
					return (IWidgetGroup) result.result;
				}
				// A null id means the group of the currently selected tab.
				return findWidgetGroupById(viewGroupId ==null ? tabHost.getCurrentTabTag() :viewGroupId);
			}
			
			@Override
			public ILauncherStatusBarConfig getILauncherStatusBarConfig() {
				return TabLauncherFragment.this;
			}
		});
				
		IBaseWidgetGroup.setTabLauncherController(new IBaseWidgetGroup.TabLauncherController() {
			public static ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			public void dochangeContentTab(String tab, String tabId,String bundleName, String className) {
				if (PatchProxy.proxy(new Object[]{tab, tabId, bundleName, className}, this, changeQuickRedirect, false,
						"dochangeContentTab(java.lang.String,java.lang.String,java.lang.String,java.lang.String)",
						new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
					return;
				}

				LoggerFactory.getTraceLogger().info("TabLauncherFragment", " tab = " + tab + " tabId = " + tabId + " bundleName = " + bundleName + " className = "
								+ className);
				doChangeTabContent(tab, tabId, bundleName, className);
			}
			
			@Override
			public String getHomeTabStyle() {
				PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
						"getHomeTabStyle()", new Class[0], String.class);
				if (result.isSupported) {
					return (String) result.result;
				}

				return hometabstyle;
			}

			// 根据Tab类型返回其在tabHost中的index
			@Override
			public String getTabIndex(IBaseWidgetGroup.Tab tab) {
				PatchProxyResult result = PatchProxy.proxy(new Object[]{tab}, this, changeQuickRedirect, false,
						"getTabIndex(com.alipay.android.launcher.core.IBaseWidgetGroup$Tab)",
						new Class[]{IBaseWidgetGroup.Tab.class}, String.class);
				if (result.isSupported) {
					return (String) result.result;
				}

				// Maps a tab kind to its index as a string: o2o, fortune and profile come from
				// WidgetGroupDao, a social index of -1 becomes null, WALLET_HOME is "0" and any
				// other kind null.
				if (tab == IBaseWidgetGroup.Tab.O2O) {
					return WidgetGroupDao.getO2oTabIndex();
				}
				if (tab == IBaseWidgetGroup.Tab.FORTUNE) {
					return WidgetGroupDao.getFortuneTabIndex();
				}
				if (tab == IBaseWidgetGroup.Tab.FRIEND) {
					int socialTabIndex = WidgetGroupDao.getSocialTabIndex();
					return socialTabIndex == -1 ? null : String.valueOf(socialTabIndex);
				}
				if (tab == IBaseWidgetGroup.Tab.PROFILE) {
					return WidgetGroupDao.getProfileTabIndex();
				}
				return tab == IBaseWidgetGroup.Tab.WALLET_HOME ? "0" : null;
			}
			
	        @Override
	        public Bundle getAndClearBundle(String bundleId) {
	            PatchProxyResult result = PatchProxy.proxy(new Object[]{bundleId}, this, changeQuickRedirect, false,
	                    "getAndClearBundle(java.lang.String)", new Class[]{String.class}, Bundle.class);
	            if (result.isSupported) {
	                return (Bundle) result.result;
	            }

	            // Outside a TabLauncherApp an empty Bundle is returned, never null.
	            if (mApp instanceof TabLauncherApp) {
	                return ((TabLauncherApp)mApp).getAndClearBundle(bundleId);
	            }
	            return new Bundle();
	        }

			@Override
			public boolean registerBadgeClickListener(
					IBaseWidgetGroup.BadgeClickListener listener) {

				PatchProxyResult result = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
						"registerBadgeClickListener(com.alipay.android.launcher.core.IBaseWidgetGroup$BadgeClickListener)",
						new Class[]{IBaseWidgetGroup.BadgeClickListener.class}, boolean.class);
				if (result.isSupported) {
					return (Boolean) result.result;
				}

				// Each call adds a new WeakReference, and WeakReference compares by identity, so
				// registering the same listener twice stores two entries and the add returns true
				// for every non-null listener; unregister removes one entry per call.
				if (listener != null) {
					synchronized (listeners) {
						return listeners.add(new WeakReference<IBaseWidgetGroup.BadgeClickListener>(
								listener));
					}
				}
				return false;
			}

			@Override
			public boolean unregisterBadgeClickListener(
					IBaseWidgetGroup.BadgeClickListener listener) {
				PatchProxyResult result = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
						"unregisterBadgeClickListener(com.alipay.android.launcher.core.IBaseWidgetGroup$BadgeClickListener)",
						new Class[]{IBaseWidgetGroup.BadgeClickListener.class}, boolean.class);
				if (result.isSupported) {
					return (Boolean) result.result;
				}

				if (listener != null) {
					synchronized (listeners) {
						// WeakReference比较的是引用本身，需按所指对象查找
						Iterator<WeakReference<IBaseWidgetGroup.BadgeClickListener>> iterator = listeners.iterator();
						while (iterator.hasNext()) {
							if (iterator.next().get() == listener) {
								iterator.remove();
								return true;
							}
						}
					}
				}
				return false;
			}

			@Override
			public void setBadgeRequest(IBaseWidgetGroup.BadgeReq badgeReq) {
				if (PatchProxy.proxy(new Object[]{badgeReq}, this, changeQuickRedirect, false,
						"setBadgeRequest(com.alipay.android.launcher.core.IBaseWidgetGroup$BadgeReq)",
						new Class[]{IBaseWidgetGroup.BadgeReq.class}, void.class).isSupported) {
					return;
				}

				// Requests without a widget id are dropped. The tab id is converted to an SDK
				// request in the launcher tab space; an unmapped tab id is logged as invalid.
				if (badgeReq == null || badgeReq.widgetId == null) {
					return;
				}
				String spaceCode = "BADGE_ALIPAY_LAUNCHER_TAB";
				BadgeRequest badgeReq2 = convertToBadgeRequest(badgeReq, spaceCode);
				if (badgeReq2 != null) {
					getBadgeSdkService().setBadgeRequest(badgeReq2, true);
				} else {
					LogCatLog.e("TabLauncherFragment", "BadgeSDK-Launcher badgeReq: " + badgeReq + " is invalid!");
				}
			}

             //压后台
	        @Override
	        public void setupAlipayBadge() {
	            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "setupAlipayBadge()",
	                    new Class[0], void.class).isSupported) {
	                return;
	            }

	            // Updates the launcher icon count first. With the back-to-home config "true" and
	            // the login activity on top, the tab host returns to tab 0, unless tab 3 is
	            // selected and close_friendTab_back_to_home is also "true". Any exception is
	            // logged.
	            refreshBadgeCount();
	            try {
	                if (TextUtils.equals(getConfigStr("alipay_back_to_home"), "true")) {
	                    Activity activity = (Activity) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
	                    LoggerFactory.getTraceLogger().info("pfq", "压后台 activity:" + activity.toString());
	                    String fullClassName = activity.getComponentName().getClassName();
	                    if (activity != null && "com.eg.android.AlipayGphone.AlipayLogin".equals(fullClassName)) {
	                        if (tabHost.getCurrentTab() == 3 && TextUtils.equals(getConfigStr("close_friendTab_back_to_home"), "true")) {
	                            LoggerFactory.getTraceLogger().info("pfq", "close_friendTab_back_to_home is true");
	                        } else {
	                            LoggerFactory.getTraceLogger().info("pfq", "tabHost.isShown()");
	                            tabHost.setCurrentTab(0);
	                        }
	                    }
	                }
	            } catch (Exception e) {
	                LoggerFactory.getTraceLogger().error("pfq", "压后台error: " + e.getMessage());
	            }
	        }
	    });
	}

	/**
	 * Builds the home title bar once and hands it and the search button to LauncherTitleBarGetter.
	 * Without the getter service or the life title item nothing is built and hasInitMainTitle
	 * stays false, so the next call from onCreateView or preLoadView tries again.
	 */
	private void initMainTitle(Activity activity) {
	    if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false,
	            "initMainTitle(android.app.Activity)", new Class[]{Activity.class}, void.class).isSupported) {
	        return;
	    }

		if (hasInitMainTitle) {
			return;
		}
		ItemInfo lifeTitleItem = TitleUtils.getLifeTitleItem();
		LauncherTitleBarGetter titleGetter = (LauncherTitleBarGetter) LauncherApplicationAgent
				.getInstance().getMicroApplicationContext().findServiceByInterface(LauncherTitleBarGetter.class.getName());
		if (titleGetter != null && lifeTitleItem != null) {
			homeTitleBar = new LauncherTitleBar(activity, null);
			TitleUtils.initTitleLeft(lifeTitleItem, homeTitleBar, activity);
			TitleUtils.initTitleRight(lifeTitleItem, homeTitleBar, activity, true);
			TitleSearchButton homeSearchButton = TitleUtils.homeSearchButton;
			titleGetter.setLauncherTitleBar(homeTitleBar);
			titleGetter.setTitleSearchButton(homeSearchButton);
			hasInitMainTitle = true;
		}
	}

	/**
	 * Creates the widget factory once; its construction is wrapped in setFragmentAttached(false)
	 * and (true) on the agent, the same pattern used around loadWidgetDefinitions.
	 */
	private void initResources(Activity activity) {
		if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false,
				"initResources(android.app.Activity)", new Class[]{Activity.class}, void.class).isSupported) {
			return;
		}

		if (mXmlWidgetFactory == null) {
			try {
				Method setFragmentAttached = mActivityAgent.getClass().getMethod(
						"setFragmentAttached", boolean.class);
				setFragmentAttached.setAccessible(true);
				setFragmentAttached.invoke(mActivityAgent, false);
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().warn("TabLauncherFragment", e);
			}

			mXmlWidgetFactory = new XmlWidgetGroupFactory(activity);
			try {
				Method setFragmentAttached = mActivityAgent.getClass().getMethod(
						"setFragmentAttached", boolean.class);
				setFragmentAttached.setAccessible(true);
				setFragmentAttached.invoke(mActivityAgent, true);
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().warn("TabLauncherFragment", e);
			}
		}
	}

	/**
	 * Takes all groups from the factory, registers this fragment with the badge SDK for badge
	 * data, and attaches the tabs. If the title bar is not yet set up, initTitleBar is queued for
	 * when the main looper next goes idle.
	 */
	private void initTab() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initTab()", new Class[0],
				void.class).isSupported) {
			return;
		}

		widgetGroups = mXmlWidgetFactory.getAllWidgetGroups();
		getBadgeSdkService().addDataListener(this);
		attachTab();

		if (!hasInit) {// hasInit在initTitleBar方法里被赋值true，保证只执行一次
			Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
				public static ChangeQuickRedirect changeQuickRedirect;
				
				@Override
				public boolean queueIdle() {
					PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
							"queueIdle()", new Class[0], boolean.class);
					if (result.isSupported) {
						return (Boolean) result.result;
					}

					if (!hasInit) {
						if(HostUtil.shouldDoAndFixTest()){
							LoggerFactory.getMonitorLogger().apm(
									"AndFixTest",
									"TabLauncherFragment.initTitleBar.before", null,null);
						}
						initTitleBar();
					}
					// Returning false removes the idle handler after one run.
					return false;
				}
			});

		}
	}

	/**
	 * 异步批量加载搜索栏广告位信息
	 * 
	 * @return
	 */
	private int initTitleBar() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initTitleBar()",
				new Class[0], int.class);
		if (result.isSupported) {
			return (Integer) result.result;
		}

		if(HostUtil.shouldDoAndFixTest()){
			LoggerFactory.getMonitorLogger().apm(
					"AndFixTest",
					"TabLauncherFragment.initTitleBar.after", null,null);
		}
		// 批量加载信息
		TaskScheduleService taskService = (TaskScheduleService) mMicroApplicationContext
				.findServiceByInterface(TaskScheduleService.class.getName());
		taskService.schedule(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
						void.class).isSupported) {
					return;
				}

				// 批量加载信息
				List<String> codeList = new ArrayList<String>();
				codeList.add("searchbar_friend");
				codeList.add("searchbar_wealth");
				mAdsService.batchGetSpaceInfoByCode(codeList, null, false, adsCallBack);
			}
		}, "tablauncher_refresh_ads", 0, TimeUnit.MILLISECONDS);
		
		// Set as soon as the task is scheduled, before it runs, so the idle handler and
		// createTabContentForPatch do not schedule it again.
		hasInit = true;
		
		return 0;
	}
	/**
	 * Loads state shared with the tab maps: opens the "launcherTab" preferences, reads the user id
	 * and that user's lastVisibleWidgetId, and writes the saved content tab into WidgetGroupDao
	 * and TabLauncherApp at the o2o index when its id is non-empty. Called from onAttach and
	 * before each content swap.
	 */
	private void initTablauncherApp(){

		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initTablauncherApp()", new Class[0],
				void.class).isSupported) {
			return;
		}

		Context context = LauncherApplicationAgent.getInstance().getApplicationContext();

		//获取当前口碑Tab，缓存在TabLauncherApp和WidgetGroupDao里面
		WidgetGroup o2oWidgetGroup = LauncherUtil.getCurrentLorrezoTab(context);
		
		// 获取共享preference存储中存储的ViewGroupId
		launcherTabSharedPreferences = context.getSharedPreferences("launcherTab", Context.MODE_PRIVATE);
		AuthService authService = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.findServiceByInterface(AuthService.class.getName());
		// Without a logged-in user, currentUid and lastVisibleWidgetId keep their earlier values.
		if (authService != null&&authService.getUserInfo()!=null) {
			currentUid = authService.getUserInfo().getUserId();
			lastVisibleWidgetId = launcherTabSharedPreferences.getString(currentUid + "lastVisibleWidgetId", null);
		}

		String currento2oId = o2oWidgetGroup.getId();
		if(!TextUtils.isEmpty(currento2oId)){
			WidgetGroupDao.getTabMaps().put(WidgetGroupDao.getO2oTabIndex(), o2oWidgetGroup);

			LoggerFactory.getTraceLogger().info("TabLauncherFragment", "initTablauncherApp currento2oId = "+currento2oId);

			if (mApp instanceof TabLauncherApp) {
				((TabLauncherApp)mApp).getTabMaps().put(WidgetGroupDao.getO2oTabIndex(), currento2oId);
			}
		}
	}

	/**
	 * 安装桌面快捷方式
	 */
	private void installShortcut() {
		
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "installShortcut()", new Class[0],
				void.class).isSupported) {
			return;
		}

		TaskScheduleService taskService = (TaskScheduleService) mMicroApplicationContext
				.findServiceByInterface(TaskScheduleService.class
						.getName());
		if(taskService!=null){
			try {
				taskService.schedule(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						
						if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
								new Class[0], void.class).isSupported) {
							return;
						}

						// Runs on the scheduler and does nothing when RomUtils says no shortcut is
						// needed or the "shortcut" flag is already set. When channel config
						// autoShortcut is "false", the user is asked first through a dialog on the
						// top activity; otherwise the shortcut is installed directly.
						if(RomUtils.noNeedInstallShortcut()) return;
						SharedPreferences sp = mMicroApplicationContext.getApplicationContext().getSharedPreferences("_short_cut_", Context.MODE_PRIVATE);
						boolean checkShortcut = sp.getBoolean("shortcut", false);
						
						if (!checkShortcut) {
							boolean removeDialog = false;

							ChannelConfig channelConfig = (ChannelConfig) mMicroApplicationContext
									.findServiceByInterface(ChannelConfig.class.getName());
							if (channelConfig != null) {
								if ("false".equals(channelConfig.getConfig("autoShortcut"))) {
									removeDialog = true;
								}
							}
							if (removeDialog) {
								// The flag is saved before the dialog, so declining still stops
								// the question from appearing again.
								sp.edit().putBoolean("shortcut", true).commit();
								DialogHelper alertDialog = new DialogHelper((Activity) mMicroApplicationContext.getTopActivity().get());
								DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
									public static ChangeQuickRedirect changeQuickRedirect;

									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								};
								DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
									public static ChangeQuickRedirect changeQuickRedirect;

									@Override
									public void onClick(DialogInterface dialog, int which) {
										
										if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this,
												changeQuickRedirect, false,
												"onClick(android.content.DialogInterface,int)",
												new Class[]{DialogInterface.class, int.class}, void.class).isSupported) {
											return;
										}

										executeShortcutInstall();
									}
								};

								alertDialog.alert(null, getActivity().getString(R.string.shortcut_tips),
										getActivity().getString(R.string.confirm), positiveListener, getActivity().getString(R.string.cancel),
										negativeListener);
							} else {
								executeShortcutInstall();
							}
						}
					}
				}, "start_install_shortcut", 0, TimeUnit.MILLISECONDS);
			} catch (Exception exception) {
				LoggerFactory.getTraceLogger().info("TabLauncherFragment", "install shortcut failed:" + exception.toString());
			}
		}
	}

    /**
     * A device is poor when the log context marks it low-end or its performance score is below
     * 2013. Example: score 1800 is poor; score 2500 on a device not marked low-end is not.
     */
    private static boolean isPoorDevice() {
        boolean z = true;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "isPoorDevice()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        int devicePerformanceScore = LoggerFactory.getLogContext().getDevicePerformanceScore();
        if (!LoggerFactory.getLogContext().isLowEndDevice() && devicePerformanceScore >= 2013) {
            z = false;
        }
        return z;
    }

    /**
     * True when the CPU core count is known and at most 2 and the tab is not "20000002" or
     * "20000238". Counts of -1 and -100 are treated as unknown, so such devices never load lazily.
     * Example: 2 cores and "20000004" give true; 4 cores give false.
     */
    private boolean isTabNeedLoading(String str) {
        int i = 1;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "isTabNeedLoading(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        int numberOfCPUCores = DeviceHWInfo.getNumberOfCPUCores();
        int lowCoreDevice = (numberOfCPUCores == -1 || numberOfCPUCores == -100 || numberOfCPUCores > 2) ? 0 : 1;
        if ("20000002".equals(str) || "20000238".equals(str)) {
            i = 0;
        }
        if (lowCoreDevice == 0 || i == 0) {
            return false;
        }
        return true;
    }

    /**
     * Fixed tab id to badge widget id table; unknown or null ids give "". mapWidgetIdToTabId is
     * its inverse, so "20000217" maps to "90100000006" and back.
     */
    public static String mapTabIdToWidgetId(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "mapTabIdToWidgetId(java.lang.String)", new Class[]{String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : "20000002".equals(str) ? "90100000001" : "20001688".equals(str) ? "90100000002" : "20000238".equals(str) ? "90100000003" : "20000870".equals(str) ? "90100000004" : "20000004".equals(str) ? "90100000005" : "20000217".equals(str) ? "90100000006" : "";
    }

    private static String mapWidgetIdToTabId(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "mapWidgetIdToTabId(java.lang.String)", new Class[]{String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : "90100000001".equals(str) ? "20000002" : "90100000002".equals(str) ? "20001688" : "90100000003".equals(str) ? "20000238" : "90100000004".equals(str) ? "20000870" : "90100000005".equals(str) ? "20000004" : "90100000006".equals(str) ? "20000217" : "";
    }

    /**
     * Returns whether the intent was taken care of. After a state restore, when
     * ignoreRepeatUrisWhenRestore holds, a plain MAIN intent not launched by scheme is only logged
     * and gives false. A URI whose last path segment is "login" is handled and gives true. Other
     * URIs from an external app go to the gesture check, whose result is returned.
     */
    private boolean performUriLaunch(Intent intent, boolean launchFromExternalApp) {
        boolean needHandled = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent, new Byte(launchFromExternalApp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "performUriLaunch(android.content.Intent,boolean)", new Class[]{Intent.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (intent != null) {
            if (this.ignoreRepeatUrisWhenRestore && Intent.ACTION_MAIN.equals(intent.getAction()) && !LaunchUtil.isSchemeLaunch(getActivity()) && getArguments() != null && getArguments().getBoolean("restoreInstanceState", false)) {
                try {
                    LogCatLog.d(TabLauncherFragment.class.getSimpleName(), "launch uri repeat: restoreInstanceState is true");
                    Behavor behavor = new Behavor();
                    behavor.setSeedID("repeatUrisWhenRestore");
                    behavor.setUserCaseID("tablauncher");
                    if (intent.getData() != null) {
                        behavor.addExtParam("intent_data", intent.getData().toString());
                    }
                    LoggerFactory.getBehavorLogger().openPage(behavor);
                } catch (Throwable e) {
                    LogCatUtil.error("launch uri repeat: exception", e);
                }
            } else {
                Uri data = intent.getData();
                // The query becomes a Bundle. loginStatus "success" starts targetAppId, "fail"
                // opens the login app and "list" starts "20000018"; any value marks the URI
                // handled.
                if (data != null && "login".equals(data.getLastPathSegment())) {
                    Bundle serialBundle = BundleUtil.serialBundle(data.getQuery());
                    String string = serialBundle.getString("loginStatus");
                    if ("success".equals(string)) {
                        String string2 = serialBundle.getString("targetAppId");
                        StartupConstants.mTabLauncherCallLogin = true;
                        appTransfer(string2, serialBundle);
                    } else if ("fail".equals(string)) {
                        writeLog("UC-ZHAQ-56", "", "loginTrace", "performUriLaunch LoginApp");
                        StartupConstants.mTabLauncherCallLogin = true;
                        HostUtil.toLoginApp(serialBundle);
                    } else if ("list".equals(string)) {
                        StartupConstants.mTabLauncherCallLogin = true;
                        appTransfer("20000018", serialBundle);
                    }
                    needHandled = true;
                } else if (launchFromExternalApp) {
                    // The from-outside extra defaults to true and is passed on as the postProcess
                    // flag; the gesture check's result then replaces it.
                    needHandled = intent.getBooleanExtra("ALIPAY_SCHEME_FROM_OUTSIDE", true);
                    needHandled = callGestureService(data, intent.getStringExtra("sourcePackageName"), needHandled);
                }
            }
        }
        return needHandled;
    }

    /**
     * Gesture callback path: runs only when fromExternalApp is true, which callGestureApp passes
     * when the URI is non-null. Clears the pending-callback flag and hands the URI to processPush,
     * with the event code as the source package.
     */
    private void processGestureCallBack(Uri uri, boolean fromExternalApp, String sourcePackageName, boolean needAdd) {
        if (!PatchProxy.proxy(new Object[]{uri, new Byte(fromExternalApp ? (byte) 1 : (byte) 0), sourcePackageName, new Byte(needAdd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "processGestureCallBack(android.net.Uri,boolean,java.lang.String,boolean)", new Class[]{Uri.class, Boolean.TYPE, String.class, Boolean.TYPE}, Void.TYPE).isSupported && fromExternalApp) {
            LoggerFactory.getTraceLogger().info(TabLauncherFragment.class.getSimpleName(), "processGestureCallBack");
            GestureDataCenter.getInstance().setNeedNotifyCallBack(false);
            processPush(uri, sourcePackageName, needAdd);
        }
    }

    /**
     * Passes the URI to SchemeService for asynchronous processing, with isOriginStartFromExternal
     * and, when present, sourcePackageName in the extras.
     */
    private void processPush(Uri uri, String sourcePackageName, boolean isFromOutsideLink) {
        if (!PatchProxy.proxy(new Object[]{uri, sourcePackageName, new Byte(isFromOutsideLink ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "processPush(android.net.Uri,java.lang.String,boolean)", new Class[]{Uri.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            SchemeService schemeService = (SchemeService) this.mMicroApplicationContext.findServiceByInterface(SchemeService.class.getName());
            Bundle bundle = new Bundle();
            bundle.putBoolean("isOriginStartFromExternal", isFromOutsideLink);
            if (!TextUtils.isEmpty(sourcePackageName)) {
                bundle.putString("sourcePackageName", sourcePackageName);
            }
            schemeService.processAsync(uri, isFromOutsideLink, null, bundle, null);
        }
    }

    /**
     * Starts the fatigue period for widgetId by saving the server time under currentUid +
     * widgetId; onBadgeSpaceInfoUpdate hides that badge until getLimitTime has passed. A
     * non-positive server time is not saved. If widgetId was lastVisibleWidgetId, that is cleared
     * in memory and in preferences.
     */
    private void recordDismissTabBadge(String widgetId) {
        if (!PatchProxy.proxy(new Object[]{widgetId}, this, changeQuickRedirect, false, "recordDismissTabBadge(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            long currentTimeMillis = TimeUtil.getServerTime();
            if (currentTimeMillis > 0) {
                this.launcherTabSharedPreferences.edit().putLong(this.currentUid + widgetId, currentTimeMillis).apply();
                LogCatLog.d("TabLauncherFragment", "recordDismissTabBadge, record widgetId:" + widgetId + ",curServerTime:" + currentTimeMillis);
            } else {
                LogCatLog.w("TabLauncherFragment", "recordDismissTabBadge, record failed, widgetId:" + widgetId + ",curServerTime:" + currentTimeMillis);
            }
            if (this.lastVisibleWidgetId != null && TextUtils.equals(widgetId, this.lastVisibleWidgetId)) {
                this.lastVisibleWidgetId = null;
                this.launcherTabSharedPreferences.edit().putString(this.currentUid + "lastVisibleWidgetId", null).apply();
            }
        }
    }

    /**
     * Sums the counts of NUM-style BadgeViews across groups and sets it as the launcher icon
     * badge. Example: NUM counts 3 and 2 plus one badge of another style give 5. Groups whose
     * badge view is not a BadgeView are logged and skipped; failures are logged.
     */
    private void refreshBadgeCount() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "refreshBadgeCount()", new Class[0], Void.TYPE).isSupported && this.widgetGroups != null) {
            int totalBadgeNumber = 0;
            for (IWidgetGroup widgetGroup : this.widgetGroups) {
                try {
                    View badgeView = widgetGroup.getBadgeView();
                    if (badgeView == null || !(badgeView instanceof BadgeView)) {
                        LoggerFactory.getTraceLogger().info("TabLauncherFragment", "setupAlipayBadge must be BadgeView：widgetGroup：" + widgetGroup.getId());
                    } else {
                        BadgeView bv = (BadgeView) badgeView;
                        if (AUBadgeView.Style.NUM == bv.getBadgeViewStyle()) {
                            totalBadgeNumber += bv.getMsgCount();
                        }
                    }
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("TabLauncherFragment", "setupAlipayBadge " + e);
                }
            }
            try {
                ShortcutBadgeManager.setBadge(getActivity(), totalBadgeNumber);
            } catch (Exception e2) {
                LoggerFactory.getTraceLogger().error("TabLauncherFragment", e2);
            }
        }
    }

    /**
     * Registers ExitAppAdvice on MicroApplicationContextImpl.exit().
     */
    private void registerExitPointCut() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "registerExitPointCut()", new Class[0], Void.TYPE).isSupported) {
            FrameworkPointCutManager.getInstance().registerPointCutAdvice("void com.alipay.mobile.core.impl.MicroApplicationContextImpl.exit()", new ExitAppAdvice());
        }
    }

    /**
     * Reloads widget definitions, wrapped in setFragmentAttached(false) and (true) on the agent.
     * Does nothing before initResources has created the factory.
     */
    private void reloadDefinitaion() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "reloadDefinitaion()", new Class[0], Void.TYPE).isSupported && this.mXmlWidgetFactory != null) {
            // When the current Lorrezo tab is "20000238", definitions are never reloaded.
            if ("20000238".equals(LauncherUtil.getCurrentLorrezoTab(LauncherApplicationAgent.getInstance().getApplicationContext()).getId())) {
                LoggerFactory.getTraceLogger().info(TabLauncherFragment.class.getSimpleName(), "ALIPAY_O2O_TAB_ID do not reloadDefinitaion");
                return;
            }
            try {
                Method method = this.mActivityAgent.getClass().getMethod("setFragmentAttached", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(this.mActivityAgent, new Object[]{Boolean.valueOf(false)});
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TabLauncherFragment.class.getSimpleName(), e);
            }
            this.mXmlWidgetFactory.loadWidgetDefinitions();
            try {
                Method method = this.mActivityAgent.getClass().getMethod("setFragmentAttached", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(this.mActivityAgent, new Object[]{Boolean.valueOf(true)});
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TabLauncherFragment.class.getSimpleName(), e);
            }
        }
    }

    /**
     * Unforced, non-silent click report; see the three-argument form.
     */
    private int reportAction(String widgetId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{widgetId}, this, changeQuickRedirect, false, "reportAction(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : reportAction(widgetId, false, false);
    }

    /**
     * Reports a CLICK for widgetId's badge. Returns 0 without reporting when the id is null,
     * badgeInfoMap has no entry, there is no view, or, unless force is set, the view shows no
     * count. Otherwise returns 1 when the SDK result carries FAST_RETURN_DISMISS_BADGE "true",
     * which callers treat as an immediate dismissal, and 2 for any other result, including null.
     * silent adds KLSilentTap.
     */
    private int reportAction(String widgetId, boolean force, boolean silent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{widgetId, new Byte(force ? (byte) 1 : (byte) 0), new Byte(silent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "reportAction(java.lang.String,boolean,boolean)", new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (widgetId == null || !this.badgeInfoMap.containsKey(widgetId) || this.badgeViews.get(widgetId) == null || (!force && this.badgeViews.get(widgetId).getMsgCount() <= 0)) {
            return 0;
        }
        Map<String, String> badgeActionParam = new HashMap();
        // FAST_RETURN_DISMISS_BADGE is sent as "true" and read back from the SDK's result below.
        badgeActionParam.put("FAST_RETURN_DISMISS_BADGE", "true");
        if (silent) {
            badgeActionParam.put("KLSilentTap", "true");
        }
        LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher actually reportAction, widgetId: " + widgetId + " force:" + force + " slient:" + silent);
        BadgeSDKService.ActionResult actionResult = getBadgeSdkService().reportAction(BadgeSDKService.ACTION.CLICK, (BadgeInfo) this.badgeInfoMap.get(widgetId), badgeActionParam);
        boolean isFastBackSuc = false;
        if (!(actionResult == null || actionResult.param == null)) {
            isFastBackSuc = "true".equals((String) actionResult.param.get("FAST_RETURN_DISMISS_BADGE"));
        }
        if (isFastBackSuc) {
            return 1;
        }
        return 2;
    }

    /**
     * Sends with the selected tab's tag as extra; tabHost must exist.
     */
    final void sendBroadcast(String action, String data) {
        if (!PatchProxy.proxy(new Object[]{action, data}, this, changeQuickRedirect, false, "sendBroadcast(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            sendBroadcast(action, data, this.tabHost.getCurrentTabTag());
        }
    }

    /**
     * Local broadcast; data and extra are set only when data is non-null, and the application
     * context is used when the fragment is detached.
     */
    private void sendBroadcast(String action, String data, String extra) {
        if (!PatchProxy.proxy(new Object[]{action, data, extra}, this, changeQuickRedirect, false, "sendBroadcast(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setAction(action);
            if (data != null) {
                intent.putExtra("data", data);
                intent.putExtra("extra", extra);
            }
            Activity sActivity = getActivity();
            LocalBroadcastManager.getInstance(sActivity == null ? LauncherApplicationAgent.getInstance().getApplicationContext() : sActivity).sendBroadcast(intent);
        }
    }

    /**
     * Like sendBroadcast but sent from the URGENT_DISPLAY executor; the tab tag is read on the
     * calling thread first. If the executor is missing only an error is logged and nothing is
     * sent.
     */
    private void sendBroadcastBackground(String action, String data) {
        if (!PatchProxy.proxy(new Object[]{action, data}, this, changeQuickRedirect, false, "sendBroadcastBackground(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            String extra = this.tabHost.getCurrentTabTag();
            LoggerFactory.getTraceLogger().debug(TabLauncherFragment.class.getSimpleName(), "sendBroadcastBackground, time :" + System.currentTimeMillis());
            Intent intent = new Intent();
            intent.setAction(action);
            if (data != null) {
                intent.putExtra("data", data);
                intent.putExtra("extra", extra);
            }
            Activity sActivity = getActivity();
            Context context = sActivity == null ? LauncherApplicationAgent.getInstance().getApplicationContext() : sActivity;
            ThreadPoolExecutor urgent = ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.URGENT_DISPLAY);
            if (urgent == null) {
                LoggerFactory.getTraceLogger().error(TabLauncherFragment.class.getSimpleName(), "ThreadPoolExecutor got null");
            } else {
                final Context finalContext = context;
                final Intent intent2 = intent;
                urgent.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            try {
                                LoggerFactory.getTraceLogger().debug(TabLauncherFragment.class.getSimpleName(), "execute sendBroadcastBackground, time :" + System.currentTimeMillis());
                                LocalBroadcastManager.getInstance(finalContext).sendBroadcast(intent2);
                            } catch (Exception e) {
                                LoggerFactory.getTraceLogger().error(TabLauncherFragment.class.getSimpleName(), "execute sendBroadcastBackground got error " + e.getMessage());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * On API 21 and above, sizes statusBarView to the system status_bar_height dimension and shows
     * it. If the dimension is missing or not positive the view keeps its layout; errors are
     * logged.
     */
    private void setStatusView(Activity context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "setStatusView(android.app.Activity)", new Class[]{Activity.class}, Void.TYPE).isSupported && context != null) {
            try {
                if (this.statusBarView != null) {
                    int statusBarHeight = -1;
                    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                    }
                    if (statusBarHeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ViewGroup.LayoutParams layoutParams = this.statusBarView.getLayoutParams();
                        layoutParams.height = statusBarHeight;
                        this.statusBarView.setLayoutParams(layoutParams);
                        this.statusBarView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TabLauncherFragment.class.getSimpleName(), "setStatusView error:" + e.getMessage());
            }
        }
    }

    /**
     * Does nothing for a null widget. A failure to load tab_black_bg is logged, and the finally
     * block still sets a background.
     */
    private void setTabWidgetBackground(TabWidget tabWidget) {
        if (!PatchProxy.proxy(new Object[]{tabWidget}, this, changeQuickRedirect, false, "setTabWidgetBackground(android.widget.TabWidget)", new Class[]{TabWidget.class}, Void.TYPE).isSupported && tabWidget != null) {
            Drawable drawable = null;
            try {
                drawable = getResources().getDrawable(R.drawable.tab_black_bg);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TabLauncherFragment.class.getSimpleName(), e);
            } finally {
                // Fall back to a plain color when the drawable could not be loaded
                tabWidget.setBackgroundDrawable(drawable == null ? new ColorDrawable(-328706) : drawable);
            }
        }
    }

    /**
     * True unless config tab_broad_cast_in_background is "no" in any case; onPause uses it to pick
     * the background or main-thread broadcast.
     */
    private static boolean shouldBroadcastInBK() {
        boolean z = true;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "shouldBroadcastInBK()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (StringUtils.equalsIgnoreCase(getConfigStr("tab_broad_cast_in_background"), "no")) {
            z = false;
        }
        return z;
    }

    /**
     * Logs clicks on the o2o, profile and, when present, fortune tab views. A tap counts only on
     * ACTION_DOWN while that tab is not selected. A second counted tap within 500 ms of the first
     * resets the slot without a log; a later second tap logs and becomes the new first. Example,
     * tab still unselected: taps at 0 and 300 ms log once, at 0 and 800 ms twice. An error, such
     * as a non-numeric index, is logged and later listeners are not set.
     */
    private void tabClickLog(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this , changeQuickRedirect, false,
            "tabClickLog()", new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        try {
            TabWidget tabWidget = IBaseWidgetGroup.getTabLauncherViewGetter().getTabWidget();
            int o2oIndex = Integer.parseInt(WidgetGroupDao.getO2oTabIndex());
            tabWidget.getChildTabViewAt(o2oIndex).setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean onTouch(View v, MotionEvent event) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, "onTouch(android.view.View,android.view.MotionEvent)", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    }
                    // Returning false leaves the touch to the tab view, so selection still
                    // happens.
                    if (event.getAction() != MotionEvent.ACTION_DOWN || TabLauncherFragment.currentTab == o2oIndex) {
                        return false;
                    }
                    tabClickCount[o2oIndex] = tabClickCount[o2oIndex] + 1;
                    if (tabClickCount[o2oIndex] == 1) {
                        LoggerFactory.getTraceLogger().info("TabLauncherFragment", "tabWidget_index: " + o2oIndex + " first click!");
                        tabFirClick[o2oIndex] = System.currentTimeMillis();
                        TabLauncherSpmLogUtil.o2oTabClick();
                        return false;
                    } else if (tabClickCount[o2oIndex] != 2) {
                        return false;
                    } else {
                        tabSecClick[o2oIndex] = System.currentTimeMillis();
                        if (tabSecClick[o2oIndex] - tabFirClick[o2oIndex] < 500) {
                            tabClickCount[o2oIndex] = 0;
                            tabFirClick[o2oIndex] = 0;
                            tabSecClick[o2oIndex] = 0;
                            return false;
                        }
                        tabClickCount[o2oIndex] = 1;
                        tabFirClick[o2oIndex] = tabSecClick[o2oIndex];
                        LoggerFactory.getTraceLogger().info("TabLauncherFragment", "tabWidget_index: " + o2oIndex + "  222 click!");
                        TabLauncherSpmLogUtil.o2oTabClick();
                        return false;
                    }
                }
            });

            final int mineTagIndex = Integer.parseInt(WidgetGroupDao.getProfileTabIndex());
            tabWidget.getChildTabViewAt(mineTagIndex).setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean onTouch(View v, MotionEvent event) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, "onTouch(android.view.View,android.view.MotionEvent)", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    }
                    if (event.getAction() != MotionEvent.ACTION_DOWN || TabLauncherFragment.currentTab == mineTagIndex) {
                        return false;
                    }
                    tabClickCount[mineTagIndex] = tabClickCount[mineTagIndex] + 1;
                    if (tabClickCount[mineTagIndex] == 1) {
                        LoggerFactory.getTraceLogger().info("TabLauncherFragment", "tabWidget_index: " + mineTagIndex + " first click!");
                        tabFirClick[mineTagIndex] = System.currentTimeMillis();
                        TabLauncherSpmLogUtil.mineTabClick();
                        return false;
                    } else if (tabClickCount[mineTagIndex] != 2) {
                        return false;
                    } else {
                        tabSecClick[mineTagIndex] = System.currentTimeMillis();
                        if (tabSecClick[mineTagIndex] - tabFirClick[mineTagIndex] < 500) {
                            tabClickCount[mineTagIndex] = 0;
                            tabFirClick[mineTagIndex] = 0;
                            tabSecClick[mineTagIndex] = 0;
                            return false;
                        }
                        tabClickCount[mineTagIndex] = 1;
                        tabFirClick[mineTagIndex] = tabSecClick[mineTagIndex];
                        LoggerFactory.getTraceLogger().info("TabLauncherFragment", "tabWidget_index:" + mineTagIndex + " 222 click!");
                        TabLauncherSpmLogUtil.mineTabClick();
                        return false;
                    }
                }
            });

            if (WidgetGroupDao.getFortuneTabIndex() != null){
                final int fortuneTagIndex = Integer.parseInt(WidgetGroupDao.getFortuneTabIndex());
                tabWidget.getChildTabViewAt(fortuneTagIndex).setOnTouchListener(new View.OnTouchListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public boolean onTouch(View v, MotionEvent event) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, "onTouch(android.view.View,android.view.MotionEvent)", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                        if (proxy.isSupported) {
                            return ((Boolean) proxy.result).booleanValue();
                        }
                        if (event.getAction() != MotionEvent.ACTION_DOWN || TabLauncherFragment.currentTab == fortuneTagIndex) {
                            return false;
                        }
                        tabClickCount[fortuneTagIndex] = tabClickCount[fortuneTagIndex] + 1;
                        if (tabClickCount[fortuneTagIndex] == 1) {
                            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "tabWidget_index: " + fortuneTagIndex + " first click!");
                            tabFirClick[fortuneTagIndex] = System.currentTimeMillis();
                            TabLauncherSpmLogUtil.fortuneTabClick();
                            return false;
                        } else if (tabClickCount[fortuneTagIndex] != 2) {
                            return false;
                        } else {
                            tabSecClick[fortuneTagIndex] = System.currentTimeMillis();
                            if (tabSecClick[fortuneTagIndex] - tabFirClick[fortuneTagIndex] < 500) {
                                tabClickCount[fortuneTagIndex] = 0;
                                tabFirClick[fortuneTagIndex] = 0;
                                tabSecClick[fortuneTagIndex] = 0;
                                return false;
                            }
                            tabClickCount[fortuneTagIndex] = 1;
                            tabFirClick[fortuneTagIndex] = tabSecClick[fortuneTagIndex];
                            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "tabWidget_index:" + fortuneTagIndex + " 222 click!");
                            TabLauncherSpmLogUtil.fortuneTabClick();
                            return false;
                        }
                    }
                });
            }
        } catch (Throwable e2) {
            LoggerFactory.getTraceLogger().error("TabLauncherFragment", "tabWidget tabClickLog error ;");
        }
    }


    /**
     * Runs handleOnResume on the main thread. The first call waits 1000 ms and clears
     * tabChangeNeedDelay when it runs; calls made before that also wait 1000 ms, and later calls
     * are posted without delay.
     */
    private void tabIdStatusChanged(final String mCurrentGroupId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mCurrentGroupId}, this, changeQuickRedirect, false, "tabIdStatusChanged(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (tabChangeNeedDelay) {
            this.mHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                    handleOnResume(mCurrentGroupId);
                    tabChangeNeedDelay = false;
                }
            }, 1000);
        } else {
            this.mHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                    handleOnResume(mCurrentGroupId);
                }
            });
        }
    }

    /**
     * 记录AutoClick事件
     */
    private void trackAutoClick(String pageSPMId, String buttonSPMId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pageSPMId, buttonSPMId}, this, changeQuickRedirect, false, "trackAutoClick(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Records a click on the activity's content view with the given page and button ids;
        // nothing happens when detached.
        Activity activity = getActivity();
        if (activity != null) {
            TrackIntegrator.getInstance().trackClick(activity.findViewById(android.R.id.content), pageSPMId, buttonSPMId, false);
        }
    }

    /**
     * Broadcasts UNINSTALL_SHORTCUT for shortCutName with the same target intent used when
     * installing.
     */
    private void unInstallShortcut(String shortCutName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{shortCutName}, this, changeQuickRedirect, false, "unInstallShortcut(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        Intent shortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", shortCutName);
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", createShortcutIntent(getActivity().getApplicationContext()));
        getActivity().sendBroadcast(shortcutIntent);
    }

    /**
     * Draws badgeInfo on badgeView through the SDK and reports SHOW; a badge equal to the one
     * tagged on the view is skipped. The view is tagged with the info while its count is positive,
     * else untagged. A count falling from positive to zero sets globalSuppressRedPoint; a positive
     * count saves widgetId as lastVisibleWidgetId. Example: old 0, new 1 saves the id; old 2, new
     * 0 suppresses.
     */
    private void updateTabBadge(BadgeInfo badgeInfo, BadgeView badgeView, String widgetId) {
        BadgeInfo previousBadgeInfo = null;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{badgeInfo, badgeView, widgetId}, this, changeQuickRedirect, false, "updateTabBadge(com.alipay.mobile.badgesdk.api.model.BadgeInfo,com.alipay.mobile.mpass.badge.ui.BadgeView,java.lang.String)", new Class[]{BadgeInfo.class, BadgeView.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (badgeInfo != null && badgeView != null && widgetId != null) {
            LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher: updateTabBadge badgeInfo: " + badgeInfo + ", widgetId:" + widgetId);
            // previousBadgeInfo keeps the tagged info for the change broadcast when the update
            // goes ahead.
            if ((badgeView.getTag(R.id.badge_info_key) instanceof BadgeInfo) && (previousBadgeInfo = (BadgeInfo) badgeView.getTag(R.id.badge_info_key)) != null && badgeInfoEquals(previousBadgeInfo, badgeInfo)) {
                LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher: updateTabBadge() badgeInfo equas to previous one, ignore update, BadgeInfo: " + badgeInfo);
                return;
            }
            int oldCount = badgeView.getMsgCount();
            getBadgeSdkService().updateBadgeView(badgeView, badgeInfo);
            int newCount = badgeView.getMsgCount();
            getBadgeSdkService().reportAction(BadgeSDKService.ACTION.SHOW, badgeInfo);
            badgeView.setTag(R.id.badge_info_key, newCount != 0 ? badgeInfo : null);
            LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher: after updateView oldMsgCount: " + oldCount + ", newMsgCount: " + newCount + ", BadgeInfo: " + badgeInfo);
            broadcastBadgeStatusChanged(oldCount, newCount, previousBadgeInfo, badgeInfo, widgetId);
            if (oldCount > 0 && newCount <= 0) {
                globalSuppressRedPoint = true;
                LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher, dismiss red point case, suppress flag updated to：" + true);
            }
            if (newCount > 0) {
                lastVisibleWidgetId = widgetId;
                SharedPreferences.Editor mEditor = this.launcherTabSharedPreferences.edit();
                mEditor.putString(this.currentUid + "lastVisibleWidgetId", lastVisibleWidgetId).apply();
            }
        }
    }

    //用于热修复测试 Andfix
    public void andFixTryInside(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "andFixTryInside()", new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        LoggerFactory.getMonitorLogger().apm("AndFixTest", "TabLauncherFragment.andFixTry.Inside.after", null, null);
    }

    //用于热修复测试 Andfix
    public void andFixTryOutside() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "andFixTryOutside()", new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        LoggerFactory.getMonitorLogger().apm("AndFixTest", "TabLauncherFragment.andFixTry.Outside.after", null, null);
        LoggerFactory.getMonitorLogger().apm("AndFixTest", "TabLauncherFragment.andFixTry.Inside.before", null, null);
        andFixTryInside();
    }

    /**
     * Linear, case-insensitive search by group id; null when widgetGroups is null or nothing
     * matches, including for a null id.
     */
    public IWidgetGroup findWidgetGroupById(String widgetId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{widgetId}, this, changeQuickRedirect, false, "findWidgetGroupById(java.lang.String)", new Class[]{String.class}, IWidgetGroup.class);
        if (proxy.isSupported) {
            return (IWidgetGroup) proxy.result;
        }
        if (widgetGroups == null) {
            return null;
        }
        for (IWidgetGroup widgetGroup : widgetGroups) {
            if (widgetGroup != null && widgetGroup.getId().equalsIgnoreCase(widgetId)) {
                return widgetGroup;
            }
        }
        return null;
    }

    @Override
    public String getSpaceCode() {
        return "BADGE_ALIPAY_LAUNCHER_TAB";
    }

    /**
     * Arrays.asList gives a fixed-size list backed by sValidWidgetIds itself.
     */
    @Override
    public List<String> getValidWidgetIdList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getValidWidgetIdList()", new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        return Arrays.asList(sValidWidgetIds);
    }

    /**
     * Resets a tab's stored status bar color to its default, or to the literal fallback when the
     * tab has no default. Fails when config LAUNCHER_CHANGE_STATUS_BAR_COLOR is "1" or the tab has
     * no bgColorOfTab entry. The view is repainted only with forceUpdate and an existing view;
     * true is returned on any reset.
     */
    @Override
    public boolean clearStatusBarColor(String tabid, boolean forceUpdate) {
        int color;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tabid, new Byte(forceUpdate ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "clearStatusBarColor(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (!TextUtils.equals(getConfigStr("LAUNCHER_CHANGE_STATUS_BAR_COLOR"), "1") && tabid != null && this.bgColorOfTab.containsKey(tabid)) {
            if (this.defaultBgColorOfTab.containsKey(tabid)) {
                color = this.defaultBgColorOfTab.get(tabid).intValue();
            } else {
                color = -14974254;
            }
            LogCatLog.d("TabLauncherFragmentyalong verify", "clear the bg color of status bar to " + color);
            this.bgColorOfTab.put(tabid, Integer.valueOf(color));
            if (!forceUpdate || this.statusBarView == null) {
                return true;
            }
            this.statusBarView.setBackgroundColor(color);
            LogCatLog.d("TabLauncherFragmentyalong verify", "clear the bg color of status bar applyImmediately to " + color);
            return true;
        }
        LogCatLog.d("TabLauncherFragmentyalong verify", "clear the bg color of status bar failed!");
        return false;
    }

    /**
     * TabContentFactory entry called by TabHost when a tab is first shown; the work is in
     * createTabContentForPatch.
     */
    @Override
    public View createTabContent(String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, "createTabContent(java.lang.String)", new Class[]{String.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        if (HostUtil.shouldDoAndFixTest()) {
            //用于热修复测试点
            LoggerFactory.getMonitorLogger().apm("AndFixTest", "TabLauncherFragment.createTabContent.before", null, null);
        }
        return createTabContentForPatch(tag);
    }

    public ClassLoader getClassLoader() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getClassLoader()", new Class[0], ClassLoader.class);
        if (proxy.isSupported) {
            return (ClassLoader) proxy.result;
        }
        return TabLauncherFragment.class.getClassLoader();
    }

    public HashMap<String, BadgeView> getBadgeViews() {
        return this.badgeViews;
    }

    /**
     * Looked up on first use and cached; when the service is unavailable it stays null and is
     * looked up again next time.
     */
    public BadgeSDKService getBadgeSdkService() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getBadgeSdkService()", new Class[0], BadgeSDKService.class);
        if (proxy.isSupported) {
            return (BadgeSDKService) proxy.result;
        }
        if (this.badgeSDKService == null) {
            this.badgeSDKService = (BadgeSDKService) MicroServiceUtil.getExtServiceByInterface(BadgeSDKService.class);
        }
        return this.badgeSDKService;
    }

    /**
     * UserSceneService interceptor registered in onCreate: returns false only while mApp is a
     * TabLauncherApp and is the top running app, true otherwise.
     */
    @Override
    public boolean handleThrottle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "handleThrottle()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (!(this.mApp instanceof TabLauncherApp)) {
            return true;
        }
        if (this.mApp == this.mMicroApplicationContext.findTopRunningApp()) {
            return false;
        }
        return true;
    }

    public ActivityApplication getmApp() {
        return this.mApp;
    }

    public TabHost getTabHost() {
        return this.tabHost;
    }

    /**
     * Tells each live badge click listener, on the main thread, that a local badge was dismissed.
     * The request is converted once per listener and arrives as null for an unknown widget; one
     * listener's exception does not stop the rest.
     */
    @Override
    public void localBadgeClickedToDismiss(final BadgeRequest badgeRequest) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{badgeRequest}, this, changeQuickRedirect, false, "localBadgeClickedToDismiss(com.alipay.mobile.badgesdk.api.model.BadgeRequest)", new Class[]{BadgeRequest.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (null == badgeRequest) {
            LogCatLog.e("TabLauncherFragment", "badgeRequest is null, localBadgeClickedToDismiss() ignore request!");
            return;
        }

        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
                synchronized (listeners) {
                    for (WeakReference<IBaseWidgetGroup.BadgeClickListener> listener : listeners) {
                        if (null != listener.get()) {
                            try {
                                IBaseWidgetGroup.BadgeReq req = convertToBadgeReq(badgeRequest);
                                listener.get().onLocalBadgeClickedToDismiss(req);
                                if (null != req) {
                                    LogCatLog.d("TabLauncherFragment", "localBadgeClickedToDismiss " + req.widgetId +" "+ req.content +" "+ req.type +" "+ req.extInfo);
                                } else {
                                    LogCatLog.d("TabLauncherFragment", "localBadgeClickedToDismiss req == null");
                                }
                            } catch (Throwable e) {
                                LogCatLog.e("TabLauncherFragment", e);
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Attaches the launcher app: clears top apps and state, starts the entry app with the
     * arguments plus TabLauncherFragmentLaunch, and binds mApp to app "20000001" with this
     * activity. Order matters: mApp must exist before initTablauncherApp writes its tab maps, and
     * initResources creates the factory that reloadDefinitaion needs.
     */
    @Override
    public void onAttach(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "onAttach(android.app.Activity)", new Class[]{Activity.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        TraceMonitor.getMonitor().addMainSplit("fragment_onAttach");
        super.onAttach(activity);
        mMicroApplicationContext.clearTopApps();
        mMicroApplicationContext.clearState();
        LoggerFactory.getTraceLogger().info("TabLauncherFragment", "onAttach!!");

        Bundle bundle = new Bundle();
        if (getArguments() != null) {
            bundle.putAll(getArguments());
        }
        bundle.putBoolean("TabLauncherFragmentLaunch", true);

        mMicroApplicationContext.startEntryApp(bundle);
        mMicroApplicationContext.updateActivity(getActivity());

        mApp = (ActivityApplication) mMicroApplicationContext.findAppById("20000001");
        mApp.pushActivity(activity);

        initTablauncherApp();
        initResources(activity);

        reloadDefinitaion();
    }

    /**
     * Handled as a back key press; see onKeyDown.
     */
    public boolean onBackPressed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onBackPressed()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return onKeyDown(4, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Rebuilds badgeInfoMap from the SDK and decides which tab badge to show. First the focused
     * tab's badge is reported as a forced, silent click and cleared when dismissed at once. Then
     * either the last visible widget is redrawn alone, or infos still in their fatigue period are
     * dropped, one widget is chosen by priority and start time and drawn, and every other valid
     * widget is cleared. View changes are posted to the main thread.
     */
    @Override
    public void onBadgeSpaceInfoUpdate(BadgeSpaceInfo badgeSpaceInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{badgeSpaceInfo}, this, changeQuickRedirect, false, "onBadgeSpaceInfoUpdate(com.alipay.mobile.badgesdk.api.model.BadgeSpaceInfo)", new Class[]{BadgeSpaceInfo.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (null == badgeSpaceInfo || null == badgeSpaceInfo.badgeInfos) {
            return;
        }
        // The map is rebuilt from scratch. The outer loop walks the valid ids and the inner one
        // every info, so the map fills on the first pass and the focused-tab check runs for each
        // valid id that has an info.
        this.badgeInfoMap.clear();
        String widgetId = null;
        String finalVWidgetId = null;
        String targetActiveWidgetId = null;
        boolean currentReportHandled = false;
        Set<String> dismissedWidgetIds = new HashSet<String>();
        // 遍历有效tabId, 查找响应的badge信息，按照优先级展示
        for (String validWidgetId : sValidWidgetIds) {
            // 遍历badgeInfos
            for (Map.Entry<String, BadgeInfo> badgeInfoEntry : badgeSpaceInfo.badgeInfos.entrySet()) {
                if (null == badgeInfoEntry || null == badgeInfoEntry.getValue()) {
                    continue;
                }
                BadgeInfo info = badgeInfoEntry.getValue();
                if (null != info) {
                    widgetId = String.valueOf(info.widgetId);
                    // A widget dismissed on an earlier pass is not put back into the map.
                    if (!dismissedWidgetIds.contains(widgetId)) {
                        badgeInfoMap.put(widgetId, info);
                    }
                    if (TextUtils.equals(validWidgetId, widgetId) && info.widgetId != 0) {
                        final BadgeView finalV = badgeViews.get(validWidgetId);
                        if (null == finalV) {
                            continue;
                        }
                        try {
                            String currentTabId = ((TabLauncherApp) mApp).getTabId();
                            // The badge of the tab now selected is reported as a click at once.
                            // currentReportHandled is set whatever the result, which later keeps
                            // ONCE badges from being drawn in this update.
                            if (widgetGroups != null && TextUtils.equals(mapTabIdToWidgetId(currentTabId), widgetId)) {
                                //当前tab获得焦点的场景
                                int reportRes = reportAction(widgetId, true, true);
                                LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher, reportAction in onBadgeSpaceInfoUpdate()  reportRes: "
                                        + reportRes);
                                if (reportRes == 1) {
                                    badgeInfoMap.remove(widgetId);
                                    dismissedWidgetIds.add(widgetId);
                                    if (finalV != null && finalV.getMsgCount() != 0) {
                                        mHandler.post(new Runnable() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void run() {
                                                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                                                if (proxyResult.isSupported) {
                                                    return;
                                                }
                                                finalV.setStyleAndMsgCount(BadgeStyle.NONE, 0);
                                                finalV.setTag(R.id.badge_info_key, null);
                                                LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher, in onBadgeSpaceInfoUpdate() dismissCurrentFocusedTab case, clear badge of widgetId: " + validWidgetId);
                                            }
                                        });
                                    }
                                }
                                LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher current tab focused，report click on widgetId："
                                        + validWidgetId + ", current focused TabId：" + currentTabId);
                                currentReportHandled = true;
                            }
                        } catch (Throwable e) {
                            LogCatLog.e("TabLauncherFragment", e);
                        }
                    }
                }
            }
        }
        // 最后可见的tab仍有badge时，只刷新该tab
        Iterator<Map.Entry<String, BadgeInfo>> iterator = null;
        // While the last drawn widget still has info, only it is refreshed; other views and the
        // fatigue check are left untouched.
        if (badgeInfoMap.keySet().contains(lastVisibleWidgetId)) {
            LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher in onBadgeSpaceInfoUpdate() contains lastVisibleWidgetId, do nothing");
            final BadgeInfo info2 = badgeInfoMap.get(lastVisibleWidgetId);
            final BadgeView v2 = badgeViews.get(lastVisibleWidgetId);
            final String finalVWidgetId2 = lastVisibleWidgetId;
            if (v2 != null) {
                mHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                        updateTabBadge(info2, v2, finalVWidgetId2);
                    }
                });
            }
        } else {
            iterator = badgeInfoMap
                    .entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, BadgeInfo> entry = iterator.next();
                BadgeInfo bi = entry.getValue();
                if (null != bi) {
                    String widgetIdTemp = String.valueOf(bi.widgetId);
                    // Fatigue check: a widget dismissed before is dropped while less than
                    // getLimitTime has passed. Example: dismissed 2 days ago with the default one
                    // week gives a delta below 604,800,000 ms, so it is removed; after 8 days it
                    // stays.
                    if (launcherTabSharedPreferences.getLong(currentUid + widgetIdTemp, -1) != -1) {
                        long diffTimeMillis = TimeUtil.currentTimeMillis();
                        long deltaTime = diffTimeMillis - launcherTabSharedPreferences.getLong(currentUid + widgetIdTemp, -1);
                        if (deltaTime < getLimitTime(widgetIdTemp)) {
                            LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher: deltaTime: " + deltaTime + " curTime:" + diffTimeMillis + ", widgetId: " + widgetIdTemp + " 被疲劳度限制");
                            iterator.remove();
                        } else {
                            LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher: deltaTime: " + deltaTime + " curTime:" + diffTimeMillis + ", widgetId: " + widgetIdTemp + " 疲劳度有效");
                        }
                    }
                }
            }
            // Picks the widget to show: the first one reaching the highest priority, unless all
            // priorities are equal and a later entry starts earlier than the first seen, in which
            // case the earliest start wins. Example: priorities 300 and 300 with starts 200 then
            // 100 choose the second; priorities 300 and 320 choose the 320 one.
            int priorityTemp = -1;
            int maxPriorityTemp = -1;
            long startTime = -1L;
            boolean hasSamePriority = true;
            for (Map.Entry<String, BadgeInfo> badgeInfoEntry : badgeInfoMap.entrySet()) {
                if (null == badgeInfoEntry || null == badgeInfoEntry.getValue()) {
                    continue;
                }
                BadgeInfo info = badgeInfoEntry.getValue();
                if (null != info) {
                    widgetId = String.valueOf(info.widgetId);
                    if (priorityTemp == -1) {
                        priorityTemp = info.priority;
                    } else {
                        hasSamePriority &= (info.priority == priorityTemp);
                    }
                    if (startTime == -1L) {
                        startTime = info.gmtStart;
                    } else {
                        if (info.gmtStart < startTime) {
                            startTime = info.gmtStart;
                            targetActiveWidgetId = widgetId;
                        }
                    }
                    if (info.priority > maxPriorityTemp) {
                        maxPriorityTemp = info.priority;
                        finalVWidgetId = widgetId;
                    }
                }
            }

            if (hasSamePriority && targetActiveWidgetId != null) {
                LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher, hasSamePriority &&  targetActiveWidgetId change to: " + targetActiveWidgetId);
                finalVWidgetId = targetActiveWidgetId;
            }
            for (String validWidgetId : sValidWidgetIds) {
                if (TextUtils.equals(validWidgetId, finalVWidgetId)) {
                    //显示效果
                    final BadgeInfo info = badgeInfoMap.get(validWidgetId);
                    final BadgeView finalV = badgeViews.get(validWidgetId);
                    final String s = validWidgetId;
                    if (null != finalV && null != info) {
                        // ONCE badges are drawn only when the focused tab was not reported and no
                        // suppression is active; ALWAYS requests are drawn regardless.
                        if ((!currentReportHandled && !globalSuppressRedPoint)
                                || (info.request != null && info.request.type == BadgeRequest.Type.ALWAYS)) {
                            mHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                                    if (proxyResult.isSupported) {
                                        return;
                                    }
                                    updateTabBadge(info, finalV, s);
                                }
                            });
                        }
                    }
                } else {
                    // 其他情况，取消显示
                    final BadgeView v = badgeViews.get(validWidgetId);
                    if (null != v) {
                        final String finalVWidgetId1 = validWidgetId;
                        mHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                                if (proxyResult.isSupported) {
                                    return;
                                }
                                v.setStyleAndMsgCount(BadgeStyle.NONE, 0);
                                v.setTag(R.id.badge_info_key, null);
                                LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher, clear badge of widgetId: " + finalVWidgetId1);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Reads startup config: ignoreRepeatUrisWhenRestore is true unless ConfigService is missing or
     * DISABLE_ignoreRepeatUrisWhenRestore is "true"; isDelayGlobalLayoutRunnable is true unless
     * the service is missing or tablauncher_delay_layout_runnable is "false"; hometabstyle comes
     * from an AB config and defaults to "NEW". It then creates ActivityHelper and schedules a
     * background task.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean z = true;
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            try {
                // Raises the thread priority; a refusal is ignored.
                android.os.Process.setThreadPriority(-20);
            } catch (Throwable th) {
            }
            super.onCreate(savedInstanceState);
            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "onCreate!!");
            TimingLogger.getBootLogger().addSplit("pre_fragment_onCreate");
            TraceMonitor.getMonitor().addMainSplit("fragment_onCreate");
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            this.ignoreRepeatUrisWhenRestore = configService != null && !"true".equals(configService.getConfig("DISABLE_ignoreRepeatUrisWhenRestore"));
            if (configService == null || "false".equals(configService.getConfig("tablauncher_delay_layout_runnable"))) {
                z = false;
            }
            this.isDelayGlobalLayoutRunnable = z;
            this.hometabstyle = "";
            if (configService != null) {
                this.hometabstyle = configService.getConfigForAB("hometabstyle", "");
            }
            if (StringUtils.isEmpty(this.hometabstyle)) {
                this.hometabstyle = "NEW";
            }
            this.mActivityHelper = new ActivityHelper(getActivity());
            try {
                // ActivityHelper's private mApp field is set by reflection to the app found in
                // onAttach, which runs before onCreate; a failure is only logged.
                Field mApp2 = this.mActivityHelper.getClass().getDeclaredField("mApp");
                mApp2.setAccessible(true);
                mApp2.set(this.mActivityHelper, this.mApp);
            } catch (Exception exception) {
                LoggerFactory.getTraceLogger().error("TabLauncherFragment", exception);
            }
            try {
                ((TaskScheduleService) this.mMicroApplicationContext.findServiceByInterface(TaskScheduleService.class.getName())).schedule(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            try {
                                // The two preference reads discard their results; they only make
                                // the files load on this task. The throttle interceptor registered
                                // here is removed in onDestroy.
                                getContext().getSharedPreferences("launcherTab", Context.MODE_PRIVATE);
                                SharedPreferenceUtil.getInstance().getDefaultSharedPreference(LauncherApplicationAgent.getInstance().getApplicationContext());
                                UserSceneService userSceneService = (UserSceneService) mMicroApplicationContext.findServiceByInterface(UserSceneService.class.getName());
                                if (userSceneService != null) {
                                    userSceneService.addThrottleInterceptor(TabLauncherFragment.this);
                                }
                            } catch (Throwable e) {
                                LogCatLog.e("TabLauncherFragment", e);
                            }
                        }
                    }
                }, "tablauncher_onpostcreate_task", 0L, TimeUnit.MILLISECONDS);
            } catch (Throwable e) {
                LogCatLog.e("TabLauncherFragment", e);
            }

            TraceMonitor.getMonitor().addMainSplit("fragment_onCreateView_end");
        }
    }

    
    /**
     * Inflates the layout and builds the tabs. Order matters: the color maps exist before initTab,
     * since adding tabs can fire _onTabChanged, which reads bgColorOfTab; TabHost.setup precedes
     * initTab as addTab requires; isOnCreate brackets tab creation. The finally block sizes the
     * status bar view even when setup throws. It also hides the welcome screen and registers the
     * local receiver.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (!proxyResult.isSupported) {
            View inflate;
            String absolutePath;
            myself = this;
            try {
                TimingLogger.getBootLogger().addSplit("pre_onCreateView");
                TraceMonitor.getMonitor().addMainSplit("fragment_onCreateView");
                if (this.defaultBgColorOfTab == null) {
                    this.defaultBgColorOfTab = new HashMap();
                    this.defaultBgColorOfTab.put("20000002", Integer.valueOf(-14974254));
                    int parseColor = Color.parseColor("#1B82D2");
                    this.defaultBgColorOfTab.put("20000238", Integer.valueOf(parseColor));
                    this.defaultBgColorOfTab.put("20000870", Integer.valueOf(parseColor));
                    this.defaultBgColorOfTab.put("20000217", Integer.valueOf(parseColor));
                    this.defaultBgColorOfTab.put("20000004", Integer.valueOf(parseColor));
                }
                if (this.bgColorOfTab == null) {
                    this.bgColorOfTab = new HashMap();
                    this.bgColorOfTab.putAll(this.defaultBgColorOfTab);
                }
                this.isOnCreate = true;
                inflate = LayoutInflater.from(getActivity()).inflate(R.layout.launcher_tab, container, false);
                this.statusBarView = inflate.findViewById(R.id.tab_status_bar_view);
                this.tabHost = (TabHost) inflate.findViewById(16908306);
                this.tabWidget = (TabWidget) inflate.findViewById(16908307);
                this.mAdsService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
                try {
                    this.tabcontentParent = (RelativeLayout) inflate.findViewById(R.id.tabcontent_parent);
                } catch (ClassCastException e) {
                    // A layout whose tabcontent_parent is not a RelativeLayout is reported with
                    // the .so's presence and size in the app lib dir, then rethrown.
                    File file = new File(getActivity().getApplicationInfo().dataDir + File.separator + "lib", "libandroid-phone-businesscommon-tablauncher.so");
                    absolutePath = file.exists() ? "tablauncher.so size: " + file.length() : "tablauncher.so not in lib";
                    LoggerFactory.getTraceLogger().error("TabLauncherFragment", absolutePath, e);
                    throw new RuntimeException(absolutePath, e);
                }
                this.tabcontent = (FrameLayout) inflate.findViewById(16908305);
                initMainTitle(getActivity());
                setTabWidgetBackground(this.tabWidget);
                initIBaseWidgetGroup();
                clearDtMonitor();
                // With the restore guard off the URI is launched now; otherwise onResume launches
                // it on the first resume.
                if (!this.ignoreRepeatUrisWhenRestore) {
                    performUriLaunch(getActivity().getIntent(), true);
                } else {
                    this.isFromOnCreate = true;
                }
                this.tabHost.setOnTabChangedListener(this);
                this.tabHost.setup();
                initTab();
                registerExitPointCut();
                // Static keyboard hook that submits one behaviour log per edit end.
                APKeyboard.kb = new KeyboardBehavor() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onEditEnd(boolean activated, float paperContentRatio, long show_delay_millis, int tl) {
                        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(activated ? (byte) 1 : (byte) 0), Float.valueOf(paperContentRatio), Long.valueOf(show_delay_millis), Integer.valueOf(tl)}, this, changeQuickRedirect, false, "onEditEnd(boolean,float,long,int)", new Class[]{Boolean.TYPE, Float.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                            new Behavor.Builder("MM_APKEYBOARD").setSeedID("keyboard_behavor").setParam1(activated ? "YES" : "NO").setParam2(Float.toString(paperContentRatio)).setParam3(Long.toString(show_delay_millis)).addExtParam("tl", Integer.toString(tl)).submit();
                        }
                    }
                };

                IBaseWidgetGroup.setTabbarGetter(new TabbarGetter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public int getCurrentTab() {
                        return TabLauncherFragment.currentTab;
                    }
                });
                this.badgeCountGetter = new BadgeCountGetter(getActivity());
                // isOnCreate goes back to false once the tabs exist, so later switches update
                // TabLauncherApp's tab id.
                this.isOnCreate = false;


                WelcomeHider.setTabLauncherOnGlobalLayout(getActivity(), false);
                WelcomeHider.setTabLauncherReady(getActivity(), true);
                // Welcome is marked finished when now is at most 500 ms before its target hide
                // time. Example: target 10,000 ms and now 9,600 give -400, so it is finished; now
                // 9,000 gives -1,000 and it is not.
                if (SystemClock.elapsedRealtime() - WelcomeHider.mTargetHideWelcomeTime >= -500L) {
                    WelcomeHider.setWelcomeFinished(getActivity(), true);
                }
                WelcomeHider.hideWelcome(getActivity());
            } finally {
                setStatusView(getActivity());
            }
            if (HostUtil.shouldDoAndFixTest()) {
                LoggerFactory.getMonitorLogger().apm("AndFixTest", "FRAMEWORK_ACTIVITY_USERLEAVEHINT.before", null, null);
                LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).sendBroadcast(new Intent("com.alipay.mobile.ANDFIX_TEST_BROADCAST"));
            }
            if (HostUtil.shouldDoAndFixTest()) {
                LoggerFactory.getMonitorLogger().apm("AndFixTest", "TabLauncherFragment.andFixTry.Outside.before", null, null);
                andFixTryOutside();
            }
            if (inflate != null && HostUtil.shouldStopHWA()) {
                inflate.setLayerType(1, null);
            }
            // Runs after initTab since it attaches listeners to the tab views.
            tabClickLog();
            try {
                IntentFilter intentFilter = new IntentFilter("com.eg.android.AlipayGphone.ACTION_FORTUNE_GUIDE_FINISH");
                intentFilter.addAction("com.alipay.security.login");
                intentFilter.addAction(LauncherConstants.BRDCAST_LANGUAGE_CHANGED);
                intentFilter.addAction(LauncherConstants.ACTION_CLOSE_HOME_ALL_DIALOG_BROADCAST);
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.receiver, intentFilter);
                LogCatLog.d("TabLauncherFragment tabdev verify", "register ACTION_FORTUNE_GUIDE_FINISH receiver finished!");
            } catch (Throwable th) {
                LogCatLog.d("TabLauncherFragment tabdev verify", "register ACTION_FORTUNE_GUIDE_FINISH receiver failed!");
            }
            return inflate;
        } else {
            return (View) proxyResult.result;
        }
    }
    
    /**
     * Forwards destroy, removes the throttle interceptor and, when groups were built, destroys
     * each group, clears the tabs, drops the agent and unregisters the receiver and the badge data
     * listener.
     */
    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            LoggerFactory.getTraceLogger().info("TabLauncherFragment_", "call Fragment onDestroy()");
            if (this.mActivityHelper != null) {
                this.mActivityHelper.onDestroy();
            }
            UserSceneService userSceneService = (UserSceneService) this.mMicroApplicationContext.findServiceByInterface(UserSceneService.class.getName());
            if (userSceneService != null) {
                userSceneService.removeThrottleInterceptor(this);
            }
            if (this.widgetGroups != null) {
                LogCatUtil.debug("TabLauncherFragment_", "call Fragment onDestroy(), widgetGroups is not null, call IWidgetGroup.destroy()");
                for (IWidgetGroup iWidgetGroup : this.widgetGroups) {
                    if (iWidgetGroup != null) {
                        iWidgetGroup.destroy();
                    }
                }
                if (this.tabHost != null) {
                    this.tabHost.clearAllTabs();
                }
                this.mActivityAgent = null;
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.receiver);
                if (badgeSDKService != null) {
                    badgeSDKService.removeDataListener(this);
                }
            }
        }
    }
    
    /**
     * The current tab's group sees the key first; if it does not consume it, the back key sends
     * the app to the background instead of finishing and returns true. Other unconsumed keys
     * return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, "onKeyDown(int,android.view.KeyEvent)", new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (!proxyResult.isSupported) {
            IWidgetGroup findWidgetGroupById = findWidgetGroupById(this.tabHost.getCurrentTabTag());
            if (findWidgetGroupById != null && findWidgetGroupById.onKeyDown(keyCode, event)) {
                onKeyDown = true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                AlipayApplication.getInstance().getMicroApplicationContext().background(null);
                onKeyDown = true;
            }

            return onKeyDown;
        }
        return ((Boolean) proxyResult.result).booleanValue();
    }
    
    /**
     * Forwards to ActivityHelper and makes the new intent the activity's intent. With an
     * AccountService, it opens the login app when no logon id is present, handles the intent's URI
     * as not from an external app, syncs the tab to the stored tab id and schedules
     * handleOnResume.
     */
    public void onNewIntent(Intent intent) {
        if (!PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "onNewIntent(android.content.Intent)", new Class[]{Intent.class}, Void.TYPE).isSupported) {
            if (mActivityHelper != null) {
                mActivityHelper.onNewIntent(intent);
            }
            getActivity().setIntent(intent);

            AccountService accountService = (AccountService) this.mMicroApplicationContext.getExtServiceByInterface(AccountService.class.getName());
            if (accountService != null) {
                if (TextUtils.isEmpty(accountService.getCurrentLoginLogonId())) {
                    LoggerFactory.getTraceLogger().debug("TabLauncherFragment", "onNewIntent call to LoginApp");
                    writeLog("UC-ZHAQ-56", "", "loginTrace", "onNewIntent call to LoginApp");
                    HostUtil.toLoginApp(null);
                }
               
                performUriLaunch(intent, false);
                
                handleTabChanged();
                if (mApp instanceof TabLauncherApp) {
                    String tabId = ((TabLauncherApp) mApp).getTabId();
                    LoggerFactory.getTraceLogger().debug("TabLauncherFragment", "tabIdStatusChanged(tabId)");
                    tabIdStatusChanged(tabId);
                }
            }
        }
    }

    
    /**
     * If no resume has been handled yet, helperOnResume runs first. Then the selected group is
     * paused, the tracked view left, "state=onPause" sent on a background executor or the main
     * thread as configured, the icon count refreshed and the smoothness unit closed.
     */
    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            if (!this.onResumeCalled) {
                this.onResumeCalled = true;
                helperOnResume();
            }
            StartupConstants.mOnPauseFlag = true;
            if (this.mActivityHelper != null) {
                this.mActivityHelper.onPause();
            }
            if (this.widgetGroups != null) {
                IWidgetGroup iWidgetGroup = (IWidgetGroup) this.widgetGroups.get(currentTab);
                if (iWidgetGroup != null) {
                    ((IBaseWidgetGroup) iWidgetGroup).onPause();
                }
            }
            IWidgetGroup findWidgetGroupById = findWidgetGroupById(this.tabHost.getCurrentTabTag());
            if (findWidgetGroupById != null) {
                TrackIntegrator.getInstance().leaveView(this.tabHost.getCurrentView(), findWidgetGroupById.getClass().getName());
            }
            if (shouldBroadcastInBK()) {
                LoggerFactory.getTraceLogger().debug("TabLauncherFragment", "send broadcast in background");
                sendBroadcastBackground("com.alipay.mobile.LAUNCHER_STATUS_CHANGED", "state=onPause");
            } else {
                LoggerFactory.getTraceLogger().debug("TabLauncherFragment", "send broadcast in main loop");
                sendBroadcast("com.alipay.mobile.LAUNCHER_STATUS_CHANGED", "state=onPause");
            }
            refreshBadgeCount();
            controlSmoothnessEnd(this.lastTabId);
        }
    }


    /**
     * Each resume clears globalSuppressRedPoint, queries badges again and checks popup badges.
     * helperOnResume runs only once the first resume was handled by onPause or doOnGlobalLayout.
     * With a TabLauncherApp it tracks the entered view, syncs the tab, resets billStarted, checks
     * the top app and reopens the smoothness unit.
     */
    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "onResume!!");
            TraceMonitor.getMonitor().addMainSplit("fragment_onResume");
            globalSuppressRedPoint = false;
            getBadgeSdkService().queryBadgeInfo(this);
            checkAndShowPopupBadges();

            // isFromOnCreate is set only when onCreateView deferred the launch; clearing it limits
            // the launch to the first resume.
            if (ignoreRepeatUrisWhenRestore && isFromOnCreate) {
                performUriLaunch(getActivity().getIntent(), isFromOnCreate);
                isFromOnCreate = false;
            }

            doChangeFriendTab();
            String tabId;
            IWidgetGroup findWidgetGroupById;
            Class cls;
            super.onResume();
            if (this.onResumeCalled) {
                helperOnResume();
            }
            if (mApp instanceof TabLauncherApp) {
                tabId = ((TabLauncherApp) mApp).getTabId();
                LoggerFactory.getLogContext().notifyClientEvent("subappResume", tabId);
                if (this.tabHost != null) {
                    findWidgetGroupById = findWidgetGroupById(this.tabHost.getCurrentTabTag());
                    if (findWidgetGroupById != null) {
                        cls = findWidgetGroupById.getClass();
                        if (cls != null) {
                            try {
                                trackAutoClick(cls.getName(), tabId);
                                TrackIntegrator.getInstance().enterView(this.tabHost.getCurrentView(), cls.getName(), tabId, tabId);
                                FulllinkUtil.reportPageStarted(findWidgetGroupById);
                            } catch (Throwable th) {
                            }
                        }
                    }
                }
                handleTabChanged();
                if (this.billStarted) {
                    this.billStarted = false;

                }
                checkAndFixTopAppidError();
                controlSmoothnessStart(this.lastTabId);
                TabLauncherSpmLogUtil.tabShow(this);
                PerformanceHelper.adjustLooper("tablauncher", getActivity());
            }
        }
    }

    /**
     * Saves the selected tag in TabLauncherApp so the same tab can be selected after restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (!PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, "onSaveInstanceState(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onSaveInstanceState(outState);
            if (this.mApp instanceof TabLauncherApp) {
                ((TabLauncherApp) this.mApp).setTabId(this.tabHost.getCurrentTabTag());
            }
        }
    }
    /**
     * Forwards start to ActivityHelper.
     */
    @Override
    public void onStart() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onStart()", new Class[0], Void.TYPE).isSupported) {
            TraceMonitor.getMonitor().addMainSplit("fragment_onStart");
            super.onStart();
            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "onStart!!");

            if (this.mActivityHelper != null) {
                this.mActivityHelper.onStart();
            }
        }
    }
    @Override
    public void onStop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onStop()", new Class[0], Void.TYPE).isSupported) {
            super.onStop();
            if (this.mActivityHelper != null) {
                this.mActivityHelper.onStop();
            }
        }
    }
    /**
     * Pairs smoothness units: with window focus the old unit ends and the new starts; without
     * focus both end. Example: from "20000002" to "20000004" with focus ends "20000002", starts
     * "20000004" and stores it as lastTabId. Selecting the same tab only starts or ends its unit.
     * The switch then goes direct or through the gesture check.
     */
    @Override
    public void onTabChanged(String tabId) {
        if (!PatchProxy.proxy(new Object[]{tabId}, this, changeQuickRedirect, false, "onTabChanged(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // Resets the tab content's padding on each switch.
            this.tabcontent.setPadding(0, 0, 0, 0);
            Activity activity = getActivity();
            if (tabId.equals(this.lastTabId)) {
                if (activity == null || !activity.hasWindowFocus()) {
                    controlSmoothnessEnd(tabId);
                } else {
                    controlSmoothnessStart(tabId);
                }
            } else {
                if (activity == null || !activity.hasWindowFocus()) {
                    controlSmoothnessEnd(this.lastTabId);
                    controlSmoothnessEnd(tabId);
                } else {
                    controlSmoothnessEnd(this.lastTabId);
                    controlSmoothnessStart(tabId);
                }
                this.lastTabId = tabId;
            }
            if (this.isGotDefaultOnclickListener) {
                _onTabChanged(tabId);
            } else {
                gestureOnTabChanged(tabId);
            }
        }
    }
    
    public void onUserInteraction() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onUserInteraction()", new Class[0], Void.TYPE).isSupported) {
            if (this.mActivityHelper != null) {
                this.mActivityHelper.onUserInteraction();
            }
        }
    }
    
    /**
     * When this fragment's app and activity are both on top, removes "performance_startup" and
     * sets versionName + "_startup" to false in the default preferences; errors are logged.
     */
    public void onUserLeaveHint() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onUserLeaveHint()", new Class[0], Void.TYPE).isSupported) {
            boolean isSameActivity;
            if (this.mActivityHelper != null) {
                this.mActivityHelper.onUserLeaveHint();
            }
            try {
                boolean isSameApp = this.mApp.getAppId().equals(this.mMicroApplicationContext.findTopRunningApp().getAppId());
                if (getActivity().getClass().getName().equals(((Activity) this.mMicroApplicationContext.getTopActivity().get()).getClass().getName())) {
                    isSameActivity = true;
                } else {
                    isSameActivity = false;
                }
                if (isSameApp && isSameActivity) {
                    SharedPreferences defaultSharedPreference = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(this.mMicroApplicationContext.getApplicationContext());
                    String str = this.mMicroApplicationContext.getApplicationContext().getPackageManager().getPackageInfo(this.mMicroApplicationContext.getApplicationContext().getPackageName(), 0).versionName + "_startup";
                    defaultSharedPreference.edit().remove("performance_startup").putBoolean(str, false).apply();
                }
            } catch (Throwable th) {
                LoggerFactory.getTraceLogger().warn("TabLauncherFragment", th);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            super.onViewCreated(view, savedInstanceState);
            TimingLogger.getBootLogger().addSplit("pre_onViewCreated");
            TraceMonitor.getMonitor().addMainSplit("fragment_onViewCreated");
            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "onViewCreated!!");
        }
    }
    
    /**
     * Forwards focus changes to ActivityHelper and StartupRuler.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "onWindowFocusChanged(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }

    	if (mActivityHelper != null) {
            mActivityHelper.onWindowFocusChanged(hasFocus);
        }
        StartupRuler.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).ruleOnWindowFocusChanged(getActivity().getClass().getName(), hasFocus);
    }
    /**
     * 预热资源文件布局
     */
    public void preLoad(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "preLoad(android.app.Activity)",
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        // Only creates the widget factory; onAttach calls the same method.
        initResources(activity);
    }
    
    /**
     * 预加载view
     */
    public void preLoadView(Activity activity){
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false,
                "preLoadView(android.app.Activity)", new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
    	try {
    		LoggerFactory.getTraceLogger().info("TabLauncherFragment", "before preLoadView");
    		// Calls onPreLoad on every group. A missing factory or a group that is not
    		// IBaseWidgetGroup throws; the exception is logged and the remaining groups skipped,
    		// but the title setup below still runs.
    		List<IWidgetGroup> widgetGroupList = mXmlWidgetFactory.getAllWidgetGroups();
    		for (int i = 0; i < widgetGroupList.size(); i++) {
    			IWidgetGroup wg = widgetGroupList.get(i);
    			if (wg != null) {
    				((IBaseWidgetGroup) wg).onPreLoad(activity); // 加载首页view
    			}
    		}
    		LoggerFactory.getTraceLogger().info("TabLauncherFragment", "after preLoadView");
    	} catch (Exception e) {
    		LoggerFactory.getTraceLogger().error("TabLauncherFragment", "preLoadView error", e);
    	}
    	
    	initMainTitle(activity);
    }
    
    public void setActivityAgent(Object activityAgent) {
        // Needs to be set before definitions are loaded for setFragmentAttached to take effect;
        // when null those calls fail and are only logged.
        this.mActivityAgent = activityAgent;
    }

	/**
	 * Repaints the status bar and stores the color for "20000002", only while tab index 0 is
	 * selected and config LAUNCHER_CHANGE_STATUS_BAR_COLOR is not "1". Does nothing once the
	 * activity is finishing.
	 */
	@Override
	public void setStatusBarColor(int color) {
		if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "setStatusBarColor(int)",
				new Class[]{int.class}, void.class).isSupported) {
			return;
		}
		if (getActivity().isFinishing()) {
			return;
		}
		if (currentTab == 0 && !TextUtils.equals(getConfigStr("LAUNCHER_CHANGE_STATUS_BAR_COLOR"), "1")) {
			statusBarView.setBackgroundColor(color);
			bgColorOfTab.put("20000002", color);
			LogCatUtil.debug("TabLauncherFragment", "ALIPAY_HOME setStatusBarColor, color is : " + color);
		}
	}
	
	/**
	 * Stores color for a tab that has a bgColorOfTab entry and repaints now when applyImmediately
	 * and the view exists; _onTabChanged applies stored colors on later switches. Returns false
	 * when config blocks it or the tab is unknown.
	 */
	@Override
	public boolean setStatusBarColor(String tabId, int color, boolean applyImmediately) {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{tabId, new Integer(color), new Byte(applyImmediately ? (byte) 1 : (byte) 0)},
				this, changeQuickRedirect, false, "setStatusBarColor(java.lang.String,int,boolean)",
				new Class[]{String.class, int.class, boolean.class}, boolean.class);
		if (patchResult.isSupported) {
			return (Boolean) patchResult.result;
		}
		boolean result = false;
		if (!TextUtils.equals(getConfigStr("LAUNCHER_CHANGE_STATUS_BAR_COLOR"), "1")
				&& tabId != null &&  bgColorOfTab.containsKey(tabId)) {
			bgColorOfTab.put(tabId, color);
			LogCatLog.d("TabLauncherFragmentdevuser verify", "set the bg color of status bar to " + color);
			if (applyImmediately && statusBarView != null) {
				statusBarView.setBackgroundColor(color);
				LogCatLog.d("TabLauncherFragmentdevuser verify", "set the bg color of status bar applyImmediately to " + color);
			}
			result = true;
		}
		else {
			LogCatLog.d("TabLauncherFragmentdevuser verify", "set the bg color of status bar failed!");
		}
		return result;
	}
	
    @Override
    public void showAllApps() {

    }
    
    /**
     * Failures, such as a missing view, are logged.
     */
    @Override
	public void setStatusBarViewVisibility(int statusViewVisibility) {
		if (PatchProxy.proxy(new Object[]{new Integer(statusViewVisibility)}, this, changeQuickRedirect, false,
				"setStatusBarViewVisibility(int)", new Class[]{int.class}, void.class).isSupported) {
			return;
		}
		/** 控制状态栏 */
    	try{
    		statusBarView.setVisibility(statusViewVisibility);
    	}catch(Throwable e){
    		LogCatLog.e("TabLauncherFragment", e);
    	}
	}
    
    /**
     * 埋点
     * @param userCaseId
     * @param appId
     * @param seedId
     * @param param1
     */
    public void writeLog(String userCaseId, String appId, String seedId, String param1){
        if (PatchProxy.proxy(new Object[]{userCaseId, appId, seedId, param1}, this, changeQuickRedirect, false,
                "writeLog(java.lang.String,java.lang.String,java.lang.String,java.lang.String)",
                new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
    	// Click behaviour log with the given user case, app, seed and first parameter.
    	Behavor userCaseBehor = new Behavor();
        userCaseBehor.setUserCaseID(userCaseId);
        userCaseBehor.setAppID(appId);
        userCaseBehor.setSeedID(seedId);
        userCaseBehor.setParam1(param1);
        LoggerFactory.getBehavorLogger().click(userCaseBehor);
    }
    
    /**
     * Deferred startup-time hook: recordLaunchTime registers one with WelcomeHider when the
     * welcome screen has not finished yet.
     */
    public interface StartupTimeCallback{
    	void recordStartupTime();
    }
    
    
    /**
     * 把WidgetGroup的View放入tab容器，并监听其首次布局
     */
    private class CreateTabRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private IWidgetGroup    mWidgetGroup = null;
        private FrameLayout     mContainer   = null;
        private String          mTag         = null;

        public CreateTabRunnable(IWidgetGroup widgetGroup, FrameLayout container, String tag) {
            mWidgetGroup = widgetGroup;
            mContainer = container;
            mTag = tag;
        }
        @Override
        public void run(){
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                return;
            }
            if(mWidgetGroup == null){
                return;
            }
            // The group's view is built only now, after the placeholder was shown. It is detached
            // from any earlier parent and replaces the placeholder's children, and a layout
            // listener times the switch. Without a group, container or view nothing changes.
            final View widgetVeiw = mWidgetGroup.getView();
            if(mContainer == null || widgetVeiw ==null){
                return;
            }
            final TabChangeTimeRunnable runnable = new TabChangeTimeRunnable(mTag, widgetVeiw);
            widgetVeiw.getViewTreeObserver().addOnGlobalLayoutListener(runnable);
            ViewGroup parent = (ViewGroup)widgetVeiw.getParent();
            if(parent != null ){
                parent.removeView(widgetVeiw);
            }
            if(mContainer != null){
            	mContainer.removeAllViews();
                mContainer.addView(widgetVeiw);
            }
        }

    }

    /**
     * 由于实现的是onGlobalLayout()监听，所以需要干的事都再这里面
     *
     */
    private class TabChangeTimeRunnable implements ViewTreeObserver.OnGlobalLayoutListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Start time taken at construction, the tab id, and the view whose first layout ends the
         * measurement.
         */
        private long mStartTime = 0;
        private String mCurrentId = "";
        private View mCurrentView = null;

        public TabChangeTimeRunnable(String tabId, View mBaseView) {
            mStartTime = SystemClock.elapsedRealtime();
            mCurrentId = tabId;
            mCurrentView = mBaseView;
        }

        /**
         * Calls onLaunchFinish on every IBaseWidgetGroup once per isFirstOnGlobalLayout cycle.
         */
        private void callOnLaunchFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "callOnLaunchFinish()", new Class[0],
                    void.class).isSupported) {
                return;
            }
            if (isFirstOnGlobalLayout) {
                isFirstOnGlobalLayout = false;

                for (IWidgetGroup wg : widgetGroups) {
                    if(wg instanceof IBaseWidgetGroup) {
                        ((IBaseWidgetGroup)wg).onLaunchFinish();
                        TimingLogger.getBootLogger().addSplit(wg.getId() + ".onLaunchFinish");
                    }
                }
            }
        }
        /**
         * Work after the first layout of a tab: updates StartupRuler, resumes "20000002" on the
         * first tab change, optionally notifies launch finish and records launch time, schedules
         * LauncherService five seconds later and the shortcut install once, and runs the first
         * helperOnResume if no resume has been handled.
         */
        private void doOnGlobalLayout(boolean logLaunchTime, boolean callOnLaunchFinish) {
            if (PatchProxy.proxy(new Object[]{new Byte(logLaunchTime ? (byte) 1 : (byte) 0), new Byte(callOnLaunchFinish ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, "doOnGlobalLayout(boolean,boolean)",
                    new Class[]{boolean.class, boolean.class}, void.class).isSupported) {
                return;
            }
        	
        	  Activity activity =  TabLauncherFragment.this.getActivity();
			  if(activity != null)
				  StartupRuler.getInstance(activity.getApplicationContext()).ruleOnWindowFocusChanged(activity.getClass().getName(), activity.hasWindowFocus());
        	
        
            IWidgetGroup wg = findWidgetGroupById(mCurrentId);
            // _onTabChanged skipped this resume; it is done here, once.
            if (isFirstTabChange) {
                isFirstTabChange = false;
                if("20000002".equals(mCurrentId)) {
                    wg.onResume();
                }
            }

            TimingLogger.getBootLogger().addSplit("pre_onLaunchFinish");

            if (callOnLaunchFinish) {
                //通知第一次加载完成
                callOnLaunchFinish();
            }

            if (logLaunchTime) {
                //记录启动时间
                recordLaunchTime();
            }
           
            
            //启动外围都已经弄完，此时才开始弄LS
            if (!hasInstallShortCut) {
            	//安装快捷方式
                try {
                    ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(
                                    TaskScheduleService.class.getName())).schedule(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
                                            new Class[0], void.class).isSupported) {
                                        return;
                                    }
                                	//启动LauncherService
                                    LauncherService.startLauncherService();
                                }
				}, "initLSAfterTab", 5, TimeUnit.SECONDS);
				} catch (Throwable e) {
				LoggerFactory.getTraceLogger().warn("TabLauncherFragment", e);
				}
                
                //判断是否是小米市场，如果是就不安装快捷方式
                ChannelConfig channel_config = (ChannelConfig)mMicroApplicationContext.findServiceByInterface(ChannelConfig.class.getName());
                // The shortcut is skipped for one channel id and when ChannelConfig is missing;
                // hasInstallShortCut is set either way.
                if (channel_config != null
                && !"xiaomi_store".equals(channel_config.getConfig("channel_id"))) {
                    installShortcut();
                }
                hasInstallShortCut = true;
            }

            if (!onResumeCalled) {
                onResumeCalled = true;
                helperOnResume();
            }

        }
        
        /**
         * When a gesture passed, logs the time from GestureDataCenter.GestureValidateSuccessStart
         * to this layout and sets the start to -1, so each pass is logged once.
         */
        private void recordGesture2TabLauncher() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "recordGesture2TabLauncher()",
                    new Class[0], void.class).isSupported) {
                return;
            }
            try {
                if (GestureDataCenter.GestureValidateSuccessStart > 0) {
                    // 图案手势计时，点击通过到触发 onTabChanged 的耗时
                    long endTime = SystemClock.elapsedRealtime();
                    long totalTime = (endTime - GestureDataCenter.GestureValidateSuccessStart);
                    GestureDataCenter.GestureValidateSuccessStart = -1; // 归零处理
                    LoggerFactory.getTraceLogger().info("TabLauncherFragment", "gestureEndTime onGlobalLayout: " + totalTime);
                    Behavor behavor = new Behavor();
                    behavor.setBehaviourPro("AliLogin");
                    behavor.setLoggerLevel(2);
                    behavor.setUserCaseID("AS-PERFORMANCE-161206-01");
                    behavor.setSeedID("gesture");
                    behavor.getExtParams().put("pfid", "gesture2tablauncher");
                    behavor.getExtParams().put("totaltime", String.valueOf(totalTime));
                    LoggerFactory.getBehavorLogger().event(null, behavor);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("TabLauncherFragment", e);
            }
        }

        /**
         * Handles the first layout of a tab view: logs gesture timing, reports page ready,
         * schedules a TabChangeTime performance log two seconds later, removes this listener, then
         * runs doOnGlobalLayout now or after 200 ms.
         */
        private void _onGlobalLayout() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "_onGlobalLayout()", new Class[0],
                    void.class).isSupported) {
                return;
            }
            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "onGlobalLayout" + mCurrentId);
            TimingLogger.getBootLogger().addSplit("draw_home_page");

            //图案手势计时，记录首页绘制完成的时间点
            recordGesture2TabLauncher();

            //上报页面就绪并记录tab切换耗时
            try {
                // elapse runs from listener creation to first layout; zero or negative skips the
                // performance log.
                long elapse = SystemClock.elapsedRealtime() - mStartTime;
                IWidgetGroup wg = TabLauncherFragment.this.findWidgetGroupById(mCurrentId);
                FulllinkUtil.reportPageReady(wg, 10); // 标记页面渲染结束
                FulllinkUtil.reportPageInfo(wg);
                if (elapse > 0) {
                    TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                            TaskScheduleService.class.getName());
                    scheduleService.schedule(new Runnable() {
                                                 public static ChangeQuickRedirect changeQuickRedirect;

                                                 @Override
                                                 public void run() {
                                                     if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
                                                             new Class[0], void.class).isSupported) {
                                                         return;
                                                     }
                                                     Performance p = new Performance();
                                                     p.setSubType("TabChangeTime");
                                                     p.setParam1(mCurrentId);
                                                     p.setParam2(String.valueOf(elapse));
                                                     LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, p);
                                                     LoggerFactory.getTraceLogger().info("TabLauncherFragment", "TabChangeTime tabId:" + mCurrentId + " time:" + elapse);
                                                 }
                                             }, "onGlobalLayout-logging", 2,
                            TimeUnit.SECONDS);
                }

            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("TabChangeTimeRunnable", e);
            }

            // 结束listener
            try {
                // Removing the listener limits the measurement to the first layout; API levels
                // below 16 only have the older method name.
                if (mCurrentView != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mCurrentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mCurrentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("TabChangeTimeRunnable", e);
            }
            mCurrentView = null;

            // Delayed mode records launch time now. A poor device also gets onLaunchFinish now and
            // the rest 200 ms later without either; others get the rest, with onLaunchFinish, 200
            // ms later. Without delay everything runs now.
            if(isDelayGlobalLayoutRunnable){
                LoggerFactory.getTraceLogger().info("TabLauncherFragment", "should delay global layout runnable.");
                //记录字段
                recordLaunchTime();
                if (isPoorDevice()) {
                    LoggerFactory.getTraceLogger().info("TabLauncherFragment", "poor device, call onLaunchFinish first.");
                    //先调用LaunchFinish，再延迟执行其余逻辑
                    callOnLaunchFinish();
                    mHandler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
                                    new Class[0], void.class).isSupported) {
                                return;
                            }
                            doOnGlobalLayout(false, false);
                        }
                    }, 200);

                } else {
                    mHandler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
                                    new Class[0], void.class).isSupported) {
                                return;
                            }
                            doOnGlobalLayout(false, true);
                        }
                    }, 200);
                }
            }else{
                LoggerFactory.getTraceLogger().info("TabLauncherFragment", "config say we can not post delay on global runnable!");
                doOnGlobalLayout(true, true);
            }
        }

        /**
         * Wraps the handling in before and after pointcut executions for BaseFragment.onReady,
         * with a bundle naming app "20000001".
         */
        @Override
        public void onGlobalLayout()  {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onGlobalLayout()", new Class[0],
                    void.class).isSupported) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("appId", "20000001");

            Object[] args = new Object[]{bundle};
            FrameworkPointcutExecution.onExecutionBefore("void com.alipay.mobile.framework.app.fragment.BaseFragment.onReady(Bundle)", TabLauncherFragment.this, args);

            _onGlobalLayout();

            FrameworkPointcutExecution.onExecutionAfter("void com.alipay.mobile.framework.app.fragment.BaseFragment.onReady(Bundle)", TabLauncherFragment.this, args);
        }

        /**
         * Runs once per fragment: marks the home layout for WelcomeHider, then logs startup
         * performance now when the welcome is finished or later through a StartupTimeCallback,
         * only while StartupConstants.mStartupFlag is set, which it clears. It then updates the
         * home finish time and ends the TraceMonitor.
         */
        private void recordLaunchTime() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "recordLaunchTime()", new Class[0],
                    void.class).isSupported) {
                return;
            }
            if(hasRecordStartupTime){
                return;
            }
            //通知启动界面首页已经显示，可以取消了，如果切breath,就是Breath退出逻辑
            WelcomeHider.setTabLauncherOnGlobalLayout(getActivity(), true);

            //欢迎界面未结束时，通过回调记录启动时间
            if(WelcomeHider.isWelcomeFinished()) {
                SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(LauncherApplicationAgent.getInstance().getApplicationContext());
                if (StartupConstants.mStartupFlag) {
                    StartupConstants.mStartupFlag = false;
                    StartupPerformanceHelper.logStartupPerformance(LauncherApplicationAgent.getInstance().getApplicationContext(), sp, TabLauncherFragment.this);
                }
            } else {
                WelcomeHider.setStartupTimeCallback(new StartupTimeCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void recordStartupTime() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                "recordStartupTime()", new Class[0], void.class).isSupported) {
                            return;
                        }
                        SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(LauncherApplicationAgent.getInstance().getApplicationContext());
                        if (StartupConstants.mStartupFlag) {
                            StartupConstants.mStartupFlag = false;
                            StartupPerformanceHelper.logStartupPerformance(LauncherApplicationAgent.getInstance().getApplicationContext(), sp, TabLauncherFragment.this);
                        }
                    }
                });
            }
            ClientMonitorAgent.updateHomePageFinishTime("HOME_JGG_LAYOUT", String.valueOf(System.currentTimeMillis()));
            //记录完毕，结束压力测试监控
            TraceMonitor monitor = TraceMonitor.getMonitor();
            monitor.end();

            hasRecordStartupTime = true;
        }
    }
}
