package com.alipay.android.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import com.alipay.android.launcher.badge.BadgeCountGetter;
import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.launcher.core.ILauncher;
import com.alipay.android.launcher.core.IWidgetGroup;
import com.alipay.android.launcher.tabbar.TabbarGetter;
import com.alipay.android.launcher.util.FulllinkUtil;
import com.alipay.android.launcher.util.TabLauncherSpmLogUtil;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.tablauncher.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.badgesdk.api.BadgeSDKService;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.base.scene.UserSceneService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.util.monitor.TraceMonitor;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.keyboard.APKeyboard;
import com.alipay.mobile.commonui.widget.keyboard.KeyboardBehavor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.quinox.perfhelper.PerformanceHelper;
import com.alipay.mobile.quinox.splash.StartupConstants;
import com.alipay.mobile.quinox.splash.WelcomeHider;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.TimingLogger;
import com.alipay.mobile.statusbar.ILauncherStatusBarConfig;
import com.alipay.mobile.tablauncher.util.HostUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the launcher tabs and also serves as their change listener, content factory, badge
 * callback and scene throttle interceptor. Most methods first offer the call to PatchProxy and run
 * their own body only when it reports no support.
 */
public class TabLauncherFragment extends Fragment implements TabHost.OnTabChangeListener, TabHost.TabContentFactory, ILauncher, IBadgeSpaceInfoCallback,
        UserSceneService.ThrottleInterceptor, ILauncherStatusBarConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and overwritten on every onCreateView, so it always refers to the most recently
     * created instance.
     */
    private static TabLauncherFragment myself;
    /**
     * Shared by every instance. TabbarGetter returns it, and onPause uses it as an index into
     * widgetGroups, so it must stay within that list's bounds.
     */
    public static int currentTab = 0;
    MicroApplicationContext mMicroApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    ActivityApplication mApp = null;
    ActivityHelper mActivityHelper = null;
    private View statusBarView;
    private TabHost tabHost;
    private FrameLayout tabcontent;
    private RelativeLayout tabcontentParent;
    private TabWidget tabWidget;
    private Map<String, Integer> defaultBgColorOfTab;
    private Map<String, Integer> bgColorOfTab;
    private List<IWidgetGroup> widgetGroups;
    private Object mActivityAgent;
    private BadgeCountGetter badgeCountGetter;
    private AdvertisementService mAdsService;
    private boolean isOnCreate;
    private boolean isFromOnCreate;
    private boolean onResumeCalled;
    private boolean isGotDefaultOnclickListener;

    private BadgeSDKService badgeSDKService;

    private volatile boolean globalSuppressRedPoint;

    /**
     * Seeds the tab used by the first controlSmoothnessStart/End calls before any tab change has
     * happened.
     */
    private String lastTabId = "20000002";
    /**
     * While true, the launch intent's URI is handled in the first onResume instead of in
     * onCreateView.
     */
    private boolean ignoreRepeatUrisWhenRestore = true;
    private boolean billStarted;
    final BroadcastReceiver receiver;

    
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the proxy reports support, its result is returned as the view and none of the setup
        // below runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (!proxyResult.isSupported) {
            View inflate;
            String absolutePath;
            myself = this;
            try {
                TimingLogger.getBootLogger().addSplit("pre_onCreateView");
                TraceMonitor.getMonitor().addMainSplit("fragment_onCreateView");
                // Built only once per instance. The view can be created again without these maps
                // being reset.
                if (this.defaultBgColorOfTab == null) {
                    this.defaultBgColorOfTab = new HashMap();
                    this.defaultBgColorOfTab.put("20000002", Integer.valueOf(-14974254));
                    int parseColor = Color.parseColor("#1B82D2");
                    this.defaultBgColorOfTab.put("20000238", Integer.valueOf(parseColor));
                    this.defaultBgColorOfTab.put("20000870", Integer.valueOf(parseColor));
                    this.defaultBgColorOfTab.put("20000217", Integer.valueOf(parseColor));
                    this.defaultBgColorOfTab.put("20000004", Integer.valueOf(parseColor));
                }
                // bgColorOfTab is a separate map seeded from the defaults, so putting entries into
                // it leaves defaultBgColorOfTab unchanged.
                if (this.bgColorOfTab == null) {
                    this.bgColorOfTab = new HashMap();
                    this.bgColorOfTab.putAll(this.defaultBgColorOfTab);
                }
                // Stays true if anything below throws before it is cleared, because the finally
                // block does not reset it.
                this.isOnCreate = true;
                inflate = LayoutInflater.from(getActivity()).inflate(R.layout.launcher_tab, container, false);
                this.statusBarView = inflate.findViewById(R.id.tab_status_bar_view);
                this.tabHost = (TabHost) inflate.findViewById(16908306);
                this.tabWidget = (TabWidget) inflate.findViewById(16908307);
                this.mAdsService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
                // A ClassCastException is rethrown with the file size of the tablauncher native
                // library, or a note that it is absent. The message also goes to the trace log
                // before view creation is aborted.
                try {
                    this.tabcontentParent = (RelativeLayout) inflate.findViewById(R.id.tabcontent_parent);
                } catch (ClassCastException e) {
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
                // With deferral on, only a flag is set here, and onResume performs the launch
                // once.
                if (!this.ignoreRepeatUrisWhenRestore) {
                    performUriLaunch(getActivity().getIntent(), true);
                } else {
                    this.isFromOnCreate = true;
                }
                // The listener is set before setup() and initTab(), so it is already registered
                // while the tabs are added.
                this.tabHost.setOnTabChangedListener(this);
                this.tabHost.setup();
                initTab();
                registerExitPointCut();
                // Static field: each view creation replaces the keyboard behaviour installed by
                // any earlier instance.
                APKeyboard.kb = new KeyboardBehavor() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onEditEnd(boolean activated, float paperContentRatio, long show_delay_millis, int tl) {
                        // The boolean is passed to the proxy as a byte, 1 or 0.
                        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(activated ? (byte) 1 : (byte) 0), Float.valueOf(paperContentRatio), Long.valueOf(show_delay_millis), Integer.valueOf(tl)}, this, changeQuickRedirect, false, "onEditEnd(boolean,float,long,int)", new Class[]{Boolean.TYPE, Float.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                            new Behavor.Builder("MM_APKEYBOARD").setSeedID("keyboard_behavor").setParam1(activated ? "YES" : "NO").setParam2(Float.toString(paperContentRatio)).setParam3(Long.toString(show_delay_millis)).addExtParam("tl", Integer.toString(tl)).submit();
                        }
                    }
                };

                // Static hook: widget groups read the tab index from the shared currentTab, not
                // from this instance.
                IBaseWidgetGroup.setTabbarGetter(new TabbarGetter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public int getCurrentTab() {
                        return TabLauncherFragment.currentTab;
                    }
                });
                this.badgeCountGetter = new BadgeCountGetter(getActivity());
                this.isOnCreate = false;


                WelcomeHider.setTabLauncherOnGlobalLayout(getActivity(), false);
                WelcomeHider.setTabLauncherReady(getActivity(), true);
                // Marks the welcome screen finished once now is no more than 500 ms before the
                // target hide time. Example: with a target of 10000, now 9600 gives -400, which
                // passes; now 9400 gives -600, which does not.
                if (SystemClock.elapsedRealtime() - WelcomeHider.mTargetHideWelcomeTime >= -500L) {
                    WelcomeHider.setWelcomeFinished(getActivity(), true);
                }
                WelcomeHider.hideWelcome(getActivity());
            } finally {
                // Runs even when setup throws, so the status bar view is always configured.
                setStatusView(getActivity());
            }
            // The test broadcast is sent before andFixTryOutside runs, and each block checks the
            // host flag separately.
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
            tabClickLog();
            // A failed registration is only logged, and the view is still returned.
            try {
                IntentFilter intentFilter = new IntentFilter("com.eg.android.AlipayGphone.ACTION_FORTUNE_GUIDE_FINISH");
                intentFilter.addAction("com.alipay.security.login");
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
    
    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            LoggerFactory.getTraceLogger().info("TabLauncherFragment_", "call Fragment onDestroy()");
            // Widget groups are destroyed, and the tabs cleared, only when widgetGroups was set.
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
                // The receiver and the badge listener are released only inside the widgetGroups
                // branch.
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.receiver);
                if (badgeSDKService != null) {
                    badgeSDKService.removeDataListener(this);
                }
            }
        }
    }
    
    /**
     * The current tab's widget group handles the key first. If it does not consume Back, the whole
     * app is sent to the background instead of the activity finishing. Other unhandled keys return
     * false.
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
    
    public void onNewIntent(Intent intent) {
        // setIntent comes first so later getIntent calls, including the deferred launch, see the
        // new intent.
        if (!PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "onNewIntent(android.content.Intent)", new Class[]{Intent.class}, Void.TYPE).isSupported) {
            if (mActivityHelper != null) {
                mActivityHelper.onNewIntent(intent);
            }
            getActivity().setIntent(intent);

            AccountService accountService = (AccountService) this.mMicroApplicationContext.getExtServiceByInterface(AccountService.class.getName());
            // Without an AccountService nothing further happens. An empty logon id starts the
            // login app, but the URI launch and tab handling still proceed.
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

    
    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            // onResume skips helperOnResume until this flag is set. So the first pause calls it
            // once here, and every later resume calls it there.
            if (!this.onResumeCalled) {
                this.onResumeCalled = true;
                helperOnResume();
            }
            StartupConstants.mOnPauseFlag = true;
            if (this.mActivityHelper != null) {
                this.mActivityHelper.onPause();
            }
            if (this.widgetGroups != null) {
                // The element must implement IBaseWidgetGroup, or the cast throws.
                IWidgetGroup iWidgetGroup = (IWidgetGroup) this.widgetGroups.get(currentTab);
                if (iWidgetGroup != null) {
                    ((IBaseWidgetGroup) iWidgetGroup).onPause();
                }
            }
            IWidgetGroup findWidgetGroupById = findWidgetGroupById(this.tabHost.getCurrentTabTag());
            if (findWidgetGroupById != null) {
                TrackIntegrator.getInstance().leaveView(this.tabHost.getCurrentView(), findWidgetGroupById.getClass().getName());
            }
            // The same status broadcast goes either through the background path or through the
            // main loop, depending on shouldBroadcastInBK.
            if (shouldBroadcastInBK()) {
                LoggerFactory.getTraceLogger().debug("TabLauncherFragment", "send broadcast in background");
                sendBroadcastBackground("com.alipay.mobile.LAUNCHER_STATUS_CHANGED", "state=onPause");
            } else {
                LoggerFactory.getTraceLogger().debug("TabLauncherFragment", "send broadcast in main loop");
                sendBroadcast("com.alipay.mobile.LAUNCHER_STATUS_CHANGED", "state=onPause");
            }
            refreshBadgeCount();
            // Ends the smoothness control that onResume or onTabChanged started for lastTabId.
            controlSmoothnessEnd(this.lastTabId);
        }
    }


    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "onResume!!");
            TraceMonitor.getMonitor().addMainSplit("fragment_onResume");
            // Cleared on every resume before the badge query, so the new query's results are not
            // suppressed by an earlier state.
            globalSuppressRedPoint = false;
            getBadgeSdkService().queryBadgeInfo(this);
            checkAndShowPopupBadges();

            // Runs the launch deferred from onCreateView exactly once, before super.onResume, and
            // then clears the flag.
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
            // Tracking, tab handling and the smoothness start apply only when the app is a
            // TabLauncherApp.
            if (mApp instanceof TabLauncherApp) {
                tabId = ((TabLauncherApp) mApp).getTabId();
                LoggerFactory.getLogContext().notifyClientEvent("subappResume", tabId);
                if (this.tabHost != null) {
                    findWidgetGroupById = findWidgetGroupById(this.tabHost.getCurrentTabTag());
                    if (findWidgetGroupById != null) {
                        cls = findWidgetGroupById.getClass();
                        if (cls != null) {
                            // Tracking failures are swallowed so they cannot interrupt the resume.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (!PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, "onSaveInstanceState(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onSaveInstanceState(outState);
            // Stores the current tab tag in the app so that onNewIntent can read the tab id back
            // later.
            if (this.mApp instanceof TabLauncherApp) {
                ((TabLauncherApp) this.mApp).setTabId(this.tabHost.getCurrentTabTag());
            }
        }
    }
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
     * Pairs smoothness calls by focus. For the same tab, start if the window has focus, otherwise
     * end. For a new tab, always end the old one and start the new one only with focus. lastTabId
     * changes only when the tab actually differs.
     */
    @Override
    public void onTabChanged(String tabId) {
        if (!PatchProxy.proxy(new Object[]{tabId}, this, changeQuickRedirect, false, "onTabChanged(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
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
            // Which handler runs depends on whether the default click listener has been obtained.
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
    
    public void onUserLeaveHint() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onUserLeaveHint()", new Class[0], Void.TYPE).isSupported) {
            boolean isSameActivity;
            if (this.mActivityHelper != null) {
                this.mActivityHelper.onUserLeaveHint();
            }
            try {
                // Any failure here is caught and logged, including a missing top app or top
                // activity, or a failed package lookup.
                boolean isSameApp = this.mApp.getAppId().equals(this.mMicroApplicationContext.findTopRunningApp().getAppId());
                if (getActivity().getClass().getName().equals(((Activity) this.mMicroApplicationContext.getTopActivity().get()).getClass().getName())) {
                    isSameActivity = true;
                } else {
                    isSameActivity = false;
                }
                // Clears the startup markers only when both the top app and the top activity class
                // are this one. The key is versionName plus "_startup", for example "10.1.0" gives
                // "10.1.0_startup".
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


}
