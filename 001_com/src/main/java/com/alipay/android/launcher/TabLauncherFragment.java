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

public class TabLauncherFragment extends Fragment implements TabHost.OnTabChangeListener, TabHost.TabContentFactory, ILauncher, IBadgeSpaceInfoCallback, UserSceneService.ThrottleInterceptor, ILauncherStatusBarConfig {
    public static final String TAG = "TabLauncherFragment";
    private static final String CATCH_CAT_APPID_FIX = "CATCH_CAT_APPID_FIX";
    private static final String CATCH_CAT_APPID_FIX_DATA = "CATCH_CAT_APPID_FIX_DATA";
    private static final String IS_CHANGE_TO_FRIEND = "isChangeToFriendTab";
    private static TabLauncherFragment myself;
    /**
     * This is static, so the value is shared by every instance and outlives a recreated fragment
     * within the process.
     */
    public static int currentTab = 0;
    private static final String[] sValidWidgetIds = {"90100000001", "90100000002", "90100000003", "90100000004",
            "90100000005"};
    private final String loginCaseId = "UC-ZHAQ-56";
    private final String loginSeedID = "loginTrace";
    private final String spaceCode = "BADGE_ALIPAY_LAUNCHER_TAB";
    private final String guideFinishAction = "com.eg.android.AlipayGphone.ACTION_FORTUNE_GUIDE_FINISH";
    String lastVisibleWidgetId;
    SharedPreferences launcherTabSharedPreferences;
    MicroApplicationContext mMicroApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    ActivityApplication mApp = null;
    ActivityHelper mActivityHelper = null;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TabHost tabHost;
    private TabWidget tabWidget;
    private LauncherTitleBar homeTitleBar;
    private String hometabstyle;
    private RelativeLayout tabcontentParent;
    private boolean isFromOnCreate;
    private final boolean tipsForUninstallOldClient = true;
    private boolean isOnCreate = false;
    private boolean onResumeCalled = false;
    private boolean isFirstTabChange = true;
    private boolean isFirstOnGlobalLayout = true;
    private boolean hasInitMainTitle;
    private boolean hasInit;
    private boolean hasInstallShortCut = false;
    private FrameLayout tabcontent;
    private boolean isGotDefaultOnclickListener = false;
    private boolean tabChangeNeedDelay = true;
    /**
     * These click arrays hold five slots, indexes 0 to 4, matching the five entries of
     * sValidWidgetIds.
     */
    private final int[] tabClickCount = new int[]{0, 0, 0, 0, 0};
    private final long[] tabFirClick = new long[]{0L, 0L, 0L, 0L, 0L};
    private final long[] tabSecClick = new long[]{0L, 0L, 0L, 0L, 0L};
    private List<IWidgetGroup> widgetGroups;
    private boolean isDelayGlobalLayoutRunnable = true;
    private boolean inflateFailed = false;
    private BadgeSDKService badgeSDKService;
    private HashMap<String, BadgeView> badgeViews = new HashMap<String, BadgeView>();
    public Set<WeakReference<IBaseWidgetGroup.BadgeClickListener>> listeners = new HashSet<WeakReference<IBaseWidgetGroup.BadgeClickListener>>();
    private Object mActivityAgent = null;
    private View statusBarView;
    private AdvertisementService mAdsService;
    private BadgeCountGetter badgeCountGetter;
    private Map<String, BadgeInfo> badgeInfoMap = new HashMap<String, BadgeInfo>();
    private Map<String, Integer> bgColorOfTab;
    private Map<String, Integer> defaultBgColorOfTab;
    /**
     * Marked volatile so a write from one thread is seen by reads on another.
     */
    private volatile boolean globalSuppressRedPoint;
    private XmlWidgetGroupFactory mXmlWidgetFactory;
    private boolean hasRecordStartupTime = false;
    String currentUid = "";
    /**
     * Starts as "alipayHome", so the first click log reports the home tab as the previous one.
     */
    private String lastTab = "alipayHome";
    private String lastTabId = "20000002";
    private View lastTabContent = null;
    private boolean ignoreRepeatUrisWhenRestore = true;
    private boolean billStarted = false;
    final BroadcastReceiver receiver;

    public TabLauncherFragment() {
        // A language change refreshes tips only while the fragment is added. The close-all-dialog
        // broadcast dismisses dialogs unconditionally.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (LauncherConstants.BRDCAST_LANGUAGE_CHANGED.equals(intent.getAction())) {
                    if (isAdded()) {
                        changeTips();
                    }
                } else if (LauncherConstants.ACTION_CLOSE_HOME_ALL_DIALOG_BROADCAST.equals(intent.getAction())) {
                    dismissAllDialog();
                }
            }
        };
    }

    private void _onTabChanged(String tabId) {
        LoggerFactory.getTraceLogger().info(TAG, "_onTabChanged");

        // A null tabId or a missing mApp makes the whole switch a no-op.
        if (tabId != null && mApp != null) {
            // The later casts of mApp to TabLauncherApp rely on this check.
            if (mApp instanceof TabLauncherApp) {
                /**
                 * onPause the current view before changing tab
                 */
                if ((widgetGroups != null) && (widgetGroups.get(TabLauncherFragment.currentTab) != null)) {
                    ((IBaseWidgetGroup) widgetGroups.get(TabLauncherFragment.currentTab)).onPause();
                }

                // This local int shadows the String field lastTab, so inside this method
                // this.lastTab is the log label and plain lastTab is the previous tab index. It
                // must be captured before currentTab is overwritten, because the onPostPause call
                // below reads it.
                int lastTab = currentTab;
                currentTab = tabHost.getCurrentTab();

                // leave the previous tab's tracked view
                IWidgetGroup wg = findWidgetGroupById(isOnCreate ? "20000002" : ((TabLauncherApp) mApp).getTabId());
                // On the first switch no content has been recorded yet, so leaveView is skipped.
                if (wg != null && this.lastTabContent != null) {
                    TrackIntegrator.getInstance().leaveView(this.lastTabContent, wg.getClass().getName());
                }

                // 更新StatusBar 颜色
                int statusBarBgColor = 0xFF1B82D2;
                // bgColorOfTab must be set before the first tab change. Tabs without an entry fall
                // back to the default colour.
                if (bgColorOfTab.containsKey(tabId)) {
                    statusBarBgColor = bgColorOfTab.get(tabId);
                }

                // per-tab click log, title and status bar color
                boolean isFortune = false;
                // Each branch stores its own label in this.lastTab, and the next click log sends
                // that label as the previous tab. The fortune branch sets no activity title.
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
                    // isFortune is true only when the fortune tab index resolves and its mapped
                    // app id equals tabId.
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
                // Errors from onPreResume are caught, so one failing group cannot stop the tab
                // switch.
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
                if (!globalSuppressRedPoint) {
                    String widgetId = mapTabIdToWidgetId(tabId);
                    int reportRes = reportAction(widgetId);
                    // A result of 1 clears this tab's badge locally, and a result of 2 re-queries
                    // badge info with this fragment as the callback. Any other value is only
                    // logged.
                    if (reportRes == 1) {
                        BadgeView badgeView = badgeViews.get(widgetId);
                        if (badgeView != null) {
                            // The count is read before the badge is cleared, so the status
                            // broadcast below carries the old count and the new count of 0.
                            int actualCount = badgeView.getMsgCount();
                            // Suppression is switched on only if a count was actually showing.
                            // Once set, later switches skip the whole badge-reporting block here.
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
                // wg now refers to the newly selected tab. The FulllinkUtil calls below run even
                // when it is null.
                wg = findWidgetGroupById(tabId);
                if (wg != null) {
                    TrackIntegrator.getInstance().clickView(tabHost.getTabContentView(), wg.getClass().getName(), tabId);
                    TrackIntegrator.getInstance().enterView(tabHost.getCurrentView(), wg.getClass().getName(), tabId, isOnCreate ? "20000002" : ((TabLauncherApp) mApp).getTabId());
                }
                FulllinkUtil.reportPageReady(wg, 1);
                FulllinkUtil.reportPageInfo(wg);
                // This view is remembered so the next switch can call leaveView on it.
                this.lastTabContent = tabHost.getCurrentView();

                // delegate resume
                if (isTabNeedLoading(tabId)) {
                    // onResume is posted to the main looper, so it runs after this method returns.
                    // Tabs that need loading always get it. Otherwise only a change to "20000002"
                    // while isFirstTabChange is true skips it.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // tabId and selectedWidgetGroup are captured by these runnables, so
                            // they must stay effectively final. Reassigning either would stop this
                            // compiling.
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
                    // This uses the int index captured at the top, not the String field, so
                    // onPostPause reaches the tab that was current before the switch. It runs
                    // synchronously after the new tab's onPreResume but before its posted
                    // onResume.
                    try {
                        IBaseWidgetGroup baseWidgetGroup = (IBaseWidgetGroup) widgetGroups.get(lastTab);
                        baseWidgetGroup.onPostPause(this);
                        LogCatLog.d(TAG + "jdoe verify", "onPostPause() " + baseWidgetGroup.getClass().getSimpleName());
                    } catch (Throwable t) {
                        LogCatLog.e(TAG, t);
                    }
                }

                // broadcast TAB_CHANGED, with the fortune tab's scenario tab id when it has one
                final boolean finalIsFortune = isFortune;
                // isFortune is reassigned above, so it is copied into a final local before the
                // runnable can capture it. The broadcast is sent 200 ms after the switch, not
                // inline.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String tabIdForBroadcast = tabId;
                        if (finalIsFortune && selectedWidgetGroup instanceof IBaseWidgetGroup) {
                            IBaseWidgetGroup baseWidgetGroup = (IBaseWidgetGroup) selectedWidgetGroup;
                            // A non-null scenario tab id from the fortune group replaces tabId in
                            // the broadcast. When it is null, the plain tabId is sent.
                            String fortuneTabId = baseWidgetGroup.getScenarioTabId();
                            if (fortuneTabId != null) {
                                tabIdForBroadcast = fortuneTabId;
                            }
                        }
                        LogCatLog.d(TAG + " mlee verify", "(case send tab_change_broadcast) use tabIdForBroadcast: " + tabIdForBroadcast);
                        sendBroadcast("com.alipay.mobile.LAUNCHER_TAB_CHANGED", tabIdForBroadcast);
                    }
                }, 200);

                // While isOnCreate is true, the app's stored tab id is left unchanged, and
                // "20000002" is reported as the previous tab for tracking instead.
                if (!isOnCreate) {
                    ((TabLauncherApp) mApp).setTabId(tabId);
                }
            }
        }
    }

    /**
     * A null or empty appId does nothing. Only AppLoadException is caught and logged, and any
     * other exception propagates to the caller.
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
     * Both space codes are only logged and skipped, and null entries are skipped as well. infos
     * must not be null, because size() is called on it first.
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
}
